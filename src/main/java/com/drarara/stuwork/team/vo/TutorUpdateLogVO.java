/*
 * Update-log view object that adds only a search keyword to the log entity; unlike the other views
 * here it carries no teacher fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorUpdateLog;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员发展情况修改日志视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorUpdateLogVO对象", description = "辅导员发展情况修改日志表")
public class TutorUpdateLogVO extends TutorUpdateLog {
	private static final long serialVersionUID = 1L;

	/**
	 * Joins equals and hashCode alongside the entity's own comparison.
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

}
