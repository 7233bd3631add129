/*
 * String constants for the work-study module: "1"/"0" flag values for student state and
 * interviews, and parameter keys for application windows, hour limits and post rules.
 */
package com.drarara.stuwork.support.constant;

/**
 * 勤工助学常量
 */
public interface WorkstudyConstant {
	/**
	 * 勤工助学 -- 学生勤工开启状态  0-关闭 1-开启
	 */
	String WORKSTUDY_STUDENT_STATE_OPEN = "1";
	/**
	 * Closed state is "0", the counterpart of the open value above.
	 */
	String WORKSTUDY_STUDENT_STATE_CLSE = "0";

	/**
	 * 是否面试值
	 */
	String IS_INTERVIEW_YES = "1";
	/**
	 * Interview flag stored as "0" when no interview is held.
	 */
	String IS_INTERVIEW_NO = "0";

	/**
	 * 二次确认
	 */
	String WORKSTUDY_SECOND_CONFIRM_CHECK_KEY = "secondConfirmCheck";
	/**
	 * Value paired with the secondConfirmCheck key above, marking the batch interview pass
	 * confirmation.
	 */
	String WORKSTUDY_INTEVIEW_BATCH_PASS_SECOND_CONFIRM_CHECK_VALUE = "workstudyInteviewBatchPassSecondConfirm";

	/**
	 * 勤工助学添加或导入岗位时，名额限制相关参数
	 */
	String WORKSTUDY_POST_NUMBER_LIMIT_INCLUDE_ADD_OR_IMPORT_KEY = "workstudy_post_number_limit_include_add_or_import_set";

	/**
	 * 是否允许学生报名岗位
	 */
	String ALLOW_POST_APPLY = "allow_post_apply";

	/**
	 * 岗位报名时间类型
	 */
	String POST_APPLY_TIME_TYPE = "post_apply_time_type";

	/**
	 * 学生最大工时上限
	 */
	String STUDENT_WORKHOURS_MAX = "student_workhours_max";

	/**
	 * 是否允许分配工时
	 */
	String ALLOW_ALLOCATE_WORKHOURS = "allow_allocate_workhours";

	/**
	 * 岗位报名开始时间
	 */
	String POST_APPLY_TIME_START = "post_apply_time_start";

	/**
	 * 岗位报名结束时间
	 */
	String POST_APPLY_TIME_END = "post_apply_time_end";

	/**
	 * 撤销岗位时仅一个固定岗位相关参数
	 */
	String PARAM_KEY_WORKSTUDY_CANCEL_ONLY_ONE_FIXED_POST = "workstudy_cancel_only_one_fixed_post";

	/**
	 * 勤工助学是否仅允许贫困学生报名岗位
	 */
	String ONLY_POVERTY_APPLY = "only_poverty_apply";
}
