/*
 * Extends the bonus rank entity with a nomination count and its application conditions as a view
 * object. Lombok adds the accessors and equality that also covers the parent's fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusRankSetVO对象", description = "奖学金等级")
public class BonusRankSetFlowVO extends BonusRankSet {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("提名人数")
	private Integer applyCount;

	@ApiModelProperty("申请条件")
	private ConditionSetVO conditionSet;

}
