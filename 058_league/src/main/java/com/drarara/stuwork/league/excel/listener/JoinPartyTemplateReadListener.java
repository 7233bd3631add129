/*
 * Checks each row of a party-membership import sheet and, when the row passes, converts it into
 * stored keys. afterInit runs once from the constructor and loads three lookup maps: student
 * number to cached student, school-year display value to key, and term label to key. verifyHandler
 * runs its checks in order and records every failure on the row. Some checks only run if the
 * earlier ones passed, because they read stuMap entries those checks confirmed. A per-listener set
 * of student numbers rejects repeated rows within one sheet. Rows that pass go to saveDataBase,
 * which hands them to the service's importExcel.
 */
package com.drarara.stuwork.league.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.service.IJoinPartyService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictCache;

@Slf4j
public class JoinPartyTemplateReadListener extends ExcelTemplateReadListenerV1<JoinPartyTemplate> {
    /**
     * 入党管理服务接口
     */
    private IJoinPartyService joinPartyService;
    /**
     * 学生数据
     */
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * 学年数据
     */
    private Map<String, String> schoolYearMap = new HashMap<>();

    /**
     * Maps each term label, as typed in the sheet, to its dictionary key; afterInit leaves it
     * non-null.
     */
    private Map<String, String> school_termMap;

    /**
     * 判断行级数据重复添加操作
     */
    private Set<String> duplicateRemoveSet = new HashSet<>();

