/*
 * Validates the rows of a student-origin loan spreadsheet import and hands the rows that pass to
 * the loan service for saving. The constructor loads a school-year lookup and a map from student
 * number to student once, from the base cache. verifyHandler checks each row against these lookups
 * field by field. Only rows that are still valid are then checked against existing loan and
 * loan-disbursement records in the database. getRedisKeyPrefix scopes the parent listener's Redis
 * keys to the importing user.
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

public class StudentOriginLoanTemplateReadListener extends ExcelTemplateReadListenerV1<StudentOriginLoanTemplate> {
	private static final Logger log = LoggerFactory.getLogger(StudentOriginLoanTemplateReadListener.class);

	private IStudentLoanService studentLoanService;

    private IStudentLoanMakeService studentLoanMakeService;

	private IStudentClient studentClient;

	//学年
	private Map<String, String> schoolYearMap = new HashMap<String, String>();

	/**
	 * Maps a student number to its cached student. If the cache returns an empty map this stays
	 * empty, and every row then fails the student-number check.
	 */
	private Map<String,StudentCache> stuMap = new HashMap();

	public StudentOriginLoanTemplateReadListener(BladeUser user, IStudentLoanService studentLoanService, IStudentLoanMakeService studentLoanMakeService, IStudentClient studentClient) {
		super(user);
		this.studentLoanService = studentLoanService;
		this.studentLoanMakeService = studentLoanMakeService;
		this.studentClient = studentClient;

		// This call must come last, after super(user) has set user, because afterInit reads the
		// tenant id from it.
		afterInit();

	}

	@Override
	public String getRedisKeyPrefix() {
		// Appending the user id keeps concurrent imports by different users from sharing keys.
		return "stuwork:support:loan:studentOriginLoan:"+user.getUserId();
	}

	@Override
	public void afterInit(){
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (yearMap != null && !yearMap.isEmpty()) {
			yearMap.forEach((k, v) -> {
				String s = schoolYearMap.put(v, k);
			});
		}

		Map<String,StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if(studentMap.isEmpty()){
			log.info("未获取到学生信息");
		}else{
			this.stuMap = studentMap;
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<StudentOriginLoanTemplate> successList, BladeUser user) {
		// The parent passes the rows that passed verifyHandler, and this result is returned to it
		// unchanged.
		return this.studentLoanService.studentOriginLoanImportExcel(successList,user);
	}

	/**
	 * 校验数据方法
	 * 子类自行实现各种校验逻辑校验
	 * @param entity
	 * @return
	 */
	@Override
	public boolean verifyHandler(StudentOriginLoanTemplate entity) {
		// A failed check does not stop the later field checks, so one row can receive an error
		// message from every field that fails.
		boolean isSuccess = true;
		//验证学年
		if (StrUtil.hasBlank(entity.getSignYear())) {
			this.setErrorMessage(entity,"[学年]不能为空;");
			isSuccess = false;
		}else{
			if(!schoolYearMap.containsKey( entity.getSignYear())){
				this.setErrorMessage(entity,"[学年]验证不通过;");
				isSuccess = false;
			}
		}
		if(StrUtil.isBlank(entity.getStudentNo())){
			this.setErrorMessage(entity,"[学号]不能为空");
			isSuccess = false;
		}else if(!stuMap.containsKey(entity.getStudentNo())){
			this.setErrorMessage(entity,"[学号]:验证不通过;");
			isSuccess = false;
		}
		if(StrUtil.isBlank(entity.getStudentName())){
			this.setErrorMessage(entity,"[学生姓名]不能为空");
			isSuccess = false;
		}
		// This can only be true if the student number was found in stuMap and the name is
		// non-blank, so the lookup below cannot return null.
		if(isSuccess){
			if(!entity.getStudentName().equals(stuMap.get(entity.getStudentNo()).getStudentName())){
				this.setErrorMessage(entity,"[学生姓名]:与学号不匹配;");
				isSuccess = false;
			}
		}
		if(StrUtil.hasBlank(entity.getProvinceFundingCenter())){
			this.setErrorMessage(entity,"[省资助中心]不能为空;");
			isSuccess = false;
		}else{
			if (entity.getProvinceFundingCenter().length() > 30) {
				this.setErrorMessage(entity,"[省资助中心]长度不能大于30;");
				isSuccess = false;
			}
		}
		if(StrUtil.hasBlank(entity.getCountyFundingCenter())){
			this.setErrorMessage(entity,"[县资助中心]不能为空;");
			isSuccess = false;
		}else{
			if (entity.getCountyFundingCenter().length() > 30) {
				this.setErrorMessage(entity,"[县资助中心]长度不能大于30;");
				isSuccess = false;
			}
		}
		if(StrUtil.isNotBlank(entity.getContractNumber())){
			if (entity.getContractNumber().length() > 50) {
				this.setErrorMessage(entity,"[合同编号]长度不能大于50;");
				isSuccess = false;
			}
		}
		if (StrUtil.hasBlank(entity.getContractAmount())) {
			this.setErrorMessage(entity,"[合同金额]不能为空;");
			isSuccess = false;
		}else{
			// Accepts a whole number from 1 to 999999 with no leading zero, or up to six digits
			// with one or two decimals. For example, "1500" and "0.50" pass, while "0", "01500",
			// "1234567" and "5." fail.
			Pattern pattern = Pattern.compile("^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$");
			if(!pattern.matcher(entity.getContractAmount()).matches()){
				this.setErrorMessage(entity,"[合同金额]格式不正确;");
				isSuccess = false;
			}
		}
		if (StrUtil.hasBlank(entity.getPlanRepaymentDay())) {
			this.setErrorMessage(entity,"[计划进入还款期时间]不能为空;");
			isSuccess = false;
		}else{
			// Requires year/month/day separated by slashes, with month and day optionally
			// zero-padded. The day is limited by the month, and February 29 is allowed only in
			// leap years; dashes fail.
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if(!pattern.matcher(entity.getPlanRepaymentDay()).matches()){
				this.setErrorMessage(entity,"[计划进入还款期时间]格式不正确;");
				isSuccess = false;
			}
		}
		// The student id must be set here because the three database checks below filter on it.
		if(isSuccess){
			//将学生相关id注入模板类中
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
		}

		//生源地信用助学贷款 同一条贷款记录不能属于不同学生
		if(isSuccess && StrUtil.isNotBlank(entity.getContractNumber())){
			// Counts loan-type-1 records with the same contract number that belong to any other
			// student. This check is skipped when the row has no contract number.
			long count = studentLoanService.count(Wrappers.<StudentLoan>lambdaQuery()
					.eq(StudentLoan::getContractNumber,entity.getContractNumber())
                    .eq(StudentLoan::getLoanType,1)
					.ne(StudentLoan::getStudentId,entity.getStudentId()));
			if(count > 0){
				this.setErrorMessage(entity,"[无效数据]同一条贷款记录不能属于不同学生;");
				isSuccess = false;
			}
		}
		//本学年已有放贷记录则不能导入
		if(isSuccess){
			// Any disbursement record for this student in the row's school year rejects the row,
			// whatever its contract number. The year is translated through schoolYearMap first.
			long count = studentLoanMakeService.count(Wrappers.<StudentLoanMake>lambdaQuery()
					.eq(StudentLoanMake::getStudentId,entity.getStudentId())
					.eq(StudentLoanMake::getSchoolYear,schoolYearMap.get(entity.getSignYear())));
			if(count > 0){
				this.setErrorMessage(entity,"[无效数据]本学年该生已有校园地贷款的放贷记录了;");
				isSuccess = false;
			}
		}
		//本学年已有其他合同编号的生源地贷款记录则不能导入
		if(isSuccess && StrUtil.isNotBlank(entity.getContractNumber())){
            // Rejects the row only if the student already has a loan-type-1 record this year under
            // a different contract number. A record with the same number does not count, so
            // importing the same contract again passes this check.
            long count = studentLoanService.count(Wrappers.<StudentLoan>lambdaQuery()
                    .eq(StudentLoan::getStudentId,entity.getStudentId())
					.eq(StudentLoan::getSignYear,schoolYearMap.get(entity.getSignYear()))
					.eq(StudentLoan::getLoanType,1)
					.ne(StudentLoan::getContractNumber,entity.getContractNumber()));
			if(count > 0){
				this.setErrorMessage(entity,"[无效数据]本学年该生已有生源地贷款记录了;");
				isSuccess = false;
			}
		}
		return isSuccess;
	}
}
