/*
 * Checks each row of an imported loan-disbursement sheet and hands the passing rows to the
 * disbursement service for saving. The constructor calls afterInit, which fills two lookups from
 * BaseCache: student number to cached student, and an inverted school-year map. verifyHandler
 * first runs field checks that each add their own error message. Only if all of them pass does it
 * run database checks in order: a type 1 loan in that year, an existing disbursement in that year,
 * then the type 2 contract lookup and the cumulative amount cap. Each database check runs only
 * while the row is still valid, and it sets studentId and loanId on the row as it goes.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/**
 * <p>
 * 校园地国家助学贷款放贷记录 Excel监听器
 * </p>
 *
 */
public class StudentLoanMakeTemplateReadListener extends ExcelTemplateReadListenerV1<StudentLoanMakeTemplate> {

    private static final Logger log = LoggerFactory.getLogger(StudentLoanMakeTemplateReadListener.class);

    //校园贷放款服务类
    private IStudentLoanMakeService studentLoanMakeService;

    //校园地贷款服务类
    private IStudentLoanService studentLoanService;

    //自定义数据缓存
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * Inverse of the tenant's school-year cache: each cache value becomes a key and maps back to
     * its cache key, so a year written in the sheet can be checked and turned into the value the
     * duplicate queries compare against.
     */
    private Map<String, String> schoolYearMap = new HashMap<>();

