/*
 * Validates rows of an archive-reading import sheet and hands the list to the reading service for
 * saving. The constructor calls afterInit, which loads the student archive records with status
 * "2", "4" or "5" and the tenant's student number to id map. verifyHandler checks each row against
 * that state and, on success, fills in the student id and the matched archive id.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.template.ArchivesReadTemplate;
import com.drarara.stuwork.daily.service.IArchivesReadService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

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

    // 存放所有的学生学号和id
    private Map<String, Long> allStudentNoAndId = new HashMap<>();

    // 存放已建立档案信息的学生
    private List<Long> studentIds = new ArrayList<>();

    /**
     * Maps studentNo_archivesName to the archive record id; number 2021001 with name X gives key
     * 2021001_X. verifyHandler builds the same key from the row.
     */
    private Map<String, Long> archivesMap = new HashMap<>();

    /**
     * 构造器参数是每次导入传递
     *
     * @param user
     */
    public ArchivesReadTemplateReadListener(BladeUser user, IArchivesReadService archivesReadService,
                                            IArchivesStudentService archivesStudentService) {
        super(user);
        this.archivesReadService = archivesReadService;
        this.archivesStudentService = archivesStudentService;
        this.afterInit();
    }

    public String getRedisKeyPrefix() {
        return "stuwork:archives:read:" + user.getUserId();
    }

    public void afterInit() {
        List<ArchivesStudentVO> archivesList = archivesStudentService.selectStudentArchivesList();
        if (archivesList != null && !archivesList.isEmpty()) {
            archivesList = archivesList.stream()
                    .filter(a -> "2".equals(a.getStatus()) || "4".equals(a.getStatus())
                            || "5".equals(a.getStatus()))
                    .collect(Collectors.toList());
            // Only the filtered records feed studentIds and archivesMap, so a student whose
            // records all have other statuses cannot be matched.
            studentIds = archivesList.stream()
                    .map(ArchivesStudent::getStudentId)
                    .distinct()
                    .collect(Collectors.toList());

            // If two records share a number and a name, HashMap put keeps the last one seen.
            archivesList.stream().forEach(arch -> this.archivesMap.put(arch.getStudentNo() + "_" + arch.getArchivesName(), arch.getId()));
        }

        this.allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
    }

    public void importEnd() {

    }

    public boolean saveDataBase(List<ArchivesReadTemplate> successList, BladeUser user) {
        return archivesReadService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(ArchivesReadTemplate entity) {
        boolean isSuccess = true;

        // A blank number skips the lookup; otherwise the student must exist in the tenant map and
        // have a record in the filtered list.
        if (StrUtil.isBlank(entity.getStudentNo())) {
            this.setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else if (allStudentNoAndId.get(entity.getStudentNo()) == null || !studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
            this.setErrorMessage(entity, "[学号]:指定学生信息错误或允许借阅档案库不存在该学生档案;");
            isSuccess = false;
        }

        if (StrUtil.isBlank(entity.getReadDate())) {
            isSuccess = false;
            this.setErrorMessage(entity, "[借阅时间]:不能为空或检查时间格式;");
        }

        if (StrUtil.isBlank(entity.getReadUser())) {
            isSuccess = false;
            this.setErrorMessage(entity, "[借阅人/单位]:不能为空;");
        }

        // Runs even if the number check failed, and fails the row when no filtered record has this
        // number and material name.
        if (archivesMap.get(entity.getStudentNo() + "_" + entity.getArchivesName()) == null) {
            isSuccess = false;
            this.setErrorMessage(entity, "请检查该学生档案库是否存在所借阅材料");
        }

        // Both ids are filled only when every check passed, so they are set together or not at
        // all.
        if (isSuccess) {
            entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
            entity.setArchivesId(this.archivesMap.get(entity.getStudentNo() + "_" + entity.getArchivesName()));
        }


        return isSuccess;
    }
}
