/*
 * View object for student pay management that extends the WorkstudyWages entity with query inputs
 * (quick-search keyword, an ids string, a year-month filter) and display fields for the student,
 * their post and the employing department. @SecureClassFlag on the class, together with
 * @SecureFieldFlag on idCard and phone, marks those two fields for SpringBlade's secure-field
 * processing. Lombok generates accessors and equality that also compares the inherited entity
 * fields. Both Long ids are written to JSON as strings.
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
 * 学生薪酬管理 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyWagesVO对象", description = "学生薪酬管理")
@SecureClassFlag
public class WorkstudyWagesVO extends WorkstudyWages {

	/**
	 * Declared explicitly so Java serialization uses this fixed version instead of one computed
	 * from the class shape, which would change whenever a field is added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value="快捷查询关键字")
	private String queryKey;
	/**
	 * 主键合集
	 */
	@ApiModelProperty(value="主键合集")
	private String ids;
	/**
	 * 年月查询
	 */
	@ApiModelProperty(value="年月查询")
	private String wagesMonth;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;

	/**
	 * 民族名称
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * 性别名称
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 学院名称
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;

	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;

	/**
	 * 班级名称
	 */
	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	@SecureFieldFlag
	private String idCard;

	/**
	 * 联系方式
	 */
	@ApiModelProperty(value = "联系方式")
	@SecureFieldFlag
	private String phone;

	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	/**
	 * 学生状态
	 */
	@ApiModelProperty(value = "学生状态")
	private String status;

	/**
	 * 贫困级别名称
	 */
	@ApiModelProperty(value = "贫困信息")
	private String poorLevelName;

	/**
	 * 校内住址
	 */
	@ApiModelProperty(value = "校内住址")
	private String schoolAddress;

	/**
	 * 光大卡号
	 */
	@ApiModelProperty(value = "光大卡号")
	private String bankNumber;

	/**
	 * 用工部门名称
	 */
	@ApiModelProperty(value = "用工部门")
	private String postDeptName;

	/**
	 * 岗位名称
	 */
	@ApiModelProperty(value = "岗位")
	private String postName;

	/**
	 * 岗位类别名称
	 */
	@ApiModelProperty(value="岗位类别")
	private String postTypeName;

	/**
	 * 薪酬标准
	 */
	@ApiModelProperty(value = "薪酬标准")
	private String studentWages;

	/**
	 * 薪酬计算方式名称
	 */
	@ApiModelProperty(value = "薪酬计算方式")
	private String wagesTypeName;

	/**
	 * 岗位id
	 */
	@ApiModelProperty(value="岗位id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long postId;
	/**
	 * Same ToStringSerializer treatment as postId: Jackson writes the Long as a JSON string, so
	 * JavaScript clients, whose numbers are exact only up to 2^53, read a large id such as
	 * 1234567890123456789 without rounding.
	 */
	@ApiModelProperty(value="用工部门")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long postDept;

	/**
	 * 可审核
	 */
	@ApiModelProperty(value = "是否可审核")
	private String isCanApprove;
}
