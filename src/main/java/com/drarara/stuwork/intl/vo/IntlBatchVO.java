/*
 * Extends the batch entity with fields used only for display and querying, such as a quick search
 * key, edit flags, term and time text, and the batch's projects.
 */
package com.drarara.stuwork.intl.vo;

import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.entity.IntlProject;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "IntlBatchVO对象", description = "资助批次表")
public class IntlBatchVO extends IntlBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * The two edit flags are strings, not booleans.
	 */
	@ApiModelProperty(value = "是否可编辑名称")
	private String isEditName;

	@ApiModelProperty(value = "是否可编辑时间")
	private String isEditTime;

	@ApiModelProperty(value = "学年学期")
	private String schoolTermName;

	@ApiModelProperty(value = "起止时间")
	private String timeZones;

	/**
	 * Nothing here keeps hasIntlProject in step with this list, so whoever fills one must set the
	 * other.
	 */
	@ApiModelProperty(value = "该批次下的项目列表")
	private List<IntlProject> intlProjectList;

	@ApiModelProperty(value = "判断该批次下是否有项目")
	private Boolean hasIntlProject;

}
