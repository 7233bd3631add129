/*
 * Checks each row of an Excel import of student loan contracts, then passes the rows that pass to
 * the loan service for saving. The constructor loads the tenant's student cache through afterInit.
 * verifyHandler then checks required fields and formats, and checks uniqueness against saved loans
 * and a remote student lookup. On success it sets the student id that saveDataBase's importExcel
 * receives.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.StudentLoan;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.vo.StudentLoanVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.BladeUser;

/**
 * 学生贷款信息 Excel 监听器
 *
 */
public class StudentLoanTemplateReadListener extends ExcelTemplateReadListenerV1<StudentLoanTemplate> {

	private static final Logger log = LoggerFactory.getLogger(StudentLoanTemplateReadListener.class);

	private IStudentLoanService studentLoanService;

	private IStudentClient studentClient;

	/**
	 * Keyed by student number; if the cache is empty it stays empty and every student number is
	 * rejected.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();

	public StudentLoanTemplateReadListener(BladeUser user, IStudentLoanService studentLoanService, IStudentClient studentClient) {
		super(user);
		this.studentLoanService = studentLoanService;
		this.studentClient = studentClient;
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:support:loan:studentLoan:" + user.getUserId();
	}

	/**
	 * 导入前的一些初始化操作
	 */
	@Override
	public void afterInit(){
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		}else{
			this.stuMap = studentMap;
		}
	}

	/**
	 * 读取结束后可以做一些清理工作
	 */
	@Override
	public void importEnd(){

	}

	/**
	 * 存入数据库
	 * @param successList 要保存的数据
	 * @param user 当前用户信息
	 * @return 是否成功
	 */
	@Override
	public boolean saveDataBase(List<StudentLoanTemplate> successList, BladeUser user){
		return studentLoanService.importExcel(successList, user);
	}

	/**
	 * 实体的验证方法
	 *
	 * @param entity 实体 Excel 类
	 * @return 验证成功 true 验证失败 false
	 */
	@Override
	public boolean verifyHandler(StudentLoanTemplate entity) {
		boolean isSuccess = true;
		// The sign year is only checked for blank; it is not compared with any school-year list.
		if(StrUtil.hasBlank(entity.getSignYear())){
			setErrorMessage(entity,"[签约年度]不能为空;");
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

		// Reached only when the student number is present in stuMap, so the lookup returns a
		// cached student.
		if(isSuccess && !entity.getStudentName().equals(this.stuMap.get(entity.getStudentNo()).getStudentName())){
			setErrorMessage(entity,"[学生姓名]:与学号不匹配;");
			isSuccess = false;
		}

		if(StrUtil.hasBlank(entity.getContractNumber())){
			setErrorMessage(entity,"[合同编号]不能为空;");
			isSuccess = false;
		}else if(entity.getContractNumber().length() > 20){
			setErrorMessage(entity,"[合同编号]长度不能大于20;");
			isSuccess = false;
		}


		if(StrUtil.hasBlank(entity.getContractAmount())){
			setErrorMessage(entity,"[合同金额]不能为空;");
			isSuccess = false;
		}else{
			// Same amount format as the disbursement import: 1 to 999999, or up to six integer
			// digits with one or two decimals.
			Pattern pattern = Pattern.compile("^([1-9]\\d{0,5})$|^\\d{1,6}\\.[0-9]{1,2}$");
			if(!pattern.matcher(entity.getContractAmount()).matches()){
				setErrorMessage(entity,"[合同金额]格式不正确;");
				isSuccess = false;
			}
		}


		if(StrUtil.hasBlank(entity.getPlanRepaymentDay())){
			setErrorMessage(entity,"[计划进入还款期时间]不能为空;");
			isSuccess = false;
		}else{
			// Requires year/month/day joined by "/", with optional leading zeros and day ranges
			// valid for each month. Year 0000 is rejected, and February 29 needs a leap year. For
			// example "2024/2/29" passes, while "2023/02/29" and "2023-01-01" fail.
			Pattern pattern = Pattern.compile("^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$");
			if(!pattern.matcher(entity.getPlanRepaymentDay()).matches()){
				setErrorMessage(entity,"[计划进入还款期时间]格式不正确;");
				isSuccess = false;
			}
		}

		if(isSuccess){
			entity.setStudentId(this.stuMap.get(entity.getStudentNo()).getId());
		}
		if(isSuccess){
			// Counts non-deleted type-2 loans of this student with the same contract number; any
			// match rejects the row.
			int count = this.studentLoanService.count(Wrappers.<StudentLoan>lambdaQuery().eq(StudentLoan::getStudentId, entity.getStudentId()).eq(StudentLoan::getLoanType,2).eq(StudentLoan::getContractNumber,entity.getContractNumber()).eq(BasicEntity::getIsDeleted,0));
			if(count > 0){
				setErrorMessage(entity,"[无效数据]:同一学生同一学号对应一个合同号只能有一条贷款记录;");
				isSuccess = false;
			}
		}
		if(isSuccess){
			// Fetches the student remotely to get its student type. If no student comes back, the
			// query's student type is left unset.
			Student student = studentClient.getBaseStudentById(this.stuMap.get(entity.getStudentNo()).getId().toString()).getData();
			StudentLoanVO query = new StudentLoanVO();
			query.setContractNumber(entity.getContractNumber());
			if(student != null)
			{
				query.setStudentType(student.getStudentType());
			}
			List<StudentLoanVO> studentLoanVOList = studentLoanService.getStudentLoanVOList(query);
			List<StudentLoanVO> studentLoanList = new ArrayList<>();
			// Keeps only records of other students; any such record with this contract number and
			// type rejects the row.
			studentLoanVOList.forEach(studentLoanVO -> {
				if(!studentLoanVO.getStudentId().toString().equals(entity.getStudentId().toString())){
					studentLoanList.add(studentLoanVO);
				}
			});
			if(studentLoanList != null && !studentLoanList.isEmpty()){
				setErrorMessage(entity,"[无效数据]:同一条贷款记录不能属于同一学生类别的不同学生;");
				isSuccess = false;
			}
		}
		if(isSuccess){
			StudentLoanVO query = new StudentLoanVO();
			query.setContractNumber(entity.getContractNumber());
			// Queries by contract number alone and compares the row's name with the first returned
			// record's name, rejecting the row on a mismatch.
			List<StudentLoanVO> studentLoanVOList = studentLoanService.getStudentLoanVOList(query);
			if(studentLoanVOList != null && !studentLoanVOList.isEmpty()){
				StudentLoanVO studentLoanVO = studentLoanVOList.get(0);
				if(!entity.getStudentName().equals(studentLoanVO.getStudentName())){
					setErrorMessage(entity,"[无效数据]:同一条贷款记录只能属于不同学生类别的同一学生;");
					isSuccess = false;
				}
			}
		}

		return isSuccess;
	}
}
