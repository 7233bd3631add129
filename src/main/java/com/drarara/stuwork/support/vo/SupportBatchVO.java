/*
 * Extends the SupportBatch entity with the data used to list and filter batches: nested item,
 * subsidy item, approval-time and tuition-level lists, a pending-approval count, and query inputs
 * such as the current user id and the system time. Lombok generates the accessors, and equality
 * includes the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.dto.BatchApproveTimeDTO;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Date;
import java.util.List;

/**
 * 社会资助批次 VO实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SocialBatchVO对象", description = "社会资助批次")
public class SupportBatchVO extends SupportBatch {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "批次项目名称")
	private String itemNames;

	@ApiModelProperty(value = "批次项目列表")
	private List<SupportBatchItemVO> itemList;

	/**
	 * This is a primitive int, so it reads 0 rather than null when it is never set.
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

	@ApiModelProperty(value = "助学金批次包含的助学金项目信息")
	private List<SubsidyItemVO> subsidyItemVOS;

	@ApiModelProperty(value = "获取助学金批次时当前登录的用户ID")
	private String subsidyUserRoleId;

	@ApiModelProperty(value = "系统时间，目前用于过滤助学金批次")
	private Date nowDateParam;

	/**
	 * This is a boxed Boolean, so unlike approveCount it can be null as well as true or false.
	 */
	@ApiModelProperty(value = "批次项目列表")
	private Boolean isInTime;

	@ApiModelProperty(value = "各项目审核节点审批时间")
	private List<BatchApproveTimeDTO> batchApproveTimeDTOList;

	@ApiModelProperty(value = "学费减免批次等级设置列表")
	private List<TuitionBatchLevel> tuitionBatchLevelList;

	@ApiModelProperty(value = "等级金额类型-学费减免")
	private String levelAmountType;

	@ApiModelProperty(value = "是否可以修改等级")
	private String isEditLevel;

}
