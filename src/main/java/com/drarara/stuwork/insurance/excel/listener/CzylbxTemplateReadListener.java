/*
 * Validates rows of an uploaded insurance spreadsheet against cached students, school years and an
 * insurance-type dictionary, then hands the accepted rows to the insurance service for saving. The
 * constructor stores the service and the caller's student list and then runs afterInit, which
 * builds the lookup maps that verifyHandler reads for every row. verifyHandler records errors on
 * the row and uses importSet to reject a repeat of the same student and school year within one
 * upload. On success it rewrites the row's year to its cache key and fills in the student id.
 */
package com.drarara.stuwork.insurance.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.stuwork.insurance.excel.template.CzylbxImportTemplate;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceCzylbxService;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceCzylbxVO;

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
import org.springblade.system.cache.DictCache;
import org.springblade.system.feign.IDictClient;

public class CzylbxTemplateReadListener extends ExcelTemplateReadListenerNew<CzylbxImportTemplate> {
    private static final Logger log = LoggerFactory.getLogger(CzylbxTemplateReadListener.class);
    private IStuworkInsuranceCzylbxService czylbxService;
    /**
     * Student numbers taken from the list passed to the constructor; a row whose number is not
     * here is rejected as not one of the user's students.
     */
    private List<String> studentNoList = new ArrayList<>();
    private List<StuworkInsuranceCzylbxVO> stuworkInsuranceCzylbxVOList = new ArrayList<>();
    /**
     * School-year label to key, the reverse of the cached map, so a label typed in the sheet can
     * be turned into its key.
     */
    private Map<String, String> yearMap = new HashMap<>();
    private Map<String, StudentCache> stuMap = new HashMap<>();
    /**
     * Holds keys of the form yearKey_studentId, filled across every row this listener verifies, so
     * a second import through the same instance would still see the earlier keys.
     */
    private Set<String> importSet = new HashSet<>();
    private List<String> insureTypeList;

    public CzylbxTemplateReadListener(BladeRedis redisCache, BladeUser user, IDictClient iDictClient
            ,IStuworkInsuranceCzylbxService czylbxService
            ,List<StuworkInsuranceCzylbxVO> stuworkInsuranceCzylbxVOList){
        super(redisCache,user,iDictClient);
        this.czylbxService = czylbxService;
        // afterInit runs only after this assignment because it reads this list to build
        // studentNoList.
        this.stuworkInsuranceCzylbxVOList = stuworkInsuranceCzylbxVOList;
        afterInit();
    }
    @Override
    public String getRedisKeyPrefix() {
        // Appending the user id gives each user a different key prefix for this import type.
        return "czylbx:info:" + user.getUserId();
    }

    @Override
    public void afterInit() {

        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
            // Inverts key to label; if two keys share a label, the one iterated last wins.
            // Example: a cache of {"K1" -> "L"} gives yearMap {"L" -> "K1"}.
            schoolYearMap.forEach((k, v) -> {
                String s = yearMap.put(v, k);
            });
        }
        Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
        // When the cache is empty, stuMap stays the empty map set at declaration, so every row
        // with a student number fails the lookup.
        if (studentMap.isEmpty()) {
            log.info("未获取到学生信息");
        } else {
            stuMap = studentMap;
        }
        if(stuworkInsuranceCzylbxVOList.size() > 0){
            for(StuworkInsuranceCzylbxVO stuworkInsuranceCzylbxVO : stuworkInsuranceCzylbxVOList){
                studentNoList.add(stuworkInsuranceCzylbxVO.getStudentNo());
            }
        }
        // The allowed insurance-type values come from the dictionary code czylbx_insure_type.
        insureTypeList = DictCache.getValueList("czylbx_insure_type");
    }

    @Override
    public boolean saveDataBase(List<CzylbxImportTemplate> successList, BladeUser user) {
        // Passes the list and the user on to the service and returns its result unchanged.
        return czylbxService.importExcel(successList,user);
    }

    @Override
    public boolean verifyHandler(CzylbxImportTemplate entity) {
        boolean isSuccess = true;
        try {
            // These four student checks form one else-if chain, so a row gets at most one of their
            // messages; each of the later checks adds its own message independently.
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
            if(StrUtil.isBlank(entity.getInsureType())){
                setErrorMessage(entity, "[参保类型]不能为空;");
                isSuccess = false;
            }
            // The renewal type 续保 additionally requires a person number.
            if(Objects.equals(entity.getInsureType(),"续保") && StrUtil.isBlank(entity.getPersonNo())){
                setErrorMessage(entity, "[参保类型]为续保时，[个人编号]不能为空;");
                isSuccess = false;
            }
            if(StrUtil.isBlank(entity.getZlbh())){
                setErrorMessage(entity, "[证历本号]不能为空;");
                isSuccess = false;
            }
            if(StrUtil.isBlank(entity.getYyyybz())){
                setErrorMessage(entity, "[预约医院标志]不能为空;");
                isSuccess = false;
            }
            // Blank student numbers skip this test because the chain above has already flagged
            // them.
            if (StrUtil.isNotBlank(entity.getStudentNo()) && !studentNoList.contains(entity.getStudentNo())) {
                setErrorMessage(entity, "该学生不属于您的带班学生;");
                isSuccess = false;
            }
            if(StrUtil.isNotBlank(entity.getInsureType()) && !insureTypeList.contains(entity.getInsureType())){
                setErrorMessage(entity, "[参保类型]错误;");
                isSuccess = false;
            }
            StudentCache student = stuMap.get(entity.getStudentNo());
            String year = yearMap.get(entity.getInsureSchoolYear());
            // Without both a known student and a known year no duplicate key can be formed, so the
            // method returns false here, leaves importSet unchanged, and the row keeps the
            // messages set above.
            if (student == null || year == null) {
                return false;
            }
            String dbKey = year + "_" + student.getId();
            // Example: two rows for student id 7 in the year with key K1 both give K1_7, so the
            // first is recorded and the second gets the duplicate message. The key is recorded
            // even when the first row failed other checks, so a later copy is still rejected.
            if (importSet.contains(dbKey)) {
                setErrorMessage(entity, "该学生该学年已在表格中存在，不可重复添加;");
                isSuccess = false;
            } else {
                importSet.add(dbKey);
            }
            if (isSuccess) {
                // The year field is replaced by its key, so the saved row holds the key rather
                // than the label typed in the sheet.
                entity.setStudentId(student.getId());
                entity.setInsureSchoolYear(year);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
