/*
 * Extends the AllowanceItem entity with view-only fields that pass to and from the web layer, such
 * as a search keyword, batch and date range, application conditions, support levels, approval
 * counts and flags. Long ids are written to JSON as strings through ToStringSerializer, and null
 * ids go through BaseDataNullJsonSerializer. Dates are parsed and printed as yyyy-MM-dd, for
 * example 2024-09-01. The flow form URL setter runs every value it receives through
 * FormFlowUrlRebuidUtil, so the stored value can differ from the input.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.util.FormFlowUrlRebuidUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 困难补助项目视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceItemVO对象", description = "困难补助项目")
public class AllowanceItemVO extends AllowanceItem {
	/**
	 * Fixed at 1L, so serialized forms stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 项目是否可以编辑
	 */
	@ApiModelProperty(value = "项目是否可以编辑")
	private String isShowDetail;
	/**
	 * 批次ID
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
	private Long batchId;
	/**
	 * 开始时间
	 */
	@ApiModelProperty(value = "开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;
	/**
	 * 结束时间
	 */
	@ApiModelProperty(value = "结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;
	/**
	 * 申请条件
	 */
	@ApiModelProperty(value = "申请条件")
	private ConditionSetVO conditionSet;

	/**
	 * 困难补助等级
	 */
	@ApiModelProperty(value = "困难补助等级")
	private List<SupportLevel> supportLevelList;

	/**
	 * A nested list in which each inner list holds string values used to redisplay admin roles.
	 */
	@ApiModelProperty(value = "用于管理角色回显")
	private List<List<String>> adminRoleIdList;

	/**
	 * Sent as a JSON string so JavaScript clients do not lose precision on large 64-bit ids.
	 */
	@ApiModelProperty("学生id")
	@JsonSerialize(nullsUsing = BaseDataNullJsonSerializer.class, using = ToStringSerializer.class)
	private Long studentId;

	/**
	 * 待审批人数
	 */
	@ApiModelProperty("待审批人数")
	private int approveCount;

	/**
	 * 是否可以批量审批
	 */
	@ApiModelProperty("是否展示批量审核按钮")
	private Boolean batchApprove;

	/**
	 * Unlike batchId and studentId, these ids have no ToStringSerializer, so they go out as plain
	 * JSON numbers.
	 */
	@ApiModelProperty("项目id集合")
	private List<Long> itemIdList;

	@ApiModelProperty("批次对应的学年")
	private String schoolYearName;

	@ApiModelProperty(value = "分配名额")
	private Integer quotaCount;

	/**
	 * Holds the strings "0" or "1", so any comparison must use string values rather than integers.
	 */
	@ApiModelProperty(value = "是否可以申请；0：不可以申请，1：可以申请")
	private String canApply;

	@ApiModelProperty("流程表单URL")
	private String flowFormUrl;

	public void setFlowFormUrl(String flowFormUrl) {
		// The rewrite runs on every call, so the getter returns the rebuilt URL and not the raw
		// argument.
		this.flowFormUrl = FormFlowUrlRebuidUtil.INSTANCE.rebuidFlowUrl(flowFormUrl);
	}

}
