/*
 * Validates each row read from a discipline import spreadsheet against tenant caches and business
 * dictionaries, then passes the valid rows to the discipline service to be saved. The constructor
 * loads the student, school-year and four dictionary lookups once through afterInit, so each later
 * row check is an in-memory map lookup. verifyHandler runs once per row and records failures
 * through setErrorMessage. Only when all rules pass does it query the database for a duplicate and
 * fill in the student id. saveDataBase then hands the accepted rows and the user to the service.
 */
package com.drarara.stuwork.discipline.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;

/**
 * @Description 读取校验
 */
public class DisciplineTemplateReadListener extends ExcelTemplateReadListenerV1<DisciplineTemplate> {

    private static final Logger log = LoggerFactory.getLogger(DisciplineTemplateReadListener.class);
    /**
     * Used twice: verifyHandler counts existing records with it, and saveDataBase stores the
     * accepted rows through it.
     */
    private IDisciplineService disciplineService;
    /**
     * 缓存需要使用到的信息
     */
    private Map<String, StudentCache> stuMap = new HashMap<>(); //学生信息
    /**
     * Maps each school-year value from the cache back to its cache key, so the year text typed in
     * a cell can be tested directly with containsKey.
     */
    private Map<String,String> schoolYearMap = new HashMap<>(); //学年信息

    /**
     * afterInit fills each of these four maps from the business dictionary of the same name, and
     * none is null afterwards. A missing dictionary becomes an empty map, so every row then fails
     * that column's check instead of throwing.
     */
    private Map<String,String> discipline_typeMap;
    private Map<String,String> punishment_nameMap;
    private Map<String,String> discipline_statusMap;
    private Map<String,String> punishment_periodMap;


    /**
     * afterInit has to run here, after the base class has stored the user, because it reads
     * user.getTenantId(). Every verifyHandler call depends on the maps it fills.
     */
    public DisciplineTemplateReadListener(BladeUser user, IDisciplineService disciplineService) {
        super(user);
        this.disciplineService = disciplineService;
        this.afterInit();
    } //构造器创建监听实体


    /**
     * The prefix includes the importing user's id, so keys built from it for different users do
     * not collide.
     */
    public String getRedisKeyPrefix() {
        return "stuwork:discipline:discipline:"+user.getUserId();
    }

    /**
     * 用于初始化缓存字典值
     */
    public void afterInit() {
        // 学年
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (yearMap == null || yearMap.isEmpty()) {
        } else {
            // Inverts the cached map, so an entry k→v becomes v→k here. If two keys share one
            // value, whichever is visited last wins.
            yearMap.forEach((k, v) -> {
                String s = schoolYearMap.put(v, k);
            });
        }

        // 学生
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // When the cache returns an empty map, the field keeps its initial empty HashMap, and
        // every student number then fails the lookup check.
        if(studentMap.isEmpty()){
            log.info("未获取到学生信息");
        } else {
            stuMap = studentMap;
        }


        /**
         * 初始化字典
         *  discipline_type
         *  punishment_name
         *  discipline_status
         *  punishment_period
         */

        Map<String, String> discipline_typeMap = DictBizCache.getValueKeyMap("discipline_type");
        // A null or empty dictionary is logged as an error and replaced by a new empty map. The
        // same pattern repeats for the other three dictionaries below.
        if(discipline_typeMap == null || discipline_typeMap.isEmpty()){
            log.error("违纪处分导入，初始化违纪类别字典[discipline_type]出错，未获取到数据，请检查");
            this.discipline_typeMap = new HashMap<>();
        }else{
            this.discipline_typeMap = discipline_typeMap;
        }

        Map<String, String> punishment_nameMap = DictBizCache.getValueKeyMap("punishment_name");
        if(punishment_nameMap == null || punishment_nameMap.isEmpty()){
            log.error("违纪处分导入，初始化处分名称字典[punishment_name]出错，未获取到数据，请检查");
            this.punishment_nameMap = new HashMap<>();
        }else{
            this.punishment_nameMap = punishment_nameMap;
        }

        Map<String, String> discipline_statusMap = DictBizCache.getValueKeyMap("discipline_status");
        if(discipline_statusMap == null || discipline_statusMap.isEmpty()){
            log.error("违纪处分导入，初始化违纪状态字典[discipline_status]出错，未获取到数据，请检查");
            this.discipline_statusMap = new HashMap<>();
        }else{
            this.discipline_statusMap = discipline_statusMap;
        }

        Map<String, String> punishment_periodMap = DictBizCache.getValueKeyMap("punishment_period");
        if(punishment_periodMap == null || punishment_periodMap.isEmpty()){
            log.error("违纪处分导入，初始化处分期限字典[punishment_period]出错，未获取到数据，请检查");
            this.punishment_periodMap = new HashMap<>();
        }else{
            this.punishment_periodMap = punishment_periodMap;
        }

    }


    /**
     * No work is done when the import finishes.
     */
    public void importEnd() {

    }

