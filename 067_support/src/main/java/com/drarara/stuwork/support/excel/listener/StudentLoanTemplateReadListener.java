/*
 * Validates each row of a student loan import sheet and hands the rows that pass to the loan
 * service. The constructor runs afterInit, which loads the tenant's student cache into stuMap
 * before any row is checked. verifyHandler first checks the required fields and their formats
 * against stuMap. It then fills in the student id and checks existing loan records that share the
 * contract number. saveDataBase forwards the passing rows and the user to
 * studentLoanService.importExcel.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.vo.StudentLoanVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;

public class StudentLoanTemplateReadListener extends ExcelTemplateReadListenerV1<StudentLoanTemplate> {

	private static final Logger log = LoggerFactory.getLogger(StudentLoanTemplateReadListener.class);

	private IStudentLoanService studentLoanService;
	private IStudentClient studentClient;

	/**
	 * Keyed by student number. It is replaced by the tenant cache in afterInit; if that cache is
	 * empty it stays empty, so every row then fails the student number check.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	public StudentLoanTemplateReadListener(BladeUser user,IStudentLoanService studentLoanService, IStudentClient studentClient) {
		super(user);
		this.studentLoanService = studentLoanService;
		this.studentClient = studentClient;
		// Runs here so stuMap is filled before the first row reaches verifyHandler.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The user id in the key keeps different users' imports under separate keys.
		return "stuwork:support:loan:studentLoan:" + user.getUserId();
	}

	@Override
	public void afterInit(){
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if(studentMap.isEmpty())
		{
			log.info("未获取到学生信息");
		}
		else
		{
			stuMap = studentMap;
		}
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<StudentLoanTemplate> successList, BladeUser user){
		// Returns the service's boolean unchanged.
		return studentLoanService.importExcel(successList,user);
	}

	@Override
	public boolean verifyHandler(StudentLoanTemplate entity) {
		// No check returns early: each failing check calls setErrorMessage and clears isSuccess,
		// so one row can collect several messages.
		boolean isSuccess = true;

		if (StrUtil.hasBlank(entity.getSignYear())) {
			setErrorMessage(entity,"[签约年度]不能为空;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]不能为空");
			isSuccess = false;
		} else if(!stuMap.containsKey(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]:验证不通过;");
			isSuccess = false;
		}

		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity,"[学生姓名]不能为空");
			isSuccess = false;
		}

		// When isSuccess is still true, the student number is non-blank and present in stuMap and
		// the name is non-blank, so neither get nor equals meets null. A failed sign-year check
		// also skips this comparison.
		if (isSuccess && !entity.getStudentName().equals(stuMap.get(entity.getStudentNo()).getStudentName())){
			setErrorMessage(entity,"[学生姓名]:与学号不匹配;");
			isSuccess=false;
		}

		if (StrUtil.hasBlank(entity.getContractNumber())) {
			setErrorMessage(entity,"[合同编号]不能为空;");
			isSuccess = false;
		} else{
			if(entity.getContractNumber().length()>20){
				setErrorMessage(entity,"[合同编号]长度不能大于20;");
				isSuccess = false;
			}
		}

		if (StrUtil.hasBlank(entity.getContractAmount())) {
			setErrorMessage(entity,"[合同金额]不能为空;");
			isSuccess = false;
		} else{
			// Accepts either a whole number from 1 to 999999 with no leading zero, or up to six
			// digits with one or two decimals. For example "120000" and "0.5" pass, while "0",
			// "012" and "1234567" fail.
			Pattern pattern = Pattern.compile("^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$");
			Matcher matcher = pattern.matcher(entity.getContractAmount());
			if (!matcher.matches()) {
				setErrorMessage(entity,"[合同金额]格式不正确;");
				isSuccess = false;
			}
		}

		if (StrUtil.hasBlank(entity.getPlanRepaymentDay())) {
			setErrorMessage(entity,"[计划进入还款期时间]不能为空;");
			isSuccess = false;
		} else {
			// Matches year/month/day separated by slashes, with optional leading zeros on month
			// and day. Day ranges follow the month, year 0000 is rejected, and 2/29 passes only
			// for leap years: divisible by 4 but not ending in 00, or a century divisible by 400.
			String patternDate = "^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$";
			Pattern pattern = Pattern.compile(patternDate);
			Matcher matcher = pattern.matcher(entity.getPlanRepaymentDay());
			if (!matcher.matches()) {
				setErrorMessage(entity,"[计划进入还款期时间]格式不正确;");
				isSuccess = false;
			}
		}

		if(isSuccess) {
			// Stored on the row so the loan checks below and saveDataBase see the resolved student
			// id.
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
		}

		if (isSuccess){
			// The student's type narrows the query when the remote lookup returns a student. Any
			// loan with the same contract number, within that type, held by a different student id
			// rejects the row.
			Student student = studentClient.getBaseStudentById(stuMap.get(entity.getStudentNo()).getId().toString()).getData();
			StudentLoanVO query = new StudentLoanVO();
			query.setContractNumber(entity.getContractNumber());
			if(student != null) {
				query.setStudentType(student.getStudentType());
			}
			List<StudentLoanVO> studentLoanVOList = studentLoanService.getStudentLoanVOList(query);
			List<StudentLoanVO> studentLoanList = new ArrayList<>();
			studentLoanVOList.forEach(vo -> {
				if(!vo.getStudentId().toString().equals(entity.getStudentId().toString())){
					studentLoanList.add(vo);
				}
			});
			if (studentLoanList != null && !studentLoanList.isEmpty()){
				setErrorMessage(entity,"[无效数据]:"+"同一条贷款记录不能属于同一学生类别的不同学生;");
				isSuccess = false;
			}
		}

		if(isSuccess){
			StudentLoanVO query = new StudentLoanVO();
			query.setContractNumber(entity.getContractNumber());
			// This query filters by contract number only and compares just the name on the first
			// returned record. A contract number already on file may therefore reappear only under
			// the same student name.
			List<StudentLoanVO> studentLoanVOList = studentLoanService.getStudentLoanVOList(query);
			if (studentLoanVOList != null && !studentLoanVOList.isEmpty()){
				StudentLoanVO studentLoanVO = studentLoanVOList.get(0);
				if (!entity.getStudentName().equals(studentLoanVO.getStudentName())) {
					setErrorMessage(entity,"[无效数据]:"+"同一条贷款记录只能属于不同学生类别的同一学生;");
					isSuccess = false;
				}
			}
		}
		return isSuccess;
	}
}
