/*
 * Holds string status and role codes for the training module, which callers compare as text, such
 * as the approval states of a training subject. Two constants share the code "2", so only the
 * constant's name tells which meaning is intended.
 */
package com.drarara.stuwork.training.constant;

public interface CommonConstant {

    /**
     * 校外人员审批角色:专题负责人
     */
    public static final String TRAINING_EXTERNAL_PERSON_STUDY_DIRECTOR = "3";

    /**
     * 培训专题不通过
     */
    public static final String TRAINING_SUBJECT_NO_PASS = "0";

    /**
     * 培训专题 通过
     */
    public static final String TRAINING_SUBJECT_PASS = "1";

    /**
     * 培训专题 待审核
     */
    public static final String TRAINING_SUBJECT_UNDER_REVIEW = "2";

    /**
     * 研修中心项目预注册通过
     */
    public static final String TRAINING_PROJECT_REGISTER_PASS = "2";

    /**
     * 项目延期结项
     */
    public static final String TRAINING_PROJECT_ENDING_DELAY = "5";

}
