package com.drarara.stuwork.intl.constant;

/**
 * 通用常量定义
 */
public interface CommonConstant {



	/**
	 * 批次类型
	 */
	String BATCH_CATEGORY_INTL = "batch_category_intl";

	/**
	 *批次学年学期修改(开启)
	 */
	String BATCH_EDIT_ON = "0";

	/**
	 *批次学年学期修改(禁用)
	 */
	String BATCH_EDIT_OFF = "1";

	/**
	 *立项管理和境外管理中的已立项值
	 */
	String INTL_PROJECT_STATS_TWO = "2";
 	/**
	 * 周期
	 */
	String INTL_PROJECT_CYCLE = "international_project_cycle";

	/**
	 * 学生境外相关状态
	 */
	String INTL_ABROAD_STATE = "international_student_stats";

	/**
	 * 国籍
	 */
	String INTL_PROJECT_NATIONALITY = "nationality";

	/**
	 * 教师职称
	 */
	String INTL_TEACHER_TITLE = "zyjszw";

	/**
	 * 教职工岗位
	 */
	String INTL_TEACHER_POSITION = "jzgzw";

	/**
	 * 旧数据中的项目类型
	 */
	String INTL_PROJECT_TYPE_OLD = "2";


}
