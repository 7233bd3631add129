/*
 * Manages student insurance registration records: paged and full list queries through the mapper,
 * a detail view assembled from the record, its batch and its student row, two export row formats
 * and two import template formats filled from dictionary caches, batch imports of parsed template
 * rows, and an ID-number check before save-or-update. Query methods pass the filter VO straight to
 * one mapper query. Export and template methods turn stored codes into labels with the system and
 * business dictionary caches. Apart from the inherited baseMapper, the only shared state is the
 * injected batch service, which getDetail uses.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.nacos.common.utils.DateFormatUtils;
import com.alibaba.nacos.common.utils.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.mapper.InsuranceStudentMapper;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生参保登记信息 服务实现类
 */
@Service
public class InsuranceStudentServiceImpl extends BasicServiceImpl<InsuranceStudentMapper, InsuranceStudent> implements IInsuranceStudentService {


    /**
     * Used only by getDetail to read the batch a record points to, for its year, pay amount and
     * effective period.
     */
    @Autowired
    private IInsuranceBatchService insuranceBatchService;
    /**
     * Wraps a non-blank query key in % wildcards so the mapper can match it anywhere in a field,
     * e.g. a key X becomes %X%. The change is made on the passed VO itself. The mapper's result
     * list is set as the page's records and the page is returned.
     */
    @Override
    public IPage<InsuranceStudentVO> selectInsuranceStudentPage(IPage<InsuranceStudentVO> page, InsuranceStudentVO insuranceStudent) {
        if(StrUtil.isNotBlank(insuranceStudent.getQueryKey())){
            insuranceStudent.setQueryKey("%"+insuranceStudent.getQueryKey()+"%");
        }
        return page.setRecords(baseMapper.selectInsuranceStudentPage(page, insuranceStudent));
    }

    /**
     * Finds one record matching the argument's non-null fields and copies it to a VO. It then
     * overlays the year, pay amount and effective start and end from the record's batch, and the
     * nation, education, ID validity and status from the student row.
     */
    @Override
    public InsuranceStudentVO getDetail(InsuranceStudent insuranceStudent) {
        InsuranceStudent insuranceStudent1 = baseMapper.selectOne(Condition.getQueryWrapper(insuranceStudent));
        // requireNonNull makes a failed copy throw here rather than at a later setter call.
        InsuranceStudentVO insuranceStudentVO = Objects.requireNonNull(BeanUtil.copy(insuranceStudent1, InsuranceStudentVO.class));
        InsuranceBatch insuranceBatch = new InsuranceBatch();
        insuranceBatch.setId(insuranceStudent1.getBatchId());
        InsuranceBatch one = insuranceBatchService.getOne(Condition.getQueryWrapper(insuranceBatch));
        insuranceStudentVO.setInsuranceYear(one.getInsuranceYear());
        insuranceStudentVO.setPayAmount(one.getPayAmount());
        insuranceStudentVO.setEffectiveStartTime(one.getEffectiveStartTime());
        insuranceStudentVO.setEffectiveEndTime(one.getEffectiveEndTime());

        StudentVO studentVO=baseMapper.getStudentInfoById(insuranceStudent1.getStudentId());
        insuranceStudentVO.setNation(studentVO.getNation());
        insuranceStudentVO.setEducation(studentVO.getEducation());
        insuranceStudentVO.setIdValidity(studentVO.getIdValidity());
        // An ID validity stored with a comma separator is shown with a tilde, e.g. A,B becomes
        // A~B. A value without a comma keeps the raw value copied just above.
        if(StringUtils.isNotBlank(studentVO.getIdValidity())){
            if(studentVO.getIdValidity().contains(",")){
                String idValidity = studentVO.getIdValidity().replaceAll(",", "~");
                insuranceStudentVO.setIdValidity(idValidity);
            }
        }
        // A blank pay status reaches the caller as "0" instead of empty.
        if(StringUtils.isBlank(insuranceStudentVO.getPayStatus())){
            insuranceStudentVO.setPayStatus("0");
        }
        insuranceStudentVO.setStudentStatus(studentVO.getStatus());
        return insuranceStudentVO;
    }

