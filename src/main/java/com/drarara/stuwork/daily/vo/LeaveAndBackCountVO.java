/*
 * Standalone leave-statistics row that is not tied to an entity. Each row holds one leave record
 * with its department, plus the statistics time range and student-state value.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;

/**
 * 请销假按天数统计 视图实体类（一行为一条请假记录及其学生所在院系）
 */
@Data
@ApiModel(value = "LeaveAndBackCountVO对象", description = "请销假统计")
public class LeaveAndBackCountVO {

	/**
	 * Ids are sent as JSON strings to keep 64-bit precision in JavaScript.
	 */
	@ApiModelProperty(value = "请假记录id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;

	@ApiModelProperty(value = "请假类型")
	private String leaveType;

	@ApiModelProperty(value = "销假时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date backTime;

	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "院系编码")
	private String deptCode;

	/**
	 * The range bounds are plain strings in the documented pattern, so nothing in this class
	 * parses or checks them.
	 */
	@ApiModelProperty(value = "统计开始时间 yyyy-MM-dd HH:mm:ss")
	private String queryStartTime;

	@ApiModelProperty(value = "统计结束时间 yyyy-MM-dd HH:mm:ss")
	private String queryEndTime;

	@ApiModelProperty(value = "学生状态")
	private String stuStates;
}
