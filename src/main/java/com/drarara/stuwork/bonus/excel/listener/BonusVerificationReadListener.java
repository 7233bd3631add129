/*
 * Validates each row of an imported spreadsheet of student bonus-verification records, then passes
 * the accepted rows on to be saved. On construction the listener caches dictionary lookups, the
 * tenant's student-number-to-id map and, for a department manager, the ids of the departments that
 * user manages. verifyHandler checks one row at a time against these caches, the remote student
 * client and the existing table. It appends one message per failed rule and returns false if any
 * rule failed. saveDataBase hands its list to the service's importExcel, and the existRecord set
 * lives as long as the listener, so duplicates across rows of the same file are caught.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.service.IBonusVerificationService;
import com.drarara.stuwork.bonus.util.NumbericUtils;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictCache;

public class BonusVerificationReadListener extends ExcelTemplateReadListenerV1<BonusVerificationTemplate> {

    private IBonusVerificationService bonusVerificationService;
    private IDeptManagerClient deptManagerClient;
    private IStudentClient studentClient;
    /**
     * Filled in afterInit and keyed by the school-year text a row carries; the mapped value is
     * what the duplicate query in verifyHandler compares against the stored school year.
     */
    private Map<String,String> schoolYearMap = new HashMap<>();
    private Map<String,String> yesNoMap = new HashMap<>();
    /**
     * Loaded once per listener for the user's tenant; a row whose student number is absent here
     * fails and never gets a studentId.
     */
    private Map<String,Long> allStudentNoAndId = new HashMap<>();
    /**
     * Holds studentNo + "_" + schoolYear for every row seen so far; the first occurrence of a pair
     * is accepted and any later row with the same pair is rejected.
     */
    private Set<String> existRecord = new HashSet<>();
    private boolean isDeptManager = false;
    /**
     * Stays empty when the client returns null or no data, so a department manager then fails
     * every student found in the cache.
     */
    private List<Long> managedDepts = new ArrayList<>();
    private Map<Long, Integer> classScoreNumberExcel = new HashMap<>();//班级id,成绩测评人数
    private Map<Long, Integer> classEvaluteNumberExcel = new HashMap<>();//班级id,测评人数
    private Map<String, String> classTypeValueKeyMap = new HashMap<>();//班级类型,key:名称


    public BonusVerificationReadListener(IBonusVerificationService bonusVerificationService,
                                         IDeptManagerClient deptManagerClient,
                                         IStudentClient studentClient,
                                         BladeUser user) {
        // afterInit runs only after the clients are assigned and super has stored the user,
        // because it reads user and calls deptManagerClient; calling it earlier would dereference
        // null fields.
        super(user);
        this.bonusVerificationService = bonusVerificationService;
        this.deptManagerClient = deptManagerClient;
        this.studentClient = studentClient;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The user id is appended with no separator; for example, user id 42 gives
        // "stuwork:bonusVerification42".
        return "stuwork:bonusVerification" + user.getUserId();
    }

    @Override
    public void afterInit() {
        this.schoolYearMap = DictCache.getValueKeyMap("school_year");
        this.yesNoMap = DictCache.getValueKeyMap("yes_no");
        this.allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
        // An exact, case-sensitive comparison against the user's single role name; any other role
        // skips the department restriction entirely.
        isDeptManager = "dept_manager".equals(user.getRoleName());
        if (isDeptManager) {
            R<List<Long>> managedDeptsR = deptManagerClient
                    .getManagerDeptIdByTeacherId(user.getUserId());
            if (managedDeptsR != null
                    && CollectionUtil.isNotEmpty(managedDeptsR.getData())) {
                managedDepts.addAll(managedDeptsR.getData());
            }
        }
        classTypeValueKeyMap = DictCache.getValueKeyMap("bonus_verification_class_type");
    }

    @Override
    public boolean saveDataBase(List<BonusVerificationTemplate> successList, BladeUser user) {
        // The service decides what is persisted; the result it returns is passed back unchanged.
        return  bonusVerificationService.importExcel(successList, user);
    }

    @Override
    public void importEnd() {}

    @Override
    public boolean verifyHandler(BonusVerificationTemplate entity) {
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[评定学年]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getIsAbsentee())) {
            setErrorMessage(entity, "[评定学年是否休学、保留学籍]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getEvaluteNumber())) {
            setErrorMessage(entity, "[综合测评人数]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getEvaluteRank())) {
            setErrorMessage(entity, "[个人综测排名]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getRequiredCourseNumber())) {
            setErrorMessage(entity, "[必修课门数]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getPassCourseNumber())) {
            setErrorMessage(entity, "[及格门数]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getScoreNumber())) {
            setErrorMessage(entity, "[成绩测评人数]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getStudentRank())) {
            setErrorMessage(entity, "[个人成绩排名]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getAverageScore())) {
            setErrorMessage(entity, "[平均成绩]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getLowestScore())) {
            setErrorMessage(entity, "[评定学年单科最低成绩]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getIsDisciplined())) {
            setErrorMessage(entity, "[所评学年是否受过处分]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getIsVolunteer())) {
            setErrorMessage(entity, "[评定学年是否有校级及以上志愿服务组织认定的志愿服务经历]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getIsPassLevelFour())) {
            setErrorMessage(entity, "[是否通过英语四级考试]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getSportTestScore())) {
            setErrorMessage(entity, "[体测成绩]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getClassType())) {
            setErrorMessage(entity, "[班级类型]不能为空;");
            isSuccess = false;
        }
        // This runs even when the class type is blank, so a blank value gets two messages.
        if(!classTypeValueKeyMap.containsKey(entity.getClassType())){
            setErrorMessage(entity, "[班级类型]班级类型不在已有的班级类型中，请检查班级类型;");
            isSuccess = false;
        }else {
            // Replaces the displayed class-type text with its dictionary key on the entity, so
            // later code works with the key rather than the label.
            entity.setClassTypeDictKey(classTypeValueKeyMap.get(entity.getClassType()));
        }
        // The pair is recorded even when the row fails other checks, so a second row for the same
        // student and year is still rejected. For example, rows with "S1" and "Y" give the key
        // "S1_Y" twice, and only the first is accepted.
        if(existRecord.contains(entity.getStudentNo()+"_"+entity.getSchoolYear())){
            setErrorMessage(entity, "[学号]"+entity.getStudentNo()+"[评定学年]"+entity.getSchoolYear()+"在表中已存在;");
            isSuccess = false;
        } else {
            existRecord.add(entity.getStudentNo()+"_"+entity.getSchoolYear());
        }
        Student student = null;
        if (allStudentNoAndId.containsKey(entity.getStudentNo())) {
            Long studentId = allStudentNoAndId.get(entity.getStudentNo());
            // studentId is set before the remote lookup, and the database duplicate check at the
            // end runs only when it was set here.
            entity.setStudentId(studentId);
            //判断是否是当前系部负责人所管理的
            R<Student> studentR = studentClient.getBaseStudentById(String.valueOf(entity.getStudentId()));
            if (studentR == null
                    || studentR.getData() == null
                    || studentR.getData().getId() == null) {
                setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该学生基础信息获取失败,请检查学生信息;");
                isSuccess = false;
            } else {
                student = studentR.getData();
                // The department restriction applies only to department managers, and only once
                // the student's base data was fetched.
                if (isDeptManager) {
                    if (!managedDepts.contains(student.getDeptId())) {
                        setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "不是当前学院负责人所管理学院的学生,请检查学生信息;");
                        isSuccess = false;
                    }
                }
            }
        } else {
            setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查学生信息;");
            isSuccess = false;
        }
        if(!schoolYearMap.containsKey(entity.getSchoolYear())){
            setErrorMessage(entity, "[评定学年]" +entity.getSchoolYear()+ "格式错误,请检查;");
            isSuccess = false;
        }
        if(!yesNoMap.containsKey(entity.getIsAbsentee())){
            setErrorMessage(entity, "[评定学年是否休学、保留学籍]" +entity.getIsAbsentee()+ "格式错误,请检查;");
            isSuccess = false;
        }
        if(!yesNoMap.containsKey(entity.getIsDisciplined())){
            setErrorMessage(entity, "[所评学年是否受过处分或仍有未解除的处分]" +entity.getIsDisciplined()+ "格式错误,请检查;");
            isSuccess = false;
        }
        if(!yesNoMap.containsKey(entity.getIsVolunteer())){
            setErrorMessage(entity, "[评定学年是否有校级及以上志愿服务组织认定的志愿服务经历]" +entity.getIsVolunteer()+ "格式错误,请检查;");
            isSuccess = false;
        }
        if(!yesNoMap.containsKey(entity.getIsPassLevelFour())){
            setErrorMessage(entity, "[是否通过英语四级考试]" +entity.getIsPassLevelFour()+ "格式错误,请检查;");
            isSuccess = false;
        }
        // A null result from parsing is treated the same as a non-positive value, so text that is
        // not an integer fails with the positive-integer message.
        Integer evaluteNumberInt = NumbericUtils.parseInteger(entity.getEvaluteNumber());
        if(evaluteNumberInt == null || evaluteNumberInt <= 0){
            setErrorMessage(entity, "[综合测评人数]" +entity.getEvaluteNumber()+ "应为正整数,请检查;");
            isSuccess = false;
        }
        Integer evaluateRankInt = NumbericUtils.parseInteger(entity.getEvaluteRank());
        // The upper bound applies only when the head count parsed. For example, count 30 with rank
        // 31 fails; if the count is unparseable, only the rank's positivity is checked.
        if(evaluateRankInt == null || evaluateRankInt <= 0
                || (evaluteNumberInt != null && evaluateRankInt > evaluteNumberInt)){
            setErrorMessage(entity, "[个人综测排名]" +entity.getEvaluteRank()+ "应为正整数且不得大于[综合测评人数]"+entity.getEvaluteNumber()+",请检查;");
            isSuccess = false;
        }
        Integer requiredCourseNumberInt = NumbericUtils.parseInteger(entity.getRequiredCourseNumber());
        if(requiredCourseNumberInt == null || requiredCourseNumberInt <= 0){
            setErrorMessage(entity, "[必修课门数]" +entity.getRequiredCourseNumber()+ "应为正整数,请检查;");
            isSuccess = false;
        }
        Integer passCourseNumberInt = NumbericUtils.parseInteger(entity.getPassCourseNumber());
        // Same pattern as the rank check: for example, 8 required courses with 9 passed fails,
        // while 8 passed with 8 required is accepted.
        if(passCourseNumberInt == null || passCourseNumberInt <= 0
                || (requiredCourseNumberInt != null && passCourseNumberInt > requiredCourseNumberInt)){
            setErrorMessage(entity, "[及格门数]" +entity.getPassCourseNumber()+ "应为正整数且不得大于[必修课门数]"+entity.getRequiredCourseNumber()+",请检查;");
            isSuccess = false;
        }
        Integer scoreNumberInt = NumbericUtils.parseInteger(entity.getScoreNumber());
        if(scoreNumberInt == null || scoreNumberInt <= 0){
            setErrorMessage(entity, "[成绩测评人数]" +entity.getScoreNumber()+ "应为正整数,请检查;");
            isSuccess = false;
        }
        Integer studentRankInt = NumbericUtils.parseInteger(entity.getStudentRank());
        // Mirrors the overall-rank rule against the score-evaluation count rather than the
        // overall-evaluation count.
        if(studentRankInt == null || studentRankInt <= 0
                || (scoreNumberInt != null && studentRankInt > scoreNumberInt)){
            setErrorMessage(entity, "[个人成绩排名]" +entity.getStudentRank()+ "应为正整数且不得大于[成绩测评人数]"+entity.getScoreNumber()+",请检查;");
            isSuccess = false;
        }

        // Converts the row's school-year text to the dictionary value used in the stored-record
        // query below.
        String schoolYear = schoolYearMap.get(entity.getSchoolYear());
        if (student != null) {
            student.getClassId();
        }
        // 综合测评人数须等于成绩测评人数
        if(evaluteNumberInt != null && scoreNumberInt != null
                && evaluteNumberInt.intValue() != scoreNumberInt.intValue()){
            setErrorMessage(entity, "[综合测评人数/成绩测评人数] [综合测评人数]" + entity.getEvaluteNumber()
                    + "应等于[成绩测评人数]"+entity.getScoreNumber()+",请检查;");
            isSuccess = false;
        }

        BigDecimal averageScoreBd = NumbericUtils.parseBigDecimal(entity.getAverageScore());
        // Only a lower bound of zero is enforced, so any non-negative decimal is accepted and
        // unparseable text fails.
        if(averageScoreBd == null || averageScoreBd.compareTo(BigDecimal.ZERO) < 0){
            setErrorMessage(entity, "[平均成绩]" +entity.getAverageScore()+ "不能小于0,请检查;");
            isSuccess = false;
        }
        BigDecimal lowestScoreBd = NumbericUtils.parseBigDecimal(entity.getLowestScore());
        if(lowestScoreBd == null || lowestScoreBd.compareTo(BigDecimal.ZERO) < 0){
            setErrorMessage(entity, "[评定学年单科最低成绩]" +entity.getLowestScore()+ "不能小于0,请检查;");
            isSuccess = false;
        }
        BigDecimal sportTestScoreBd = NumbericUtils.parseBigDecimal(entity.getSportTestScore());
        if(sportTestScoreBd == null || sportTestScoreBd.compareTo(BigDecimal.ZERO) < 0){
            setErrorMessage(entity, "[体测成绩]" +entity.getSportTestScore()+ "不能小于0,请检查;");
            isSuccess = false;
        }

        // Counts stored, non-deleted records for the same student and converted school year; any
        // match rejects the row. This catches duplicates against the database, while existRecord
        // catches them within the file.
        if(entity.getStudentId() != null
                && bonusVerificationService.count(
                        Wrappers.<BonusVerification>lambdaQuery()
                        .eq(BonusVerification::getSchoolYear,schoolYear)
                        .eq(BonusVerification::getStudentId,entity.getStudentId())
                        .eq(BasicEntity::getIsDeleted,0)
                ) > 0){
            setErrorMessage(entity,"[学号]"+ entity.getStudentNo() +"[学年]"+ entity.getSchoolYear() +"记录已存在,请检查;");
            isSuccess = false;
        }
        return isSuccess;
    }
}
