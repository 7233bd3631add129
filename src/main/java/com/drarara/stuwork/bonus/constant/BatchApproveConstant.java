/*
 * Gathers shared string constants for a batch approval flow: endpoint paths, approval-state and
 * handler texts, flow and form field keys, and message fragments. Interface fields are implicitly
 * public static final, so each String here is a compile-time constant copied into the classes that
 * use it, and editing a value needs those classes recompiled. Many paths end with a query
 * parameter and '=', so the value is appended directly, e.g. GET_TOKEN_URL + account.
 */
package com.drarara.stuwork.bonus.constant;

public interface BatchApproveConstant {
	// 待审核
	String NO_APPROVE = "noApprove";
	// 审核通过
	String APPROVE = "approve";
	/**
	 * Key material kept as Base64 text; as a compile-time constant it is inlined wherever used, so
	 * replacing it means rebuilding every class that reads it.
	 */
	String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
	// 获取Token
	String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";
	// 获取待办名称
	String GET_ToDoTask_URL = "v1/stuwork/process/getToDoTaskByYYID?yyid=";
	// 获取已处理任务
	String GET_MyCompleted_URL = "v1/stuwork/process/getMyCompletedByYYID?yyid=";
	// 获取审核名称
	String GET_TaskNameList_URL = "v1/stuwork/process/getTaskNameListByYYID?yyid=";
	// 获取当前审核节点
	String GET_InstanceJsonByFfid_URL = "v1/stuwork/process/getInstanceJsonByFfid?ffid=";
	// 流转条件
	String GET_PvmTransitionNodes_URL = "v1/stuwork/process/getPvmTransitionNodes?taskId=";
	// 批量流转
	String getNextApprovalForBatch_URL = "v1/stuwork/process/getNextApprovalForBatch";
	//获取待审核人员
	String getUserListInfo_URL = "v1/stuwork/process/getUserListInfo?pageIndex=PAGEINDEX&pageSize=PAGESIZE&groupId=GROUPID&keyWord=";
	//提交流转
	String completeActFormBatch_URL = "v1/stuwork/process/completeActFormBatch";
	//更新流程表单数据
	String updateInstanceBatch = "/v1/stuwork/process/updateInstanceBatch";
	String getApproveCountByYYID_URL = "v1/stuwork/process/getApproveCountByYYID?yyid=";
	String getTaskInfoForBatch_URL = "v1/stuwork/process/getTaskInfoForBatch";
	String commitActFormBatch_URL = "v1/stuwork/process/commitActFormBatch";
	//删除待办流程
	String deleteByYYIDAndAccount_URL = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";
	String completeActForm_URL = "v1/stuwork/process/completeActForm";
	String deleteByYYIDAndAccountV2_URL = "v1/stuwork/draft/deleteByYYIDAndAccountV2?yyid=";
	String commitActForm_URL = "v1/stuwork/process/commitActForm";
	/**
	 * Key names from here on are matched exactly and case-sensitively, so changing a value changes
	 * which key is matched.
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
	//审批状态
	String FLOW_HANDLER = "handler";
	/**
	 * Handler texts are Chinese literals, so any comparison against them needs the same
	 * characters, e.g. FLOW_APPROVE_PASS equals "通过".
	 */
	String FLOW_APPROVE_PASS = "通过";
	String FLOW_NOMINATE_COMMIT = "提交";
	String FLOW_PROCESS_INSTANCE_ID = "processInstanceId";
	String FLOW_APPROVE_END_PASS = "流程结束-通过";
	String FLOW_APPROVE_END_FAIL = "流程结束-不通过";
	String FLOW_FORM_SFPDDJ = "sfpddj";
	String FLOW_FORM_BWSPYJ = "bwspyj";
	String FLOW_FORM_BWSPR = "bwspr";
	String FLOW_FORM_BWSPSJ = "bwspsj";
	/**
	 * The prefixes fdy, ds, yxfzr, xsccs and xsczs each pair with the same five suffixes pddj,
	 * pdjxj, shyj, shr and shsj, giving 25 keys ending at FLOW_FORM_XSCZSSHSJ.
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
	/**
	 * BONUS_SERVICE and MESSAGE_END frame a count, e.g. BONUS_SERVICE + 3 + MESSAGE_END reads as
	 * three scholarship applications awaiting review.
	 */
	String BONUS_SERVICE = "您有";
	String MESSAGE_END = "条奖学金申请待审核，请点击奖学金－奖学金事务办理菜单审核并上报。";
	/**
	 * 测评排名
	 */
    String FLOW_FORM_CJPM = "cjpm";
	String FLOW_FORM_ZCPM = "zhcppm";
}
