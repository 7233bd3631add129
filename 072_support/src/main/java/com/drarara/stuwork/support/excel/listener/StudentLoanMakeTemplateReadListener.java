/*
 * Checks each row of an Excel import of campus loan disbursements against cached students, cached
 * school years and saved loan records, then passes the rows that pass to the disbursement service
 * for saving. The constructor loads both caches through afterInit, so lookups are ready before any
 * row is checked. verifyHandler runs once per row. It records error messages on the row and, on
 * success, fills in the student id and the matched loan id that saveDataBase later hands to
 * importExcel.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.entity.StudentLoanMake;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

/**
 * 校园地助学贷款放款 Excel 监听器
 *
 */
public class StudentLoanMakeTemplateReadListener extends ExcelTemplateReadListenerV1<StudentLoanMakeTemplate> {

	private static final Logger log = LoggerFactory.getLogger(StudentLoanMakeTemplateReadListener.class);

	private IStudentLoanMakeService studentLoanMakeService;

	private IStudentLoanService studentLoanService;

	/**
	 * Keyed by student number; it stays empty when the cache returns nothing, and then every
	 * student number fails verification.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	/**
	 * The cache map inverted, with its values as keys and its keys as values, so the year text in
	 * a row is looked up to the key stored on loan records; if two keys share a value, the last
	 * one put wins.
	 */
	private Map<String, String> schoolYearMap = new HashMap<>();

	public StudentLoanMakeTemplateReadListener(BladeUser user, IStudentLoanMakeService studentLoanMakeService, IStudentLoanService studentLoanService) {
		super(user);
		this.studentLoanMakeService = studentLoanMakeService;
		this.studentLoanService = studentLoanService;
		// Runs inside the constructor so both maps are filled before the first row reaches
		// verifyHandler.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:support:loan:studentLoanMake:" + user.getUserId();
	}

