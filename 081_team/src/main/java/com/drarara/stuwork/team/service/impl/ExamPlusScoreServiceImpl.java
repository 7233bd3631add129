/*
 * Manages extra plus/minus score records for teachers. After a record is saved, or a batch is
 * imported from Excel templates, it recomputes the total score on every flow step the mapper links
 * to that teacher's year and term, passing each result to resStepService. A step's total is the
 * sum of type "1" values minus the sum of type "2" values, floored at zero. It can be limited to
 * the step's exam month. Paging and detail views fill dictionary names from the caches, and a
 * helper builds the sample rows for the import template.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 绩效额外加减分记录服务实现类
 *
 */
@Service
public class ExamPlusScoreServiceImpl extends BasicServiceImpl<ExamPlusScoreMapper, ExamPlusScore> implements IExamPlusScoreService {
	@Override
	public IPage<ExamPlusScoreVO> selectExamPlusScorePage(IPage<ExamPlusScoreVO> page, ExamPlusScoreVO examPlusScore) {
		if (StrUtil.isNotBlank(examPlusScore.getQueryKey())) {
			// The keyword is trimmed and then wrapped for a LIKE match, so " abc " becomes
			// "%abc%".
			examPlusScore.setQueryKey("%" + examPlusScore.getQueryKey().trim() + "%");
		}
		List<ExamPlusScoreVO> examPlusScoreVOS = baseMapper.selectExamPlusScorePage(page, examPlusScore);
		if (examPlusScoreVOS != null && !examPlusScoreVOS.isEmpty()) {
			examPlusScoreVOS.forEach(this::setDictName);
		}
		return page.setRecords(examPlusScoreVOS);
	}

	/**
	 * Turns year, term and score-type codes into display names from the caches. A blank code
	 * leaves its name field unset.
	 */
	private void setDictName(ExamPlusScoreVO examPlusScoreVO) {
		// 转换学年
		if (StrUtil.isNotBlank(examPlusScoreVO.getSchoolYear())) {
			examPlusScoreVO.setSchoolYearName(BaseCache.getSchoolYearStrByCode(examPlusScoreVO.getSchoolYear()));
		}
		// 转换学期
		if (StrUtil.isNotBlank(examPlusScoreVO.getSchoolTerm())) {
			examPlusScoreVO.setSchoolTermName(DictCache.getValue("school_term", examPlusScoreVO.getSchoolTerm()));
		}
		// 转换加减分类型
		if (StrUtil.isNotBlank(examPlusScoreVO.getScoreType())) {
			examPlusScoreVO.setScoreTypeName(DictBizCache.getValue("exam_extra_score_type", examPlusScoreVO.getScoreType()));
		}
	}

	/**
	 * 获取加减分记录的详细信息
	 *
	 * @param id 记录id
	 * @return 详细信息
	 */
	@Override
	public ExamPlusScoreVO getOneDetail(Long id) {
		// A null id returns null without querying.
		if (id == null) {
			return null;
		}
		ExamPlusScoreVO oneDetail = baseMapper.getOneDetail(id);
		if (oneDetail != null) {
			setDictName(oneDetail);
		}
		return oneDetail;
	}

	/**
	 * 提交加减分记录并更改步骤结果
	 *
	 * @param examPlusScore 加减分信息
	 * @return 添加结果
	 */
	@Override
	public boolean submitPlusScore(ExamPlusScore examPlusScore) {
		// Totals are recomputed only after a successful save. The tenant comes from the current
		// request.
		boolean res = saveOrUpdate(examPlusScore);
		if (res) {
			// 保存成功开始重新计算步骤结果中的考核总分
			this.setPlusStepResult(examPlusScore.getTeacherId(),
				examPlusScore.getSchoolYear(), examPlusScore.getSchoolTerm(), AuthUtil.getTenantId());
		}
		return res;
	}

