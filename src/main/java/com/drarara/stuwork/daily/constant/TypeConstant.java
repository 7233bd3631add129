package com.drarara.stuwork.daily.constant;

/**
 * Set types and sign types use different codes. Note that the teacher sign type is "2" and the
 * student sign type is "1".
 */
public interface TypeConstant {
    // 设置类型:  tea:教师  stu:学生
    String SET_TYPE_TCH = "tea";
    String SET_TYPE_STU = "stu";

    // 签到类型：教师签到:2 ; 学生签到:1
    String SIGN_TYPE_TCH = "2";
    String SIGN_TYPE_STU= "1";

    // 导出类型 ： 1 导员，2 管理人员
    String EXPORT_TYPE_TUTOR = "1";
    String EXPORT_TYPE_MANAGER = "2";
}
