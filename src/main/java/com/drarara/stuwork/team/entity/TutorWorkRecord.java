/*
 * Maps one row of table STUWORK_TUTOR_WORK_RECORD through MyBatis-Plus, each field bound to its
 * column by @TableField, while the tenant and base columns come from TenantBasicEntity. Lombok
 * @Data generates the accessors, and equals/hashCode also compare the inherited fields because
 * callSuper is true. The weekly hours and the two time-content fields of the daily group carry
 * @NotNull, as does the teacher id. None of the overtime (ABOVE) fields or any _OTHER field has a
 * constraint, so they may be null. Hours are held as String, so no numeric format or range is
 * checked here.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * TutorWorkRecord实体类
 */
@Data
@TableName("STUWORK_TUTOR_WORK_RECORD")
@ApiModel(value = "TutorWorkRecord对象", description = "辅导员工作纪实表")
@EqualsAndHashCode(callSuper = true)
public class TutorWorkRecord extends TenantBasicEntity {

	/**
	 * Fixed at 1L so streams serialized before a field change can still be read; changing it makes
	 * those older streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 教工id
	*/
	@ApiModelProperty(value = "教工id")
	@TableField(value = "TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;
	/**
	* 周平均工作时长(日常)
	*/
	@ApiModelProperty(value = "周平均工作时长(日常)")
	@TableField(value = "AV_WEEK_WORK_HOUR_DAILY")
	@NotNull(message = "周平均工作时长(日常)不能为空")
	private String avWeekWorkHourDaily;
	/**
	* 占据时间最多的内容(日常)
	*/
	@ApiModelProperty(value = "占据时间最多的内容(日常)")
	@TableField(value = "MOST_TIME_CONTENT_DAILY")
	@NotNull(message = "占据时间最多的内容(日常)不能为空")
	private String mostTimeContentDaily;
	/**
	* 占据时间最多的内容_其他(日常)
	*/
	@ApiModelProperty(value = "占据时间最多的内容_其他(日常)")
	@TableField(value = "MOST_TIME_CONTENT_OTHER_DAILY")
	private String mostTimeContentOtherDaily;
	/**
	* 占据时间较多的内容(日常)
	*/
	@ApiModelProperty(value = "占据时间较多的内容(日常)")
	@TableField(value = "MORE_TIME_CONTENT_DAILY")
	@NotNull(message = "占据时间较多的内容(日常)不能为空")
	private String moreTimeContentDaily;
	/**
	* 占据时间较多的内容_其他(日常)
	*/
	@ApiModelProperty(value = "占据时间较多的内容_其他(日常)")
	@TableField(value = "MORE_TIME_CONTENT_OTHER_DAILY")
	private String moreTimeContentOtherDaily;
	/**
	* 周平均工作时长(加班)
	*/
	@ApiModelProperty(value = "周平均工作时长(加班)")
	@TableField(value = "AV_WEEK_WORK_HOUR_ABOVE")
	private String avWeekWorkHourAbove;
	/**
	* 占据时间最多的内容(加班)
	*/
	@ApiModelProperty(value = "占据时间最多的内容(加班)")
	@TableField(value = "MOST_TIME_CONTENT_ABOVE")
	private String mostTimeContentAbove;
	/**
	* 占据时间最多的内容_其他(加班)
	*/
	@ApiModelProperty(value = "占据时间最多的内容_其他(加班)")
	@TableField(value = "MOST_TIME_CONTENT_OTHER_ABOVE")
	private String mostTimeContentOtherAbove;
	/**
	* 占据时间较多的内容(加班)
	*/
	@ApiModelProperty(value = "占据时间较多的内容(加班)")
	@TableField(value = "MORE_TIME_CONTENT_ABOVE")
	private String moreTimeContentAbove;
	/**
	* 占据时间较多的内容_其他(加班)
	*/
	@ApiModelProperty(value = "占据时间较多的内容_其他(加班)")
	@TableField(value = "MORE_TIME_CONTENT_OTHER_ABOVE")
	private String moreTimeContentOtherAbove;
}
