/*
 * Extends the grassroots employment compensation entity with a quick-search key and display
 * fields: student identity, department, major, class, and names for dictionary codes. Lombok
 * builds getters, setters and equality, and the equality also covers the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.CompensateStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

@ApiModel(value = "CompensateStudentVO对象", description = "基层就业补偿学生资助表")
@Data
@EqualsAndHashCode(callSuper = true)
public class CompensateStudentVO extends CompensateStudent {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "身份证号")
	private String idCard;

	@ApiModelProperty(value = "联系电话")
	private String phone;

	@ApiModelProperty(value = "申请批次")
	private String batchName;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "年级")
	private Integer grade;

	/**
	 * nation and trainingLevel each have a companion field labelled as its name, so the code and
	 * its display text travel together.
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "民族名称")
	private String nationName;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "培养层次名称")
	private String trainingLevelName;

	@ApiModelProperty(value = "补偿资助类型名称")
	private String compensateTypeName;

	@ApiModelProperty(value = "资助状态名称")
	private String statusName;

	@ApiModelProperty(value = "服务年限名称")
	private String serviceYearName;

	@ApiModelProperty(value = "工作地点名称")
	private String workPlaceName;

	@ApiModelProperty(value = "当前用户角色")
	private String userRole;
}
