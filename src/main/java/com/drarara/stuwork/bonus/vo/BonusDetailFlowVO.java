/*
 * Extends the inherited bonus detail view with query filters, workflow approval fields and ranking
 * figures, and Lombok generates the accessors for each of them. Because callSuper is true, equals
 * and hashCode also compare the inherited fields, so two objects with matching fields here are
 * still unequal if any parent field differs.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "BonusDetailVO对象", description = "奖学金数据管理")
public class BonusDetailFlowVO extends BonusDetailVO {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value="查询类型")
	private String tabType;
	@ApiModelProperty(value="节点名称")
	private String taskName;
	@ApiModelProperty(value="流程类型")
	private String flowType;
	/**
	 * Lists default to null rather than empty, so callers must check for null before iterating
	 * them.
	 */
	@ApiModelProperty(value="流程实例id集合")
	private List<String> processIdList;
	@ApiModelProperty(value="快捷查询关键字")
	private List<String> queryKeyList;
	@ApiModelProperty(value="审批状态关键字")
	private List<String> applyStatusList;
	@ApiModelProperty(value = "审批人数")
	private String processInstanceIds;
	@ApiModelProperty(value="流程走向id")
	private String nextId;
	@ApiModelProperty(value="审批结果")
	private String approvalResult;
	@ApiModelProperty(value="学号集合")
	private String studentNos;
	@ApiModelProperty(value="院系管理员工号")
	private String deptManager;
	/**
	 * The same yyyy-MM-dd pattern applies both when binding request parameters and when reading or
	 * writing JSON, so any time of day is dropped in either direction.
	 */
	@ApiModelProperty(value="生日")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;
	@ApiModelProperty(value = "审批人数")
	private String applyCount;
	@ApiModelProperty(value = "id集合")
	private List<Long> idList;
	@ApiModelProperty(value = "班级id集合")
	private List<Long> classIdList;
	@ApiModelProperty(value = "批量审批状态-保存用")
	private String batchSubmitStatus;
	@ApiModelProperty(value = "节点审批状态")
	private String nodeApproveStatus;
	/**
	 * Rankings and totals are boxed Integer, so null can mean no value was supplied, which is
	 * distinct from zero.
	 */
	@ApiModelProperty(value = "综合测评排名")
	private Integer evalRanking;
	@ApiModelProperty(value = "成绩排名")
	private Integer scoreRanking;
	@ApiModelProperty(value = "成绩总人数")
	private Integer total;
	@ApiModelProperty(value = "综合测评总人数")
	private Integer evalTotal;
	@ApiModelProperty(value = "联系方式")
	private String phone;
	@ApiModelProperty(value = "批量审批审核人")
	private String approveUser;
	@ApiModelProperty(value = "批量审批审批时间")
	private String approveTime;
	/**
	 * The rank ids and amounts are each held as a single String rather than a list.
	 */
	@ApiModelProperty(value = "奖学金等级ID字符串")
	private String rankIdStr;
	@ApiModelProperty(value = "奖学金金额字符串")
	private String moneyStr;
	@ApiModelProperty(value = "院系负责人审核意见-辅导员填写")
	private String deptApproveOpinionByTutor;
	@ApiModelProperty(value = "学工处审核意见-辅导员填写")
	private String stuworkApproveOpinionByTutor;
	@ApiModelProperty(value = "是否可以审批")
	private String isEnableApproveSave;
	@ApiModelProperty(value = "是否可以上报")
	private String isEnableApproveSubmit;
}
