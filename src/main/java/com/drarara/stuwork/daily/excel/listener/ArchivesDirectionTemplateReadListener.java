/*
 * Validates rows of an archive-change import sheet and passes the list it is given to the
 * direction service for saving. The constructor stores the two services and calls afterInit.
 * afterInit loads the archive student records, the existing change records, the tenant's student
 * number to id map and three dictionaries, so every lookup exists before a row is verified.
 * verifyHandler reads only that loaded state, writes error messages onto the row and, when the row
 * passes, replaces its text cells with stored codes and fills studentId.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.template.ArchivesDirectionTemplate;
import com.drarara.stuwork.daily.service.IArchivesDirectionService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

/**
 * 学生档案信息变更导入
 *
 */
public class ArchivesDirectionTemplateReadListener extends ExcelTemplateReadListenerV1<ArchivesDirectionTemplate> {
    private static final Logger log = LoggerFactory.getLogger(ArchivesDirectionTemplateReadListener.class);

    private IArchivesDirectionService archivesDirectionService;

    private IArchivesStudentService archivesStudentService;

    // 存放所有的学生学号和id
    private Map<String,Long> allStudentNoAndId=new HashMap<>();

    // 存放已建立档案信息的学生
    private List<Long> studentIds = new ArrayList<>();

    /**
     * Student ids that already have a change record; verifyHandler rejects any row whose student
     * appears here.
     */
    private List<Long> studentIds1 = new ArrayList<>();

    /**
     * Dictionary maps keyed by the text a row carries; the value found replaces that text once the
     * row passes, and a missing key makes the cell invalid.
     */
    private Map<String, String> archivesTakeOutProof = new HashMap<>();

    private Map<String, String> archivesTakeOutWay = new HashMap<>();

    private Map<String, String> archivesStudentStatus = new HashMap<>();

    /**
     * Take-out way code compared on a passing row to decide whether the free-text way name is kept
     * or set to null.
     */
    private final String TAKE_OUT_WAY_CUSTOM = "7";

    /**
     * 构造器参数是每次导入传递
     *
     * @param user
     */
    public ArchivesDirectionTemplateReadListener(BladeUser user, IArchivesDirectionService archivesDirectionService,
                                                 IArchivesStudentService archivesStudentService) {
        super(user);
        this.archivesDirectionService = archivesDirectionService;
        this.archivesStudentService = archivesStudentService;
        // Lookups are loaded here, so any failure while loading them surfaces from the
        // constructor.
        this.afterInit();
    }

    /**
     * The prefix differs per user: user id 42 gives stuwork:archives:direction:42.
     */
    public String getRedisKeyPrefix() {
        return "stuwork:archives:direction:" + user.getUserId();
    }

    public void afterInit() {
        List<ArchivesStudent> list = archivesStudentService.list();
        if (list != null && !list.isEmpty()) {
            // Keeps only students whose archive record has status "2", with duplicates removed; a
            // row's isHave is set to "1" when its student is in this list.
            studentIds = list.stream()
                    .filter(arch->"2".equals(arch.getStatus()))
                    .map(ArchivesStudent::getStudentId)
                    .distinct()
                    .collect(Collectors.toList());
        }


        List<ArchivesDirection> directionList = archivesDirectionService.list();
        if (directionList != null && !directionList.isEmpty()) {
            studentIds1 = directionList.stream()
                    .map(ArchivesDirection::getStudentId)
                    .collect(Collectors.toList());
        }

        // Tenant-wide map from student number to student id; a number absent here fails
        // verification.
        this.allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());

        this.archivesTakeOutProof = DictBizCache.getValueKeyMap("archives_take_out_proof");
        this.archivesTakeOutWay = DictBizCache.getValueKeyMap("archives_take_out_way");
        this.archivesStudentStatus = DictBizCache.getValueKeyMap("archives_student_status");
    }

    public void importEnd() {

    }

    /**
     * Forwards the list to the service and returns its result unchanged.
     */
    public boolean saveDataBase(List<ArchivesDirectionTemplate> successList, BladeUser user) {
        return archivesDirectionService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(ArchivesDirectionTemplate entity) {
        // Checks do not stop at the first failure; each failing check calls setErrorMessage and
        // clears isSuccess.
        boolean isSuccess = true;

        // The number checks run in order: blank, then unknown to the tenant map, then already
        // having a change record. Only the first one that fails reports.
        if (StrUtil.isBlank(entity.getStudentNo())) {
            this.setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else if (allStudentNoAndId.get(entity.getStudentNo()) == null) {
            this.setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        } else if (studentIds1.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
            this.setErrorMessage(entity, "[学号]:该学生档案已经有变更记录，不可重复操作;");
            isSuccess = false;
        }

        // isHave is set whether or not the row passes, from whether the student has a status "2"
        // archive record.
        if (studentIds.contains(allStudentNoAndId.get(entity.getStudentNo()))) {
            entity.setIsHave("1");
        } else {
            entity.setIsHave("0");
        }

        // The status cell must be present and known to the dictionary; its code then chooses one
        // of the two branches below.
        if (StrUtil.isBlank(entity.getStatus()) || StrUtil.isBlank(archivesStudentStatus.get(entity.getStatus()))) {
            isSuccess = false;
            this.setErrorMessage(entity, "[档案状态]:不能为空或查看模板数据;");
        }

        // Code "5" is the status the error messages below call not dispatched. It needs no
        // dispatch details: on success the post date, take-out, express and destination fields are
        // set to null, whatever the sheet held.
        if (StrUtil.isNotBlank(entity.getStatus()) && "5".equals(archivesStudentStatus.get(entity.getStatus()))) {
            if (isSuccess) {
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
            // Any other status requires a post date, a destination, a known take-out proof and a
            // known take-out way; each one missing adds its own message.
            if (StrUtil.isBlank(entity.getPostDate())) {
                isSuccess = false;
                this.setErrorMessage(entity, "档案状态非未派遣时,[寄发时间]:不能为空或检查时间格式;");
            }

            if (StrUtil.isBlank(entity.getMoveIntoPlace())) {
                isSuccess = false;
                this.setErrorMessage(entity, "档案状态非未派遣时,[档案转送单位名称]:不能为空;");
            }

            if (StrUtil.isBlank(entity.getTakeOutProof()) || StrUtil.isBlank(archivesTakeOutProof.get(entity.getTakeOutProof()))) {
                isSuccess = false;
                this.setErrorMessage(entity, "档案状态非未派遣时,[提档依据]:不能为空或查看模板数据;");
            }

            if (StrUtil.isBlank(entity.getTakeOutWay()) || StrUtil.isBlank(archivesTakeOutWay.get(entity.getTakeOutWay()))) {
                isSuccess = false;
                this.setErrorMessage(entity, "档案状态非未派遣时,[提档方式]:不能为空或查看模板数据;");
            }

            // Codes replace cell text only on success, so a failed row keeps its cell text
            // unchanged.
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
