/*
 * Maps each row of the STUWORK_WORKSTUDY_AUDIT table, a yearly record of a change to a post's
 * headcount, to one object, with fields bound to columns by @TableField. Lombok @Data supplies the
 * accessors, and equals and hashCode include the BasicEntity fields. Times use LocalDateTime,
 * unlike the Date fields in the interview entity.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
* WorkstudyAudit实体类
*
 */
@Data
@TableName("STUWORK_WORKSTUDY_AUDIT")
@ApiModel(value = "WorkstudyAudit对象", description = "年度审核记录")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyAudit extends BasicEntity {

	/**
	 * The counts below are separate columns: nothing here derives newNumber from oldNumber and
	 * changeNumber, so callers keep them consistent (for example old 5, change 2, new 7).
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 岗位ID
	*/
		@ApiModelProperty(value = "岗位ID")
		@TableField(value = "POST_ID")
		private Long postId;
	/**
	* 变动类型
	*/
		@ApiModelProperty(value = "变动类型")
		@TableField(value = "CHANGE_TYPE")
		private String changeType;
	/**
	* 变动人数
	*/
		@ApiModelProperty(value = "变动人数")
		@TableField(value = "CHANGE_NUMBER")
		private Integer changeNumber;
	/**
	* 学年
	*/
		@ApiModelProperty(value = "学年")
		@TableField(value = "SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 原人数
	*/
		@ApiModelProperty(value = "原人数")
		@TableField(value = "OLD_NUMBER")
		private Integer oldNumber;
	/**
	* 变动后人数
	*/
		@ApiModelProperty(value = "变动后人数")
		@TableField(value = "NEW_NUMBER")
		private Integer newNumber;
	/**
	* 申请时间
	*/
		@ApiModelProperty(value = "申请时间")
		@TableField(value = "APPLY_TIME")
		private LocalDateTime applyTime;
	/**
	* 审核通过时间
	*/
		@ApiModelProperty(value = "审核通过时间")
		@TableField(value = "APPLICATION_TIME")
		private LocalDateTime applicationTime;
	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField(value = "TENANT_ID")
		private String tenantId;
	/**
	* 流程ID
	*/
		@ApiModelProperty(value = "流程ID")
		@TableField(value = "FLOW_ID")
		private String flowId;

		/**
		 * Both statuses are free strings, and ffid is its own FFID column, kept apart from flowId
		 * even though both carry the same Swagger label.
		 */
		@ApiModelProperty(value = "审核状态")
		@TableField(value = "APPROVAL_STATUS")
		private String approvalStatus;
	/**
	* 流程ID
	*/
		@ApiModelProperty(value = "流程ID")
		@TableField(value = "FFID")
		private String ffid;

}
