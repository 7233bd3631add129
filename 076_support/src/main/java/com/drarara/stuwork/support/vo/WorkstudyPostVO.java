/*
 * Extends the post entity with extra data for the screen: readable names for its codes, a search
 * key, a department array, and flags showing whether a given student has applied or been audited.
 * Lombok generates accessors, and equals/hashCode also compare the entity's own fields. postId
 * goes to JSON as a string through ToStringSerializer, and a null id uses NumNullJsonSerializer.
 * auditList nests the audit view objects for the yearly reviews.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.support.entity.WorkstudyPost;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 岗位表 视图实体类
 *
 */
@Data
@ApiModel(value = "WorkstudyPostVO对象", description = "岗位表")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyPostVO extends WorkstudyPost {
	/**
	 * This field only affects Java serialization if the class is Serializable through its entity
	 * superclass. Each Long and String field here starts null, and no default is set.
	 */
	private static final long serialVersionUID = 1L;
	//查询
	@ApiModelProperty(value = "查询")
	private String queryKey;
	//用人单位
	@ApiModelProperty(value = "用人单位数组")
	private String[] postDeptArray;
	//用人单位
	@ApiModelProperty(value = "用人单位")
	private String postDeptName;
	//岗位类别名称
	@ApiModelProperty(value = "岗位类别")
	private String postTypeName;
	//工资计算方式名称
	@ApiModelProperty(value = "工资计算方式")
	private String wagesTypeName;
	//岗位状态名称
	@ApiModelProperty(value = "岗位状态")
	private String postStateName;
	//学年学期名称
	@ApiModelProperty(value = "学年")
	private String schoolYearName;
	//岗位全称
	@ApiModelProperty(value = "全称")
	private String deptPostName;
	//用人单位
	@ApiModelProperty(value = "用人单位")
	private String deptName;
	//年度审核记录
	@ApiModelProperty(value = "年度审核记录")
	private List<WorkstudyAuditVO> auditList;
	//学号
	@ApiModelProperty(value = "学号")
	private String studentNo;
	//是否已申请
	@ApiModelProperty(value = "是否已申请")
	private String isApply;
	//是否已年度审核
	@ApiModelProperty(value = "是否已年度审核")
	private String isAudit;

	//岗位主键
	@ApiModelProperty(value = "岗位主键")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long postId;
	//校区
	@ApiModelProperty(value = "校区")
	private String campusName;
	//是否用工部门面试
	@ApiModelProperty(value = "是否用工部门面试")
	private String isWorkDepartment;
	//岗位审核人工号
	@ApiModelProperty(value = "岗位审核人工号")
	private String account;
	//学生ID参数
	@ApiModelProperty(value = "学生ID参数")
	private Long studentId;
	//审核状态名称
	@ApiModelProperty(value = "审核状态名称")
	private String approveStatusName;
	//任务ID
	@ApiModelProperty(value = "任务ID")
	private String taskId;
}
