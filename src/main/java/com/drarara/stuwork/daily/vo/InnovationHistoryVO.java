/*
 * Technology innovation history view: the entity plus a quick-search keyword. Its equals and
 * hashCode include the inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.InnovationHistory;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 科技创新历史 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InnovationHistoryVO extends InnovationHistory {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
