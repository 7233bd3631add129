/*
 * Department record extended with the schedule count, campus and department managers for list
 * responses; the extra fields are hidden from the API docs.
 */
package com.drarara.stuwork.duty.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;
import com.drarara.stuwork.duty.response.domain.BladeUserDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "BladeDeptDomainVO对象", description = "部门实体VO")
public class BladeDeptDomainVO extends BladeDeptDomain {

	/**
	 * 排班数量
	 */
	@ApiModelProperty(value = "院系下的已排班数量",hidden = true)
	private int scheduleCount;

	/**
	 * Written to JSON as a string so large Long ids keep full precision in JavaScript clients;
	 * nulls go through NumNullJsonSerializer.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "所属校区ID",hidden = true)
	private Long campusId;
	@ApiModelProperty(value = "所属校区",hidden = true)
	private String campus;

	@ApiModelProperty(value = "院系下的院系管理员列表",hidden = true)
	private List<BladeUserDomain> deptManagers;
}
