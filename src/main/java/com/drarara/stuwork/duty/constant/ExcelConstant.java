/*
 * Collects constants for Excel import. They cover how long imported data stays in Redis, string
 * status codes with their display texts, progress labels, the page size for queries, and begin and
 * end markers for an import.
 */
package com.drarara.stuwork.duty.constant;

public class ExcelConstant {

    /**导入数据存入Redis的时间,单位:s*/
    public static final long REDIS_EXCEL_TIME=60*30L;


    /**
     * The status codes are strings rather than numbers: processing is 0, fail is 1, success is 2
     * and empty upload is 3.
     */
    public static final String TYPE_STATUS_SUCCESS="2";
    public static final String TYPE_STATUS_FAIL="1";
    public static final String TYPE_STATUS_EMPTY_FAIL="3";
    public static final String TYPE_STATUS_PROCESSING="0";
    public static final String DESCRIBE_STATUS_PROCESSING="正在处理";
    public static final String DESCRIBE_STATUS_SUCCESS="上传成功";
    /**
     * The thirty minutes named in this message matches REDIS_EXCEL_TIME, which is 60*30 = 1800
     * seconds.
     */
    public static final String DESCRIBE_STATUS_FAIL="导入失败--请下载错误信息(30)分钟内有效";
    public static final String DESCRIBE_STATUS_SQL_FAIL="上传验证通过--保存数据时失败";
    public static final String DESCRIBE_STATUS_EMPTY_FAIL = "上传数据为空";
    /**
     * These are ready-made display text from 10% to 100% in steps of ten, not numeric values.
     */
    public static final String PROCESS_BAR_10="10%";
    public static final String PROCESS_BAR_20="20%";
    public static final String PROCESS_BAR_30="30%";
    public static final String PROCESS_BAR_40="40%";
    public static final String PROCESS_BAR_50="50%";
    public static final String PROCESS_BAR_60="60%";
    public static final String PROCESS_BAR_70="70%";
    public static final String PROCESS_BAR_80="80%";
    public static final String PROCESS_BAR_90="90%";
    public static final String PROCESS_BAR_100="100%";

    /**Excel导入查询每页的条数*/
    public static final int IMPORT_LIST_SIZE=1000;
    /**导入开始状态*/
    public static final int IMPORT_STATUS_BEGIN=0;
    /**导入结束状态*/
    public static final int IMPORT_STATUS_END=1;

}