    /**
     * 保存数据方法
     * @param successList
     * @return
     */
    public boolean saveDataBase(List<DisciplineTemplate> successList,BladeUser user) {
        // Returns whatever the service reports for the whole batch, and passes the user through to
        // importExcel.
        return this.disciplineService.importExcel(successList,user);
    }

    @Override
    public boolean verifyHandler(DisciplineTemplate entity) {
        // The checks below only ever clear this flag and none returns early, so one row can
        // collect several messages. For example, a row with a blank student number and an unknown
        // violation type gets two messages and never reaches the duplicate query.
        boolean isSuccess = true;

        //参数非空校验
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity,"[学号]不能为空");
            isSuccess = false;
        }
        //前端参数匹配校验: 学号
        else if(!stuMap.containsKey(entity.getStudentNo())){
            setErrorMessage(entity,"[学号]:指定学生信息错误;");
            isSuccess = false;
        }

        //参数非空校验: 违纪学年
        if(StrUtil.hasBlank(entity.getDisciplineYear())){
            setErrorMessage(entity,"[违纪学年]不能为空;");
            isSuccess = false;
        }
        //前端参数匹配校验：违纪学年
        else if(!schoolYearMap.containsKey(entity.getDisciplineYear())){
            setErrorMessage(entity,"[违纪学年]验证不通过;");
            isSuccess = false;
        }


        //参数非空校验：违纪日期
        if(StrUtil.hasBlank(entity.getDisciplineDay())){
            setErrorMessage(entity,"[违纪日期]不能为空;");
            isSuccess = false;
        }

        //非空校验: 违纪开始日期
        if(StrUtil.hasBlank(entity.getDisciplineStartTime())){
            setErrorMessage(entity,"[违纪开始日期]不能为空;");
            isSuccess = false;
        }

        //非空校验: 违纪结束日期
        if(StrUtil.hasBlank(entity.getDisciplineEndTime())){
            setErrorMessage(entity,"[违纪结束日期]不能为空;");
            isSuccess = false;
        }


        //非空校验：累计次数
        if(StrUtil.hasBlank(entity.getTotalTime())){
            setErrorMessage(entity,"[累计次数不能为空;");
            isSuccess = false;
        }

        //参数非空校验：违纪类别
        if(StrUtil.hasBlank(entity.getDisciplineType())){
            setErrorMessage(entity,"[违纪类别]不能为空;");
            isSuccess = false;
        }
        //前端参数匹配校验：违纪类别
        else if(!discipline_typeMap.containsKey(entity.getDisciplineType())){
            setErrorMessage(entity,"[违纪类别]验证不通过;");
            isSuccess = false;
        }

        //非空校验：处分日期
        if(StrUtil.hasBlank(entity.getPunishmentDay())){
            setErrorMessage(entity,"[处分日期]不能为空;");
            isSuccess = false;
        }

        //参数非空校验：处分名称
        if(StrUtil.hasBlank(entity.getPunishmentName())){
            setErrorMessage(entity,"[处分名称]不能为空;");
            isSuccess = false;
        }
        //前端参数匹配校验：处分名称
        else if(!punishment_nameMap.containsKey(entity.getPunishmentName())){
            setErrorMessage(entity,"[处分名称]验证不通过;");
            isSuccess = false;
        }

        //参数非空校验：处分期限
        if(StrUtil.hasBlank(entity.getPunishmentPeriod())){
            setErrorMessage(entity,"[处分期限]不能为空;");
            isSuccess = false;
        }
        //前端参数匹配校验：处分期限
        else if(!punishment_periodMap.containsKey(entity.getPunishmentPeriod())){
            setErrorMessage(entity,"[处分期限]验证不通过;");
            isSuccess = false;
        }

        //参数非空校验：是否解除
        if(StrUtil.hasBlank(entity.getIsTerminate())){
            setErrorMessage(entity,"[是否解除]不能为空;");
            isSuccess = false;
        }
        //前端参数匹配校验：是否解除
        else if(!discipline_statusMap.containsKey(entity.getIsTerminate())){
            setErrorMessage(entity,"[是否解除]验证不通过;");
            isSuccess = false;
        }

        //请勿重复上传限制
        if(isSuccess){
            int count = disciplineService.count(Wrappers.<Discipline>lambdaQuery()
                    .eq(Discipline::getDisciplineType, discipline_typeMap.get(entity.getDisciplineType()))
                    .eq(Discipline::getDisciplineDay, DateUtil.parse(entity.getDisciplineDay(), "yyyy/MM/dd"))
                    .eq(Discipline::getStudentId,stuMap.get(entity.getStudentNo()).getId())
            );
            // Any stored match rejects the row. This check only sees records already in the
            // database, not other rows of the same file.
            if(count>0){
                setErrorMessage(entity,"[无效数据]:同一学生同一违纪类型同一日期不能上报多次;");
                isSuccess = false;
            }
        }

        if(isSuccess){

            // studentId is not read from the sheet, so it is set here for the service to save, and
            // only on rows that passed.
            entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());

        }

        return isSuccess;
    }
}