    /**
     * Reuses the paged mapper query with a null page to return every matching row. Unlike the
     * paged method, the query key is not wrapped in wildcards here.
     */
    @Override
    public List<InsuranceStudentVO> selectInsuranceStudentList(InsuranceStudentVO insuranceStudent) {
        return baseMapper.selectInsuranceStudentPage(null, insuranceStudent);
    }


    /**
     * Builds rows for the older export format. Pay status and insurance year codes become labels
     * through system dictionaries, and bank codes through the business dictionary bank_name.
     */
    @Override
    public List<InsuranceStudentExportTemplate> export(InsuranceStudentVO insuranceStudentVO) {
        Map<String, String> payStatusMap = DictCache.getKeyValueMap("pay_status");
        Map<String, String> yearMap = DictCache.getKeyValueMap("year");
        Map<String, String> bankNameMap = DictBizCache.getKeyValueMap("bank_name");
        List<InsuranceStudentVO> list = baseMapper.selectInsuranceStudentPage(null, insuranceStudentVO);
        List<InsuranceStudentExportTemplate> templates=new ArrayList<>();
        // Matches any single character in the CJK range given. A deposit bank containing one is
        // taken as already being a name and copied as is. Any other value is taken as a dictionary
        // key and looked up in bank_name.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        // When the query returns null or no rows, the empty list is returned.
        if(list!=null && !list.isEmpty()){
            for (InsuranceStudentVO insuranceStudentVO1 : list) {
                InsuranceStudentExportTemplate template= new InsuranceStudentExportTemplate();
                if(StringUtils.isNotBlank(insuranceStudentVO1.getDepositBank())){
                    Matcher m = p.matcher(insuranceStudentVO1.getDepositBank());
                    if(!m.find()){
                        // A key missing from the dictionary yields null, so the bank cell stays
                        // empty.
                        template.setDepositBank(bankNameMap.get(insuranceStudentVO1.getDepositBank()));
                    }else{
                        template.setDepositBank(insuranceStudentVO1.getDepositBank());
                    }
                }
                template.setStudentNo(insuranceStudentVO1.getStudentNo());
                template.setStudentName(insuranceStudentVO1.getStudentName());
                template.setIdCard(insuranceStudentVO1.getIdCard());
                template.setInsuranceName(insuranceStudentVO1.getInsuranceName());
                template.setInsuranceYear(yearMap.get(insuranceStudentVO1.getInsuranceYear()));
                template.setDeptName(insuranceStudentVO1.getDeptName());
                template.setMajorName(insuranceStudentVO1.getMajorName());
                template.setClassName(insuranceStudentVO1.getClassName());
                template.setBankCardNo(insuranceStudentVO1.getBankCardNo());
                template.setPayAmount(String.valueOf(insuranceStudentVO1.getPayAmount()));
                template.setPayStatus(payStatusMap.get(insuranceStudentVO1.getPayStatus()));
                if(insuranceStudentVO1.getPayTime()!=null){
                    // The pay time is formatted with dashes as yyyy-MM-dd. A null pay time leaves
                    // the cell empty.
                    template.setPayTime(String.valueOf(DateUtil.format(insuranceStudentVO1.getPayTime(), "yyyy-MM-dd")));

                }
                templates.add(template);
            }
            return templates;
        }
        return templates;
    }

