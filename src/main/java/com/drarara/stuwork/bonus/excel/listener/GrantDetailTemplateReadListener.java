/*
 * Checks each row of a grant-detail spreadsheet and passes the rows that pass to the grant detail
 * service for saving. The constructor runs afterInit, which loads the tenant's
 * student-number-to-id map, the year and month lookups, and keys for the grant records already
 * stored. verifyHandler reads these to check each row, rewrites the row's year, month and dates
 * into stored form, and sets its student id. Every check runs even after one fails, so a row can
 * collect several messages.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.bonus.entity.GrantDetail;
import com.drarara.stuwork.bonus.excel.template.GrantDetailImportTemplate;
import com.drarara.stuwork.bonus.service.IGrantDetailService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * @description: 奖助学金发放详情模板导入
 */
public class GrantDetailTemplateReadListener extends ExcelTemplateReadListenerV1<GrantDetailImportTemplate> {

    private IGrantDetailService grantDetailService;

    /**
     * Maps student number to student id for the user's tenant; a number missing here fails the
     * row.
     */
    private Map<String, Long> allStudentNoAndId = new HashMap<>();

    /**
     * Looked up with the year text from the sheet; the value found replaces that text on the row
     * and is part of the duplicate key.
     */
    private Map<String, String> year = new HashMap<>();

    private Map<String, String> month = new HashMap<>();

    /**
     * Keys of stored records in the form studentId_grantYear_grantMonth; this stays empty when
     * list() returns null or nothing.
     */
    List<String> studentIdAndYearAndMonth = new ArrayList<>();

    public GrantDetailTemplateReadListener(IGrantDetailService grantDetailService, BladeUser user) {
        super(user);
        this.grantDetailService = grantDetailService;
        // Must come after the service is assigned, because afterInit lists stored records through
        // it.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        // The user id is appended with no separator, so user 7 gives stuwork:grantDetail7.
        return "stuwork:grantDetail" + user.getUserId();
    }

    public void afterInit() {

        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());

        this.year = DictCache.getValueKeyMap("year");

        this.month = DictCache.getValueKeyMap("month");

        List<GrantDetail> list = grantDetailService.list();

        if (list != null && list.isEmpty() == false) {
            this.studentIdAndYearAndMonth = list.stream().map(m -> (m.getStudentId() + "_" + m.getGrantYear() + "_" + m.getGrantMonth())).collect(Collectors.toList());
        }

    }

    public void importEnd() {

    }

    /**
     * Only rows that passed verifyHandler arrive here, and the service's result is returned as is.
     */
    public boolean saveDataBase(List<GrantDetailImportTemplate> successList, BladeUser user) {
        return grantDetailService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(GrantDetailImportTemplate entity) {
        boolean isSuccess = true;
        if (StrUtil.isBlank(entity.getStudentName())) {
            this.setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getStudentNo())) {
            this.setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getGrantYear())) {
            this.setErrorMessage(entity, "[发放年度]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getGrantMonth())) {
            this.setErrorMessage(entity, "[发放月份]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getGrantAmount())) {
            this.setErrorMessage(entity, "[发放金额]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getGrantTime())) {
            this.setErrorMessage(entity, "[发放时间]不能为空;");
            isSuccess = false;
        }

        if (allStudentNoAndId.get(entity.getStudentNo()) != null) {

            Long studentId = allStudentNoAndId.get(entity.getStudentNo());

            // The key uses the mapped year and month, not the raw sheet text, so it matches the
            // form of the stored keys built in afterInit.
            if (studentIdAndYearAndMonth.contains(studentId + "_" +year.get(entity.getGrantYear()) + "_"+ month.get(entity.getGrantMonth()))) {
                setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "[年度]" + entity.getGrantYear() + "[月份]" + entity.getGrantMonth() + "已存在发放记录,不可重复发放");
                isSuccess = false;
            }

            // The id is set even when the row was just flagged as a duplicate.
            entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
        } else {
            setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
            isSuccess = false;
        }

        if (year.containsKey(entity.getGrantYear())) {
            entity.setGrantYear(year.get(entity.getGrantYear()));
        } else {
            setErrorMessage(entity, "[学年]格式错误");
            isSuccess = false;
        }

        if (month.containsKey(entity.getGrantMonth())) {
            entity.setGrantMonth(month.get(entity.getGrantMonth()));
        } else {
            setErrorMessage(entity, "[月份]格式错误");
            isSuccess = false;
        }

        // Accepts yyyy-MM-dd with a four-digit year other than 0000 and days up to 31, 30 or 28
        // depending on the month. So 2024-02-29 never matches, and 2023-4-5 fails because the
        // month and day need two digits.
        String regex = "([0-9]{3}[1-9]|[0-9]{2}[1-9][0-9]{1}|[0-9]{1}[1-9][0-9]{2}|[1-9][0-9]{3})-" +
                "(((0[13578]|1[02])-(0[1-9]|[12][0-9]|3[01]))|" + "((0[469]|11)-(0[1-9]|[12][0-9]|30))|" + "(02-(0[1-9]|[1][0-9]|2[0-8])))";

        if (StrUtil.isNotBlank(entity.getApplyTime())) {
            // Slashes become dashes first, so 2023/05/06 is checked and stored as 2023-05-06.
            // Apply time is checked only when present, while grant time was required above.
            String applyTime = entity.getApplyTime().replace("/", "-").trim();

            if (!applyTime.matches(regex)) {
                this.setErrorMessage(entity, "[申请时间]格式错误;");
                isSuccess = false;
            } else {
                entity.setApplyTime(applyTime);
            }
        }

        if (StrUtil.isNotBlank(entity.getGrantTime())) {
            String grantTime = entity.getGrantTime().replace("/", "-").trim();

            if (!grantTime.matches(regex)) {
                this.setErrorMessage(entity, "[发放时间]格式错误;");
                isSuccess = false;
            } else {
                entity.setGrantTime(grantTime);
            }
        }


        return isSuccess;
    }
}
