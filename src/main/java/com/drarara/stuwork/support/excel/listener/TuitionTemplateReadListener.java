/*
 * Validates rows of a tuition reduction import sheet and passes the rows that pass to the tuition
 * detail service for saving. The constructor calls afterInit, which loads the tenant's school
 * years, the tuition-category batches, and every reduction type and level. If the school-year call
 * fails, or the type or level list is empty, it throws a ServiceException and no listener is
 * created. verifyHandler checks required cells, matches names against the loaded sets, resolves
 * type and level ids, and looks up the student remotely for each row. It also rejects a student
 * and school-year pair that is already stored or already seen in the sheet. saveDataBase hands
 * over the year-name and batch maps, so the service can turn names into keys and batch ids.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.entity.TuitionLevel;
import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;

public class TuitionTemplateReadListener extends ExcelTemplateReadListenerV1<TuitionTemplate> {

    private ITuitionDetailService tuitionDetailService;

    private ITuitionLevelService tuitionLevelService;

    private ITuitionTypeService tuitionTypeService;
    private ISchoolCalendarClient schoolCalendarClient;
    private IStudentClient studentClient;
    private ISupportBatchService supportBatchService;

    /**
     * 学年下拉值集合
     */
    private List<String> schoolYearsValList = new ArrayList<>();

    /**
     * key=学年名称，value=学年key
     */
    private Map<String, String> schoolYearsVKMap = new HashMap<>();

    /**
     * 学费减免等级map
     */
    private Map<String, Long> levelMaps = new HashMap<>();

    /**
     * 学费减免类型map
     */
    private Map<String, Long> typeMaps = new HashMap<>();

    /**
     * 批次
     */
    private Map<String, Long> batchMaps = new HashMap<>();

    /**
     * 存放学费减免等级集合
     */
    private Set<String> levelNameSet = new HashSet<>();

    /**
     * 存放学费减免类型集合
     */
    private Set<String> typeNameSet = new HashSet<>();

    /**
     * Holds the student number joined directly to the year key for each row that reached the
     * student check, so repeats within one sheet can be found.
     */
    private Set<String> duplicateRemoveSet = new HashSet<>();


    public TuitionTemplateReadListener(BladeUser user, ITuitionDetailService tuitionDetailService,
                                       ITuitionLevelService tuitionLevelService,
                                       ITuitionTypeService tuitionTypeService,
                                       ISupportBatchService supportBatchService,
                                       ISchoolCalendarClient schoolCalendarClient,
                                       IStudentClient studentClient) {
        super(user);
        this.schoolCalendarClient = schoolCalendarClient;
        this.studentClient = studentClient;
        this.tuitionDetailService = tuitionDetailService;
        this.tuitionTypeService = tuitionTypeService;
        this.tuitionLevelService = tuitionLevelService;
        this.supportBatchService = supportBatchService;
        // Runs after every dependency is set, because afterInit calls the calendar client and
        // three services.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "import:stuwork:support:tuition:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        //获取系统内学年列表
        R<Map<String, String>> schoolYearsMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
        if (!schoolYearsMapR.isSuccess()) {
            throw new ServiceException("获取学年列表失败");
        }
        Map<String, String> schoolYearsMap = schoolYearsMapR.getData();
        for (Map.Entry<String, String> entry : schoolYearsMap.entrySet()) {
            schoolYearsValList.add(entry.getValue());
            schoolYearsVKMap.put(entry.getValue(), entry.getKey());
        }

        List<SupportBatch> batchList = supportBatchService.list(Wrappers.<SupportBatch>lambdaQuery()
                .eq(SupportBatch::getBatchCategory, "batch_category_tuition"));
        //获取学费减免类型列表
        List<TuitionType> tuitionTypeList = tuitionTypeService.list();
        //获取学费减免等级列表
        List<TuitionLevel> tuitionLevelList = tuitionLevelService.list();

        if (batchList.size() > 0) {
            // Batches are keyed by their schoolYear value, which verifyHandler looks up with a
            // year key. If two batches share a year, the merge function keeps the later one.
            batchMaps = batchList.stream().collect(Collectors.toMap(SupportBatch::getSchoolYear, SupportBatch::getId, (key1, key2) -> key2));
        }

        if (tuitionTypeList.size() > 0) {
            typeMaps = tuitionTypeList.stream().collect(Collectors.toMap(TuitionType::getTypeName, TuitionType::getId, (key1, key2) -> key2));
            // The name set is the key view of typeMaps, so it always matches the names that can be
            // resolved to an id.
            typeNameSet = typeMaps.keySet();
            // The level list is checked only after the type list is known to be non-empty. An
            // empty type list reports its own error first, even if levels are also missing.
            if (tuitionLevelList.size() > 0) {
                levelMaps = tuitionLevelList.stream().collect(Collectors.toMap(TuitionLevel::getLevelName, TuitionLevel::getId, (key1, key2) -> key2));
                levelNameSet = levelMaps.keySet();
            } else {
                throw new ServiceException("获取学费减免等级列表失败");
            }
        } else {
            throw new ServiceException("获取学费减免类型列表失败");
        }

    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<TuitionTemplate> successList, BladeUser user) {
        // Besides the rows, the service receives the year-name-to-key map and the batch map, so it
        // can resolve each row's year and batch.
        return tuitionDetailService.importExcel(successList, user, schoolYearsVKMap, batchMaps);
    }

    @Override
    public boolean verifyHandler(TuitionTemplate entity) {

        boolean isSuccess = true;
        //非空校验
        if (StrUtil.hasBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[申请学年]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getTypeName())) {
            setErrorMessage(entity, "[学费减免类型]不能为空");
            isSuccess = false;
        }
        if (StrUtil.hasBlank(entity.getLevelName())) {
            setErrorMessage(entity, "[学费减免等级]不能为空");
            isSuccess = false;
        }
        //学年校验
        if (!StrUtil.hasBlank(entity.getSchoolYear())) {
            if (!schoolYearsValList.contains(entity.getSchoolYear())) {
                setErrorMessage(entity, "[申请学年]填写错误");
                isSuccess = false;
            }
            // Goes from year name to year key, then to batch id. A name that is in the list but
            // has no tuition batch gets only the second message.
            Long batchId = batchMaps.get(schoolYearsVKMap.get(entity.getSchoolYear()));
            if (batchId == null) {
                setErrorMessage(entity, "该[申请学年]下没有对应的学费减免批次");
                isSuccess = false;
            }
        }
        //类型校验
        if (!StrUtil.hasBlank(entity.getTypeName())) {
            if (!typeNameSet.contains(entity.getTypeName())) {
                setErrorMessage(entity, "[学费减免类型]填写错误");
                isSuccess = false;
            } else {
                // The id is stored on the row at once, even if other checks fail later.
                entity.setTypeId(typeMaps.get(entity.getTypeName()));
            }
        }
        //等级校验
        if (!StrUtil.hasBlank(entity.getLevelName())) {
            if (!levelNameSet.contains(entity.getLevelName())) {
                setErrorMessage(entity, "[学费减免等级]填写错误");
                isSuccess = false;
            } else {
                entity.setLevelId(levelMaps.get(entity.getLevelName()));
            }
        }
        //根据学号查询学生信息
        String studentNo = entity.getStudentNo();
        if (!StrUtil.hasBlank(studentNo)) {
            // Runs one remote lookup for each row that has a student number.
            R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
            if (!studentByNoR.isSuccess() || studentByNoR.getData() == null) {
                setErrorMessage(entity, "学号填写错误");
                isSuccess = false;
            } else {
                StudentDTO studentByNo = studentByNoR.getData();
                // The name in the sheet must equal the stored name exactly.
                if (!Objects.equals(studentByNo.getStudentName(), entity.getStudentName())) {
                    setErrorMessage(entity, "学号姓名不匹配");
                    isSuccess = false;
                }
                //判断该学生是否有当前学年的数据
                String schoolYearKey = schoolYearsVKMap.get(entity.getSchoolYear());
                //查询该学生当前学年的数据
                List<TuitionDetail> tuitionDetailList = tuitionDetailService.list(Wrappers.<TuitionDetail>lambdaQuery()
                        .eq(TuitionDetail::getStudentId, studentByNo.getId())
                        .eq(TuitionDetail::getSchoolYear, schoolYearKey)
                        .eq(TuitionDetail::getIsDeleted, 0)
                );
                if (CollectionUtil.isNotEmpty(tuitionDetailList)) {
                    setErrorMessage(entity, "该学生该学年已有学费减免记录");
                    isSuccess = false;
                }
                //判断文件模板里面是否有重复的数据
                if (duplicateRemoveSet.contains(studentNo + schoolYearKey)) {
                    setErrorMessage(entity, "[学号，学年]对应的数据有重复;");
                    isSuccess = false;
                }
                // The pair is recorded even when this row failed, so a later row with the same
                // student number and year is also flagged as a repeat.
                duplicateRemoveSet.add(studentNo + schoolYearKey);
            }
        }

        // Returns true only when no check above cleared the flag.
        return isSuccess;
    }

}