	/**
	 * 根据参数更新加减分步骤结果
	 *
	 * @param teacherId 教职工id
	 * @param schoolYear 学年
	 * @param schoolTerm 学期
	 * @param tenantId 机构id
	 */
	private boolean setPlusStepResult(Long teacherId, String schoolYear, String schoolTerm, String tenantId) {
		// Every step the mapper returns gets a fresh ExamResStep carrying the batch, step, teacher
		// and recomputed total.
		List<TeamExamFlowStepVO> stepList = baseMapper.getStepListByPlus(teacherId, schoolYear, schoolTerm);
		for (TeamExamFlowStepVO step : stepList) {
			// 创建考核步骤结果对象，为之后更新结果对象做准备
			ExamResStep resStep = new ExamResStep();
			resStep.setBatchId(step.getBatchId());
			resStep.setStepId(step.getId());
			resStep.setAppraiseeId(teacherId);
			resStep.setIsEffective("1");
			// The total is recomputed for each step using that step's exam month, so steps with
			// different months can get different totals.
			resStep.setTotalScore(this.getScoreSum(teacherId, schoolYear, schoolTerm, step.getExamMonth(), tenantId));
			resStep.setTenantId(tenantId);
			// The step's exam mode is passed along with the score so the result service can handle
			// it per mode.
			resStepService.updateStepScore(resStep, step.getExamMode());
		}
		// Returns true whenever the loop completes, including when no steps match.
		return true;
	}

	/**
	 * 获取加减分List的总分
	 *
	 * @param teacherId 教职工id
	 * @param schoolYear 学年
	 * @param schoolTerm 学期
	 * @param scoreMonth 考核月份(为空时不按月份筛选)
	 * @param tenantId 机构id
	 * @return Double
	 */
	private Double getScoreSum(Long teacherId, String schoolYear, String schoolTerm, Integer scoreMonth, String tenantId) {
		// 通过传入参数拉取对应加减分List
		List<ExamPlusScore> scoreList = this.list(Wrappers.<ExamPlusScore>lambdaQuery()
			.eq(ExamPlusScore::getTeacherId, teacherId)
			.eq(ExamPlusScore::getSchoolYear, schoolYear)
			.eq(schoolTerm != null, ExamPlusScore::getSchoolTerm, schoolTerm)
			.eq(ExamPlusScore::getTenantId, tenantId));
		// With no matching records the total is 0.0.
		if (CollUtil.isEmpty(scoreList)) {
			// 若查询不到结果则分数统计为0
			return 0.0;
		}
		// Hutool's DateUtil.month is zero-based (January is 0), so a record dated in March matches
		// only when scoreMonth is 2. A null scoreMonth keeps every record.
		if (scoreMonth != null) {
			scoreList = scoreList.stream().filter(s -> {
				Date scoreDate = s.getScoreDate();
				int month = DateUtil.month(scoreDate);
				return scoreMonth.equals(month);
			}).collect(Collectors.toList());
		}
		// Type "1" values add and type "2" values subtract, while any other type is ignored. For
		// example, adds of 5 and 3 with a subtract of 2 give 6.
		double sum = scoreList.stream().filter(s -> "1".equals(s.getScoreType())).mapToDouble(ExamPlusScore::getScoreValue).sum();
		double substract = scoreList.stream().filter(s -> "2".equals(s.getScoreType())).mapToDouble(ExamPlusScore::getScoreValue).sum();
		// 分数统计方式为1类型减2类型，但2类型的总和不可大于1类型的总和
		if (sum < substract) {
			return 0.0;
		}
		return sum - substract;
	}

