/*
 * Checks each row of an imported loan-contract sheet and passes the rows that succeed to the loan
 * service's importExcel. afterInit, called from the constructor, loads the tenant's student-number
 * cache. verifyHandler first validates the fields, collecting every failure message, and then sets
 * studentId. It then runs three database checks, each only while the row is still valid: whether
 * the student already has a type 2 loan, whether the contract number is already used at the
 * student's training level, and whether the name matches an existing holder of that contract. The
 * student's training level comes from the student client.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.vo.StudentLoanVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

/**
 * <p>
 * 校园地国家助学贷款合同 Excel监听器
 * </p>
 *
 */
public class StudentLoanTemplateReadListener extends ExcelTemplateReadListenerV1<StudentLoanTemplate> {

    private static final Logger log = LoggerFactory.getLogger(StudentLoanTemplateReadListener.class);

    //学生服务
   private IStudentClient studentClient;

    //校园贷服务
    private IStudentLoanService studentLoanService;

    //自定义数据缓存
    private Map<String, StudentCache> stuMap = new HashMap<>();

    /**
     * <p>
     * 构造方法，注入用户参数和 service 层实现类
     * </p>
     *
     * @param user 用户
     * @param studentLoanService 业务逻辑实现类
     * @param studentClient 学生服务
     */
    public StudentLoanTemplateReadListener(BladeUser user,IStudentLoanService studentLoanService,IStudentClient studentClient) {
        super(user);
        this.studentLoanService = studentLoanService;
        this.studentClient=studentClient;
        // Fills stuMap before any row reaches verifyHandler.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix is built from the current user's id, so each user gets a distinct prefix.
        return "stuwork:support:loan:studentLoan:" + user.getUserId();
    }


    @Override
    //执行之前放一些缓存数据
    public void afterInit() {
        //获取学生信息
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // If the cache is empty, stuMap stays empty and every student number fails its lookup.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap= studentMap;
        }
    }


    @Override
    public void importEnd() {
    }

    @Override
    public boolean saveDataBase(List<StudentLoanTemplate> successList, BladeUser user) {
        return studentLoanService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(StudentLoanTemplate entity) {
        // Field checks don't stop at the first failure, so one row can carry several messages.
        boolean isSuccess = true;
        //签约年度验证
        if (StrUtil.hasBlank(entity.getSignYear())) {
            setErrorMessage(entity, "[签约年度]不能为空;");
            isSuccess = false;
        }
        //学生姓名验证
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[学生姓名]不能为空");
            isSuccess = false;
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
        } else {
            // A number of 21 or more characters is rejected, and exactly 20 is accepted.
            if(entity.getContractNumber().length()>20){
                setErrorMessage(entity, "[合同编号]长度不能大于20;");
                isSuccess = false;
            }
        }
        //合同金额验证
        if (StrUtil.hasBlank(entity.getContractAmount())) {
            setErrorMessage(entity, "[合同金额]不能为空;");
            isSuccess = false;
        }else{
            // Same amount rule as disbursements: "20000" and "20000.5" pass, while "0", "020000"
            // and "1234567" fail.
            Pattern pattern = Pattern.compile("^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$");
            if(!pattern.matcher(entity.getContractAmount()).matches()){
                setErrorMessage(entity, "[合同金额]格式不正确;");
                isSuccess = false;
            }
        }

        //计划进入还款期时间验证
        if (StrUtil.hasBlank(entity.getPlanRepaymentDay())) {
            setErrorMessage(entity, "[计划进入还款期时间]不能为空;");
            isSuccess = false;
        }
        //学号验证通过情况赋予学生id
        if(isSuccess){
            // All checks passed, so the student number is in stuMap and get returns a value.
            entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
        }

        //同一学生只能有一条校园地贷款记录
        if(isSuccess){
            // Any stored type 2 loan for this student rejects the row, whatever its contract
            // number.
            int count = studentLoanService.count(Wrappers.<StudentLoan>lambdaQuery().eq(StudentLoan::getStudentId, entity.getStudentId()).eq(StudentLoan::getLoanType, 2));
            if(count>0){
                setErrorMessage(entity, "[无效数据]:同一学生同一学号只能有一条贷款记录;");
                isSuccess = false;
            }
        }

        //同一培养层次下一条合同只能属于一个学生
        if(isSuccess){
            // If the client returns no student, the training level stays unset and the query
            // carries only the contract number.
            Student student = (Student)studentClient.getBaseStudentById(stuMap.get(entity.getStudentNo()).getId().toString()).getData();
            StudentLoanVO query=new StudentLoanVO();
            query.setContractNumber(entity.getContractNumber());
            if(student !=null){
                query.setTrainingLevel(student.getTrainingLevel());
            }
            // Any stored loan returned for this contract number and level rejects the row.
            List<StudentLoanVO> studentLoanVOList = studentLoanService.getStudentLoanVOList(query);
            if(studentLoanVOList !=null && !studentLoanVOList.isEmpty()){
                setErrorMessage(entity, "[无效数据]:同一条贷款记录不能属于同一培养层次的不同学生;");
                isSuccess = false;
            }
        }

        //一条合同只能属于同一姓名的学生
        if(isSuccess){
            // This query uses the contract number alone, across all training levels.
            StudentLoanVO query=new StudentLoanVO();
            query.setContractNumber(entity.getContractNumber());
            List<StudentLoanVO> studentLoanVOList = studentLoanService.getStudentLoanVOList(query);
            if(studentLoanVOList !=null && !studentLoanVOList.isEmpty()){
                StudentLoanVO studentLoanVO = studentLoanVOList.get(0);
                // Only the first returned record's name is compared, by exact equals, so a name
                // with a different spelling or extra spaces fails.
                if(!entity.getStudentName().equals(studentLoanVO.getStudentName())){
                    setErrorMessage(entity, "[无效数据]:同一条贷款记录只能属于不同培养层次的同一学生;");
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }
}
