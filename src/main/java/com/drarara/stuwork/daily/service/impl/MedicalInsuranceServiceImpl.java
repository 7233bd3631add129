/*
 * Manages temporary medical-insurance records, one per student and school year, on top of the
 * MyBatis-Plus base service and its mapper. Read paths run a mapper query and pass each resulting
 * view object through setDictName, which replaces stored codes with labels from the dictionary
 * caches. Export methods build template rows for spreadsheets, and import methods turn uploaded
 * rows into new records or bulk status updates. The status value "4" links the flows: imports
 * write it, the approval import sets it, and deleteById refuses to remove records that carry it.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.daily.dto.MedicalInsurancePayDTO;
import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.excel.template.MedicalApproveImportTemplate;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceExportTemplate;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceImportTemplate;
import com.drarara.stuwork.daily.mapper.MedicalInsuranceMapper;
import com.drarara.stuwork.daily.mapper.MedicalInsurancePayMapper;
import com.drarara.stuwork.daily.service.IMedicalInsuranceService;
import com.drarara.stuwork.daily.vo.MedicalInsuranceCountVO;
import com.drarara.stuwork.daily.vo.MedicalInsurancePayVO;
import com.drarara.stuwork.daily.vo.MedicalInsuranceVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 临时医保（发放人员信息） 服务实现类
 * </p>
 */
@Service
@AllArgsConstructor
public class MedicalInsuranceServiceImpl extends BasicServiceImpl<MedicalInsuranceMapper, MedicalInsurance> implements IMedicalInsuranceService {

    /**
     * Payment-batch mapper, read only to list the batches offered in the two import templates.
     */
    private final MedicalInsurancePayMapper payMapper;

    /**
     * The query object is changed in place: its queryKey is wrapped for a LIKE match before the
     * mapper runs, so callers see the wrapped key afterwards.
     */
    @Override
    public IPage<MedicalInsuranceVO> selectMedicalInsurancePage(IPage<MedicalInsuranceVO> page, MedicalInsuranceVO medicalInsurance) {
        //模糊查询
        if ((StrUtil.isNotBlank(medicalInsurance.getQueryKey()))){
            // For example, a key of "张" becomes "%张%", matching the text anywhere in the searched
            // columns.
            medicalInsurance.setQueryKey("%"+medicalInsurance.getQueryKey()+"%");
        }
        List<MedicalInsuranceVO> list =  baseMapper.selectMedicalInsurancePage(page, medicalInsurance);
        if (list != null && !list.isEmpty()){
            list.stream().forEach(m -> setDictName(m));
        }

        // The decorated list becomes the page's records, and the same page object that went to the
        // mapper is returned.
        return page.setRecords(list);
    }

