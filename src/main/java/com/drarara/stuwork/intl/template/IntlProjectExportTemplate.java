package com.drarara.stuwork.intl.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.format.DateTimeFormat;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;

/**
 * 国际交流项目信息 导入导出实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IntlProjectExportTemplate extends ExcelTemplate {

	/**
	 * 所属批次
	 */
	@ApiModelProperty(value = "所属批次")
	@ExcelProperty("所属批次")
	private String batchName;
	/**
	 * 项目名称
	 */
	@ApiModelProperty(value = "项目名称")
	@ExcelProperty("项目名称")
	private String projectName;

	/**
	 * 项目周期
	 */
	@ApiModelProperty(value = "项目周期")
	@ExcelProperty("项目周期")
	private String projectCycleName;

	/**
	 * 申报单位
	 */
	@ApiModelProperty(value = "申报单位")
	@ExcelProperty("申报单位")
	private String collegeName;

	/**
	 * 合作国别
	 */
	@ApiModelProperty(value = "合作国别")
	@ExcelProperty("合作国别")
	private String partnerCountryName;

	/**
	 * 申报学院
	 */
	@ApiModelProperty(value = "申报学院")
	@ExcelIgnore
	private String collegeId;

	/**
	 * 预期选派规模
	 */
	@ApiModelProperty(value = "预期选派规模")
	@ExcelProperty("预期选派规模")
	private String expectedScale;

	/**
	 * 选派专业
	 */
	@ApiModelProperty(value = "选派专业")
	@ExcelProperty("选派专业")
	private String majorName;

	/**
	 * 拟派出开始日期
	 */
	@ApiModelProperty(value = "拟派出开始日期")
	@ExcelProperty("拟派出开始日期")
	@DateTimeFormat(value = "yyyy-MM-dd")
	private Date startTime;

	/**
	 * 拟派出结束日期
	 */
	@ApiModelProperty(value = "拟派出结束日期")
	@ExcelProperty("拟派出结束日期")
	@DateTimeFormat(value = "yyyy-MM-dd")
	private Date endTime;

	/**
	 * 项目负责人工号
	 */
	@ApiModelProperty(value = "项目负责人工号")
	@ExcelProperty("项目负责人工号")
	private String teacherNo;

	/**
	 * 项目负责人姓名
	 */
	@ApiModelProperty(value = "项目负责人工号")
	@ExcelProperty("项目负责人姓名")
	private String teacherName;

	/**
	 * 项目负责人电子邮箱
	 */
	@ApiModelProperty(value = "项目负责人电子邮箱")
	@ExcelProperty("项目负责人电子邮箱")
	private String teacherEmail;

	/**
	 * 项目负责人联系电话
	 */
	@ApiModelProperty(value = "项目负责人联系电话")
	@ExcelProperty("项目负责人联系电话")
	private String teacherPhone;

	/**
	 * 人均费用
	 */
	@ApiModelProperty(value = "人均费用")
	@ExcelProperty("人均费用(万元)")
	private String perCost;

	/**
	 * 人均院系资助
	 */
	@ApiModelProperty(value = "人均院系资助")
	@ExcelProperty("人均院系资助(万元)")
	private String perCollegeSupport;

	/**
	 * 人均申请资助
	 */
	@ApiModelProperty(value = "人均申请资助")
	@ExcelProperty("人均申请资助(万元)")
	private String perSupport;

	/**
	 * 院系总费用
	 */
	@ApiModelProperty(value = "院系总费用")
	@ExcelProperty("院系总费用(万元)")
	private String totalCost;

	/**
	 * 院系资助费用
	 */
	@ApiModelProperty(value = "院系资助费用")
	@ExcelProperty("院系资助费用(万元)")
	private String totalCollegeSupport;

	/**
	 * 院系申请资助
	 */
	@ApiModelProperty(value = "院系申请资助")
	@ExcelProperty("院系申请资助(万元)")
	private String totalSupport;

	/**
	 * 项目状态
	 */
    @ApiModelProperty(value = "项目状态")
	@ExcelProperty("项目状态")
	private String projectStatsName;
}
