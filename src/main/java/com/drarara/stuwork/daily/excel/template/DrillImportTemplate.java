package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  数据模版封装类
 */
@Data
@ApiModel(value = "DrillImportTemplate对象", description = "军训缓训/免训名单导入")
@EqualsAndHashCode(callSuper = true)
public class DrillImportTemplate extends ExcelTemplate {
	/**
	 * 学号
	 */
	@ExcelProperty(value = "*学号")
	private String studentNo;
	/**
	 *姓名
	 */
	@ExcelProperty(value = "姓名")
	private String studentName;
	/**
	 *申请学年
	 */
	@ExcelProperty(value = "*申请学年")
	private String schoolYear;
	/**
	 *申请类型
	 */
	@ExcelProperty(value = "*申请类型")
	private String appliedType;
	/**
	 *申请理由
	 */
	@ExcelProperty(value = "*申请理由")
	private String appliedReason;
	/**
	 * 学生id
	 */
	@ExcelIgnore
	private Long studentId;
}
