/*
 * Validates and imports rows of a work-study wages spreadsheet. The constructor stores the two
 * services and calls afterInit, which loads the tenant's students, keyed by student number, into
 * stuMap. verifyHandler checks each row's month, hours, net pay and student number. It then looks
 * up the student's approved, on-post work-study record and writes that record's id onto the row.
 * saveDataBase passes the rows that passed to workstudyHoursService.importWagesExcel.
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
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;

/**
 * 学生工资导入
 */
@Slf4j
public class WorkstudyWagesTemplateReadListener extends ExcelTemplateReadListenerV1<WorkstudyWagesTemplate> {


    private IWorkstudyHoursService workstudyHoursService;

    private IWorkstudyStudentService workstudyStudentService;

    /**
     * Starts as an empty map so that lookups in verifyHandler never hit null. If afterInit finds
     * no students, it stays empty and every row fails the student-number check.
     */
    private Map<String, StudentCache> stuMap = new HashMap<>();

    public WorkstudyWagesTemplateReadListener(BladeUser user, IWorkstudyHoursService workstudyHoursService,
                                              IWorkstudyStudentService workstudyStudentService) {
        super(user);
        this.workstudyHoursService = workstudyHoursService;
        this.workstudyStudentService = workstudyStudentService;
        // Must run after super(user), because afterInit reads user.getTenantId().
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix carries the user id, so user 7 gets "workstudy:wages:7" and different users'
        // keys stay apart.
        return "workstudy:wages:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        // 获取学生信息
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // stuMap is replaced only by a non-empty cache map; otherwise only a log line is written.
        if (studentMap.isEmpty()) {
            log.info("\u672a\u83b7\u53d6\u5230\u5b66\u751f\u4fe1\u606f");
        } else {
            stuMap = studentMap;
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<WorkstudyWagesTemplate> successList, BladeUser user) {
        return workstudyHoursService.importWagesExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(WorkstudyWagesTemplate entity) {
        // Every check runs even after an earlier one fails, so one row gathers all of its
        // messages; isSuccess records whether any check failed.
        boolean isSuccess = true;

        // 【发放月份】发放月份:填写时格式为yyyy-MM
        if (StrUtil.isNotBlank(entity.getWagesMonths()) && !ValidAndConvertUtils.validDateString(entity.getWagesMonths() + "-01")) {

            // Reached when a month is given but the month plus "-01" is not a valid date string,
            // so a yyyy-MM value becomes a full date before the check; a blank month is accepted.
            setErrorMessage(entity, "[\u53d1\u653e\u6708\u4efd]\u9a8c\u8bc1\u4e0d\u901a\u8fc7;");
            isSuccess = false;
        }

        // 【工时】勤工助学:工时必填，必须为数字
        if (StrUtil.isBlank(entity.getWorkHours())) {
            setErrorMessage(entity, "[\u5de5\u65f6]\u4e0d\u80fd\u4e3a\u7a7a");
            isSuccess = false;
        } else if (!NumberUtil.isNumber(entity.getWorkHours())) {
            // Only the numeric form is checked; for example, "1.5" passes NumberUtil.isNumber.
            setErrorMessage(entity, "[\u5de5\u65f6]\u5fc5\u987b\u4e3a\u5927\u4e8e\u96f6\u7684\u6570\u5b57;");
            isSuccess = false;
        }

        // 【实发工资】实发工资:工资必填，必须为数字
        if (StrUtil.isBlank(entity.getNetPayment())) {
            setErrorMessage(entity, "[\u5b9e\u53d1\u5de5\u8d44]\u4e0d\u80fd\u4e3a\u7a7a");
            isSuccess = false;
        } else if (!NumberUtil.isNumber(entity.getNetPayment())) {
            setErrorMessage(entity, "[\u5b9e\u53d1\u5de5\u8d44]\u5fc5\u987b\u4e3a\u5927\u4e8e\u96f6\u7684\u6570\u5b57;");
            isSuccess = false;
        }
        // 【学号】
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[\u5b66\u53f7]\u4e0d\u80fd\u4e3a\u7a7a");
            isSuccess = false;
        } else if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[\u5b66\u53f7]:\u6307\u5b9a\u5b66\u751f\u4fe1\u606f\u9519\u8bef;");
            isSuccess = false;
        }
        // A blank or unknown student number already has its error recorded above; returning false
        // here skips the database lookup, which needs the student id.
        StudentCache student = stuMap.get(entity.getStudentNo());
        if (student == null) {
            return false;
        }
        // Matches on the cached student's id, with approval status "1" and student state "1"; the
        // query result decides whether the student has a current post.
        WorkstudyStudent ws = workstudyStudentService.getOne(Wrappers.<WorkstudyStudent>lambdaQuery()
                .eq(WorkstudyStudent::getStudentId, student.getId())
                .eq(WorkstudyStudent::getApprovalStatus, "1")
                .eq(WorkstudyStudent::getStudentState, "1")
        );
        if (ws == null) {
            setErrorMessage(entity, "[\u5b66\u53f7]:\u8be5\u5b66\u751f\u65e0\u5728\u804c\u5c97\u4f4d");
            isSuccess = false;
        }
        // ws is non-null whenever isSuccess is still true, because a null ws clears the flag; the
        // id ties the wages row to that work-study record for importWagesExcel.
        if (isSuccess) {
            entity.setWorkstudentId(ws.getId());
        }

        return isSuccess;
    }

    private String appendErrorMsg(WorkstudystudentTemplate entity, String msg) {
        return (entity.getErrorMsg() == null ? "" : entity.getErrorMsg()) + msg;
    }
}
