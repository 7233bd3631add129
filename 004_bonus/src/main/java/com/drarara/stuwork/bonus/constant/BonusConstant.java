/*
 * Pairs string codes with Chinese labels for two value sets: the review status of a scholarship
 * application and the data source of a record.
 */
package com.drarara.stuwork.bonus.constant;

/**
 * 奖学金相关常量
 *
 */
public interface BonusConstant {

	/** 奖学金申请记录状态-未通过 */
	String EXAMINE_STATUS_FAIL_CODE = "0";
	/**
	 * The controller switches on these _CODE values but returns the enum descriptions, not these
	 * _DESC strings.
	 */
	String EXAMINE_STATUS_FAIL_DESC = "未通过";

	/** 奖学金申请记录状态-通过 */
	String EXAMINE_STATUS_PASS_CODE = "1";
	String EXAMINE_STATUS_PASS_DESC = "通过";


	/** 奖学金申请记录状态-审核中 */
	String EXAMINE_STATUS_EXAMINING_CODE = "2";
	String EXAMINE_STATUS_EXAMINING_DESC = "审核中";

	/**学生申请*/
	String DATA_SOURCE_STUDENT_APPLY_CODE = "1";
	String DATA_SOURCE_STUDENT_APPLY_DESC = "学生申请";

	/**辅导员添加*/
	String DATA_SOURCE_INSTRUCTOR_ADD_CODE = "2";
	String DATA_SOURCE_INSTRUCTOR_ADD_DESC = "辅导员添加";

	/**管理员录入*/
	String DATA_SOURCE_MANAGER_ADD_CODE = "3";
	String DATA_SOURCE_MANAGER_ADD_DESC = "录入";

	/**提名*/
	String DATA_SOURCE_NOMINATE_CODE = "4";
	String DATA_SOURCE_NOMINATE_DESC = "提名";


}
