/*
 * Extends the economic quantization entity with search, department-scope, batch and
 * approval-workflow fields. Lombok generates accessors, and its equality covers these fields plus
 * the inherited ones.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.entity.SupportBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 学生家庭经济情况量化测评指标视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EconomicsQuantizationVO对象", description = "学生家庭经济情况量化测评指标")
public class EconomicsQuantizationVO extends EconomicsQuantization {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "关键字(选人)")
	private String keyWord;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "院系ID")
	private Long deptId;

	@ApiModelProperty(value = "院系及下级院系ID")
	private List<Long> deptIds;

	@ApiModelProperty(value = "困难等级名称")
	private String povertyLevelName;

	@ApiModelProperty(value = "批次")
	private SupportBatch supportBatch;

	@ApiModelProperty(value = "下一节点审批人")
	private String nextId;

	@ApiModelProperty(value = "流程ID列表")
	private List<String> flowIdList;

	/**
	 * Plain text, and its label names noApprove and approve as the values.
	 */
	@ApiModelProperty(value = "页签类型(noApprove待审批/approve已审批)")
	private String tabType;

	/**
	 * A single String rather than a list, unlike flowIdList and deptIds.
	 */
	@ApiModelProperty(value = "主键集合")
	private String ids;

	@ApiModelProperty(value = "审批结果")
	private String approvalResult;

	@ApiModelProperty(value = "批量提交状态")
	private String batchSubmitStatus;

	@ApiModelProperty(value = "当前节点名称")
	private String taskName;
}
