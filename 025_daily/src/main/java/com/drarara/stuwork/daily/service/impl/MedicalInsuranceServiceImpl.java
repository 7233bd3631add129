/*
 * Serves the student medical insurance records: paged and detail queries fill each VO's readable
 * names from the dictionary and base-data caches through setDictName, while exports, imports and
 * batch lookups hand their work to MedicalInsuranceMapper and MedicalInsurancePayMapper. A record
 * whose status is "4" is locked against deletion. The Excel import writes new records already in
 * that status, and the approval import moves existing records into it. Deletions run one id at a
 * time and are totalled into a single reply message, and approval updates are sent in slices of
 * 1000 ids.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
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

@Service
@AllArgsConstructor
public class MedicalInsuranceServiceImpl extends BasicServiceImpl<MedicalInsuranceMapper, MedicalInsurance> implements IMedicalInsuranceService {

	/**
	 * Mapper for the payment batches; both template exports read every batch from it to fill their
	 * option rows.
	 */
	private final MedicalInsurancePayMapper payMapper;

	@Override
	public IPage<MedicalInsuranceVO> selectMedicalInsurancePage(IPage<MedicalInsuranceVO> page, MedicalInsuranceVO medicalInsurance) {
	    // The key is wrapped in % on the caller's own VO so the mapper can match it anywhere in a
	    // field; a blank key is left untouched.
	    if (StrUtil.isNotBlank(medicalInsurance.getQueryKey())){
            medicalInsurance.setQueryKey("%"+medicalInsurance.getQueryKey()+"%");
        }
        List<MedicalInsuranceVO> list = baseMapper.selectMedicalInsurancePage(page, medicalInsurance);
        if (list != null && !list.isEmpty()){
            // Each row gets its labels filled in place before the list becomes the page's records.
            list.stream().forEach(this::setDictName);
        }
		return page.setRecords(list);
	}

    /**
     * 字典项赋值
     * @param medicalInsuranceVO
     */
    private void setDictName(MedicalInsuranceVO medicalInsuranceVO) {
        // All seven lookup maps are read again on every call, which is once per record when called
        // over a list.
        Map<String, String> nation = DictCache.getKeyValueMap("nation");
        Map<String, String> yesNo = DictCache.getKeyValueMap("yes_no");
        Map<String, String> sex = DictCache.getKeyValueMap("sex");
        Map<String, String> healthCondition = DictCache.getKeyValueMap("health_condition");
        Map<String, String> maritalStatus = DictCache.getKeyValueMap("marital_status");
        Map<String, String> householdType = DictCache.getKeyValueMap("household_type");
        // School years come from the base cache for the current user's tenant and also label the
        // enrollment and expected graduation years.
        Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());

        // The comma-separated place codes are kept both as an array and as a readable
        // province-city-county name. Each blank field below leaves its name unset, and a code
        // missing from its map sets the name to null.
        if (StrUtil.isNotBlank(medicalInsuranceVO.getHouseholdPlace())) {
            medicalInsuranceVO.setHouseholdPlaceArray(medicalInsuranceVO.getHouseholdPlace().split(","));
            medicalInsuranceVO.setHouseholdPlaceName(BaseCache.getProvinceCityCountyName(medicalInsuranceVO.getHouseholdPlace()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getSchoolYear())){
            medicalInsuranceVO.setSchoolYearName(schoolYearMap.get(medicalInsuranceVO.getSchoolYear()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getEnrollmentYear())){
            medicalInsuranceVO.setEnrollmentYearName(schoolYearMap.get(medicalInsuranceVO.getEnrollmentYear()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getExpectedGraduationYear())){
            medicalInsuranceVO.setExpectedGraduationYearName(schoolYearMap.get(medicalInsuranceVO.getExpectedGraduationYear()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getSex())){
            medicalInsuranceVO.setSexName(sex.get(medicalInsuranceVO.getSex()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getNation())){
            medicalInsuranceVO.setNationName(nation.get(medicalInsuranceVO.getNation()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getIsBasicAllowance())){
            medicalInsuranceVO.setIsBasicAllowanceName(yesNo.get(medicalInsuranceVO.getIsBasicAllowance()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getIsDeformity())){
            medicalInsuranceVO.setIsDeformityName(yesNo.get(medicalInsuranceVO.getIsDeformity()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getIsLoseFarm())) {
            medicalInsuranceVO.setIsLoseFarmName(yesNo.get(medicalInsuranceVO.getIsLoseFarm()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getHealthStatus())){
            medicalInsuranceVO.setHealthStatusName(healthCondition.get(medicalInsuranceVO.getHealthStatus()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getMaritalStatus())){
            medicalInsuranceVO.setMaritalStatusName(maritalStatus.get(medicalInsuranceVO.getMaritalStatus()));
        }
        if (StrUtil.isNotBlank(medicalInsuranceVO.getHouseholdType())){
            medicalInsuranceVO.setHouseholdTypeName(householdType.get(medicalInsuranceVO.getHouseholdType()));
        }
    }

    /**
     * Each id goes through deleteById on its own, so one refusal does not stop the rest. The reply
     * is always a success message stating both counts: three ids with one record in status "4"
     * give 2 deleted and 1 failed, with a note that insured students cannot be deleted.
     */
    @Override
    public R deleteByIds(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        for (Long id: ids) {
            boolean res = deleteById(id);
            if (res){
                cntSuccess++;
            }else {
                cntFail++;
            }
        }

        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",cntSuccess,cntFail,"已入保学生，不可删除"));
    }

    @Override
    public MedicalInsuranceVO getMedicalInsuranceDetail(MedicalInsuranceVO medicalInsuranceVO) {
        MedicalInsuranceVO vo = baseMapper.getMedicalInsuranceDetail(medicalInsuranceVO);
        // Labels are filled only when a record is found; otherwise null is returned as is.
        if (vo != null){
            setDictName(vo);
        }
        return vo;
    }

    @Override
    public MedicalInsuranceVO getStudentDetail(Long studentId) {
	    MedicalInsuranceVO vo =  baseMapper.getStudentDetail(studentId);
        if (vo != null){
            setDictName(vo);
        }
        return vo;
    }

    @Override
    public boolean checkExist(Long studentId, String schoolYear) {
	    // True when a record already exists for this student in this school year.
	    LambdaQueryWrapper<MedicalInsurance> query = Wrappers.<MedicalInsurance>lambdaQuery()
                .eq(MedicalInsurance::getStudentId, studentId)
                .eq(MedicalInsurance::getSchoolYear,schoolYear);
	    MedicalInsurance one = baseMapper.selectOne(query);
        return one != null;
    }

    @Override
    public IPage<MedicalInsuranceCountVO> countOfStuwork(IPage page, MedicalInsuranceCountVO medicalInsurance) {
        return page.setRecords(baseMapper.countOfStuwork(page, medicalInsurance));
    }

    @Override
    public IPage<MedicalInsuranceCountVO> countOfDept(IPage page, MedicalInsuranceCountVO medicalInsurance) {
        return page.setRecords(baseMapper.countOfDeptPage(page, medicalInsurance));
    }

    @Override
    public List<MedicalInsuranceExportTemplate> exportMedicalInsuranceList(MedicalInsuranceVO medicalInsuranceVO) {
        // Status codes are replaced with their business-dictionary labels inside the VO itself, so
        // the exported status columns carry labels rather than codes.
        Map<String, String> flow_approval_status = DictBizCache.getKeyValueMap("flow_approval_status");
        Map<String, String> mib_approval_status = DictBizCache.getKeyValueMap("mib_approval_status");
        // Calls the mapper directly with null in place of a page, so the query key is passed as
        // given, without the % wrapping that selectMedicalInsurancePage adds.
        List<MedicalInsuranceVO> list = baseMapper.selectMedicalInsurancePage(null,medicalInsuranceVO);
        if (list != null && !list.isEmpty()){
            for (MedicalInsuranceVO m: list) {
                setDictName(m);
                if (StrUtil.isNotBlank(m.getApprovalStatus())){
                    m.setApprovalStatus(flow_approval_status.get(m.getApprovalStatus()));
                }
                if (StrUtil.isNotBlank(m.getStatus())){
                    m.setStatus(mib_approval_status.get(m.getStatus()));
                }
                // One extra mapper query per record fetches the class tutor. The result map is
                // read by the keys TUTOR_NAME and TUTOR_PHONE, and a null map leaves both fields
                // empty.
                Map<String, String> tutorInfo = baseMapper.getTutorInfo(m.getClassId());
                if (tutorInfo != null){
                    m.setTutorName(tutorInfo.get("TUTOR_NAME"));
                    m.setTutorPhone(tutorInfo.get("TUTOR_PHONE"));
                }
                // Every exported row gets the same fixed resident type text.
                m.setResidentType("大中专学生");
            }
            List<MedicalInsuranceExportTemplate> templates = BeanUtil.copy(list, MedicalInsuranceExportTemplate.class);
            return templates;
        }
        // An empty or null query result yields null, not an empty list, so callers must check for
        // it.
        return null;
    }

    @Override
    public List<MedicalInsuranceImportTemplate> exportTemplate() {
        DictCache.getValueList("school_year");
        List<String> yesNo = DictCache.getValueList("yes_no");
        Map<String, String> schoolYearMap = DictCache.getKeyValueMap("school_year");
        // Reads every payment batch, using null in place of a page and an empty filter VO.
        List<MedicalInsurancePayVO> payList = payMapper.selectMedicalInsurancePayPage(null, new MedicalInsurancePayVO());

        List<MedicalInsuranceImportTemplate> list = new ArrayList<>();
        // Rows are built until the longer list runs out. With 2 yes/no values and 5 batches there
        // are 5 rows, and rows 3 to 5 carry only a batch name and a school year.
        int size = payList.size() > yesNo.size() ? payList.size() : yesNo.size();
        for (int i = 0; i < size; i++) {
            MedicalInsuranceImportTemplate template = new MedicalInsuranceImportTemplate();
            if (i < yesNo.size()){
                template.setIsBasicAllowance(yesNo.get(i));
                template.setIsDeformity(yesNo.get(i));
                template.setIsLoseFarm(yesNo.get(i));
            }
            if (i < payList.size()){
                template.setBatchName(payList.get(i).getBatchName());
                // The batch's school year code is turned into its label from the school_year
                // dictionary; a code absent from it gives null.
                template.setSchoolYear(schoolYearMap.get(payList.get(i).getSchoolYear()));
            }
            list.add(template);
        }
        return list;
    }

    @Override
    public boolean importExcel(List<MedicalInsuranceImportTemplate> successList, BladeUser user) {
	    // Only the rows the caller has already accepted are saved. Each becomes a new record
	    // stamped with the current time and the user's id and tenant.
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
            medicalInsurance.setCreateUser(user.getUserId());
            medicalInsurance.setTenantId(user.getTenantId());
            medicalInsurance.setBatchId(m.getBatchId());
            // Imported records start with approval status "12" and status "4", so deleteById later
            // refuses to remove them.
            medicalInsurance.setApprovalStatus("12");
            medicalInsurance.setStatus("4");
            return medicalInsurance;
        }).collect(Collectors.toList());
		return saveBatch(list);
    }

    /**
     * Returns false without deleting when the record's status is "4"; otherwise it returns the
     * result of removeById. The id must match an existing record, since its status is read
     * directly.
     */
    @Transactional
    boolean deleteById(Long id) {
		MedicalInsurance entity = getById(id);
		if (entity.getStatus().equals("4")){
		    return false;
        }
        return removeById(id);
    }

    /**
     * 导出审核信息模板
     * @return
     */
    @Override
    public List<MedicalApproveImportTemplate> exportApproveTemplate() {
        List<MedicalApproveImportTemplate> tempList = new ArrayList<>();
        // One template row is made per payment batch, holding only the batch's school year with 年
        // appended; no batches gives an empty list.
        List<MedicalInsurancePayVO> payVOList = payMapper.selectMedicalInsurancePayPage(null, new MedicalInsurancePayVO());
        if (CollectionUtil.isNotEmpty(payVOList)){
            List<String> schoolYearList = payVOList.stream().map(m->m.getSchoolYear()).collect(Collectors.toList());
            for (int i = 0; i < schoolYearList.size(); i++) {
                MedicalApproveImportTemplate template = new MedicalApproveImportTemplate();
                template.setSchoolYear(schoolYearList.get(i)+"年");
                tempList.add(template);
            }
        }
        return tempList;
    }

    /**
     * 导入审核数据
     * @param templateList
     * @return
     */
    @Override
    public boolean importApproveExcel(List<MedicalApproveImportTemplate> templateList, BladeUser user) {
        boolean isSuccess = true;
        List<Long> list = new ArrayList<>();
        // Collects each row's record id in file order, keeping duplicates.
        templateList.forEach(temp->{
            list.add(temp.getId());
        });
        // 分批分片，每片1000条
        List<Long> idList = new ArrayList<>();
        // Slices run from i = 0 to size/1000. For 2500 ids they are [0,1000), [1000,2000) and
        // [2000,2500). For exactly 2000 ids the last slice [2000,2000) is empty and skipped, and
        // for no ids the only slice is empty, so true is returned.
        for (int i = 0; i <= list.size()/1000; i++) {
            if (i == list.size()/1000){
                idList = list.subList(i*1000, list.size());
            }else{
                idList = list.subList(i*1000, (i+1)*1000);
            }
            if (idList.isEmpty()){
                continue;
            }

            // Each slice sets status "4", approval status "1" and the updater fields. isSuccess is
            // overwritten on each pass, so the returned value is that of the last non-empty slice.
            isSuccess = update(Wrappers.<MedicalInsurance>lambdaUpdate()
                    .in(MedicalInsurance::getId,idList)
                    .set(MedicalInsurance::getStatus,"4")
                    .set(MedicalInsurance::getApprovalStatus,"1")
                    .set(MedicalInsurance::getUpdateUser,user.getUserId())
                    .set(MedicalInsurance::getUpdateTime, DateUtil.now()));
        }
        return isSuccess;
    }

    @Override
    public List<MedicalInsurancePayDTO> getBatchApprove() {
	    // Batches are looked up for the current user taken from the security context.
	    Long userId = SecureUtil.getUserId();
        return baseMapper.getBatchApprove(userId);
    }

    @Override
    public Student getStudentByIdCard(String idCard) {
        return baseMapper.getStudentByIdCard(idCard);
    }
}
