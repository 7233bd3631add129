package com.drarara.stuwork.support.constant;

/**
 * @Description 流程变量名常量
 */
public interface CommonProcessValueName {


    // 流程变量名-任务ID
    public static String VALUE_NAME_TASK_ID = "taskId";

    // 流程变量名-任务名称
    public static String VALUE_NAME_TASK_NAME = "taskName";

    // 流程变量名-卷宗ID
    public static String VALUE_NAME_FID = "fid";

}
