/*
 * Stores and reads the per-batch copy of an exam flow's steps. batchFlowDetail returns a flow with
 * its step list. When no batch id is given, that list is built from the flow's template steps;
 * otherwise it comes from the rows already saved for that batch. saveOrUpdateBatchFlow works out
 * the batch's date range from its steps and saves the batch. For a new batch it then builds the
 * roster, and it finally replaces the batch's step rows with the submitted list, all in one
 * transaction.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.StuworkExamFlowStepBatchMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.IStuworkExamFlowStepBatchService;
import com.drarara.stuwork.team.service.ITeamExamFlowService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.service.ITeamTeacherClassService;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.http.util.Asserts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 考核批次关联流程步骤 服务实现类
 */
@Service
@AllArgsConstructor
public class StuworkExamFlowStepBatchServiceImpl extends BasicServiceImpl<StuworkExamFlowStepBatchMapper, StuworkExamFlowStepBatch> implements IStuworkExamFlowStepBatchService {

    private static final Logger log = LoggerFactory.getLogger(StuworkExamFlowStepBatchServiceImpl.class);

    private ITeamExamFlowStepService teamExamFlowStepService;

    private IExamBatchService examBatchService;

    private ITeamExamFlowService teamExamFlowService;

    private IExamResultService examResultService;

    private ITeamTeacherClassService teamTeacherClassService;
    /**
     * 考核名单service
     */
    @Lazy
	@Autowired
	private IExamBatchListService examBatchListService;

