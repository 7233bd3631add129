/*
 * Adds a quick-search keyword to the batch entity, so one object carries both the record and a
 * search term.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.Batch;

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
@ApiModel(value = "BatchVO对象", description = "综合测评-批次")
public class BatchVO extends Batch {
	/**
	 * Pinned so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 快捷查询关键字
	*/
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;


}
