/*
 * Holds one student medical-insurance application record, mapped by MyBatis-Plus to table
 * STUWORK_MEDICAL_INSURANCE, with each field tied to its column through @TableField and the shared
 * columns inherited from BasicEntity. Lombok's @Data generates the accessors, and equals/hashCode
 * include the superclass fields because callSuper is true. The two Long columns, studentId and
 * batchId, go out in JSON as strings via ToStringSerializer, so 64-bit values beyond JavaScript's
 * safe integer range stay exact in browser clients. Nulls in those two columns are written by
 * different serializers: NumNullJsonSerializer for studentId and BaseDataNullJsonSerializer for
 * batchId. Yes/no flags, the payment amount and both status columns are plain Strings, so no
 * values are checked here. APPROVAL_STATUS (the workflow state) and STATUS (the enrolment state)
 * are separate columns and can be set independently.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 实体类
 *
 * @ClassName MedicalInsurance
 */
@Data
@TableName("STUWORK_MEDICAL_INSURANCE")
@ApiModel(value = "MedicalInsurance对象", description = "学工医疗保险管理")
@EqualsAndHashCode(callSuper = true)
public class MedicalInsurance extends BasicEntity {
    /**
     * Fixed serialization version identifier. If BasicEntity is Serializable, changing this value
     * makes instances serialized earlier fail to deserialize under Java serialization, even when
     * the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;


    /**
     * 主键
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "主键")
    @TableField("STUDENT_ID")
    private Long studentId;


    /**
     * 开户银行
     */
    @ApiModelProperty(value = "开户银行")
    @TableField("BANK_NAME")
    private String bankName;


    /**
     * 开户卡号
     */
    @ApiModelProperty(value = "开户卡号")
    @TableField("BANK_NUMBER")
    private String bankNumber;

    /**
     * 户口性质
     */
    @ApiModelProperty(value = "户口性质")
    @TableField("HOUSEHOLD_TYPE")
    private String householdType;

    /**
     * 户口所在地
     */
    @ApiModelProperty(value = "户口所在地")
    @TableField("HOUSEHOLD_PLACE")
    private String householdPlace;

    /**
     * 现居住详细地址
     */
    @ApiModelProperty(value = "现居住详细地址")
    @TableField("RESIDENTIAL_DETAIL_ADDRESS")
    private String residentialDetailAddress;

    /**
     * 健康状况
     */
    @ApiModelProperty(value = "健康状况")
    @TableField("HEALTH_STATUS")
    private String healthStatus;

    /**
     * 婚姻状况
     */
    @ApiModelProperty(value = "婚姻状况")
    @TableField("MARITAL_STATUS")
    private String maritalStatus;

    /**
     * 申请学年
     */
    @ApiModelProperty(value = "申请学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;

    /**
     * 是否低保
     */
    @ApiModelProperty(value = "是否低保")
    @TableField("IS_BASIC_ALLOWANCE")
    private String isBasicAllowance;

    /**
     * 是否重残
     */
    @ApiModelProperty(value = "是否重残")
    @TableField("IS_DEFORMITY")
    private String isDeformity;

    /**
     * 低保证号
     */
    @ApiModelProperty(value = "低保证号")
    @TableField("BASIC_ALLOWANCE_NUMBER")
    private String basicAllowanceNumber;

    /**
     * 重残证编号
     */
    @ApiModelProperty(value = "重残证编号")
    @TableField("DEFORMITY_LISENCE_NUMBER")
    private String deformityLisenceNumber;

    /**
     * 是否失地农村
     */
    @ApiModelProperty(value = "是否失地农村")
    @TableField("IS_LOSE_FARM")
    private String isLoseFarm;

    /**
     * 申请理由
     */
    @ApiModelProperty(value = "申请理由")
    @TableField("REASON")
    private String reason;

    /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;

    /**
     * 缴费金额
     */
    @ApiModelProperty(value = "缴费金额")
    @TableField("PAYMENT")
    private String payment;


    /**
     * 批次ID
     */
    @ApiModelProperty(value = "批次ID")
    @TableField("BATCH_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long batchId;

    /**
     * 流程审核状态(流程状态)
     */
    @ApiModelProperty(value = "流程审核状态(流程状态)")
    @TableField("APPROVAL_STATUS")
    private String approvalStatus;

    /**
     * 参保状态(审批状态)
     */
    @ApiModelProperty(value = "参保状态(审批状态)")
    @TableField("STATUS")
    private String status;

}
