/*
 * Validates each row of the enlisted-student import sheet against a student cache, a reversed
 * school-year map and the enlist classify dictionary, all loaded once by afterInit from the
 * constructor, then saves through importExcel. verifyHandler checks the student number, rejects
 * repeats within the import, and checks the school year, the classify value and two
 * slash-separated dates. Only after all that does it query the database for an existing record. A
 * row that passes gets its student id, school year and classify key written in place of the sheet
 * text.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.excel.template.EnlistStudentTemplate;
import com.drarara.stuwork.support.service.IEnlistStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictBizCache;

public class EnlistStudentTemplateReadListener extends ExcelTemplateReadListenerV1<EnlistStudentTemplate> {
    private static final Logger log = LoggerFactory.getLogger(EnlistStudentTemplateReadListener.class);
    private IEnlistStudentService enlistStudentService;
    /**
     * 学生信息Map key:studentNo
     */
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * 学年信息 key:名称,value:学年
     */
    private Map<String, String> schoolYearMap = new HashMap<>();
    /**
     * 入伍分类 key:value
     */
    private Map<String, String> enlist_classifyMap;
    /**
     * 去重集合
     */
    private Set<String> duplicateRemoveSet = new HashSet<>();


    public EnlistStudentTemplateReadListener(BladeUser user, IEnlistStudentService enlistStudentService) {
        super(user);
        this.enlistStudentService = enlistStudentService;
        // Runs after the service is set and replaces the field-initialised maps.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuwork:support:enlistStudent:"+user.getUserId();
    }

    @Override
    public void afterInit() {
        // When the cache is empty, the initial empty stuMap stays in place, so every row then
        // fails the student-number check.
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            this.stuMap = studentMap;
        }
        // The tenant comes from the current security context here, not from the passed-in user as
        // above. Entries are stored reversed, value to key, so a school-year name from the sheet
        // looks up the year.
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (yearMap != null && !yearMap.isEmpty()) {
            yearMap.forEach((k, v) -> {
                this.schoolYearMap.put(v, k);
            });
        }
        Map<String, String> enlist_classifyMap = DictBizCache.getValueKeyMap("enlist_classify");
        // An empty dictionary is replaced with an empty map so that containsKey below never meets
        // null; every row then fails the classify check.
        if (enlist_classifyMap == null || enlist_classifyMap.isEmpty()) {
            log.error("入伍学生导入，初始化入伍分类字典[enlist_classify]出错，未获取到数据，请检查");
            this.enlist_classifyMap = new HashMap<>();
        } else {
            this.enlist_classifyMap = enlist_classifyMap;
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<EnlistStudentTemplate> successList, BladeUser user) {
        return enlistStudentService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(EnlistStudentTemplate entity) {
        boolean isSuccess = true;
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        }else if(!stuMap.containsKey(entity.getStudentNo())){
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }

        if(isSuccess){
            // Duplicates are tracked per listener instance, so only repeats within this import are
            // caught. A number is recorded as soon as it is valid, even if the row fails a later
            // check, so a later row with the same number is still rejected.
            if(duplicateRemoveSet.contains(entity.getStudentNo())){
                setErrorMessage(entity, "[学号]对应的数据有重复;");
                isSuccess = false;
            }
            duplicateRemoveSet.add(entity.getStudentNo());
        }

        // With one argument, hasBlank acts as a blank test on that value.
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess=false;
        } else if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
            setErrorMessage(entity, "[学年]验证不通过;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getEnlistClassify())) {
            setErrorMessage(entity, "[入伍分类]不能为空;");
            isSuccess=false;
        } else if (!enlist_classifyMap.containsKey(entity.getEnlistClassify())) {
            setErrorMessage(entity, "[入伍分类]验证不通过;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getEnlistDay())) {
            setErrorMessage(entity, "[入伍日期]不能为空;");
            isSuccess=false;
        } else {

            // Accepts year/month/day separated by slashes, with optional leading zeros, day limits
            // per month, and February 29 only in leap years. For example, 2020/2/29 and 2000/2/29
            // pass, while 2021/2/29, 1900/2/29, year 0000 or dashes fail.
            Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
            if (!pattern.matcher(entity.getEnlistDay()).matches()) {
                setErrorMessage(entity, "[入伍日期]格式不正确;");
                isSuccess=false;
            }
        }
        if (StrUtil.hasBlank(entity.getRetireDay())) {
            setErrorMessage(entity, "[预计退役日期]不能为空;");
            isSuccess=false;
        } else {
            // Same pattern as the enlist date, compiled again for each row.
            Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
            if (!pattern.matcher(entity.getRetireDay()).matches()) {
                setErrorMessage(entity, "[预计退役日期]格式不正确;");
                isSuccess=false;
            }
        }

        if (isSuccess) {
            // The database count runs only for rows that passed everything else. Any existing
            // enlist record for the student blocks the row, since the query filters on student id
            // alone.
            Long studentId = stuMap.get(entity.getStudentNo()).getId();
            int count = this.enlistStudentService.count(Wrappers.<EnlistStudent>lambdaQuery().eq(EnlistStudent::getStudentId, studentId));
            if (count > 0) {
                isSuccess = false;
                setErrorMessage(entity, "该生已存在,不能重复添加");
            }
        }
        if(isSuccess){
                    // Writes the student's id, the school year and the classify key into the row,
                    // but only while it is still valid.
                    entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
                    entity.setSchoolYear(schoolYearMap.get(entity.getSchoolYear()));
                    entity.setEnlistClassify(enlist_classifyMap.get(entity.getEnlistClassify()));
        }
        return isSuccess;
    }
}