	@Override
	@Transactional
	public boolean importExcel(List<ExamPlusScoreTemplate> successList, BladeUser user) {
		// An empty or null list saves nothing and returns false.
		if (successList == null || successList.isEmpty()) {
			return false;
		}
		// 根据 年份name 得到 年份code 的映射
		Map<String, String> schoolYearMaps = BaseCache.getSchoolYearMap(user.getTenantId());
		Map<String, String> schoolYearMap = new HashMap<>();
		if (schoolYearMaps != null && !schoolYearMaps.isEmpty()) {
			// Inverts the year map from code→name to name→code so that template names can be
			// looked up. If two codes share a name, the one iterated last wins.
			schoolYearMaps.forEach((k, v) -> schoolYearMap.put(v, k));
		}
		// 保存加减分记录
		List<ExamPlusScore> list = new ArrayList<>();
		successList.forEach(template -> {
			ExamPlusScore entity = new ExamPlusScore();
			// 学年 处理转换
			entity.setSchoolYear(schoolYearMap.get(template.getSchoolYear()));
			// 学期 处理转换
			if (StrUtil.isNotBlank(template.getSchoolTerm())) {
				String semesterMap = DictCache.getKey("school_term", template.getSchoolTerm());
				// 学期编码前拼接学年值
				String term = entity.getSchoolYear() + semesterMap;
				entity.setSchoolTerm(term);
			}
			// 加减分类型
			entity.setScoreType(DictBizCache.getKey("exam_extra_score_type", template.getScoreType()));
			// 加减分值 int类型转换
			entity.setScoreValue(Integer.parseInt(template.getScoreValue()));
			entity.setTeacherId(template.getTeacherId());
			entity.setTenantId(user.getTenantId());
			entity.setCreateTime(new Date());
			entity.setCreateUser(user.getUserId());
			entity.setIsDeleted(0);
			list.add(entity);
		});
		// All rows are inserted together, and step totals are recomputed only if the batch save
		// succeeds.
		boolean saved = saveBatch(list);
		if (saved) {
			// 根据教职工ID修改考核步骤结果
			this.setScore(list, user);
		}
		return saved;
	}

	/**
	 * 根据加减分List修改考核步骤结果
	 *
	 * @param list 加减分List
	 */
	private void setScore(List<ExamPlusScore> list, BladeUser user) {
		// Recomputes once per imported row, so a teacher with several rows is recomputed several
		// times, each time from all their stored records.
		list.forEach(examPlusScore -> {
			this.setPlusStepResult(examPlusScore.getTeacherId(),
				examPlusScore.getSchoolYear(), examPlusScore.getSchoolTerm(), user.getTenantId());
		});
	}

	/**
	 * 获取Excel导入帮助的List
	 *
	 * @return List<ExamPlusScoreTemplate>
	 */
	@Override
	public List<ExamPlusScoreTemplate> getExcelImportHelp() {
		// Without a logged-in user no help rows are built.
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			return null;
		}
		// 获取学年Name的List
		Map<String, String> schoolYearMap = BaseCache.getSchoolYearMap(user.getTenantId());
		List<String> schoolYearList = new ArrayList<>();
		if (schoolYearMap != null && !schoolYearMap.isEmpty()) {
			// Only the year names are kept, in the map's iteration order.
			schoolYearMap.forEach((k, v) -> schoolYearList.add(v));
		}
		// 获取学期的List
		List<String> schoolTermList = DictCache.getValueList("school_term");
		// 获取加减分类型List
		List<String> examScoreType = DictBizCache.getValueList("exam_extra_score_type");
		// 求出最大长度
		int[] array = new int[] {
			schoolYearList.size(), examScoreType.size(), schoolTermList.size()
		};
		// 排序求数组最大值
		Arrays.sort(array);
		// Sorting puts the largest list size last. With sizes 4, 2 and 3 the template gets 4 rows,
		// and the shorter columns leave their later cells empty.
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
			if (i < examScoreType.size()) {
				template.setScoreType(examScoreType.get(i));
			}
			// 加减分值在第一行添加提示信息即可
			if (i == 0) {
				// The numeric-value hint appears only in the first row.
				template.setScoreValue("该值必须为数字");
			}
			list.add(template);
		}
		return list;
	}

	private IExamResStepService resStepService;
	/**
	 * The result-step service is supplied through the constructor and used by setPlusStepResult to
	 * store recomputed totals.
	 */
	public ExamPlusScoreServiceImpl(final IExamResStepService resStepService) {
		this.resStepService = resStepService;
	}

}
