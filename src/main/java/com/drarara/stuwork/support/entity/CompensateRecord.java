/*
 * Maps one row of the STUWORK_COMPENSATE_RECORD table through MyBatis-Plus. It extends BasicEntity
 * rather than a tenant base class, so it declares its own TENANT_ID column. studentId and batchId
 * are written to JSON as strings, so 64-bit ids above 2^53 reach JavaScript clients without losing
 * precision. NumNullJsonSerializer handles their null values. compensateCount is stored as a
 * String, and actualAmount has no Swagger description.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * CompensateRecord实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_COMPENSATE_RECORD")
@ApiModel(value = "CompensateRecord对象", description = "基层就业补偿资助记录表")
public class CompensateRecord extends BasicEntity {

	/**
	 * This is the serialization version for the record. It stays at 1 regardless of field changes,
	 * so only deliberate edits make older serialized forms incompatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "批次ID")
	@TableField(value = "BATCH_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;
	/**
	 * 补偿资助次数
	 */
	@ApiModelProperty(value = "补偿资助次数")
	@TableField(value = "COMPENSATE_COUNT")
	private String compensateCount;
	/**
	 * 实际补贴金额
	 */
	@TableField(value = "ACTUAL_AMOUNT")
	private Integer actualAmount;
	/**
	 * 在岗证明（是否提交，1：已提交，2：未提交）
	 */
	@ApiModelProperty(value = "在岗证明（是否提交，1：已提交，2：未提交）")
	@TableField(value = "IS_SUBMIT")
	private String isSubmit;
	/**
	 * 相关附件
	 */
	@ApiModelProperty(value = "相关附件")
	@TableField(value = "UPLOAD_FILE")
	private String uploadFile;
	/**
	 * 相关附件名称
	 */
	@ApiModelProperty(value = "相关附件名称")
	@TableField(value = "UPLOAD_FILE_NAME")
	private String uploadFileName;
	/**
	 * 租户ID
	 */
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;

}
