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
     * startTime and endTime use the same yyyy-MM-dd pattern for request parameter binding and for
     * JSON. A value therefore round-trips as a date only, and any time of day is dropped. Any
     * range check must treat endTime as that day's midnight. Keep serialVersionUID fixed so
     * already serialized instances still deserialize.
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
}
