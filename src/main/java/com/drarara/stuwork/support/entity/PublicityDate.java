/*
 * Maps one row of STUWORK_PUBLICITY_DATE, which holds a publicity start and end date set for a
 * batch, item and role, tagged by a set type string. Class and department ID collections are each
 * stored as a single string. Lombok generates the accessors, plus equals and hashCode that also
 * cover the inherited tenant entity fields. The Long IDs are written to JSON as strings, and null
 * IDs go to BaseDataNullJsonSerializer. Both dates are bound from requests and written to JSON as
 * yyyy-MM-dd, so only the date part appears. Their IGNORED update strategy makes MyBatis-Plus
 * updates write them even when null, so a null date clears the stored column.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * PublicityDate 公示日期设置表
 *
 */
@Data
@TableName("STUWORK_PUBLICITY_DATE")
@ApiModel(value = "PublicityDate对象", description = "公示日期设置表")
@EqualsAndHashCode(callSuper = true)
public class PublicityDate extends TenantBasicEntity {

	/**
	 * Kept fixed so that instances serialized earlier still deserialize; changing it makes Java
	 * reject those streams with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;
	/**
	 * 项目ID
	 */
	@ApiModelProperty(value = "项目ID")
	@TableField("ITEM_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long itemId;
	/**
	 * 带班级ID集合
	 */
	@ApiModelProperty(value = "带班级ID集合")
	@TableField("CLASS_IDS")
	private String classIds;
	/**
	 * 带院系ID集合
	 */
	@ApiModelProperty(value = "带院系ID集合")
	@TableField("DEPT_IDS")
	private String deptIds;
	/**
	 * 设置角色ID
	 */
	@ApiModelProperty(value = "设置角色ID")
	@TableField("ROLE_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long roleId;
	/**
	 * 角色别名
	 */
	@ApiModelProperty(value = "角色别名")
	@TableField("ROLE_NAME")
	private String roleName;
	/**
	 * 设置类型,bonus-奖学金,poverty-困难生,subsidy-助学金
	 */
	@ApiModelProperty(value = "设置类型,bonus-奖学金,poverty-困难生,subsidy-助学金")
	@TableField("SET_TYPE")
	private String setType;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 公示开始日期
	 */
	@ApiModelProperty(value = "公示开始日期")
	@TableField(value = "START_DATE",updateStrategy = FieldStrategy.IGNORED)
	@DateTimeFormat(
			pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
			pattern = "yyyy-MM-dd"
	)
	private Date startDate;
	/**
	 * 公示结束日期
	 */
	@ApiModelProperty(value = "公示结束日期")
	@TableField(value = "END_DATE",updateStrategy = FieldStrategy.IGNORED)
	@DateTimeFormat(
			pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
			pattern = "yyyy-MM-dd"
	)
	private Date endDate;
	/**
	 * 设置人工号
	 */
	@ApiModelProperty(value = "设置人工号")
	@TableField("CREATE_ACCOUNT")
	private String createAccount;


}