    /**
     * Builds sample rows for the older import sheet, with each dictionary's value list running
     * down its own column so users see the allowed values. The row count is the larger of the year
     * and bank list sizes, and shorter columns are left empty. For example, with 3 years, 5 banks
     * and 2 pay statuses there are 5 rows: status on rows 0–1, year on rows 0–2 and a bank on
     * every row. Pay statuses beyond the row count are not written.
     */
    @Override
    public List<InsuranceStudentImportTemplate> exportTemplate() {
        List<String> bankNameList = DictBizCache.getValueList("bank_name");
        List<String> payStatusList = DictCache.getValueList("pay_status");
        List<String> yearList = DictCache.getValueList("year");
        List<InsuranceStudentImportTemplate> list=new ArrayList<>();
        int maxList=yearList.size();
        if(bankNameList.size()>yearList.size()){
            maxList=bankNameList.size();
        }
        // No rows are produced when the bank dictionary is empty, even if years exist.
        if(bankNameList.size()>0){
            for (int i = 0; i < maxList; i++) {
                InsuranceStudentImportTemplate template=new InsuranceStudentImportTemplate();
                // Only the first row carries the example pay-time hint.
                if(i==0){
                    template.setPayTime("例：2023-09-05");
                }
                if(i<payStatusList.size()){
                    template.setPayStatus(payStatusList.get(i));
                }
                if(i<yearList.size()){
                    template.setInsuranceYear(yearList.get(i));
                }

                if(i<bankNameList.size()){
                    template.setDepositBank(bankNameList.get(i));
                }
                list.add(template);
            }
        }

        return list;
    }

    /**
     * Maps each already-validated import row to a new entity and inserts them all in one saveBatch
     * call. The three ids are parsed with Long.valueOf, so a non-numeric id throws
     * NumberFormatException and nothing is saved. The creating user comes from the passed user,
     * the tenant from the current security context, and the data source is marked "0".
     */
    @Override
    public boolean importExcel(List<InsuranceStudentImportTemplate> successList, BladeUser user) {
        List<InsuranceStudent> list = successList.stream().map(m -> {
            InsuranceStudent insuranceStudent = new InsuranceStudent();
            insuranceStudent.setStudentId(Long.valueOf(m.getStudentId()));
            insuranceStudent.setBatchId(Long.valueOf(m.getBatchId()));
            insuranceStudent.setInsuranceTypeId(Long.valueOf(m.getInsuranceTypeId()));
            insuranceStudent.setDepositBank(m.getDepositBank());
            insuranceStudent.setBankCardNo(m.getBankCardNo());
            insuranceStudent.setPayStatus(m.getPayStatus());
            // A pay time written with slashes is rewritten in place on the row: slashes become
            // dashes, then the value is parsed and formatted back with the yyyy-MM-dd pattern
            // before the parse below.
            if(m.getPayTime().contains("/")){
                m.setPayTime(DateUtil.format(DateUtil.parse(m.getPayTime().replaceAll("/","-"), "yyyy-MM-dd"),"yyyy-MM-dd"));
            }
            insuranceStudent.setPayTime(DateUtil.parse(m.getPayTime(), "yyyy-MM-dd"));
            insuranceStudent.setCreateTime(new Date());
            insuranceStudent.setCreateUser(user.getUserId());
            // Imported rows are stored as not deleted.
            insuranceStudent.setIsDeleted(0);
            insuranceStudent.setTenantId(SecureUtil.getTenantId());
            insuranceStudent.setDataSources("0");
            return insuranceStudent;
        }).collect(Collectors.toList());
        return saveBatch(list);
    }

