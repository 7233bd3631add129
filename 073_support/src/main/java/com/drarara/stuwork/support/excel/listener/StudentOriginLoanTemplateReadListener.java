/*
 * Validates each row of the student-origin loan import sheet and passes the rows that pass to the
 * loan service's origin-loan import. Lookup maps for school years and students are filled once in
 * the constructor. verifyHandler checks required fields, lengths and formats, then sets the
 * student id. It then runs three database checks in order, each only if everything before it
 * passed: the contract must not belong to another student, the student must have no campus loan
 * grant that year, and no other type-1 contract that year.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/**
 * 生源地贷款导入导入监听
 */
public class StudentOriginLoanTemplateReadListener extends ExcelTemplateReadListenerV1<StudentOriginLoanTemplate>  {

	private static final Logger log = LoggerFactory.getLogger(StudentOriginLoanTemplateReadListener.class);
	private IStudentLoanService studentLoanService;
	private IStudentLoanMakeService studentLoanMakeService;
	private IStudentClient studentClient;
	/**
	 * Cached school year value to its key; the sheet's sign year is looked up here, and its key is
	 * what the database queries use.
	 */
	private Map<String, String>  schoolYearMap = new HashMap<>();
	private Map<String, StudentCache> stuMap = new HashMap<>();

	public StudentOriginLoanTemplateReadListener(BladeUser user, IStudentLoanService studentLoanService, IStudentLoanMakeService studentLoanMakeService,IStudentClient studentClient) {
		super(user);
		this.studentLoanService = studentLoanService;
		this.studentLoanMakeService = studentLoanMakeService;
		this.studentClient=studentClient;

		// Runs after the field initializers, so the maps it assigns are not replaced by the empty
		// defaults.
		afterInit();
	}
	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:support:loan:studentOriginLoan:"+user.getUserId();
	}
	@Override
	public void afterInit() {
		/**
		 * 学年
		 */
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (yearMap != null && !yearMap.isEmpty()) {
			yearMap.forEach((k, v) -> schoolYearMap.put(v, k));
		}

		/**
		 * 获取学生相关信息
		 */
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		// With an empty cache, stuMap stays empty and every row fails the student number check.
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
	}
	@Override
	public void importEnd() {

	}
	@Override
	public boolean saveDataBase(List<StudentOriginLoanTemplate> successList,BladeUser user) {
		return studentLoanService.studentOriginLoanImportExcel(successList,user);
	}

	/**
	 * 数据校验
	 */
	@Override
	public boolean verifyHandler(StudentOriginLoanTemplate entity) {
		boolean isSuccess = true;

		// 学年
		if(StrUtil.hasBlank(entity.getSignYear())){
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		}else if (!schoolYearMap.containsKey(entity.getSignYear())) {
			setErrorMessage(entity, "[学年]验证不通过;");
			isSuccess = false;
		}
		// 学号
		if(StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		}else if(!stuMap.containsKey(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]:验证不通过;");
			isSuccess = false;
		}
		// 姓名
		if(StrUtil.isBlank(entity.getStudentName())){
			setErrorMessage(entity, "[学生姓名]不能为空");
			isSuccess = false;
		}
		// Runs only when year, number and name all passed, so stuMap.get cannot return null here;
		// a failed year check therefore also hides a name mismatch.
		if (isSuccess) {
			String studentName=stuMap.get(entity.getStudentNo()).getStudentName();
			if(!entity.getStudentName().equals(studentName)){
				setErrorMessage(entity, "[学生姓名]:与学号不匹配;");
				isSuccess = false;
			}
		}


		//省资助中心
		if(StrUtil.hasBlank(entity.getProvinceFundingCenter())){
			setErrorMessage(entity, "[省资助中心]不能为空;");
			isSuccess = false;
		}
		else if(entity.getProvinceFundingCenter().length()>30){
			setErrorMessage(entity, "[省资助中心]长度不能大于30;");
			isSuccess = false;
		}

		//县资助中心
		if(StrUtil.hasBlank(entity.getCountyFundingCenter())){
			setErrorMessage(entity, "[县资助中心]不能为空;");
			isSuccess = false;
		}
		else if(entity.getCountyFundingCenter().length()>30){
			setErrorMessage(entity, "[县资助中心]长度不能大于30;");
			isSuccess = false;
		}

		// 合同编号
		if(StrUtil.hasBlank(entity.getContractNumber())){
			setErrorMessage(entity, "[合同编号]不能为空;");
			isSuccess = false;
		}else if(entity.getContractNumber().length()>20){
			setErrorMessage(entity, "[合同编号]长度不能大于20;");
			isSuccess = false;
		}
		// 合同金额
		if(StrUtil.hasBlank(entity.getContractAmount())){
			setErrorMessage(entity, "[合同金额]不能为空;");
			isSuccess = false;
		}else {
			// 验证格式：可以是xx.xx也可以是xx
			Pattern pattern = Pattern.compile(
				"^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$"
			);
			if(!pattern.matcher(entity.getContractAmount()).matches()){
				setErrorMessage(entity, "[合同金额]格式不正确;");
				isSuccess = false;
			}
		}
		//计划进入还款期时间
		if(StrUtil.hasBlank(entity.getPlanRepaymentDay())){
			setErrorMessage(entity, "[计划进入还款期时间]不能为空;");
			isSuccess = false;
		}else{
			// 验证格式：正确的格式: 2024/02/01	直接使用模版的格式请注意格式不要变	1、0结尾的日期、月份不能缺失；		2、月份最大也只有12。
			Pattern pattern = Pattern.compile(
				"^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$"
			);
			if(!pattern.matcher(entity.getPlanRepaymentDay()).matches()){
				setErrorMessage(entity, "[计划进入还款期时间]格式不正确;");
				isSuccess = false;
			}
		}

		//转化studentId
		if(isSuccess){
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
		}

		//一个合同编号只能属于一个学生
		if(isSuccess){
			long count = studentLoanService.count(Wrappers.<StudentLoan>lambdaQuery()
				.eq(StudentLoan::getContractNumber, entity.getContractNumber())
				.eq(StudentLoan::getLoanType, 1)
				.ne(StudentLoan::getStudentId, entity.getStudentId())
			);
			if(count>0){
				setErrorMessage(entity, "[无效数据]同一条贷款记录不能属于不同学生;");
				isSuccess = false;
			}
		}

		//校园地贷款相互校验
		//1、同一个学年同个生源只能给生源地或者校园地贷款其中一个
		if(isSuccess){
			long count = studentLoanMakeService.count(Wrappers.<StudentLoanMake>lambdaQuery()
							.eq(StudentLoanMake::getStudentId, entity.getStudentId())
							.eq(StudentLoanMake::getSchoolYear, schoolYearMap.get(entity.getSignYear()))
			);
			if(count>0){
				setErrorMessage(entity, "[无效数据]本学年该生已有校园地贷款的放贷记录了;");
				isSuccess = false;
			}
		}

		//2、同一学年同一学生只能有一个合同编号的生源地贷款记录
		if(isSuccess){
			long count = studentLoanService.count(Wrappers.<StudentLoan>lambdaQuery()
				.eq(StudentLoan::getStudentId, entity.getStudentId())
				.eq(StudentLoan::getSignYear, schoolYearMap.get(entity.getSignYear()))
				.eq(StudentLoan::getLoanType, 1)
				.ne(StudentLoan::getContractNumber, entity.getContractNumber())
			);
			if(count>0){
				setErrorMessage(entity, "[无效数据]本学年该生已有生源地贷款记录了;");
				isSuccess = false;
			}
		}
		return isSuccess;
	}

}
