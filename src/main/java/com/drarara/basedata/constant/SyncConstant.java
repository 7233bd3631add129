package com.drarara.basedata.constant;

/**
 * 数据同步状态
 */
public interface SyncConstant {

	/**
	 * 未同步
	 */
	String SYNC_STATUS_UNSYNC = "0";
	/**
	 * 已同步
	 */
	String SYNC_STATUS_ALREADY = "1";
	/**
	 * 同步失败
	 */
	String SYNC_STATUS_FAIL = "2";
}
