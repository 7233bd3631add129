/*
 * Extends the student wage entity with joined student, post and department details for listing,
 * plus query-only inputs such as queryKey, ids and wagesMonth. @SecureClassFlag marks the class
 * for the framework's secure-field processing, which targets the fields tagged @SecureFieldFlag.
 * Lombok's equals and hashCode include the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.support.entity.WorkstudyWages;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 学生薪酬管理视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyWagesVO对象", description = "学生薪酬管理")
@SecureClassFlag
public class WorkstudyWagesVO extends WorkstudyWages {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "主键合集")
	private String ids;
	@ApiModelProperty(value = "年月查询")
	private String wagesMonth;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "民族")
	private String nation;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * Identity card number and phone below are the only fields tagged for secure handling; a new
	 * sensitive field needs the same annotation to be covered.
	 */
	@ApiModelProperty(value = "身份证号")
	@SecureFieldFlag
	private String idCard;
	@ApiModelProperty(value = "联系方式")
	@SecureFieldFlag
	private String phone;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "学生状态")
	private String status;
	@ApiModelProperty(value = "贫困信息")
	private String poorLevelName;
	@ApiModelProperty(value = "校内住址")
	private String schoolAddress;
	@ApiModelProperty(value = "光大卡号")
	private String bankNumber;
	@ApiModelProperty(value = "用工部门")
	private String postDeptName;
	@ApiModelProperty(value = "岗位")
	private String postName;
	@ApiModelProperty(value = "岗位类别")
	private String postTypeName;
	@ApiModelProperty(value = "薪酬标准")
	private String studentWages;
	@ApiModelProperty(value = "薪酬计算方式")
	private String wagesTypeName;

	/**
	 * Serialised as a JSON string so ids above 2^53, such as 9007199254740993, reach JavaScript
	 * clients unrounded; postDept below does the same.
	 */
	@ApiModelProperty("岗位id")
	@JsonSerialize(
		using = ToStringSerializer.class
	)
	private Long postId;

	/**
	 * Numeric department id, paired with its display name in postDeptName.
	 */
	@ApiModelProperty("用工部门")
	@JsonSerialize(
		using = ToStringSerializer.class
	)
	private Long postDept;
}
