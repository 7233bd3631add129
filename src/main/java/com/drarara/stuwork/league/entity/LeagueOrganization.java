/*
 * Maps one row of STUWORK_LEAGUE_ORGANIZATION, with each field bound to its column by @TableField
 * and the base columns taken from TenantBasicEntity. The meaning of organizationId depends on the
 * type column, so read type before resolving the id. The id goes to JSON as a string to keep its
 * precision in JavaScript, and a null id goes through BaseDataNullJsonSerializer. The check state
 * is stored as text, so compare it with "1" or "2", not with numbers.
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
 * 团组织管理实体类（团总支对应院系，团支部对应班级）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_LEAGUE_ORGANIZATION")
@ApiModel(value = "LeagueOrganization对象", description = "团组织管理")
public class LeagueOrganization extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * 组织id（团总支为院系id，团支部为班级id）
	 */
	@ApiModelProperty(value = "组织id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("ORGANIZATION_ID")
	private Long organizationId;
	/**
	 * 组织类型
	 */
	@ApiModelProperty(value = "组织类型")
	@TableField("TYPE")
	private String type;
	/**
	 * 负责人岗位（班干部编码）
	 */
	@ApiModelProperty(value = "负责人岗位")
	@TableField("DUTY")
	private String duty;
	/**
	 * 存档编号
	 */
	@ApiModelProperty(value = "存档编号")
	@TableField("ARCHIVE_NUMBER")
	private String archiveNumber;
	/**
	 * 团籍核查状态（1 已提交，2 已确认）
	 */
	@ApiModelProperty(value = "团籍核查状态")
	@TableField("STATE")
	private String state;
}
