/*
 * Maps rows of STUWORK_CONDITION_SET, which bind a business type and a logic relation value to a
 * batch, an item and a level by their ids. The batch, item and level ids are written to JSON as
 * strings, which keeps their full 64-bit precision for JavaScript clients, and
 * NumNullJsonSerializer writes them when they are null. Other columns come from TenantBasicEntity,
 * and because callSuper is true, the Lombok-generated equals and hashCode include those inherited
 * fields.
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
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 申请条件设置表实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_CONDITION_SET")
@ApiModel(value = "ConditionSet对象", description = "申请条件设置")
public class ConditionSet extends TenantBasicEntity {

    /**
     * Fixed at 1 so previously serialized instances still deserialize. Changing it breaks them
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 业务类型
     */
    @ApiModelProperty(value = "业务类型")
    @TableField(value = "BIZ_CATEGORY")
    private String bizCategory;

    /**
     * 逻辑关系
     */
    @ApiModelProperty(value = "逻辑关系")
    @TableField(value = "LOGIC_RELATION")
    private String logicRelation;

    /**
     * 批次id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "批次id")
    @TableField(value = "BATCH_ID")
    private Long batchId;

    /**
     * 项目id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "项目id")
    @TableField(value = "ITEM_ID")
    private Long itemId;

    /**
     * 档次id
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "档次id")
    @TableField(value = "LEVEL_ID")
    private Long levelId;


}
