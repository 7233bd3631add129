/*
 * Plain Lombok holder pairing a process instance and task with the fid and ffid strings.
 */
package com.drarara.stuwork.honor.vo;

import lombok.Data;

/**
 * 流程实例与任务、表单的对应关系
 */
@Data
public class HonorFlowInstanceVO {
	private String processInstanceId;
	private String taskId;
	private String taskName;
	private String fid;
	private String ffid;
}
