/*
 * Checks rows of an archives material spreadsheet and hands them to importExcelByManager.
 * afterInit, run from the constructor, builds the set of known material names and a name to item
 * id map from getExcelImportHelp. It also loads the tenant's student number to id map and lists
 * students having any archive record whose status is not "2". verifyHandler rejects a row whose
 * student is unknown or in that list, whose material name is unknown, or whose count is missing;
 * it fills the student and item ids on success.
 */
package com.drarara.stuwork.archives.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.archives.entity.ArchivesStudent;
import com.drarara.stuwork.archives.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.archives.service.IArchivesStudentService;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

public class ArchivesStudentTemplateManagerReadListener extends ExcelTemplateReadListenerV1<ArchivesStudentTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ArchivesStudentTemplateManagerReadListener.class);
    private IArchivesStudentService archivesStudentService;

    private Map<String, Long> allStudentNoAndId = new HashMap<>();
    /**
     * Ids of students with at least one record whose status isn't "2". A student with no records
     * at all is not in it and so passes.
     */
    private List<Long> studentIds = new ArrayList<>();
    /**
     * Material names and their item ids; when two help rows share a name, the later item id wins
     * in itemMap.
     */
    private HashSet<String> archivesNames = new HashSet<>();
    private HashMap<String, Long> itemMap = new HashMap<>();

    public ArchivesStudentTemplateManagerReadListener(BladeUser user, IArchivesStudentService archivesStudentService) {
        super(user);
        this.archivesStudentService = archivesStudentService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // Same prefix string as the tutor listener's, varying only by user id.
        return "stuwork:archives:student:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        List<ArchivesStudentTemplate> templates = archivesStudentService.getExcelImportHelp();
        if (templates != null && !templates.isEmpty()) {
            templates.stream().forEach(item -> {
                archivesNames.add(item.getArchivesName());
                itemMap.put(item.getArchivesName(), item.getItemId());
            });
        }
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
        List<ArchivesStudentVO> archivesList = archivesStudentService.selectStudentArchivesList();
        if (archivesList != null && !archivesList.isEmpty()) {
        	studentIds = archivesList.stream().filter(arch -> !"2".equals(arch.getStatus()))
        			.map(ArchivesStudent::getStudentId).distinct().collect(Collectors.toList());
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ArchivesStudentTemplate> successList, BladeUser user) {
        return archivesStudentService.importExcelByManager(successList, user);
    }

    @Override
    public boolean verifyHandler(ArchivesStudentTemplate entity) {
    	 // Every check runs even after one fails, so all messages for a row are collected.
    	 boolean isSuccess = true;
         if (StrUtil.isBlank(entity.getStudentNo())) {
             setErrorMessage(entity, "[学号]不能为空");
             isSuccess = false;
         } else {
             // Example: number N maps to 42. If any of 42's records has status "1", then 42 is in
             // studentIds and the row is rejected.
             if (allStudentNoAndId.get(entity.getStudentNo()) == null || studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
                 setErrorMessage(entity, "[学号]:该学生档案未建档或档案状态发生转移等操作,请检查该学生档案状态,进行建档或其他操作;");
                 isSuccess = false;
             }
         }
         if (StrUtil.isBlank(entity.getArchivesName()) || !archivesNames.contains(entity.getArchivesName())) {
             isSuccess = false;
             setErrorMessage(entity, "[材料名称]:请检查该材料是否存在;");
         }
         if (entity.getArchivesNum() == null) {
             isSuccess = false;
             setErrorMessage(entity, "[材料数量]:不能为空;");
         }
         // itemMap is filled from the same help rows as archivesNames, so a name that passed the
         // check above finds its entry here.
         if (isSuccess) {
             entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
             entity.setItemId(itemMap.get(entity.getArchivesName()));
         }
         return isSuccess;
    }

}
