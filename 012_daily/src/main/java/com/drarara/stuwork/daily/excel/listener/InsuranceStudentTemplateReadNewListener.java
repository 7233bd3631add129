/*
 * Validates one spreadsheet row of student insurance enrolment at a time, rewrites its display
 * labels into stored codes and ids, and passes the rows to the insurance student service for
 * saving. The dictionary label-to-key maps and the tenant's student-number-to-id map are loaded
 * once, when the listener is built. Every row is checked against that snapshot. Checks run in a
 * fixed order: required fields, ID type and number format, origin region, enrolment and payment
 * fields, then lookups for the student, insurance type, batch and any existing enrolment. A failed
 * check appends a message to the row and marks it failed, and the later checks still run.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * excel监听器
 *
 */
public class InsuranceStudentTemplateReadNewListener extends ExcelTemplateReadListenerV1<InsuranceStudentImportNewTemplate> {
	private IInsuranceStudentService insuranceStudentService;
	private IInsuranceTypeService insuranceTypeService;
	private IInsuranceBatchService insuranceBatchService;
	/**
	 * Each dictionary map goes from a display label to its dictionary key, and afterInit replaces
	 * these empty defaults.
	 */
	private Map<String, String> payStatusMap = new HashMap<>();
	private Map<String, String> idTypeMap = new HashMap<>();
	private Map<String, String> yearMap = new HashMap<>();
	/**
	 * Maps student number to student id within the current tenant; a number missing here fails the
	 * row.
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();

	public InsuranceStudentTemplateReadNewListener(BladeUser user,
												   IInsuranceStudentService insuranceStudentService,
												   IInsuranceBatchService insuranceBatchService,
												   IInsuranceTypeService insuranceTypeService) {
		super(user);
		this.insuranceStudentService = insuranceStudentService;
		this.insuranceTypeService = insuranceTypeService;
		this.insuranceBatchService = insuranceBatchService;
		// Runs after super(user), because it needs the inherited user's tenant id.
		this.afterInit();
	}

	public String getRedisKeyPrefix() {
		// The prefix includes the importing user's id, so each user's import gets its own key
		// space.
		return "stuwork:insurancestudent:" + user.getUserId();
	}

	public void afterInit() {
		this.idTypeMap= DictCache.getValueKeyMap("insurance_certificate_type");
		this.payStatusMap = DictCache.getValueKeyMap("pay_status");
		this.yearMap = DictCache.getValueKeyMap("year");
		this.allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());

	}

	public void importEnd(){

	}

	public boolean saveDataBase(List<InsuranceStudentImportNewTemplate> successList, BladeUser user) {
		// The rows here carry the dictionary keys, region codes and ids that verifyHandler wrote
		// into them.
		return insuranceStudentService.importExcelNew(successList,user);
	}

	@Override
	public boolean verifyHandler(InsuranceStudentImportNewTemplate entity) {
		// Starts true and is only ever set to false, so every check runs and a row collects all of
		// its messages instead of stopping at the first failure.
		boolean isSuccess = true;
		//判断当前行是否合法
		if (StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]不能为空;");
			isSuccess =false;
		}
		if (StrUtil.isBlank(entity.getStudentName())){
			setErrorMessage(entity,"[姓名]不能为空;");
			isSuccess =false;
		}
		if (StrUtil.isBlank(entity.getIdType())){
			setErrorMessage(entity,"[证件类型]不能为空;");
			isSuccess =false;
		}
		if (StrUtil.isBlank(entity.getIdCard())){
			setErrorMessage(entity,"[证件号]不能为空;");
			isSuccess =false;
		}
		if (StrUtil.isBlank(entity.getOrigiAddr())){
			setErrorMessage(entity,"[原户籍地]不能为空;");
			isSuccess =false;
		}
		// A blank ID type also fails this lookup, so a blank type gets two messages.
		if(!idTypeMap.containsKey(entity.getIdType())){
			setErrorMessage(entity,"[证件类型]格式错误;");
			isSuccess =false;
		}
		// 校验证件号
		if("身份证".equals(entity.getIdType())){
			// Requires eighteen characters: seventeen digits followed by a digit or X/x.
			String regex = "^\\d{17}[0-9Xx]$";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(StrUtil.nullToEmpty(entity.getIdCard()));
			if (!matcher.matches()) {
				setErrorMessage(entity,"[证件号]格式不正确;");
				isSuccess =false;
			}

			// 校验省份
			if (StrUtil.isBlank(entity.getOrigiAddr())){
				setErrorMessage(entity,"[原户籍地]不能为空;");
				isSuccess =false;
			}
		    // nullToEmpty keeps the split and the region lookups below from working on a null
		    // origin.
		    String origiAddr = StrUtil.nullToEmpty(entity.getOrigiAddr());
			String provinceName = origiAddr;
			String cityName = origiAddr;
			// The origin is expected as province/city. For example, "P/C" looks up province P and
			// city C. Text without a slash, or with nothing after it, is used whole for both
			// lookups.
			if(origiAddr.contains("/")){
				String[] addrArr = origiAddr.split("/");
				if (addrArr.length>=2){
					provinceName = addrArr[0];
					cityName = addrArr[1];
				}
			}
			String provinceId = insuranceStudentService.getRegionCodeByName(provinceName,"province");
			String cityId = insuranceStudentService.getRegionCodeByName(cityName,"city");
			// 校验城市，城市id不能为空而且要属于同一省份
			if(StrUtil.isEmpty(provinceId )|| StrUtil.isEmpty(cityId )){
				setErrorMessage(entity,"[原户籍地]格式错误;");
				isSuccess =false;
			}else if (provinceId.length() > 2 && cityId.length() > 2) {
				String provPrefix = provinceId.substring(0, 2);
				String cityPrefix = cityId.substring(0, 2);
				if (!provPrefix.equals(cityPrefix)) {
					setErrorMessage(entity,"[原户籍地]格式错误;");
					isSuccess =false;
				}else{
					entity.setProvinceId(provinceId);
					entity.setCityId(cityId);
				}
			}
		}else if("护照".equals(entity.getIdType())){
			// 校验证件号
			String regex = "^[A-Z]{3}[0]{1}[A-Za-z0-9\\(\\)]+$";
			// A passport number must start with three uppercase letters and a 0, followed by one
			// or more letters, digits or parentheses. The origin is kept as a free-text
			// international location instead of being resolved to region codes.
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(StrUtil.nullToEmpty(entity.getIdCard()));
			if (!matcher.matches()) {
				setErrorMessage(entity,"[证件号]格式错误;");
				isSuccess =false;
			}
			if (StrUtil.isBlank(entity.getOrigiAddr())){
				setErrorMessage(entity,"[原户籍地]不能为空;");
				isSuccess =false;
			}else {
				entity.setInternationalLocation(entity.getOrigiAddr());
			}
		}else {
			// 校验源户籍
			if (StrUtil.isBlank(entity.getOrigiAddr())){
				setErrorMessage(entity,"[原户籍地]不能为空;");
				isSuccess =false;
			}else {
				// For any ID type other than ID card and passport, including an unknown one
				// reported above, the number format is not checked and the origin is kept as free
				// text.
				entity.setInternationalLocation(entity.getOrigiAddr());
			}
		}
		//证件类型转换为字典键值
		entity.setIdType(idTypeMap.get(entity.getIdType()));
		//判断是否参保
		if (StrUtil.isBlank(entity.getInsuranceStatus())){
			setErrorMessage(entity,"[参保意愿]不能为空;");
			isSuccess =false;
		}
		//校验联系地址
		if (StrUtil.isBlank(entity.getContactAddr())){
			setErrorMessage(entity,"[联系地址]不能为空;");
			isSuccess =false;
		}
		//校验联系邮编
		if (StrUtil.isBlank(entity.getContactZipCode())){
			setErrorMessage(entity,"[联系邮编]不能为空;");
			isSuccess =false;
		}
		//校验联系电话
		if (StrUtil.isBlank(entity.getContactPhone())){
			setErrorMessage(entity,"[联系电话]不能为空;");
			isSuccess =false;
		}
		//校验参保意愿格式
		List<String> insuranceStatusList = new ArrayList<>();
		insuranceStatusList.add("参加");
		insuranceStatusList.add("不参加");
		// Only the exact labels for joining and not joining are accepted, and they become "1" and
		// "0". A blank status fails both this check and the blank check above.
		if(!insuranceStatusList.contains(entity.getInsuranceStatus())){
			setErrorMessage(entity,"[参保意愿]格式错误;");
			isSuccess =false;
		}else{
			if("参加".equals(entity.getInsuranceStatus())){
				entity.setInsuranceStatus("1");
			}else if("不参加".equals(entity.getInsuranceStatus())){
				entity.setInsuranceStatus("0");
			}
		}
		//校验缴费状态
		if (StrUtil.isBlank(entity.getPayStatus())){
			setErrorMessage(entity,"[缴费状态]不能为空;");
			isSuccess =false;
		}
		//已缴费时缴费时间必填
		if ("已缴费".equals(entity.getPayStatus()) && StrUtil.isBlank(entity.getPayTime())){
			setErrorMessage(entity,"[缴费时间]不能为空;");
			isSuccess =false;
		}
		// payStatus still holds the display label up to this point, which the paid-time rule above
		// depends on. From here on it holds the dictionary key.
		if(!payStatusMap.containsKey(entity.getPayStatus())){
			setErrorMessage(entity,"[缴费状态]格式错误;");
			isSuccess =false;
		}else{
			entity.setPayStatus(payStatusMap.get(entity.getPayStatus()));
		}
		// The year is converted to its key before the lookups below, so the enrolment and batch
		// queries match on the stored key rather than the label.
		if(!yearMap.containsKey(entity.getInsuranceYear())){
			setErrorMessage(entity,"[参保年度]格式错误;");
			isSuccess =false;
		}else{
			entity.setInsuranceYear(yearMap.get(entity.getInsuranceYear()));
		}



		// An unknown student number skips all of the database lookups for the row.
		if(allStudentNoAndId.get(entity.getStudentNo()) != null){
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			InsuranceStudentVO insuranceStudent = new InsuranceStudentVO();
			insuranceStudent.setStudentId(studentId);
			insuranceStudent.setInsuranceName(entity.getInsuranceName());
			insuranceStudent.setInsuranceYear(entity.getInsuranceYear());
			insuranceStudent.setIsDeleted(0);
			InsuranceType insuranceType = new InsuranceType();
			insuranceType.setInsuranceName(entity.getInsuranceName());
			InsuranceBatch insuranceBatch = new InsuranceBatch();
			insuranceBatch.setInsuranceYear(entity.getInsuranceYear());
			insuranceBatch.setIsDeleted(0);
			List<InsuranceStudentVO> insuranceStudentVOList = insuranceStudentService.selectInsuranceStudentList(insuranceStudent);
			// The insurance type is found by name alone. If it is found, its id also narrows the
			// batch query; otherwise the batch is looked up by year only. Each query is built from
			// the non-null fields of its probe entity.
			InsuranceType one = insuranceTypeService.getOne(Condition.getQueryWrapper(insuranceType));
			if(one != null){
				entity.setInsuranceTypeId(String.valueOf(one.getId()));
				insuranceBatch.setInsuranceTypeId(one.getId());
			}else {
				setErrorMessage(entity,"[险种]信息不存在，请检查险种及年度信息!");
				isSuccess =false;
			}
			InsuranceBatch one1 = insuranceBatchService.getOne(Condition.getQueryWrapper(insuranceBatch));
			if(one1 != null){
				entity.setBatchId(String.valueOf(one1.getId()));
			}else {
				setErrorMessage(entity,"[批次]信息不存在，请检查批次信息!");
				isSuccess =false;
			}
			// Any non-deleted enrolment returned for this student, insurance name and year rejects
			// the row. The student id is set only when the list is empty.
			if(insuranceStudentVOList.size() != 0){
				setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"已存在学生参保信息，请检查!");
				isSuccess =false;
			}else {
				entity.setStudentId(String.valueOf(studentId));
			}
		}else {
			setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"不存在该学生信息,请检查该学生信息!");
			isSuccess =false;
		}
		return isSuccess;

	}
}
