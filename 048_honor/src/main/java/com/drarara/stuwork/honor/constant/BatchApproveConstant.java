package com.drarara.stuwork.honor.constant;

/**
 * @Description: 荣誉称号批量审核常量
 */
public interface BatchApproveConstant {
	/**个人荣誉称号申请审核名称*/
	String PERSONAL_APPLY = "个人荣誉称号申请";
	/**集体荣誉称号申请审核名称*/
	String COLLECTIVE_APPLY = "集体荣誉称号申请";
	/**无审核标识*/
	String NO_APPROVE = "noApprove";
	/**审核标识*/
	String APPROVE = "approve";

	/**辅导员名称*/
	String TUTOR_NAME = "辅导员";
	/**院系负责人名称*/
	String DEPT_MANAGER_NAME = "院系";
	/**管理员名称*/
	String STUDENT_WORKER_NAME = "学工处";
	/**学工处角色*/
	String ROLE_STUDENT_WORKER = "student_worker";
	/**院系负责人角色*/
	String ROLE_DEPT_MANAGER = "dept_manager";
	/**辅导员角色*/
	String ROLE_TUTOR = "tutor";

	/*Base64编码的rsa公钥*/
	String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";


	/**获取token*/
	String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";
	/**获取用户待办信息*/
	String GET_ToDoTask_URL = "v1/process/getToDoTaskByYYID?yyid=";
	/**获取用户已办信息*/
	String GET_MyCompleted_URL = "v1/process/getMyCompletedByYYID?yyid=";
	/**获取任务名称列表*/
	String GET_TaskNameList_URL = "v1/process/getTaskNameListByYYID?yyid=";
	/**获取流程详细信息*/
	String GET_InstanceJsonByFfid_URL = "v1/process/getInstanceJsonByFfid?ffid=";
	/**获取流程ID，该接口可获取当前流程可以选择的节点分支信息*/
	String GET_PvmTransitionNodes_URL = "v1/process/getPvmTransitionNodes?taskId=";
	/**根据线条按钮名称 获取审批人*/
	String getNextApprovalForBatch_URL = "v1/process/getNextApprovalForBatch";
	/**审批人标签点击后 - 获取审批人名单*/
	String getUserListInfo_URL = "v1/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";
	/**填写审批内容，提交审核*/
	String completeActFormBatch_URL = "v1/process/completeActFormBatch";
	/**保存草稿*/
	String updateInstanceBatch = "/v1/process/updateInstanceBatch";
	/**获取审批数量*/
	String getApproveCountByYYID_URL = "v1/process/getApproveCountByYYID?yyid=";
	/**根据批审批状态返还待审核和待上报的申请人列表*/
	String getTaskInfoForBatch_URL = "v1/process/getTaskInfoForBatch";
	/**信息正式提交*/
	String commitActFormBatch_URL = "v1/process/commitActFormBatch";
	/**删除草稿*/
	String deleteDraft_URL = "v1/draft/deleteByYYIDAndAccount?yyid=";
}
