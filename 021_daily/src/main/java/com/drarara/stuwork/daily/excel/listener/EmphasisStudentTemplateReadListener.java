/*
 * Checks each row of an emphasis-student Excel import and passes the rows that pass to the service
 * for saving. When the listener is built, it loads reference data once: the IDs of students
 * already in the emphasis list, the tenant's students keyed by student number, the dictionary maps
 * for attention and urgency types, and the valid school years and terms. verifyHandler runs per
 * row against that data and adds error messages to the row. It also fills two sets of state shared
 * across rows: excelStuNoSet to catch repeated student numbers and stuNoIdMap to record student
 * IDs. saveDataBase then hands the successful rows and stuNoIdMap to the service.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.excel.template.EmphasisStudentTemplate;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.feign.IDictClient;

public class EmphasisStudentTemplateReadListener extends ExcelTemplateReadListenerV1<EmphasisStudentTemplate> {

    private IEmphasisStudentService emphasisStudentService;

    private ISchoolCalendarClient schoolCalendarClient;

    private IDictClient iDictClient;

    /**
     * 已经存在重点关注库中的学生Id集合
     */
    private Set<Long> empStuIdSet = new HashSet<>();

    /**
     * 报表中存在的学生学号集合数据
     */
    private Set<String> excelStuNoSet = new HashSet<>();

    /**
     * 关注类型
     */
    private Map<String, String> attentionTypeMap = new HashMap<>();


    /*
     * 学号key值 id为VALUE值
     */
    private Map<String, Long> stuNoIdMap = new HashMap<>();

    /**
     * 存放所有学年的集合
     */
    private List<String> schoolYearsValList = new ArrayList<>();

    /**
     * 存放所有学期的集合
     */
    private List<String> schoolTermList = new ArrayList<>();

    /**
     * 紧急程度类型
     */
    private Map<String, String> urgencyTypeMap = new HashMap<>();

    /**
     * 传入登录用户及所需的服务，并初始化校验数据
     *
     * @param user
     */
    public EmphasisStudentTemplateReadListener(BladeUser user, IEmphasisStudentService emphasisStudentService, ISchoolCalendarClient schoolCalendarClient, IDictClient iDictClient) {
        super(user);
        this.emphasisStudentService = emphasisStudentService;
        this.schoolCalendarClient = schoolCalendarClient;
        this.iDictClient = iDictClient;
        // afterInit runs only after the three services are assigned because it calls them; the
        // base constructor receives only the user.
        afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        // The prefix includes the user ID, so each user's import gets its own key prefix.
        return "stuwork:emphasisStudent:" + user.getUserId();
    }

    /**
     * Keyed by student number and filled in afterInit; verifyHandler uses it to check that a
     * student exists and that the name matches.
     */
    Map<String, StudentCache> studentMapNoToStudent;

    @Override
    public void afterInit() {
        // Loads every emphasis record but keeps only the student IDs; the list is cleared once the
        // IDs are in empStuIdSet.
        List<EmphasisStudent> empList = emphasisStudentService.list();
        studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (empList != null && !empList.isEmpty()) {
            empList.forEach(emp -> {
                empStuIdSet.add(emp.getStudentId());
            });
            empList.clear();
        }
        attentionTypeMap = DictBizCache.getValueKeyMap("attention_type");
        urgencyTypeMap = DictBizCache.getValueKeyMap("urgency_type");

        // A failed call throws ServiceException out of the constructor, so no listener is created
        // without the year and term lists.
        R<Map<String, String>> schoolYearsMapR = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
        if (!schoolYearsMapR.isSuccess()) {
            throw new ServiceException("获取学年列表失败");
        }
        R<List<String>> schoolTermListR = iDictClient.getValueList("school_term");
        if (!schoolTermListR.isSuccess()) {
            throw new ServiceException("获取学期列表失败");
        }
        this.schoolTermList = schoolTermListR.getData();
        Map<String, String> schoolYearsMap = schoolYearsMapR.getData();
        // Only the map values are kept, and rows are compared against these values, not the keys.
        for (Map.Entry<String, String> entry : schoolYearsMap.entrySet()) {
            this.schoolYearsValList.add(entry.getValue());
        }
    }

    @Override
    public void importEnd() {

    }

    @Override
    public boolean saveDataBase(List<EmphasisStudentTemplate> successList, BladeUser user) {
        // stuNoIdMap holds only the number-to-ID pairs whose number and name both matched during
        // verification.
        return emphasisStudentService.importExcel(successList, user, stuNoIdMap);
    }

    @Override
    public boolean verifyHandler(EmphasisStudentTemplate entity) {
        // No check stops early, so one row can collect several error messages; the row is valid
        // only if every check passes.
        boolean isSuccess = true;
        // 学号
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        // 姓名
        if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        // 关注类型不能为空
        if (StrUtil.isBlank(entity.getAttentionType())) {
            setErrorMessage(entity, "[关注类型]不能为空");
            isSuccess = false;
        }

        // 关注日期不能为空
        if (StrUtil.isBlank(entity.getAttentionDate())) {
            setErrorMessage(entity, "[关注日期]不能为空");
            isSuccess = false;
        }

        // 情况描述不能为空
        if (StrUtil.isBlank(entity.getSituationDescription())) {
            setErrorMessage(entity, "[情况描述]不能为空");
            isSuccess = false;
        }

        // 采取措施不能为空
        if (StrUtil.isBlank(entity.getTakeMeasures())) {
            setErrorMessage(entity, "[采取措施]不能为空");
            isSuccess = false;
        }

        // 建档学年
        if (StrUtil.isBlank(entity.getSchoolYear())) {
            setErrorMessage(entity, "[建档学年]不能为空");
            isSuccess = false;
        }
        // 建档学期
        if (StrUtil.isBlank(entity.getSchoolTerm())) {
            setErrorMessage(entity, "[建档学期]不能为空");
            isSuccess = false;
        }

        // 校验 建档学年格式是否正确
        if (!StrUtil.hasBlank(entity.getSchoolYear())) {
            if (!this.schoolYearsValList.contains(entity.getSchoolYear())) {
                setErrorMessage(entity, "[建档学年]填写错误");
                isSuccess = false;
            }
        }
        // 校验 建档学期格式是否正确
        if (!StrUtil.hasBlank(entity.getSchoolTerm())) {
            if (!this.schoolTermList.contains(entity.getSchoolTerm())) {
                setErrorMessage(entity, "[建档学期]填写错误");
                isSuccess = false;
            }
        }

        if (StrUtil.isNotBlank(entity.getAttentionType())) {
            // 将 中文逗号，转换为英文,保存到数据库中
            entity.setAttentionType(entity.getAttentionType().replace("，", ","));
            // 判断 导入文档的关注类型数据是否是字典数据
            String[] values = entity.getAttentionType().split(",");
            boolean checkType = false;
            for (String value : values) {
                checkType = attentionTypeMap.containsKey(value);
                if (!checkType) {
                    setErrorMessage(entity, "关注类型填写错误");
                    isSuccess = false;
                    break;
                }
            }
        }
        // 学号
        String studentNo = entity.getStudentNo();
        // 验证学号是否为空
        if (StrUtil.isNotBlank(studentNo)) {
            // 校验学号和姓名是否一致
            StudentCache studentCache = studentMapNoToStudent.get(studentNo);
            // studentCache is null when the number is unknown; the ID is recorded only when both
            // the number and the name match.
            if (!studentMapNoToStudent.containsKey(studentNo)) {
                // 判断 学号是否填写错误
                setErrorMessage(entity, "学号填写错误");
                isSuccess = false;
            } else if (!StrUtil.equals(studentCache.getStudentName(), entity.getStudentName())) {
                // 判断 学号与姓名是否匹配
                setErrorMessage(entity, "学号姓名不匹配");
                isSuccess = false;
            } else {
                stuNoIdMap.put(entity.getStudentNo(), studentCache.getId());
            }
            // 判断 该学生是否已经重点学生
            if (studentCache != null && empStuIdSet.contains(studentCache.getId())) {
                setErrorMessage(entity, "该学生已经是重点学生");
                isSuccess = false;
            }
            // 校验表格中不能重复添加
            if (excelStuNoSet.contains(studentNo)) {
                setErrorMessage(entity, "[学号]在表格中已存在;");
                isSuccess = false;
            } else {
                excelStuNoSet.add(studentNo);
            }

            // Urgency is optional and is checked only when a student number is present. A known
            // entry is replaced by the value urgencyTypeMap gives for it, so that value is what
            // gets saved.
            if (!StrUtil.hasBlank(entity.getUrgencyType())) {
                boolean checkUrgency = urgencyTypeMap.containsKey(entity.getUrgencyType());
                if (!checkUrgency) {
                    setErrorMessage(entity, "紧急程度类型填写错误");
                    isSuccess = false;
                } else {
                    entity.setUrgencyType(urgencyTypeMap.get(entity.getUrgencyType()));
                }
            }
        }
        // Returns true only when no check on this row recorded an error.
        return isSuccess;
    }
}
