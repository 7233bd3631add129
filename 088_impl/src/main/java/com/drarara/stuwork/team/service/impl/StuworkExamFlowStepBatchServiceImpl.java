/*
 * Reads and writes the per-batch copy of an assessment flow's steps. batchFlowDetail loads a flow
 * and attaches its step list, built from the flow's own step definitions when no batch id is given
 * and from this table's rows for that flow and batch otherwise; both branches yield
 * StuworkExamFlowStepBatch items, so callers get one shape either way. saveOrUpdateBatchFlow
 * refuses to change a batch that already has undeleted exam results. It then derives the batch's
 * start and end from its steps, saves the batch, creates a roster only on first creation, and
 * finally replaces the batch's step rows by deleting and re-inserting them, all in one transaction
 * rolled back on any exception.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.http.util.Asserts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 学工队伍 考核批次流程步骤表服务类
 * </p>
 *
 */
@Service
public class StuworkExamFlowStepBatchServiceImpl extends BasicServiceImpl<StuworkExamFlowStepBatchMapper, StuworkExamFlowStepBatch> implements IStuworkExamFlowStepBatchService {

	private static final Logger log = LoggerFactory.getLogger(StuworkExamFlowStepBatchServiceImpl.class);

	private ITeamExamFlowStepService teamExamFlowStepService;
	private IExamBatchService examBatchService;
	private ITeamExamFlowService teamExamFlowService;
	private IExamResultService examResultService;

	/**
	 * Also assigned by the constructor; Spring's field injection runs after construction, so this
	 * field then holds the lazily resolving proxy instead.
	 */
	@Lazy
	@Autowired
	private IExamBatchListService examBatchListService;

