/*
 * Maps one row of STUWORK_HONOR_QUOTA_DETAIL, the number of places (allocationQuota) given for one
 * honor type in one batch to an organisational unit named by deptId, majorId, gradeId and classId.
 * MyBatis-Plus binds the class and fields to the table and columns, and Lombok @Data with
 * callSuper = true includes BasicEntity's fields in equals and hashCode. Every Long field is
 * serialized to JSON as a string, so a quota of 5 is sent as "5"; a null Long goes through
 * NumNullJsonSerializer instead. allocationAmount, tenantId and remark carry no serializer
 * annotation, and classId is a Long here while HonorHistory stores it as a String.
 */
package com.drarara.stuwork.honor.entity;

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
 * 荣誉称号名额分配详情 实体类
 */
@Data
@TableName("STUWORK_HONOR_QUOTA_DETAIL")
@ApiModel(value = "HonorQuotaDetail对象", description = "荣誉称号名额分配详情")
@EqualsAndHashCode(callSuper = true)
public class HonorQuotaDetail extends BasicEntity {

    /**
     * Pinned to 1L so that serialized instances keep matching this class after its fields change;
     * otherwise the JVM would derive a UID from the class structure and refuse a mismatch on
     * reading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 批次id
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "批次id")
    @TableField("BATCH_ID")
    private Long batchId;
    /**
     * 荣誉称号种类id
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "荣誉称号种类id")
    @TableField("HONOR_TYPE_ID")
    private Long honorTypeId;
    /**
     * 预留字段
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "预留字段")
    @TableField("RANK_ID")
    private Long rankId;
    /**
     * 院系id
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "院系id")
    @TableField("DEPT_ID")
    private Long deptId;
    /**
     * 专业id
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "专业id")
    @TableField("MAJOR_ID")
    private Long majorId;
    /**
     * 年级id
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "年级id")
    @TableField("GRADE_ID")
    private Long gradeId;
    /**
     * 班级id
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "班级id")
    @TableField("CLASS_ID")
    private Long classId;
    /**
     * 分配名额
     */
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "分配名额")
    @TableField("ALLOCATION_QUOTA")
    private Long allocationQuota;
    /**
     * 预留字段
     */
    @ApiModelProperty(value = "预留字段")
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
