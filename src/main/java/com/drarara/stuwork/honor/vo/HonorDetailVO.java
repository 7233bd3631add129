/*
 * Extends the HonorDetail record with display names, query filters and approval-workflow fields,
 * so one object can carry a detail row plus everything around it. Lombok's @Data generates the
 * accessors, and equals/hashCode include the inherited HonorDetail fields as well as these. The
 * one hand-written method is setIds, which keeps the comma-separated ids string and the detailIds
 * list in step whenever ids is set through it; setting detailIds directly leaves ids unchanged.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.entity.HonorDetailTarget;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;

/**
 * 荣誉数据管理视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorDetailVO对象", description = "荣誉数据管理")
public class HonorDetailVO extends HonorDetail {
	private static final long serialVersionUID = 1L;


	/**
	 * 部门名称
	 */
	private String deptName;
	/**
	 * 专业名称
	 */
	private String majorName;
	/**
	 * 班级名称
	 */
	private String className;
	/**
	 * 年级
	 */
	private String grade;
	/**
	 * 荣誉类别
	 */
	private HonorTypeVO honorType;

	/**
	 * 关键词
	 */
	private String keyWord;
	/**
	 * 主键集合
	 */
	@ApiModelProperty(value = "主键集合", hidden = true)
	private List<String> detailIds;

	/**
	 * 逗号分隔的主键，设置时同时拆分到 detailIds
	 */
	private String ids;

	/**
	 * 性别
	 */
	private String sex;

	/**
	 * 管理部门ID和班级ID集合
	 */
	@ApiModelProperty(value = "管理部门ID和班级ID集合", hidden = true)
	private List<Long> managerDeptIdClassIdList;

	/**
	 * 审批角色
	 */
	@ApiModelProperty("审批角色")
	private String applyRole;

	/**
	 * 学生id
	 */
	@ApiModelProperty("学生id")
	private String studentId;
	/**
	 * 是否显示审批按钮
	 */
	@ApiModelProperty("是否显示审批按钮")
	private String isShowApprove;

	/**
	 * 荣誉级别
	 */
	@ApiModelProperty("荣誉级别")
	private String levelName;

	/**
	 * 集体荣誉需要传入的参数  学号集合
	 */
	@ApiModelProperty("集体荣誉需要传入的参数，学号集合")
	private String honorStudentNos;

	/**
	 * 关联的荣誉具体对象人
	 */
	@ApiModelProperty("关联的荣誉具体对象人")
	private List<HonorDetailTarget> honorDetailTargets;

	/**
	 * 学生类别
	 */
	@ApiModelProperty("学生类别")
	private String studentTypes;

	/**
	 * 培养方式
	 */
	@ApiModelProperty("培养方式")
	private String trainingModes;

	/**
	 * 培养层次
	 */
	@ApiModelProperty("培养层次")
	private String trainingLevels;

	/**
	 * 获奖级别
	 */
	@ApiModelProperty("获奖级别")
	private String honorLevel;

	/**
	 * 获奖等级
	 */
	@ApiModelProperty("获奖等级")
	private Long rankId;

	/**
	 * 状态
	 */
	@ApiModelProperty("状态")
	private String rescindStatus;

	/**
	 * 荣誉等级名称
	 */
	@ApiModelProperty("荣誉等级名称")
	private String honorTypeGradeName;

	/**
	 * 荣誉名称
	 */
	@ApiModelProperty("荣誉名称")
	private String honorName;

	/**
	 * 荣誉类型
	 */
	@ApiModelProperty("荣誉类型")
	private String honorTypeS;

	/**
	 * 查询类型
	 */
	@ApiModelProperty("查询类型")
	private String tabType;

	/**
	 * 流程实例id集合
	 */
	@ApiModelProperty("流程实例id集合")
	private List<String> flowIdList;

	/** 节点名称 */
	@ApiModelProperty(value = "节点名称")
	private String taskName;

	/** 流程走向id */
	@ApiModelProperty(value = "流程走向id")
	private String nextId;

	/** 批量审批状态(提交用) */
	@ApiModelProperty(value = "批量审批状态(提交用)")
	private String batchSubmitStatus;

	/** 审批结果 */
	@ApiModelProperty(value = "审批结果")
	private String approvalResult;

	/** 审批流程ID */
	@ApiModelProperty(value = "审批流程ID")
	private String processInstanceIds;

	/** 审批人数 */
	@ApiModelProperty(value = "审批人数")
	private String applyCount;

	/** 学生类别 */
	@ApiModelProperty(value = "学生类别")
	private String studentTypeName;

	/** 培养层次 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevelName;

	/** 培养方式 */
	@ApiModelProperty(value = "培养方式")
	private String trainingModeName;

	/** 用户角色ID */
	@ApiModelProperty(value = "用户角色ID", hidden = true)
	private String userRoleId;

	/**
	 * 设立单位
	 */
	@ApiModelProperty("设立单位")
	private String unit;

	/**
	 * 是否为管理员
	 */
	@ApiModelProperty("是否为管理员")
	private Integer isAdmin;

	/**
	 * 获奖等级
	 */
	@ApiModelProperty("获奖等级")
	private HonorTypeGrade honorTypeGradeDetail;
	/**
	 * 撤销操作人
	 */
	@ApiModelProperty("撤销操作人")
	private String rescindUserName;
	/**
	 * From here to the end, fields carry only a Swagger description and follow the same generated
	 * getter and setter pattern as the rest.
	 */
	@ApiModelProperty("批次名称")
	private String batchName;

	@ApiModelProperty("流程ffid字段")
	private String ffid;

	/**
	 * Approval status is held as free text; nothing in this class limits which values it may take.
	 */
	@ApiModelProperty("审核状态")
	private String approvalStatus;




	/**
	 * Because this setter is written by hand, Lombok does not generate one for ids, so any binding
	 * that sets ids goes through this logic.
	 */
	public void setIds(String ids) {
		// The raw string is always stored, even when blank, so getIds returns exactly what was
		// passed in.
		this.ids = ids;
		// A null, empty or whitespace-only value skips the split, which leaves any earlier
		// detailIds list in place rather than clearing it.
		if (StringUtil.isNotBlank(ids)){
			// Splits on commas, so "12,34" yields detailIds ["12","34"]; a value with no comma
			// such as "12" yields a single-element list.
			this.setDetailIds(Func.toStrList(",",ids));
		}
	}

}
