/*
 * Checks each row of a support wrong-account spreadsheet import and saves the rows that pass
 * through IWrongAccountService.importExcel, along with a shared context map. The constructor
 * stores the service and date rank, then calls afterInit. afterInit loads the month and
 * school-year lookups and fills tempMap. verifyHandler checks each row against those lookups, so
 * they must already be built. saveDataBase then hands the successful rows and tempMap to the
 * service.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.map.MapUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.excel.template.SupportWrongTemplate;
import com.drarara.stuwork.daily.service.IWrongAccountService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

public class SupportWrongTemplateReadListener extends ExcelTemplateReadListenerV1<SupportWrongTemplate> {
    private IWrongAccountService wrongAccountService;
    /**
     * Context sent with every save: the date rank, the fixed type "support", and both lookup maps.
     */
    private Map<String, Object> tempMap = new HashMap<>();
    /**
     * Maps each month's display value to its key in the "month" dictionary; verifyHandler treats a
     * month as valid only if it is a key here.
     */
    private Map<String, String> monthVKMap = new HashMap<>();
    private Map<String, String> schoolYearVKMap = new HashMap<>();
    private String dateRank;

    public SupportWrongTemplateReadListener(BladeUser user, IWrongAccountService wrongAccountService, String dateRank) {
        super(user);
        this.wrongAccountService = wrongAccountService;
        this.dateRank = dateRank;
        // Runs after dateRank is assigned, because afterInit copies dateRank into tempMap; calling
        // it earlier would store null.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        // The prefix includes the importing user's id, so different users get distinct prefixes.
        return "stuwork:supportWrongAccount:" + user.getUserId();
    }

    public void afterInit() {
        this.monthVKMap = DictCache.getValueKeyMap("month");
        // MapUtil.reverse swaps keys and values, so the school-year map's values become the keys
        // that verifyHandler tests cell text against.
        this.schoolYearVKMap = MapUtil.reverse(BaseCache.getSchoolYearMap(user.getTenantId()));
        tempMap.put("dateRank", this.dateRank);
        tempMap.put("type", "support");
        tempMap.put("monthVKMap", this.monthVKMap);
        tempMap.put("schoolYearVKMap", this.schoolYearVKMap);
    }

    public void importEnd() {

    }

    public boolean saveDataBase(List<SupportWrongTemplate> successList, BladeUser user) {

        // Whatever the service returns is passed straight back.
        return wrongAccountService.importExcel(successList, user, tempMap);
    }

    @Override
    public boolean verifyHandler(SupportWrongTemplate entity) {
        // No check returns early; isSuccess is only ever cleared, so every failing check still
        // calls setErrorMessage on the row.
        boolean isSuccess = true;
        // 判空校验
        if (StrUtil.isBlank(entity.getMonth())) {
            setErrorMessage(entity, "[月份]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getWrongRecord())) {
            setErrorMessage(entity, "[错帐记录]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getName())) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getIdNo())) {
            setErrorMessage(entity, "[身份证号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getWrongBankNo())) {
            setErrorMessage(entity, "[银行卡号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getTotalAmount())) {
            setErrorMessage(entity, "[应发金额]不能为空;");
            isSuccess = false;
        }

        // 格式校验
        if (!this.monthVKMap.containsKey(entity.getMonth())) {
            setErrorMessage(entity, "[月份]格式错误;");
            isSuccess = false;
        }
        if (!this.schoolYearVKMap.containsKey(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年]格式错误;");
            isSuccess = false;
        }
        return isSuccess;
    }
}
