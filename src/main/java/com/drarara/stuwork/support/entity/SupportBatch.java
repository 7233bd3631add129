/*
 * Maps one row of STUWORK_SUPPORT_BATCH, a support batch with its name, category, school year and
 * term, an application window, and the review and public notice windows for counsellors and
 * departments. Spring binds every Date field from request parameters, and Jackson reads and writes
 * it as JSON, both with the same yyyy-MM-dd pattern, so any time of day is dropped on the way out.
 * Yes/no switches are stored as Strings, not booleans.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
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
 * 资助批次对象 SupportBatch
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_SUPPORT_BATCH")
@ApiModel(value = "SupportBatch对象", description = "资助批次")
public class SupportBatch extends TenantBasicEntity {

    /**
     * Fixed serialization version for batch instances that are serialized or transmitted.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 批次名称
     */
    @ApiModelProperty(value = "批次名称")
    @TableField("BATCH_NAME")
    private String batchName;

    /**
     * 批次类别
     */
    @ApiModelProperty(value = "批次类别")
    @TableField("BATCH_CATEGORY")
    private String batchCategory;

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @TableField("SCHOOL_YEAR")
    private String schoolYear;

    /**
     * 学期
     */
    @ApiModelProperty(value = "学期")
    @TableField("SCHOOL_TERM")
    private String schoolTerm;

    /**
     * 是否允许申请
     */
    @ApiModelProperty(value = "是否允许申请")
    @TableField("IS_ALLOW_APPLY")
    private String isAllowApply;

    /**
     * 开始时间
     */
    @ApiModelProperty(value = "开始时间")
    @TableField("START_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date startTime;

    /**
     * 结束时间
     */
    @ApiModelProperty(value = "结束时间")
    @TableField("END_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date endTime;

	/**
	 * 公示期内是否禁止审核（"0" 时各角色的公示日期限制审核）
	 */
	@ApiModelProperty(value = "公示期内是否禁止审核")
	@TableField("IS_DISABLE_APPROVE")
	private String isDisableApprove;

	/**
	 * Single review deadline, kept apart from the per-role windows below. Like them, it is a
	 * nullable Date, so an unset deadline is written to JSON as null.
	 */
	@ApiModelProperty(value = "审核截止日期")
	@TableField("APPROVED_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date approvedDate;

	/**
	 * Cutoff for filling in supporting material. It is separate from endTime, which closes the
	 * application window itself.
	 */
	@ApiModelProperty(value = "资料填报截止日期")
	@TableField("DATA_FILL_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date dataFillDate;

	/**
	 * Start of the counsellor review window, paired with tutorEndTime. The two are independent
	 * columns, and either may be null.
	 */
	@ApiModelProperty(value = "辅导员审核开始时间")
	@TableField("TUTOR_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date tutorStartTime;

	/**
	 * End of the counsellor review window. Because of the yyyy-MM-dd pattern, a client that sends
	 * only a date gets midnight of that day as the stored instant.
	 */
	@ApiModelProperty(value = "辅导员审核结束时间")
	@TableField("TUTOR_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date tutorEndTime;

	/**
	 * Start of the department review window, paired with deptEndTime in the same way as the
	 * counsellor pair.
	 */
	@ApiModelProperty(value = "院系审核开始时间")
	@TableField("DEPT_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date deptStartTime;

	/**
	 * End of the department review window. Only its date part is exchanged with clients.
	 */
	@ApiModelProperty(value = "院系审核结束时间")
	@TableField("DEPT_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date deptEndTime;

	/**
	 * Start of the public notice period. The comment on isDisableApprove says that when that flag
	 * is "0", these per-role notice dates restrict review.
	 */
	@ApiModelProperty(value = "公示开始时间")
	@TableField("PUBLICITY_START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date publicityStartTime;

	/**
	 * End of the public notice period, paired with publicityStartTime.
	 */
	@ApiModelProperty(value = "公示结束时间")
	@TableField("PUBLICITY_END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date publicityEndTime;

	/**
	 * Switch for limiting review to each role's time window. It is held as a String, so compare it
	 * with equals rather than ==.
	 */
	@ApiModelProperty(value = "是否限制各节点审核时间")
	@TableField("IS_LIMIT_APPROVE_TIME")
	private String isLimitApproveTime;

	/**
	 * Switch for whether places are allocated in this batch. Like the other switches, this class
	 * does not constrain its values.
	 */
	@ApiModelProperty(value = "是否名额分配")
	@TableField("IS_QUOTA")
	private String isQuota;

	/**
	 * Switch for whether the batch uses graded levels. Any String is accepted, including null.
	 */
	@ApiModelProperty(value = "是否分等级")
	@TableField("IS_LEVEL")
	private String isLevel;
}
