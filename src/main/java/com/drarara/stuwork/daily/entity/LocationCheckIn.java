/*
 * Maps a row of STUWORK_DY_LOCATION_CHECK_IN, a named check-in point for one service type with
 * coordinates and a radius in metres.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 日常服务签到位置表 实体类
 */
@Data
@TableName("STUWORK_DY_LOCATION_CHECK_IN")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LocationCheckIn对象", description = "日常服务签到位置表")
public class LocationCheckIn extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * LocationCheckInServiceImpl.getByType filters on this field.
	 */
	@ApiModelProperty(value = "服务类型（21销假，22返校）")
	private String serviceType;

	@ApiModelProperty(value = "位置名称")
	private String locationName;

	/**
	 * BigDecimal keeps the stored coordinate digits exactly, with no floating-point rounding.
	 */
	@ApiModelProperty(value = "经度")
	private BigDecimal positionLongitude;

	@ApiModelProperty(value = "纬度")
	private BigDecimal positionLatitude;

	@ApiModelProperty(value = "签到范围（米）")
	private Integer checkInRange;
}
