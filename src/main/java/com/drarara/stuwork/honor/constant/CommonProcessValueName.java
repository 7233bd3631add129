package com.drarara.stuwork.honor.constant;

/**
 * @Description 公共流程回去流程json 字段
 */
public interface CommonProcessValueName {
	/**
	 * 流程任务id
	 */
	String VALUE_NAME_TASK_ID = "taskId";
	/**
	 * 流程任务名称
	 */
	String VALUE_NAME_TASK_NAME = "taskName";
	/**
	 * 用于获取退回节点名称 方法的传值
	 */
	String VALUE_NAME_FID = "fid";
	/**
	 * 流程ffid (业务固定id)
	 */
	String VALUE_NAME_FFID = "ffid";
	/**
	 * json 中 data节点
	 */
	String VALUE_NAME_DATA = "data";
	/**
	 * json 中 line 节点
	 */
	String VALUE_NAME_LINE = "line";
	/**
	 * json 中 id 节点
	 */
	String VALUE_NAME_ID = "id";
	/**
	 * json 中 nextId节点
	 */
	String VALUE_NAME_NEXT_ID = "nextId";
	/**
	 * 流程实例id
	 */
	String VALUE_NAME_PROCESS_INSTANCE_ID = "processInstanceId";
}