    /**
     * All seven lookup maps are fetched again on every call, once per row in list queries. Each
     * label is set only when its code is non-blank, and a code missing from its map leaves the
     * label null. The school-year map is keyed by the current user's tenant.
     */
    private void setDictName(MedicalInsuranceVO medicalInsuranceVO){
        Map<String, String> nation = DictCache.getKeyValueMap("nation");
        Map<String, String> yesNo = DictCache.getKeyValueMap("yes_no");
        Map<String, String> sex = DictCache.getKeyValueMap("sex");
        Map<String, String> healthCondition = DictCache.getKeyValueMap("health_condition");
        Map<String, String> maritalStatus = DictCache.getKeyValueMap("marital_status");
        Map<String, String> householdType = DictCache.getKeyValueMap("household_type");
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
        //户口所在地
        if (StrUtil.isNotBlank(medicalInsuranceVO.getHouseholdPlace())){
            // The place is stored as comma-joined codes, so "a,b,c" becomes a three-element array
            // while the display name is resolved from the whole string.
            medicalInsuranceVO.setHouseholdPlaceArray(medicalInsuranceVO.getHouseholdPlace().split(","));
            medicalInsuranceVO.setHouseholdPlaceName(BaseCache.getProvinceCityCountyName(medicalInsuranceVO.getHouseholdPlace()));
        }
        //学年
        if(StrUtil.isNotBlank(medicalInsuranceVO.getSchoolYear())){
            // Enrollment and expected graduation are looked up in this same school-year map.
            medicalInsuranceVO.setSchoolYearName(schoolYearMap.get(medicalInsuranceVO.getSchoolYear()));
        }
        //入学时间
        if (StrUtil.isNotBlank(medicalInsuranceVO.getEnrollmentYear())){
            medicalInsuranceVO.setEnrollmentYearName(schoolYearMap.get(medicalInsuranceVO.getEnrollmentYear()));
        }
        //预计毕业时间
        if (StrUtil.isNotBlank(medicalInsuranceVO.getExpectedGraduationYear())){
            medicalInsuranceVO.setExpectedGraduationYearName(schoolYearMap.get(medicalInsuranceVO.getExpectedGraduationYear()));
        }
        //性别
        if (StrUtil.isNotBlank(medicalInsuranceVO.getSex())){
            medicalInsuranceVO.setSexName(sex.get(medicalInsuranceVO.getSex()));
        }
        //民族
        if (StrUtil.isNotBlank(medicalInsuranceVO.getNation())){
            medicalInsuranceVO.setNationName(nation.get(medicalInsuranceVO.getNation()));
        }
        //是否享受基本生活费补助
        if (StrUtil.isNotBlank(medicalInsuranceVO.getIsBasicAllowance())){
            // The three yes/no flags below all share the yes_no dictionary.
            medicalInsuranceVO.setIsBasicAllowanceName(yesNo.get(medicalInsuranceVO.getIsBasicAllowance()));
        }
        //是否残疾人
        if (StrUtil.isNotBlank(medicalInsuranceVO.getIsDeformity())){
            medicalInsuranceVO.setIsDeformityName(yesNo.get(medicalInsuranceVO.getIsDeformity()));
        }
        //是否失地农民子女
        if (StrUtil.isNotBlank(medicalInsuranceVO.getIsLoseFarm())){
            medicalInsuranceVO.setIsLoseFarmName(yesNo.get(medicalInsuranceVO.getIsLoseFarm()));
        }
        //健康状态
        if (StrUtil.isNotBlank(medicalInsuranceVO.getHealthStatus())){
            medicalInsuranceVO.setHealthStatusName(healthCondition.get(medicalInsuranceVO.getHealthStatus()));
        }
        //婚姻状态
        if (StrUtil.isNotBlank(medicalInsuranceVO.getMaritalStatus())){
            medicalInsuranceVO.setMaritalStatusName(maritalStatus.get(medicalInsuranceVO.getMaritalStatus()));
        }
        //户口类型
        if (StrUtil.isNotBlank(medicalInsuranceVO.getHouseholdType())){
            medicalInsuranceVO.setHouseholdTypeName(householdType.get(medicalInsuranceVO.getHouseholdType()));
        }
    }

    /**
     * Deletes one id at a time through deleteById and counts the outcomes instead of stopping at
     * the first refusal. For example, three ids where one record has status "4" report 2 deleted
     * and 1 failed.
     */
    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        for (Long id:ids){
            boolean res = deleteById(id);
            if (res){
                cntSuccess++;
            }else {
                cntFail++;
            }
        }

