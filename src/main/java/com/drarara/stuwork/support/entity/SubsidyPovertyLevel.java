/*
 * Maps one row of STUWORK_SUBSIDY_POVERTY_LEVEL, linking a subsidy level (by id and name) and a
 * subsidy item id to a poverty level string. Lombok generates accessors, and equals and hashCode
 * over every field. Because IS_DELETED carries @TableLogic, MyBatis-Plus turns deletes into flag
 * updates and leaves flagged rows out of its generated queries.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 实体类
 */
@Data
@TableName("STUWORK_SUBSIDY_POVERTY_LEVEL")
@EqualsAndHashCode
@ApiModel(value = "SubsidyPovertyLevel对象", description = "助学金等级关联困难生等级表")
public class SubsidyPovertyLevel implements Serializable {

	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Long ids are written to JSON as strings so JavaScript clients keep 64-bit values beyond 2^53
	 * exact; supportId does the same. ASSIGN_ID has MyBatis-Plus fill a null id on insert.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * 助学金等级id
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "助学金等级id")
	@TableField(value = "SUPPORT_ID")
	private Long supportId;

	/**
	 * 助学金等级名称
	 */
	@ApiModelProperty(value = "助学金等级名称")
	@TableField(value = "SUPPORT_LEVEL_NAME")
	private String supportLevelName;

	/**
	 * 困难等级
	 */
	@ApiModelProperty(value = "困难等级")
	@TableField(value = "POVERTY_LEVEL")
	private String povertyLevel;

	/**
	 * 是否已删除
	 */
	@TableLogic
	@ApiModelProperty(value = "是否已删除")
	@TableField(value = "IS_DELETED")
	private Integer isDeleted;

	/**
	 * 助学金项目ID
	 */
	@ApiModelProperty("助学金项目ID")
	@TableField(value = "ITEM_ID")
	private String itemId;


}
