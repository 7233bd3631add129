/*
 * Collects the constants used by batch approval. These are the business kind identifiers, role
 * labels, and relative paths of remote process and draft endpoints. The file also holds reminder
 * message fragments, each made of a prefix, a count and a suffix. Paths ending in "=" expect one
 * value appended directly, for example GET_ToDoTask_URL plus a yyid. Paths without a trailing "="
 * carry no appended query value.
 */
package com.drarara.stuwork.support.constant;

public interface BatchApproveConstant {

	/**
	 * Identifiers of the business kinds that go through batch approval: allowance, fare,
	 * nomination, subsidy and poverty applications.
	 */
	public static final String ALLOWANCE_APPLY = "stuwork_allowance_apply";

	public static final String FARE_APPLY = "stuwork_fare_apply";

	public static final String ALLOWANCE_NOMINATE = "stuwork_allowance_nominate";

	public static final String SUBSIDY_APPLY = "subsidy_student_apply";

	public static final String BATCH_CATEGORY_POVERTY = "batch_category_poverty";

	public static final String STUWORK_POVERTY_APPLY = "stuwork_poverty_apply";

	public static final String NO_APPROVE = "noApprove";

	public static final String APPROVE = "approve";

	/**
	 * Role labels in Chinese: tutor, department, and student work office.
	 */
	public static final String TUTOR_NAME = "辅导员";

	public static final String DEPT_MANAGER_NAME = "院系";

	public static final String STUDENT_WORKER_NAME = "学工处";

	public static final String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";

	/**
	 * GET_TOKEN_URL ends in account=, so the account name is concatenated onto it.
	 */
	public static final String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";

	public static final String GET_ToDoTask_URL = "v1/stuwork/process/getToDoTaskByYYID?yyid=";

	public static final String GET_MyCompleted_URL = "v1/stuwork/process/getMyCompletedByYYID?yyid=";

	public static final String GET_TaskNameList_URL = "v1/stuwork/process/getTaskNameListByYYID?yyid=";

	public static final String GET_InstanceJsonByFfid_URL = "v1/stuwork/process/getInstanceJsonByFfid?ffid=";

	public static final String GET_PvmTransitionNodes_URL = "v1/stuwork/process/getPvmTransitionNodes?taskId=";

	public static final String getNextApprovalForBatch_URL = "v1/stuwork/process/getNextApprovalForBatch";

	/**
	 * Paging is fixed at page 1 with 20 rows, and the literal text GROUPID stands in the group
	 * parameter. The path ends with an open keyWord= parameter.
	 */
	public static final String getUserListInfo_URL = "v1/stuwork/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";

	public static final String completeActFormBatch_URL = "v1/stuwork/process/completeActFormBatch";

	public static final String updateInstanceBatch = "/v1/stuwork/process/updateInstanceBatch";

	public static final String getApproveCountByYYID_URL = "v1/stuwork/process/getApproveCountByYYID?yyid=";

	public static final String getTaskInfoForBatch_URL = "v1/stuwork/process/getTaskInfoForBatch";

	public static final String commitActFormBatch_URL = "v1/stuwork/process/commitActFormBatch";

	public static final String deleteDraft_URL = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";

	public static final String completeActForm_URL = "v1/stuwork/process/completeActForm";

	public static final String deleteByYYIDAndAccountV2_URL = "v1/stuwork/draft/deleteByYYIDAndAccountV2?yyid=";

	public static final String commitActForm_URL = "v1/stuwork/process/commitActForm";

	/**
	 * The plural forms (ffids, yyids) take several values in one parameter rather than one.
	 */
	public static final String GET_InstanceJsonListByFfids_URL = "v1/stuwork/process/getInstanceJsonListByFfids?ffids=";

	public static final String GET_ToDoTaskByYYIDS_URL = "v1/stuwork/process/getToDoTaskByYYIDS?yyids=";

	public static final String IS_ENABLE_YES = "1";

	/**
	 * All three prefixes are the same text, "you have". A count and the matching MESSAGE_END_
	 * suffix complete the message, for example 您有 + 3 + MESSAGE_END_POVERTY.
	 */
	public static final String POVERTY_SERVICE = "您有";

	public static final String SUPPORT_SERVICE = "您有";

	public static final String SUBSIDY_SERVICE = "您有";

	/**
	 * Each suffix names the pending application kind (poverty, allowance, stipend) and the menu
	 * path for reviewing and reporting it.
	 */
	public static final String MESSAGE_END_POVERTY = "条困难生申请待审核，请点击困难生-困难生事务办理菜单审核并上报。";

	public static final String MESSAGE_END_SUPPORT = "条补助补贴申请待审核，请点击补助补贴-补助事务办理菜单审核并上报。";

	public static final String MESSAGE_END_SUBSIDY = "条助学金申请待审核，请点击助学金-助学金事务办理菜单审核并上报。";
}
