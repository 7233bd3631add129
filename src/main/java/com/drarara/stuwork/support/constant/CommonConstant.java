/*
 * Holds the string codes shared across the student-support module. These are dictionary type keys
 * for support categories and quota templates, and result codes and messages for personal condition
 * checks. They also cover and/or logic keys with their display words, allocation mode codes,
 * batch-approval flags and parameter-configuration codes. Every constant is a String, so callers
 * compare values with equals rather than ==. Several constants share one literal ("1", "0", "01",
 * "02"), so a stored value has meaning only next to the constant it is checked against. Interface
 * fields are implicitly public static final, so the fields declared without modifiers behave
 * exactly like the others.
 */
package com.drarara.stuwork.support.constant;

/**
 * Each field is a constant variable initialized from a literal, so the compiler inlines its value
 * into every class that uses it. After changing a value here, those using classes must be
 * recompiled too, or they keep the old literal.
 */
public interface CommonConstant {
	/**
	 * 荣誉bonus
	 */
	public static final String BONUS = "bonus";
	/**
	 * 类型：support_category_poverty
	 * 名称：贫困资助类别
	 */
	public static final String SUPPORT_CATEGORY_POVERTY = "support_category_poverty";

	/**
	 * 类型：support_category_social_support
	 * 名称：社会资助类别
	 */
	public static final String SUPPORT_CATEGORY_SOCIAL_SUPPORT = "support_category_social_support";
	/**
	 * 补助
	 * 类型：support_category_allowance
	 * 名称：补助类别
	 */
	public static final String SUPPORT_CATEGORY_ALLOWANCE = "support_category_allowance";

	/**
	 * 类型：allowance_quota_scheme
	 * 名称：补助名额模板
	 */
	public static final String ALLOWANCE_QUOTA_SCHEME = "allowance_quota_scheme";

	/**
	 * 类型：allowance_quota_detail
	 * 名称：补助名额模板明细
	 */
	public static final String ALLOWANCE_QUOTA_DETAIL = "allowance_quota_detail";

	/**
	 * 类型：support_category_subsidy
	 * 名称：资助类别
	 */
	public static final String SUPPORT_CATEGORY_SUBSIDY = "support_category_subsidy";

	/**
	 * 类型：support_category_tuition
	 * 名称：学费减免类别
	 */
	public static final String SUPPORT_CATEGORY_TUITION = "support_category_tuition";

	/**
	 * 类型：support_category_workstudy
	 * 名称：勤工助学类别
	 */
	public static final String SUPPORT_CATEGORY_WORKSTUDY = "support_category_workstudy";
	/**
	 * 类型：support_category_quantization
	 * 名称：奖学金等第化
	 */
	public static final String SUPPORT_CATEGORY_QUANTIZATION = "support_category_quantization";
	/**
	 * 类型：support_subsidy_quota_scheme
	 * 名称：资助名额模板
	 */
	public static final String SUPPORT_SUBSIDY_QUOTA_SCHEME = "support_subsidy_quota_scheme";
	/**
	 * 类型：support_subsidy_quota_detail
	 * 名称：资助名额模板明细
	 */
	public static final String SUPPORT_SUBSIDY_QUOTA_DETAIL = "support_subsidy_quota_detail";
	/**
	 * 类型：stuwork_apply_post_config
	 * 名称：岗位申请配置
	 */
	public static final String STUWORK_APPLY_POST_CONFIG = "stuwork_apply_post_config";
	/**
	 * 无年级名称
	 */
	public static final String NO_GRADE_NAME = "无";
	/**
	 * 贫困认定按次填报流程类型
	 */
	public static final String POVERTY_FLOW_TYPE = "1";

	/**
	 * 个人条件校验成功状态码
	 */
	public static final String CONDITION_CHECK_SUCCESS_CODE = "1";
	/**
	 * 个人条件校验成功提示信息
	 */
	public static final String CONDITION_CHECK_SUCCESS_MSG = "成功";
	/**
	 * 个人条件校验失败状态码
	 */
	public static final String CONDITION_CHECK_FALSE_CODE = "0";
	/**
	 * 个人条件校验失败提示信息
	 */
	public static final String CONDITION_CHECK_FALSE_MSG = "失败";

	/**
	 * 未获取到相关条件配置码(-1)
	 */
	public static final String CONDITION_CHECK_SET_NOT_FOUND = "-1";
	/**
	 * 未获取到相关条件配置提示信息
	 */
	public static final String CONDITION_CHECK_SET_NOT_FOUND_MSG = "未获取到相关条件配置";

	/**
	 * 逻辑：AND
	 */
	public static final String CONDITION_LOGIC_RELATION_AND = "and";
	/**
	 * 逻辑：OR
	 */
	public static final String CONDITION_LOGIC_RELATION_OR = "or";

	/**
	 * 逻辑：AND名称
	 */
	public static final String CONDITION_LOGIC_RELATION_AND_NAME = "且";
	/**
	 * 逻辑：OR名称
	 */
	public static final String CONDITION_LOGIC_RELATION_OR_NAME = "或";
	/**
	 * 是否通用条件－否
	 */
	public static final String CONDITION_USE_TYPE_COMMON = "01";
	/**
	 * 是否通用条件－是
	 */
	public static final String CONDITION_USE_TYPE_SCOPE = "02";
	/**
	 * SQL判断条件
	 */
	public static final String CONDITION_CHECK_TYPE_SQL = "01";
	/**
	 * 类判断条件
	 */
	public static final String CONDITION_CHECK_TYPE_CLASS = "02";
	/**
	 * 资助项目-分配方式-按人数
	 */
	public static final String SUBSIDY_ITEM_ALLOCATION_PEOPLE = "1";
	/**
	 * 资助项目-分配方式-按金额
	 */
	public static final String SUBSIDY_ITEM_ALLOCATION_AMOUNT = "2";
	/**
	 * 年级
	 */
	public static final String CONDITION_PARAM_TYPE_GRADE = "grade";

	/**
	 * 导师是否批量审核 0否 1是
	 */
	public static final String TUTOR_BATCH_APPROVE_NO = "0";
	/**
	 * This pairs with TUTOR_BATCH_APPROVE_NO ("0"). The flag is a String, so a value read as "1"
	 * matches only through equals, and a numeric 1 never equals this constant.
	 */
	public static final String TUTOR_BATCH_APPROVE_YES = "1";
	/**
	 * 岗位负责人或资助管理员是否批量审核 0否 1是
	 */
	public static final String MANAGER_BATCH_APPROVE_NO = "0";
	/**
	 * This is the "yes" value for the manager flag, paired with MANAGER_BATCH_APPROVE_NO. It uses
	 * the same "1"/"0" literals as the tutor flag, so which constant is compared decides which
	 * setting is meant.
	 */
	public static final String MANAGER_BATCH_APPROVE_YES = "1";


	/**
	 * 参数配置表参数代码-域名
	 */
	String PARAM_CODE_FLOW_DOMAIN = "flow_domain";
	/**
	 * 参数配置表参数代码-域名
	 */
	String PARAM_CODE_FLOW_APP_DOMAIN = "flow_app_domain";
	/**
	 * 流程或驳回流程不需要走完完整流程时的审批状态
	 */
	String FLOW_APPROVAL_STATUS_BATCH_SAVE = "13";

	/**
	 * 补助类别名额分配配置-批量-自定义
	 */
	public static final String ALLOWANCE_BATCH_CUSTOM = "allowance_batch_custom";
}
