/*
 * Base class for the import and export row templates. The import listener writes validation
 * messages into errorMsg, and ExcelExportUtils keeps that column only on the data sheet of an
 * error export.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.ColumnWidth;

import java.io.Serializable;

import lombok.Data;

/**
 * Excel导入导出模板基类：errorMsg 为导入校验的错误信息，只在错误数据导出时写出
 */
@Data
public class ExcelTemplate implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 错误信息
	 */
	@ColumnWidth(50)
	@ExcelProperty("错误信息")
	private String errorMsg;
}
