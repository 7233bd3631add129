/*
 * Validates rows of a student-origin loan import sheet and hands accepted rows to
 * IStudentLoanService for saving. The constructor loads a school-year lookup and a student-number
 * map once, through afterInit. verifyHandler checks each row against those maps and against
 * existing loan-make and loan records in the database. Rows that pass get their student id filled
 * in, and saveDataBase passes it on with the rest of the row.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/**
 * 国家助学贷款基础信息监听
 */
public class StudentOriginLoanTemplateReadListener extends ExcelTemplateReadListenerV1<StudentOriginLoanTemplate> {
    private static final Logger log = LoggerFactory.getLogger(StudentOriginLoanTemplateReadListener.class);
    private IStudentLoanService studentLoanService;
    private IStudentLoanMakeService studentLoanMakeService;
    private IStudentClient studentClient;
    /**
     * Maps school-year display text to its dictionary key, the reverse of the cache map. This lets
     * the sheet's year text be checked and turned into the key stored on loan records.
     */
    private Map<String, String> schoolYearMap = new HashMap<>();
    /**
     * Maps student number to cached student. It stays an empty map when the cache returns nothing,
     * and then every student-number check fails.
     */
    private Map<String, StudentCache> stuMap = new HashMap<>();

    public StudentOriginLoanTemplateReadListener(BladeUser user, IStudentLoanService studentLoanService, IStudentLoanMakeService studentLoanMakeService, IStudentClient studentClient) {
        super(user);
        this.studentLoanService = studentLoanService;
        this.studentLoanMakeService = studentLoanMakeService;
        this.studentClient = studentClient;
        // Runs after super(user) and after the field initializers, so user and both maps exist
        // when the lookups are filled.
        this.afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix carries the importing user's id, so each user gets a separate key space.
        return "stuwork:support:loan:studentOriginLoan:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        // 学年字典
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (yearMap != null && !yearMap.isEmpty()) {
            // Keys and values are swapped here; if two keys share the same display text, the one
            // iterated last wins.
            yearMap.forEach((k, v) -> {
                schoolYearMap.put(v, k);
            });
        }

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
    public boolean saveDataBase(List<StudentOriginLoanTemplate> successList, BladeUser user) {
        return studentLoanService.studentOriginLoanImportExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(StudentOriginLoanTemplate entity) {
        // Every check runs even after one fails, so a single row collects all its error messages
        // rather than only the first.
        boolean isSuccess = true;

        // 学年
        if (StrUtil.hasBlank(entity.getSignYear())) {
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        } else if (!schoolYearMap.containsKey(entity.getSignYear())) {
            setErrorMessage(entity, "[学年]验证不通过;");
            isSuccess = false;
        }

        // 学生姓名
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[学生姓名]不能为空");
            isSuccess = false;
        }

        // 校验学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }

        // 省资助中心
        if (StrUtil.hasBlank(entity.getProvinceFundingCenter())) {
            setErrorMessage(entity, "[省资助中心]不能为空;");
            isSuccess = false;
        } else if (entity.getProvinceFundingCenter().length() > 30) {
            setErrorMessage(entity, "[省资助中心]长度不能大于30;");
            isSuccess = false;
        }

        // 县(区)资助中心
        if (StrUtil.hasBlank(entity.getCountyFundingCenter())) {
            setErrorMessage(entity, "[县资助中心]不能为空;");
            isSuccess = false;
        } else if (entity.getCountyFundingCenter().length() > 30) {
            setErrorMessage(entity, "[县资助中心]长度不能大于30;");
            isSuccess = false;
        }

        // 合同编号
        if (StrUtil.hasBlank(entity.getContractNumber())) {
            setErrorMessage(entity, "[合同编号]不能为空;");
            isSuccess = false;
        } else if (entity.getContractNumber().length() > 20) {
            setErrorMessage(entity, "[合同编号]长度不能大于20;");
            isSuccess = false;
        }

        // 合同金额
        if (StrUtil.hasBlank(entity.getContractAmount())) {
            setErrorMessage(entity, "[合同金额]不能为空;");
            isSuccess = false;
        } else {
            // 金额校验
            // 允许1~6位整数，小数点后1至2位
            Pattern pattern = Pattern.compile("^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$");
            if (!pattern.matcher(entity.getContractAmount()).matches()) {
                setErrorMessage(entity, "[合同金额]格式不正确;");
                isSuccess = false;
            }
        }

        // 计划还款时间
        if (StrUtil.hasBlank(entity.getPlanRepaymentDay())) {
            setErrorMessage(entity, "[计划进入还款期时间]不能为空;");
            isSuccess = false;
        }

        // 设置学生Id
        if (isSuccess) {
            entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
        }

        // 判断该生当前学年是否有校园地放贷记录
        if (isSuccess) {
            // The year key from schoolYearMap, not the sheet's text, is compared with the stored
            // school year. This query and the next run only for rows that passed every earlier
            // check, so database calls are made only for valid rows.
            List<StudentLoanMake> studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery()
                .eq(StudentLoanMake::getStudentId, entity.getStudentId())
                .eq(StudentLoanMake::getSchoolYear, schoolYearMap.get(entity.getSignYear())));
            if (studentLoanMakeList != null && !studentLoanMakeList.isEmpty()) {
                setErrorMessage(entity, "[无效数据]本学年该生已有校园地贷款的放贷记录了;");
                isSuccess = false;
            }
        }
        // 判断是否已存在生源地贷款记录
        if (isSuccess) {
            // Any loan-type 1 record for the same student and year key blocks the row.
            List<StudentLoan> studentLoanList = studentLoanService.list(Wrappers.<StudentLoan>lambdaQuery()
                .eq(StudentLoan::getStudentId, entity.getStudentId())
                .eq(StudentLoan::getSignYear, schoolYearMap.get(entity.getSignYear()))
                .eq(StudentLoan::getLoanType, 1));
            if (studentLoanList != null && !studentLoanList.isEmpty()) {
                setErrorMessage(entity, "[无效数据]本学年该生已有生源地贷款记录了;");
                isSuccess = false;
            }
        }
        return isSuccess;
    }
}
