/*
 * Extends the batch-department entity with extra query and display fields (quick-search key, item
 * ID and name, school year, publicity type); Lombok generates their accessors.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBatchDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SupportBatchDeptVO对象", description = "助学金批次院系公示")
public class SupportBatchDeptVO extends SupportBatchDept {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "荣誉称号种类ID")
	private String itemId;

	@ApiModelProperty(value = "荣誉称号种类名称")
	private String itemName;

	@ApiModelProperty(value = "学年")
	private String schoolYear;

	@ApiModelProperty("公示类型")
	private String publicityType;
}
