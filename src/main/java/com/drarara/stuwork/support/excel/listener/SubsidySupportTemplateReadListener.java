/*
 * Validates rows of a subsidy import sheet and hands the rows that pass to the subsidy detail
 * service for saving. The constructor calls afterInit, which loads every batch, item and grade
 * combination, every student and batch item pair already stored, and the tenant's students into
 * in-memory maps. verifyHandler then checks each row against those maps and against the pairs seen
 * earlier in the same sheet. For each row that passes, it fills in the department, student, batch
 * item, item, batch and grade ids. The maps and sets are per-instance state, so one listener
 * covers one import.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

public class SubsidySupportTemplateReadListener extends ExcelTemplateReadListenerV1<SubsidySupportTemplate> {
    private static final Logger log = LoggerFactory.getLogger(SubsidySupportTemplateReadListener.class);

    /**
     * key=学号，value学生实体
     */
    private Map<String, StudentCache> stuMap = new HashMap<>();

    /**
     * key=批次_项目_等级，value=资助模板数据
     */
    private Map<String, SubsidySupportTemplate> supportMap = new HashMap<>();

    /**
     * key=批次_项目_等级 value=批次项目id
     */
    private Map<String, Long> supportBatchItemMap = new HashMap<>();

    /**
     * 批次map
     */
    private Map<String, Long> supportBatchMap = new HashMap<>();

    /**
     * 项目map
     */
    private Map<String, Long> supportItemMap = new HashMap<>();

    /**
     * 等级map
     */
    private Map<String, Long> supportLevelMap = new HashMap<>();

    /**
     * 判断重复数据
     */
    private Set<String> dbSet = new HashSet<>();

    /**
     * 判断重复数据
     */
    private Set<String> importSet = new HashSet<>();


    /**
     * 补助申请详情表（SubsidyApplyDetail）业务逻辑层
     */
    private ISubsidyApplyDetailService subsidyApplyDetailService;

    /**
     * 补助项目服务类（SubsidyItem）业务逻辑层
     */
    private ISubsidyItemService subsidyItemService;



    /**
     * afterInit runs last, after both services are assigned, because it queries both of them.
     */
    public SubsidySupportTemplateReadListener(BladeUser user, ISubsidyApplyDetailService subsidyApplyDetailService, ISubsidyItemService subsidyItemService) {
        super(user);
        this.subsidyApplyDetailService = subsidyApplyDetailService;
        this.subsidyItemService = subsidyItemService;
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix ends with the user id, so each user's import gets its own key space.
        return "stuwork:support:subsidy:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        String now = DateUtil.now();
        log.info(StrUtil.format("afterInit - start - {}", now));
        //导入验证资助模板数据
        List<SubsidySupportTemplate> list = subsidyApplyDetailService.getExcelImportHelp();
        if (list != null && !list.isEmpty()) {
            list.forEach(entity -> {
                // Combines batch, item and grade names with underscores. For example, batch "2023"
                // with item "A" and grade "1" gives "2023_A_1", the same key verifyHandler builds
                // from a row's three cells.
                String k = entity.getBatchName() + "_" + entity.getItemName() + "_" + entity.getGradeName();
                supportMap.put(k, entity);
                supportBatchItemMap.put(k, entity.getBatchItemId());
                supportLevelMap.put(k, entity.getGradeId());
                supportBatchMap.put(k, entity.getBatchId());
                supportItemMap.put(k, entity.getItemId());
            });
        }

        //数据库存在所有的学生id+批次项目
        List<SubsidyApplyDetail> list1 = subsidyApplyDetailService.list();
        if (list1 != null && !list1.isEmpty()) {
            list1.forEach(o -> {
                Long batchItemId = o.getBatchItemId();
                Long studentId = o.getStudentId();
                // The key is the student id and batch item id, for example "15_7". It must be
                // built the same way as dbKey in verifyHandler, or stored rows would never be
                // detected as duplicates.
                String k = studentId + "_" + batchItemId;
                dbSet.add(k);
            });
        }

        log.info(StrUtil.format("afterInit - item - end - {}", DateUtil.now()));
        //获取学生的基础信息
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            // The whole cached map is kept, keyed by student number.
            stuMap = studentMap;
        }

        now = DateUtil.now();
        log.info(StrUtil.format("afterInit - end - {}", now));

    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<SubsidySupportTemplate> successList, BladeUser user) {
        // Only rows that passed verifyHandler are passed on, and they already carry the ids it
        // filled in.
        return subsidyApplyDetailService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(SubsidySupportTemplate entity) {
        log.info(StrUtil.format("verifyHandler - start - {}", DateUtil.now()));
        boolean isSuccess = true;
        // Each field check sets a message but does not return, so one row can collect several
        // messages.
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getBatchName())) {
            setErrorMessage(entity, "[批次]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getItemName())) {
            setErrorMessage(entity, "[资助项目]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getGradeName())) {
            setErrorMessage(entity, "[资助等级]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getSupportAmount())) {
            setErrorMessage(entity, "[资助金额]不能为空;");
            isSuccess = false;
        }
        // The combination lookup runs only when batch, item, grade and amount are all present.
        // Otherwise execution falls through to the final return false, with the blank-field
        // messages already recorded.
        if (!StrUtil.isBlank(entity.getItemName()) && !StrUtil.isBlank(entity.getGradeName()) && !StrUtil.isBlank(entity.getBatchName()) && !StrUtil.isBlank(entity.getSupportAmount())) {
            String k = entity.getBatchName() + "_" + entity.getItemName() + "_" + entity.getGradeName();
            if (!supportMap.containsKey(k)) {
                setErrorMessage(entity, "[资助项目]:资助项目、资助等级 信息不匹配;");
                // Returns at once, because without a known combination there is no batch item id
                // to check duplicates against.
                return false;
            }
            StudentCache student = stuMap.get(entity.getStudentNo());
            if (student == null) {
                // The student number was blank or unknown, and that message was set above.
                return false;
            }
            Long batchItemId = supportBatchItemMap.get(k);
            //校验数据库及表格中是否重复
            String dbKey = student.getId() + "_" + batchItemId;
            if (dbSet.contains(dbKey)) {
                setErrorMessage(entity, "[资助项目]:该学生指定资助项目已在数据库中存在，不可重复添加;");
                isSuccess = false;
            }
            // The key is added even when the row already failed the stored-row check. So with two
            // rows for student 15 and batch item 7, the second is reported as repeated in the
            // sheet.
            if (importSet.contains(dbKey)) {
                setErrorMessage(entity, "[资助项目]:该学生指定资助项目已在表格中存在，不可重复添加;");
                isSuccess = false;
            } else {
                importSet.add(dbKey);
            }
            Student baseStudent = BaseCache.getBaseStudentById(student.getId());
            if (baseStudent == null) {
                // Returns false without adding a message of its own.
                return false;
            }
            // The ids are written only to rows that passed every check.
            if (isSuccess) {
                entity.setDeptId(baseStudent.getDeptId());
                entity.setStudentId(student.getId());
                entity.setBatchItemId(batchItemId);
                entity.setItemId(supportItemMap.get(k));
                entity.setBatchId(supportBatchMap.get(k));
                entity.setGradeId(supportLevelMap.get(k));
            }
            log.info(StrUtil.format("verifyHandler - end - res is {}, {}", isSuccess, DateUtil.now()));
            return isSuccess;
        }
        return false;
    }

}
