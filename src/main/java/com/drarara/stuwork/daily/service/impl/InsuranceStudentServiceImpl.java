/*
 * Implements the insurance-student service on a MyBatis-Plus base: it pages and lists enrolment
 * records through the mapper, builds a detail view by merging a stored record with its batch and
 * the student's registry data, and converts records to and from Excel row templates. There are two
 * template families: an older one built around bank, year and pay status, and a newer one carrying
 * identity, origin, enrolment and contact fields. Dictionary caches translate stored codes to
 * labels on export and labels back to codes on import. Blank-template builders pad rows to the
 * longest dictionary so each column lists its allowed values.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.nacos.common.utils.StringUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.mapper.InsuranceStudentMapper;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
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
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 *
 */
@Service
public class  InsuranceStudentServiceImpl extends BasicServiceImpl<InsuranceStudentMapper, InsuranceStudent> implements IInsuranceStudentService {
	/**
	 * Batch service that getDetail uses to read the insurance year, pay amount and effective dates
	 * from the record's batch.
	 */
	@Autowired
	private IInsuranceBatchService insuranceBatchService;
	/**
	 * Insurance type service; exportTemplateNew lists every type to fill the insurance-name
	 * column.
	 */
	@Autowired
	private IInsuranceTypeService insuranceTypeService;

	/**
	 * Wraps a non-blank query key in % wildcards for a LIKE match, for example "abc" becomes
	 * "%abc%", by modifying the caller's VO; blank keys pass unchanged. Rows come from
	 * selectInsuranceStudentPageNew, the same query exportNew uses, and are stored on the given
	 * page.
	 */
	@Override
	public IPage<InsuranceStudentVO> selectInsuranceStudentPage(IPage<InsuranceStudentVO> page, InsuranceStudentVO insuranceStudent) {
		if(StrUtil.isNotBlank(insuranceStudent.getQueryKey())){
			insuranceStudent.setQueryKey("%"+ insuranceStudent.getQueryKey() +"%");
		}
		return page.setRecords(baseMapper.selectInsuranceStudentPageNew(page, insuranceStudent));
	}

	/**
	 * The stored record is found with its non-null fields as equality conditions, so the argument
	 * should identify exactly one row; the copy into the VO is checked with requireNonNull.
	 */
	@Override
	public InsuranceStudentVO getDetail(InsuranceStudent insuranceStudent) {
		//获取项目的基础信息，响应前端请求的赋值
		InsuranceStudent insuranceStudent1 = baseMapper.selectOne(Condition.getQueryWrapper(insuranceStudent));
		InsuranceStudentVO insuranceStudentVO = Objects.requireNonNull(BeanUtil.copy(insuranceStudent1, InsuranceStudentVO.class));
		InsuranceBatch insuranceBatch = new InsuranceBatch();
		// The batch is looked up by id alone, through a query entity with only that field set.
		insuranceBatch.setId(insuranceStudent1.getBatchId());
		//获取批次中的保险信息，为了获取保险起止日期，缴费金额，年份等
		InsuranceBatch one = insuranceBatchService.getOne(Condition.getQueryWrapper(insuranceBatch));
		insuranceStudentVO.setInsuranceYear(one.getInsuranceYear());
		insuranceStudentVO.setPayAmount(one.getPayAmount());
		insuranceStudentVO.setEffectiveStartTime(one.getEffectiveStartTime());
		insuranceStudentVO.setEffectiveEndTime(one.getEffectiveEndTime());
		//获取该学生的个人学籍信息
		StudentVO studentVO  = baseMapper.getStudentInfoById(insuranceStudent1.getStudentId());
		// Name and number are copied only when registry data exists for the record's student id.
		if(studentVO != null) {
			insuranceStudentVO.setStudentName(studentVO.getStudentName());
			insuranceStudentVO.setStudentNo(studentVO.getStudentNo());

		}
		// Nation, education and ID validity from the stored record take priority; registry values
		// only fill the blank ones.
		if(StrUtil.isBlank(insuranceStudentVO.getNation()))
			insuranceStudentVO.setNation(studentVO.getNation());
		if(StrUtil.isBlank(insuranceStudentVO.getEducation())){
			insuranceStudentVO.setEducation(studentVO.getEducation());
		}
		if(StrUtil.isBlank(insuranceStudentVO.getIdValidity())){
			insuranceStudentVO.setIdValidity(studentVO.getIdValidity());
		}
		//身份证原始数据使用逗号隔开,新数据使用波浪线，老数据需要将逗号替换为波浪线
		if (StringUtils.isNotBlank(insuranceStudentVO.getIdValidity()) && insuranceStudentVO.getIdValidity().contains(",")) {
			// Converts the older separator, for example "2020-01-01,2030-01-01" becomes
			// "2020-01-01~2030-01-01"; the comma has no special meaning in a regex, so replaceAll
			// replaces it literally.
			String idValidity = insuranceStudentVO.getIdValidity().replaceAll(",", "~");
			insuranceStudentVO.setIdValidity(idValidity);
		}
		// A missing pay status is reported as "0".
		if(StringUtils.isBlank(insuranceStudentVO.getPayStatus())){
			insuranceStudentVO.setPayStatus("0");
		}
		// Student status is always taken from the registry data, overriding anything copied from
		// the record.
		insuranceStudentVO.setStatus(studentVO.getStatus());
		return insuranceStudentVO;
	}

