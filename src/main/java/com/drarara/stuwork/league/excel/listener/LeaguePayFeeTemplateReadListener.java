/*
 * Validates the rows of a league fee-payment Excel import and passes the rows that pass to
 * ILeaguePayFeeService. The constructor runs afterInit once to fill three lookup maps for the
 * tenant: student number to student, school-year text to key, and yes_no label to key.
 * verifyHandler checks each row against these maps, and on success replaces the student number
 * with the student id and the pay label with its key.
 */
package com.drarara.stuwork.league.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.league.excel.template.LeaguePayFeeTemplate;
import com.drarara.stuwork.league.service.ILeaguePayFeeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictCache;

public class LeaguePayFeeTemplateReadListener extends ExcelTemplateReadListenerV1<LeaguePayFeeTemplate> {
    private static final Logger log = LoggerFactory.getLogger(LeaguePayFeeTemplateReadListener.class);

    private ILeaguePayFeeService leaguePayFeeService;

    private Map<String,StudentCache> stuMap = new HashMap<>();

    private Map<String,String> schoolYearMap = new HashMap<>();

    private Map<String,String> yes_noMap;

    /**
     * afterInit reads user.getTenantId(), so it can only run after super(user) has set the
     * inherited user field.
     */
    public LeaguePayFeeTemplateReadListener(BladeUser user,ILeaguePayFeeService leaguePayFeeService){
        super(user);
        this.leaguePayFeeService = leaguePayFeeService;

        afterInit();
    }

    public String getRedisKeyPrefix() {
        // Scopes this import's Redis keys to the importing user.
        return "stuwork:league:leaguePayFee:" + user.getUserId();
    }

    public void afterInit() {
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            // If the cache is empty, stuMap keeps the empty map from its initializer, so every
            // student number later fails verification.
            stuMap = studentMap;
        }

        //初始化学年字典
        Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (yearMap != null && !yearMap.isEmpty()) {
            // Inverts the map so that a lookup goes from the year text in the sheet to its key. If
            // two keys share the same text, the later one wins.
            yearMap.forEach((k,v) -> {
                String s = schoolYearMap.put(v, k);
            });
        }


        Map<String, String> yes_noMap = DictCache.getValueKeyMap("yes_no");
        if (yes_noMap != null && !yes_noMap.isEmpty()) {
            this.yes_noMap = yes_noMap;
        }else{
            log.error("团员缴费信息导入，初始化是否缴费字典[yes_no]出错，未获取到数据，请检查");
            // The empty map keeps containsKey from running on null, but every [是否缴费] cell will
            // then fail.
            this.yes_noMap = new HashMap<>();
        }
    }

    public void importEnd() {

    }

    public boolean saveDataBase(List<LeaguePayFeeTemplate> successList,BladeUser user) {
        return leaguePayFeeService.importExcel(successList,user);
    }

    @Override
    public boolean verifyHandler(LeaguePayFeeTemplate entity) {
        // All three checks run even after one fails, so a row collects all of its error messages
        // at once.
        boolean isSuccess = true;

        if (StrUtil.hasBlank(entity.getSchoolYear())){
            setErrorMessage(entity, "[缴费学年]不能为空;");
            isSuccess = false;
        }else if (!schoolYearMap.containsKey(entity.getSchoolYear())){
            setErrorMessage(entity, "[缴费学年]验证不通过;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getStudentNo())){
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        }else if(!stuMap.containsKey(entity.getStudentNo())){
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }

        if (StrUtil.hasBlank(entity.getIsPay())){
            setErrorMessage(entity, "[是否缴费]不能为空;");
            isSuccess = false;
        }else if (!yes_noMap.containsKey(entity.getIsPay())){
            setErrorMessage(entity, "[是否缴费]验证不通过;");
            isSuccess = false;
        }

        // Both lookups use keys that were just checked. The school year is validated but kept as
        // it was typed.
        if (isSuccess){
            entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
            entity.setIsPay(yes_noMap.get(entity.getIsPay()));
        }

        return isSuccess;
    }

}
