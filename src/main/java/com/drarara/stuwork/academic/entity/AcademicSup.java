/*
 * Maps one student's academic support record to a row of STUWORK_ACADEMIC_SUP through
 * MyBatis-Plus, binding each field to the column named in its TableField. Lombok's Data generates
 * the accessors, and Swagger annotations label the fields in API docs. Because EqualsAndHashCode
 * uses callSuper = true, two objects with the same student data still differ when their inherited
 * TenantBasicEntity fields differ. The term and the two level and reason pairs are stored as
 * strings, so codes such as the term value "1" must be compared as text, not as numbers.
 */
package com.drarara.stuwork.academic.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学业帮扶表 实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_ACADEMIC_SUP")
@ApiModel(value = "AcademicSup对象", description = "学业帮扶表")
public class AcademicSup extends TenantBasicEntity {

	/**
	 * Fixed at 1L, so changing the class while keeping this value still lets previously serialized
	 * instances load.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 学号
     */
		@ApiModelProperty(value = "学号")
		@TableField("STUDENT_NO")
		private String studentNo;
    /**
     * 姓名
     */
		@ApiModelProperty(value = "姓名")
		@TableField("STUDENT_NAME")
		private String studentName;
    /**
     * 院系id
     */
		@ApiModelProperty(value = "院系id")
		@TableField("DEPT_ID")
		private Long deptId;
    /**
     * 班级id
     */
		@ApiModelProperty(value = "班级id")
		@TableField("CLASS_ID")
		private Long classId;
    /**
     * 所属年级
     */
		@ApiModelProperty(value = "所属年级")
		@TableField("GRADE")
		private Long grade;
    /**
     * 学年
     */
		@ApiModelProperty(value = "学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
    /**
     * 学期（0不分学期，1第一学期，2第二学期）
     */
		@ApiModelProperty(value = "学期（0不分学期，1第一学期，2第二学期）")
		@TableField("SCHOOL_TERM")
		private String schoolTerm;
    /**
     * 一课帮扶等级
     */
		@ApiModelProperty(value = "一课帮扶等级")
		@TableField("FIRST_LEVEL")
		private String firstLevel;
    /**
     * 一课帮扶原因
     */
		@ApiModelProperty(value = "一课帮扶原因")
		@TableField("FIRST_REASON")
		private String firstReason;
    /**
     * 二课帮扶等级
     */
		@ApiModelProperty(value = "二课帮扶等级")
		@TableField("SECOND_LEVEL")
		private String secondLevel;
    /**
     * 二课帮扶原因
     */
		@ApiModelProperty(value = "二课帮扶原因")
		@TableField("SECOND_REASON")
		private String secondReason;


}
