/*
 * Maps one row of STUWORK_TEAM_DORM_VISIT, a staff member's dormitory visit record, through
 * MyBatis-Plus, with the same Lombok and BasicEntity equality setup as ContactParent. Here
 * teacherNo and deptId are Strings, not Longs as in ContactParent, so they get no string
 * serializer. Only serialNumber and visitor are Longs written to JSON as strings.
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
 * 寝室走访记录 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TEAM_DORM_VISIT")
@ApiModel(value = "DormVisit对象", description = "寝室走访记录")
public class DormVisit extends BasicEntity {

	/**
	 * Kept at 1L; changing it makes previously serialized instances unreadable.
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
	* 教工号
	*/
		@ApiModelProperty(value = "教工号")
		@TableField("TEACHER_NO")
		private String teacherNo;
	/**
	* 教工姓名
	*/
		@ApiModelProperty(value = "教工姓名")
		@TableField("TEACHER_NAME")
		private String teacherName;
	/**
	* 为方便后台统计查询保留
	*/
		@ApiModelProperty(value = "为方便后台统计查询保留")
		@TableField("DEPT_ID")
		private String deptId;
	/**
	* 单位名称
	*/
		@ApiModelProperty(value = "单位名称")
		@TableField("DEPT_NAME")
		private String deptName;
	/**
	* 走访人
	*/
		@ApiModelProperty(value = "走访人")
		@TableField("VISITOR")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long visitor;
	/**
	* 走访寝室
	*/
		@ApiModelProperty(value = "走访寝室")
		@TableField("DORM")
		private String dorm;
	/**
	* 走访时间
	*/
		@ApiModelProperty(value = "走访时间")
		@TableField("VISIT_TIME")
		private LocalDate visitTime;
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
	* 走访记录详情
	*/
		@ApiModelProperty(value = "走访记录详情")
		@TableField("DESCRIPTION")
		private String description;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
