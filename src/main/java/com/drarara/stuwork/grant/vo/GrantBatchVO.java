/*
 * Carries a grant batch between the web layer and the service. On top of the inherited GrantBatch
 * fields it adds query filters, hidden server-side criteria and a computed count of students
 * actually paid.
 */
package com.drarara.stuwork.grant.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.grant.entity.GrantBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 发放批次VO
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "GrantBatchVO对象", description = "发放批次")
public class GrantBatchVO extends GrantBatch {
	private static final long serialVersionUID = 1L;

	@JsonIgnore
	@ApiModelProperty(value = "学生ID集合", hidden = true)
	private List<Long> studentIdList;

	@ApiModelProperty(value = "关键字")
	private String keyword;

	@ApiModelProperty(value = "生成时间开始-查询条件")
	private String createTimeStart;

	@ApiModelProperty(value = "生成时间结束-查询条件")
	private String createTimeEnd;

	@JsonIgnore
	@ApiModelProperty(value = "管理角色-查询使用",hidden = true)
	private String adminRoleId;

	@JsonIgnore
	@ApiModelProperty(value = "是否查询树",hidden = true)
	private Integer isSelectTree;

	/**
	 * Sent as a JSON string, so 12 becomes "12".
	 */
	@ApiModelProperty(value = "实发学生人数")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer actualStudentNumber;

	/**
	 * Replaces the Lombok-generated string and lists only the fields declared here, so no
	 * inherited GrantBatch value appears in logs.
	 */
	@Override
	public String toString() {
		return "GrantBatchVO(studentIdList=" + this.getStudentIdList() + ", keyword=" + this.getKeyword() + ", createTimeStart=" + this.getCreateTimeStart() + ", createTimeEnd=" + this.getCreateTimeEnd() + ", adminRoleId=" + this.getAdminRoleId() + ", isSelectTree=" + this.getIsSelectTree() + ", actualStudentNumber=" + this.getActualStudentNumber() + ")";
	}
}