	/**
	 * 导入前的一些初始化操作
	 */
	@Override
	public void afterInit(){
		// Students come from the constructor user's tenant, while school years below use the
		// tenant from SecureUtil's current context.
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		}else{
			this.stuMap = studentMap;
		}
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (yearMap != null && !yearMap.isEmpty()) {
			yearMap.forEach((k,v)->{
				String s = this.schoolYearMap.put(v, k);
			});
		}
	}

	/**
	 * 读取结束后可以做一些清理工作
	 */
	@Override
	public void importEnd(){

	}

	@Override
	public boolean saveDataBase(List<StudentLoanMakeTemplate> successList, BladeUser user) {
		return studentLoanMakeService.importExcel(successList, user);
	}

	/**
	 * 实体的验证方法
	 *
	 * @param entity 实体 Excel 类
	 * @return 验证成功 true 验证失败 false
	 */
	@Override
	public boolean verifyHandler(StudentLoanMakeTemplate entity) {
		// Checks do not stop at the first failure, so one row can collect several error messages.
		boolean isSuccess = true;

		if(StrUtil.hasBlank(entity.getSchoolYear())){
			setErrorMessage(entity,"[放款学年]不能为空;");
			isSuccess = false;
		}else if (!this.schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity,"[放款学年]验证不通过;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]不能为空");
			isSuccess = false;
		}else if (!this.stuMap.containsKey(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]:验证不通过;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(entity.getStudentName())){
			setErrorMessage(entity,"[学生姓名]不能为空");
			isSuccess = false;
		}

		// The isSuccess guard means the student number passed the stuMap check, so the get here
		// cannot return null.
		if(isSuccess && !entity.getStudentName().equals(this.stuMap.get(entity.getStudentNo()).getStudentName())){
			setErrorMessage(entity,"[学生姓名]:与学号不匹配;");
			isSuccess = false;
		}

		if(StrUtil.hasBlank(entity.getContractNumber())){
			setErrorMessage(entity,"[合同编号]不能为空;");
			isSuccess = false;
		}

		if(StrUtil.hasBlank(entity.getMakeLoanAmount())){
			setErrorMessage(entity,"[放款金额]不能为空;");
			isSuccess = false;
		}else{
			// Accepts whole numbers 1 to 999999 with no leading zero, or up to six integer digits
			// with one or two decimals: "0.5" and "999999.99" pass, while "0", "1234567" and
			// "12.345" fail.
			Pattern pattern = Pattern.compile("^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$");
			if(!pattern.matcher(entity.getMakeLoanAmount()).matches()){
				setErrorMessage(entity,"[放款金额]格式不正确;");
				isSuccess = false;
			}
		}



		if(isSuccess){
			entity.setStudentId(this.stuMap.get(entity.getStudentNo()).getId());
		}
		if(isSuccess){
			// Rejects the row if the student already has a loan of type 1 signed in the same
			// school year, using the mapped year key.
			List<StudentLoan> studentLoanList = studentLoanService.list(Wrappers.<StudentLoan>lambdaQuery().eq(StudentLoan::getStudentId, entity.getStudentId()).eq(StudentLoan::getSignYear, this.schoolYearMap.get(entity.getSchoolYear())).eq(StudentLoan::getLoanType,1));
			if(studentLoanList != null && !studentLoanList.isEmpty()){
				setErrorMessage(entity,"[无效数据]本学年该生已有生源地贷款记录了;");
				isSuccess = false;
			}
		}


		if(isSuccess){
			// Rejects a second disbursement for the same student, year and contract number under
			// type "2".
			List<StudentLoanMake> studentLoanMakeList = studentLoanMakeService.getStudentLoanMakeListByContractNumber(entity.getStudentId(),this.schoolYearMap.get(entity.getSchoolYear()),entity.getContractNumber(),"2");
			if(studentLoanMakeList != null && !studentLoanMakeList.isEmpty()){
				setErrorMessage(entity,"[无效数据]本学年该生已有对应合同号的校园地贷款的放贷记录了;");
				isSuccess = false;
			}
		}


		if(isSuccess){
			// Links the row to the student's type-2 loan with the same contract number; when
			// several match, the first one is used.
			List<StudentLoan> studentLoanList = studentLoanService.list(Wrappers.<StudentLoan>lambdaQuery().eq(StudentLoan::getStudentId, entity.getStudentId()).eq(StudentLoan::getContractNumber, entity.getContractNumber()).eq(StudentLoan::getLoanType,2));
			if(studentLoanList != null && !studentLoanList.isEmpty()){
				StudentLoan studentLoan = studentLoanList.get(0);
				entity.setLoanId(studentLoan.getId());

				List<StudentLoanMake> studentLoanMakeList = studentLoanMakeService.list(Wrappers.<StudentLoanMake>lambdaQuery().eq(StudentLoanMake::getLoanId, studentLoan.getId()));
				BigDecimal result = BigDecimal.ZERO;
				if(studentLoanMakeList != null && !studentLoanMakeList.isEmpty()){
					for(StudentLoanMake studentLoanMake : studentLoanMakeList){
						result = result.add(studentLoanMake.getMakeLoanAmount());
					}
				}
				// Existing disbursements for the loan plus this row must not exceed the contract
				// amount. With a contract of 8000 and 5000 already saved, 3000 passes (sum 8000
				// equals the contract) but 3000.01 fails. Only saved disbursements count; earlier
				// rows of the same file are not added.
				result = result.add(new BigDecimal(entity.getMakeLoanAmount()));
				if(result.compareTo(studentLoan.getContractAmount()) == 1){
					setErrorMessage(entity,"[无效数据]校园地贷款放款金额要小于等于合同金额;");
					isSuccess = false;
				}
			}else{
				setErrorMessage(entity,"[无效数据]未查询到该学生本条放贷记录的贷款信息;");
				isSuccess = false;
			}

		}

		return isSuccess;
	}
}
