/*
 * Adds to the index view its extra items, student extra-score details and a child list typed to
 * this class, so an index tree can carry extra data at every level.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.ExtraItem;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * VO 数据封装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "IndexExtraVo对象", description = "指标附加项数据集合")
public class IndexExtraVo extends IndexVO{

    @ApiModelProperty(value = "附加项集合")
    private List<ExtraItem> extraItemList;

    @ApiModelProperty(value = "各级子指标")
    private List<IndexExtraVo> childrenIndexExtra;

    @ApiModelProperty(value = "附加分集合")
    private List<StuExtraDetailVO> extraResultList;
}
