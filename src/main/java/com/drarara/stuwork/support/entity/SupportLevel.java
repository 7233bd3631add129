/*
 * Maps one row of STUWORK_SUPPORT_LEVEL, a support grade that belongs to an item, with its name,
 * amount, score range and sort order. Unlike the batch and quota entities, it implements
 * Serializable directly and declares its own id, which MyBatis-Plus fills with a generated Long on
 * insert when the id is null. That id and itemId are written to JSON as strings. itemId has no
 * explicit column annotation, so the framework's naming convention picks its column.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工资助等级表 实体类
 */
@Data
@TableName("STUWORK_SUPPORT_LEVEL")
@ApiModel(value = "SupportLevel对象", description = "学工资助等级表")
public class SupportLevel implements Serializable {

    /**
     * Fixed serialization version. The score limits are primitive ints, so an unset range reads as
     * 0 to 0. isDeleted is a logical-delete flag, so MyBatis-Plus turns deletes into updates and
     * leaves deleted rows out of queries.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "主键id")
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 等级类别
     */
    @ApiModelProperty(value = "等级类别")
    @TableField("LEVEL_CATEGORY")
    private String levelCategory;

    /**
     * 项目ID
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "项目id")
    private Long itemId;

    /**
     * 等级名称
     */
    @ApiModelProperty(value = "等级名称")
    @TableField("LEVEL_NAME")
    private String levelName;

    /**
     * 等级金额
     */
    @ApiModelProperty(value = "等级金额")
    @TableField("LEVEL_AMOUNT")
    private BigDecimal levelAmount;

    /**
     * 分数下限
     */
    @ApiModelProperty(value = "分数下限")
    @TableField("SCORE_LOWER_LIMIT")
    private int scoreLowerLimit;

    /**
     * 分数上限
     */
    @ApiModelProperty(value = "分数上限")
    @TableField("SCORE_UPPER_LIMIT")
    private int scoreUpperLimit;

    /**
     * 序号
     */
    @ApiModelProperty(value = "序号")
    @TableField("SORT_NUM")
    private Integer sortNum;

    /**
     * 是否已删除
     */
    @TableLogic
    @ApiModelProperty(value = "是否已删除")
    @TableField("is_deleted")
    private Integer isDeleted;

}
