/*
 * Records one reviewer's appraisal of a teacher and rolls it up into step and batch scores.
 * submitResult inserts or updates the reviewer's result for the batch, mode and appraisee, and
 * replaces its detail rows. It then calls setStepScore, which averages all results for that step
 * through calculateScore and passes score, progress and validity to the step service, which in
 * turn recomputes the batch total. The current user from SecureUtil is taken as the reviewer both
 * when submitting and when listing the teachers still to be appraised.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.team.entity.DeptManager;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.ExamResDetail;
import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.ExamResultMapper;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.service.IExamResDetailService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.vo.ExamResultVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 考评结果主表 服务实现类
 *
 */
@Service
public class ExamResultServiceImpl extends BasicServiceImpl<ExamResultMapper, ExamResult> implements IExamResultService {

	private IExamResDetailService resDetailService;
	private IExamResStepService resStepService;
	private ITeamExamFlowStepService flowStepService;
	private IDeptManagerService deptManagerService;

	@Override
	public IPage<ExamResultVO> selectExamResultPage(IPage<ExamResultVO> page, ExamResultVO examResult) {
		// The key is wrapped in % for a LIKE match, and this changes the caller's object.
		if (StrUtil.isNotBlank(examResult.getQueryKey())){
			examResult.setQueryKey("%" + examResult.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectExamResultPage(page, examResult));
	}

	@Override
	@Transactional
	public R submitResult(ExamResultVO examResult) {
		Long userId = SecureUtil.getUserId();
		Assert.notNull(userId, "用户身份获取失败");
		examResult.setReviewerId(userId);
		TeamExamFlowStep step = flowStepService.getStepByBatchAndMode(examResult.getBatchId(), examResult.getExamMode());
		if (step == null){
			return R.fail("考核流程获取失败");
		}
		examResult.setStepId(step.getId());
		// getOne with false returns one row instead of throwing when several match. Copying its
		// id, or null, makes saveOrUpdate update this reviewer's earlier result or insert a new
		// one.
		ExamResult existing = this.getOne(Wrappers.<ExamResult>lambdaQuery()
			.eq(ExamResult::getBatchId, examResult.getBatchId())
			.eq(ExamResult::getAppraiseeId, examResult.getAppraiseeId())
			.eq(ExamResult::getExamMode, examResult.getExamMode())
			.eq(ExamResult::getReviewerId, userId), false);
		examResult.setId(existing == null ? null : existing.getId());
		boolean res = this.saveOrUpdate(examResult);
		if (!res) {
			return R.status(false);
		}
		// Old details are deleted before the new ones are saved, so a resubmission keeps only the
		// submitted set. An empty list leaves the result without details and skips the step
		// recalculation.
		resDetailService.remove(Wrappers.<ExamResDetail>lambdaQuery().eq(ExamResDetail::getResultId,
			examResult.getId()));
		List<ExamResDetail> detailList = examResult.getDetailList();
		if (CollUtil.isEmpty(detailList)){
			return R.status(true);
		}
		detailList.stream().forEach(detail -> {
			detail.setResultId(examResult.getId());
			detail.setTopicScore(detail.getTopicScore() == null ? 0 : detail.getTopicScore());
		});
		res = resDetailService.saveBatch(detailList);
		if (!res) {
			// The failure is returned rather than thrown, so the transaction is marked
			// rollback-only to also undo the result save and the detail deletion.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return R.status(false);
		}
		// 设置考评流程各步骤分数、完成比例
		setStepScore(examResult.getAppraiseeId(), examResult.getBatchId(), examResult.getStepId());
		return R.status(true);
	}

	public boolean setStepScore(Long teacherId, Long batchId, Long stepId){
		//设置步骤分数
		ExamResStep resStep = new ExamResStep();
		resStep.setBatchId(batchId);
		resStep.setStepId(stepId);
		resStep.setAppraiseeId(teacherId);
		// 考评数据默认有效，只有学生评教才判断
		resStep.setIsEffective("1");
		TeamExamFlowStep step = flowStepService.getById(stepId);
		int score = 0;
		if ("1".equals(step.getExamMode())){
			score = calculateScore(teacherId, batchId, stepId, step.getCalculationMethod());
			// 1. 完成学生评教后，计算完成比例
			int cntRes = this.count(Wrappers.<ExamResult>lambdaQuery()
				.eq(ExamResult::getAppraiseeId, teacherId)
				.eq(ExamResult::getBatchId, batchId)
				.eq(ExamResult::getStepId, stepId));
			Map<String, String> condition = new HashMap<>();
			condition.put("teacherId", teacherId.toString());
			List<Map<String, Object>> countList = DataSetUtils.getData("base_student_count_by_teacher", condition);
			int cntStu = 0;
			if (CollUtil.isNotEmpty(countList)){
				cntStu = Integer.valueOf(countList.get(0).get("CNT").toString());
			}
			// With no students the rate is not computed, which avoids dividing by zero; progress
			// is set to 0 and the step to invalid.
			if (cntStu < 1){
				resStep.setStepProgress(0);
				resStep.setIsEffective("0");
			} else {
				// Integer percentage, e.g. 45 results for 60 students gives 75, which makes the
				// step invalid if its effective rate is 80.
				int rate = 100 * cntRes / cntStu;
				resStep.setStepProgress(rate);
				// 2. 完成比例低于设置值，设为数据无效
				if (rate < step.getEffectiveRate()){
					resStep.setIsEffective("0");
				}
			}

		} else if ("2".equals(step.getExamMode()) || "3".equals(step.getExamMode()) || "4".equals(step.getExamMode()) || "5".equals(step.getExamMode())){
			score = calculateScore(teacherId, batchId, stepId, step.getCalculationMethod());
		}
		resStep.setTotalScore(score);
		return resStepService.updateStepScore(resStep);
	}

	private int calculateScore(Long teacherId, Long batchId, Long stepId, String method){
		// 获取考评成绩并计算平均分（计算方法为2时去掉最高最低分）
		List<ExamResult> resultList = this.list(Wrappers.<ExamResult>lambdaQuery()
			.eq(ExamResult::getAppraiseeId, teacherId)
			.eq(ExamResult::getBatchId, batchId)
			.eq(ExamResult::getStepId, stepId));
		// Method "2" sorts ascending, then limit drops the highest score and skip drops the
		// lowest. For example 70, 80, 90, 95 leaves 80 and 90, average 85; with one score nothing
		// remains.
		IntStream scoreStream = resultList.stream().mapToInt(result -> result.getTotalScore());
		if ("2".equals(method)) {
			scoreStream = scoreStream.sorted().limit(resultList.size() - 1).skip(1);
		}
		// No scores average to 0, and the mean is rounded half up, e.g. 84.5 becomes 85.
		double sum = scoreStream.average().orElse(0);
		return (int)Math.round(sum);
	}

	@Override
	public ExamResultVO getAppraiseDetail(ExamResultVO examResult) {
		ExamResult result = this.getOne(Wrappers.<ExamResult>lambdaQuery()
			.eq(ExamResult::getBatchId, examResult.getBatchId())
			.eq(ExamResult::getAppraiseeId, examResult.getAppraiseeId())
			.eq(ExamResult::getExamMode, examResult.getExamMode())
			.eq(ExamResult::getReviewerId, examResult.getReviewerId()));
		if (result == null){
			return null;
		}
		// The result is copied into a view object and its detail rows are attached. A null return
		// means this reviewer has no result for that appraisee and mode.
		ExamResultVO vo = BeanUtil.copyProperties(result, ExamResultVO.class);
		List<ExamResDetail> detailList = resDetailService.list(Wrappers.<ExamResDetail>lambdaQuery()
			.eq(ExamResDetail::getResultId, result.getId()));
		vo.setDetailList(detailList);
		return vo;
	}

	@Override
	public Map getNotAppraiseList(ExamResult result) {
		result.setReviewerId(SecureUtil.getUserId());
		List<Long> deptIds = new ArrayList<>();
		// In mode "2" the roster is limited to departments the reviewer manages with status "1";
		// other modes pass an empty list.
		if ("2".equals(result.getExamMode())){
			List<DeptManager> deptList = deptManagerService.list(Wrappers.<DeptManager>lambdaQuery()
				.eq(DeptManager::getTeacherId, result.getReviewerId())
				.eq(DeptManager::getStatus, "1"));
			deptIds = deptList.stream().map(dept -> dept.getDeptId()).collect(Collectors.toList());

		}
		List<ExamBatchList> rosterList = this.baseMapper.getNotAppraiseList(result, deptIds);
		Map resMap = new HashMap();
		// "cnt" holds how many teachers remain, and "next" holds the first one's id as a string,
		// or null when none remain.
		if (CollUtil.isEmpty(rosterList)){
			resMap.put("cnt", 0);
			resMap.put("next", null);
		} else {
			resMap.put("cnt", rosterList.size());
			resMap.put("next", rosterList.get(0).getTeacherId().toString());
		}

		return resMap;
	}

	/**
	 * All four services are supplied through constructor injection.
	 */
	public ExamResultServiceImpl(final IExamResDetailService resDetailService, final IExamResStepService resStepService,
		final ITeamExamFlowStepService flowStepService, final IDeptManagerService deptManagerService) {
		this.resDetailService = resDetailService;
		this.resStepService = resStepService;
		this.flowStepService = flowStepService;
		this.deptManagerService = deptManagerService;
	}
}