    /**
     * Deletes one record by primary key inside a transaction that rolls back on any exception,
     * checked ones included, and returns removeById's result.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteById(Long id) {
        return removeById(id);
    }



    /**
     * Builds rows for the newer export format. Nation, education and student-state codes become
     * labels through system dictionaries. Education and student-state labels are then mapped again
     * to short codes by convertDate.
     */
    @Override
    public List<InsuranceStudentExportNewTemplate> exportNew(InsuranceStudentVO insuranceStudentVO) {
        Map<String, String> nationMap = DictCache.getKeyValueMap("nation");
        Map<String, String> educationMap = DictCache.getKeyValueMap("education");
        Map<String, String> studentStateMap = DictCache.getKeyValueMap("student_state");
        List<InsuranceStudentVO> list = baseMapper.selectInsuranceStudentPage(null, insuranceStudentVO);
        List<InsuranceStudentExportNewTemplate> templates=new ArrayList<>();
        if(list!=null && !list.isEmpty()){
            for (InsuranceStudentVO insuranceStudentVO1 : list) {
                InsuranceStudentExportNewTemplate template=new InsuranceStudentExportNewTemplate();
                template.setStudentNo(insuranceStudentVO1.getStudentNo());
                template.setStudentName(insuranceStudentVO1.getStudentName());
                template.setIdCard(insuranceStudentVO1.getIdCard());
                template.setIdType(insuranceStudentVO1.getIdType());
                template.setRownum(insuranceStudentVO1.getRownum());
                // The origin column prefers the province name. When that is blank it falls back to
                // the international location, which may itself be null.
                String originalRegisteredResidence="";
                if(StrUtil.isNotBlank(insuranceStudentVO1.getProvinceName())){
                    originalRegisteredResidence=insuranceStudentVO1.getProvinceName();
                }else{
                    originalRegisteredResidence=insuranceStudentVO1.getInternationalLocation();

                }
                template.setOriginalRegisteredResidence(originalRegisteredResidence);
                String birthdayStr;
                Date birthday = insuranceStudentVO1.getBirthday();
                if(birthday!=null){
                    // Dates in this format use the compact yyyyMMdd form, unlike the dashed form
                    // of the older export. A null date leaves the cell unset.
                    birthdayStr = DateFormatUtils.format(birthday, "yyyyMMdd");
                    template.setBirthdayStr(birthdayStr);
                }
                if(StrUtil.isNotBlank(insuranceStudentVO1.getNation())){
                    template.setNation(nationMap.get(insuranceStudentVO1.getNation()));

                }
                template.setSex(insuranceStudentVO1.getSex());
                String education = insuranceStudentVO1.getEducation();
                // Education is written only when the code is found in the dictionary with a
                // non-blank label. A label that convertDate does not recognise is written as an
                // empty string.
                if(StrUtil.isNotBlank(education)){
                    String  educationName=educationMap.get(education);
                    if(StrUtil.isNotBlank(educationName)){
                       String educationVal= this.convertDate(educationName);
                        template.setEducation(educationVal);
                    }
                }
                // Set to null explicitly so this column stays blank in this export.
                template.setMainBranchCode(null);
                String enrollDateStr;
                Date enrollDate = insuranceStudentVO1.getEnrollDate();
                if(enrollDate!=null){
                     enrollDateStr = DateFormatUtils.format(enrollDate, "yyyyMMdd");
                     template.setEnrollDateStr(enrollDateStr);
                }
                // Student status goes through the same two steps, e.g. a status whose dictionary
                // label is 休学 is exported as "02".
                String studentStatus = insuranceStudentVO1.getStudentStatus();
                if(StrUtil.isNotBlank(studentStatus)){
                    String  studentStatusName=studentStateMap.get(studentStatus);
                    if(StrUtil.isNotBlank(studentStatusName)){
                       String studentStatusVal= this.convertDate(studentStatusName);
                        template.setStudentState(studentStatusVal);
                    }
                }
                template.setContactAddr(insuranceStudentVO1.getContactAddr());
                template.setContactZipCode(insuranceStudentVO1.getContactZipCode());
                template.setContactPhone(insuranceStudentVO1.getContactPhone());
                template.setInsuranceStatus(insuranceStudentVO1.getInsuranceStatus());
                template.setDeptName(insuranceStudentVO1.getDeptName());
                template.setMajorName(insuranceStudentVO1.getMajorName());
                // ID validity is copied only when it contains a comma, with commas replaced by
                // tildes. Values without a comma leave this column unset, unlike getDetail, which
                // keeps them.
                if(StringUtils.isNotBlank(insuranceStudentVO1.getIdValidity())){
                    if(insuranceStudentVO1.getIdValidity().contains(",")){
                        String idValidity = insuranceStudentVO1.getIdValidity().replaceAll(",", "~");
                        template.setIdValidity(idValidity);
                    }

                }
                templates.add(template);
            }
            return templates;
        }
        return templates;
    }

