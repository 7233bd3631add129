/*
 * Extends the batch-department publicity entity with fields for querying and display: a
 * quick-search keyword, the item id and name, school year, publicity type, the managed department
 * ids packed into one string, and the department name. Because of @EqualsAndHashCode(callSuper =
 * true), equals and hashCode compare the inherited entity fields as well as these extra ones.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBatchDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金批次院系公示视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SupportBatchDeptVO对象", description = "助学金批次院系公示")
public class SupportBatchDeptVO extends SupportBatchDept {
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 奖助学金种类id
     */
    @ApiModelProperty(value = "荣誉称号种类ID")
    private String itemId;

    /**
     * 奖助学金种类名称
     */
    @ApiModelProperty(value = "荣誉称号种类名称")
    private String itemName;

    /**
     * 批次学年
     */
    @ApiModelProperty(value = "学年")
    private String schoolYear;

    /**
     * 公示类型
     */
    @ApiModelProperty(value = "公示类型")
    private String publicityType;

    /**
     * 管理院系ID集合
     */
    @ApiModelProperty(value = "管理院系ID集合")
    private String deptIdStr;

    /**
     * 院系名称
     */
    @ApiModelProperty(value = "院系名称")
    private String deptName;

}
