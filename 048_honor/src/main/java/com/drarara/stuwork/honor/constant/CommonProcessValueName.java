package com.drarara.stuwork.honor.constant;

/**
 * @Description: 通用流程变量名称常量
 */
public interface CommonProcessValueName {

	/**流程变量名--taskId*/
	String VALUE_NAME_TASK_ID = "taskId";
	/**流程变量名--taskName*/
	String VALUE_NAME_TASK_NAME = "taskName";
	/**流程变量名--fid*/
	String VALUE_NAME_FID = "fid";


}
