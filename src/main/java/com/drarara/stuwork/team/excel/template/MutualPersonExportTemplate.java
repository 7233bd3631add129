package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 评价结果详情导出模板
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MutualPersonExportTemplate extends ExcelTemplate {
	/**
	 * 参评人姓名
	 */
	@ExcelProperty("参评人姓名")
	private String assessmentTeacherName;
	/**
	 * 参评人学号/工号
	 */
	@ExcelProperty("学号/工号")
	private String assessmentTeacherNo;
	/**
	 * 参评人职务
	 */
	@ExcelProperty("职务")
	private String jobType;
	/**
	 * 评分结果
	 */
	@ExcelProperty("评分结果")
	private String totalScore;
	/**
	 * 评分时间
	 */
	@ExcelProperty("评分时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date appriseTime;

}
