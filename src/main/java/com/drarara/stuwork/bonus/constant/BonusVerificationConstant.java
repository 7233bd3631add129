/*
 * Holds upload status codes, a dictionary code, the template file name and path, a response
 * encoding, a data key, and two WordprocessingML markers. The w:vMerge marker with val restart
 * opens a vertical merge of table cells, and a bare w:vMerge continues that merge in the cell
 * below.
 */
package com.drarara.stuwork.bonus.constant;

public interface BonusVerificationConstant {

    /**
     * 未上传
     */
    String UPLOAD_STATUS_TO_UPLOAD = "0";

    /**
     * 已上传
     */
    String UPLOAD_STATUS_UPLOADED = "1";

    /**
     * 退回
     */
    String UPLOAD_STATUS_BACK = "99";

    /**
     * 奖学金证明班级类型字典
     */
    String DICT_CODE_BONUS_VERIFICATION_CLASS_TYPE = "bonus_verification_class_type";

    /**
     * 模板文件
     */
    String DOC_TEMPLATE_FILE = "bonus_verification_template.ftl";
    /**
     * 响应编码
     */
    String RESPONSE_ENCODING = "UTF-8";
    /**
     * 模板路径
     */
    String DOC_TEMPLATE_PATH = "/bonus/verification/template/doc/";
    /**
     * 文档默认后缀（doc）
     */
    String DOC_2003_SUFFIX = ".doc";

    /**
     * 奖学金证明参数key
     */
    String DATA_KEY = "bonusVerfication";

    /**
     * 合并开始标识
     */
    String MERGE_START = "<w:vMerge w:val='restart'/>";
    /**
     * 合并结束标识
     */
    String MERGE_END = "<w:vMerge/>";
}