    /**
     * <p>
     * 构造方法，注入用户参数和 service 层实现类
     * </p>
     *
     * @param user 用户
     * @param studentLoanMakeService 业务逻辑实现类
     * @param studentLoanService 校园地贷款服务类
     */
    public StudentLoanMakeTemplateReadListener(BladeUser user,IStudentLoanMakeService studentLoanMakeService,IStudentLoanService studentLoanService) {
        super(user);
        this.studentLoanMakeService = studentLoanMakeService;
        this.studentLoanService = studentLoanService;
        // Called here so both lookups are filled before the base listener verifies any row.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix ends with the current user's id, so each user gets a distinct key prefix.
        return "stuwork:support:loan:studentLoanMake:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //获取学生信息
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // On an empty result stuMap keeps the empty map it was created with, so every student
        // number then fails the lookup in verifyHandler.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap= studentMap;
        }
        //学年
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        // A null or empty year cache leaves schoolYearMap empty, and every row then fails the year
        // check.
        if(yearMap !=null && !yearMap.isEmpty()){
            // If two cache keys share a value, the key visited last wins.
            yearMap.forEach((k, v) -> {
                String s = schoolYearMap.put(v, k);
            });
        }
    }


    @Override
    public void importEnd() {
    }

    @Override
    public boolean saveDataBase(List<StudentLoanMakeTemplate> successList, BladeUser user) {
        // Rows that passed verifyHandler carry the studentId and loanId it set.
        return studentLoanMakeService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(StudentLoanMakeTemplate entity) {
        // The field checks never return early, so one row can collect several messages; each later
        // database step runs only while isSuccess is still true.
        boolean isSuccess = true;
        //放款学年验证
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[放款学年]不能为空;");
            isSuccess = false;
        } else {
            if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
                setErrorMessage(entity, "[放款学年]验证不通过;");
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
        //合同编号验证
        if (StrUtil.hasBlank(entity.getContractNumber())) {
            setErrorMessage(entity, "[合同编号]不能为空;");
            isSuccess = false;
        }
        //放款金额验证
        if (StrUtil.hasBlank(entity.getMakeLoanAmount())) {
            setErrorMessage(entity, "[放款金额]不能为空;");
            isSuccess = false;
        }else{
            // Accepts 1 to 999999 with no leading zero, or up to six digits plus one or two
            // decimals: "5000" and "0.50" pass, while "0", "05000", "5000.125" and "1234567" fail.
            Pattern pattern = Pattern.compile("^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$");
            if(!pattern.matcher(entity.getMakeLoanAmount()).matches()){
                setErrorMessage(entity, "[放款金额]格式不正确;");
                isSuccess = false;
            }
        }

        //学号验证通过情况赋予学生id
        if(isSuccess){
            // get cannot return null here, because isSuccess only stays true if the student number
            // was found in stuMap.
            entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
        }

        //同一学年同一学生不能既有生源地贷款数据又有校园贷款数据
        if(isSuccess){
            // Any type 1 loan for this student with a sign year equal to the row's mapped year
            // rejects the row.
            List<StudentLoan> studentLoanList = studentLoanService.list(Wrappers.<StudentLoan>lambdaQuery()
                    .eq(StudentLoan::getStudentId, entity.getStudentId())
                    .eq(StudentLoan::getSignYear,schoolYearMap.get(entity.getSchoolYear()))
                    .eq(StudentLoan::getLoanType,1));
            //说明已录入了生源地记录
            if(studentLoanList !=null && !studentLoanList.isEmpty()){
                setErrorMessage(entity, "[无效数据]本学年该生已有生源地贷款记录了;");
                isSuccess=false;
            }
        }

        //同一个学年同一个学生不能多次放款
        if(isSuccess){
            // A second disbursement for the same student in the same mapped year is rejected,
            // whatever the contract.
            List<StudentLoanMake> studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery()
                    .eq(StudentLoanMake::getStudentId, entity.getStudentId())
                    .eq(StudentLoanMake::getSchoolYear, schoolYearMap.get(entity.getSchoolYear())));
            if(studentLoanMakeList !=null && !studentLoanMakeList.isEmpty()){
                setErrorMessage(entity, "[无效数据]本学年该生已有校园地贷款的放贷记录了;");
                isSuccess=false;
            }
        }

        //同一合同编号同一个学生累计放款金额不能超过合同金额
        if(isSuccess){
            // The contract is found by student, contract number and loan type 2, and with no match
            // the row is rejected below.
            List<StudentLoan> studentLoanList = studentLoanService.list(Wrappers.<StudentLoan>lambdaQuery()
                    .eq(StudentLoan::getStudentId, entity.getStudentId())
                    .eq(StudentLoan::getContractNumber,entity.getContractNumber())
                    .eq(StudentLoan::getLoanType,2));
            if(studentLoanList !=null && !studentLoanList.isEmpty()){
                // If several contracts match, only the first returned one is used for the id and
                // the cap.
                StudentLoan studentLoan = studentLoanList.get(0);
                //得到合同id
                entity.setLoanId(studentLoan.getId());

                List<StudentLoanMake> studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery().eq(StudentLoanMake::getLoanId, studentLoan.getId()));
                BigDecimal result = BigDecimal.ZERO;
                //放贷金额累加
                if(studentLoanMakeList !=null && !studentLoanMakeList.isEmpty()){
                    for(StudentLoanMake studentLoanMake:studentLoanMakeList){
                        result = result.add(studentLoanMake.getMakeLoanAmount());
                    }
                }
                // The total is every stored disbursement for this contract plus this row. For
                // example, with a contract of 8000 and stored 3000 and 4000, a row of 1000 totals
                // 8000 and passes, while 1500 totals 8500 and fails.
                result = result.add(new BigDecimal(entity.getMakeLoanAmount()));
                //合同金额
                BigDecimal contractAmount=studentLoan.getContractAmount();

                // compareTo returns 1 only when the total is strictly greater, so a total equal to
                // the contract amount is allowed.
                if(result.compareTo(contractAmount) ==1){
                    setErrorMessage(entity, "[无效数据]校园地贷款放款金额要小于等于合同金额;");
                    isSuccess=false;
                }
            }else{
                setErrorMessage(entity, "[无效数据]未查询到该学生本条放贷记录的贷款信息;");
                isSuccess=false;
            }
        }

        return isSuccess;
    }


}