	@Override
	public TeamExamFlowVO batchFlowDetail(StuworkExamFlowStepBatch entity) {
    	// Only the flow id is required; a null batch id selects the template branch below.
    	Asserts.notNull(entity.getFlowId(),"考核流程不得为空！");

    	Long batchId = entity.getBatchId();
    	// 查询流程信息
		TeamExamFlow teamExamFlow = new TeamExamFlow();
		teamExamFlow.setId(entity.getFlowId());
		TeamExamFlow detail = teamExamFlowService.getOne(Condition.getQueryWrapper(teamExamFlow));
		TeamExamFlowVO vo = BeanUtil.copyProperties(detail, TeamExamFlowVO.class);

		// 批次id为空，查询流程步骤信息
    	if(Objects.isNull(batchId)){
			// 查询流程步骤信息
			List<TeamExamFlowStep> stepList =
				teamExamFlowStepService.list(
					Wrappers.<TeamExamFlowStep>lambdaQuery()
						.eq(TeamExamFlowStep::getFlowId,entity.getFlowId())
						.eq(TeamExamFlowStep::getIsDeleted,0)
						.orderByAsc(TeamExamFlowStep::getSortNum));
			// 封装数据
			List<StuworkExamFlowStepBatch> stepListNew=null;
			// Template steps are reshaped into batch-step rows so both branches return the same
			// type; stepId keeps the template step's id, and the copied id is cleared later when
			// the rows are saved.
			stepListNew = stepList.stream().map(teamExamFlowStep -> {
				StuworkExamFlowStepBatch flowStepBatch = new StuworkExamFlowStepBatch();
				BeanUtils.copyProperties(teamExamFlowStep, flowStepBatch);
				flowStepBatch.setStepId(teamExamFlowStep.getId());
				return flowStepBatch;
			}).collect(Collectors.toList());
			vo.setStepListNew(stepListNew);

		}else{
    		// 查询流程步骤信息
			List<StuworkExamFlowStepBatch> stepList=
				list(Wrappers.<StuworkExamFlowStepBatch>lambdaQuery()
					.eq(StuworkExamFlowStepBatch::getFlowId,entity.getFlowId())
					.eq(StuworkExamFlowStepBatch::getBatchId,entity.getBatchId())
					.eq(StuworkExamFlowStepBatch::getIsDeleted,0)
					.orderByAsc(StuworkExamFlowStepBatch::getSortNum));

			// These rows already carry batch-specific dates and settings saved earlier by
			// saveOrUpdateBatchFlow.
			vo.setStepListNew(stepList);
		}

		return vo;
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateBatchFlow(ExamBatchVO vo) {
		boolean res = true;
		Long id = vo.getId();
		List<StuworkExamFlowStepBatch> stepBatchList = vo.getStepListNew();
		// An empty list passes this check, but then max/min below find nothing and get() throws
		// NoSuchElementException; a step with a null start or end time makes the comparator throw.
		Asserts.notNull(stepBatchList,"考核步骤信息不得为空！");
		// 设置考核批次的开始结束日期
		Date endTime = stepBatchList.stream().max(Comparator.comparing(StuworkExamFlowStepBatch::getEndTime)).get().getEndTime();
		Date startTime = stepBatchList.stream().min(Comparator.comparing(StuworkExamFlowStepBatch::getStartTime)).get().getStartTime();
		// 查询批次考核结果信息
		List<ExamResult> examResultList =
			examResultService.list(
				Wrappers.<ExamResult>lambdaQuery()
					.eq(ExamResult::getBatchId, id)
					.eq(ExamResult::getIsDeleted, 0));
		// If an existing batch already has results, only its dates and audit fields change, and
		// any other fields sent in the VO are ignored.
		if(Func.isNotEmpty(id) && CollectionUtil.isNotEmpty(examResultList)){
			// 若存在考核结果信息，则只更新开始结束日期
			ExamBatch entity = examBatchService.getById(id);
			entity.setStartTime(startTime);
			entity.setEndTime(endTime);
			entity.setUpdateUser(AuthUtil.getUserId());
			entity.setUpdateTime(DateUtil.now());
			res=examBatchService.updateById(entity);
		}else{
			// 新增或更新考核批次数据
			vo.setStartTime(startTime);
			vo.setEndTime(endTime);
			// For a new batch the insert fills the generated id into vo, which the roster call and
			// the step rows below rely on.
			res = examBatchService.saveOrUpdate(vo);
		}
		// 若批次id为空,则保存批次名单
		if(id==null && res){
			boolean addFlag = examBatchListService.addRoster(vo.getId(),vo.getExamPost());
			if(addFlag){
				// 判断院系考核配置-考核方式是否为权重分
				List<TeamExamFlowStepVO> flowStepList = this.getExamMethodRuleByBatchId(vo.getId(), "5", "2");
				// 设置院系考核的默认人员
				if(CollectionUtil.isNotEmpty(flowStepList)){
					examBatchListService.setDeptAssement(vo.getId());
				}
			}
		}

		// 先删除相关批次的数据
		remove(Wrappers.<StuworkExamFlowStepBatch>lambdaQuery()
			.eq(StuworkExamFlowStepBatch::getBatchId,id)
			.eq(StuworkExamFlowStepBatch::getFlowId,vo.getFlowId()));

		// 保存相关批次的信息
		stepBatchList.stream().forEach(stepBatch -> {
			// A row without stepId is treated as carrying the template step's id in its own id
			// field.
			if (Objects.isNull(stepBatch.getStepId())) {
				stepBatch.setStepId(stepBatch.getId());
			}
			// Clearing the id makes saveOrUpdate insert a fresh row, since the old rows were just
			// deleted.
			stepBatch.setId(null);
			stepBatch.setFlowId(vo.getFlowId());
			// vo.getId() holds the id after saving, so rows of a new batch point at it.
			stepBatch.setBatchId(vo.getId());
			stepBatch.setIsDeleted(0);
			saveOrUpdate(stepBatch);
		});
		return res;
	}

	@Override
	public List<TeamExamFlowStepVO> getExamMethodRuleByBatchId(Long batchId, String examMode, String scoreRule) {
		// Passed straight to the mapper query with no extra checks.
		return baseMapper.getExamMethodRuleByBatchId(batchId, examMode, scoreRule);
	}
}
