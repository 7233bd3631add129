/*
 * Holds one insurance batch row of table STUWORK_INSURANCE_BATCH for MyBatis-Plus. Each row ties
 * an insurance type ID to a batch name, a coverage year, a payment amount and two date ranges:
 * when coverage is in effect and when applications are accepted. Lombok generates accessors, and
 * its equals and hashCode also compare the fields inherited from TenantBasicEntity. On JSON output
 * the type ID is written as a string, so large Long IDs keep their precision in JavaScript
 * clients. All four dates are read and written as yyyy-MM-dd, which drops any time of day.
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
 * InsuranceBatch实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INSURANCE_BATCH")
@ApiModel(value = "InsuranceBatch对象", description = "保险批次表")
public class InsuranceBatch extends TenantBasicEntity {

	/**
	 * This fixed serialization version must stay unchanged so that instances serialized earlier
	 * can still be deserialized. Changing it makes those instances fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 险种ID
     */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @ApiModelProperty(value = "险种ID")
    @TableField("INSURANCE_TYPE_ID")
    private Long insuranceTypeId;


    /**
     * 批次名称
     */
    @ApiModelProperty(value = "批次名称")
    @TableField("BATCH_NAME")
    private String batchName;

    /**
     * 参保年度
     */
    @ApiModelProperty(value = "参保年度")
    @TableField("INSURANCE_YEAR")
    private String insuranceYear;

    /**
     * 缴费金额
     */
    @ApiModelProperty(value = "缴费金额")
    @TableField("PAY_AMOUNT")
    private BigDecimal payAmount;

    /**
     * 保险生效开始时间
     */
    @ApiModelProperty(value = "保险生效开始时间")
    @TableField("EFFECTIVE_START_TIME")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date effectiveStartTime;

    /**
     * 保险生效结束时间
     */
    @ApiModelProperty(value = "保险生效结束时间")
    @TableField("EFFECTIVE_END_TIME")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date effectiveEndTime;

    /**
     * 批次申请开始时间
     */
    @ApiModelProperty(value = "批次申请开始时间")
    @TableField("BATCH_APPLY_START_TIME")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date batchApplyStartTime;

    /**
     * 批次申请截止时间
     */
    @ApiModelProperty(value = "批次申请截止时间")
    @TableField("BATCH_APPLY_END_TIME")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date batchApplyEndTime;


}
