/*
 * Maps one honor or award record of a staff member to the STUWORK_TUTOR_AWARD table through
 * MyBatis-Plus and inherits the tenant base fields of TenantBasicEntity. Lombok generates the
 * accessors, and equals and hashCode include the superclass fields. Teacher id, award name, level,
 * obtain time and module flag are marked @NotNull and are checked only where bean validation is
 * triggered. obtainTime is bound from request parameters and written to JSON as yyyy-MM-dd.
 * moduleFlag is 0 for personal honors and 1 for awards of the classes and students the staff
 * member leads.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * TutorAward对象
 *
 */
@Data
@TableName("STUWORK_TUTOR_AWARD")
@ApiModel(value = "TutorAward对象", description = "辅导员荣誉信息表")
@EqualsAndHashCode(callSuper = true)
public class TutorAward extends TenantBasicEntity {

	/**
	 * A fixed serialization version id, so serialized forms stay compatible as long as it is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 教工id
	 */
	@ApiModelProperty(value = "教工id")
	@TableField("TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;
	/**
	 * 奖项名称
	 */
	@ApiModelProperty(value = "奖项名称")
	@TableField("HONOR_NAME")
	@NotNull(message = "奖项名称不能为空")
	private String honorName;
	/**
	 * 奖项级别
	 */
	@ApiModelProperty(value = "奖项级别")
	@TableField("HONOR_LEVEL")
	@NotNull(message = "奖项级别不能为空")
	private String honorLevel;
	/**
	 * 获奖时间
	 */
	@ApiModelProperty(value = "获奖时间")
	@TableField("OBTAIN_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@NotNull(message = "获奖时间不能为空")
	private Date obtainTime;
	/**
	 * 表彰部门
	 */
	@ApiModelProperty(value = "表彰部门")
	@TableField("AWARD_UNIT")
	private String awardUnit;
	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField("ANNEX_INFO")
	private String annexInfo;
	/**
	 * 本人位次
	 */
	@ApiModelProperty(value = "本人位次")
	@TableField("MY_POSITION")
	private String myPosition;

	/**
	 * 模块标识,0.个人荣誉奖励1.所带班级及学生奖励
	 */
	@ApiModelProperty(value = "模块标识,0.个人荣誉奖励1.所带班级及学生奖励")
	@TableField("MODULE_FLAG")
	@NotNull(message = "模块标识不能为空")
	private String moduleFlag;


}
