/*
 * Maps one row of STUWORK_BONUS_QUOTA_DETAIL, which records how many places and how much money one
 * scholarship rank in a batch gives to a department, major, grade or class. MyBatis-Plus binds
 * each field to the column named in its @TableField. Lombok @Data generates the accessors, equals,
 * hashCode and toString, and callSuper = true makes equality also compare the fields inherited
 * from BasicEntity. Every Long field, including the quota count, is written to JSON as a string,
 * so 64-bit values keep their precision in JavaScript clients, whose numbers are exact only up to
 * 2^53. Null Longs go through NumNullJsonSerializer instead. The amount, tenant id and remark keep
 * default serialization.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * BonusQuotaDetail 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_QUOTA_DETAIL")
@ApiModel(value = "BonusQuotaDetail对象", description = "奖学金名额分配详情")
public class BonusQuotaDetail extends BasicEntity {

	/**
	 * Fixed serialization version; changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 批次id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "批次id")
	@TableField("BATCH_ID")
	private Long batchId;
	/**
	* 奖学金类型id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "奖学金类型id")
	@TableField("BONUS_TYPE_ID")
	private Long bonusTypeId;
	/**
	* 奖学金等级id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "奖学金等级id")
	@TableField("RANK_ID")
	private Long rankId;
	/**
	* 院系id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "院系id")
	@TableField("DEPT_ID")
	private Long deptId;
	/**
	* 专业id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "专业id")
	@TableField("MAJOR_ID")
	private Long majorId;
	/**
	* 年级id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "年级id")
	@TableField("GRADE_ID")
	private Long gradeId;
	/**
	* 班级id
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "班级id")
	@TableField("CLASS_ID")
	private Long classId;
	/**
	* 分配名额
	*/
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "分配名额")
	@TableField("ALLOCATION_QUOTA")
	private Long allocationQuota;
	/**
	* 分配金额
	*/
	@ApiModelProperty(value = "分配金额")
	@TableField("ALLOCATION_AMOUNT")
	private BigDecimal allocationAmount;
	/**
	* 租户id
	*/
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	* 备注
	*/
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;


}