	/**
	 * Returns every matching row, because the page argument is null; unlike the paged method, the
	 * query key is passed without added wildcards.
	 */
	@Override
	public List<InsuranceStudentVO> selectInsuranceStudentList(InsuranceStudentVO insuranceStudent) {
		List<InsuranceStudentVO> list = baseMapper.selectInsuranceStudentPage(null, insuranceStudent);
		return list;
	}

	/**
	 * Builds rows for the older export sheet from the same mapper query as
	 * selectInsuranceStudentList, translating codes to labels through the dictionary maps loaded
	 * once before the loop.
	 */
	@Override
	public List<InsuranceStudentExportTemplate> export(InsuranceStudentVO insuranceStudentVO) {
		//获取字典表信息
		Map<String,String> payStatusMap=DictCache.getKeyValueMap("pay_status");
		Map<String,String> yearMap=DictCache.getKeyValueMap("year");
		Map<String,String> bankNameMap=DictBizCache.getKeyValueMap("bank_name");
		//查询条件获取
		List<InsuranceStudentVO> list = baseMapper.selectInsuranceStudentPage(null, insuranceStudentVO);
		List<InsuranceStudentExportTemplate> templates=new ArrayList<>();
		// Matches one character in the CJK ideograph range; find() succeeds if any such character
		// appears anywhere in the bank value.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		if(list!=null&&!list.isEmpty()){
			for(InsuranceStudentVO insuranceStudentVO1:list){
				InsuranceStudentExportTemplate template=new InsuranceStudentExportTemplate();
				//开户行可能为名称或字典编码，含中文按名称输出，否则按字典翻译
				if(StringUtils.isNotBlank(insuranceStudentVO1.getDepositBank())){
					Matcher m = p.matcher(insuranceStudentVO1.getDepositBank());
					if(m.find()){
						template.setDepositBank(insuranceStudentVO1.getDepositBank());
					}
					else{
						// A bank code that is not in the dictionary leaves the column null.
						template.setDepositBank(bankNameMap.get(insuranceStudentVO1.getDepositBank()));
					}
				}
				template.setStudentNo(insuranceStudentVO1.getStudentNo());
				template.setStudentName(insuranceStudentVO1.getStudentName());
				template.setIdCard(insuranceStudentVO1.getIdCard());
				template.setInsuranceName(insuranceStudentVO1.getInsuranceName());
				// Insurance year and pay status are stored as codes and exported as dictionary
				// labels; unknown codes export as null.
				template.setInsuranceYear(yearMap.get(insuranceStudentVO1.getInsuranceYear()));
				template.setDeptName(insuranceStudentVO1.getDeptName());
				template.setMajorName(insuranceStudentVO1.getMajorName());
				template.setClassName(insuranceStudentVO1.getClassName());
				template.setBankCardNo(insuranceStudentVO1.getBankCardNo());
				template.setPayAmount(String.valueOf(insuranceStudentVO1.getPayAmount()));
				template.setPayStatus(payStatusMap.get(insuranceStudentVO1.getPayStatus()));
				if(insuranceStudentVO1.getPayTime()!=null){
					Date date1=insuranceStudentVO1.getPayTime();
					// Pay time is written as yyyy-MM-dd and left empty when absent.
					template.setPayTime(String.valueOf(DateUtil.format((Date)date1,"yyyy-MM-dd")));
				}
				templates.add(template);
			}
		}
		return templates;
	}



	//导出模板时获取字典表的值
	@Override
	public List<InsuranceStudentImportTemplate> exportTemplate() {
		//获取字典表信息
		List<String> bankNameList= DictBizCache.getValueList("bank_name");
		// Builds the blank older import sheet, in which each column lists the dictionary values a
		// user may enter.
		List<String> payStatusList=DictCache.getValueList("pay_status");
		List<String> yearList=DictCache.getValueList("year");
		List<InsuranceStudentImportTemplate> list=new ArrayList<>();
		// The row count is the larger of the year and bank counts; the pay status count is not
		// considered. For example, 3 years, 5 banks and 2 statuses give 5 rows: statuses fill rows
		// 0–1, years rows 0–2 and banks rows 0–4.
		int maxList=yearList.size();
		//为了兼容多个字典值的数量不一致
		if(bankNameList.size()>yearList.size()){
			maxList=bankNameList.size();
		}
		// When the bank dictionary is empty, no rows are produced, even if other dictionaries have
		// values.
		if(bankNameList.size()>0){
			for(int i=0;i<maxList;i++){
				InsuranceStudentImportTemplate template=new InsuranceStudentImportTemplate();
				// Only the first row carries the sample pay date showing the expected format.
				if(i==0){
					//为方便用户使用，进行填空，可以删除
					template.setPayTime("例：2023-09-05");
				}
				//此处为了兼容字典值数量问题，数量可能不一致需要判断
				if(i<payStatusList.size()){
					template.setPayStatus(payStatusList.get(i));
				}
				//此处为了兼容字典值数量问题，数量可能不一致需要判断
				if(i<yearList.size()){
					template.setInsuranceYear(yearList.get(i));
				}
				//此处为了兼容字典值数量问题，数量可能不一致需要判断
				if(i<bankNameList.size()){
					template.setDepositBank(bankNameList.get(i));
				}
				list.add(template);
			}
		}
      return list;
	}

	//解析导入数据
	@Override
	public boolean importExcel(List<InsuranceStudentImportTemplate> successList, BladeUser user) {
		//解析数据
		List<InsuranceStudent> list = successList.stream().map(m -> {
			// Each imported row becomes a new record. The ids arrive as strings and are parsed
			// with Long.valueOf, so a non-numeric id throws NumberFormatException and ends the
			// import before saveBatch runs.
			InsuranceStudent insuranceStudent = new InsuranceStudent();
			insuranceStudent.setStudentId(Long.valueOf(m.getStudentId()));
			insuranceStudent.setBatchId(Long.valueOf(m.getBatchId()));
			insuranceStudent.setInsuranceTypeId(Long.valueOf(m.getInsuranceTypeId()));
			insuranceStudent.setDepositBank(m.getDepositBank());
			insuranceStudent.setBankCardNo(m.getBankCardNo());
			insuranceStudent.setPayStatus(m.getPayStatus());
			// Slash dates are normalised by swapping slashes for dashes, parsing as yyyy-MM-dd and
			// reformatting; the result is written back onto the template row before the parse
			// below.
			if (m.getPayTime().contains("/")) {
				m.setPayTime(DateUtil.format(DateUtil.parse(m.getPayTime().replaceAll("/", "-"), "yyyy-MM-dd"), "yyyy-MM-dd"));
			}

			// Pay time must end up in yyyy-MM-dd form for this parse.
			insuranceStudent.setPayTime(DateUtil.parse(m.getPayTime(), "yyyy-MM-dd"));
			insuranceStudent.setCreateTime(new Date());
			// Audit fields: the creator comes from the passed user and the tenant from the current
			// security context.
			insuranceStudent.setCreateUser(user.getUserId());
			insuranceStudent.setIsDeleted(0);
			insuranceStudent.setTenantId(SecureUtil.getTenantId());
			//0老数据
			insuranceStudent.setDataSources("0");
			return insuranceStudent;
		}).collect(Collectors.toList());
		//插入数据
		return  saveBatch(list);
	}

	/**
	 * Removes by primary key inside a transaction that rolls back on any exception.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return this.removeById(id);
	}

	/**
	 * Builds the newer export sheet from selectInsuranceStudentPageNew with a null page, so the
	 * rows follow the paged listing's query without paging.
	 */
	@Override
	public List<InsuranceStudentExportNewTemplate> exportNew(InsuranceStudentVO insuranceStudentVO) {
		//获取字典表信息
		Map<String,String> nationMap=DictCache.getKeyValueMap("nation");
		Map<String,String> trainingLevelMap=DictCache.getKeyValueMap("training_level");
		Map<String,String> yesNoMap=DictCache.getKeyValueMap("yes_no");
		//查询条件获取数据
		List<InsuranceStudentVO> list = baseMapper.selectInsuranceStudentPageNew(null, insuranceStudentVO);
		List<InsuranceStudentExportNewTemplate> templates=new ArrayList<>();
		if(list!=null&&!list.isEmpty()){
			for(InsuranceStudentVO vo:list){
				InsuranceStudentExportNewTemplate template=new InsuranceStudentExportNewTemplate();
				template.setStudentNo(vo.getStudentNo());
				template.setStudentName(vo.getStudentName());
				template.setIdCard(vo.getIdCard());
				template.setIdType(vo.getIdType());
				template.setRownum(vo.getRownum());
				// Origin shows the province name when there is one, otherwise the international
				// location.
				String originalRegisteredResidence = "";
				if (StrUtil.isNotBlank(vo.getProvinceName())) {
					originalRegisteredResidence = vo.getProvinceName();
				} else {
					originalRegisteredResidence = vo.getInternationalLocation();
				}
				template.setOriginalRegisteredResidence(originalRegisteredResidence);
				Date birthday = vo.getBirthday();
				//日期格式转换
				if (birthday != null) {
					// Dates use the compact yyyyMMdd form, for example 5 Sep 2023 becomes
					// "20230905".
					String birthdayStr = DateUtil.format(birthday, "yyyyMMdd");
					template.setBirthdayStr(birthdayStr);
				}

				template.setNationalityCustom(vo.getNationalityCustom());
				if (StrUtil.isNotBlank(vo.getNation())) {
					template.setNation(nationMap.get(vo.getNation()));
				}
				template.setSex(vo.getSex());

				String trainingLevel = vo.getTrainingLevel();
				// Training level is translated only when the dictionary has entries; otherwise the
				// column stays empty.
				if (StrUtil.isNotBlank(trainingLevel) && Func.isNotEmpty(trainingLevelMap)) {
					template.setTrainingLevel(trainingLevelMap.get(trainingLevel));
				}

				// The branch code is a system parameter, read on every row and the same for all
				// rows; a blank value exports as null.
				String schoolBranchCode = ParamCache.getValue("SCHOOL_BRANCH_CODE");
				if (StrUtil.isNotBlank(schoolBranchCode)) {
					template.setMainBranchCode(schoolBranchCode);
				}
				else {
					template.setMainBranchCode(null);
				}
				Date enrollDate = vo.getEnrollDate();
				//日期格式
				if (enrollDate != null) {
					String enrollDateStr = DateUtil.format(enrollDate, "yyyyMMdd");
					template.setEnrollDateStr(enrollDateStr);
				}
				template.setStudentState(vo.getStudentStatusCustom());
				template.setContactAddr(vo.getContactAddr());
				template.setContactZipCode(vo.getContactZipCode());
				template.setContactPhone(vo.getContactPhone());

				template.setInsuranceStatus(vo.getInsuranceStatus());
				template.setDeptName(vo.getDeptName());
				template.setMajorName(vo.getMajorName());
				//证件有效期可能以逗号或~分隔，统一输出为~
				if (StringUtils.isNotBlank(vo.getIdValidity()) && (vo.getIdValidity().contains(",") || vo.getIdValidity().contains("~"))) {
					String idValidity = vo.getIdValidity().replaceAll(",", "~");
					template.setIdValidity(idValidity);
				}
				if (vo.getCreateTime() != null) {
					// Apply time is the record's creation time as yyyy-MM-dd.
					template.setApplyTime(DateUtil.format(vo.getCreateTime(), "yyyy-MM-dd"));
				}
				template.setClassName(vo.getClassName());
				// Both yes/no flags are translated through the yes_no dictionary.
				if (StrUtil.isNotBlank(vo.getIsSocialSecurityCard())) {
					template.setIsSocialSecurityCard(yesNoMap.get(vo.getIsSocialSecurityCard()));
				}
				if (StrUtil.isNotBlank(vo.getIsApply())) {
					template.setIsApply(yesNoMap.get(vo.getIsApply()));
				}
				templates.add(template);
			}
		}
		return templates;
	}

	/**
	 * Checks the ID number against a pattern chosen by ID type; other types skip the check. Then
	 * saveOrUpdate inserts when the VO has no id and updates otherwise, and the id, filled in on
	 * insert, is returned.
	 */
	@Override
	public Long submitNew(InsuranceStudentVO vo) {
		String idType= vo.getIdType();
		String idCard= vo.getIdCard();
		//按证件类型校验证件号格式
		if("1".equals(idType)){
			// Type "1" requires 18 characters: 17 digits followed by a digit or X/x.
			String regex = "^\\d{17}[0-9Xx]$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(idCard);
			if(!matcher.matches()) {
				throw new ServiceException("证件号格式错误，请重写");
			}
		}else if("2".equals(idType)){
			// Type "2" requires three uppercase letters, a literal 0, then one or more letters,
			// digits or parentheses, for example "ABC0123(4)".
			String regex = "^[A-Z]{3}[0]{1}[A-Za-z0-9\\(\\)]+$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(idCard);
			if(!matcher.matches()) {
				throw new ServiceException("证件号格式错误，请重写");
			}
		}
		saveOrUpdate(vo);
		//返回保存信息的id
		return vo.getId();
	}
	/**
	 * Maps fixed Chinese education-outcome and enrolment-state labels to short codes, for example
	 * "大学本科结业" gives "1" and "休学" gives "02"; blank or unrecognised input returns an empty string.
	 */
	public String convertDate(String oldName){
		String newVal="";
		if(StrUtil.isNotBlank(oldName)){
			if("大学专科毕业".equals(oldName)||
				"大学专科结业".equals(oldName)||
				"大学专业肄业".equals(oldName)){
				newVal="2";
			}else if("大学本科毕业".equals(oldName)||
				"大学本科结业".equals(oldName)||
				"大学本科肄业".equals(oldName)) {
				newVal = "1";
			}else if("硕士研究生毕业".equals(oldName)||
				"硕士研究生结业".equals(oldName)||
				"硕士研究生肄业".equals(oldName)||
				"博士研究生毕业".equals(oldName)||
				"博士研究生结业".equals(oldName)||
				"博士研究生肄业".equals(oldName)) {
				newVal = "4";
			}else if("在校".equals(oldName)){
				newVal = "00";
			}else if("休学".equals(oldName)){
				newVal = "02";
			}else if("保留学籍（入伍）".equals(oldName)){
				newVal = "03";
			}else if("保留入学资格".equals(oldName)){
				newVal = "10";
			}
		}
		return newVal;
	}

	/**
	 * Builds the blank newer import sheet. Seven value lists, six dictionaries plus the insurance
	 * type table, are laid side by side, each column filled until its own list runs out.
	 */
	@Override
	public List<InsuranceStudentImportNewTemplate> exportTemplateNew() {
		//获取字典表信息
		List<String> insurancePayStatusList=DictBizCache.getValueList("insurance_pay_status");
		List<String> yearList=DictCache.getValueList("year");
		List<String> idTypeList=DictCache.getValueList("insurance_certificate_type");
		List<String> nationList=DictCache.getValueList("nation");
		List<String> insuranceStudentStatusList=DictBizCache.getValueList("insurance_student_status");
		List<String> nationalityCodeList=DictBizCache.getValueList("NATIONALITY_CODE");
		List<InsuranceType> typeList=insuranceTypeService.list();
		List<InsuranceStudentImportNewTemplate> list=new ArrayList<>();
		// Row count is the largest of the seven list sizes; for example, 10 years, 3 ID types and
		// 4 insurance types with smaller other lists give 10 rows, and all-empty lists give none.
		int maxSize = yearList.size() > idTypeList.size()?yearList.size():idTypeList.size();
		maxSize = maxSize > insurancePayStatusList.size()?maxSize:insurancePayStatusList.size();
		maxSize = maxSize > nationList.size()?maxSize:nationList.size();
		maxSize = maxSize > insuranceStudentStatusList.size()?maxSize:insuranceStudentStatusList.size();
		maxSize = maxSize > typeList.size()?maxSize:typeList.size();
		maxSize = maxSize > nationalityCodeList.size()?maxSize:nationalityCodeList.size();
		for(int i=0;i<maxSize; i++){
			InsuranceStudentImportNewTemplate template=new InsuranceStudentImportNewTemplate();
			// Row 0 shows the formats importExcelNew expects: yyyy-MM-dd dates, province/city
			// origin and a validity range separated by a tilde.
			if(i==0){
				//前两行填入示例值
				template.setPayTime("例：2023-09-05");
				template.setInsuranceStatus("不参加");
				template.setOrigiAddr("河南省/郑州市");
				template.setBirthday("2000-01-01");
				template.setEnrollDate("2021-01-01");
				template.setIdValidity("2024-11-08~2024-11-30");
			}
			// Row 1 shows the other participation label and an origin given without a city.
			if(i==1){
				template.setInsuranceStatus("参加");
				template.setOrigiAddr("台湾");
			}
			if(i<insurancePayStatusList.size()){
				template.setPayStatus(insurancePayStatusList.get(i));
			}
			if(i<yearList.size()){
				template.setInsuranceYear(yearList.get(i));
			}
			if(i<idTypeList.size()){
				template.setIdType(idTypeList.get(i));
			}
			if(i<nationList.size()){
				template.setNation(nationList.get(i));
			}
			if(i<insuranceStudentStatusList.size()){
				template.setStudentStatusCustom(insuranceStudentStatusList.get(i));
			}
			// Insurance names come from the type table rather than a dictionary.
			if(i<typeList.size()){
				template.setInsuranceName(typeList.get(i).getInsuranceName());
			}
			if(i<nationalityCodeList.size()){
				template.setNationalityCustom(nationalityCodeList.get(i));
			}
			list.add(template);
		}
		return list;
	}


	/**
	 * Reverses the newer export: value-to-key maps turn the labels a user picked back into stored
	 * codes, and a label not in its dictionary yields null.
	 */
	@Override
	public boolean importExcelNew(List<InsuranceStudentImportNewTemplate> successList, BladeUser user) {
		Map<String,String> idTypeMap=DictCache.getValueKeyMap("insurance_certificate_type");
		Map<String,String> payStatusMap=DictBizCache.getValueKeyMap("insurance_pay_status");
		Map<String,String> studentStatus=DictBizCache.getValueKeyMap("insurance_student_status");
		Map<String,String> nationMap=DictCache.getValueKeyMap("nation");
		Map<String,String> nationalityMap=DictBizCache.getValueKeyMap("NATIONALITY_CODE");
		List<InsuranceStudent> list=new ArrayList<>();
		// A null or empty input produces an empty batch.
		if(CollectionUtil.isNotEmpty(successList)){
			for(InsuranceStudentImportNewTemplate m:successList) {
				InsuranceStudent insuranceStudent = new InsuranceStudent();
				// Ids arrive as numeric objects and are converted with longValue.
				insuranceStudent.setStudentId(m.getStudentId().longValue());
				insuranceStudent.setBatchId(m.getBatchId().longValue());
				insuranceStudent.setInsuranceTypeId(m.getInsuranceTypeId().longValue());
				// "参加" is stored as "1" and "不参加" as "0"; any other text leaves participation
				// unset.
				if("参加".equals(m.getInsuranceStatus())){
					insuranceStudent.setInsuranceStatus("1");
				}else if("不参加".equals(m.getInsuranceStatus())){
					insuranceStudent.setInsuranceStatus("0");
				}
				if(StrUtil.isNotBlank(m.getIdType())){
					insuranceStudent.setIdType(idTypeMap.get(m.getIdType()));
				}
				insuranceStudent.setIdCard(m.getIdCard());
				insuranceStudent.setIdValidity(m.getIdValidity());
				insuranceStudent.setProvinceId(m.getProvinceId());
				insuranceStudent.setCityId(m.getCityId());
				insuranceStudent.setInternationalLocation(m.getInternationalLocation());
				if(StrUtil.isNotBlank(m.getBirthday())){
					// Slash dates are accepted, for example "2000/01/01" becomes "2000-01-01"
					// before parsing; blank dates stay null.
					insuranceStudent.setBirthday(DateUtil.parse(m.getBirthday().replace("/","-"),"yyyy-MM-dd"));
				}
				if(StrUtil.isNotBlank(m.getNation())){
					insuranceStudent.setNation(nationMap.get(m.getNation()));
				}
				if(StrUtil.isNotBlank(m.getNationalityCustom())){
					insuranceStudent.setNationalityCustom(nationalityMap.get(m.getNationalityCustom()));
				}
				insuranceStudent.setMainBranchCode(m.getMainBranchCode());
				if(StrUtil.isNotBlank(m.getEnrollDate())){
					insuranceStudent.setEnrollDate(DateUtil.parse(m.getEnrollDate().replace("/","-"),"yyyy-MM-dd"));
				}
				if(StrUtil.isNotBlank(m.getStudentStatusCustom())){
					insuranceStudent.setStudentStatusCustom(studentStatus.get(m.getStudentStatusCustom()));
				}
				insuranceStudent.setContactAddr(m.getContactAddr());
				insuranceStudent.setContactZipCode(m.getContactZipCode());
				insuranceStudent.setContactPhone(m.getContactPhone());
				//缴费状态为3时记为已缴互助保险，其余写入缴费状态
				if(StrUtil.isNotBlank(m.getPayStatus())){
					String payStatus = payStatusMap.get(m.getPayStatus());
					if("3".equals(payStatus)){
						insuranceStudent.setIsMutualAidPaid("1");
					}else{
						insuranceStudent.setPayStatus(payStatus);
					}
				}
				if(StrUtil.isNotBlank(m.getPayTime())){
					insuranceStudent.setPayTime(DateUtil.parse(m.getPayTime().replace("/","-"),"yyyy-MM-dd"));
				}
				insuranceStudent.setCreateTime(new Date());
				insuranceStudent.setCreateUser(user.getUserId());
				insuranceStudent.setIsDeleted(0);
				// Audit fields are set as in the older import, but the rows are tagged with data
				// source "1".
				insuranceStudent.setTenantId(SecureUtil.getTenantId());
				//0老数据  1新数据
				insuranceStudent.setDataSources("1");
				list.add(insuranceStudent);
			}
		}
		//批量插入数据
		return  saveBatch(list);
	}

	/**
	 * Turns a non-blank name into a LIKE pattern, for example "abc" becomes "%abc%"; blank names
	 * and the level are passed to the mapper unchanged.
	 */
	@Override
	public String getRegionCodeByName(String regionName, String regionLevel) {
		//非空时按名称模糊查询
		if(StrUtil.isNotBlank(regionName)){
			regionName="%"+regionName+"%";
		}
		return baseMapper.getRegionCodeByName(regionName, regionLevel);
	}

	/**
	 * Delegates straight to the mapper with the given conditions.
	 */
	@Override
	public List<InsuranceStudentVO> getInsuranceFiles(InsuranceStudentVO insuranceStudentVO) {
		return baseMapper.getInsuranceFiles(insuranceStudentVO);
	}
}