    /**
     * Checks the ID-number format by ID type before saving. Type "1" requires 17 digits followed
     * by a digit or X/x. Type "2" requires three capital letters, a zero, then one or more
     * letters, digits or parentheses. Other types are saved unchecked. The VO is passed to
     * saveOrUpdate and its id is returned afterwards.
     */
    @Override
    public Long submitNew(InsuranceStudentVO vo) {
        String idType=vo.getIdType();
        String idCard=vo.getIdCard();
        if("1".equals(idType)){
            //身份证
            String regex = "^\\d{17}[0-9Xx]$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(idCard);
            if (!matcher.matches()) {
                // A failed check throws ServiceException before saveOrUpdate, so nothing is
                // written.
                throw new ServiceException("证件号格式错误，请重写");
            }
        }else if("2".equals(idType)){
            String regex = "^[A-Z]{3}[0]{1}[A-Za-z0-9\\(\\)]+$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(idCard);
            if (!matcher.matches()) {
                throw new ServiceException("证件号格式错误，请重写");
            }
        }
        saveOrUpdate(vo);
        return  vo.getId();
    }

    /**
     * 将学历或学籍状态的字典名称转换为参保导出所用的代码
     */
    public String convertDate(String oldName){
        // Works by exact label matching; a blank or unmatched name returns "". Education labels
        // map as follows: junior college to "2", undergraduate to "1", and master's and doctoral
        // to "4". Status labels map as follows: 在校 to "00", 休学 to "02", 保留学籍（入伍） to "03" and
        // 保留入学资格 to "10". One method serves both kinds because the label sets do not overlap.
        String newVal="";
        if(StrUtil.isNotBlank(oldName)){
            if("大学专科毕业".equals(oldName) || "大学专科结业".equals(oldName) || "大学专业肄业".equals(oldName)){
                newVal="2";
            }else if("大学本科毕业".equals(oldName) || "大学本科结业".equals(oldName) || "大学本科肄业".equals(oldName)){
                newVal="1";
            }else if("硕士研究生毕业".equals(oldName) || "硕士研究生结业".equals(oldName) || "硕士研究生肄业".equals(oldName)|| "博士研究生毕业".equals(oldName) || "博士研究生结业".equals(oldName)|| "博士研究生肄业".equals(oldName)){
                newVal="4";
            }else if("在校".equals(oldName)){
                newVal="00";
            }else if("休学".equals(oldName)){
                newVal="02";
            }else if("保留学籍（入伍）".equals(oldName)){
                newVal="03";
            }else if("保留入学资格".equals(oldName)){
                newVal="10";
            }
        }
        return newVal;

    }

    /**
     * Uses the same column-filling scheme as exportTemplate, with the ID-type dictionary in place
     * of banks. The row count is the larger of the year and ID-type list sizes, and no rows are
     * produced when the ID-type dictionary is empty.
     */
    @Override
    public List<InsuranceStudentImportNewTemplate> exportTemplateNew() {
        List<String> payStatusList = DictCache.getValueList("pay_status");
        List<String> yearList = DictCache.getValueList("year");
        List<String> idTypeList = DictCache.getValueList("insurance_certificate_type");
        List<InsuranceStudentImportNewTemplate> list=new ArrayList<>();
        int maxList=yearList.size();
        if(idTypeList.size()>yearList.size()){
            maxList=idTypeList.size();
        }
        if(idTypeList.size()>0){
            for (int i = 0; i < maxList; i++) {
                InsuranceStudentImportNewTemplate template=new InsuranceStudentImportNewTemplate();
                // The first two rows carry sample cell values. Row 0 shows non-participation with
                // a province/city origin and sample pay-time, birthday and enrolment values. Row 1
                // shows participation with a region-only origin.
                if(i==0){
                    template.setPayTime("例：2023-09-05");
                    template.setInsuranceStatus("不参加");
                    template.setOrigiAddr("河南省/郑州市");
                    template.setBirthday("2000-01-01");
                    template.setEnrollDate("2021-01-01");
                }
                if(i==1){
                    template.setInsuranceStatus("参加");
                    template.setOrigiAddr("台湾");
                }
                if(i<payStatusList.size()){
                    template.setPayStatus(payStatusList.get(i));
                }
                if(i<yearList.size()){
                    template.setInsuranceYear(yearList.get(i));
                }

                if(i<idTypeList.size()){
                    template.setIdType(idTypeList.get(i));
                }
                list.add(template);
            }
        }

        return list;
    }

