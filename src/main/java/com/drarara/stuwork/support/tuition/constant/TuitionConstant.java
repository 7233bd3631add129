package com.drarara.stuwork.support.tuition.constant;

/**
 * 学费减免常量
 *
 */
public interface TuitionConstant {

    /**
     * 享受等级为百分比
     */
    String LEVEL_AMOUNT_TYPE_RATIO = "01";
    /**
     * 享受等级为具体金额
     */
    String LEVEL_AMOUNT_TYPE_AMOUNT = "02";


    /**限制名额依据-方案上报*/
    String QUOTA_LEVEL_SCHEME = "tuition_scheme";
    /**限制名额依据-明细上报*/
    String QUOTA_LEVEL_DETAIL = "tuition_detail";

}
