/*
 * Collects string constants for batch approval: relative request paths for a remote process
 * service, key names for flow data and form fields, and Chinese result labels. As interface fields
 * they are implicitly public static final, so callers reference them by name, and nothing here
 * holds state or logic.
 */
package com.drarara.stuwork.bonus.constant;

public interface BatchApproveConstant {
    String NO_APPROVE = "noApprove";
    String APPROVE = "approve";
    String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
    /**
     * Paths ending in '=' get their query value by plain string concatenation, e.g. GET_TOKEN_URL
     * + account.
     */
    String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";
    String GET_ToDoTask_URL = "v1/process/getToDoTaskByYYID?yyid=";
    String GET_MyCompleted_URL = "v1/process/getMyCompletedByYYID?yyid=";
    String GET_TaskNameList_URL = "v1/process/getTaskNameListByYYID?yyid=";
    String GET_InstanceJsonByFfid_URL = "v1/process/getInstanceJsonByFfid?ffid=";
    String GET_PvmTransitionNodes_URL = "v1/process/getPvmTransitionNodes?taskId=";
    String getNextApprovalForBatch_URL = "v1/process/getNextApprovalForBatch";
    /**
     * PAGEINDEX, PAGESIZE and GROUPID are literal placeholders that must be replaced before use,
     * while the keyword is appended after the final '='.
     */
    String getUserListInfo_URL = "v1/process/getUserListInfo?pageIndex=PAGEINDEX&pageSize=PAGESIZE&groupId=GROUPID&keyWord=";
    String completeActFormBatch_URL = "v1/process/completeActFormBatch";
    String updateInstanceBatch = "/v1/process/updateInstanceBatch";
    String getApproveCountByYYID_URL = "v1/process/getApproveCountByYYID?yyid=";
    String getTaskInfoForBatch_URL = "v1/process/getTaskInfoForBatch";
    String commitActFormBatch_URL = "v1/process/commitActFormBatch";
    String deleteByYYIDAndAccount_URL = "v1/draft/deleteByYYIDAndAccount?yyid=";

    /**
     * Plain key strings; changing a value changes the key read or written by every user of the
     * constant.
     */
    String FLOW_TASK_ID = "taskId";
    String FLOW_LINE = "line";
    String FLOW_ID = "id";
    String FLOW_NEXT_ID = "nextId";
    String FLOW_FORM_FFID = "ffid";
    String FLOW_FORM_FID = "fid";
    String FLOW_TASK_NAME = "taskName";
    String FLOW_INSTANCE_LIST = "instanceList";
    String FLOW_YYID = "yyid";
    String FLOW_HANDLER = "handler";
    /**
     * These labels are Chinese text rather than codes, so any match against them depends on the
     * exact characters.
     */
    String FLOW_APPROVE_PASS = "通过";
    String FLOW_NOMINATE_COMMIT = "提交";
    String FLOW_PROCESS_INSTANCE_ID = "processInstanceId";
    String FLOW_APPROVE_END_PASS = "流程结束-通过";
    String FLOW_APPROVE_END_FAIL = "流程结束-不通过";
    String FLOW_FORM_SFPDDJ = "sfpddj";

    /**
     * Five groups of keys follow, each a prefix followed by the same five suffixes: pddj, pdjxj,
     * shyj, shr and shsj.
     */
    String FLOW_FORM_FDYPDDJ = "fdypddj";
    String FLOW_FORM_FDYPDJXJ = "fdypdjxj";
    String FLOW_FORM_FDYSHYJ = "fdyshyj";
    String FLOW_FORM_FDYSHR = "fdyshr";
    String FLOW_FORM_FDYSHSJ = "fdyshsj";
    String FLOW_FORM_DSPDDJ = "dspddj";
    String FLOW_FORM_DSPDJXJ = "dspdjxj";
    String FLOW_FORM_DSSHYJ = "dsshyj";
    String FLOW_FORM_DSSHR = "dsshr";
    String FLOW_FORM_DSSHSJ = "dsshsj";
    String FLOW_FORM_YXFZRPDDJ = "yxfzrpddj";
    String FLOW_FORM_YXFZRPDJXJ = "yxfzrpdjxj";
    String FLOW_FORM_YXFZRSHYJ = "yxfzrshyj";
    String FLOW_FORM_YXFZRSHR = "yxfzrshr";
    String FLOW_FORM_YXFZRSHSJ = "yxfzrshsj";
    String FLOW_FORM_XSCCSPDDJ = "xsccspddj";
    String FLOW_FORM_XSCCSPDJXJ = "xsccspdjxj";
    String FLOW_FORM_XSCCSSHYJ = "xsccsshyj";
    String FLOW_FORM_XSCCSSHR = "xsccsshr";
    String FLOW_FORM_XSCCSSHSJ = "xsccsshsj";
    String FLOW_FORM_XSCZSPDDJ = "xsczspddj";
    String FLOW_FORM_XSCZSPDJXJ = "xsczspdjxj";
    String FLOW_FORM_XSCZSSHYJ = "xsczsshyj";
    String FLOW_FORM_XSCZSSHR = "xsczsshr";
    String FLOW_FORM_XSCZSSHSJ = "xsczsshsj";
    String FLOW_DEFAULT_TASK_ID = "fb410cd6b1004273b067b6e454e303ea";

}
