/*
 * Validates rows of a key-student import sheet and passes the list it is given to the service for
 * saving, together with a number-to-id map. The constructor calls afterInit. afterInit loads the
 * ids of students already on the key list, the tenant's student cache, the attention-type
 * dictionary, the tenant's school years and the term dictionary. It throws ServiceException if
 * either remote call reports failure. verifyHandler checks each row against that state and against
 * the numbers seen earlier in the same sheet, recording matched student ids in stuNoIdMap.
 * saveDataBase therefore relies on verifyHandler having run first, because that map is filled only
 * there.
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
     * Student number to cached student, used to check that the number exists and that the name
     * matches it.
     */
    Map<String, StudentCache> studentMapNoToStudent;

    /**
     * Ids of students already on the key list; a row for any of them fails.
     */
    private Set<Long> empStuIdSet = new HashSet<>();
    /**
     * Numbers seen so far in this sheet. The first row with a number passes this check and every
     * later row with that number fails.
     */
    private Set<String> excelStuNoSet = new HashSet<>();
    private Map<String,String> attentionTypeMap = new HashMap<>();
    /**
     * Filled by verifyHandler when number and name match, before the key-list and duplicate
     * checks, so it can also hold numbers of rows that fail afterwards.
     */
    private Map<String, Long> stuNoIdMap = new HashMap<>();
    private List<String> schoolYearsValList = new ArrayList<>();
    private List<String> schoolTermList = new ArrayList<>();

    public EmphasisStudentTemplateReadListener(BladeUser user, IEmphasisStudentService emphasisStudentService, ISchoolCalendarClient schoolCalendarClient, IDictClient iDictClient) {
        super(user);
        this.emphasisStudentService = emphasisStudentService;
        this.schoolCalendarClient = schoolCalendarClient;
        this.iDictClient = iDictClient;
        this.afterInit();
    }

    public String getRedisKeyPrefix() {
        return "stuwork:emphasisStudent:" + user.getUserId();
    }

    public void afterInit() {
        List<EmphasisStudent> empList = emphasisStudentService.list();
        this.studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        if (empList != null && !empList.isEmpty()) {
            empList.forEach(emp ->{
                empStuIdSet.add(emp.getStudentId());
            });
            // Only the ids are kept, so the list is emptied after copying.
            empList.clear();
        }
        this.attentionTypeMap = DictBizCache.getValueKeyMap("attention_type");

        // A failed call throws from afterInit and so from the constructor.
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
        // Only the map values are kept; a row's school year must equal one of the values, not a
        // key.
        for (Map.Entry<String, String> entry : schoolYearsMap.entrySet()) {
            schoolYearsValList.add(entry.getValue());
        }

    }

    public void importEnd() {

    }

    /**
     * Forwards the list with stuNoIdMap as built by verifyHandler and returns the service result
     * unchanged.
     */
    public boolean saveDataBase(List<EmphasisStudentTemplate> successList, BladeUser user) {
        return emphasisStudentService.importExcel(successList, user, stuNoIdMap);
    }

    @Override
    public boolean verifyHandler(EmphasisStudentTemplate entity) {
        boolean isSuccess = true;

        if (StrUtil.isBlank(entity.getStudentNo())) {
            this.setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getStudentName())) {
            this.setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getAttentionType())) {
            this.setErrorMessage(entity, "[关注类型]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getAttentionDate())) {
            this.setErrorMessage(entity, "[关注日期]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getSituationDescription())) {
            this.setErrorMessage(entity, "[情况描述]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getTakeMeasures())) {
            this.setErrorMessage(entity, "[采取措施]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getSchoolYear())) {
            this.setErrorMessage(entity, "[建档学年]不能为空");
            isSuccess = false;
        }
        if (StrUtil.isBlank(entity.getSchoolTerm())) {
            this.setErrorMessage(entity, "[建档学期]不能为空");
            isSuccess = false;
        }

        // The format check runs only when the year is present, so a blank year reports just the
        // emptiness message above.
        if (!StrUtil.hasBlank(entity.getSchoolYear()) && !schoolYearsValList.contains(entity.getSchoolYear())) {
            this.setErrorMessage(entity, "[建档学年]填写错误");
            isSuccess = false;
        }
        if (!StrUtil.hasBlank(entity.getSchoolTerm()) && !schoolTermList.contains(entity.getSchoolTerm())) {
            this.setErrorMessage(entity, "[建档学期]填写错误");
            isSuccess = false;
        }

        // Full-width commas become ASCII commas first: A，B becomes A,B and splits into A and B.
        // Each part must be a dictionary key, and the first unknown part stops the loop with one
        // message. The rewritten text stays on the row whether or not the parts are valid.
        if (StrUtil.isNotBlank(entity.getAttentionType())) {
            entity.setAttentionType(entity.getAttentionType().replace("，",","));
            String[] values = entity.getAttentionType().split(",");
            for(String value : values){
                if (!attentionTypeMap.containsKey(value)) {
                    this.setErrorMessage(entity, "关注类型填写错误");
                    isSuccess = false;
                    break;
                }
            }
        }
        String studentNo = entity.getStudentNo();
        if (StrUtil.isNotBlank(studentNo)) {
            // studentCache is null for an unknown number. The name comparison therefore runs only
            // in the else branch, and the key-list check tests for null itself.
            StudentCache studentCache = studentMapNoToStudent.get(studentNo);
            if (!studentMapNoToStudent.containsKey(studentNo)) {
                this.setErrorMessage(entity, "学号填写错误");
                isSuccess = false;
            } else if(!StrUtil.equals(studentCache.getStudentName(), entity.getStudentName())) {
                this.setErrorMessage(entity, "学号姓名不匹配");
                isSuccess = false;
            } else {
                stuNoIdMap.put(entity.getStudentNo(), studentCache.getId());
            }
            if (studentCache != null && empStuIdSet.contains(studentCache.getId())) {
                this.setErrorMessage(entity, "该学生已经是重点学生");
                isSuccess = false;
            }
            // The number is recorded even when the row fails for other reasons.
            if (excelStuNoSet.contains(studentNo)) {
                this.setErrorMessage(entity, "[学号]在表格中已存在;");
                isSuccess = false;
            }
            excelStuNoSet.add(studentNo);
        }


        return isSuccess;
    }
}
