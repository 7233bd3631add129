/*
 * Adds only a quick search key to the conclusion entity, and its equality also compares the
 * inherited entity fields.
 */
package com.drarara.stuwork.intl.vo;

import com.drarara.stuwork.intl.entity.IntlConclusion;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ConclusionVO对象", description = "项目结项表")
public class IntlConclusionVO extends IntlConclusion {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
