/*
 * Holds the workflow process instance id and task id for a bonus application, together with its
 * fid and ffid values.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

/**
 * 奖学金申请的流程实例（流程实例ID、任务ID、表单ID）
 */
@Data
public class BonusFlowInstanceVO {
	private String processInstanceId;
	private String taskId;
	private String fid;
	private String ffid;
}
