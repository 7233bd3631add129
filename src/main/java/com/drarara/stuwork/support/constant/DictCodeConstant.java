/*
 * Names the dictionary code that lists batch approval status values.
 */
package com.drarara.stuwork.support.constant;

public interface DictCodeConstant {

	public static final String PROCESS_BATCH_APPROVE_STATUS_CODE = "batch_approve_status";
}
