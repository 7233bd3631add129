/*
 * Holds the state codes, "1" for open and "0" for closed, for adding students to a work-study
 * post.
 */
package com.drarara.stuwork.support.constant;

public interface WorkstudyConstant {

    // 助学岗位添加学生状态:开启
    public static final String WORKSTUDY_STUDENT_STATE_OPEN ="1";
    // 助学岗位添加学生状态：关闭
    public static final String WORKSTUDY_STUDENT_STATE_CLSE ="0";
}
