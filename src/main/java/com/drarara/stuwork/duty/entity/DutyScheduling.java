/*
 * Maps one row of the STUWORK_DUTY_SCHEDULING table through MyBatis-Plus, each field bound to its
 * column by @TableField, so a row ties a date, department, campus and assistant to two integer
 * status codes. Lombok @Data supplies the accessors, and equals and hashCode also compare the
 * fields inherited from BasicEntity. In JSON the Long IDs are written as strings, which keeps
 * 64-bit values intact for JavaScript clients whose numbers lose precision above 2^53, and nulls
 * go through NumNullJsonSerializer. scheduleDate uses yyyy-MM-dd both when bound from request
 * parameters and when read or written as JSON.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Description: DutyScheduling实体对象类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_DUTY_SCHEDULING")
@ApiModel(value = "DutyScheduling对象", description = "院系管理员排班")
public class DutyScheduling extends BasicEntity {

	/**
	 * A fixed version id keeps Java-serialized instances readable after recompiling, as long as
	 * field changes stay compatible; changing it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 年份
	*/
	@ApiModelProperty(value = "年份")
	@TableField(value = "SCHEDULE_YEAR")
    private Integer scheduleYear;

	/**
	* 月份
	*/
	@ApiModelProperty(value = "月份")
	@TableField(value = "SCHEDULE_MONTH")
    private Integer scheduleMonth;

	/**
	* 日期
	*/
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	@ApiModelProperty(value = "日期")
	@TableField(value = "SCHEDULE_DATE")
    private LocalDate scheduleDate;

	/**
	* 院系ID
	*/
	@ApiModelProperty(value = "院系ID")
	@TableField(value = "DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long deptId;

	/**
	* 校区ID
	*/
	@ApiModelProperty(value = "校区ID")
	@TableField(value = "CAMPUS_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long campusId;

	/**
	* 辅导员ID
	*/
	@ApiModelProperty(value = "辅导员ID")
	@TableField(value = "ASSISTANT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long assistantId;

	/**
	* 值班登记表状态(0：待添加；1：已添加)
	*/
	@ApiModelProperty(value = "值班登记表状态(0：待添加；1：已添加)")
	@TableField(value = "SCHEDULE_FORM_STATUS")
    private Integer scheduleFormStatus;

	/**
	* 值班状态（0：待打卡，1：正常打卡；2：未按时打卡；3：未打卡补打卡；4：未按时打卡补打卡）
	*/
	@ApiModelProperty(value = "值班状态（0：待打卡，1：正常打卡；2：未按时打卡；3：未打卡补打卡；4：未按时打卡补打卡）")
	@TableField(value = "SCHEDULE_STATUS")
    private Integer scheduleStatus;

	/**
	* 租户id
	*/
	@ApiModelProperty(value = "租户id")
	@TableField(value = "TENANT_ID")
    private String tenantId;

}
