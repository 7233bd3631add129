package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 岗位学生维护 excel模板
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class WorkstudystudentTemplate extends ExcelTemplate {

	/**
	* 学号
	*/
	@ApiModelProperty(value = "学号")
	@ExcelProperty("*学号")
	private String studentNo;
	/**
	* 姓名
	*/
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;
	/**
	* 用人单位
	*/
	@ApiModelProperty(value = "用人单位")
	@ExcelProperty("*用人单位")
	private String deptName;
	/**
	* 岗位名称
	*/
	@ApiModelProperty(value = "岗位名称")
	@ExcelProperty("*岗位名称")
	private String postName;
	/**
	* 学年
	*/
	@ApiModelProperty(value = "学年")
	@ExcelProperty("*学年")
	private String schoolYear;
	/**
	* 开户行
	*/
	@ApiModelProperty(value = "开户行")
	@ExcelProperty("*开户行")
	private String bankName;
	/**
	* 银行卡号
	*/
	@ApiModelProperty(value = "银行卡号")
	@ExcelProperty("*银行卡号")
	private String bankNo;
	/**
	* 校内住址
	*/
	@ApiModelProperty(value = "校内住址")
	@ExcelProperty("校内住址")
	private String schoolAddress;
	/**
	* 家庭年收入
	*/
	@ApiModelProperty(value = "家庭年收入")
	@ExcelProperty("家庭年收入")
	private String alnnualIncome;
	/**
	* 个人技能
	*/
	@ApiModelProperty(value = "个人技能")
	@ExcelProperty("个人技能")
	private String studentSkill;
	/**
	* 申请说明
	*/
	@ApiModelProperty(value = "申请说明")
	@ExcelProperty("申请说明")
	private String applyExplain;
	/**
	* 是否在岗
	*/
	@ApiModelProperty(value = "是否在岗")
	@ExcelProperty("*是否在岗")
	private String studentState;
	/**
     * 学生ID
     */
	@ApiModelProperty(value = "学生ID")
	@ExcelIgnore
	private Long studentId;

	/**
	 * 岗位ID
	 */
	@ApiModelProperty(value = "岗位ID")
	@ExcelIgnore
	private Long postId;

	/**
	 * 岗位工资
	 */
	@ApiModelProperty(value = "岗位工资")
	@ExcelIgnore
	private String studentWages;

}
