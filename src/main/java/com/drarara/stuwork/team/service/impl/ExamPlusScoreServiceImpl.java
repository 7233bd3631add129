/*
 * Stores plus-score rows per teacher and school year, and keeps the matching step results in step
 * with their sum. After any save, whether a single submit or an Excel import, setPlusStepResult
 * asks the mapper for the steps tied to that teacher and year. For each step it sends an effective
 * ExamResStep, whose total comes from getScoreSum, to resStepService. Paging and detail reads turn
 * year, term and category codes into display names from the caches, and getExcelImportHelp builds
 * helper rows that list the allowed dropdown values.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.team.entity.ExamPlusScore;
import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.mapper.ExamPlusScoreMapper;
import com.drarara.stuwork.team.service.IExamPlusScoreService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.vo.ExamPlusScoreVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 绩效考核-加分表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class ExamPlusScoreServiceImpl extends BasicServiceImpl<ExamPlusScoreMapper, ExamPlusScore> implements IExamPlusScoreService {

	/**
	 * Filled by the Lombok all-args constructor and used only to write step scores in
	 * setPlusStepResult.
	 */
	private IExamResStepService resStepService;

	@Override
	public IPage<ExamPlusScoreVO> selectExamPlusScorePage(IPage<ExamPlusScoreVO> page, ExamPlusScoreVO examPlusScore) {
		// Wraps the trimmed key in % on both sides and overwrites the caller's query object, so "
		// abc " becomes "%abc%".
		if (StrUtil.isNotBlank(examPlusScore.getQueryKey())) {
			examPlusScore.setQueryKey("%" + examPlusScore.getQueryKey().trim() + "%");
		}
		// The mapper receives the page for paging, and its returned rows become the page's
		// records.
		List<ExamPlusScoreVO> examPlusScoreVOS = baseMapper.selectExamPlusScorePage(page, examPlusScore);
		if (examPlusScoreVOS != null && !examPlusScoreVOS.isEmpty()) {
			examPlusScoreVOS.forEach(this::setDictName);
		}
		return page.setRecords(examPlusScoreVOS);
	}

	/**
	 * Each name is looked up only for a non-blank code; a blank code leaves its name field
	 * untouched.
	 */
	private void setDictName(ExamPlusScoreVO examPlusScoreVO) {
		if (StrUtil.isNotBlank(examPlusScoreVO.getSchoolYear())) {
			examPlusScoreVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(examPlusScoreVO.getSchoolYear()));
		}
		if (StrUtil.isNotBlank(examPlusScoreVO.getSchoolTerm())) {
			examPlusScoreVO.setSchoolTermName(DictCache.getValue("school_term", examPlusScoreVO.getSchoolTerm()));
		}
		if (StrUtil.isNotBlank(examPlusScoreVO.getScoreCategory())) {
			examPlusScoreVO.setScoreCategoryName(DictBizCache.getValue("exam_score_category", examPlusScoreVO.getScoreCategory()));
		}
	}

	@Override
	public ExamPlusScoreVO getOneDetail(Long id) {
		// A null id returns null without querying.
		if (id == null) {
			return null;
		}
		ExamPlusScoreVO oneDetail = baseMapper.getOneDetail(id);
		setDictName(oneDetail);
		return oneDetail;
	}

	@Override
	public boolean submitPlusScore(ExamPlusScore examPlusScore) {
		// saveOrUpdate inserts or updates depending on the id; step totals are refreshed only on
		// success, using the tenant of the current auth context.
		boolean res = saveOrUpdate(examPlusScore);
		if (res) {
			setPlusStepResult(examPlusScore.getTeacherId(), examPlusScore.getSchoolYear(), AuthUtil.getTenantId());
		}
		return res;
	}

	/**
	 * Each step gets a result marked effective ("1"), and its total is the teacher's full
	 * plus-score sum for that year and tenant, not just the new row; the method returns true
	 * whatever the update calls do.
	 */
	private boolean setPlusStepResult(Long teacherId, String schoolYear, String tenantId) {
		List<TeamExamFlowStepVO> stepList = baseMapper.getStepListByPlus(teacherId, schoolYear);
		for (TeamExamFlowStepVO step: stepList) {
			ExamResStep resStep = new ExamResStep();
			resStep.setBatchId(step.getBatchId());
			resStep.setStepId(step.getId());
			resStep.setAppraiseeId(teacherId);
			resStep.setIsEffective("1");
			resStep.setTotalScore(getScoreSum(teacherId, schoolYear, tenantId));
			resStep.setTenantId(tenantId);
			resStepService.updateStepScore(resStep);
		}
		return true;
	}

	/**
	 * Sums scoreValue over every row matching teacher, year and tenant, for example rows of 3 and
	 * 5 give 8; no rows gives 0.
	 */
	private Integer getScoreSum(Long teacherId, String schoolYear, String tenantId) {
		List<ExamPlusScore> scoreList = list(Wrappers.<ExamPlusScore>lambdaQuery()
			.eq(ExamPlusScore::getTeacherId, teacherId)
			.eq(ExamPlusScore::getSchoolYear, schoolYear)
			.eq(ExamPlusScore::getTenantId, tenantId)
		);
		if (CollUtil.isEmpty(scoreList)) {
			return 0;
		}
		return scoreList.stream().mapToInt(ExamPlusScore::getScoreValue).sum();
	}

	@Override
	@Transactional
	public boolean importExcel(List<ExamPlusScoreTemplate> successList, BladeUser user) {
		// A null or empty list writes nothing and returns false.
		if (successList == null || successList.isEmpty()) {
			return false;
		}
		// 学年、学期存储的是code值，全部转化为code再存储
		Map<String, String> schoolYearMaps = BaseCache.getSchoolYearMap(user.getTenantId());
		// Inverts the code-to-name year map so the year names typed in the sheet map back to
		// codes; a name with no match stores a null year.
		Map<String, String> schoolYearMap = new HashMap<>();
		if (schoolYearMaps != null && !schoolYearMaps.isEmpty()) {
			schoolYearMaps.forEach((k, v) -> schoolYearMap.put(v, k));
		}
		List<ExamPlusScore> list = new ArrayList<>();
		successList.forEach(template -> {
			ExamPlusScore entity = new ExamPlusScore();
			entity.setSchoolYear(schoolYearMap.get(template.getSchoolYear()));
			if (StrUtil.isNotBlank(template.getSchoolTerm())) {
				// The term code is the year code followed by the term dictionary key, so year code
				// "Y" and key "1" give "Y1".
				String semesterMap = DictCache.getKey("school_term", template.getSchoolTerm());
				String schoolTermCode = entity.getSchoolYear() + semesterMap;
				entity.setSchoolTerm(schoolTermCode);
			}
			entity.setScoreCategory(DictBizCache.getKey("exam_score_category", template.getScoreCategory()));
			// A non-numeric value throws NumberFormatException before anything is saved.
			entity.setScoreValue(Integer.parseInt(template.getScoreValue()));
			entity.setTeacherId(template.getTeacherId());
			entity.setTenantId(user.getTenantId());
			entity.setCreateTime(DateUtil.now());
			entity.setCreateUser(user.getUserId());
			entity.setIsDeleted(0);
			list.add(entity);

		});
		// Rows are inserted first so that getScoreSum sees them; because the method is
		// transactional, a runtime failure while updating steps also undoes the insert.
		boolean saved = saveBatch(list);
		if (saved) {
			// 往绩效步骤结果表更新
			setScore(list, user);
		}
		return saved;
	}

	/**
	 * Runs once per imported row, so a teacher with several rows in one year has the same steps
	 * rewritten several times, each time with the same final sum.
	 */
	private void setScore(List<ExamPlusScore> list, BladeUser user) {
		list.forEach(examPlusScore ->
			setPlusStepResult(examPlusScore.getTeacherId(), examPlusScore.getSchoolYear(), user.getTenantId()));
	}

	@Override
	public List<ExamPlusScoreTemplate> getExcelImportHelp() {
		// With no logged-in user there is nothing to scope the year list by, so null is returned.
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			return null;
		}
		// 学年 学期 类别 职工号
		// 历年学年
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(user.getTenantId());
		List<String> schoolYearList = new ArrayList<>();
		if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
			schoolYearMap.forEach((k, v) -> schoolYearList.add(v));
		}
		List<String> schoolTermList = DictCache.getValueList("school_term");
		List<String> examScoreCategory = DictBizCache.getValueList("exam_score_category");
		// The row count is the longest of the three lists; with sizes 5, 2 and 3 there are 5 rows,
		// and the shorter columns stay null after their last value.
		int[] array = new int[] {schoolYearList.size(), examScoreCategory.size(), schoolTermList.size()};
		// 排序取最大
		Arrays.sort(array);
		int max = array[array.length - 1];
		List<ExamPlusScoreTemplate> list = new ArrayList<>(max);
		for (int i = 0; i < max; i++) {
			ExamPlusScoreTemplate template = new ExamPlusScoreTemplate();
			if (i < schoolYearList.size()) {
				template.setSchoolYear(schoolYearList.get(i));
			}
			if (i < schoolTermList.size()) {
				template.setSchoolTerm(schoolTermList.get(i));
			}
			if (i < examScoreCategory.size()) {
				template.setScoreCategory(examScoreCategory.get(i));
			}
			// 加分值必须为数字, 只设置一次
			if (i == 0) {
				template.setScoreValue("该值必须为数字");
			}
			list.add(template);
		}
		return list;
	}

}
