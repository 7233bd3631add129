/*
 * Maps a row of STUWORK_DY_LEAVE_AND_BACK_TEMP, a holding table for leave records keyed by student
 * number, with a sync status and a remark that records why a sync failed.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 请假信息临时表 实体类
 */
@Data
@TableName("STUWORK_DY_LEAVE_AND_BACK_TEMP")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaveAndBackTemp对象", description = "请假信息临时表")
public class LeaveAndBackTemp extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by student number rather than by a Long student id.
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "请假类型名称")
	private String typeName;

	/**
	 * Start and end are both parsed and written as yyyy-MM-dd HH:mm:ss.
	 */
	@ApiModelProperty(value = "请假开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date startTime;

	@ApiModelProperty(value = "请假结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date endTime;

	/**
	 * A String code whose values are not defined in this class.
	 */
	@ApiModelProperty(value = "同步状态")
	private String syncStatus;

	@ApiModelProperty(value = "备注（同步失败原因）")
	private String remark;
}
