/*
 * Validates each row of a discipline spreadsheet import and passes the rows that pass to the
 * discipline service for saving. The constructor runs afterInit once to fill lookup maps: school
 * years, students by student number, and four business dictionaries. verifyHandler checks every
 * field of a row against those maps and rejects a row that matches an existing saved record. A
 * passing row gets its student id filled in, and saveDataBase hands the successful list to
 * importExcel.
 */
package com.drarara.stuwork.discipline.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;

public class DisciplineTemplateReadListener extends ExcelTemplateReadListenerV1<DisciplineTemplate> {
    private static final Logger log = LoggerFactory.getLogger(DisciplineTemplateReadListener.class);


    /**
     * Used twice: verifyHandler counts existing records to find duplicates, and saveDataBase calls
     * it to store the rows that passed.
     */
    private IDisciplineService disciplineService;

    // Map[key:studentNo,value:StudentCache]
    private Map<String, StudentCache> stuMap = new HashMap<>();

    // Map[key:schoolYearName,value:id]
    private Map<String, String> schoolYearMap = new HashMap<>();

    /**
     * The four dictionary maps are keyed by the text that appears in the sheet cell, because
     * verifyHandler tests the cell with containsKey. The type map's values are what the duplicate
     * query compares against stored records. After afterInit none of them is null.
     */
    private Map<String, String> discipline_typeMap;
    private Map<String, String> punishment_nameMap;
    private Map<String, String> discipline_statusMap;
    private Map<String, String> punishment_periodMap;



    public DisciplineTemplateReadListener(BladeUser user, IDisciplineService disciplineService) {
        super(user);
        this.disciplineService = disciplineService;
        // Runs after super(user) because afterInit reads user.getTenantId(). Every map must be
        // filled before the first verifyHandler call.
        this.afterInit();
    }

    //定义前缀
    @Override
    public String getRedisKeyPrefix() {
        // Appending the user id gives each importing user a separate key space.
        return "stuwork:discipline:discipline:" + user.getUserId();
    }

    // 初始化循环所需变量
    @Override
    public void afterInit(){
        //初始化 字典基本数据, value 唯一
        //[学年]
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        // Swaps each entry so the value becomes the key, since the sheet holds the year text
        // rather than the id. If two entries share a value, the one visited last wins.
        if (yearMap != null && !yearMap.isEmpty()) {
            yearMap.forEach((k,v) -> {
                String s = schoolYearMap.put(v, k);
            });
        }

        //[在校学生]初始化数据
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        //如果查询不到就记录日志
        if(studentMap.isEmpty()) {
            // With no students, stuMap stays the empty HashMap, so every non-blank student number
            // then fails the lookup check.
            log.info("未获取到学生信息");
        } else{
            this.stuMap = studentMap;
        }

        //加载缓存数据[违纪类别]
        Map<String, String> discipline_typeMap = DictBizCache.getValueKeyMap("discipline_type");
        if(discipline_typeMap == null || discipline_typeMap.isEmpty()) {
            log.error("违纪处分导入，初始化违纪类别字典[discipline_type]出错，未获取到数据，请检查");
            // The empty fallback keeps the later containsKey and get calls from throwing. Every
            // non-blank type then fails with the "验证不通过" message, and the other three dictionaries
            // below behave the same way.
            this.discipline_typeMap = new HashMap<>();
        } else{
            this.discipline_typeMap = discipline_typeMap;
        }
        //[处分种类]
        Map<String, String> punishment_nameMap = DictBizCache.getValueKeyMap("punishment_name");
        if(punishment_nameMap == null || punishment_nameMap.isEmpty()) {
            log.error("违纪处分导入，初始化处分种类字典[punishment_name]出错，未获取到数据，请检查");
            this.punishment_nameMap = new HashMap<>();
        } else{
            this.punishment_nameMap = punishment_nameMap;
        }
        // [违纪状态]
        Map<String, String> discipline_statusMap = DictBizCache.getValueKeyMap("discipline_status");
        if(discipline_statusMap == null || discipline_statusMap.isEmpty()) {
            log.error("违纪处分导入，初始化违纪状态字典[discipline_status]出错，未获取到数据，请检查");
            this.discipline_statusMap = new HashMap<>();
        } else{
            this.discipline_statusMap = discipline_statusMap;
        }
        // [处分期限]
        Map<String, String> punishment_periodMap = DictBizCache.getValueKeyMap("punishment_period");
        if(punishment_periodMap == null || punishment_periodMap.isEmpty()) {
            log.error("违纪处分导入，初始化处分期限字典[punishment_period]出错，未获取到数据，请检查");
            this.punishment_periodMap = new HashMap<>();
        } else{
            this.punishment_periodMap = punishment_periodMap;
        }
    }

