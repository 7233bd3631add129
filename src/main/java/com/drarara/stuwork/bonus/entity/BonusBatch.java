/*
 * MyBatis-Plus entity for a scholarship batch stored in STUWORK_BONUS_BATCH. It holds the
 * evaluation year and term, the batch name, the application window, an enable flag, and separate
 * tutor and college review date windows. The four review dates bind and serialize as yyyy-MM-dd,
 * so their form and JSON values carry no time of day. startTime and endTime have no format
 * annotations and use the framework defaults.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

import java.util.Date;

/**
 * 奖学金批次实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_BATCH")
@ApiModel(value = "BonusBatch对象", description = "奖学金批次")
public class BonusBatch extends BasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "评定学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "评定学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;

	@ApiModelProperty(value = "批次名称")
	@TableField("BATCH_NAME")
	private String batchName;

	@ApiModelProperty(value = "申请开始时间")
	@TableField("START_TIME")
	private Date startTime;

	@ApiModelProperty(value = "申请结束时间")
	@TableField("END_TIME")
	private Date endTime;

	/**
	 * Typed as Integer, while isDisableApprove below is a String code.
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private Integer isEnable;

	@ApiModelProperty(value = "辅导员审核开始日期")
	@TableField("TUTOR_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date tutorStartTime;

	@ApiModelProperty(value = "辅导员审核结束日期")
	@TableField("TUTOR_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date tutorEndTime;

	@ApiModelProperty(value = "学院审核开始日期")
	@TableField("DEPT_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date deptStartTime;

	@ApiModelProperty(value = "学院审核结束日期")
	@TableField("DEPT_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date deptEndTime;

	/**
	 * According to its description, the value "0" blocks approval outside the review date windows.
	 */
	@ApiModelProperty(value = "是否禁用审批（0：审核时间外禁止审批）")
	@TableField("IS_DISABLE_APPROVE")
	private String isDisableApprove;
}
