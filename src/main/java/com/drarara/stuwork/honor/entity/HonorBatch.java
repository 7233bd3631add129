/*
 * Maps one row of STUWORK_HONOR_BATCH through MyBatis-Plus, holding a batch's school year and
 * term, name, enable flag, tenant, remark and the date windows for application, report, publicity,
 * tutor review and college review. Lombok generates accessors, and equals/hashCode include the
 * BasicEntity fields. The publicity, tutor and college date columns use the IGNORED update
 * strategy, so an update with one of them null writes NULL and clears the stored date, while
 * fields with the default strategy are skipped when null. Report dates are LocalDate values read
 * and written as yyyy-MM-dd in Asia/Shanghai; tutor and college dates share that pattern but use
 * the default time zone.
 */
package com.drarara.stuwork.honor.entity;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.util.Date;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 荣誉称号批次表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_HONOR_BATCH")
@ApiModel(value = "HonorBatch对象", description = "荣誉称号批次")
public class HonorBatch extends BasicEntity {

	/**
	 * Fixed serialization id, so Java serialization keeps accepting stored instances after fields
	 * are added or removed; change it only when old serialized forms must be rejected. The
	 * application window (startTime, endTime) has no format annotations, so its JSON and
	 * form-binding shape follows the global Jackson and Spring settings, unlike the yyyy-MM-dd
	 * dates below.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 评定学年
	 */
	@ApiModelProperty(value = "评定学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * 评定学期
	 */
	@ApiModelProperty(value = "评定学期")
	@TableField("SCHOOL_TERM")
	private String schoolTerm;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	@TableField("BATCH_NAME")
	private String batchName;

	/**
	 * 申请开始时间
	 */
	@ApiModelProperty(value = "申请开始时间")
	@TableField("START_TIME")
	private Date startTime;

	/**
	 * 申请结束时间
	 */
	@ApiModelProperty(value = "申请结束时间")
	@TableField("END_TIME")
	private Date endTime;

	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private Integer isEnable;

	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;

	/**
	 * 上报开始时间
	 */
	@ApiModelProperty(value = "上报开始时间")
	@TableField("REPORT_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "Asia/Shanghai")
	private LocalDate reportStartTime;

	/**
	 * 上报结束时间
	 */
	@ApiModelProperty(value = "上报结束时间")
	@TableField("REPORT_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "Asia/Shanghai")
	private LocalDate reportEndTime;

	/**
	 * 公示开始时间
	 */
	@ApiModelProperty(value = "公示开始时间")
	@TableField(value = "PUBLICITY_START_TIME",updateStrategy = FieldStrategy.IGNORED)
	private Date publicityStartTime;

	/**
	 * 公示结束时间
	 */
	@ApiModelProperty(value = "公示结束时间")
	@TableField(value = "PUBLICITY_END_TIME",updateStrategy = FieldStrategy.IGNORED)
	private Date publicityEndTime;

	/**
	 * 辅导员审核开始日期
	 */
	@ApiModelProperty(value = "辅导员审核开始日期")
	@TableField(value = "TUTOR_START_TIME",updateStrategy = FieldStrategy.IGNORED)
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date tutorStartTime;

	/**
	 * 辅导员审核结束日期
	 */
	@ApiModelProperty(value = "辅导员审核结束日期")
	@TableField(value = "TUTOR_END_TIME",updateStrategy = FieldStrategy.IGNORED)
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date tutorEndTime;

	/**
	 * 学院审核开始日期
	 */
	@ApiModelProperty(value = "学院审核开始日期")
	@TableField(value = "DEPT_START_TIME",updateStrategy = FieldStrategy.IGNORED)
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date deptStartTime;

	/**
	 * 学院审核结束日期
	 */
	@ApiModelProperty(value = "学院审核结束日期")
	@TableField(value = "DEPT_END_TIME",updateStrategy = FieldStrategy.IGNORED)
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date deptEndTime;

	/**
	 * 是否限制审核时间
	 */
	@ApiModelProperty(value = "是否限制审核时间")
	@TableField("IS_LIMIT_APPROVE_TIME")
	private String isLimitApproveTime;
}
