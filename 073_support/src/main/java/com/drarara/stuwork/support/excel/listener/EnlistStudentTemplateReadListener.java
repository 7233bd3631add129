/*
 * Validates each row of the enlisted-student import sheet and hands the rows that pass to the
 * enlist service for saving. The constructor fills lookup maps once, from the student cache, the
 * school year cache and the enlist_classify business dictionary. verifyHandler checks a row
 * against those maps, against rows already seen in this sheet and against the enlist table. It
 * then rewrites the row's student, year and classify cells to stored keys before saveDataBase
 * receives the passing rows.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.excel.template.EnlistStudentTemplate;
import com.drarara.stuwork.support.service.IEnlistStudentService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictBizCache;

/**
 * 入伍学生模板导入监听
 */
public class EnlistStudentTemplateReadListener extends ExcelTemplateReadListenerV1<EnlistStudentTemplate>  {

	private static final Logger log = LoggerFactory.getLogger(EnlistStudentTemplateReadListener.class);
    private IEnlistStudentService enlistStudentService;

	/**
	 * Student number to cached student; if the cache returns an empty map this stays empty, and
	 * every row then fails the student number check.
	 */
	private Map<String, StudentCache> stuMap = new HashMap<>();
	/**
	 * Inverse of the cached school year map (cached value to cached key), so the year text in the
	 * sheet can be turned back into its key.
	 */
	private Map<String, String>  schoolYearMap = new HashMap<>();
	private Map<String, String>  enlist_classifyMap;
	private Set<String> duplicateRemoveSet = new HashSet<>();

	public EnlistStudentTemplateReadListener(BladeUser user, IEnlistStudentService enlistStudentService) {
        super(user);
        this.enlistStudentService = enlistStudentService;
		// Called last in the body: field initializers have already run after super(user), so the
		// maps afterInit assigns are not reset to the empty defaults.
		afterInit();
    }

    @Override
    public String getRedisKeyPrefix() {
        return "stuwork:support:enlistStudent:"+user.getUserId();
    }
	@Override
	public void afterInit() {
		/**
		 * 获取学生相关信息
		 */
		Map<String, StudentCache> studentMap = BaseCache.getStudentMapNoToStudent(user.getTenantId());
		if (studentMap.isEmpty()) {
			log.info("未获取到学生信息");
		} else {
			stuMap = studentMap;
		}
		/**
		 * 学年
		 */
		Map<String, String> yearMap = BaseCache.getSchoolYearMap(SecureUtil.getTenantId());
		if (yearMap != null && !yearMap.isEmpty()) {
			// Swap key and value; if two keys share a value, only one of them survives, depending
			// on map iteration order.
			yearMap.forEach((k, v) -> schoolYearMap.put(v, k));
		}
		/**
		 * 入伍分类
		 */
		Map<String, String> enlist_classifyMapSrc  = DictBizCache.getValueKeyMap("enlist_classify");
		if(enlist_classifyMapSrc != null && !enlist_classifyMapSrc.isEmpty()){
			enlist_classifyMap = enlist_classifyMapSrc;
		}else{
			log.error("入伍学生导入，初始化入伍分类字典[enlist_classify]出错，未获取到数据，请检查");
			// The empty fallback keeps lookups from failing on null, but then every row that has a
			// classify value is rejected as not passing validation.
			enlist_classifyMap = new HashMap<>();
		}
	}
	@Override
	public void importEnd() {

	}
	@Override
	public boolean saveDataBase(List<EnlistStudentTemplate> successList,BladeUser user) {
		return enlistStudentService.importExcel(successList,user);
	}
	@Override
	public boolean verifyHandler(EnlistStudentTemplate entity){
		// Checks do not stop at the first failure, so one row collects every message that applies;
		// the flag only records whether any check failed.
		boolean isSuccess = true;
		// 学号
		if(StrUtil.isBlank(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]不能为空");
			isSuccess = false;
		}else if(!stuMap.containsKey(entity.getStudentNo())){
			setErrorMessage(entity, "[学号]:指定学生信息错误;");
			isSuccess = false;
		}
		// Only a number found in the student cache enters the seen set. The first row with that
		// number wins, and the number stays in the set even if that row fails a later check.
		if(isSuccess){
			if(duplicateRemoveSet.contains(entity.getStudentNo())){
				setErrorMessage(entity, "[学号]对应的数据有重复;");
				isSuccess = false;
			}
			duplicateRemoveSet.add(entity.getStudentNo());
		}
		// 学年
		if(StrUtil.hasBlank(entity.getSchoolYear())){
			setErrorMessage(entity, "[学年]不能为空;");
			isSuccess = false;
		}else if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity, "[学年]验证不通过;");
			isSuccess = false;
		}
		// 入伍分类
		if(StrUtil.hasBlank(entity.getEnlistClassify())){
			setErrorMessage(entity, "[入伍分类]不能为空;");
			isSuccess = false;
		}else if (!enlist_classifyMap.containsKey(entity.getEnlistClassify())) {
			setErrorMessage(entity, "[入伍分类]验证不通过;");
			isSuccess = false;
		}
		// 入伍日期
		if(StrUtil.hasBlank(entity.getEnlistDay())){
			setErrorMessage(entity, "[入伍日期]不能为空;");
			isSuccess = false;
		}else{
			// 验证格式：正确的格式: 2024/02/01	直接使用模版的格式请注意格式不要变	1、0结尾的日期、月份不能缺失；		2、月份最大也只有12。
			Pattern pattern = Pattern.compile(
				"^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$"
			);
			if(!pattern.matcher(entity.getEnlistDay()).matches()){
				setErrorMessage(entity, "[入伍日期]格式不正确;");
				isSuccess = false;
			}
		}
		// 退伍日期
		if(StrUtil.hasBlank(entity.getRetireDay())){
			setErrorMessage(entity, "[预计退役日期]不能为空;");
			isSuccess = false;
		}else{
			// 验证格式：正确的格式: 2024/02/01	直接使用模版的格式请注意格式不要变	1、0结尾的日期、月份不能缺失；		2、月份最大也只有12。
			Pattern pattern = Pattern.compile(
				"^(?:(?!0000)[0-9]{4}(/)(?:(?:0?[1-9]|1[0-2])(/)(?:0?[1-9]|1[0-9]|2[0-8])|(?:0?[13-9]|1[0-2])(/)(?:29|30)|(?:0?[13578]|1[02])(/)31)|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)(/)0?2(/)29)$"
			);
			if(!pattern.matcher(entity.getRetireDay()).matches()){
				setErrorMessage(entity, "[预计退役日期]格式不正确;");
				isSuccess = false;
			}
		}
		/**
		 * 数据库重复验证
		 */
		if(isSuccess){
			Long studentId = stuMap.get(entity.getStudentNo()).getId();
			long count = enlistStudentService.count(Wrappers.<EnlistStudent>lambdaQuery()
				.eq(EnlistStudent::getStudentId, studentId)
			);
			if(count>0){
				isSuccess = false;
				setErrorMessage(entity, "该生已存在,不能重复添加");
			}
		}
		// Replace the sheet's text with the student id and the stored year and classify keys, so
		// the saved rows carry those instead of the typed values.
		if(isSuccess){
			entity.setStudentId(stuMap.get(entity.getStudentNo()).getId());
			entity.setSchoolYear(schoolYearMap.get(entity.getSchoolYear()));
			entity.setEnlistClassify(enlist_classifyMap.get(entity.getEnlistClassify()));
		}

		return isSuccess;
	}
}
