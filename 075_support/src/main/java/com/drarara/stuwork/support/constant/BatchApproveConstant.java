/*
 * Holds the business identifiers that pick the module a batch approval applies to, along with the
 * approve/noApprove flags, the reviewer role names, a Base64 key string and the relative paths of
 * the process service endpoints. Most paths end with a query parameter name and "=", so a caller
 * appends the value, such as an account after GET_TOKEN_URL. getUserListInfo_URL carries fixed
 * paging, pageIndex=1 and pageSize=20, and the literal text GROUPID as its groupId value.
 */
package com.drarara.stuwork.support.constant;

/**
 * 批量审核常量接口
 */
public interface BatchApproveConstant {
    /******* 批量审核业务标识 BEGIN *******/
    // 助学金
    String ALLOWANCE_APPLY = "stuwork_allowance_apply";
    // 学工部-补助申报
    String FARE_APPLY = "stuwork_fare_apply";
    // 国奖提名
    String ALLOWANCE_NOMINATE = "stuwork_allowance_nominate";
    // 学生处-偶发事件补助
    String SUBSIDY_APPLY = "subsidy_student_apply";
    String BATCH_CATEGORY_POVERTY = "batch_category_poverty";
    String STUWORK_POVERTY_APPLY = "stuwork_poverty_apply";

    /******* 批量审核业务标识 END *******/

    String APPROVE = "approve";
    /**
     * These are string flags rather than booleans, so a comparison must match the exact case of
     * "noApprove".
     */
    String NO_APPROVE = "noApprove";

    /**
     * Chinese display names for the tutor, department and student-work office reviewer roles.
     */
    String TUTOR_NAME = "辅导员";
    String DEPT_MANAGER_NAME = "院系";
    String STUDENT_WORKER_NAME = "学工处";

    String rsaPublicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQfW5DKxOyuPPxPEfbXVLz0lC6Lb8cvcdWle+Y862l7nIBLdUImHseASEMHC5leFQqjGqH0KEg+UX5Oe6Gyql+rFecmdb1vLMbtYaqaUgWJOnWD5jZHvWADePQPgMM8iHawZFu61hpg2Uqhn/QnnOmMDEK5R8S/AFvStxngwvHIwIDAQAB";

    /**
     * 获取批处理的token地址（必须附加上account）
     */
    String GET_TOKEN_URL = "v1/openApi/poa/getToken?account=";

    /****批量审核方法：Process模块-批量审核接口相关*****/
    //1.传入YYID获取TODOTask的集合
    String GET_ToDoTask_URL = "v1/process/getToDoTaskByYYID?yyid=";

    //2.传入YYID获取用户的任务记录
    String GET_MyCompleted_URL = "v1/process/getMyCompletedByYYID?yyid=";

    //3.传入YYID获取任务名称的集合
    String GET_TaskNameList_URL = "v1/process/getTaskNameListByYYID?yyid=";

    //4.传入FFID流程标识符，获取流程任务节点模板JSONObject
    String GET_InstanceJsonByFfid_URL = "v1/process/getInstanceJsonByFfid?ffid=";

    //5.获取当前任务节点转向节点
    String GET_PvmTransitionNodes_URL = "v1/process/getPvmTransitionNodes?taskId=";

    //6.根据审核意见获取下一步的流向
    String getNextApprovalForBatch_URL="v1/process/getNextApprovalForBatch";

    //7.获取审核人接口
    String getUserListInfo_URL = "v1/process/getUserListInfo?pageIndex=1&pageSize=20&groupId=GROUPID&keyWord=";

    //8.批量完成流程表单
    String completeActFormBatch_URL="v1/process/completeActFormBatch";

    //9.更新流向到下一个审核人方法
    String updateInstanceBatch="/v1/process/updateInstanceBatch";

    //10.根据YYID获取卷宗的流程审核任务个数,返回count
    String getApproveCountByYYID_URL = "v1/process/getApproveCountByYYID?yyid=";

    //11.通过yyid&taskId获取流程实例任务信息
    String getTaskInfoForBatch_URL="v1/process/getTaskInfoForBatch";

    //12.通过yyid&taskId提交流程卷宗实例任务
    String commitActFormBatch_URL="v1/process/commitActFormBatch";

    //13.根据YYID和账号删除草稿
    String deleteDraft_URL = "v1/draft/deleteByYYIDAndAccount?yyid=";
}
