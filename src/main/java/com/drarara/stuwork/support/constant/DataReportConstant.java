/*
 * String codes for the tutor type ("16") and the head-master role type ("18").
 */
package com.drarara.stuwork.support.constant;

public interface DataReportConstant {

	public static final String TUTOR_TYPE = "16";

	public static final String ROLE_HEAD_MASTER_TYPE = "18";
}
