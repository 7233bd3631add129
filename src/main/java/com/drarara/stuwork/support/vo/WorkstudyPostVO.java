/*
 * Carries a work-study post to and from the API. It extends the post entity with display names
 * (department, post type, wage method, state, school year, campus), query inputs such as a
 * quick-search key and a department array, and per-student flags for whether the post was applied
 * for or audited. Lombok generates accessors, and its equals/hashCode also compare the entity's
 * inherited fields. Annual audit records nest as a list of audit view objects. The Long postId is
 * written to JSON as a string.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.support.entity.WorkstudyPost;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 岗位表 实体类
 *
 */
@Data
@ApiModel(value = "WorkstudyPostVO对象", description = "岗位表")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyPostVO extends WorkstudyPost {
	/**
	 * The serialization version stays constant. Because callSuper is true, two views with equal
	 * own fields still differ when their inherited post fields differ. Writing postId as a string
	 * keeps large 64-bit ids exact in JavaScript clients, whose numbers lose precision beyond
	 * 2^53.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "查询")
	private String queryKey;
	/**
	 * 用人单位数组
	 */
	@ApiModelProperty(value = "用人单位数组")
	private String[] postDeptArray;
	/**岗位用人单位名称*/
	@ApiModelProperty(value = "用人单位")
	private String postDeptName;
	/**
	 * 岗位类别名称
	 */
	@ApiModelProperty(value = "岗位类别")
	private String postTypeName;
	/**
	 * 工资计算方式名称
	 */
	@ApiModelProperty(value = "工资计算方式")
	private String wagesTypeName;
	/**
	 * 岗位状态名称
	 */
	@ApiModelProperty(value = "岗位状态")
	private String postStateName;
	/**
	 * 学年名称
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYearName;
	/**
	 * 岗位全称
	 */
	@ApiModelProperty(value = "全称")
	private String deptPostName;
	/**
	 * 部门名称（用人单位）
	 */
	@ApiModelProperty(value = "用人单位")
	private String deptName;
	/**
	 * 岗位审核记录
	 */
	@ApiModelProperty(value = "年度审核记录")
	private List<WorkstudyAuditVO> auditList;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 是否已申请
	 */
	@ApiModelProperty(value = "是否已申请")
	private String isApply;
	/**
	 * 是否已年度审核
	 */
	@ApiModelProperty(value = "是否已年度审核")
	private String isAudit;
	/**
	 * 岗位主键
	 */
	@ApiModelProperty(value = "岗位主键")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long postId;
	/**
	 * 校区
	 */
	@ApiModelProperty(value = "校区")
	private String campusName;
	/**
	 * 是否用工部门面试
	 */
	@ApiModelProperty(value = "是否用工部门面试")
	private String isWorkDepartment;
	/**
	 * 岗位审核人工号
	 */
	@ApiModelProperty(value = "岗位审核人工号")
	private String account;
	/**
	 * 学生ID参数
	 */
	@ApiModelProperty(value = "学生ID参数")
	private Long studentId;
}
