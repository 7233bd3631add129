package com.drarara.stuwork.honor.constant;

/**
 * 批处理常量类
 */
public interface BatchApproveConstant {

	/* 荣誉称号申请 */
	/**
	 * 流程进度业务类型 - 个人荣誉称号申请
	 */
	String PERSONAL_APPLY = "个人荣誉称号申请";
	/**
	 * 流程进度业务类型 - 集体荣誉称号申请
	 */
	String COLLECTIVE_APPLY = "集体荣誉称号申请";

	/* 批量审核相关 */
	/**
	 * 无需审核
	 */
	String NO_APPROVE = "noApprove";
	/**
	 * 需要审核
	 */
	String APPROVE = "approve";

	/**
	 * 流程节点-待办类型节点："辅导员"
	 */
	String TUTOR_NAME = "辅导员";
	/**
	 * 院系领导
	 */
	String DEPT_MANAGER_NAME = "院系";
	/**
	 * 学生处-处领导
	 */
	String STUDENT_WORKER_NAME = "学工处";

	/**
	 * 荣誉申请-身份：学工处
	 */
	String ROLE_STUDENT_WORKER = "student_worker";
	/**
	 * 荣誉申请-身份：院系领导
	 */
	String ROLE_DEPT_MANAGER = "dept_manager";
	/**
	 * 荣誉申请-身份：辅导员
	 */
	String ROLE_TUTOR = "tutor";
	/**
	 * 荣誉申请-待办节点流向：通过
	 */
	String FLOW_APPROVE_PASS = "通过";

	/**
	 * 身份认证公钥
	 */
	String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";


	/**
	 * 获取一卡通token
	 */
	String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";

	/**
	 * 获取待审核荣誉详情
	 */
	String GET_ToDoTask_URL = "v1/stuwork/process/getToDoTaskByYYID?yyid=";

	/**
	 * 获取已审核荣誉详情
	 */
	String GET_MyCompleted_URL = "v1/stuwork/process/getMyCompletedByYYID?yyid=";

	/**
	 * 获取已审核任务节点信息
	 */
	String GET_TaskNameList_URL = "v1/stuwork/process/getTaskNameListByYYID?yyid=";

	/**
	 * 获取流程日志列表
	 */
	String GET_InstanceJsonByFfid_URL = "v1/stuwork/process/getInstanceJsonByFfid?ffid=";

	/**
	 * 获取流程可走节点
	 */
	String GET_PvmTransitionNodes_URL = "v1/stuwork/process/getPvmTransitionNodes?taskId=";

	/**
	 * 批量流程——下一节点信息
	 */
	String getNextApprovalForBatch_URL = "v1/stuwork/process/getNextApprovalForBatch";

	/**
	 * 获取用户信息
	 */
	String getUserListInfo_URL = "v1/stuwork/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";

	/**
	 * 批量完成流程
	 */
	String completeActFormBatch_URL = "v1/stuwork/process/completeActFormBatch";

	/**
	 * 完成流程
	 */
	String completeActForm_URL = "v1/stuwork/process/completeActForm";

	/**
	 * 流程更新流程实例
	 */
	String updateInstanceBatch = "/v1/stuwork/process/updateInstanceBatch";

	/**
	 * 获取记录当前阶段审批次数(用于确定是否已完成流程)
	 */
	String getApproveCountByYYID_URL = "v1/stuwork/process/getApproveCountByYYID?yyid=";

	/**
	 * 批量流程获取流程取值等信息
	 */
	String getTaskInfoForBatch_URL = "v1/stuwork/process/getTaskInfoForBatch";

	/**
	 * 批量上报_流程状态修改为待确认
	 */
	String commitActFormBatch_URL = "v1/stuwork/process/commitActFormBatch";

	/**
	 * 批量化并且单个流程 删除流程实例草稿
	 */
	String deleteDraft_URL = "v1/stuwork/draft/deleteByYYIDAndAccount?yyid=";

	/**
	 * 批量化并且单个流程 删除流程实例草稿
	 */
	String deleteDraftV2_URL = "v1/stuwork/draft/deleteByYYIDAndAccountV2?yyid=";

	/**
	 * 荣誉称号流程默认节点ID
	 */
	String FLOW_DEFAULT_TASK_ID = "fb410cd6b1004273b067b6e454e303ea";

	/**
	 * 荣誉称号助手发送消息-您有
	 */
	String HONOR_SERVICE = "您有";

	/**
	 * 荣誉称号助手发送消息-待审核
	 */
	String MESSAGE_END = "条荣誉称号申请待审核，请点击荣誉称号-荣誉称号事务办理菜单审核并上报。";

	/**
	 * 批量获取待审核流程详情
	 */
	String GET_ToDoTaskByYYIDS_URL = "v1/stuwork/process/getToDoTaskByYYIDS?yyids=";

	/**
	 * 批量获取流程日志列表
	 */
	String GET_InstanceJsonListByFfids_URL = "v1/stuwork/process/getInstanceJsonListByFfids?ffids=";


}
