/*
 * Validates each row of a tuition-reduction import sheet, turning year and term names into codes,
 * then into a batch and an optional level, and saves rows through importExcelV2. afterInit, run
 * once by the constructor, loads calendar year names, the school_term dictionary and the
 * batch-level rows. verifyHandler also calls the student client and counts stored details for each
 * row.
 */
package com.drarara.stuwork.support.excel.listener;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.excel.template.TuitionTemplateV2;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;

/**
 * 学费减免记录导入(V2)读取方法: 学年、学期定批次, 等级取该批次的学费减免等级
 */
public class TuitionTemplateV2ReadListener extends ExcelTemplateReadListenerV1<TuitionTemplateV2> {

	private ITuitionDetailService tuitionDetailService;

	private IStudentClient studentClient;

	/**
	 * key=学年名称，value=学年
	 */
	private Map<String, String> schoolYearMap = new HashMap<>();

	/**
	 * key=学期名称，value=学期
	 */
	private Map<String, String> schoolTermMap = new HashMap<>();

	/**
	 * 批次与等级(getBatchAndLevelList 的行)
	 */
	private List<Map<String, Object>> batchAndLevelList = new ArrayList<>();

	/**
	 * Holds the studentNo_year_term keys seen so far; it only grows, so it spans every row this
	 * listener has checked.
	 */
	private Set<String> duplicateRemoveSet = new HashSet<>();

	public TuitionTemplateV2ReadListener(BladeUser user, ITuitionDetailService tuitionDetailService, IStudentClient studentClient) {
		super(user);
		this.tuitionDetailService = tuitionDetailService;
		this.studentClient = studentClient;
		afterInit();
	}

	@Override
	public String getRedisKeyPrefix() {
		return "import:stuwork:support:tuitionV2:" + user.getUserId();
	}

	@Override
	public void afterInit() {
		List<SchoolCalendar> schoolCalendarList = tuitionDetailService.getSchoolCalendarList();
		if (CollectionUtil.isNotEmpty(schoolCalendarList)) {
			for (SchoolCalendar schoolCalendar : schoolCalendarList) {
				// putIfAbsent keeps the first calendar entry for each year name, so later entries
				// with the same name are ignored.
				schoolYearMap.putIfAbsent(schoolCalendar.getSchoolYearName(), schoolCalendar.getSchoolYear());
			}
		}
		schoolTermMap = DictCache.getValueKeyMap("school_term");
		batchAndLevelList = tuitionDetailService.getBatchAndLevelList();
	}

	@Override
	public void importEnd() {

	}

	@Override
	public boolean saveDataBase(List<TuitionTemplateV2> successList, BladeUser user) {
		return tuitionDetailService.importExcelV2(successList, user);
	}

	@Override
	public boolean verifyHandler(TuitionTemplateV2 entity) {
		// Checks do not stop at the first failure, so a row may gather several messages; steps
		// that need both the year and term codes are skipped if either is missing.
		boolean isSuccess = true;
		//非空校验
		if (StrUtil.isBlank(entity.getStudentNo())) {
			setErrorMessage(entity, "[学号]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getStudentName())) {
			setErrorMessage(entity, "[学生姓名]不能为空;");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getAmount()) || !NumberUtil.isNumber(entity.getAmount())) {
			setErrorMessage(entity, "[学费减免比例/金额]为空或无效;");
			isSuccess = false;
		}
		//学年、学期校验
		String schoolYear = StrUtil.isBlank(entity.getSchoolYear()) ? null : schoolYearMap.get(entity.getSchoolYear());
		if (schoolYear == null) {
			setErrorMessage(entity, "[申请学年]为空或填写错误;");
			isSuccess = false;
		}
		String schoolTerm = StrUtil.isBlank(entity.getSchoolTerm()) ? null : schoolTermMap.get(entity.getSchoolTerm());
		if (schoolTerm == null) {
			setErrorMessage(entity, "[申请学期]为空或填写错误;");
			isSuccess = false;
		}
		//批次、等级校验
		if (schoolYear != null && schoolTerm != null) {
			for (Map<String, Object> map : batchAndLevelList) {
				if (schoolYear.equals(String.valueOf(map.get("SCHOOL_YEAR"))) && schoolTerm.equals(String.valueOf(map.get("SCHOOL_TERM")))) {
					// The loop has no break, so if several rows match the year and term, the batch
					// id of the last one is kept.
					entity.setBatchId(Func.toLong(map.get("BATCH_ID")));
					// A level is taken only when the cell equals LEVEL_NAME exactly, case and
					// spaces included.
					if (StrUtil.isNotBlank(entity.getLevelName()) && entity.getLevelName().equals(map.get("LEVEL_NAME"))) {
						entity.setLevelId(Func.toLong(map.get("LEVEL_ID")));
					}
				}
			}
			// The level is optional: a blank level cell passes, but a filled one that matched none
			// of the rows fails.
			if (entity.getBatchId() == null) {
				setErrorMessage(entity, "该[申请学年][申请学期]下没有对应的学费减免批次;");
				isSuccess = false;
			} else if (StrUtil.isNotBlank(entity.getLevelName()) && entity.getLevelId() == null) {
				setErrorMessage(entity, "[学费减免等级]填写错误;");
				isSuccess = false;
			}
		}
		//根据学号查询学生信息
		if (StrUtil.isNotBlank(entity.getStudentNo())) {
			// One remote call per row; a null response, a failed result or empty data all count as
			// a wrong number.
			R<StudentDTO> studentByNoR = studentClient.getStudentByNo(entity.getStudentNo());
			if (studentByNoR == null || !studentByNoR.isSuccess() || studentByNoR.getData() == null) {
				setErrorMessage(entity, "学号填写错误;");
				isSuccess = false;
			} else {
				StudentDTO student = studentByNoR.getData();
				if (!Objects.equals(student.getStudentName(), entity.getStudentName())) {
					setErrorMessage(entity, "学号姓名不匹配;");
					isSuccess = false;
				}
				// Set even when the name does not match, so any student found by number gets an
				// id.
				entity.setStudentId(student.getId());
				if (schoolYear != null && schoolTerm != null) {
					//该学生该学年学期是否已有记录
					int count = tuitionDetailService.count(Wrappers.<TuitionDetail>lambdaQuery()
						.eq(TuitionDetail::getStudentId, student.getId())
						.eq(TuitionDetail::getSchoolYear, schoolYear)
						.eq(TuitionDetail::getSchoolTerm, schoolTerm));
					// Any stored TuitionDetail for the same student, year and term blocks the row,
					// whatever its batch or level.
					if (count > 0) {
						setErrorMessage(entity, "该学生该学年学期已有学费减免记录;");
						isSuccess = false;
					}
					//文件里是否有重复的数据
					if (!duplicateRemoveSet.add(entity.getStudentNo() + "_" + schoolYear + "_" + schoolTerm)) {
						// The set's add returns false for a key already seen, so the first row for
						// a student, year and term passes and later ones fail; the key is added
						// even if the row failed other checks.
						setErrorMessage(entity, "[学号，学年，学期]对应的数据有重复;");
						isSuccess = false;
					}
				}
			}
		}
		return isSuccess;
	}
}
