/*
 * Validates rows of an imported poverty (financial hardship) student sheet and passes them to the
 * poverty service for saving. The constructor calls afterInit once. afterInit loads the existing
 * non-deleted poverty records, the student number and name of each, the poverty level dictionary
 * values and the tenant's school years. verifyHandler then checks each row against that data:
 * required fields, known level and year, a student number that matches the name, and no repeat of
 * a student and year already in the database or earlier in the sheet. Rows checked earlier are
 * remembered in instance sets, so the duplicate checks span every row this instance checks.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.service.IPovertyService;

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
 * PovertyExcel导入读取监听器
 *
 */

public class PovertyTemplateReadListener extends ExcelTemplateReadListenerNew<PovertyTemplate> {

    private IPovertyService povertyService;

    private ISchoolCalendarClient schoolCalendarClient;

    private IStudentClient studentClient;

    // 从以往数据库中获取的数据
    private List<String> povertyLevelList = new ArrayList<>();
    /**
     * Display values of the tenant's school years, which the sheet's year column must match
     * exactly.
     */
    private List<String> schoolYearsValList = new ArrayList<>();
    /**
     * Existing poverty records loaded once at construction; verifyHandler scans them to find a
     * student who already has a record for the same year.
     */
    private List<Poverty> povertyList = new ArrayList<>();
    /**
     * Filled only from existing records, so a key here means the student already has at least one
     * record; it gates the slower scan of povertyList.
     */
    private Map<String, String> povStuMap = new HashMap<>(); // <studentNo, studentName>
    private Map<String, String> schoolYearsVKMap = new HashMap<>(); // <schoolYearsVal, schoolYearsKey>
    // 从导入Excel表格获取数据
    private Set<String> excelStuNoSet = new HashSet<>();
    /**
     * Rows seen so far whose student number was found; used with excelStuNoSet to detect repeats
     * within the sheet.
     */
    private Set<PovertyTemplate> excelPovStuSet = new HashSet<>();

    /**
     * The clients are assigned before afterInit runs because afterInit calls all three of them.
     */
    public PovertyTemplateReadListener(BladeRedisCache redisCache, BladeUser user , IDictClient iDictClient, ISchoolCalendarClient schoolCalendarClient,
                                       IPovertyService povertyService, IStudentClient studentClient) {
        super(redisCache, user, iDictClient);
        this.schoolCalendarClient = schoolCalendarClient;
        this.povertyService = povertyService;
        this.studentClient = studentClient;

        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The user id is part of the prefix, so the key differs for each importing user.
        return "import:stuwork:support:poverty:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        // 从数据库获取已存在的贫困生list
        LambdaQueryWrapper<Poverty> queryWrapper = Wrappers.<Poverty>lambdaQuery()
                .eq(Poverty::getIsDeleted, 0);
        // Only rows with isDeleted equal to 0 count as existing records.
        povertyList = povertyService.list(queryWrapper);
        // 为准备贫困生姓名数据 <studentNo, studentName>
        if (povertyList != null && povertyList.size() > 0) {
            povertyList.forEach(emp -> {
                // This makes one remote call per existing record, and any failed call throws,
                // which aborts construction of the listener.
                R<StudentDTO> studentR = studentClient.getStudentById(emp.getStudentId().toString());
                if (!studentR.isSuccess()) {
                    throw new ServiceException("获取学生异常");
                }
                StudentDTO student = studentR.getData();
                povStuMap.put(student.getStudentNo(), student.getStudentName());
            });
        }
        // 获取贫困等级列表
        R<List<String>> povertyLevelListR = iDictClient.getValueList("poverty_level");
        if (!povertyLevelListR.isSuccess()) {
            throw new ServiceException("获取贫困等级列表失败");
        }
        // Level cells must equal one of these dictionary values exactly.
        povertyLevelList = povertyLevelListR.getData();
        // 获取学年列表
        R<Map<String, String>> schoolYearsMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
        if (!schoolYearsMapR.isSuccess()) {
            throw new ServiceException("获取学年列表失败");
        }
        Map<String, String> schoolYearsMap = schoolYearsMapR.getData();
        // The calendar map is keyed by year key with display values; for example, an entry K1 to
        // V1 adds V1 to the list and V1 to K1 to the reverse map, because the sheet holds the
        // display value and stored records hold the key.
        for (Map.Entry<String, String> entry : schoolYearsMap.entrySet()) {
            schoolYearsValList.add(entry.getValue());
            schoolYearsVKMap.put(entry.getValue(), entry.getKey());
        }
    }

