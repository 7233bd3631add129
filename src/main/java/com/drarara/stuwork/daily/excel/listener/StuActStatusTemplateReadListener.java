/*
 * Validates imported rows that set a student's current at-school status, linking each row to the
 * student and to any existing status record before the accepted rows go to the status service's
 * importExcel. afterInit, called from the constructor, loads the tenant's student-number map and a
 * map from student ID to existing record ID. existRecord persists across verifyHandler calls, so a
 * student number repeated within one upload is rejected after its first row.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.StuActStatus;
import com.drarara.stuwork.daily.excel.template.StuActStatusImportTemplate;
import com.drarara.stuwork.daily.service.IStuActStatusService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;

public class StuActStatusTemplateReadListener extends ExcelTemplateReadListenerV1<StuActStatusImportTemplate> {
	private IStuActStatusService stuActStatusService;
	/**
	 * Only these two exact strings are accepted as a status.
	 */
	private String[] schoolStatus = {"在校","不在校"};
	private Map<Long,Long> stuActStatusMap = new HashMap<>();
	private Map<String, StudentCache> studentMap = new HashMap<>();
	private Set<String> existRecord = new HashSet<>();

	public StuActStatusTemplateReadListener(IStuActStatusService stuActStatusService, BladeUser user){
		super(user);
		this.stuActStatusService = stuActStatusService;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "stuwork:stuactstatus:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		// toMap without a merge function requires at most one status record per student ID; a
		// repeat throws IllegalStateException.
		stuActStatusMap = stuActStatusService.list().stream().collect(Collectors.toMap(StuActStatus::getStudentId, StuActStatus::getId));
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<StuActStatusImportTemplate> successList, BladeUser user) {
		return stuActStatusService.importExcel(successList, user);
	}

	@Override
	public boolean verifyHandler(StuActStatusImportTemplate entity) {
		boolean isSuccess = true;

		if(StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity, "[*学号]不能为空;");
			isSuccess = false;
		}

		if(StrUtil.isBlank(entity.getActStatus())){
			setErrorMessage(entity, "[*当前在校状态]不能为空;");
			isSuccess = false;
		}
		// A blank status also fails here, so it gets two messages.
		if(!Arrays.asList(schoolStatus).contains(entity.getActStatus())){
			setErrorMessage(entity, "[*当前在校状态]格式不符;");
			isSuccess = false;
		}
		// The first occurrence is recorded even when that row fails other checks, and blank
		// numbers are recorded too, so a second blank row is reported as a duplicate.
		if(existRecord.contains(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]"+ entity.getStudentNo() +"在表中已存在;");
			isSuccess = false;

		}else {
			existRecord.add(entity.getStudentNo());
		}
		if(studentMap.containsKey(entity.getStudentNo())){
			StudentCache studentCache = studentMap.get(entity.getStudentNo());
			// The name is compared only when given; the student ID is set even on a mismatch.
			if(StrUtil.isNotEmpty(entity.getStudentName()) && !studentCache.getStudentName().equals(entity.getStudentName())){
				setErrorMessage(entity, "[姓名]"+ entity.getStudentName()+ "[学号]" + entity.getStudentNo() +"不符;");
				isSuccess = false;
			}
			Long studentId = studentCache.getId();
			// A student who already has a status record passes that record's ID on to the row.
			if(stuActStatusMap.containsKey(studentId)){
				entity.setId(stuActStatusMap.get(studentId));
			}
			entity.setStudentId(studentId);

		}else {
			setErrorMessage(entity, "不存在[学号]"+ entity.getStudentNo() + "学生信息,请检查;");
			isSuccess = false;
		}
		return isSuccess;
	}
}
