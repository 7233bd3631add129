/*
 * Validates a spreadsheet of student numbers to be added to one code's limit list. It hands the
 * accepted rows to importStuExcel together with the student map and the code id. The constructor
 * parses the code id and then calls afterInit, which loads the tenant's student numbers to ids and
 * the person ids already limited for that code with person type "1". verifyHandler rejects unknown
 * students and students who are already limited.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitStudentTemplate;
import com.drarara.stuwork.daily.service.INucleicCodeLimitService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * excel 导入监听 用户导入时，Excel数据加载完后执行的操作
 */
public class NucleicSignLimitStudentReadListener extends ExcelTemplateReadListenerV1<NucleicSignLimitStudentTemplate> {

    private INucleicCodeLimitService nucleicCodeLimitService;

    private Map<String, Long> allStudentNoAndId = new HashMap<String, Long>();

    private Long singCodeId;

    private List<Long> limitedPersonIds;


    public NucleicSignLimitStudentReadListener(BladeUser user, INucleicCodeLimitService nucleicCodeLimitService, String signCodeId) {
        super(user);
        this.nucleicCodeLimitService = nucleicCodeLimitService;
        // Long.valueOf throws NumberFormatException for a non-numeric id, so no listener is built
        // from such input. afterInit needs this field set first.
        this.singCodeId = Long.valueOf(signCodeId);
        afterInit();
    }

    /**
     * 获取redis key的前缀
     *
     * @return
     */
    @Override
    public String getRedisKeyPrefix() {
        // For user 42 this is stuwork:nucleicSignLimitStudent42.
        return "stuwork:nucleicSignLimitStudent" + user.getUserId();
    }

    /**
     * 初始化操作
     */
    @Override
    public void afterInit() {
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
        limitedPersonIds = nucleicCodeLimitService.limitedPersonIdsByCodeIdAndPersonType(singCodeId,"1");
    }

    /**
     * 处理完毕后回调的方法
     */
    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<NucleicSignLimitStudentTemplate> successList, BladeUser user) {
        // Passes the student map and code id loaded at construction along with the rows.
        return nucleicCodeLimitService.importStuExcel(successList, user, allStudentNoAndId, singCodeId);
    }

    @Override
    public boolean verifyHandler(NucleicSignLimitStudentTemplate entity) {
        // 做一些校验的操作并返回，抛出excel表格错误信息.eg...
        boolean isSuccess = true;
        // excel表头的非空校验
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        //获取学号定位学生信息
        if (allStudentNoAndId.get(entity.getStudentNo()) == null){
            setErrorMessage(entity, "[学号]"+entity.getStudentNo() +"的学生未找到;");
            isSuccess = false;
        }
        Long studentId = allStudentNoAndId.get(entity.getStudentNo());
        if (studentId !=null){
            //判断学生是否存在在限制中
            String valid = nucleicCodeLimitService.limitedValid(singCodeId, studentId, limitedPersonIds,"1");
            if(valid != null){
                setErrorMessage(entity, "[学号]"+entity.getStudentNo() +"的学生已经存在在限制中;");
                isSuccess = false;
            }
        }
        return isSuccess;
    }

}