    @Override
    public boolean saveDataBase(List<PovertyTemplate> successList, BladeUser user) {
        // The value-to-key year map is passed along so the service can turn the year text in each
        // row into the stored key.
        return povertyService.importExcel(successList, user, schoolYearsVKMap);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public boolean verifyHandler(PovertyTemplate entity) {
        // Every check runs instead of stopping at the first failure, so one row collects all of
        // its error messages.
        boolean isSuccess = true;

        // 学号
        if (StrUtil.hasBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]" + "不能为空");
            isSuccess = false;
        }
        // 姓名
        if (StrUtil.hasBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]" + "不能为空");
            isSuccess = false;
        }
        // 困难级别
        if (StrUtil.hasBlank(entity.getPovertyLevel())) {
            setErrorMessage(entity, "[困难级别]" + "不能为空");
            isSuccess = false;
        }
        // 申请学年
        if (StrUtil.hasBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[申请学年]" + "不能为空");
            isSuccess = false;
        }
        // 与所创建贫困等级字典比对
        if (!StrUtil.hasBlank(entity.getPovertyLevel()) && !povertyLevelList.contains(entity.getPovertyLevel())) {
            setErrorMessage(entity, "[困难级别]" + "填写错误");
            isSuccess = false;
        }
        // 与所创建学年字典比对
        if (!StrUtil.hasBlank(entity.getSchoolYear()) && !schoolYearsValList.contains(entity.getSchoolYear())) {
            setErrorMessage(entity, "[申请学年]" + "填写错误");
            isSuccess = false;
        }

        String studentNo = entity.getStudentNo();
        if (!StrUtil.hasBlank(studentNo)) {
            // 判断学号与姓名等信息是否匹配
            R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
            if (!studentByNoR.isSuccess() || studentByNoR.getData() == null) {
                setErrorMessage(entity, "学号填写错误");
                isSuccess = false;
            } else {
                StudentDTO studentByNo = studentByNoR.getData();
                if (!Objects.equals(studentByNo.getStudentName(), entity.getStudentName())) {
                    setErrorMessage(entity, "学号姓名不匹配");
                    isSuccess = false;
                }
                // 判断要导入的对象是否已存在(数据库)
                String schoolYearKey = schoolYearsVKMap.get(entity.getSchoolYear());
                if (povStuMap.containsKey(studentNo)) {
                    for (Poverty pov : povertyList) {
                        // A repeat needs both the same student id and the same year key, so a
                        // student who is already listed for another year still passes.
                        if (Objects.equals(studentByNo.getId(), pov.getStudentId()) && Objects.equals(pov.getSchoolYear(), schoolYearKey)) { // 要导入的对象在数据库中已存在
                            setErrorMessage(entity, "该学生已经是贫困生");
                            isSuccess = false;
                            break;
                        }
                    }
                }
                // 判断要导入的对象是否已存在(表格内)
                if (excelStuNoSet.contains(studentNo)) {
                    for (PovertyTemplate povertyTemplate : excelPovStuSet) {
                        if (Objects.equals(povertyTemplate.getStudentNo(), studentNo)
                                && Objects.equals(povertyTemplate.getSchoolYear(), entity.getSchoolYear())) {
                            setErrorMessage(entity, "[学号]在表格中已存在;");
                            isSuccess = false;
                            break;
                        }
                    }
                }
                // The row is recorded whenever its student was found, even if it failed another
                // check, so it still blocks later repeats.
                excelStuNoSet.add(studentNo);
                excelPovStuSet.add(entity);
            }
        }

        return isSuccess;
    }
}
