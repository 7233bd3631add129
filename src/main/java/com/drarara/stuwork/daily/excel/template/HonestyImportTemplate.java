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
@ApiModel(value = "HonestyImportTemplate对象", description = "诚信管理导入")
@EqualsAndHashCode(callSuper = true)
public class HonestyImportTemplate extends ExcelTemplate {
	/**
	 *姓名
	 */
	@ExcelProperty(value = "*姓名")
	private String studentName;
	/**
	 * 学号
	 */
	@ExcelProperty(value = "*学号")
	private String studentNo;
	/**
	 * 院系
	 */
	@ExcelProperty(value = "院系")
	private String deptName;
	/**
	 * 专业
	 */
	@ExcelProperty(value = "专业")
	private String majorName;
	/**
	 * 班级
	 */
	@ExcelProperty(value = "班级")
	private String className;
	/**
	 *学年
	 */
	@ExcelProperty(value = "*学年")
	private String schoolYear;
	/**
	 *学期
	 */
	@ExcelProperty(value = "*学期")
	private String schoolTerm;
	/**
	 *诚信类型
	 */
	@ExcelProperty(value = "*诚信类型")
	private String indicatorName;
	/**
	 *分数类型
	 */
	@ExcelProperty(value = "*分数类型")
	private String scoreType;
	/**
	 *分值
	 */
	@ExcelProperty(value = "*分值")
	private String score;
	/**
	 *加分或扣分原因
	 */
	@ExcelProperty(value = "*加分或扣分原因")
	private String reason;
	/**
	 *登记日期
	 */
	@ExcelProperty(value = "*登记日期")
	private String registDate;
	/**
	 *备注
	 */
	@ExcelProperty(value = "*备注")
	private String remark;
	/**
	 * 学生id
	 */
	@ExcelIgnore
	private Long studentId;
	/**
	 * 诚信指标id
	 */
	@ExcelIgnore
	private Long indicatorId;


}
