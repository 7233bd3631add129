/*
 * Maps one row of STUWORK_SUBSIDY_GRANT_DETAIL to a MyBatis-Plus entity holding one student's
 * subsidy payment for a batch item and month, with due and paid amounts and grant and notice
 * statuses. Tenant and base columns come from TenantBasicEntity, and Lombok's equality includes
 * them.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 助学金发放记录对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUBSIDY_GRANT_DETAIL")
@ApiModel(value = "SubsidyGrantDetail对象", description = "助学金发放记录对象")
public class SubsidyGrantDetail extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Written to JSON as a string so JavaScript clients keep full 64-bit precision; a null goes
     * through BaseDataNullJsonSerializer instead.
     */
    @ApiModelProperty("学生ID")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;

    /**
     * Serialized the same way as studentId.
     */
    @ApiModelProperty("批次项目ID")
    @TableField("BATCH_ITEM_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchItemId;

    @ApiModelProperty("批次项目名称")
    @TableField("BATCH_ITEM_NAME")
    private String batchItemName;

    /**
     * grant_mode
     */
    @ApiModelProperty("发放方式, 字典grant_mode")
    @TableField("GRANT_MODE")
    private String grantMode;

    /**
     * Kept as free text, so nothing here checks its format.
     */
    @ApiModelProperty("发放月份")
    @TableField("GRANT_MONTH")
    private String grantMonth;

    /**
     * BigDecimal keeps money exact; this amount is kept apart from actualGrantAmount.
     */
    @ApiModelProperty("应发放金额")
    @TableField("GRANT_AMOUNT")
    private BigDecimal grantAmount;

    @ApiModelProperty("实发金额")
    @TableField("ACTUAL_GRANT_AMOUNT")
    private BigDecimal actualGrantAmount;

    @ApiModelProperty("发放状态")
    @TableField("GRANT_STATUS")
    private String grantStatus;

    @ApiModelProperty("发放失败原因")
    @TableField("GRANT_FAIL_REASON")
    private String grantFailReason;

    @ApiModelProperty("通知状态")
    @TableField("NOTICE_STATUS")
    private String noticeStatus;
}