    /**
     * No work is needed once the import finishes.
     */
    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<DisciplineTemplate> successList, BladeUser user) {
        // The import counts as saved only if importExcel returns true.
        return disciplineService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(DisciplineTemplate entity) {
        // A failed check clears this flag but never returns early, so one row can collect a
        // setErrorMessage call for each bad field.
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }

        // Matched against the year texts held as schoolYearMap keys.
        if(StrUtil.hasBlank( entity.getDisciplineYear() )){
            this.setErrorMessage(entity, "[违纪学年]不能为空;");
            isSuccess = false;
        }else if (!schoolYearMap.containsKey(entity.getDisciplineYear())){
            this.setErrorMessage(entity, "[违纪学年]验证不通过;");
            isSuccess = false;
        }

        // The date fields are only checked for presence here. The discipline day is later parsed
        // with the yyyy/MM/dd pattern in the duplicate query, so it must follow that layout.
        if(StrUtil.hasBlank( entity.getDisciplineDay() )){
            this.setErrorMessage(entity, "[违纪日期]不能为空;");
            isSuccess = false;
        }

        if(StrUtil.hasBlank( entity.getDisciplineStartTime() )){
            this.setErrorMessage(entity, "[违纪开始日期]不能为空;");
            isSuccess = false;
        }

        if(StrUtil.hasBlank( entity.getDisciplineEndTime() )){
            this.setErrorMessage(entity, "[违纪结束日期]不能为空;");
            isSuccess = false;
        }

        if(StrUtil.hasBlank( entity.getDisciplineType() )){
            this.setErrorMessage(entity, "[违纪类别]不能为空;");
            isSuccess = false;
        }else if (!discipline_typeMap.containsKey(entity.getDisciplineType())){
            this.setErrorMessage(entity, "[违纪类别]验证不通过;");
            isSuccess = false;
        }

        if(StrUtil.hasBlank( entity.getPunishmentDay() )){
            this.setErrorMessage(entity, "[处分日期]不能为空;");
            isSuccess = false;
        }

        if(StrUtil.hasBlank( entity.getPunishmentName() )){
            this.setErrorMessage(entity, "[处分种类]不能为空;");
            isSuccess = false;
        }else if (!punishment_nameMap.containsKey(entity.getPunishmentName())){
            this.setErrorMessage(entity, "[处分种类]验证不通过;");
            isSuccess = false;
        }

        if(StrUtil.hasBlank( entity.getPunishmentPeriod() )){
            this.setErrorMessage(entity, "[处分期限]不能为空;");
            isSuccess = false;
        }else if (!punishment_periodMap.containsKey(entity.getPunishmentPeriod())){
            this.setErrorMessage(entity, "[处分期限]验证不通过;");
            isSuccess = false;
        }

        // The status cell is read from getIsTerminate and validated against the discipline_status
        // dictionary.
        if(StrUtil.hasBlank( entity.getIsTerminate() )){
            this.setErrorMessage(entity, "[处分状态]不能为空;");
            isSuccess = false;
        }else if (!discipline_statusMap.containsKey(entity.getIsTerminate())){
            this.setErrorMessage(entity, "[处分状态]验证不通过;");
            isSuccess = false;
        }

        // Runs only when every field passed, so stuMap.get and discipline_typeMap.get both return
        // entries here. The query matches the stored type value, the parsed day and the student
        // id. For example, a row for student S001 whose type and day equal one saved record gives
        // count 1 and is rejected.
        if(isSuccess == true){
            //同一学生 同一违纪类别 同一违纪日期 只允许报一次
            int count = disciplineService.count(Wrappers.<Discipline>lambdaQuery()
                    .eq(Discipline::getDisciplineType,discipline_typeMap.get(entity.getDisciplineType()))
                    .eq(Discipline::getDisciplineDay, DateUtil.parse(entity.getDisciplineDay(),"yyyy/MM/dd"))
                    .eq(Discipline::getStudentId, stuMap.get(entity.getStudentNo()).getId()));
            if(count > 0){
                this.setErrorMessage(entity, "[无效数据]:同一学生同一违纪类型同一日期不能上报多次;");
                isSuccess = false;
            }
        }

        if(isSuccess == true){
            // Setting the id only on success avoids a null lookup for an unknown student number
            // and gives the save step the student's id.
            entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
        }
        return isSuccess;
    }
}
