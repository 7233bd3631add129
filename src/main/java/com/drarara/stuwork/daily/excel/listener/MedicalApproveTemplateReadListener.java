/*
 * Validates rows of an approval spreadsheet for medical insurance records and passes them to
 * IMedicalInsuranceService.importApproveExcel through saveDataBase. The constructor snapshots only
 * the records whose status is "3", keyed by student id and school year. verifyHandler resolves
 * each row's student by ID card number, then uses that student id and the row's year to find the
 * matching record, and stores the record's id on the row. A row can only point to a record that
 * existed with that status when the listener was built.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.excel.template.MedicalApproveImportTemplate;
import com.drarara.stuwork.daily.service.IMedicalInsuranceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;

public class MedicalApproveTemplateReadListener extends ExcelTemplateReadListenerV1<MedicalApproveImportTemplate> {

    private IMedicalInsuranceService medicalInsuranceService;

    private IStudentClient studentClient;

    /**
     * Maps "studentId_schoolYear" to record id. toMap throws IllegalStateException if two status
     * "3" records share that key, which stops construction.
     */
    private Map<String, Long> studentIdSchoolYearAndId = new HashMap<>();

    public MedicalApproveTemplateReadListener(IMedicalInsuranceService medicalInsuranceService, IStudentClient studentClient, BladeUser user) {
        super(user);
        this.medicalInsuranceService = medicalInsuranceService;
        this.studentClient = studentClient;
        // Placed after the service assignment because afterInit queries medicalInsuranceService.
        afterInit();
    }

    public String getRedisKeyPrefix() {
        return "stuwork:medicalinsuranceapprove:" + user.getUserId();
    }

    public void afterInit() {
        List<MedicalInsurance> medicalInsuranceList = medicalInsuranceService.list(Wrappers.<MedicalInsurance>lambdaQuery()
                .eq(MedicalInsurance::getStatus, "3"));
        if (CollectionUtil.isNotEmpty(medicalInsuranceList)) {
            studentIdSchoolYearAndId = medicalInsuranceList
                    .stream()
                    .collect(Collectors.toMap(
                            obj -> obj.getStudentId() + "_" + obj.getSchoolYear(),
                            BasicEntity::getId));
        }
    }

    public void importEnd() {

    }

    public boolean saveDataBase(List<MedicalApproveImportTemplate> successList, BladeUser user) {
        return medicalInsuranceService.importApproveExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(MedicalApproveImportTemplate entity) {
        boolean isSuccess = true;
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[*姓名]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getIdCard())) {
            setErrorMessage(entity, "[*身份证号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[*自然年度]不能为空;");
            isSuccess = false;
        }
        // Queries the service for every row rather than using a preloaded map. The stored name and
        // ID card must then equal the row's values exactly, with no trimming or case folding.
        Student student = medicalInsuranceService.getStudentByIdCard(entity.getIdCard());
        if (Func.isNotEmpty(student)) {
            if (student.getStudentName().equals(entity.getStudentName()) && student.getIdCard().equals(entity.getIdCard())) {
                entity.setStudentId(student.getId());
            } else {
                setErrorMessage(entity, "[姓名]" + entity.getStudentName() + "[身份证号]" + entity.getIdCard() + "不符,请检查;");
                isSuccess = false;
            }
        } else {
            setErrorMessage(entity, "[身份证号]" + entity.getIdCard() + "学生不存在,请检查;");
            isSuccess = false;
        }
        // 以年份前四位匹配待审批记录
        String schoolYear = StrUtil.isBlank(entity.getSchoolYear()) ? "" : entity.getSchoolYear().trim();
        // Only the first four characters of the trimmed year are used, so "2023年度" with student id
        // 15 gives "15_2023". A year shorter than four characters is used whole.
        String yearKey = entity.getStudentId() + "_" + (schoolYear.length() >= 4 ? schoolYear.substring(0, 4) : schoolYear);
        if (studentIdSchoolYearAndId.containsKey(yearKey)) {
            entity.setId(studentIdSchoolYearAndId.get(yearKey));
        } else {
            setErrorMessage(entity, "[身份证号]" + entity.getIdCard() + "[自然学年]" + entity.getSchoolYear() + "记录不存在或已审批, 请检查;");
            isSuccess = false;
        }
        return isSuccess;
    }
}