    /**
     * user must be passed to super first, because afterInit reads user.getTenantId() through the
     * inherited field.
     */
    public JoinPartyTemplateReadListener(BladeUser user, IJoinPartyService joinPartyService) {
        super(user);
        this.joinPartyService = joinPartyService;
        // Called after joinPartyService is set, so every lookup map is filled before any row
        // reaches verifyHandler.
        this.afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // Adds the user id, so concurrent imports by different users write to separate cache keys.
        return "stuwork:league:joinParty:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            // On an empty result, stuMap stays the empty HashMap, so every row later fails the
            // student-number check instead of throwing.
            this.stuMap = studentMap;
        }
        Map<String, String> schoolYear_map = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if(schoolYear_map!=null && !schoolYear_map.isEmpty()){
            // Inverts the cached map so the display value is the key: a sheet cell holding a year
            // value can be found with containsKey and turned back into its key when the row is
            // stored.
            schoolYear_map.forEach((k,v)->{
                String s = schoolYearMap.put(v, k);
            });
        }
        Map<String, String> school_termMap = DictCache.getValueKeyMap("school_term");
        if(school_termMap!=null && !school_termMap.isEmpty()){
            this.school_termMap = school_termMap;
        }else {
            log.error("入党管理导入，初始化学期字典[school_term]出错，未获取到数据，请检查");
            // With an empty fallback map, every non-blank term fails validation instead of hitting
            // a null map.
            this.school_termMap = new HashMap<>();
        }
    }

    @Override
    public void importEnd() {
        // 导入完成后
    }

    @Override
    public boolean saveDataBase(List<JoinPartyTemplate> successList, BladeUser user) {
        // 保存数据
        return this.joinPartyService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(JoinPartyTemplate entity) {
        // Checks do not return early, so one row can collect several error messages at once.
        boolean isSuccess = true;
        // 学号检验
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else {
            if (!this.stuMap.containsKey(entity.getStudentNo())) {
                setErrorMessage(entity, "[学号]:指定学生信息错误;");
                isSuccess = false;
            }
        }
        // 姓名校验
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空");
            isSuccess = false;
        }
        if (isSuccess) {
            // Only reached when the number exists in stuMap and the name is non-blank, so neither
            // the get nor equals can hit null.
            if (!entity.getStudentName().equals(this.stuMap.get(entity.getStudentNo()).getStudentName())) {
                setErrorMessage(entity, "[姓名]:与学号不匹配;");
                isSuccess = false;
            }
        }
        // 重复数据检验逻辑
        if (isSuccess) {
            // 根据学号判断
            if (duplicateRemoveSet.contains(entity.getStudentNo())) {
                // Compares against numbers already accepted in this sheet. The number is recorded
                // once the name check passes, even if the row later fails the year or term check,
                // so a second row with the same number is still reported as a duplicate.
                setErrorMessage(entity, "[学号]对应的数据有重复;");
                isSuccess = false;
            }
            // 把当前数据放入set中
            duplicateRemoveSet.add(entity.getStudentNo());
        }

        // 学年校验
        if(StrUtil.hasBlank(entity.getSchoolYear())){
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        } else {
            // Keys here are the school-year display values from the inverted map, which match the
            // values offered in the import help template.
            if(!schoolYearMap.containsKey(entity.getSchoolYear())){
                setErrorMessage(entity, "[学年]验证不通过;");
                isSuccess = false;
            }
        }

        // 学期校验
        if(StrUtil.hasBlank(entity.getSchoolTerm())){
            setErrorMessage(entity, "[学期]不能为空;");
            isSuccess = false;
        } else {
            if(!school_termMap.containsKey(entity.getSchoolTerm())){
                setErrorMessage(entity, "[学期]验证不通过;");
                isSuccess = false;
            }
        }

        // 日期校验
        if(StrUtil.isNotBlank(entity.getJoinDay_1())){
            // Accepts year/month/day joined by slashes, with optional leading zeros on month and
            // day, and rejects impossible days. For example, 2024/2/29 passes because 2024 is a
            // leap year, 2023/02/29 fails, and 2024-02-29 fails on the separator. A blank date is
            // optional and skipped.
            String regex = "^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$";
            Pattern pattern = Pattern.compile(regex);
            boolean matches = pattern.matcher(entity.getJoinDay_1()).matches();
            if(!matches) {
                setErrorMessage(entity, "[入党申请提交日期]格式不正确;");
                isSuccess = false;
            }
        }
        // 日期校验
        if(StrUtil.isNotBlank(entity.getJoinDay_2())){
            String regex = "^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$";
            Pattern pattern = Pattern.compile(regex);
            boolean matches = pattern.matcher(entity.getJoinDay_2()).matches();
            if(!matches) {
                setErrorMessage(entity, "[确定积极分子日期]格式不正确;");
                isSuccess = false;
            }
        }
        // 日期校验
        if(StrUtil.isNotBlank(entity.getJoinDay_3())){
            String regex = "^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$";
            Pattern pattern = Pattern.compile(regex);
            boolean matches = pattern.matcher(entity.getJoinDay_3()).matches();
            if(!matches) {
                setErrorMessage(entity, "[发展对象确定日期]格式不正确;");
                isSuccess = false;
            }
        }
        // 日期校验
        if(StrUtil.isNotBlank(entity.getJoinDay_4())){
            String regex = "^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$";
            Pattern pattern = Pattern.compile(regex);
            boolean matches = pattern.matcher(entity.getJoinDay_4()).matches();
            if(!matches) {
                setErrorMessage(entity, "[预备党员转入日期]格式不正确;");
                isSuccess = false;
            }
        }
        // 日期校验
        if(StrUtil.isNotBlank(entity.getJoinDay_5())){
            String regex = "^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$";
            Pattern pattern = Pattern.compile(regex);
            boolean matches = pattern.matcher(entity.getJoinDay_5()).matches();
            if(!matches) {
                setErrorMessage(entity, "[党员转正日期]格式不正确;");
                isSuccess = false;
            }
        }

        // 重复数据校验
        if(isSuccess){
            // This database query runs last and only for otherwise valid rows, so invalid rows
            // cost no query. A student who already has a record is refused, the same rule
            // saveOrUpdateJoinParty enforces.
            Long studentId = this.stuMap.get(entity.getStudentNo()).getId();
            long count = joinPartyService.count(Wrappers.<JoinParty>lambdaQuery()
                    .eq(JoinParty::getStudentId, studentId)
            );
            if(count>0L){
                isSuccess = false;
                setErrorMessage(entity, "该生已存在,不能重复添加");
            }

        }

        // Overwrites the row's text values in place: the year and term become their stored keys,
        // and the student id is added. importExcel copies these converted fields straight into the
        // entity.
        if (isSuccess) {
            // 验证都成功，数据封装，
            entity.setStudentId(this.stuMap.get(entity.getStudentNo()).getId());
            entity.setSchoolYear(this.schoolYearMap.get(entity.getSchoolYear()));
            entity.setSchoolTerm(this.school_termMap.get(entity.getSchoolTerm()));
        }

        return isSuccess;
    }
}
