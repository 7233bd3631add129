/*
 * Check-in location view for daily services: the entity plus a quick-search keyword, with equality
 * also covering the inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.LocationCheckIn;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 日常服务签到位置 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LocationCheckInVO extends LocationCheckIn {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
