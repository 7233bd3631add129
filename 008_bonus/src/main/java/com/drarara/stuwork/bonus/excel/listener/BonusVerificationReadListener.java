/*
 * Checks each row of an imported verification-list spreadsheet and passes the accepted rows to the
 * bonus verification service for saving. The constructor loads the school-year and yes/no
 * dictionary maps, the tenant's student-number-to-ID map and the keys of every stored verification
 * record, once per listener. verifyHandler runs every check on a row and appends each failure
 * through setErrorMessage. It also records the row's student number and year so later rows in the
 * same sheet can be caught as duplicates, then returns whether the row passed. saveDataBase hands
 * the accepted rows to the service's importExcel.
 */
package com.drarara.stuwork.bonus.excel.listener;

import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.stuwork.bonus.entity.BonusVerification;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.service.IBonusVerificationService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictCache;

/**
 * 核定名单导入
 *
 */
public class BonusVerificationReadListener extends ExcelTemplateReadListenerV1<BonusVerificationTemplate> {

	/**
	 * Used both to load existing records in afterInit and to save rows in saveDataBase, so it must
	 * be set before afterInit runs.
	 */
	private IBonusVerificationService bonusVerificationService;

	private Map<String, String> schoolYearMap = new HashMap<>(); // 评定学年 字典值
	private Map<String, String> yesNoMap = new HashMap<>(); // 字典值
	/**
	 * Student number to student ID for the user's tenant; a row whose number is absent here is
	 * rejected.
	 */
	private Map<String, Long> allStudentNoAndId = new HashMap<>();
	/**
	 * Keys of stored records in the form schoolYear_studentId, used to reject rows that already
	 * exist in the database.
	 */
	private Map<String, Long> entityStudentAndId = new HashMap<>();
	/**
	 * Keys in the form studentNo_schoolYear for rows seen so far; the set only grows, so rows of a
	 * later import through the same listener would be flagged as in-sheet duplicates.
	 */
	private Set<String> existRecord = new HashSet<>();

	public BonusVerificationReadListener(IBonusVerificationService bonusVerificationService, BladeUser user) {
		super(user);
		this.bonusVerificationService = bonusVerificationService;
		// Runs after the service is assigned because afterInit queries it; the maps it loads
		// replace the empty ones from the field initializers.
		this.afterInit();
	}

	public String getRedisKeyPrefix() {
		// The user ID is appended straight after the prefix with no separator, giving each user a
		// separate key prefix.
		return "stuwork:bonusVerification" + user.getUserId();
	}

	public void afterInit() {
		// Looked up by the school-year text as written in the sheet; the mapped value is what the
		// final duplicate check in verifyHandler matches against stored years.
		schoolYearMap = DictCache.getValueKeyMap("school_year");
		yesNoMap = DictCache.getValueKeyMap("yes_no");
		allStudentNoAndId = BaseCache.getAllStudentNoAndId(user.getTenantId());
		List<BonusVerification> list = this.bonusVerificationService.list();
		// With no stored records the map stays empty, so no row is rejected as already existing.
		if (list != null && list.size() > 0) {
			// When two stored records share a year and student, the merge function keeps the first
			// ID instead of throwing.
			entityStudentAndId = list.stream().collect(
				Collectors.toMap(obj -> obj.getSchoolYear() + "_" + obj.getStudentId(), BonusVerification::getId, (v1, v2) -> v1));
		}
	}


	public boolean saveDataBase(List<BonusVerificationTemplate> successList, BladeUser user) {
		// Returns whatever the service's importExcel reports; this listener adds no processing of
		// its own.
		return this.bonusVerificationService.importExcel(successList, user);
	}

	public void importEnd() {
	}

