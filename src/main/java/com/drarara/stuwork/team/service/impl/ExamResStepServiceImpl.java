/*
 * Stores one appraisee's score for a single step of a batch, then recomputes that appraisee's
 * overall batch score. updateStepScore inserts or updates the step row and always finishes by
 * calling setExamResult. setExamResult adds up the capped or weighted step scores and passes the
 * total to the batch list service. The two read methods return the stored step rows, either as a
 * flat map or as view objects carrying the appraisee's student count.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.team.entity.ExamResStep;
import com.drarara.stuwork.team.mapper.ExamResStepMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.vo.ExamResStepVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
* 考核流程各阶段结果表服务实现类
 *
 */
@Service
public class ExamResStepServiceImpl extends BasicServiceImpl<ExamResStepMapper, ExamResStep> implements IExamResStepService {

	private static final Logger log = LoggerFactory.getLogger(ExamResStepServiceImpl.class);

	@Lazy
	@Autowired
	private IExamBatchListService examBatchListService;

	@Override
	public boolean updateStepScore(ExamResStep examResStep) {
		// Batch, step and appraisee together identify one step row; a match is updated in place,
		// otherwise the incoming object is inserted as it is.
		ExamResStep resStep = this.getOne(Wrappers.<ExamResStep>lambdaQuery()
			.eq(ExamResStep::getBatchId, examResStep.getBatchId())
			.eq(ExamResStep::getStepId, examResStep.getStepId())
			.eq(ExamResStep::getAppraiseeId, examResStep.getAppraiseeId())
		);
		if (resStep == null){
			this.save(examResStep);
		} else {
			// On update only the score, validity and progress are copied, so any other fields on
			// the incoming object are ignored.
			resStep.setTotalScore(examResStep.getTotalScore());
			resStep.setIsEffective(examResStep.getIsEffective());
			resStep.setStepProgress(examResStep.getStepProgress());
			this.updateById(resStep);
		}
		// 此处有计算流程总成绩
		setExamResult(examResStep.getBatchId(), examResStep.getAppraiseeId());
		return true;
	}

	@Override
	public Map getStepResult(Long batchId, Long teacherId) {
		Map resMap = new HashMap();
		List<ExamResStep> resultList = this.list(Wrappers.<ExamResStep>lambdaQuery()
			.eq(ExamResStep::getBatchId, batchId)
			.eq(ExamResStep::getAppraiseeId, teacherId));
		if (CollUtil.isEmpty(resultList)){
			return null;
		}
		for (ExamResStep result : resultList) {
			// Scores are keyed by the bare step id. Progress is keyed by "progress_" plus the step
			// id and gets a percent sign, e.g. step 7 at 75 gives "progress_7" -> "75%".
			resMap.put(result.getStepId().toString(), result.getTotalScore().toString());
			if (result.getStepProgress() != null){
				resMap.put(StrUtil.format("progress_{}", result.getStepId()), StrUtil.format("{}%", result.getStepProgress()));
			}
		}
		return resMap;
	}

	@Override
	public List<ExamResStepVO> getStepResultList(Long batchId, Long teacherId) {
		List<ExamResStepVO> resultList = this.baseMapper.getStepResultList(batchId, teacherId);
		if (CollUtil.isEmpty(resultList)){
			return null;
		}
		resultList.stream().forEach(result -> {
			// The count query depends only on teacherId, so every row gets the same student total.
			Map<String, String> condition = new HashMap<>();
			condition.put("teacherId", teacherId.toString());
			List<Map<String, Object>> countList = DataSetUtils.getData("base_student_count_by_teacher", condition);
			int cntStu = 0;
			if (CollUtil.isNotEmpty(countList)){
				cntStu = Integer.valueOf(countList.get(0).get("CNT").toString());
			}
			result.setTotalCnt(cntStu);
		});
		return resultList;
	}

	/**
	 * 设置考评结果
	 * @param batchId
	 * @param teacherId
	 */
	private boolean setExamResult(Long batchId, Long teacherId) {
		Integer totalScore = 0;
		Integer stepScore = 0;
		List<ExamResStepVO> resList = this.baseMapper.getStepResultByTeacherId(batchId, teacherId);
		// A missing step score counts as 0. In exam mode "9" the score is capped, e.g. 12 with a
		// limit of 10 adds 10. In other modes an effective step adds score times ratio over 100 in
		// integer division, e.g. 85 at ratio 30 adds 25, and a non-effective step adds 0.
		for (ExamResStepVO vo : resList) {
			stepScore = vo.getTotalScore() == null ? 0 : vo.getTotalScore();
			if ("9".equals(vo.getExamMode())){
				stepScore = stepScore > vo.getScoreUpperLimit() ? vo.getScoreUpperLimit(): stepScore;
			} else {
				if ("1".equals(vo.getIsEffective())){
					stepScore = stepScore * vo.getResultRatio() / 100;
				} else {
					stepScore = 0;
				}
			}
			totalScore += stepScore;
		}
		return examBatchListService.updateScore(batchId, teacherId, totalScore);
	}
}
