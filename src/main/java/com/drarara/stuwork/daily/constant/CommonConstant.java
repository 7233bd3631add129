/*
 * Shared string codes for yes/no flags, data sources and approval states. "1" and "0" each appear
 * under several constants, so what a value means depends on which constant the caller compares it
 * with.
 */
package com.drarara.stuwork.daily.constant;

public interface CommonConstant {

    /**
     * 是
     */
    String IS_YES = "1";

    /**
     * 否
     */
    String IS_NO = "0";



    /**
     * 数据来源 流程：01
     */
    String DATE_SOURCES_FLOW = "01";

    /**
     * 数据来源 表单：04
     */
    String DATE_SOURCES_FORM = "04";

    /**
     * 流程审批状态 11
     */
    String FLOW_APPROVAL_STATUS_11 = "11";

    /**
     * 简易流程审批状态 2
     */
    String SIMPLE_FLOW_APPROVAL_STATUS_2 = "2";

    /**
     * 简易流程审批状态 1
     */
    String SIMPLE_FLOW_APPROVAL_STATUS_1 = "1";

    /**
     * 审批退回 0
     */
    String SIMPLE_FLOW_LEVEL_IS_BACK = "0";


}
