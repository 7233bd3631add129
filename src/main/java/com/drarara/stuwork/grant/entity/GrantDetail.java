/*
 * Maps one row of STUWORK_GRANT_DETAIL through MyBatis-Plus: the payout record for one student in
 * a grant batch. It holds the student's department, major, grade and class, the item level, the
 * standard and actual amounts, and links to the batch and the source record. ToStringSerializer
 * writes the numeric fields to JSON as strings, so 64-bit IDs keep full precision in JavaScript
 * clients. Lombok's equals and hashCode use callSuper = false, so they compare only the fields
 * declared here.
 */
package com.drarara.stuwork.grant.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * <p>
 * 发放详情
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("STUWORK_GRANT_DETAIL")
@ApiModel(value = "GrantDetail对象", description = "发放详情")
public class GrantDetail extends TenantBasicEntity {

    /**
     * Kept as a Long in Java but sent as a JSON string, for example 1234567890123456789 becomes
     * "1234567890123456789".
     */
    @ApiModelProperty(value = "学生ID")
    @TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long studentId;

    @ApiModelProperty(value = "学院ID")
    @TableField("DEPT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long deptId;

    @ApiModelProperty(value = "专业ID")
    @TableField("MAJOR_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long majorId;

    @ApiModelProperty(value = "年级")
    @TableField("GRADE")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Integer grade;

    @ApiModelProperty(value = "班级ID")
    @TableField("CLASS_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long classId;

    @ApiModelProperty(value = "等级")
    @TableField("ITEM_GRADE")
    private String itemGrade;

    @ApiModelProperty(value = "标准金额")
    @TableField("STANDARD_AMOUNT")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private BigDecimal standardAmount;

    /**
     * Held separately from standardAmount, so a detail can record a paid amount that differs from
     * the standard amount for its level.
     */
    @ApiModelProperty(value = "实发金额")
    @TableField("ACTUAL_AMOUNT")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private BigDecimal actualAmount;

    /**
     * One column serves several sources: its description says it holds a scholarship, grant or
     * hardship-subsidy detail ID, and nothing in this class records which kind it is.
     */
    @ApiModelProperty(value = "奖学金详情ID、助学金详情ID、困难补助详情ID")
    @TableField("DATA_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long dataId;

    @ApiModelProperty(value = "批次ID")
    @TableField("BATCH_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long batchId;


    @ApiModelProperty(value = "备注")
    @TableField("remark")
    private String remark;


}
