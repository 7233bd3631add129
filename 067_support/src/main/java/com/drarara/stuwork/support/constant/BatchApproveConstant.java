/*
 * Shared string constants for batch approval: business-type keys, dictionary status values, role
 * labels, relative paths on a remote process service, and the names of the two end states.
 * Interface fields are implicitly public static final, so callers use them as compile-time
 * constants.
 */
package com.drarara.stuwork.support.constant;

public interface BatchApproveConstant {

	String ALLOWANCE_APPLY = "stuwork_allowance_apply";
	String FARE_APPLY = "stuwork_fare_apply";
	String ALLOWANCE_NOMINATE = "stuwork_allowance_nominate";
	String SUBSIDY_APPLY = "subsidy_student_apply";
	String BATCH_CATEGORY_POVERTY = "batch_category_poverty";
	String STUWORK_POVERTY_APPLY = "stuwork_poverty_apply";
	String STUWORK_QUANTIZATION_APPLY = "stuwork_quantization_apply";

	//字典未审核
	String NO_APPROVE = "noApprove";
	//字典审核通过
	String APPROVE = "approve";
	String TUTOR_NAME = "辅导员";
	String DEPT_MANAGER_NAME = "院系";
	String STUDENT_WORKER_NAME = "学工处";

	//RSA公钥
	String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";

	/**
	 * These paths are relative, with no host or leading slash, so they must be joined to a base
	 * address. Those ending in '=' take the query value appended directly, e.g. GET_TOKEN_URL +
	 * account.
	 */
	String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";

	String GET_ToDoTask_URL = "v1/stuwork/process/getToDoTaskByYYID?yyid=";

	String GET_MyCompleted_URL = "v1/stuwork/process/getMyCompletedByYYID?yyid=";

	String GET_TaskNameList_URL = "v1/stuwork/process/getTaskNameListByYYID?yyid=";

	String GET_InstanceJsonByFfid_URL = "v1/stuwork/process/getInstanceJsonByFfid?ffid=";

	String GET_PvmTransitionNodes_URL = "v1/stuwork/process/getPvmTransitionNodes?taskId=";

	String getNextApprovalForBatch_URL = "v1/stuwork/process/getNextApprovalForBatch";

	/**
	 * Page 1 and size 20 are fixed in the text, GROUPID appears as a literal token rather than a
	 * value, and only keyWord is left open at the end.
	 */
	String getUserListInfo_URL = "v1/stuwork/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";

	String completeActFormBatch_URL = "v1/stuwork/process/completeActFormBatch";

	String updateInstanceBatch = "v1/stuwork/process/updateInstanceBatch";

	String getApproveCountByYYID_URL = "v1/stuwork/process/getApproveCountByYYID?yyid=";

	String getTaskInfoForBatch_URL = "v1/stuwork/process/getTaskInfoForBatch";

	String commitActFormBatch_URL = "v1/stuwork/process/commitActFormBatch";

	String deleteDraft_URL		  = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";

	/**
	 * Both end-state names share the prefix 流程结束- and differ only in the suffix, so matching on
	 * the prefix alone cannot tell pass from fail.
	 */
	String TASK_NAME_NO_PASS = "流程结束-不通过";

	String TASK_NAME_PASS = "流程结束-通过";
}
