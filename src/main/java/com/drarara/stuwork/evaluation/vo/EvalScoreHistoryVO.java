/*
 * Adds a quick-search keyword to the evaluation score history entity. Lombok supplies the
 * accessors and an equals and hashCode that include the superclass fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.EvalScoreHistory;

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
@ApiModel(value = "EvalScoreHistoryVO对象", description = "综合测评成绩历史")
public class EvalScoreHistoryVO extends EvalScoreHistory {
	/**
	 * Fixed so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 快捷查询关键字
	*/
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


}
