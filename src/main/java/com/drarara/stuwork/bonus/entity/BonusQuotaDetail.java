/*
 * Maps one row of STUWORK_BONUS_QUOTA_DETAIL through MyBatis-Plus: a quota allocation for a batch,
 * scholarship type and rank, scoped by department, major, grade and class, with a quota count and
 * a money amount. Lombok generates the accessors, and equals/hashCode also compare the inherited
 * BasicEntity fields. Every Long field, the quota count included, is written to JSON as a string,
 * which keeps 64-bit values exact in JavaScript clients; null Longs go through
 * NumNullJsonSerializer instead. The BigDecimal amount and the string flag and text fields use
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
 * 奖学金名额分配详情表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_QUOTA_DETAIL")
@ApiModel(value = "BonusQuotaDetail对象", description = "奖学金名额分配详情")
public class BonusQuotaDetail extends BasicEntity {

	/**
	 * Pins the serialization version so it is not derived from the class shape; without it, adding
	 * or removing a field would make instances serialized earlier fail to deserialize with
	 * InvalidClassException.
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
	/**
	* 操作人类型: 1-资助科, 2-学院
	*/
		@ApiModelProperty(value = "操作人类型: 1-资助科, 2-学院(示例大学)")
		@TableField("OPERATOR_TYPE")
	private String operatorType;
	/**
	* 是否在用
	*/
		@ApiModelProperty(value = "是否在用")
		@TableField("IS_ENABLE")
	private String isEnable;
	/**
	* 附件
	*/
		@ApiModelProperty(value = "附件")
		@TableField("ATTACHMENT")
	private String attachment;
	/**
	* 是否是班级名额
	*/
		@ApiModelProperty(value = "是否是班级名额")
		@TableField("IS_CLASS_QUOTA")
	private String isClassQuota;


}
