/*
 * Manages exam flow templates: their steps, the score ratios of scoring steps, and which steps may
 * view other steps' results. Steps are stored with a comma-separated viewStepIds field, but
 * clients exchange a map from step name to comma-separated names. getFlowDetail turns ids into
 * names, and saveOrUpdateFlow turns names back into ids after reinserting every step with new ids.
 * Editing is refused while a non-deleted batch uses the flow. Deletion skips any flow that a batch
 * references, and the usable-flow list is served from a cache.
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
import com.drarara.stuwork.team.entity.TeamExamScoreRatio;
import com.drarara.stuwork.team.mapper.TeamExamFlowMapper;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.ITeamExamFlowService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.service.ITeamExamScoreRatioService;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 考核流程表(班导师) 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TeamExamFlowServiceImpl extends BasicServiceImpl<TeamExamFlowMapper, TeamExamFlow> implements ITeamExamFlowService {

    private static final Logger log = LoggerFactory.getLogger(TeamExamFlowServiceImpl.class);

    private ITeamExamFlowStepService teamExamFlowStepService;

    private IExamBatchService examBatchService;

    private ITeamExamScoreRatioService scoreRatioService;

    @Override
    public IPage<TeamExamFlowVO> selectTeamExamFlowPage(IPage<TeamExamFlowVO> page, TeamExamFlowVO teamExamFlow) {
        if (StrUtil.isNotBlank(teamExamFlow.getQueryKey())) {
            // The key is wrapped in % so the mapper's query can match it anywhere in the text; a
            // blank key is left as is.
            teamExamFlow.setQueryKey("%" + teamExamFlow.getQueryKey() + "%");
        }
        // The mapper receives the page object, so paging is applied to the query and its result
        // becomes the page's records.
        return page.setRecords(baseMapper.selectTeamExamFlowPage(page, teamExamFlow));
    }

    @Override
    public TeamExamFlowVO getFlowDetail(QueryWrapper<TeamExamFlow> wrapper, Long batchId) {
        TeamExamFlow detail = getOne(wrapper);
        TeamExamFlowVO vo = BeanUtil.copyProperties(detail, TeamExamFlowVO.class);
        // 查询流程步骤信息
        List<TeamExamFlowStep> stepList =
            teamExamFlowStepService.list(
                Wrappers.<TeamExamFlowStep>lambdaQuery()
                    .eq(TeamExamFlowStep::getFlowId,detail.getId())
                    .orderByAsc(TeamExamFlowStep::getSortNum));
        List<TeamExamFlowStepVO> stepVOList = BeanUtil.copyProperties(stepList, TeamExamFlowStepVO.class);
        // 流程步骤不为空，查询配置的查看结果
        if(CollectionUtil.isNotEmpty(stepVOList)){
            // Step id to name, keeping the first name if an id repeats; used to turn each step's
            // viewStepIds into names.
            Map<Long, String> stepNameMap = stepVOList.stream().collect(Collectors.toMap(TeamExamFlowStep::getId, TeamExamFlowStep::getStepName, (v1, v2) -> v1));
            Map<String,String> viewStepMap = new HashMap<>();
            // E.g. step "B" with viewStepIds "11,12", where 11 is "A" and 12 is "C", yields
            // viewStepMap "B" -> "A,C"; ids not among this flow's steps are skipped, and a
            // non-numeric id makes Long.valueOf throw NumberFormatException.
            stepVOList.forEach(stepVO -> {
                String viewStepIds = stepVO.getViewStepIds();
                if(StrUtil.isNotBlank(viewStepIds)){
                    String[] viewStepIdArr = viewStepIds.split(",");
                    String viewStepName = "";
                    for (int i = 0; i < viewStepIdArr.length; i++) {
                        if(StrUtil.isNotBlank(viewStepIdArr[i]) && stepNameMap.containsKey(Long.valueOf(viewStepIdArr[i]))){
                            if(viewStepName=="")
                                viewStepName+=stepNameMap.get(Long.valueOf(viewStepIdArr[i]));
                            else
                                viewStepName+=","+stepNameMap.get(Long.valueOf(viewStepIdArr[i]));
                        }
                    }
                    // Keyed by step name, so a later step with the same name overwrites an earlier
                    // entry.
                    viewStepMap.put(stepVO.getStepName(),viewStepName);
                }
                // 若考核模式为计分模式，则返回配置的计分项
                if("2".equals(stepVO.getExamMode()) && "1".equals(stepVO.getIsOpenScoreRatio())){
                    List<TeamExamScoreRatio> scoreRatioList =
                        scoreRatioService.list(Wrappers.<TeamExamScoreRatio>lambdaQuery()
                            .eq(TeamExamScoreRatio::getFlowStepId,stepVO.getId()));
                    stepVO.setTeamExamScoreRatioList(scoreRatioList);
                }
            });
            vo.setViewStepMap(viewStepMap);
        }
        // 查询批次关联的流程步骤信息
        List<TeamExamFlowStepVO> vos = baseMapper.getStepListByFlowId(detail.getId(), batchId);
        vo.setStepVoList(vos);
        vo.setStepList(stepVOList);
        return vo;
    }

    @Override
    @Transactional
    public boolean saveOrUpdateFlow(TeamExamFlowVO teamExamFlow) {
        Long flowId = teamExamFlow.getId();
        // 校验是否被引用
        if(!Objects.isNull(flowId)){
            List<ExamBatch> examBatches = examBatchService.list(Wrappers.<ExamBatch>lambdaQuery()
                .eq(ExamBatch::getFlowId,flowId)
                .eq(ExamBatch::getIsDeleted,0));
            if(CollectionUtils.isNotEmpty(examBatches)){
                throw new ServiceException("该流程已被批次引用，不可编辑");
            }
        }
        // For a new flow the insert fills teamExamFlow's id, which each step below is given as its
        // flowId.
        boolean res = saveOrUpdate(teamExamFlow);
        if(!res){
            return false;
        }
        List<TeamExamFlowStepVO> stepList = teamExamFlow.getStepList();

        // All current steps of the flow are removed and the submitted ones inserted again, so step
        // ids change on every save; this is why view links are rebuilt from names further down.
        teamExamFlowStepService.remove(Wrappers.<TeamExamFlowStep>lambdaQuery()
            .eq(TeamExamFlowStep::getFlowId,flowId)
            .eq(TeamExamFlowStep::getIsDeleted,0));
        stepList.stream().forEach(step->{
            step.setFlowId(teamExamFlow.getId());
            // Clearing the id forces an insert, which fills step.getId() for the score-ratio rows
            // that follow.
            step.setId(null);
            teamExamFlowStepService.saveOrUpdate(step);
            if("2".equals(step.getExamMode())){
                // 若流程步骤为计分模式，则保存计分项
                // 先校验计分项是否存在
                List<TeamExamScoreRatio> existList =
                    scoreRatioService.list(Wrappers.<TeamExamScoreRatio>lambdaQuery()
                        .eq(TeamExamScoreRatio::getFlowStepId,step.getId()));
                // Any existing ratios for this step id are removed before the submitted ones are
                // written, so the list replaces rather than adds.
                if(CollectionUtil.isNotEmpty(existList)){
                    scoreRatioService.remove(Wrappers.<TeamExamScoreRatio>lambdaQuery()
                        .eq(TeamExamScoreRatio::getFlowStepId,step.getId()));
                }
                // 若开启计分项，则创建计分项
                if("1".equals(step.getIsOpenScoreRatio())){
                    // With the flag set, a null ratio list here throws NullPointerException when
                    // forEach is called.
                    List<TeamExamScoreRatio> scoreRatioList = step.getTeamExamScoreRatioList();
                    scoreRatioList.forEach(ratio->{
                        ratio.setFlowStepId(step.getId());
                        ratio.setCreateTime(DateUtil.now());
                        ratio.setCreateUser(AuthUtil.getUserId());
                        ratio.setIsDeleted(0);
                        ratio.setTenantId("000000");
                    });
                    scoreRatioService.saveBatch(scoreRatioList);
                }
            }
        });

        // 开启查看结果，设置步骤可以查看的结果
        if("1".equals(teamExamFlow.getIsViewResult())){
            // E.g. map entry "B" -> "A,C" with new ids A=21, B=22, C=23 sets step 22's viewStepIds
            // to "21,23"; names not in this flow are dropped, and a blank value leaves the step's
            // field as inserted.
            Map<String, String> viewStepMap = teamExamFlow.getViewStepMap();
            if(CollectionUtil.isNotEmpty(viewStepMap)){
                // 获取流程步骤名称与id之间的对应关系
                Map<String, Long> stepNameIdMap = stepList.stream()
                    .filter(obj -> Func.isNotEmpty(obj.getId()))
                    .collect(Collectors.toMap(TeamExamFlowStep::getStepName, TeamExamFlowStep::getId, (v1, v2) -> v1));
                for (Map.Entry<String, String> map : viewStepMap.entrySet()) {
                    String key = map.getKey();
                    if(stepNameIdMap.containsKey(key)){
                        Long stepId = stepNameIdMap.get(key);
                        String value = map.getValue();
                        if(StrUtil.isNotBlank(value)){
                            String[] valueArr = value.split(",");
                            String viewStepIds = "";
                            for (int i = 0; i < valueArr.length; i++) {
                                if(stepNameIdMap.containsKey(valueArr[i])){
                                    if(StrUtil.isBlank(viewStepIds)){
                                        viewStepIds+=stepNameIdMap.get(valueArr[i]).toString();
                                    }else
                                        viewStepIds+=","+stepNameIdMap.get(valueArr[i]).toString();
                                }
                            }
                            teamExamFlowStepService.update(Wrappers.<TeamExamFlowStep>lambdaUpdate()
                                .eq(TeamExamFlowStep::getId,stepId)
                                .set(TeamExamFlowStep::getViewStepIds,viewStepIds));
                        }
                    }
                }
            }
        }
        // Reached once the flow save succeeded; results of the step, ratio and update calls are
        // not checked.
        return true;
    }

    @Override
    public R removeFlows(List<Long> ids) {
        int cntSuccess = 0;
        int cntFail = 0;
        boolean res;
        // Each id is handled on its own, so one flow in use does not stop the others from being
        // deleted.
        for(Long id : ids){
            res = removeFlowById(id);
            if(res){
                cntSuccess++;
            }else{
                cntFail++;
            }
        }
        // Every failure is reported with the same reason, namely that the flow is in use.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "考核流程被使用，不可删除"));
    }

    /**
     * 根据id删除考核流程及流程步骤
     */
    @Transactional
    boolean removeFlowById(Long flowId) {
        // 1、校验是否被批次使用
        long cnt = examBatchService.count(
            Wrappers.<ExamBatch>lambdaQuery().eq(ExamBatch::getFlowId, flowId)
        );
        // The count has no isDeleted filter, so a batch counts as a reference here even when the
        // edit check in saveOrUpdateFlow would ignore it.
        if (cnt > 0){
            return false;
        }
        // 2、删除流程及步骤
        teamExamFlowStepService.remove(Wrappers.<TeamExamFlowStep>lambdaQuery().eq(TeamExamFlowStep::getFlowId, flowId));
        return removeById(flowId);
    }

    @Override
    public List<TeamExamFlow> getUsableList(){
        // Returns the cached list when present and calls list() only on a miss; saving or removing
        // flows in this class does not touch this cache entry.
        List<TeamExamFlow> resList = CacheUtil.get("stuwork:team:exam:flow", "list:", "usable", () -> list());
        return resList;
    }

    @Override
    public List<TreeNode> getExamRoleList() {
        // Role tree built entirely by the mapper query.
        return baseMapper.getExamRoleList();
    }
}
