/*
 * Shared string constants for the batch approval of honor applications: application names used as
 * YYID values, approval-state flags, role names and role keys, flow button labels, and relative
 * endpoint paths of the process platform. As interface fields they are all implicitly public
 * static final, so other code reads them by name.
 */
package com.drarara.stuwork.honor.constant;

/**
 * @Description 荣誉批量审核细节流程的常量对象
 */
public interface BatchApproveConstant {
	/**
	 * 个人荣誉称号申请YYID
	 */
	String PERSONAL_APPLY = "个人荣誉称号申请";
	/**
	 * 集体荣誉称号申请YYID
	 */
	String COLLECTIVE_APPLY = "集体荣誉称号申请";
	/**
	 * 未审核
	 */
	String NO_APPROVE = "noApprove";
	/**
	 * 已审核
	 */
	String APPROVE = "approve";

	// 角色中文名称
	String TUTOR_NAME = "辅导员";
	String DEPT_MANAGER_NAME = "院系";
	String STUDENT_WORKER_NAME = "学工处";
	// 角色字段
	String ROLE_STUDENT_WORKER = "student_worker";
	String ROLE_DEPT_MANAGER = "dept_manager";
	String ROLE_TUTOR = "tutor";
	// 流程按钮
	String FLOW_APPROVE_PASS = "通过";
	String FLOW_APPROVE_AGREE = "同意";
	String FLOW_APPROVE_FINISHED = "办结";
	// 获取流程平台公钥
	String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";
	/**
	 * Most paths end with a query key and "=", so the caller appends the value directly. None of
	 * them carries a scheme or host.
	 */
	String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";
	String GET_ToDoTask_URL = "v1/stuwork/process/getToDoTaskByYYID?yyid=";
	String GET_MyCompleted_URL = "v1/stuwork/process/getMyCompletedByYYID?yyid=";
	String GET_TaskNameList_URL = "v1/stuwork/process/getTaskNameListByYYID?yyid=";
	String GET_InstanceJsonByFfid_URL = "v1/stuwork/process/getInstanceJsonByFfid?ffid=";
	String GET_PvmTransitionNodes_URL = "v1/stuwork/process/getPvmTransitionNodes?taskId=";
	String getNextApprovalForBatch_URL = "v1/stuwork/process/getNextApprovalForBatch";
	/**
	 * Paging is fixed at page 1 with 20 rows. The groupId value is the literal text GROUPID, and
	 * keyWord is left open for appending.
	 */
	String getUserListInfo_URL = "v1/stuwork/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";
	String completeActFormBatch_URL = "v1/stuwork/process/completeActFormBatch";
	String updateInstanceBatch = "/v1/stuwork/process/updateInstanceBatch";
	String getApproveCountByYYID_URL = "v1/stuwork/process/getApproveCountByYYID?yyid=";
	String getTaskInfoForBatch_URL = "v1/stuwork/process/getTaskInfoForBatch";
	String commitActFormBatch_URL = "v1/stuwork/process/commitActFormBatch";
	String deleteDraft_URL = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";
	/**
	 * A fixed 32-character hex id that differs from HonorApplyConstant.DEFAULT_TASK_ID, so the two
	 * are not interchangeable.
	 */
	String FLOW_DEFAULT_TASK_ID  = "fb410cd6b1004273b067b6e454e303ea";
}
