/*
 * Wraps a support batch entity for display, adding a quick search keyword, a string of item names
 * and the items themselves as nested views.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @Description 社会资助批次
 */

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SocialBatchVO对象", description = "社会资助批次")
public class SupportBatchVO extends SupportBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty("批次项目名称")
	private String itemNames;

	/**
	 * Holds nested item views, and each of them can carry its own support level list.
	 */
	@ApiModelProperty("批次项目列表")
	private List<SupportBatchItemVO>  itemList;
}
