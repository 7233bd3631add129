/*
 * Holds one claim row of table STUWORK_INSURANCE_CLAIM, recording for a student, batch and
 * insurance type the amount incurred, the amount paid out, the payout date and the reason. The
 * three IDs are plain Long columns and are not joined here. They go to JSON as strings, so values
 * beyond 2^53 survive JavaScript clients, and null IDs go through BaseDataNullJsonSerializer.
 * Amounts use BigDecimal to avoid binary rounding, and the claim date is read and written as
 * yyyy-MM-dd. Equality includes the inherited TenantBasicEntity fields.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * InsuranceClaim实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INSURANCE_CLAIM")
@ApiModel(value = "InsuranceClaim对象", description = "保险理赔管理表")
public class InsuranceClaim extends TenantBasicEntity {

	/**
	 * This fixed serialization version must stay unchanged so that instances serialized earlier
	 * can still be read back. Changing it makes their deserialization throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 学生ID
     */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "学生ID")
    @TableField("STUDENT_ID")
    private Long studentId;

    /**
     * 批次ID
     */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "批次ID")
    @TableField("BATCH_ID")
    private Long batchId;

    /**
     * 险种ID
     */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "险种ID")
    @TableField("INSURANCE_TYPE_ID")
    private Long insuranceTypeId;

    /**
     * 发生金额
     */
    @ApiModelProperty(value = "发生金额")
    @TableField("INCURRED_AMOUNT")
    private BigDecimal incurredAmount;

    /**
     * 赔付金额
     */
    @ApiModelProperty(value = "赔付金额")
    @TableField("CLAIM_AMOUNT")
    private BigDecimal claimAmount;

    /**
     * 赔付日期
     */
    @ApiModelProperty(value = "赔付日期")
    @TableField("CLAIM_DATE")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date claimDate;

    /**
     * 赔付原因
     */
    @ApiModelProperty(value = "赔付原因")
    @TableField("CLAIM_REASON")
    private String claimReason;


}
