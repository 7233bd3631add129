/*
 * Carries an exam table to and from the API. It adds a quick-search key, nested modules, a time
 * window, status text, and the teacher and batch the table belongs to to the inherited entity.
 * Lombok builds accessors, and equality also compares the inherited fields.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.team.entity.TeamExamTable;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * 学工队伍考核表视图层
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TeamExamTableVO对象", description = "学工队伍考核表")
public class TeamExamTableVO extends TeamExamTable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "模块题目列表")
	private List<TeamExamModuleVO> moduleList;
	/**
	 * Dates travel in JSON as yyyy-MM-dd HH:mm:ss text, not as epoch numbers.
	 */
	@ApiModelProperty(value = "开始日期")
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	private Date startTime;
	@ApiModelProperty(value = "截止日期")
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	private Date endTime;
	@ApiModelProperty(value = "开始状态")
	private String timeState;
	@ApiModelProperty(value = "评分状态")
	private String result;
	@ApiModelProperty(value = "姓名")
	private String teacherName;
	@ApiModelProperty(value = "工号")
	private String teacherNo;
	@ApiModelProperty(value = "职务")
	private String currentPosition;
	/**
	 * Long IDs are written as JSON strings so that values past 2^53 keep every digit in
	 * JavaScript; batchId does the same.
	 */
	@ApiModelProperty(value = "教师ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long teacherId;
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long batchId;

}