        // The refusal reason is appended to the message even when no deletion failed.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"已入保学生，不可删除"));
    }
    
    /**
     * Returns null when the mapper finds nothing; otherwise the result gets its dictionary labels.
     */
    @Override
    public MedicalInsuranceVO getMedicalInsuranceDetail(MedicalInsuranceVO medicalInsuranceVO) {
        MedicalInsuranceVO vo = baseMapper.getMedicalInsuranceDetail(medicalInsuranceVO);

        if (vo != null){
            setDictName(vo);
        }

        return vo;
    }

    @Override
    public MedicalInsuranceVO getStudentDetail(Long studentId) {
        MedicalInsuranceVO vo = baseMapper.getStudentDetail(studentId);
        if (vo != null){
            setDictName(vo);
        }
        return vo;
    }

    /**
     * True when a record already exists for the student in that school year, matched on both
     * fields.
     */
    @Override
    public boolean checkExist(Long studentId, String schoolYear) {
        MedicalInsurance one = baseMapper.selectOne(Wrappers.<MedicalInsurance>lambdaQuery()
                .eq(MedicalInsurance::getStudentId, studentId)
                .eq(MedicalInsurance::getSchoolYear,schoolYear));
        return one != null;
    }

    /**
     * @Param page 分页
     * @Return 返回分页对象
     */
    @Override
    public IPage<MedicalInsuranceCountVO> countOfStuwork(IPage page, MedicalInsuranceCountVO medicalInsurance) {
        // The page is handed to the mapper so the query returns only the requested page.
        return page.setRecords(baseMapper.countOfStuwork(page, medicalInsurance));
    }

    /**
     * @Param page 分页
     * @Return 返回分页对象
     */
    @Override
    public IPage<MedicalInsuranceCountVO> countOfDept(IPage page, MedicalInsuranceCountVO medicalInsurance) {
        return page.setRecords(baseMapper.countOfDeptPage(page, medicalInsurance));
    }

    /**
     * Export variant of the list query. Approval and status codes are overwritten with their
     * labels in the same fields before copying. Each row triggers one extra tutor query by class
     * id.
     */
    @Override
    public List<MedicalInsuranceExportTemplate> exportMedicalInsuranceList(MedicalInsuranceVO medicalInsuranceVO) {

        Map<String, String> flow_approval_status = DictBizCache.getKeyValueMap("flow_approval_status");
        Map<String, String> mib_approval_status = DictBizCache.getKeyValueMap("mib_approval_status");

        //基础信息
        List<MedicalInsuranceVO>  list = baseMapper.selectMedicalInsurancePage(null,medicalInsuranceVO);
        if (list != null && !list.isEmpty()) {
            for (MedicalInsuranceVO m : list) {
                setDictName(m);

                if (StrUtil.isNotBlank(m.getApprovalStatus())) {
                    m.setApprovalStatus(flow_approval_status.get(m.getApprovalStatus()));
                }
                if (StrUtil.isNotBlank(m.getStatus())) {
                    m.setStatus(mib_approval_status.get(m.getStatus()));
                }
                //辅导员信息查询
                Map<String, String> tutorInfo = baseMapper.getTutorInfo(m.getClassId());

                if (tutorInfo != null){
                    // The map keys are the upper-case column names returned by the tutor query.
                    m.setTutorName(tutorInfo.get("TUTOR_NAME"));
                    m.setTutorPhone(tutorInfo.get("TUTOR_PHONE"));
                }

                // Every exported row gets the same fixed resident-type text.
                m.setResidentType("大中专学生");
            }
            // Properties are copied by matching name from each decorated view object into the
            // export template type.
            List<MedicalInsuranceExportTemplate> templates = list.stream().map(x -> BeanUtil.copy(x, MedicalInsuranceExportTemplate.class)).collect(Collectors.toList());
            return templates;
        }

        // An empty or null result yields null, not an empty list.
        return null;
    }

    /**
     * Builds rows whose columns feed spreadsheet drop-downs: the yes/no values in three flag
     * columns, and each payment batch's name with its school-year label.
     */
    @Override
    public List<MedicalInsuranceImportTemplate> exportTemplate() {
        DictCache.getValueList("school_year");
        List<String> yesNoList = DictCache.getValueList("yes_no");

        Map<String, String> schoolYearMap = DictCache.getKeyValueMap("school_year");

        //查询可导入的保险批次
        List<MedicalInsurancePayVO> payList = payMapper.selectMedicalInsurancePayPage(null,new MedicalInsurancePayVO());

        List<MedicalInsuranceImportTemplate> list = new ArrayList<>();
        //模板行数取批次数与是否字典项数中的较大者
        int size = payList.size()>yesNoList.size() ? payList.size() : yesNoList.size();

        for (int i=0;i<size;i++){
            MedicalInsuranceImportTemplate template = new MedicalInsuranceImportTemplate();
            if (i<yesNoList.size()){
                //是否下拉字典赋值
                template.setIsBasicAllowance(yesNoList.get(i));
                template.setIsDeformity(yesNoList.get(i));
                template.setIsLoseFarm(yesNoList.get(i));
            }

            if (i<payList.size()){
                //批次下拉字典赋值
                template.setBatchName(payList.get(i).getBatchName());
                // The batch's school-year code is shown through the "school_year" dictionary map,
                // not the tenant school-year cache used by setDictName.
                template.setSchoolYear(schoolYearMap.get(payList.get(i).getSchoolYear()));
            }

            list.add(template);
        }
        return list;
    }

    /**
     * Each validated row becomes a new record with approval status "12" and status "4", and all
     * records are written in one saveBatch call whose result is returned.
     */
    @Override
    public boolean importExcel(List<MedicalInsuranceImportTemplate> successList, BladeUser user) {


        List<MedicalInsurance> list = successList.stream().map(m -> {
            MedicalInsurance medicalInsurance = new MedicalInsurance();
            medicalInsurance.setStudentId(m.getStudentId());
            medicalInsurance.setSchoolYear(m.getSchoolYear());
            medicalInsurance.setPayment(m.getPayMent());
            medicalInsurance.setBasicAllowanceNumber(m.getBasicAllowanceNumber());
            medicalInsurance.setDeformityLisenceNumber(m.getDeformityLisenceNumber());
            medicalInsurance.setIsBasicAllowance(m.getIsBasicAllowance());
            medicalInsurance.setIsDeformity(m.getIsDeformity());
            medicalInsurance.setIsLoseFarm(m.getIsLoseFarm());
            medicalInsurance.setCreateTime(new Date());
            // The user must be non-null, since its id and tenant are read for every row.
            medicalInsurance.setCreateUser(user.getUserId());
            medicalInsurance.setTenantId(user.getTenantId());
            medicalInsurance.setBatchId(m.getBatchId());
            medicalInsurance.setApprovalStatus("12");
            medicalInsurance.setStatus("4");
            medicalInsurance.setIsDeleted(0);
            return medicalInsurance;
        }).collect(Collectors.toList());

        return saveBatch(list);
    }
    
    /**
     * The record must exist and have a non-null status, as both are dereferenced. A status of "4"
     * makes the method return false without deleting.
     */
    @Transactional
    boolean deleteById(Long id){
        MedicalInsurance entity = getById(id);
        if (entity.getStatus().equals("4")){
            //已入保学生不可删除
            return false;
        }
        return removeById(id);
    }

    /**
     * One template row per payment batch, carrying only its school year with "年" appended, so a
     * year value X becomes "X年".
     */
    @Override
    public List<MedicalApproveImportTemplate> exportApproveTemplate() {
        List<MedicalApproveImportTemplate> tempList = new ArrayList<>();
        //获取所有保险年份
        List<MedicalInsurancePayVO> payVOList = payMapper.selectMedicalInsurancePayPage(null, new MedicalInsurancePayVO());
        if(CollectionUtil.isNotEmpty(payVOList)){
            List<String> schoolYearList = payVOList.stream().map(m -> m.getSchoolYear()).collect(Collectors.toList());
            for(int i=0; i<schoolYearList.size(); i++){
                MedicalApproveImportTemplate template = new MedicalApproveImportTemplate();
                template.setSchoolYear(schoolYearList.get(i) + "年");
                tempList.add(template);
            }
        }
        return tempList;
    }

    /**
     * Collects the row ids and updates them in chunks of at most 1000, setting status "4" and
     * approval status "1" with the importing user and time.
     */
    @Override
    public boolean importApproveExcel(List<MedicalApproveImportTemplate> templateList, BladeUser user) {
        boolean isSuccess = true;
        List<Long> list = new ArrayList<>();
        //拿到所有的条目ID
        templateList.forEach(temp->{
            list.add(temp.getId());
        });

        List<Long> idList = new ArrayList<>();
        //通过1000条分批
        for(int i=0; i<=(list.size()/1000); i++){
            if(i == list.size()/1000){
                // subList returns a view of the collected ids, so no copy is made per chunk.
                idList = list.subList(i*1000, list.size());
            }else{
                idList = list.subList(i*1000, (i+1)*1000);
            }
            if (idList.isEmpty()) {
                continue;
            }
            //批量更新临保记录
            isSuccess = update(Wrappers.<MedicalInsurance>lambdaUpdate()
                    .in(MedicalInsurance::getId, idList)
                    .set(MedicalInsurance::getStatus, "4")
                    .set(MedicalInsurance::getApprovalStatus, "1")
                    .set(MedicalInsurance::getUpdateUser, user.getUserId())
                    .set(MedicalInsurance::getUpdateTime, DateUtil.now())
            );
        }
        return isSuccess;
    }

    @Override
    public List<MedicalInsurancePayDTO> getBatchApprove() {
        // Batches are fetched for the currently logged-in user, taken from the security context
        // rather than from a parameter.
        Long userId = SecureUtil.getUserId();
        return baseMapper.getBatchApprove(userId);
    }

    @Override
    public Student getStudentByIdCard(String idCard) {
        // Looks the student up directly by identity-card number through the mapper, with no
        // dictionary labels added.
        return baseMapper.getStudentByIdCard(idCard);
    }
}
