/*
 * Extends the batch entity with query inputs and display data: a quick-search key, item names,
 * item lists, a pending-approval count, a user ID and current time used to filter batches, and an
 * in-time flag.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SocialBatchVO对象", description = "社会资助批次")
public class SupportBatchVO extends SupportBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty("批次项目名称")
	private String itemNames;

	@ApiModelProperty("批次项目列表")
	private List<SupportBatchItemVO> itemList;

	/**
	 * Primitive int, so it reads 0 rather than null when never set.
	 */
	@ApiModelProperty("待审批人数")
	private int approveCount;

	@ApiModelProperty("助学金批次包含的助学金项目信息")
	private List<SubsidyItemVO> subsidyItemVOS;

	@ApiModelProperty("获取助学金批次时当前登录的用户ID")
	private String subsidyUserRoleId;

	@ApiModelProperty("系统时间，目前用于过滤助学金批次")
	private Date nowDateParam;

	/**
	 * Boolean wrapper, so it stays null until set, unlike approveCount.
	 */
	@ApiModelProperty("批次项目列表")
	private Boolean isInTime;

}
