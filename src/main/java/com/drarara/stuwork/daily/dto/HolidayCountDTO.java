/*
 * Holds one department's departure and return counts for a single holiday, together with its
 * headcount and the student states counted as enrolled; Lombok generates accessors.
 */
package com.drarara.stuwork.daily.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "HolidayCountDTO对象", description = "节假日离返校统计")
public class HolidayCountDTO {

	/**
	 * Typed Long here, whereas LeaveAndBackDTO carries deptId as a String.
	 */
	@ApiModelProperty("学院ID")
	private Long deptId;
	@ApiModelProperty("学院")
	private String deptName;
	@ApiModelProperty("学院CODE")
	private String deptCode;
	@ApiModelProperty("学院总人数")
	private Integer deptNum;
	@ApiModelProperty("节假日ID")
	private Long holidayId;
	@ApiModelProperty("去向登记人数")
	private Integer destinationNum;
	@ApiModelProperty("返校登记人数")
	private Integer backNum;
	@ApiModelProperty("正常返校人数")
	private Integer normalBackNum;
	@ApiModelProperty("返校未打卡人数")
	private Integer noClockInNum;
	/**
	 * Comma-separated list kept as one string, so callers must split it before matching states.
	 */
	@ApiModelProperty("在校生学生状态集合,多个用逗号隔开")
	private String stuStates;


}
