/*
 * Names the project types that batch approval times can be set for; bonus and honor use a type_
 * code, while the others share the support_category_ prefix.
 */
package com.drarara.stuwork.support.constant;

public interface BatchApproveTimeConstant {
	String TYPE_BONUS = "type_bonus";
	String TYPE_HONOR = "type_honor";
	String TYPE_SUBSIDY = "support_category_subsidy";
	String TYPE_POVERTY = "support_category_poverty";
	String TYPE_ALLOWANCE = "support_category_allowance";
	String TYPE_TUITION = "support_category_tuition";
	String TYPE_SOCIAL_SUPPORT = "support_category_social_support";
	String TYPE_WORKSTUDY = "support_category_workstudy";
	String TYPE_QUANTIZATION = "support_category_quantization";
}
