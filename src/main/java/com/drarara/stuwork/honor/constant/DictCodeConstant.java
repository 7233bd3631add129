package com.drarara.stuwork.honor.constant;

/**
 * 流程模块
 */
public interface DictCodeConstant {
	/**
	 * 批量审核状态
	 */
	String PROCESS_BATCH_APPROVE_STATUS_CODE = "batch_approve_status";
}