	/**
	 * 可选重写该方法 实现自定义数据校验
	 */
	@Override
	public boolean verifyHandler(BonusVerificationTemplate entity) {
		// No check returns early, so one row collects every error message at once.
		boolean isSuccess = true;

		if (StrUtil.isBlank(entity.getSchoolYear())) {
			setErrorMessage(entity, "[评定学年]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIsAbsentee())) {
			setErrorMessage(entity, "[评定学年是否休学、保留学籍]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getEvaluteNumber())) {
			setErrorMessage(entity, "[综合测评人数]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getEvaluteRank())) {
			setErrorMessage(entity, "[个人综测排名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getRequiredCourseNumber())) {
			setErrorMessage(entity, "[必修课门数]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getPassCourseNumber())) {
			setErrorMessage(entity, "[及格门数]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getScoreNumber())) {
			setErrorMessage(entity, "[成绩测评人数]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentRank())) {
			setErrorMessage(entity, "[个人成绩排名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getAverageScore())) {
			setErrorMessage(entity, "[平均成绩]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getLowestScore())) {
			setErrorMessage(entity, "[评定学年单科最低成绩]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIsDisciplined())) {
			setErrorMessage(entity, "[所评学年是否受过处分]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIsVolunteer())) {
			setErrorMessage(entity, "[评定学年是否有校级及以上志愿服务组织认定的志愿服务经历]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getIsPassLevelFour())) {
			setErrorMessage(entity, "[是否通过英语四级考试]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getSportTestScore())) {
			setErrorMessage(entity, "[体测成绩]不能为空;");
			isSuccess = false;
		}

		// 表内重复判断
		if (existRecord.contains(entity.getStudentNo() + "_" + entity.getSchoolYear())) {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "[评定学年]" + entity.getSchoolYear() + "在表中已存在;");
			isSuccess = false;
		} else {
			existRecord.add(entity.getStudentNo() + "_" + entity.getSchoolYear());
		}

		// 学生是否存在
		if (allStudentNoAndId.containsKey(entity.getStudentNo())) {
			Long studentId = allStudentNoAndId.get(entity.getStudentNo());
			entity.setStudentId(studentId);
		} else {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "该租户下不存在该学生信息,请检查学生信息;");
			isSuccess = false;
		}

		// 字典判断
		if (!schoolYearMap.containsKey(entity.getSchoolYear())) {
			setErrorMessage(entity, "[评定学年]" + entity.getSchoolYear() + "格式错误,请检查;");
			isSuccess = false;
		}
		if (!yesNoMap.containsKey(entity.getIsAbsentee())) {
			setErrorMessage(entity, "[评定学年是否休学、保留学籍]" + entity.getIsAbsentee() + "格式错误,请检查;");
			isSuccess = false;
		}
		if (!yesNoMap.containsKey(entity.getIsDisciplined())) {
			setErrorMessage(entity, "[所评学年是否受过处分或仍有未解除的处分]" + entity.getIsDisciplined() + "格式错误,请检查;");
			isSuccess = false;
		}
		if (!yesNoMap.containsKey(entity.getIsVolunteer())) {
			setErrorMessage(entity, "[评定学年是否有校级及以上志愿服务组织认定的志愿服务经历]" + entity.getIsVolunteer() + "格式错误,请检查;");
			isSuccess = false;
		}
		if (!yesNoMap.containsKey(entity.getIsPassLevelFour())) {
			setErrorMessage(entity, "[是否通过英语四级考试]" + entity.getIsPassLevelFour() + "格式错误,请检查;");
			isSuccess = false;
		}

		if (Integer.parseInt(entity.getEvaluteNumber()) <= 0) {
			setErrorMessage(entity, "[综合测评人数]" + entity.getEvaluteNumber() + "应为正整数,请检查;");
			isSuccess = false;

		}
		// Rank must lie between 1 and the assessed count: with 30 people assessed, rank 30 passes
		// and rank 31 fails.
		if (Integer.parseInt(entity.getEvaluteRank()) <= 0 || Integer.parseInt(entity.getEvaluteRank()) > Integer.parseInt(entity.getEvaluteNumber())) {
			setErrorMessage(entity, "[个人综测排名]" + entity.getEvaluteRank() + "应为正整数且不得大于[综合测评人数]" + entity.getEvaluteNumber() + ",请检查;");
			isSuccess = false;

		}
		if (Integer.parseInt(entity.getRequiredCourseNumber()) <= 0) {
			setErrorMessage(entity, "[必修课门数]" + entity.getRequiredCourseNumber() + "应为正整数,请检查;");
			isSuccess = false;
		}
		if (Integer.parseInt(entity.getPassCourseNumber()) <= 0 || Integer.parseInt(entity.getPassCourseNumber()) > Integer.parseInt(entity.getRequiredCourseNumber())) {
			setErrorMessage(entity, "[及格门数]" + entity.getPassCourseNumber() + "应为正整数且不得大于[必修课门数]" + entity.getRequiredCourseNumber() + ",请检查;");
			isSuccess = false;
		}
		if (Integer.parseInt(entity.getScoreNumber()) <= 0) {
			setErrorMessage(entity, "[成绩测评人数]" + entity.getScoreNumber() + "应为正整数,请检查;");
			isSuccess = false;
		}
		if (Integer.parseInt(entity.getStudentRank()) <= 0 || Integer.parseInt(entity.getStudentRank()) > Integer.parseInt(entity.getScoreNumber())) {
			setErrorMessage(entity, "[个人成绩排名]" + entity.getStudentRank() + "应为正整数且不得大于[成绩测评人数]" + entity.getScoreNumber() + ",请检查;");
			isSuccess = false;
		}
		// BigDecimal comparison treats 0, 0.0 and 0.00 alike as zero, so only negative values
		// fail; no upper limit is checked.
		if (new BigDecimal(entity.getAverageScore()).compareTo(new BigDecimal("0")) < 0) {
			setErrorMessage(entity, "[平均成绩]" + entity.getAverageScore() + "不能小于0,请检查;");
			isSuccess = false;
		}
		if (new BigDecimal(entity.getLowestScore()).compareTo(new BigDecimal("0")) < 0) {
			setErrorMessage(entity, "[评定学年单科最低成绩]" + entity.getLowestScore() + "不能小于0,请检查;");
			isSuccess = false;
		}
		if (new BigDecimal(entity.getSportTestScore()).compareTo(new BigDecimal("0")) < 0) {
			setErrorMessage(entity, "[体测成绩]" + entity.getSportTestScore() + "不能小于0,请检查;");
			isSuccess = false;
		}

		// The key is the dictionary value of the year plus the student ID, matching the
		// schoolYear_studentId form built in afterInit.
		if (entityStudentAndId.containsKey(schoolYearMap.get(entity.getSchoolYear()) + "_" + entity.getStudentId())) {
			setErrorMessage(entity, "[学号]" + entity.getStudentNo() + "[学年]" + entity.getSchoolYear() + "记录已存在,请检查;");
			isSuccess = false;
		}

		return isSuccess;
	}
}
