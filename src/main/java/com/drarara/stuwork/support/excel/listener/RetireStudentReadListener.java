/*
 * Validates rows of the retired-student import sheet and passes the rows that pass to the retire
 * student service. The constructor caches every student number with its id, and every existing
 * retire record by student id. verifyHandler checks required fields, duplicates within the sheet,
 * and the number and name against the student cache. When a retire record already exists for the
 * student, it copies that record's id onto the row.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.RetireStudentInfo;
import com.drarara.stuwork.support.excel.template.RetireStudentReadTemplate;
import com.drarara.stuwork.support.service.IRetireStudentInfoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;

/**
 * 退役学生读监听
 */
public class RetireStudentReadListener extends ExcelTemplateReadListenerV1<RetireStudentReadTemplate> {
	private IRetireStudentInfoService retireStudentInfoService;

	private Map<String,Long> allStudentNoAndIds = new HashMap<>();
	/**
	 * Student id to existing retire record id; when several records share a student, the first one
	 * in the list is kept.
	 */
	private Map<Long,Long> retireStudentIdAndIds = new HashMap<>();
	/**
	 * Numbers seen so far in this sheet, blank ones included, so a second row with the same empty
	 * number is also reported as repeated.
	 */
	private List<String> hasExistList = new ArrayList<>();

	public RetireStudentReadListener(IRetireStudentInfoService retireStudentInfoService, BladeUser user) {
		super(user);
		this.retireStudentInfoService = retireStudentInfoService;
		// afterInit calls retireStudentInfoService.list(), so it can only run after the service
		// field is assigned.
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "import: stuwork: retire: " + user.getUserId();
	}

	@Override
	public void afterInit() {
		allStudentNoAndIds = BaseCache.getAllStudentNoAndId(user.getTenantId());
		List<RetireStudentInfo> infoList = retireStudentInfoService.list();
		if(CollectionUtil.isNotEmpty(infoList)){
			retireStudentIdAndIds = infoList.stream().collect(Collectors.toMap(RetireStudentInfo::getStudentId, RetireStudentInfo::getId,(v1, v2) -> v1));
		}
	}

	@Override
	public boolean saveDataBase(List<RetireStudentReadTemplate> successList, BladeUser user) {
		return retireStudentInfoService.importExcel(successList,user);
	}
	@Override
	public void importEnd() {

	}

	/**
	 * 数据校验
	 */
	@Override
	public boolean verifyHandler(RetireStudentReadTemplate entity) {
		boolean isSuccess = true;
		/**
		 * 基础验证
		 */
		if(StrUtil.isEmpty(entity.getStudentNo())){
			setErrorMessage(entity,"[*学号]不可为空;");
			isSuccess = false;
		}
		if(StrUtil.isEmpty(entity.getStudentName())){
			setErrorMessage(entity,"[*姓名]不可为空");
			isSuccess = false;
		}
		/**
		 * list验证
		 */
		if(hasExistList.contains(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"在表中已存在;");
			isSuccess = false;
		}else{
			hasExistList.add(entity.getStudentNo());
		}
		/**
		 * 数据库验证
		 */
		if(!allStudentNoAndIds.containsKey(entity.getStudentNo())){
			setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"不存在;");
			isSuccess = false;
		}else{
			entity.setStudentId(allStudentNoAndIds.get(entity.getStudentNo()));
			// 验证姓名和学号的匹配情况
			Student student = BaseCache.getBaseStudentById(allStudentNoAndIds.get(entity.getStudentNo()));
			if(student == null){
				setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"学生不存在;");
				isSuccess = false;
			}else if(StrUtil.isNotEmpty(entity.getStudentName()) && !entity.getStudentName().equals(student.getStudentName())){
				setErrorMessage(entity,"[学号]"+entity.getStudentNo()+"-[姓名]"+entity.getStudentName()+"不匹配;");
				isSuccess = false;
			}
		}
		/**
		 * 是数据库中已存在的数据假如相同的ID值
		 */
		if(retireStudentIdAndIds.containsKey(entity.getStudentId())){
			entity.setId(retireStudentIdAndIds.get(entity.getStudentId()));
		}
		return isSuccess;
	}

}
