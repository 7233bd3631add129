/*
 * Validates each row of a training enrolment spreadsheet and passes the list it is given as
 * successList to ITrainEnrolService.importExcel. The caller supplies trainList, the accepted
 * training topic values. The constructor loads the sex, politics_code, jzgzw and zyjszw
 * dictionaries via afterInit before any row is checked. verifyHandler checks the topic against
 * trainList, required fields for blanks and coded fields against the dictionary maps, and decides
 * from cell content alone without any database lookup.
 */
package com.drarara.stuwork.training.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.training.excel.templetment.TrainEnrolTemplate;
import com.drarara.stuwork.training.service.ITrainEnrolService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

@Slf4j
public class TrainEnrolTemplateReadListener extends ExcelTemplateReadListenerV1<TrainEnrolTemplate> {

    private ITrainEnrolService trainEnrolService;
    /**
     * Accepted topic values; a row's training topic must equal one of these entries.
     */
    private List<String> trainList;
    private Map<String, String>sexMap;
    private Map<String, String>politics_codeMap;
    private Map<String, String>jzgzwMap;
    private Map<String, String>zyjszwMap;

    /**
     * The list reference is stored as given. afterInit then loads the dictionaries that
     * verifyHandler reads, so it must finish before rows arrive.
     */
    public TrainEnrolTemplateReadListener(BladeUser user,List<String> trainList, ITrainEnrolService trainEnrolService) {
        super(user);
        this.trainEnrolService = trainEnrolService;
        this.trainList=trainList;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix is scoped by user id, e.g. user 7 gives stuwork:training:trainEnrol:7, which
        // is kept apart from other import prefixes.
        return "stuwork:training:trainEnrol:" + user.getUserId();
    }

    /**
     * Each dictionary is loaded once per listener. A null or empty dictionary is logged and
     * replaced by an empty map, so checks don't throw, but every non-blank value in that column is
     * then rejected.
     */
    public void afterInit(){
        Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
        if (sexMap != null && !sexMap.isEmpty()) {
            this.sexMap = sexMap;
        }else {
            log.error("专题学员库导入，初始化性别字典[sex]出错，未获取到数据，请检查");
            this.sexMap = new HashMap<>();
        }

        Map<String, String> politics_codeMap = DictCache.getValueKeyMap("politics_code");
        if (politics_codeMap != null && !politics_codeMap.isEmpty()) {
            this.politics_codeMap = politics_codeMap;
        }else {
            log.error("专题学员库导入，初始化政治面貌字典[politics_code]出错，未获取到数据，请检查");
            this.politics_codeMap = new HashMap<>();
        }

        Map<String, String> jzgzwMap = DictCache.getValueKeyMap("jzgzw");
        if (jzgzwMap != null && !jzgzwMap.isEmpty()) {
            this.jzgzwMap = jzgzwMap;
        }else {
            log.error("专题学员库导入，初始化职务字典[jzgzw]出错，未获取到数据，请检查");
            this.jzgzwMap = new HashMap<>();
        }

        Map<String, String> zyjszwMap = DictCache.getValueKeyMap("zyjszw");
        if (zyjszwMap != null && !zyjszwMap.isEmpty()) {
            this.zyjszwMap = zyjszwMap;
        }else {
            log.error("专题学员库导入，初始化职称字典[zyjszw]出错，未获取到数据，请检查");
            this.zyjszwMap = new HashMap<>();
        }
    }

    /**
     * Left empty: no work is done when the import ends.
     */
    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<TrainEnrolTemplate> successList, BladeUser user) {
        // The service's boolean result is returned as the save outcome, with the user forwarded
        // unchanged.
        return trainEnrolService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(TrainEnrolTemplate entity) {
        // Checks never stop early, so a row with several bad fields gets a setErrorMessage call
        // for each of them.
        boolean isSuccess=true;
        if (StrUtil.hasBlank(entity.getTrainProject())){
            setErrorMessage(entity,"[培训专题]不能为空;");
            isSuccess=false;
        }else {
            // List.contains compares with equals, so the topic must match exactly, including case
            // and spaces; e.g. a correct topic with a trailing space fails.
            if (!trainList.contains(entity.getTrainProject())){
                setErrorMessage(entity,"[培训专题]验证不通过;");
                isSuccess=false;
            }
        }

        if (StrUtil.hasBlank(entity.getName())){
            setErrorMessage(entity,"[姓名]不能为空;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getSex())){
            setErrorMessage(entity,"[性别]不能为空;");
            isSuccess=false;
        }else {
            // The sex cell must be an exact key of the loaded dictionary map, and hasBlank above
            // has already ruled out null and whitespace-only text.
            if (!sexMap.containsKey(entity.getSex())){
                setErrorMessage(entity,"[性别]验证不通过;");
                isSuccess=false;
            }
        }

        if (StrUtil.hasBlank(entity.getIdCard())){
            setErrorMessage(entity,"[身份证号]不能为空;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getBirthday())){
            setErrorMessage(entity,"[出生日期]不能为空;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getPoliticsCode())){
            setErrorMessage(entity,"[政治面貌]不能为空;");
            isSuccess=false;
        }else {
            if (!politics_codeMap.containsKey(entity.getPoliticsCode())){
                setErrorMessage(entity,"[政治面貌]验证不通过;");
                isSuccess=false;
            }
        }
        if (StrUtil.hasBlank(entity.getPhoneNumber())){
            setErrorMessage(entity,"[手机号]不能为空;");
            isSuccess=false;
        }

        if (StrUtil.hasBlank(entity.getEmail())){
            setErrorMessage(entity,"[邮箱]不能为空;");
            isSuccess=false;
        }

        if (StrUtil.hasBlank(entity.getMailingAddress())){
            setErrorMessage(entity,"[邮寄地址]不能为空;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getPostalCode())){
            setErrorMessage(entity,"[邮政编码]不能为空;");
            isSuccess=false;
        }

        if (StrUtil.hasBlank(entity.getWorkDate())){
            setErrorMessage(entity,"[参加工作日期]不能为空;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getWorkUnit())){
            setErrorMessage(entity,"[工作单位]不能为空;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getDuty())){
            setErrorMessage(entity,"[职务]不能为空;");
            isSuccess=false;
        }else {
            if (!jzgzwMap.containsKey(entity.getDuty())){
                setErrorMessage(entity,"[职务]验证不通过;");
                isSuccess=false;
            }
        }
        if (StrUtil.hasBlank(entity.getTechnical())){
            setErrorMessage(entity,"[职称]不能为空;");
            isSuccess=false;
        }else {
            if (!zyjszwMap.containsKey(entity.getTechnical())){
                setErrorMessage(entity,"[职称]验证不通过;");
                isSuccess=false;
            }
        }

        // The result rests only on the field checks above; verifyHandler itself does not look at
        // existing enrolments.
        return isSuccess;
    }

}
