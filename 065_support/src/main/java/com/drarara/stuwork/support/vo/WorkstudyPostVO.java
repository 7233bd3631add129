/*
 * Carries a job post, extending the post entity with display names, an employer array, nested
 * audit records and apply and audit flags. Lombok generates the accessors and equality, and
 * equality includes the entity fields.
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

@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyPostVO对象", description = "岗位表")
public class WorkstudyPostVO extends WorkstudyPost{

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "查询")
	private String queryKey;

	/**
	 * Lombok's equals and hashCode compare this array by its contents, not by reference.
	 */
	@ApiModelProperty(value = "用人单位数组")
	private String[] postDeptArray;

	@ApiModelProperty(value = "用人单位")
	private String postDeptName;

	@ApiModelProperty(value = "岗位类别")
	private String postTypeName;

	@ApiModelProperty(value = "工资计算方式")
	private String wagesTypeName;

	@ApiModelProperty(value = "岗位状态")
	private String postStateName;

	@ApiModelProperty(value = "学年")
	private String schoolYearName;

	/**
	 * postDeptName, postDeptStr and deptName share one label but are separate fields. Setting one
	 * leaves the others unchanged.
	 */
	@ApiModelProperty(value = "用人单位")
	private String postDeptStr;

	@ApiModelProperty(value = "全称")
	private String deptPostName;

	@ApiModelProperty(value = "用人单位")
	private String deptName;

	/**
	 * Serializes as a JSON array of WorkstudyAuditVO objects and stays null until something sets
	 * it.
	 */
	@ApiModelProperty(value = "年度审核记录")
	private List<WorkstudyAuditVO> auditList;

	@ApiModelProperty(value = "单位id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	/**
	 * isApply and isAudit are Strings rather than booleans, so Lombok names the accessors
	 * getIsApply and setIsApply. The JSON property names therefore stay isApply and isAudit.
	 */
	@ApiModelProperty(value = "是否已申请")
	private String isApply;

	@ApiModelProperty(value = "是否已年度审核")
	private String isAudit;

	@ApiModelProperty(value = "岗位主键")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long postId;

}
