/*
 * Validates rows of a work-study hours import sheet and hands them to
 * IWorkstudyHoursService.importExcel. afterInit, called from the constructor, loads the
 * student-number map once. verifyHandler checks the date, hours and student, then looks up the
 * student's work-study post and stores its id on the row for saving.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

/**
 * 勤工助学个人工时填报监听
 */
public class WorkstudyHoursTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudyHoursTemplate> {
    private static final Logger log = LoggerFactory.getLogger(WorkstudyHoursTemplateReadListener.class);
    private IWorkstudyHoursService workstudyHoursService;
    private IWorkstudyStudentService workstudyStudentService;
    /**
     * Maps student number to cached student. It stays empty when the cache returns nothing, and
     * then every row fails the student check.
     */
    private Map<String, StudentCache> stuMap = new HashMap<>();

    public WorkstudyHoursTemplateReadListener(BladeUser user, IWorkstudyHoursService workstudyHoursService, IWorkstudyStudentService workstudyStudentService) {
        super(user);
        this.workstudyHoursService = workstudyHoursService;
        this.workstudyStudentService = workstudyStudentService;
        this.afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "workstudy:hours:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else  {
            stuMap = studentMap;
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<WorkstudyHoursTemplate> successList, BladeUser user) {
        return workstudyHoursService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(WorkstudyHoursTemplate entity) {
        boolean isSuccess = true;
        // 工作日期
        if (StrUtil.isNotBlank(entity.getWorkDate())) {
            if (!ValidAndConvertUtils.validDateString(entity.getWorkDate())) {
                setErrorMessage(entity, "[工作日期]验证不通过;");
                isSuccess = false;
            }
        }

        // 工时
        if (StrUtil.isBlank(entity.getWorkHours())) {
            setErrorMessage(entity, "[工时]不能为空");
            isSuccess = false;
        } else if(!NumberUtil.isNumber(entity.getWorkHours())) {
            setErrorMessage(entity, "[工时]必须为大于零的数字;");
            isSuccess = false;
        }

        // 学生校验
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空" );
            isSuccess = false;
        } else if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }

        // An unknown student number gives null here. The row's message was already set above, so
        // the method returns without adding another.
        StudentCache student = stuMap.get(entity.getStudentNo());
        if (student == null) {
            return false;
        }
        // 是否有在职岗位
        WorkstudyStudent ws = workstudyStudentService.getOne(Wrappers.<WorkstudyStudent>lambdaQuery()
            .eq(WorkstudyStudent::getStudentId, student.getId())
            .eq(WorkstudyStudent::getApprovalStatus, "1")
            .eq(WorkstudyStudent::getStudentState, "1")
        );
        if (ws == null) {
            setErrorMessage(entity, "[学号]:该学生无在职岗位");
            isSuccess = false;
        }
        // A null ws already set isSuccess to false, so when isSuccess is true, ws is non-null and
        // ws.getId() cannot fail here.
        if (isSuccess) {
            entity.setWorkstudentId(ws.getId());
        }
        return isSuccess;
    }
}
