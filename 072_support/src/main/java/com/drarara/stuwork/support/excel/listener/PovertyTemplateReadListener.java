/*
 * Validates rows of a poverty-student import sheet and passes the rows that pass to the poverty
 * service for saving. The constructor calls afterInit, which loads the poverty_level dictionary
 * values, the school years (as a value list and a value-to-key map) and the enabled batches keyed
 * by name; a failed dictionary or year fetch aborts construction. verifyHandler checks each row
 * for required fields and dictionary values, then looks up the student remotely and checks the
 * name, existing poverty records and repeats within the sheet, and finally checks the batch.
 * Repeat detection relies on duplicateRemoveSet, which persists across rows.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.redis.cache.BladeRedisCache;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.feign.IDictClient;

/**
 * 困难生导入读取类
 */
public class PovertyTemplateReadListener extends ExcelTemplateReadListenerNew<PovertyTemplate> {

    private IPovertyService povertyService;

    private ISchoolCalendarClient schoolCalendarClient;

    private IStudentClient studentClient;

    private ISupportBatchService supportBatchService;

    /**
     * 认定等级列表
     */
    private List<String> povertyLevelList = new ArrayList<>();

    /**
     * 学年VAl列表
     */
    private List<String> schoolYearsValList = new ArrayList<>();

    /**
     * 学年V键值对
     */
    private Map<String, String> schoolYearsVKMap = new HashMap<>();

    /**
     * 困难生批次KV键值对
     */
    private Map<String, SupportBatch> povertyBatchMap = new HashMap<>();


    /**
     * 去重
     */
    private Set<String> duplicateRemoveSet = new HashSet<>();

