/*
 * Extends the honor record with the extra fields used when listing, filtering and batch-approving
 * honor applications in an approval workflow, so one object carries both the stored record and the
 * request or display data around it. Lombok's Data annotation generates the getters, setters,
 * toString, equals and hashCode. Because callSuper is true, two instances are equal only when the
 * inherited HonorDetail fields match as well as the fields declared here. Swagger reads the
 * ApiModelProperty labels to describe each field in the generated API docs. Several identifier
 * sets come in different shapes: ids and processInstanceIds are single strings, while flowIdList
 * and approvalStatusList are lists. How those strings are split is decided by the code that reads
 * them. The date bounds flowStartTime and flowEndTime are also kept as strings, so nothing here
 * checks their format or their order.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * HonorDetail流程中查询的扩展VO实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorDetailFlowVO对象", description = "荣誉批量审批")
public class HonorDetailFlowVO extends HonorDetail {
	/**
	 * Fixing the serialization version stops Java from computing a default from the class shape.
	 * That default changes whenever a field is added or removed, and Java serialization compares
	 * this value when it reads a stored or transmitted object back. A mismatch there raises
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String grade;
	/**
	 * 主键集合
	 */
	@ApiModelProperty(value = "主键集合")
	private String ids;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 审批角色
	 */
	@ApiModelProperty(value = "审批角色")
	private String applyRole;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生id")
	private String studentId;
	/**
	 * 是否显示审批按钮
	 */
	@ApiModelProperty(value = "是否显示审批按钮")
	private String isShowApprove;
	/**
	 * 荣誉级别
	 */
	@ApiModelProperty(value = "荣誉级别")
	private String levelName;
	/**
	 * 荣誉名称
	 */
	@ApiModelProperty(value = "荣誉名称")
	private String honorName;
	/**
	 * 荣誉类型
	 */
	@ApiModelProperty(value = "荣誉类型")
	private String honorType;
	/**
	 * 查询类型
	 */
	@ApiModelProperty(value = "查询类型")
	private String tabType;
	/**
	 * 流程实例id集合
	 */
	@ApiModelProperty(value = "流程实例id集合")
	private List<String> flowIdList;
	/**
	 * 节点名称
	 */
	@ApiModelProperty(value = "节点名称")
	private String taskName;
	/**
	 * 流程走向id
	 */
	@ApiModelProperty(value = "流程走向id")
	private String nextId;
	/**
	 * 批量审批状态 (提交用)
	 */
	@ApiModelProperty(value = "批量审批状态(提交用)")
	private String batchSubmitStatus;
	/**
	 * 审批结果
	 */
	@ApiModelProperty(value = "审批结果")
	private String approvalResult;
	/**
	 * 审批流程ID
	 */
	@ApiModelProperty(value = "审批流程ID")
	private String processInstanceIds;
	/**
	 * 审批人数
	 */
	@ApiModelProperty(value = "审批人数")
	private String applyCount;
	/**
	 * 快捷查询
	 */
	@ApiModelProperty(value = "快捷查询")
	private String queryKey;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private List<String> approvalStatusList;
	/**
	 * 等级名称
	 */
	@ApiModelProperty(value = "等级名称")
	private String honorTypeGradeName;
	/**
	 * 流程状态(全部:'',进行中:'ING',终止:'STOP',挂起:'HANG',办结:'FINISHED')
	 */
	@ApiModelProperty(value = "流程状态(全部:'',进行中:'ING',终止:'STOP',挂起:'HANG',办结:'FINISHED')")
	private String flowStatus;
	/**
	 * 流程发起时间跨度:开始时间yyyy-mm-dd
	 */
	@ApiModelProperty(value = "流程发起时间跨度:开始时间yyyy-mm-dd")
	private String flowStartTime;
	/**
	 * 流程发起时间跨度:结束时间yyyy-mm-dd
	 */
	@ApiModelProperty(value = "流程发起时间跨度:结束时间yyyy-mm-dd")
	private String flowEndTime;
	/**
	 * 流程操作结果
	 */
	@ApiModelProperty(value = "流程操作结果")
	private String operation;
	/**
	 * 院系负责人审核意见-辅导员填写
	 */
	@ApiModelProperty(value = "院系负责人审核意见-辅导员填写")
	private String deptApproveOpinionByTutor;
	/**
	 * 学工处审核意见-辅导员填写
	 */
	@ApiModelProperty(value = "学工处审核意见-辅导员填写")
	private String stuworkApproveOpinionByTutor;
	/**
	 * 审核人，(批量审批传参用)
	 */
	@ApiModelProperty(value = "审核人，(批量审批传参用)")
	private String approveUser;
	/**
	 * 审核时间，(批量审批传参用)
	 */
	@ApiModelProperty(value = "审核时间，(批量审批传参用)")
	private String approveTime;
	/**
	 * 流程表单地址
	 */
	@ApiModelProperty(value = "流程表单地址")
	private String flowFormUrl;

	/**
	 * 荣誉等级
	 */
	@ApiModelProperty(value = "荣誉等级")
	private String honorTypeGradeStr;

	/**
	 * 表单上的荣誉名称
	 */
	@ApiModelProperty(value = "表单上的荣誉名称")
	private String flowHonorName;

}
