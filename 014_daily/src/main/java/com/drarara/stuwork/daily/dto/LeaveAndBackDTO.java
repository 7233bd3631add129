/*
 * Extends the leave-and-return entity with search filters: a quick keyword, department, major,
 * grade, class and building ids, a return status and a leave time window. Lombok generates the
 * accessors, and equality includes the inherited entity fields.
 */
package com.drarara.stuwork.daily.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.LeaveAndBack;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 
 *  数据传输对象实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveAndBackDTO extends LeaveAndBack{
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "院系id")
	private String deptId;
	@ApiModelProperty(value = "专业id")
	private String majorId;
	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "班级id")
	private String classId;
	/**
	* 楼宇id
	*/
	@ApiModelProperty(value = "楼宇id")
	private String buildingId;
	/**
	 * Kept as a string code, "1", "2" or "3", not a number.
	 */
	@ApiModelProperty(value = "销假状态（1:未销假,2:按时销假,3:超时销假）")
	private String backStatus;

	/**
	 * 查询请假起点时间
	 */
	@ApiModelProperty(value = "请假查询起点时间")
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	private Date queryStartTime;

	/**
	 * 查询请假结束时间
	 */
	@ApiModelProperty(value = "请假查询结束时间")
	@DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
	private Date queryEndTime;

}
