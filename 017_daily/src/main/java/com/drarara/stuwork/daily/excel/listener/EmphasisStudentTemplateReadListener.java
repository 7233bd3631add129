/*
 * Checks each row of an imported focus-student sheet and saves the rows that pass through
 * IEmphasisStudentService. Before any row is read, the constructor loads three things: the ids of
 * students already on the list, a student-number-to-student lookup for the tenant, and the
 * attention-type dictionary. verifyHandler records each failed rule on the row and fills
 * stuNoIdMap and excelStuNoSet as it goes. saveDataBase then passes the stuNoIdMap it built, with
 * the passing rows, to the service.
 */
package com.drarara.stuwork.daily.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.excel.template.EmphasisStudentTemplate;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

/**
 * 重点关注学生导入模板监听类
 *
 */
public class EmphasisStudentTemplateReadListener extends ExcelTemplateReadListenerV1<EmphasisStudentTemplate> {

	private IEmphasisStudentService emphasisStudentService;

	/**
	 * Maps student number to cached student for the user's tenant, and is used both to check the
	 * number and to compare the name.
	 */
	Map<String, StudentCache> studentMapNoToStudent;

	/**
	 * Holds the student ids of every existing focus record, so a student who is already listed is
	 * rejected.
	 */
	private Set<Long> empStuIdSet = new HashSet<>();

	/**
	 * Holds the student numbers seen earlier in this sheet, to catch duplicates within the file.
	 */
	private Set<String> excelStuNoSet = new HashSet<>();

	private Map<String, String> attentionTypeMap = new HashMap<>();

	/**
	 * Filled only for rows whose number and name match, and handed to the service so it need not
	 * look the ids up again.
	 */
	private Map<String,Long> stuNoIdMap = new HashMap<>();

	public EmphasisStudentTemplateReadListener(BladeUser user,
											   IEmphasisStudentService emphasisStudentService) {
		super(user);
		this.emphasisStudentService = emphasisStudentService;
		// Must follow the service assignment, because afterInit calls the service.
		this.afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		// The user id in the key keeps the cached data of concurrent imports by different users
		// apart.
		return "stuwork:emphasisStudent:" + user.getUserId();
	}

	/**
	 * 处理一些必要的缓存数据
	 * 学生信息
	 */
	@Override
	public void afterInit() {
		List<EmphasisStudent> empList = emphasisStudentService.list();
		studentMapNoToStudent = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (empList != null && !empList.isEmpty()) {
			// Only the student ids are kept, and clearing the list afterwards drops the full
			// entities once the ids are collected.
			empList.forEach(emp -> empStuIdSet.add(emp.getStudentId()));
			empList.clear();
		}
		// The keys of this map are what the sheet cells are matched against in verifyHandler.
		attentionTypeMap = DictBizCache.getValueKeyMap("attention_type");
	}

	@Override
	public void importEnd() {
	}

	/**
	 * 处理数据入库
	 */
	@Override
	public boolean saveDataBase(List<EmphasisStudentTemplate> successList, BladeUser user) {
		return this.emphasisStudentService.importExcel(successList, user, stuNoIdMap);
	}

	@Override
	public boolean verifyHandler(EmphasisStudentTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getStudentNo())) {
			this.setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			this.setErrorMessage(entity, "[姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getAttentionType())) {
			this.setErrorMessage(entity, "[关注类型]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getAttentionDate())) {
			this.setErrorMessage(entity, "[关注日期]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSituationDescription())) {
			this.setErrorMessage(entity, "[情况描述]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getTakeMeasures())) {
			this.setErrorMessage(entity, "[采取措施]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolYear())) {
			this.setErrorMessage(entity, "[建档学年]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSchoolTerm())) {
			this.setErrorMessage(entity, "[建档学期]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isNotBlank(entity.getAttentionType())) {
			// Full-width commas are normalised first, so "A，B" becomes "A,B" and splits into ["A",
			// "B"], and each part must be a key of attentionTypeMap. The normalised string is
			// written back to the row.
			entity.setAttentionType(entity.getAttentionType().replace("，",","));
			String[] values = entity.getAttentionType().split(",");
			for (String value : values){
				if (!attentionTypeMap.containsKey(value)) {
					this.setErrorMessage(entity, "关注类型填写错误");
					isSuccess = false;
					// Only the first bad part is reported, so a row gets at most one type error.
					break;
				}
			}
		}
		String studentNo = entity.getStudentNo();
		if (StrUtil.isNotBlank(studentNo)) {
			// This lookup is null for an unknown number, which is why the existing-focus check
			// below guards against null.
			StudentCache studentCache = studentMapNoToStudent.get(studentNo);
			if (!studentMapNoToStudent.containsKey(studentNo)) {
				this.setErrorMessage(entity, "学号填写错误");
				isSuccess = false;
			}else if(!StrUtil.equals(studentCache.getStudentName(), entity.getStudentName())){
				this.setErrorMessage(entity, "学号姓名不匹配");
				isSuccess = false;
			}else{
				stuNoIdMap.put(entity.getStudentNo(), studentCache.getId());
			}
			if (studentCache != null && empStuIdSet.contains(studentCache.getId())) {
				this.setErrorMessage(entity, "该学生已经是重点学生");
				isSuccess = false;
			}
			// The number is checked before it is added, so the first row with a given number
			// passes this rule and every later row with it fails.
			if (excelStuNoSet.contains(studentNo)) {
				this.setErrorMessage(entity, "[学号]在表格中已存在;");
				isSuccess = false;
			}
			excelStuNoSet.add(studentNo);
		}
		return isSuccess;
	}
}
