/*
 * Maps a student's party-admission record to the STUWORK_JOIN_PARTY table through MyBatis-Plus. It
 * holds the student id, school year and term, and current state on top of the fields inherited
 * from TenantBasicEntity. Because callSuper = true, the Lombok-generated equals and hashCode also
 * compare those inherited fields.
 */
package com.drarara.stuwork.league.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * JoinParty实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_JOIN_PARTY")
@ApiModel(value = "JoinParty对象", description = "入党管理")
public class JoinParty extends TenantBasicEntity {
	/**
	 * Kept fixed so serialized instances stay compatible across field changes. studentId below is
	 * written to JSON as a string, with nulls handled by BaseDataNullJsonSerializer.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;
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
	 * 入党状态
	 */
	@ApiModelProperty(value = "入党状态")
	@TableField("JOIN_PARTY_STATE")
	private String joinPartyState;


}