	/**
	 * 获取带有步骤信息的考核流信息
	 * @param entity 查询条件 含有流程id和批次id（若无批次则查询来源于考核步骤设置、若有则查询来源于批次设置）
	 * @return 带有步骤详情的流程实体
	 */
	@Override
	public TeamExamFlowVO batchFlowDetail(StuworkExamFlowStepBatch entity) {
		// Apache's Asserts throws IllegalArgumentException here, before any query runs, when the
		// flow id is null.
		Asserts.notNull(entity.getFlowId(), "考核流程不得为空！");
		// 获取考核批次id，判断查询是流程定义，还是批次编辑
		Long batchId = entity.getBatchId();

		TeamExamFlow teamExamFlow = new TeamExamFlow();
		teamExamFlow.setId(entity.getFlowId());
		// The wrapper is built from an entity whose only set field is the id, so this looks the
		// flow up by its id.
		TeamExamFlow detail = teamExamFlowService.getOne(Condition.getQueryWrapper(teamExamFlow));
		TeamExamFlowVO vo = BeanUtil.copyProperties(detail, TeamExamFlowVO.class);
		// 获取StepNew（记录批次的考核步骤信息）
		if (Objects.isNull(batchId)) {
			// 获取考核步骤设置表中的内容 若批次表中无参数，则表明是查询流程定义
			List<TeamExamFlowStep> stepList = teamExamFlowStepService.list(Wrappers.<TeamExamFlowStep>lambdaQuery()
				.eq(TeamExamFlowStep::getFlowId, entity.getFlowId())
				.eq(TeamExamFlowStep::getIsDeleted, 0)
				.orderByAsc(TeamExamFlowStep::getSortNum));
			List<StuworkExamFlowStepBatch> stepListNew = null;
			// Each definition step is copied into a batch-step object whose stepId holds the
			// definition's id; for example, flow step 7 becomes an item with id 7 and stepId 7,
			// which lets saveOrUpdateBatchFlow keep the link to the definition.
			stepListNew = stepList.stream().map(teamExamFlowStep -> {
				StuworkExamFlowStepBatch flowStepBatch = new StuworkExamFlowStepBatch();
				BeanUtils.copyProperties(teamExamFlowStep, flowStepBatch);
				flowStepBatch.setStepId(teamExamFlowStep.getId());
				return flowStepBatch;
			}).collect(Collectors.toList());
			vo.setStepListNew(stepListNew);
		} else {
			// 获取批次设置表中的内容 若批次表中有参数，则表明是查询批次流程
			List<StuworkExamFlowStepBatch> stepList = this.list(Wrappers.<StuworkExamFlowStepBatch>lambdaQuery()
				.eq(StuworkExamFlowStepBatch::getFlowId, entity.getFlowId())
				.eq(StuworkExamFlowStepBatch::getBatchId, entity.getBatchId())
				.eq(BasicEntity::getIsDeleted, 0)
				.orderByAsc(StuworkExamFlowStepBatch::getSortNum));
			// Batch rows are returned as stored: filtered by flow, batch and not deleted, in
			// ascending sortNum order.
			vo.setStepListNew(stepList);
		}
		return vo;
	}
	/**
	 * 保存或更新考核批次及其流程步骤，新建批次时同时建立名册
	 * @param vo 含有步骤信息的批次
	 * @return 是否成功
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean saveOrUpdateBatchFlow(ExamBatchVO vo) {
		// A null id means the batch is being created rather than edited.
		Long id = vo.getId();
		// 判断批次是否已有考核信息
		if (!Objects.isNull(id)) {
			List<ExamResult> examResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
				.eq(ExamResult::getBatchId, id)
				.eq(BasicEntity::getIsDeleted, 0));
			// Any single undeleted result for this batch blocks the edit; the exception rolls back
			// the transaction.
			if (CollectionUtils.isNotEmpty(examResultList) && examResultList.size() > 0) {
				throw new ServiceException("该批次已进入考核阶段，无法进行修改");
			}
		}
		// 获取步骤信息
		List<StuworkExamFlowStepBatch> stepBatchList = vo.getStepListNew();
		// Only a null list is caught here; an empty list makes the max and min below fail on get()
		// with NoSuchElementException, and a step with a null time fails inside the comparator.
		Asserts.notNull(stepBatchList, "考核步骤信息不得为空！");
		// 获取结束时间
		Date endTime = stepBatchList.stream().max(Comparator.comparing(StuworkExamFlowStepBatch::getEndTime)).get().getEndTime();
		// 获取开始时间
		Date startTime = stepBatchList.stream().min(Comparator.comparing(StuworkExamFlowStepBatch::getStartTime)).get().getStartTime();
		// The batch spans the earliest step start to the latest step end; steps running from day 1
		// to day 10 and from day 5 to day 20 give a batch from day 1 to day 20.
		vo.setStartTime(startTime);
		vo.setEndTime(endTime);

		// 保存或更新考核批次
		Boolean res = examBatchService.saveOrUpdate(vo);
		// On insert the generated id is written back into vo, so vo.getId() is set here even
		// though the local id is still null.
		if (id == null && res) {
			// 初建 建立名册
			examBatchListService.addRoster(vo.getId(), vo.getExamPost());
		}

		// 存储流程步骤 先删除 再存入
		remove(Wrappers.<StuworkExamFlowStepBatch>lambdaQuery()
			.eq(StuworkExamFlowStepBatch::getBatchId, id)
			.eq(StuworkExamFlowStepBatch::getFlowId, vo.getFlowId())
		);
		// After the delete above, every submitted step is written again, so the stored set ends up
		// matching the submitted list.
		stepBatchList.stream().forEach(stepBatch -> {
			String examMode = stepBatch.getExamMode();
			// 根据流程设计，若是流程新增步骤，则stepid=null,若是继承流程定义步骤，则stepid=流程设计id
				if (Objects.isNull(stepBatch.getStepId())) {
					// A step added in this batch has no stepId and takes its own id as stepId. The
					// id is then cleared so saveOrUpdate inserts a fresh row; for example, an
					// inherited step with id 7 and stepId 7 is stored with a new id and stepId 7,
					// while a new step with id 12 gets stepId 12.
					stepBatch.setStepId(stepBatch.getId());
				}
				//如果是从流程继承就会有流程步骤id，此处不能重复存入id到批次步骤表中
				stepBatch.setId(null);
				stepBatch.setFlowId(vo.getFlowId());
				stepBatch.setBatchId(vo.getId());
				stepBatch.setIsDeleted(0);
				this.saveOrUpdate(stepBatch);
		});

		// The result of each save is not checked; failures reach the caller only as exceptions.
		return true;
	}

	/**
	 * All services arrive through this constructor.
	 */
	public StuworkExamFlowStepBatchServiceImpl(final ITeamExamFlowStepService teamExamFlowStepService,
			final IExamBatchService examBatchService, final ITeamExamFlowService teamExamFlowService,
			final IExamResultService examResultService, final IExamBatchListService examBatchListService) {
		this.teamExamFlowStepService = teamExamFlowStepService;
		this.examBatchService = examBatchService;
		this.teamExamFlowService = teamExamFlowService;
		this.examResultService = examResultService;
		this.examBatchListService = examBatchListService;
	}
}
