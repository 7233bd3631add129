/*
 * Holds the dictionary code for the allowance flow form type.
 */
package com.drarara.stuwork.support.constant;

public interface SupportDictConstant {

	/**
	 * 补助业务流单据类型字典项
	 */
	String ALLOWANCE_FLOW_FORM_DICT_CODE = "allowance_flow_form";

}
