package com.drarara.stuwork.support.constant;

/**
 * 勤工俭学常量类
 */
public interface WorkstudyConstant {


	/**
	 * 勤工助学-岗位申请-学生端菜单启用状态
	 */
	String WORKSTUDY_STUDENT_STATE_OPEN = "1";

	/**
	 * 勤工助学-岗位申请-学生端菜单禁用状态
	 */
	String WORKSTUDY_STUDENT_STATE_CLSE = "0";

	/**
	 * 是 面试结果标志位
	 */
	String IS_INTERVIEW_YES = "1";

	/**
	 * 否 面试结果标志位
	 */
	String IS_INTERVIEW_NO = "0";

	/**
	 * 勤助面试二次确认Check
	 */
	String WORKSTUDY_SECOND_CONFIRM_CHECK_KEY = "secondConfirmCheck";

	/**
	 * 勤助面试批量通过是否需要二次确认
	 */
	String WORKSTUDY_INTEVIEW_BATCH_PASS_SECOND_CONFIRM_CHECK_VALUE = "workstudyInteviewBatchPassSecondConfirm";

	/**
	 * 勤助包含新增学生或导入学生时候岗位需求数据验证设置Key
	 */
	String WORKSTUDY_POST_NUMBER_LIMIT_INCLUDE_ADD_OR_IMPORT_KEY = "workstudy_post_number_limit_include_add_or_import_set";


}
