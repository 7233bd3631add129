/*
 * Validates rows of a medical-insurance application spreadsheet and passes the accepted rows to
 * importExcel. The constructor stores both services and calls afterInit. afterInit loads the
 * yes/no and school-year dictionary maps, the tenant's student numbers to ids, and the student-id
 * and school-year pairs that already have an application. It also loads payment records grouped by
 * batch name and school year. verifyHandler rewrites the school year, attaches student id, batch
 * id and payment, and for passing rows rewrites the three flags to dictionary values.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.MedicalInsurance;
import com.drarara.stuwork.daily.entity.MedicalInsurancePay;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceImportTemplate;
import com.drarara.stuwork.daily.service.IMedicalInsurancePayService;
import com.drarara.stuwork.daily.service.IMedicalInsuranceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictCache;

/**
 * 模块 excel 导入监听 用户导入时，Excel数据加载完后执行的操作
 */
public class MedicalInsuranceTemplateReadListener extends ExcelTemplateReadListenerV1<MedicalInsuranceImportTemplate> {


	private IMedicalInsuranceService medicalInsuranceService;

	private IMedicalInsurancePayService payService;

	private Map<String,String> yesNoMap = new HashMap<String,String>();

	private Map<String,String> schoolYearMap = new HashMap<String,String>();

	private Map<String,Long> allStudentNoAndId = new HashMap<String,Long>();

	private List<String> studentIdAndSchoolYear = new ArrayList<String>();

	private Map<String,List<MedicalInsurancePay>> payMap = new HashMap<String,List<MedicalInsurancePay>>();

	public MedicalInsuranceTemplateReadListener(BladeUser user, IMedicalInsuranceService medicalInsuranceService,IMedicalInsurancePayService payService){
		super(user);
		this.medicalInsuranceService = medicalInsuranceService;
		this.payService = payService;
		afterInit();
	}

	/**
	 * 获取redis key的前缀
	 * @return
	 */
	@Override
	public String getRedisKeyPrefix() {
		// For user 42 this is stuwork:medicalinsurance:42.
		return "stuwork:medicalinsurance:" + user.getUserId();
	}

	/**
	 * 初始化操作
	 */
	@Override
	public void afterInit() {
		yesNoMap = DictCache.getValueKeyMap("yes_no");
		schoolYearMap = DictCache.getValueKeyMap("school_year");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		List<MedicalInsurance> list = medicalInsuranceService.list();
		if(list != null && !list.isEmpty()){
			// Each existing application becomes a string such as 1001_2023 (student id,
			// underscore, school year), so verifyHandler can test for a repeat with contains.
			studentIdAndSchoolYear = list.stream().map(m -> m.getStudentId() + "_" + m.getSchoolYear()).collect(Collectors.toList());
		}

		List<MedicalInsurancePay> payList = payService.list();
		if(CollectionUtil.isNotEmpty(payList)){
			// Several pay records can share a batch name and year; verifyHandler uses only the
			// first record in each group.
			payMap = payList.stream().collect(Collectors.groupingBy(obj -> obj.getBatchName()+"_"+obj.getSchoolYear()));
		}
	}
	/**
	 * 处理完毕后回调的方法
	 */
	@Override
	public void importEnd() {

	}

	/**
	 * excel 校验完后的保存数据库的操作
	 * @param successList
	 * @return
	 */
	@Override
	public boolean saveDataBase(List<MedicalInsuranceImportTemplate> successList, BladeUser user) {
		return medicalInsuranceService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(MedicalInsuranceImportTemplate entity) {
		// 做一些校验的操作并返回，抛出excel表格错误信息.eg...
		boolean isSuccess = true;
		// Every check runs even after an earlier failure, so each row reports all of its problems
		// at once.
		if(StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getBatchName())){
			setErrorMessage(entity, "[批次]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getSchoolYear())){
			setErrorMessage(entity, "[自然年度]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getIsBasicAllowance())){
			setErrorMessage(entity, "[低保标志]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getIsDeformity())){
			setErrorMessage(entity, "[重残标志]不能为空;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getIsLoseFarm())){
			setErrorMessage(entity, "[失地农村标志]不能为空;");
			isSuccess = false;
		}
		//校验excel数据是否按照固定的格式填写
		if(!schoolYearMap.containsKey(entity.getSchoolYear())){
			setErrorMessage(entity, "[申请学年]格式错误;");
			isSuccess = false;
		}else{
			// The school year is converted before the duplicate and batch lookups below because
			// both keys use the converted value, matching what afterInit built from stored
			// records.
			entity.setSchoolYear(schoolYearMap.get(entity.getSchoolYear()));
		}

		if(allStudentNoAndId.get(entity.getStudentNo()) != null){
			Long studentId  = allStudentNoAndId.get(entity.getStudentNo());
			// An existing application for the same student and school year fails the row; the
			// student id is set only when there is none.
			if(studentIdAndSchoolYear.contains(studentId+"_" +entity.getSchoolYear())){
				setErrorMessage(entity, "[学号]"+entity.getStudentNo() +"已存在申请记录,不可重复申请!");
				isSuccess = false;
			}else {
				entity.setStudentId(studentId);
			}
		}else {
			setErrorMessage(entity, "[学号]"+entity.getStudentNo() +"该租户下不存在该学生信息,请检查该学生信息!");
			isSuccess = false;
		}

		if(!payMap.containsKey(entity.getBatchName()+"_"+entity.getSchoolYear())){
			setErrorMessage(entity, "[批次]"+entity.getBatchName() +"[申请年度]"+entity.getSchoolYear() +"不存在,请检查批次信息!");
			isSuccess = false;
		}else {
			// Batch id and payment come from the first pay record in the group; for example, a row
			// with batch A and year 2023 reads key A_2023.
			entity.setBatchId(payMap.get(entity.getBatchName()+"_"+entity.getSchoolYear()).get(0).getId());
			entity.setPayMent(payMap.get(entity.getBatchName()+"_"+entity.getSchoolYear()).get(0).getPayment());
		}

		//校验通过后将是否标志转换为字典键值
		if(isSuccess){
			// The flags are converted only when every check passed, so failed rows keep the text
			// as entered.
			entity.setIsDeformity(yesNoMap.get(entity.getIsDeformity()));
			entity.setIsBasicAllowance(yesNoMap.get(entity.getIsBasicAllowance()));
			entity.setIsLoseFarm(yesNoMap.get(entity.getIsLoseFarm()));
		}
		return isSuccess;
	}
}
