/*
 * Manages exam flows and their ordered steps. A flow is saved together with its step list, read
 * back with its steps sorted by sortNum, and deleted only if no exam batch refers to it. The step
 * and batch services come in through the constructor. The list of usable flows is read through
 * CacheUtil.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.TeamExamFlowMapper;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.ITeamExamFlowService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 考核流程 服务实现类
 */
@Service
public class TeamExamFlowServiceImpl extends BasicServiceImpl<TeamExamFlowMapper, TeamExamFlow> implements ITeamExamFlowService {

    private static final Logger log = LoggerFactory.getLogger(TeamExamFlowServiceImpl.class);

    /**
     * Both services are set by the constructor; the step service stores steps, and the batch
     * service is used to check whether a flow is in use.
     */
    private ITeamExamFlowStepService teamExamFlowStepService;
    private IExamBatchService examBatchService;

    @Override
    public IPage<TeamExamFlowVO> selectTeamExamFlowPage(IPage<TeamExamFlowVO> page, TeamExamFlowVO teamExamFlow) {
        if (StrUtil.isNotBlank(teamExamFlow.getQueryKey())) {
            // Changes the caller's object: "abc" becomes "%abc%".
            teamExamFlow.setQueryKey("%" + teamExamFlow.getQueryKey() + "%");
        }
        return page.setRecords(baseMapper.selectTeamExamFlowPage(page, teamExamFlow));
    }

    @Override
    public TeamExamFlowVO getFlowDetail(QueryWrapper<TeamExamFlow> wrapper) {
        TeamExamFlow detail = this.getOne(wrapper);
        TeamExamFlowVO vo = BeanUtil.copyProperties(detail, TeamExamFlowVO.class);
        // Steps are matched by the flow's id and returned in ascending sortNum order.
        List<TeamExamFlowStep> stepList = teamExamFlowStepService.list(Wrappers.<TeamExamFlowStep>lambdaQuery().eq(TeamExamFlowStep::getFlowId, detail.getId()).orderByAsc(TeamExamFlowStep::getSortNum));
        vo.setStepList(stepList);
        return vo;
    }

    @Override
    @Transactional
    public boolean saveOrUpdateFlow(TeamExamFlowVO teamExamFlow) {
        // The flow is saved first so that a new flow has its id before the steps are linked to it.
        boolean res = this.saveOrUpdate(teamExamFlow);
        if (!res) {
            return false;
        }
        List<TeamExamFlowStep> stepList = teamExamFlow.getStepList();
        stepList.stream().forEach(step -> {
            // Each step is bound to this flow, then inserted or updated by its own id; steps left
            // out of the list stay stored.
            step.setFlowId(teamExamFlow.getId());
            teamExamFlowStepService.saveOrUpdate(step);
        });
        return true;
    }

    @Override
    public R removeFlows(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        // Each id is handled on its own, so some ids can be deleted while others are refused.
        for (Long id : ids) {
            boolean res = this.removeFlowById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        // For example, with three ids of which one is in use, the message reports 2 deleted and 1
        // failed; the in-use reason is always appended.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "考核流程被使用，不可删除"));
    }

    /**
     * 删除校验
     *
     * @param flowId
     * @return
     */
    @Transactional
    boolean removeFlowById(Long flowId) {
        // A flow used by any exam batch is refused.
        int cnt = this.examBatchService.count(Wrappers.<ExamBatch>lambdaQuery()
            .eq(ExamBatch::getFlowId, flowId));
        if (cnt > 0)
            return false;
        // The flow's steps are deleted before the flow row itself.
        teamExamFlowStepService.remove(Wrappers.<TeamExamFlowStep>lambdaQuery()
            .eq(TeamExamFlowStep::getFlowId, flowId));
        return this.removeById(flowId);
    }

    @Override
    public List<TeamExamFlow> getUsableList() {
        // On a cache miss the loader stores every flow row from this.list(), with no filtering.
        List<TeamExamFlow> resList = (List<TeamExamFlow>) CacheUtil.get("stuwork:team:exam:flow", "list:",
            "usable", () -> this.list());
        return resList;
    }

    public TeamExamFlowServiceImpl(final ITeamExamFlowStepService teamExamFlowStepService,
                                   final IExamBatchService examBatchService) {
        this.teamExamFlowStepService = teamExamFlowStepService;
        this.examBatchService = examBatchService;
    }
}