    /**
     * Works like importExcel but also copies identity, origin, birth and enrolment dates and
     * contact fields, and it treats the pay time as optional.
     */
    @Override
    public boolean importExcelNew(List<InsuranceStudentImportNewTemplate> successList, BladeUser user) {
        List<InsuranceStudent> list = successList.stream().map(m -> {
            InsuranceStudent insuranceStudent = new InsuranceStudent();
            insuranceStudent.setStudentId(Long.valueOf(m.getStudentId()));
           insuranceStudent.setBatchId(Long.valueOf(m.getBatchId()));
            insuranceStudent.setInsuranceTypeId(Long.valueOf(m.getInsuranceTypeId()));

            insuranceStudent.setInsuranceStatus(m.getInsuranceStatus());
            insuranceStudent.setIdType(m.getIdType());
            insuranceStudent.setIdCard(m.getIdCard());
            insuranceStudent.setProvinceId(m.getProvinceId());
            insuranceStudent.setCityId(m.getCityId());
            insuranceStudent.setInternationalLocation(m.getInternationalLocation());
           // Birthday and enrolment date are parsed with the dashed pattern only. They do not get
           // the slash handling that the pay time receives.
           insuranceStudent.setBirthday(DateUtil.parse(m.getBirthday(), "yyyy-MM-dd"));
            insuranceStudent.setEnrollDate(DateUtil.parse(m.getEnrollDate(), "yyyy-MM-dd"));
            insuranceStudent.setMainBranchCode(m.getMainBranchCode());
            insuranceStudent.setContactAddr(m.getContactAddr());
            insuranceStudent.setContactZipCode(m.getContactZipCode());
            insuranceStudent.setContactPhone(m.getContactPhone());

            insuranceStudent.setPayStatus(m.getPayStatus());
            // The blank check comes first, so rows without a pay time pass through with a null pay
            // time instead of being parsed.
            if(StrUtil.isNotBlank(m.getPayTime()) &&m.getPayTime().contains("/")){
                m.setPayTime(DateUtil.format(DateUtil.parse(m.getPayTime().replaceAll("/","-"), "yyyy-MM-dd"),"yyyy-MM-dd"));
            }
            if(StrUtil.isNotBlank(m.getPayTime())){
                insuranceStudent.setPayTime(DateUtil.parse(m.getPayTime(), "yyyy-MM-dd"));
            }
            insuranceStudent.setCreateTime(new Date());
            insuranceStudent.setCreateUser(user.getUserId());
            insuranceStudent.setIsDeleted(0);
            insuranceStudent.setTenantId(SecureUtil.getTenantId());
            insuranceStudent.setDataSources("0");
            return insuranceStudent;
        }).collect(Collectors.toList());
        return saveBatch(list);
    }

    /**
     * Wraps a non-blank region name in % wildcards for a partial match, e.g. X becomes %X%. A
     * blank name and the level are passed to the mapper unchanged.
     */
    @Override
    public String getRegionCodeByName(String regionName, String regionLevel) {
        if(StrUtil.isNotBlank(regionName)){
            regionName="%"+regionName+"%";
        }
        return baseMapper.getRegionCodeByName(regionName,regionLevel);
    }

}
