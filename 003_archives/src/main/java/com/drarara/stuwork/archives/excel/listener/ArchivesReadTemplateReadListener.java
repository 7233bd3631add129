/*
 * Checks rows of an archives borrowing spreadsheet and hands them to IArchivesReadService for
 * saving. The constructor runs afterInit, which keeps archive records whose status is "2", "4" or
 * "5". From those it collects the student ids and maps each student number and archive name pair
 * to the record id; it also loads the tenant's student number to id map. verifyHandler checks a
 * row against these and, on success, fills in its student id and archive id; saveDataBase passes a
 * list of rows to importExcel.
 */
package com.drarara.stuwork.archives.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.archives.entity.ArchivesStudent;
import com.drarara.stuwork.archives.excel.template.ArchivesReadTemplate;
import com.drarara.stuwork.archives.service.IArchivesReadService;
import com.drarara.stuwork.archives.service.IArchivesStudentService;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

public class ArchivesReadTemplateReadListener extends ExcelTemplateReadListenerV1<ArchivesReadTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ArchivesReadTemplateReadListener.class);
    private IArchivesReadService archivesReadService;
    private IArchivesStudentService archivesStudentService;

    private Map<String, Long> allStudentNoAndId = new HashMap<>();
    private List<Long> studentIds = new ArrayList<>();
    /**
     * Key is student number, an underscore, then archive name; value is the archive record id. A
     * later record overwrites an earlier one with the same key.
     */
    private Map<String, Long> archivesMap = new HashMap<>();


    public ArchivesReadTemplateReadListener(BladeUser user, IArchivesReadService archivesReadService, IArchivesStudentService archivesStudentService) {
        super(user);
        this.archivesReadService = archivesReadService;
        this.archivesStudentService = archivesStudentService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuwork:archives:read:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        List<ArchivesStudentVO> archivesList = archivesStudentService.selectStudentArchivesList();
        if (archivesList != null && !archivesList.isEmpty()) {
            // Filtered once and reused for both studentIds and archivesMap, so a record with any
            // other status can never be matched by a row.
            archivesList = archivesList.stream().filter(a -> "2".equals(a.getStatus()) || "4".equals(a.getStatus()) ||
                    "5".equals(a.getStatus())).collect(Collectors.toList());
            studentIds = archivesList.stream().map(ArchivesStudent::getStudentId).distinct().collect(Collectors.toList());
            archivesList.stream().forEach(arch -> {
                // Example: student number S1 with archive name A gives the key "S1_A".
                archivesMap.put(arch.getStudentNo()+"_"+arch.getArchivesName(), arch.getId());
            });
        }
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());

    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ArchivesReadTemplate> successList, BladeUser user) {
        return archivesReadService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(ArchivesReadTemplate entity) {
        boolean isSuccess = true;
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else {
            // Fails when the number is unknown or its student has no record with one of the kept
            // statuses.
            if (allStudentNoAndId.get(entity.getStudentNo()) == null || !studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
                setErrorMessage(entity, "[学号]:指定学生信息错误或允许借阅档案库不存在该学生档案;");
                isSuccess = false;
            }
        }
        if (StrUtil.isBlank(entity.getReadDate())) {
            isSuccess = false;
            setErrorMessage(entity, "[借阅时间]:不能为空或检查时间格式;");
        }
        if (StrUtil.isBlank(entity.getReadUser())) {
            isSuccess = false;
            setErrorMessage(entity, "[借阅人/单位]:不能为空;");
        }
        // Key built the same way as in afterInit. A row with no archive name looks up "S1_null",
        // since string concatenation turns null into the text null. A blank student number gives a
        // key starting with the underscore.
        if(archivesMap.get(entity.getStudentNo()+"_"+entity.getArchivesName()) == null) {
            isSuccess = false;
            setErrorMessage(entity, "请检查该学生档案库是否存在所借阅材料");
        }

        // Both ids are set only when every check passed; the archive id comes from the same key
        // lookup as above.
        if (isSuccess) {
            entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
            entity.setArchivesId(archivesMap.get(entity.getStudentNo()+"_"+entity.getArchivesName()));
        }
        return isSuccess;
    }

}