    /**
     * 构造函数
     */
    public PovertyTemplateReadListener
    (BladeRedisCache redisCache, BladeUser user, IDictClient iDictClient, ISchoolCalendarClient schoolCalendarClient
            , IPovertyService povertyService, IStudentClient studentClient, ISupportBatchService supportBatchService) {
        super(redisCache, user, iDictClient);
        this.schoolCalendarClient = schoolCalendarClient;
        this.povertyService = povertyService;
        this.studentClient = studentClient;
        this.supportBatchService = supportBatchService;
        // Called only after the clients are assigned, because afterInit uses schoolCalendarClient
        // and supportBatchService.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The key prefix includes the importing user's id, so each user gets their own keys.
        return "import:stuwork:support:poverty:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //获取字典
        R<List<String>> povertyLevelListR = iDictClient.getValueList("poverty_level");
        // A failed dictionary or school-year fetch throws ServiceException, so no listener is
        // built without both lists.
        if (!povertyLevelListR.isSuccess()) {
            throw new ServiceException("获取认定等级列表失败;");
        } else {
            povertyLevelList = povertyLevelListR.getData();
        }
        //获取学年V键值对
        R<Map<String, String>> schoolYearsMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
        if (!schoolYearsMapR.isSuccess()) {
            throw new ServiceException("获取学年列表失败;");
        } else {
            Map<String, String> schoolYearsMap = schoolYearsMapR.getData();
            // Each year is stored twice: its value in the list used for validation, and as value
            // to key in the map that turns the sheet's year into its key.
            for (Map.Entry<String, String> entry : schoolYearsMap.entrySet()) {
                //--学年val列表
                schoolYearsValList.add(entry.getValue());
                //--学年Val-Key键值对
                schoolYearsVKMap.put(entry.getValue(), entry.getKey());
            }
        }
        //获取困难生批次KV键值对
        List<SupportBatch> supportBatches = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getIsEnable, 1).eq(SupportBatch::getIsDeleted, 0));
        // Only enabled, non-deleted batches are loaded, keyed by name; when batches share a name,
        // the last one listed is kept.
        if (supportBatches != null && supportBatches.size() > 0) {
            supportBatches.stream().forEach((povertyBatch -> {
                povertyBatchMap.put(povertyBatch.getBatchName(), povertyBatch);
            }));
        }
    }

    @Override
    public boolean saveDataBase(List<PovertyTemplate> successList, BladeUser user) {
        // Passes the value-to-key year map along so the service can translate each row's school
        // year.
        return povertyService.importExcel(successList, user, schoolYearsVKMap);
    }

    /**
     * 值验证
     */
    @Override
    public boolean verifyHandler(PovertyTemplate entity) {
        // Every required field is checked before any stops the row, so one row lists every missing
        // field.
        boolean isSuccess = true;
        //校验必填
        if (StrUtil.hasBlank(entity.getStudentNo())) {
            this.setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getStudentName())) {
            this.setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getPovertyLevel())) {
            this.setErrorMessage(entity, "[认定等级]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            this.setErrorMessage(entity, "[申请学年]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getBatchName())) {
            this.setErrorMessage(entity, "[申请批次]不能为空;");
            isSuccess = false;
        }
        //校验字典
        if (!StrUtil.hasBlank(entity.getPovertyLevel())) {
            // The level must be one of the poverty_level dictionary values exactly as written.
            if (!povertyLevelList.contains(entity.getPovertyLevel())) {
                this.setErrorMessage(entity, "[认定等级]填写错误;");
                isSuccess = false;
            }
        }
        if (!StrUtil.hasBlank(entity.getSchoolYear())) {
            if (!schoolYearsValList.contains(entity.getSchoolYear())) {
                this.setErrorMessage(entity, "[申请学年]填写错误;");
                isSuccess = false;
            }
        }
        //校验外键存在
        String studentNo = entity.getStudentNo();
        if (!StrUtil.hasBlank(studentNo)) {
            // Makes one remote lookup for each row that has a non-blank student number.
            R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
            if (!studentByNoR.isSuccess() || studentByNoR.getData() == null) {
                this.setErrorMessage(entity, "学号填写错误;");
                isSuccess = false;
            } else {
                StudentDTO studentByNo = studentByNoR.getData();
                if (!Objects.equals(studentByNo.getStudentName(), entity.getStudentName())) {
                    this.setErrorMessage(entity, "学号姓名不匹配;");
                    isSuccess = false;
                }
                // Null when the sheet's school year is not a known value.
                String schoolYearKey = schoolYearsVKMap.get(entity.getSchoolYear());
                //检测是否已经是困难生或者已申请困难生（未删除且审批状态为1、2、11）
                List<Poverty> poverties = povertyService.list(Wrappers.<Poverty>lambdaQuery()
                        .eq(Poverty::getStudentId, studentByNo.getId())
                        .eq(Poverty::getSchoolYear, schoolYearKey)
                        .in(Poverty::getApprovalStatus, new ArrayList<String>() {{
                            add("1");
                            add("2");
                            add("11");
                        }})
                        .eq(Poverty::getIsDeleted, 0));
                // Any non-deleted record for this student and year in approval status 1, 2 or 11
                // blocks the row.
                if (poverties != null && poverties.size() > 0) {
                    this.setErrorMessage(entity, "该学生已申请过本学年困难生批次或者已经是困难生;");
                    isSuccess = false;
                }
                //判断是否同一个学生填了相同的学年
                if (duplicateRemoveSet.contains(studentNo + schoolYearKey)) {
                    this.setErrorMessage(entity, "[学号，学年]对应的数据有重复;");
                    isSuccess = false;
                }
                // The pair is recorded even when the row failed, so any later row repeating it is
                // flagged as a duplicate.
                duplicateRemoveSet.add(studentNo + schoolYearKey);
            }
        }
        //校验批次
        if (!StrUtil.hasBlank(entity.getBatchName())) {
            // Names outside the enabled batches loaded at construction are rejected.
            if (!povertyBatchMap.containsKey(entity.getBatchName())) {
                this.setErrorMessage(entity, "[申请批次]填写错误;");
                isSuccess = false;
            } else {
                // Reads the batch again by id, so a batch disabled after the listener was built is
                // still caught.
                SupportBatch supportBatch = supportBatchService.getById(povertyBatchMap.get(entity.getBatchName()).getId());
                if (0 == supportBatch.getIsEnable()) {
                    this.setErrorMessage(entity, "[申请批次]:困难生批次未启用;");
                    isSuccess = false;
                } else {
                    // The batch id is set only when the batch is still enabled.
                    entity.setBatchId(povertyBatchMap.get(entity.getBatchName()).getId());
                }
            }
        }
        return isSuccess;
    }
}
