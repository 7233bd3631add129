/*
 * Response body pairing one duty scheduling record with a server-side date; Lombok @Data generates
 * its accessors, equals, hashCode and toString.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyScheduling;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;

@Data
@ApiModel(value = "DutySchedulingEntityVO对象",description = "辅导员单条值班记录响应实体")
public class DutySchedulingEntityVO {

	@ApiModelProperty("值班记录实体")
	private DutyScheduling dutyScheduling;

	/**
	 * A date with no time-of-day or zone part.
	 */
	@ApiModelProperty("服务器时间")
	private LocalDate serverDate;
}
