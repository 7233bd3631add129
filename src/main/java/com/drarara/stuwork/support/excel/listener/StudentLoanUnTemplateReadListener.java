/*
 * Checks each row of an imported student-loan sheet and passes the rows that succeed to the loan
 * service's importExcel. The constructor calls afterInit, which loads the tenant's student-number
 * cache and builds an inverted school-year map. verifyHandler checks only that the school year and
 * the student number are present and known, reporting all failures. On success it sets studentId
 * from the student cache, and it makes no database queries.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.excel.template.StudentLoanUnTemplate;
import com.drarara.stuwork.support.service.IStudentLoanUnService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/**
 * <p>
 * 国家助学贷款 Excel监听器
 * </p>
 *
 */
public class StudentLoanUnTemplateReadListener extends ExcelTemplateReadListenerV1<StudentLoanUnTemplate> {
    private static final Logger log = LoggerFactory.getLogger(StudentLoanUnTemplateReadListener.class);

    IStudentLoanUnService studentLoanUnService;

    //自定义数据缓存
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * Keys are the year cache's values and values are its keys, so a year written in the sheet can
     * be checked directly.
     */
    private Map<String, String> schoolYearMap = new HashMap<>();

    /**
     * <p>
     * 构造方法，注入用户参数和 service 层实现类
     * </p>
     *
     * @param user 用户
     * @param studentLoanUnService 业务逻辑实现类
     */
    public StudentLoanUnTemplateReadListener(BladeUser user, IStudentLoanUnService studentLoanUnService) {
        super(user);
        this.studentLoanUnService = studentLoanUnService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuwork:support:loan:studentLoanUn:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //获取学生信息
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // If the cache is empty, stuMap stays the empty field map and every student number is
        // rejected.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap= studentMap;
        }
        //学年
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if(yearMap !=null && !yearMap.isEmpty()){
            // If two cache keys share a value, the key visited last is kept.
            yearMap.forEach((k, v) -> {
                String s = schoolYearMap.put(v, k);
            });
        }
    }


    @Override
    public void importEnd() {
    }

    @Override
    public boolean saveDataBase(List<StudentLoanUnTemplate> successList, BladeUser user) {
        return studentLoanUnService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(StudentLoanUnTemplate entity) {
        // Both checks always run, so a row can report a year error and a student error together.
        boolean isSuccess = true;
        //学年验证
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        } else {
            if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
                setErrorMessage(entity, "[学年]验证不通过;");
                isSuccess = false;
            }
        }

        //学号验证
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else {
            if (!stuMap.containsKey(entity.getStudentNo())) {
                setErrorMessage(entity, "[学号]:指定学生信息错误;");
                isSuccess = false;
            }
        }

        //学号验证通过情况赋予学生id
        if(isSuccess){
            // get returns a value here, because reaching this point requires the student number to
            // be in stuMap.
            entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
        }

        return isSuccess;
    }
}
