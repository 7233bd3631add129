/*
 * Maps one row of the STUWORK_SUPPORT_BATCH table to an object through MyBatis-Plus. A batch holds
 * the school year and term, an overall start and end, and optional review windows for three
 * reviewer levels: headmaster, tutor and department. Each level has its own start and end column.
 * The on/off switches isAllowApply, isSetAuditTime and isLimitApproveTime are String codes, and
 * nothing here ties them to whether the review-window dates are filled. Every Date field uses both
 * @DateTimeFormat and @JsonFormat with yyyy-MM-dd. Spring uses the first to bind request
 * parameters, and Jackson uses the second to read and write JSON bodies. Both patterns drop the
 * time of day. Jackson applies its default time zone, UTC unless configured otherwise, when it
 * parses or prints these dates. The class does not check that any start comes before its end.
 * Accessors, equals and hashCode come from Lombok, and equality includes inherited tenant fields.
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
 * AllowanceBatch实体类
 *
 */
@Data
@TableName("STUWORK_SUPPORT_BATCH")
@ApiModel(value = "AllowanceBatch对象", description = "困难补助批次")
@EqualsAndHashCode(callSuper = true)
public class AllowanceBatch extends TenantBasicEntity {

	/**
	 * Fixes the serialization version at 1, so instances serialized before a compatible field
	 * change can still be read. Changing this value makes any previously serialized AllowanceBatch
	 * fail to deserialize with a version mismatch.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 批次名称
     */
    @ApiModelProperty(value = "批次名称")
    @TableField(value = "BATCH_NAME")
    private String batchName;
    /**
     * 批次类别
     */
    @ApiModelProperty(value = "批次类别")
    @TableField(value = "BATCH_CATEGORY")
    private String batchCategory;
    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    @TableField(value = "SCHOOL_YEAR")
    private String schoolYear;
    /**
     * 学期
     */
    @ApiModelProperty(value = "学期")
    @TableField(value = "SCHOOL_TERM")
    private String schoolTerm;
    /**
     * 开始时间
     */
    @ApiModelProperty(value = "开始时间")
    @TableField(value = "START_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date startTime;
    /**
     * 结束时间
     */
    @ApiModelProperty(value = "结束时间")
    @TableField(value = "END_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date endTime;
    /**
     * 是否允许申请
     */
    @ApiModelProperty(value = "是否允许申请")
    @TableField(value = "IS_ALLOW_APPLY")
    private String isAllowApply;
    /**
     * 是否设置审核日期
     */
    @ApiModelProperty(value = "是否设置审核日期")
    @TableField(value = "IS_SET_AUDIT_TIME")
    private String isSetAuditTime;
    /**
     * 是否限制各级审核时间
     */
    @ApiModelProperty(value = "是否限制各级审核时间")
    @TableField(value = "IS_LIMIT_APPROVE_TIME")
    private String isLimitApproveTime;
    /**
     * 班主任审核开始日期
     */
    @ApiModelProperty(value = "班主任审核开始日期")
    @TableField(value = "HEADMASTER_START_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date headmasterStartTime;
    /**
     * 班主任审核结束日期
     */
    @ApiModelProperty(value = "班主任审核结束日期")
    @TableField(value = "HEADMASTER_END_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date headmasterEndTime;
    /**
     * 辅导员审核开始日期
     */
    @ApiModelProperty(value = "辅导员审核开始日期")
    @TableField(value = "TUTOR_START_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date tutorStartTime;
    /**
     * 辅导员审核结束日期
     */
    @ApiModelProperty(value = "辅导员审核结束日期")
    @TableField(value = "TUTOR_END_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date tutorEndTime;
    /**
     * 学院审核开始日期
     */
    @ApiModelProperty(value = "学院审核开始日期")
    @TableField(value = "DEPT_START_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date deptStartTime;
    /**
     * 学院审核结束日期
     */
    @ApiModelProperty(value = "学院审核结束日期")
    @TableField(value = "DEPT_END_TIME")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date deptEndTime;

}
