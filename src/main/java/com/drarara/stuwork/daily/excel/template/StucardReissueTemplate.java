/*
 * Describes one row of the student card reissue spreadsheet for Excel import and export. Each
 * field maps to a column whose header is its @ExcelProperty value, and @ApiModelProperty documents
 * the same field in the API schema. Lombok's @Data generates the getters and setters, and equality
 * also compares the fields inherited from ExcelTemplate.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Classname StucardReissueTemplate
 * @Description excel导入导出_学生证补办表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StucardReissueTemplate extends ExcelTemplate {

	/**
	 * No column sets an index or order. Every value, status included, is a String, so cells are
	 * carried as text.
	 */
	@ApiModelProperty(value = "审核人")
	@ExcelProperty(value = "审核人")
	private String assigneeName;

	@ApiModelProperty(value = "审核状态")
	@ExcelProperty(value = "审核状态")
	private String approvalStatusName;

	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	@ExcelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "民族")
	@ExcelProperty(value = "民族")
	private String nation;

	/**
	 * Dates such as this one and the enrollment and reissue times are kept as String, so the Excel
	 * library does no date conversion on them.
	 */
	@ApiModelProperty(value = "出生日期")
	@ExcelProperty(value = "出生日期")
	private String birthdayStr;

	@ApiModelProperty(value = "籍贯")
	@ExcelProperty(value = "籍贯")
	private String nativePlaceName;

	@ApiModelProperty(value = "家庭详细地址")
	@ExcelProperty(value = "家庭详细地址")
	private String familyDetailAddress;

	@ApiModelProperty(value = "入学日期")
	@ExcelProperty(value = "入学日期")
	private String enrollmentDateStr;

	@ApiModelProperty(value = "年级")
	@ExcelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "院系")
	@ExcelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业")
	@ExcelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	@ExcelProperty(value = "班级")
  	private String className;
  
  @ApiModelProperty(value = "补办类型")
	@ExcelProperty(value = "补办类型")
  private String reissueTypeName;

	/**
	 * The column header is the shorter 乘车区间; the example range appears only in the API
	 * description.
	 */
	@ApiModelProperty(value = "乘车区间（北京-上海）")
	@ExcelProperty(value = "乘车区间")
	private String drivingRange;

	@ApiModelProperty(value = "补办原因")
	@ExcelProperty(value = "补办原因")
	private String reissueReasonName;

	@ApiModelProperty(value = "补办时间")
	@ExcelProperty(value = "补办时间")
	private String reissueTimeStr;

	@ApiModelProperty(value = "备注")
	@ExcelProperty(value = "备注")
	private String remark;

	@ApiModelProperty(value = "学年")
	@ExcelProperty(value = "学年")
	private String schoolYearName;

	@ApiModelProperty(value = "学期")
	@ExcelProperty(value = "学期")
	private String schoolTermName;

	/**
	 * The API description and the column header differ here: the header is 数据来源.
	 */
	@ApiModelProperty(value = "数据来源名称")
	@ExcelProperty(value = "数据来源")
	private String dataSourcesName;

}
