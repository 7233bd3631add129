/*
 * Maps one row of STUWORK_WORKSTUDY_DEPT, which marks a department as an employing unit for a
 * tenant and records its principal's user id and phone. The department name and principal name are
 * not columns, so they stay unset on loaded rows unless some caller fills them.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Only the principal id and phone carry ApiModelProperty, so only those two are described in the
 * generated API model.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_DEPT")
@ApiModel(value = "WorkstudyDept对象", description = "用工部门")
public class WorkstudyDept extends BasicEntity {

	/**
	 * Fixed at 1, so field changes do not alter the serial version.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * 租户ID
     */
		@TableField("TENANT_ID")
    private String tenantId;
    /**
     * 部门ID
     */
		@TableField("DEPT_ID")
    private Long deptId;
    /**
     * 部门名称
     */
		@TableField(exist = false)
		private String deptName;
    /**
     * 负责人id
     */
		@ApiModelProperty(value = "负责人id")
		@TableField("PRINCIPAL_USER_ID")
		private Long principalUserId;
    /**
     * 负责人名称
     */
		@TableField(exist = false)
		private String principalUserName;
    /**
     * 负责人电话
     */
		@ApiModelProperty(value = "负责人电话")
		@TableField("PRINCIPAL_PHONE")
		private String principalPhone;

}
