/*
 * Holds shared string constants for the support module; an interface is used only as a holder, so
 * every field is implicitly public, static and final and is inlined at each use. All codes are
 * strings, so callers must compare them with equals, not numerically. The same values recur across
 * groups ("0", "1", "01", "02"), so a value alone does not tell which group it came from.
 */
package com.drarara.stuwork.support.constant;

public interface CommonConstant {
	String SUPPORT_CATEGORY_POVERTY = "support_category_poverty";
	String SUPPORT_CATEGORY_SOCIAL_SUPPORT = "support_category_social_support";
	String SUPPORT_CATEGORY_ALLOWANCE = "support_category_allowance";
	String ALLOWANCE_QUOTA_SCHEME = "allowance_quota_scheme";
	String ALLOWANCE_QUOTA_DETAIL = "allowance_quota_detail";
	String SUPPORT_CATEGORY_SUBSIDY = "support_category_subsidy";
	String SUPPORT_CATEGORY_WORKSTUDY = "support_category_workstudy";
	String SUPPORT_CATEGORY_QUANTIZATION = "support_category_quantization";
	String SUPPORT_SUBSIDY_QUOTA_SCHEME = "support_subsidy_quota_scheme";
	String SUPPORT_SUBSIDY_QUOTA_DETAIL = "support_subsidy_quota_detail";
	String NO_GRADE_NAME = "无";
	String POVERTY_FLOW_TYPE = "1";



	/**
	 * A failed check and missing configuration get different codes ("0" versus "-1"), so a caller
	 * can tell a rule that was evaluated and failed from one that had no configuration at all.
	 */
	String CONDITION_CHECK_SUCCESS_CODE="1";
	String CONDITION_CHECK_SUCCESS_MSG="成功";
	String CONDITION_CHECK_FALSE_CODE="0";
	String CONDITION_CHECK_FALSE_MSG="失败";
	String CONDITION_CHECK_SET_NOT_FOUND="-1";
	String CONDITION_CHECK_SET_NOT_FOUND_MSG="未获取到相关条件配置";

	/**
	 *条件逻辑关系
	 */
	String CONDITION_LOGIC_RELATION_AND="and";
	/**
	 * The lowercase "and"/"or" values are the stored codes; the _NAME pair beside them holds the
	 * matching display labels.
	 */
	String CONDITION_LOGIC_RELATION_OR="or";
	String CONDITION_LOGIC_RELATION_AND_NAME="且";
	String CONDITION_LOGIC_RELATION_OR_NAME="或";

	/**
	 * 条件使用方式
	 */
	String CONDITION_USE_TYPE_COMMON="01";         //常用
	String CONDITION_USE_TYPE_SCOPE="02";          //适用检测范围

	/**
	 * 判断获取类型
	 */
	String CONDITION_CHECK_TYPE_SQL="01";
	String CONDITION_CHECK_TYPE_CLASS="02";

	String SUBSIDY_ITEM_ALLOCATION_PEOPLE="1";      //按人数
	String SUBSIDY_ITEM_ALLOCATION_AMOUNT="2";      //按金额



	String CONDITION_PARAM_TYPE_GRADE="grade";    //年级参数
	/**
	 * The tutor and counsellor batch-approval flags use the same "0"/"1" values, so which flag a
	 * stored value belongs to depends on the column it was read from.
	 */
	String TUTOR_BATCH_APPROVE_NO="0";           //导师批量审批 否
	String TUTOR_BATCH_APPROVE_YES="1";          //导师批量审批 是
	String MANAGER_BATCH_APPROVE_NO="0";           //辅导员批量审批 否
	String MANAGER_BATCH_APPROVE_YES="1";          //辅导员批量审批 是
	String PARAM_CODE_FLOW_DOMAIN="flow_domain";
	String PARAM_CODE_FLOW_APP_DOMAIN="flow_app_domain";
	// 审批状态 批量保存
	String FLOW_APPROVAL_STATUS_BATCH_SAVE="13";

}
