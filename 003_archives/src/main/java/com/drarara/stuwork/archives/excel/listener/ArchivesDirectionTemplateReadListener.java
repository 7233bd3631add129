/*
 * Checks rows of an archives direction spreadsheet and hands them to IArchivesDirectionService for
 * saving. The constructor runs afterInit once to take several snapshots: ids of students with a
 * status "2" archive record, ids of students that already have a direction record, the tenant's
 * student number to id map, and three dictionary maps. verifyHandler judges each row against those
 * snapshots and, when the row passes, rewrites its dictionary text into stored values. The
 * snapshots are never refreshed, so every row is judged against the data as it stood when the
 * listener was built.
 */
package com.drarara.stuwork.archives.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.archives.entity.ArchivesStudent;
import com.drarara.stuwork.archives.excel.template.ArchivesDirectionTemplate;
import com.drarara.stuwork.archives.service.IArchivesDirectionService;
import com.drarara.stuwork.archives.service.IArchivesStudentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

public class ArchivesDirectionTemplateReadListener extends ExcelTemplateReadListenerV1<ArchivesDirectionTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ArchivesDirectionTemplateReadListener.class);
    private IArchivesDirectionService archivesDirectionService;
    private IArchivesStudentService archivesStudentService;

    /**
     * Student number to student id for the user's tenant; a number missing here fails the student
     * check.
     */
    private Map<String, Long> allStudentNoAndId = new HashMap<>();
    /**
     * Ids of students whose archives student record has status "2"; a row's student must be in
     * this list.
     */
    private List<Long> studentIds = new ArrayList<>();
    /**
     * Ids of students that already have a direction record; a row whose student is here is
     * rejected.
     */
    private List<Long> studentIds1 = new ArrayList<>();

    /**
     * Keyed by the text a row carries. verifyHandler treats a blank or missing lookup as invalid,
     * and on success stores the looked-up value back into the row.
     */
    private Map<String, String> archivesTakeOutProof = new HashMap<>();
    private Map<String, String> archivesTakeOutWay = new HashMap<>();
    private Map<String, String> archivesStudentStatus = new HashMap<>();

    /**
     * Take-out way value for which the row's takeOutWayName is kept; for any other value the name
     * is cleared.
     */
    private final String TAKE_OUT_WAY_CUSTOM = "7";


    public ArchivesDirectionTemplateReadListener(BladeUser user, IArchivesDirectionService archivesDirectionService, IArchivesStudentService archivesStudentService) {
        super(user);
        this.archivesDirectionService = archivesDirectionService;
        this.archivesStudentService = archivesStudentService;
        // Loads every lookup at construction, so verifyHandler can use them from the first row.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuwork:archives:direction:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        List<ArchivesStudent> list = archivesStudentService.list();
        if (list != null && !list.isEmpty()) {
            // distinct() leaves one id per student when several of that student's records have
            // status "2".
            studentIds = list.stream().filter(arch -> "2".equals(arch.getStatus()))
                    .map(ArchivesStudent::getStudentId).distinct().collect(Collectors.toList());
        }
        List<ArchivesDirection> list1 = archivesDirectionService.list();
        if (list1 != null && !list1.isEmpty()) {
            studentIds1 = list1.stream()
                    .map(ArchivesDirection::getStudentId).collect(Collectors.toList());
        }
        allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());

        archivesTakeOutProof = DictBizCache.getValueKeyMap("archives_take_out_proof");
        archivesTakeOutWay = DictBizCache.getValueKeyMap("archives_take_out_way");
        archivesStudentStatus = DictBizCache.getValueKeyMap("archives_student_status");
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<ArchivesDirectionTemplate> successList, BladeUser user) {
        // Returns whatever importExcel reports; no further checks are made at save time.
        return archivesDirectionService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(ArchivesDirectionTemplate entity) {
        // Errors accumulate: each failed check adds its message and clears isSuccess, so one row
        // can report several problems.
        boolean isSuccess = true;
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else {
            // The student passes only when the number maps to an id that is in studentIds and not
            // in studentIds1. Example: number N maps to 42, and 42 has a status "2" record but no
            // direction record, so no message is set. If 42 already has a direction record, the
            // repeat-operation message is set instead.
            if (allStudentNoAndId.get(entity.getStudentNo()) != null && studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
                if (allStudentNoAndId.get(entity.getStudentNo()) == null || studentIds1.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
                    setErrorMessage(entity, "[学号]:该学生档案已经有变更记录，不可重复操作;");
                    isSuccess = false;
                }
            } else {
                setErrorMessage(entity, "[学号]:指定学生信息错误或已建档档案库不存在该学生档案,;");
                isSuccess = false;
            }
        }
        // A blank status fails here. Because it is blank, it also falls into the else branch
        // below, so the four take-out fields are checked for that row too.
        if (StrUtil.isBlank(entity.getStatus()) || StrUtil.isBlank(archivesStudentStatus.get(entity.getStatus()))) {
            isSuccess = false;
            setErrorMessage(entity, "[档案状态]:不能为空或查看模板数据;");
        }
        // Compares the looked-up value, not the cell text, because the row's status is only
        // rewritten after all checks pass.
        if (StrUtil.isNotBlank(entity.getStatus()) && "5".equals(archivesStudentStatus.get(entity.getStatus()))) {
            if (isSuccess) {
                // In this branch the post date, take-out, express and move-into fields are cleared
                // even when the sheet filled them.
                entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
                entity.setStatus(archivesStudentStatus.get(entity.getStatus()));
                entity.setPostDate(null);
                entity.setTakeOutWayName(null);
                entity.setTakeOutWay(null);
                entity.setTakeOutProof(null);
                entity.setExpress(null);
                entity.setExpressNumber(null);
                entity.setMoveIntoPlace(null);
            }
        } else {
            // Each required field is checked on its own, so a row missing all four gets four
            // messages.
            if (StrUtil.isBlank(entity.getPostDate())) {
                isSuccess = false;
                setErrorMessage(entity, "档案状态非未派遣时,[寄发时间]:不能为空或检查时间格式;");
            }
            if (StrUtil.isBlank(entity.getMoveIntoPlace())) {
                isSuccess = false;
                setErrorMessage(entity, "档案状态非未派遣时,[档案转递单位名称]:不能为空;");
            }
            if (StrUtil.isBlank(entity.getTakeOutProof()) || StrUtil.isBlank(archivesTakeOutProof.get(entity.getTakeOutProof()))) {
                isSuccess = false;
                setErrorMessage(entity, "档案状态非未派遣时,[提档依据]:不能为空或查看模板数据;");
            }
            if (StrUtil.isBlank(entity.getTakeOutWay()) || StrUtil.isBlank(archivesTakeOutWay.get(entity.getTakeOutWay()))) {
                isSuccess = false;
                setErrorMessage(entity, "档案状态非未派遣时,[提档方式]:不能为空或查看模板数据;");
            }
            // Values are converted only for rows that passed, so a rejected row keeps the text it
            // was read with.
            if (isSuccess) {
                entity.setTakeOutProof(archivesTakeOutProof.get(entity.getTakeOutProof()));
                entity.setTakeOutWay(archivesTakeOutWay.get(entity.getTakeOutWay()));
                if (!TAKE_OUT_WAY_CUSTOM.equals(archivesTakeOutWay.get(entity.getTakeOutWay()))) {
                    entity.setTakeOutWayName(null);
                }
                entity.setStudentId(allStudentNoAndId.get(entity.getStudentNo()));
                entity.setStatus(archivesStudentStatus.get(entity.getStatus()));
            }
        }
        return isSuccess;
    }

}
