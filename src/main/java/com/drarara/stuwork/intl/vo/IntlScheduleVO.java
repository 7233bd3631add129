/*
 * Extends the schedule entity with only a quick-query keyword field. Lombok generates accessors,
 * and equality also compares the inherited schedule fields.
 */
package com.drarara.stuwork.intl.vo;

import com.drarara.stuwork.intl.entity.IntlSchedule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ScheduleVO对象", description = "国际交流结项日程表")
public class IntlScheduleVO extends IntlSchedule {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
