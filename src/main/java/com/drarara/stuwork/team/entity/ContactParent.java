/*
 * Maps one row of STUWORK_TEAM_CONTACT_PARENT, a record of a class teacher or counsellor
 * contacting a student's parent, through MyBatis-Plus, with each field bound to its column by
 * @TableField. Lombok @Data generates the accessors, and @EqualsAndHashCode(callSuper = true)
 * makes equality also compare the fields inherited from BasicEntity. Every Long field is written
 * to JSON as a string by ToStringSerializer, which keeps 64-bit ids exact for JavaScript clients
 * whose numbers lose precision above 2^53. Null values of those fields go to NumNullJsonSerializer
 * instead. Department, major and class are each stored twice in the row, once as an id and once as
 * a name.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 家长联系情况表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_CONTACT_PARENT")
@ApiModel(value = "ContactParent对象", description = "家长联系情况表")
public class ContactParent extends BasicEntity {

	/**
	 * Fixed serialization version for Java serialization of this entity. Changing it makes
	 * instances serialized under the old value fail to deserialize with InvalidClassException, so
	 * leave it at 1L unless that break is wanted.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 序号
	*/
		@ApiModelProperty(value = "序号")
		@TableField("SERIAL_NUMBER")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long serialNumber;
	/**
	* 学号
	*/
		@ApiModelProperty(value = "学号")
		@TableField("STUDENT_NO")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long studentNo;
	/**
	* 姓名
	*/
		@ApiModelProperty(value = "姓名")
		@TableField("STUDENT_NAME")
		private String studentName;
	/**
	* 家长姓名
	*/
		@ApiModelProperty(value = "家长姓名")
		@TableField("PARENT_NAME")
		private String parentName;
	/**
	* 联系方式
	*/
		@ApiModelProperty(value = "联系方式")
		@TableField("PHONE")
		private String phone;
	/**
	* 联系时间
	*/
		@ApiModelProperty(value = "联系时间")
		@TableField("CONTACT_TIME")
		private LocalDate contactTime;
	/**
	* 联系内容
	*/
		@ApiModelProperty(value = "联系内容")
		@TableField("DESCRIPTION")
		private String description;
	/**
	* 班主任/辅导员工号
	*/
		@ApiModelProperty(value = "班主任/辅导员工号")
		@TableField("TEACHER_NO")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long teacherNo;
	/**
	* 班主任/辅导员姓名
	*/
		@ApiModelProperty(value = "班主任/辅导员姓名")
		@TableField("TEACHER_NAME")
		private String teacherName;
	/**
	* 院系ID
	*/
		@ApiModelProperty(value = "院系ID")
		@TableField("DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long deptId;
	/**
	* 专业id
	*/
		@ApiModelProperty(value = "专业id")
		@TableField("MAJOR_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long majorId;
	/**
	* 班级id
	*/
		@ApiModelProperty(value = "班级id")
		@TableField("CLASS_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long classId;
	/**
	* 年级
	*/
		@ApiModelProperty(value = "年级")
		@TableField("GRADE")
		private String grade;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 学期
	*/
		@ApiModelProperty(value = "学期")
		@TableField("SCHOOL_TERM")
		private String schoolTerm;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
		/**
		 * 院系名称
		 */
		@ApiModelProperty(value = "院系名称")
		@TableField("DEPT_NAME")
		private String deptName;
		/**
		 * 专业名称
		 */
		@ApiModelProperty(value = "专业名称")
		@TableField("MAJOR_NAME")
		private String majorName;
		/**
		 * 班级名称
		 */
		@ApiModelProperty(value = "班级名称")
		@TableField("CLASS_NAME")
		private String className;

}
