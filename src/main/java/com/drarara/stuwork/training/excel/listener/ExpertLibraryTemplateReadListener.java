/*
 * Checks each row of an expert import spreadsheet and forwards the list it is handed as
 * successList to IExpertLibraryService.importExcel. The constructor loads the sex, politics_code,
 * jzgzw and zyjszw dictionaries through afterInit before any row is checked, and verifyHandler
 * reads those maps. verifyHandler checks required fields for blanks and checks coded fields
 * against the dictionaries. For rows that pass every field check, it also queries the database for
 * an existing expert; the base listener decides when each hook runs.
 */
package com.drarara.stuwork.training.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.service.IExpertLibraryService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

@Slf4j
public class ExpertLibraryTemplateReadListener extends ExcelTemplateReadListenerV1<ExpertLibraryTemplate> {

    /**
     * Used both for the duplicate lookup in verifyHandler and for the final save in saveDataBase.
     */
    private IExpertLibraryService expertLibraryService;
    /**
     * Dictionary maps read by verifyHandler; after afterInit none of them is null, because an
     * empty map replaces a missing dictionary.
     */
    private Map<String, String>sexMap;
    private Map<String, String>politics_codeMap;
    private Map<String, String>jzgzwMap;
    private Map<String, String>zyjszwMap;

    /**
     * super(user) runs first so the inherited user is set. afterInit must run before any row is
     * verified, since verifyHandler calls containsKey on these maps.
     */
    public ExpertLibraryTemplateReadListener(BladeUser user, IExpertLibraryService expertLibraryService) {
        super(user);
        this.expertLibraryService = expertLibraryService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix is scoped by user id, e.g. user 42 gives stuwork:training:expertLibrary:42,
        // so different users' imports never share a prefix.
        return "stuwork:training:expertLibrary:" + user.getUserId();
    }

    /**
     * Each dictionary is fetched once per listener, not once per row. A null or empty result is
     * logged and swapped for an empty map, so the row checks don't throw, but every non-blank
     * value in that column then fails its dictionary check.
     */
    public void afterInit(){
        Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
        if (sexMap != null && !sexMap.isEmpty()) {
            this.sexMap = sexMap;
        }else {
            log.error("专家库导入，初始化性别字典[sex]出错，未获取到数据，请检查");
            this.sexMap = new HashMap<>();
        }

        Map<String, String> politics_codeMap = DictCache.getValueKeyMap("politics_code");
        if (politics_codeMap != null && !politics_codeMap.isEmpty()) {
            this.politics_codeMap = politics_codeMap;
        }else {
            log.error("专家库导入，初始化政治面貌字典[politics_code]出错，未获取到数据，请检查");
            this.politics_codeMap = new HashMap<>();
        }

        Map<String, String> jzgzwMap = DictCache.getValueKeyMap("jzgzw");
        if (jzgzwMap != null && !jzgzwMap.isEmpty()) {
            this.jzgzwMap = jzgzwMap;
        }else {
            log.error("专家库导入，初始化职务字典[jzgzw]出错，未获取到数据，请检查");
            this.jzgzwMap = new HashMap<>();
        }

        Map<String, String> zyjszwMap = DictCache.getValueKeyMap("zyjszw");
        if (zyjszwMap != null && !zyjszwMap.isEmpty()) {
            this.zyjszwMap = zyjszwMap;
        }else {
            log.error("专家库导入，初始化职称字典[zyjszw]出错，未获取到数据，请检查");
            this.zyjszwMap = new HashMap<>();
        }
    }

    /**
     * Left empty: nothing runs here when the import ends.
     */
    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ExpertLibraryTemplate> successList, BladeUser user) {
        // The service's boolean result becomes the save outcome; the user is passed through
        // unchanged.
        return expertLibraryService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(ExpertLibraryTemplate entity) {
        // Every check runs even after one fails, so each bad field gets its own setErrorMessage
        // call rather than only the first.
        boolean isSuccess=true;
        // StrUtil.hasBlank is true for null, empty or whitespace-only text, so a cell holding only
        // spaces counts as missing.
        if (StrUtil.hasBlank(entity.getName())){
            setErrorMessage(entity,"[姓名]不能为空;");
            isSuccess=false;
        }
        if (StrUtil.hasBlank(entity.getSex())){
            setErrorMessage(entity,"[性别]不能为空;");
            isSuccess=false;
        }else {
            // The cell text must appear exactly as a key of the sex dictionary map; any other
            // spelling fails here.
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

        // The lookup runs only after all field checks pass, so invalid rows cost no query. A match
        // needs the same name and ID number with identity type 2, and any count above zero rejects
        // the row.
        if (isSuccess){
            int count=expertLibraryService.count(Wrappers.<ExpertLibrary>lambdaQuery()
                .eq(ExpertLibrary::getName,entity.getName())
                .eq(ExpertLibrary::getIdCard,entity.getIdCard())
                .eq(ExpertLibrary::getIdentityType,2));
            if (count>0){
                setErrorMessage(entity,"[无效数据]:专家库中已有该专家信息,不能重复添加;");
                isSuccess=false;
            }
        }
        return isSuccess;
    }



}
