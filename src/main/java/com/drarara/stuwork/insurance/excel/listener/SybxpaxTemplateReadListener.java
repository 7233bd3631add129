/*
 * Validates rows of an uploaded insurance spreadsheet against cached students and school years and
 * passes the accepted rows to the insurance service for saving. afterInit runs from the
 * constructor once the service and the caller's student list are stored, and it builds the
 * number-to-student map, the reversed school-year map and studentNoList. verifyHandler checks each
 * row against these maps and uses importSet to reject a second row for the same student and year
 * in one upload. On success it fills in the student id and swaps the year label for its key.
 */
package com.drarara.stuwork.insurance.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.stuwork.insurance.excel.template.SybxpaxImportTemplate;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceSybxpaxService;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSybxpaxVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.feign.IDictClient;

public class SybxpaxTemplateReadListener extends ExcelTemplateReadListenerNew<SybxpaxImportTemplate> {
    private static final Logger log = LoggerFactory.getLogger(SybxpaxTemplateReadListener.class);
    private IStuworkInsuranceSybxpaxService sybxpaxService;
    private List<String> studentNoList = new ArrayList<>();
    private List<StuworkInsuranceSybxpaxVO> stuworkInsuranceSybxpaxVOList = new ArrayList<>();
    /**
     * Label-to-key reversal of the cached school-year map, used both to validate and to convert
     * the year column.
     */
    private Map<String, String> yearMap = new HashMap<>();
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * Keys of the form yearKey_studentId seen so far, across every row this listener verifies.
     */
    private Set<String> importSet = new HashSet<>();

    public SybxpaxTemplateReadListener(BladeRedis redisCache, BladeUser user, IDictClient iDictClient
            ,IStuworkInsuranceSybxpaxService sybxpaxService
            ,List<StuworkInsuranceSybxpaxVO> stuworkInsuranceSybxpaxVOList){
        super(redisCache,user,iDictClient);
        this.sybxpaxService = sybxpaxService;
        this.stuworkInsuranceSybxpaxVOList = stuworkInsuranceSybxpaxVOList;
        afterInit();
    }
    @Override
    public String getRedisKeyPrefix() {
        // The user id at the end makes the prefix differ for each user.
        return "sybxpax:info:" + user.getUserId();
    }

    @Override
    public void afterInit() {
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
            // If two cached keys share one label, whichever is iterated last stays in yearMap.
            schoolYearMap.forEach((k, v) -> {
                String s = yearMap.put(v, k);
            });
        }
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // An empty cache leaves stuMap as the empty map from its declaration, so the student
        // lookup fails for every row.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap = studentMap;
        }
        if(stuworkInsuranceSybxpaxVOList.size() > 0){
            for(StuworkInsuranceSybxpaxVO stuworkInsuranceSybxpaxVO : stuworkInsuranceSybxpaxVOList){
                studentNoList.add(stuworkInsuranceSybxpaxVO.getStudentNo());
            }
        }
    }

    @Override
    public boolean saveDataBase(List<SybxpaxImportTemplate> successList, BladeUser user) {
        // Returns whatever the service's importExcel reports.
        return sybxpaxService.importExcel(successList,user);
    }

    @Override
    public boolean verifyHandler(SybxpaxImportTemplate entity) {
        boolean isSuccess = true;
        // Only the first failing check in this chain adds a message; the year check below adds its
        // own separately.
        if (StrUtil.isBlank(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]不能为空;");
            isSuccess = false;
        } else if (StrUtil.isBlank(entity.getStudentName())) {
            setErrorMessage(entity, "[姓名]不能为空;");
            isSuccess = false;
        } else if (!stuMap.containsKey(entity.getStudentNo())) {
            setErrorMessage(entity, "[学号]:指定学生信息错误;");
            isSuccess = false;
        } else if (!Objects.equals(stuMap.get(entity.getStudentNo()).getStudentName(), entity.getStudentName())) {
            setErrorMessage(entity, "[学号]和[姓名]不匹配;");
            isSuccess = false;
        }
        if(StrUtil.isBlank(entity.getInsureSchoolYear())){
            setErrorMessage(entity, "[学年]不能为空;");
            isSuccess = false;
        }else if (!yearMap.containsKey(entity.getInsureSchoolYear())) {
            setErrorMessage(entity, "[学年]:学年信息错误;");
            isSuccess = false;
        }
        StudentCache student = stuMap.get(entity.getStudentNo());
        String year = yearMap.get(entity.getInsureSchoolYear());
        // A missing student or year ends the row here with false, before importSet is touched.
        if (student == null || year == null) {
            return false;
        }
        String dbKey = year + "_" + student.getId();
        // Example: two rows for student id 7 in year key K1 both give K1_7, so only the first is
        // accepted; a first row that failed an earlier check still claims the key.
        if (importSet.contains(dbKey)) {
            setErrorMessage(entity, "该学生该学年已在表格中存在，不可重复添加;");
            isSuccess = false;
        } else {
            importSet.add(dbKey);
        }
        if (isSuccess) {
            entity.setStudentId(student.getId());
            // The stored year becomes the cache key, not the label from the sheet.
            entity.setInsureSchoolYear(year);
        }
        return isSuccess;
    }
}
