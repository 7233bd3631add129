package com.drarara.basedata.excel.handler;

import com.alibaba.excel.write.style.column.LongestMatchColumnWidthStyleStrategy;

/**
 * 导出列宽自适应：按表头和内容的最长宽度设置列宽
 */
public class CustomCellWriteHandler extends LongestMatchColumnWidthStyleStrategy {
}
