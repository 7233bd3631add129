/*
 * Holds one row of leave statistics, pairing a leave type code and name with its count; accessors
 * come from @Data.
 */
package com.drarara.stuwork.daily.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

@Data
@ApiModel(value = "StudentLeaveTypeVO对象", description = "请销假统计")
public class StudentLeaveTypeVO {

	private static final long serialVersionUID = 1L;
	private String leaveType;

	private String leaveTypeName;

	/**
	 * The count is a String rather than a number.
	 */
	private String leaveTypeCount;


}
