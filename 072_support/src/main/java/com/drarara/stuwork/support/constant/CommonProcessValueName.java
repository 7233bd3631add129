/*
 * String keys for task id, task name, fid and ffid, the same literals
 * SubsidyProcessExamineFormColumnName uses.
 */
package com.drarara.stuwork.support.constant;

public interface CommonProcessValueName {

	public static final String VALUE_NAME_TASK_ID = "taskId";

	public static final String VALUE_NAME_TASK_NAME = "taskName";

	public static final String VALUE_NAME_FID = "fid";

	public static final String VALUE_NAME_FFID = "ffid";
}
