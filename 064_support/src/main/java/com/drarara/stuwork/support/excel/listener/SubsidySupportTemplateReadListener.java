/*
 * Validates rows of a subsidy-support registration import sheet and hands accepted rows to
 * ISubsidyApplyDetailService.importExcel. The constructor's afterInit call loads three things
 * once: the valid batch/item/grade combinations into five maps that share one composite key, every
 * existing application detail as a studentId_batchItemId set, and the student-number map.
 * verifyHandler checks required fields, resolves the combination, and rejects pairs already in the
 * database or earlier in the same sheet. It then fills in the ids the save needs. importSet grows
 * as rows are checked and is never cleared here, so duplicates are caught across all rows checked
 * by one listener instance.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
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
import org.springblade.system.user.cache.UserCache;
import org.springblade.system.user.entity.User;

/**
 * 诚勤补资助学生登记导入
 */
public class SubsidySupportTemplateReadListener extends ExcelTemplateReadListenerV1<SubsidySupportTemplate> {
    private static final Logger log = LoggerFactory.getLogger(SubsidySupportTemplateReadListener.class);
    private ISubsidyApplyDetailService subsidyApplyDetailService;
    private ISubsidyItemService subsidyItemService;
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * Holds helper rows keyed batchName_itemName_gradeName; for example, batch "B", item "Meal"
     * and grade "A" give "B_Meal_A". The four id maps below use the same key.
     */
    private Map<String, SubsidySupportTemplate> supportMap = new HashMap<>();
    /**
     * key 批次+项目+等级，value 批次项目Id
     */
    private Map<String, Long> supportBatchItemMap = new HashMap<>();
    private Map<String, Long> supportBatchMap = new HashMap<>();
    private Map<String, Long> supportItemMap = new HashMap<>();
    private Map<String, Long> supportLevelMap = new HashMap<>();
    /**
     * 数据库已有记录与表格自查，key 学生Id_批次项目Id
     */
    private Set<String> dbSet = new HashSet<>();
    /**
     * Holds the keys of rows already checked in this import, in the same studentId_batchItemId
     * form as dbSet.
     */
    private Set<String> importSet = new HashSet<>();

    public SubsidySupportTemplateReadListener(BladeUser user, ISubsidyApplyDetailService subsidyApplyDetailService, ISubsidyItemService subsidyItemService) {
        super(user);
        this.subsidyApplyDetailService = subsidyApplyDetailService;
        this.subsidyItemService = subsidyItemService;
        this.afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuwork:support:subsidy:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        log.info(StrUtil.format("afterInit - start - {}", DateUtil.now()));

        // ====== supportMap
        List<SubsidySupportTemplate> list = subsidyApplyDetailService.getExcelImportHelp();
        if (list != null && !list.isEmpty()) {
            list.forEach(entity -> {
                // A later helper row with the same three names overwrites the earlier one in all
                // five maps.
                String k = entity.getBatchName() + "_" + entity.getItemName() + "_" + entity.getGradeName();
                supportMap.put(k, entity);
                supportBatchItemMap.put(k, entity.getBatchItemId());
                supportLevelMap.put(k, entity.getGradeId());
                supportBatchMap.put(k, entity.getBatchId());
                supportItemMap.put(k, entity.getItemId());
            });
        }

        // ====== 获取数据库中数据 dbSet
        List<SubsidyApplyDetail> list1 = subsidyApplyDetailService.list();
        if (list1 != null && !list1.isEmpty()) {
            list1.forEach(detail -> {
                Long batchItemId = detail.getBatchItemId();
                Long studentId = detail.getStudentId();
                // A null id becomes the text "null" in the key.
                String key = studentId + "_" + batchItemId;
                dbSet.add(key);
            });
        }
        log.info(StrUtil.format("afterInit - item - end - {}", DateUtil.now()));

        // ====== 学生信息 stuMap
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else  {
            stuMap = studentMap;
        }
        log.info(StrUtil.format("afterInit - end - {}", DateUtil.now()));

    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<SubsidySupportTemplate> successList, BladeUser user) {
        return subsidyApplyDetailService.importExcel(successList, user);
    }

    @Override
    public boolean verifyHandler(SubsidySupportTemplate entity) {
        log.info(StrUtil.format("verifyHandler - start - {}", DateUtil.now()));

        boolean isSuccess = true;

        // 校验学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        } else if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        }
        // 批次
        if (StrUtil.isBlank(entity.getBatchName())) {
            setErrorMessage(entity, "[批次]不能为空;");
            isSuccess = false;
        }
        // 项目
        if (StrUtil.isBlank(entity.getItemName())) {
            setErrorMessage(entity, "[资助项目]不能为空;");
            isSuccess = false;
        }
        // 等级
        if (StrUtil.isBlank(entity.getGradeName())) {
            setErrorMessage(entity, "[资助等级]不能为空;");
            isSuccess = false;
        }
        // 金额
        if (StrUtil.isBlank(entity.getSupportAmount())) {
            setErrorMessage(entity, "[资助金额]不能为空;");
            isSuccess = false;
        }
        // Repeats the four blank checks to stop before the key is built. Their messages were
        // already set above, so none is added here.
        if (StrUtil.isBlank(entity.getItemName()) || StrUtil.isBlank(entity.getGradeName())
                || StrUtil.isBlank(entity.getBatchName()) || StrUtil.isBlank(entity.getSupportAmount())) {
            return false;
        }

        // 项目
        String k = entity.getBatchName() + "_" + entity.getItemName() + "_" + entity.getGradeName();
        // An unknown combination is reported and the row stops here, because no ids can be looked
        // up for it.
        if (!supportMap.containsKey(k)) {
            setErrorMessage(entity, "[资助项目]:资助项目、资助等级 信息不匹配;");
            return false;
        }
        StudentCache student = stuMap.get(entity.getStudentNo());
        // Reached for a blank or unknown student number; the message came from the first check.
        if (student == null) {
            return false;
        }
        Long batchItemId = supportBatchItemMap.get(k);
        // For example, student id 7 and batch-item id 42 give "7_42".
        String dbKey = student.getId() + "_" + batchItemId;

        // 是否存在数据库
        if (dbSet.contains(dbKey)) {
            setErrorMessage(entity, "[资助项目]:该学生指定资助项目已在数据库中存在，不可重复添加;");
            isSuccess = false;
        }
        // 是否存在表格
        if (importSet.contains(dbKey)) {
            setErrorMessage(entity, "[资助项目]:该学生指定资助项目已在表格中存在，不可重复添加;");
            isSuccess = false;
        } else {
            importSet.add(dbKey);
        }
        User user = UserCache.getUser(student.getId());
        // Returns false without adding a message of its own; by this point the key is already in
        // importSet.
        if (user == null) {
            return false;
        }
        // 符合信息
        if (isSuccess) {
            entity.setDeptId(Long.valueOf(user.getDeptId()));
            entity.setStudentId(student.getId());
            entity.setBatchItemId(batchItemId);
            // 项目id 批次id 等级id
            entity.setItemId(supportItemMap.get(k));
            entity.setBatchId(supportBatchMap.get(k));
            entity.setGradeId(supportLevelMap.get(k));
        }

        log.info(StrUtil.format("verifyHandler - end - res is {}, {}", isSuccess, DateUtil.now()));
        return isSuccess;
    }


}
