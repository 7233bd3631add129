/*
 * Checks each row of an already-granted student list against the tenant's students and the records
 * already stored, and passes the rows that pass to the grant student service. The constructor runs
 * afterInit, which loads the student-number-to-id map and the student ids of stored records.
 * verifyHandler reads both, and saveDataBase receives only the rows that passed.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.excel.template.GrantStudentImportTemplate;
import com.drarara.stuwork.bonus.service.IGrantStudentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;

/**
 * @description: 已发放学生清单导入
 **/
public class GrantStudentTemplateReadListener extends ExcelTemplateReadListenerV1<GrantStudentImportTemplate> {

    private IGrantStudentService grantStudentService;

    private Map<String, Long> allStudentNoAndId = new HashMap<>();

    /**
     * Student ids from the records list() returned; a student found here cannot be imported again.
     */
    private List<Long> studentIdList = new ArrayList<>();

    public GrantStudentTemplateReadListener(BladeUser user, IGrantStudentService grantStudentService) {
        super(user);
        this.grantStudentService = grantStudentService;
        // Runs after the service is set, because afterInit reads stored records through it.
        this.afterInit();
    }

    public String getRedisKeyPrefix() {
        // User 7 gives stuwork:grantStudent7, with no separator.
        return "stuwork:grantStudent" + user.getUserId();
    }

    public void afterInit() {

        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());

        List<GrantStudent> list = grantStudentService.list();

        if (list != null && !list.isEmpty()){
            studentIdList = list.stream().map(m->m.getStudentId()).collect(Collectors.toList());
        }
    }

    public boolean saveDataBase(List<GrantStudentImportTemplate> successList, BladeUser user) {
        return grantStudentService.importExcel(successList, user);
    }

    public void importEnd() {

    }

    @Override
    public boolean verifyHandler(GrantStudentImportTemplate entity) {
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getStudentName())) {
            this.setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getStudentNo())) {
            this.setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getAmountPaid())){
            this.setErrorMessage(entity, "[已发放金额]不能为空;");
            isSuccess = false;
        }

        if (allStudentNoAndId.get(entity.getStudentNo()) != null) {

            Long studentId = allStudentNoAndId.get(entity.getStudentNo());

            // Unlike the grant detail import, the student id is set only on rows that are not
            // already stored.
            if (studentIdList.contains(studentId)){
                this.setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"已存在记录,不可添加!");
                isSuccess = false;
            }else {
                entity.setStudentId(studentId);
            }
        } else {
            setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查该学生信息!");
            isSuccess = false;
        }

        return isSuccess;
    }
}
