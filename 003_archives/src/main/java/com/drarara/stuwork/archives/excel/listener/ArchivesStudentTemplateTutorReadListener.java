/*
 * Checks rows of an archives material spreadsheet and hands them to importExcelByTutor. afterInit,
 * run from the constructor, builds the known material names and a name to item id map, and loads
 * the tenant's student number to id map. From the archive records it lists students with any
 * status other than "1", and students with any record whose archivesConfirm is "0". verifyHandler
 * accepts a student only if the number is known and the id is in neither list. The material name
 * and count checks are the same as the manager listener's, and a passing row gets its student and
 * item ids.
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
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

public class ArchivesStudentTemplateTutorReadListener extends ExcelTemplateReadListenerV1<ArchivesStudentTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ArchivesStudentTemplateTutorReadListener.class);
    private IArchivesStudentService archivesStudentService;

    private Map<String, Long> allStudentNoAndId = new HashMap<>();
    /**
     * A student is listed here if any of their records has a status other than "1", so one such
     * record blocks that student.
     */
    private List<Long> studentIds = new ArrayList<>();
    /**
     * Students with at least one record whose archivesConfirm is "0".
     */
    private List<Long> studentIds1 = new ArrayList<>();
    private Set<String> archivesNames = new HashSet<>();
    private Map<String, Long> itemMap = new HashMap<>();
    

    public ArchivesStudentTemplateTutorReadListener(BladeUser user, IArchivesStudentService archivesStudentService) {
        super(user);
        this.archivesStudentService = archivesStudentService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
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
            studentIds = archivesList.stream().filter(arch -> !"1".equals(arch.getStatus()))
                    .map(ArchivesStudent::getStudentId).distinct().collect(Collectors.toList());
            studentIds1 = archivesList.stream().filter(arch -> "0".equals(arch.getArchivesConfirm()))
                    .map(ArchivesStudent::getStudentId).distinct().collect(Collectors.toList());
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ArchivesStudentTemplate> successList, BladeUser user) {
        return archivesStudentService.importExcelByTutor(successList, user);
    }

    @Override
    public boolean verifyHandler(ArchivesStudentTemplate entity) {
        boolean isSuccess = true;
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else {
            // A known student outside studentIds but inside studentIds1 gets the confirmation
            // message. An unknown number, or one in studentIds, gets the second message. Example:
            // 42 has only status "1" records, one of them with archivesConfirm "0", so the
            // confirmation message is set.
            if (allStudentNoAndId.get(entity.getStudentNo()) != null && !studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
                if (allStudentNoAndId.get(entity.getStudentNo()) == null || studentIds1.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
                    setErrorMessage(entity, "[学号]:该学生档案未确认,请对该学生进行确认操作;");
                    isSuccess = false;
                }
            } else {
                setErrorMessage(entity, "[学号]:该学生档案已经建档或其他状态,辅导员不可进行导入操作,请联系学工处修改学生档案信息;");
                isSuccess = false;
            }
        }
        // Blank or unlisted material names fail; the set comes from getExcelImportHelp.
        if (StrUtil.isBlank(entity.getArchivesName()) || !archivesNames.contains(entity.getArchivesName())) {
            isSuccess = false;
            setErrorMessage(entity, "[材料名称]:请检查该材料是否存在;");
        }
        // Only a missing count is rejected; zero or other values pass this check.
        if (entity.getArchivesNum() == null) {
            isSuccess = false;
            setErrorMessage(entity, "[材料数量]:不能为空;");
        }
        // Ids are filled only for passing rows; a rejected row keeps only what was read.
        if (isSuccess) {
            entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
            entity.setItemId(itemMap.get(entity.getArchivesName()));
        }
        return isSuccess;
    }

}
