/*
 * Manages assessment flow definitions and their steps. Paging wraps the search keyword for a LIKE
 * match, and detail returns both the raw step rows and the step VOs built by the mapper. Saving
 * refuses to edit a flow that undeleted batches reference, then saves each submitted step under
 * the flow's id. Deletion works per id, skips flows that any batch references, and reports success
 * and failure counts. The full flow list is served from a cache, and the exam role tree comes
 * straight from the mapper.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.TeamExamFlowMapper;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.ITeamExamFlowService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 学工队伍 队伍考核流表服务类
 * </p>
 *
 */
@Service
public class TeamExamFlowServiceImpl extends BasicServiceImpl<TeamExamFlowMapper, TeamExamFlow> implements ITeamExamFlowService {

	private static final Logger log = LoggerFactory.getLogger(TeamExamFlowServiceImpl.class);
	private ITeamExamFlowStepService teamExamFlowStepService;
	private IExamBatchService examBatchService;

	@Override
	public IPage<TeamExamFlowVO> selectTeamExamFlowPage(IPage<TeamExamFlowVO> page, TeamExamFlowVO teamExamFlow) {
		if (StrUtil.isNotBlank(teamExamFlow.getQueryKey())) {
			// Wraps the keyword in SQL wildcards on the caller's own object, so "abc" becomes
			// "%abc%"; blank keywords are left untouched.
			teamExamFlow.setQueryKey("%" + teamExamFlow.getQueryKey() + "%");
		}
		// The mapper receives the page for pagination, and its rows become the page's records.
		return page.setRecords(baseMapper.selectTeamExamFlowPage(page, teamExamFlow));
	}

	/**
	 * 获取考核流程详情
	 * @param wrapper 流程查询条件
	 * @return 带有步骤信息的展示用vo
	 */
	@Override
	public TeamExamFlowVO getFlowDetail(QueryWrapper<TeamExamFlow> wrapper) {
		// A missing flow leaves detail null, which then fails with NullPointerException at
		// detail.getId().
		TeamExamFlow detail = this.getOne(wrapper);
		TeamExamFlowVO vo = BeanUtil.copyProperties(detail, TeamExamFlowVO.class);
		// This step query applies no isDeleted filter and sorts by sortNum; the VO list below
		// comes from a separate mapper query.
		List<TeamExamFlowStep> stepList = teamExamFlowStepService.list(Wrappers.<TeamExamFlowStep>lambdaQuery()
			.eq(TeamExamFlowStep::getFlowId, detail.getId())
			.orderByAsc(TeamExamFlowStep::getSortNum));
		// 查询流程下的步骤信息
		List<TeamExamFlowStepVO> vos = baseMapper.getStepListByFlowId(detail.getId());
		vo.setStepVoList(vos);
		vo.setStepList(stepList);
		return vo;
	}

	@Override
	@Transactional
	public boolean saveOrUpdateFlow(TeamExamFlowVO teamExamFlow) {
		Long flowId = teamExamFlow.getId();
		// Only an existing flow is checked; a flow referenced by any undeleted batch cannot be
		// edited.
		if (!Objects.isNull(flowId)) {
			// 判断该流程是否被批次调用，如果调用，则无法进行编辑
			List<ExamBatch> examBatches = examBatchService.list(Wrappers.<ExamBatch>lambdaQuery()
				.eq(ExamBatch::getFlowId, flowId)
				.eq(BasicEntity::getIsDeleted, 0));
			if (CollectionUtils.isNotEmpty(examBatches)) {
				throw new ServiceException("该流程已被批次引用，不可编辑");
			}
		}
		boolean res = this.saveOrUpdate(teamExamFlow);
		// If the flow itself was not saved, its steps are left untouched.
		if (!res) {
			return false;
		}
		List<TeamExamFlowStep> stepList = teamExamFlow.getStepList();
		// Each step takes the flow's id, generated on insert for a new flow, and is saved or
		// updated one by one; stored steps missing from the list stay in place, and a null list
		// fails with NullPointerException.
		stepList.stream().forEach(step -> {
			step.setFlowId(teamExamFlow.getId());
			teamExamFlowStepService.saveOrUpdate(step);
		});
		return true;
	}

	/**
	 * 批量删除考核流程
	 * @param ids Long 列表
	 * @return 操作结果CODE+MSG
	 */
	@Override
	public R removeFlows(List<Long> ids) {
		// Failures are counted, not thrown. For ids 1, 2 and 3 where only 2 is in use, the reply
		// reports 2 removed and 1 failed; it is always a success response and always carries the
		// in-use reason text.
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			boolean res = removeFlowById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "考核流程被使用，不可删除"));
	}
	@Transactional
	boolean removeFlowById(Long flowId) {
		// 校验id 是否被引用
		int cnt = examBatchService.count(Wrappers.<ExamBatch>lambdaQuery()
			.eq(ExamBatch::getFlowId, flowId));
		// Unlike saveOrUpdateFlow, this count has no isDeleted filter, so even a deleted batch
		// still blocks removal.
		if (cnt > 0) {
			return false;
		}
		// The flow's steps are removed before the flow row itself.
		teamExamFlowStepService.remove(Wrappers.<TeamExamFlowStep>lambdaQuery()
			.eq(TeamExamFlowStep::getFlowId, flowId));
		return this.removeById(flowId);
	}
	@Override
	public List<TeamExamFlow> getUsableList() {
		// The first call loads every flow, unfiltered, into the cache, and later calls return that
		// cached list; nothing in this class evicts it when flows are saved or removed.
		List<TeamExamFlow> resList = CacheUtil.get("stuwork:team:exam:flow", "list:", "usable", () -> this.list());
		return resList;
	}

	@Override
	public List<TreeNode> getExamRoleList() {
		return baseMapper.getExamRoleList();
	}

	/**
	 * Both services arrive through this constructor.
	 */
	public TeamExamFlowServiceImpl(final ITeamExamFlowStepService teamExamFlowStepService,
			final IExamBatchService examBatchService) {
		this.teamExamFlowStepService = teamExamFlowStepService;
		this.examBatchService = examBatchService;
	}
}
