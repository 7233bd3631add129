/*
 * Maps one row of STUWORK_HONOR_HISTORY, a logged action on a student's honor, through
 * MyBatis-Plus: @TableName binds the class to the table and each @TableField binds a field to its
 * column. Lombok @Data generates the accessors, equals, hashCode and toString, and callSuper =
 * true adds BasicEntity's inherited fields to equality. operatorType holds the action as a string
 * code ("1" create, "2" update, "3" delete) beside operatorUser and operatorTime. honorId and
 * honorTypeId go out in JSON as strings, so 1234567890123456789 arrives as "1234567890123456789"
 * with every digit intact in JavaScript, while operatorUser is written as a plain number.
 */
package com.drarara.stuwork.honor.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 荣誉历史表（个人） 实体类
 */
@Data
@TableName("STUWORK_HONOR_HISTORY")
@ApiModel(value = "HonorHistory对象", description = "荣誉历史表（个人）")
@EqualsAndHashCode(callSuper = true)
public class HonorHistory extends BasicEntity {

    /**
     * A fixed value means Java serialization keeps this class's stream identity when fields are
     * added or removed, instead of computing a new UID from the class shape and rejecting older
     * data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学号
     */
    @ApiModelProperty(value = "学号")
    @TableField("STUDENT_NO")
    private String studentNo;
    /**
     * 评定学年
     */
    @ApiModelProperty(value = "评定学年")
    @TableField("EVALUATE_YEAR")
    private String evaluateYear;
    /**
     * 获得时间
     */
    @ApiModelProperty(value = "获得时间")
    @TableField("ACQUIRE_TIME")
    private LocalDateTime acquireTime;
    /**
     * 操作人
     */
    @ApiModelProperty(value = "操作人")
    @TableField("OPERATOR_USER")
    private Long operatorUser;
    /**
     * 操作时间
     */
    @ApiModelProperty(value = "操作时间")
    @TableField("OPERATOR_TIME")
    private Date operatorTime;
    /**
     * 操作类型（1创建，2更新，3删除）
     */
    @ApiModelProperty(value = "操作类型（1创建，2更新，3删除）")
    @TableField("OPERATOR_TYPE")
    private String operatorType;
    /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;
    /**
     * 荣誉ID
     */
    @ApiModelProperty(value = "荣誉ID")
    @TableField("HONOR_ID")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long honorId;
    /**
     * 荣誉类型id
     */
    @ApiModelProperty(value = "荣誉类型id")
    @TableField("HONOR_TYPE_ID")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long honorTypeId;
    /**
     * 姓名
     */
    @ApiModelProperty(value = "姓名")
    @TableField("STUDENT_NAME")
    private String studentName;
    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级id")
    @TableField("CLASS_ID")
    private String classId;


}
