/*
 * Stores and reads the module/topic layout of an exam table. Both kinds of row share one entity:
 * modules have item type "1", and topics have item type "2" and point to their module through
 * moduleId. Submitting replaces every row of the table with the posted modules and topics. Reading
 * rebuilds the modules in sort order, each with its topics, their stored answer data and their
 * options.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.ExamTopicOption;
import com.drarara.stuwork.team.entity.TeamExamModuleTopic;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;
import com.drarara.stuwork.team.mapper.TeamExamTableTopicMapper;
import com.drarara.stuwork.team.service.IExamTopicOptionService;
import com.drarara.stuwork.team.service.ITeamExamTableTopicService;
import com.drarara.stuwork.team.vo.TeamExamModuleVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 考核表模块题目 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TeamExamTableTopicServiceImpl extends ServiceImpl<TeamExamTableTopicMapper, TeamExamTableTopic> implements ITeamExamTableTopicService {

    /**
     * Used only to load the option list for each returned topic.
     */
    private IExamTopicOptionService examTopicOptionService;

    @Override
    @Transactional
    public R submitTableTopic(List<TeamExamModuleVO> moduleList) {
        // An empty list fails before anything is deleted.
        if(CollUtil.isEmpty(moduleList)){
            return R.fail("模块列表不能为空");
        }
        //删除指定考核表的所有数据
        remove(Wrappers.<TeamExamTableTopic>lambdaQuery().eq(TeamExamTableTopic::getTableId,moduleList.get(0).getTableId()));
        moduleList.stream().forEach( module -> {
            boolean res = submitModule(module);
            if(!res){
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                // The exception stops the remaining modules, and the rollback also undoes the
                // delete above.
                throw new ServiceException("考核表题目保存失败");
            }
        });
        return R.status(true);
    }

    private boolean submitModule(TeamExamModuleVO module){
        TeamExamTableTopic tableModule = new TeamExamTableTopic();
        tableModule.setTableId(module.getTableId());
        tableModule.setItemType("1");
        tableModule.setItemTitle(module.getItemTitle());
        tableModule.setSortNum(module.getSortNum());
        tableModule.setItemMinScore(module.getItemMinScore());
        tableModule.setItemMaxScore(module.getItemMaxScore());
        tableModule.setResultRatio(module.getResultRatio());
        // The module row is saved first because its generated id becomes the moduleId of its
        // topics.
        boolean res = save(tableModule);
        if(!res){
            return false;
        }
        List<TeamExamModuleTopic> topicList = module.getTopicList();
        if(CollUtil.isEmpty(topicList)){
            // A module without topics counts as success once its own row is saved.
            return true;
        }
        List<TeamExamTableTopic> resList = new ArrayList<>();
        for(TeamExamModuleTopic topic : topicList){
            TeamExamTableTopic tableTopic = new TeamExamTableTopic();
            tableTopic.setTableId(module.getTableId());
            tableTopic.setItemType("2");
            tableTopic.setModuleId(tableModule.getId());
            tableTopic.setTopicId(topic.getTopicId());
            tableTopic.setSortNum(topic.getSortNum());
            tableTopic.setOptionLayout(topic.getOptionLayout());
            resList.add(tableTopic);
        }
        return saveBatch(resList);
    }

    @Override
    public List<TeamExamModuleVO> getTopicListByTableId(Long tableId, Long batchId,Long teacherId, Long assementTeacherId,String submitStatus,String examMode) {
        List<TeamExamModuleVO> resList = new ArrayList<>();
        List<TeamExamTableTopic> moduleList = list(Wrappers.<TeamExamTableTopic>lambdaQuery().eq(TeamExamTableTopic::getTableId,tableId)
                .eq(TeamExamTableTopic::getItemType,"1").orderByAsc(TeamExamTableTopic::getSortNum));
        for(TeamExamTableTopic topic : moduleList){
            TeamExamModuleVO moduleVO = new TeamExamModuleVO();
            moduleVO.setTableId(topic.getTableId());
            moduleVO.setItemTitle(topic.getItemTitle());
            moduleVO.setSortNum(topic.getSortNum());
            moduleVO.setItemMinScore(topic.getItemMinScore());
            moduleVO.setItemMaxScore(topic.getItemMaxScore());
            moduleVO.setResultRatio(topic.getResultRatio());
            // The module row id is used to load its topics but is not copied into the VO.
            moduleVO.setTopicList(getTopicListByModuleId(topic.getId(),tableId,batchId,teacherId,assementTeacherId,submitStatus,examMode));
            resList.add(moduleVO);
        }
        return resList;
    }

    private List<TeamExamModuleTopic> getTopicListByModuleId(Long moduleId, Long tableId,Long batchId, Long teacherId, Long assessmentTeacherId,String submitStatus,String examMode){
        //根据不同的考核方式获取不同的考核老师
        Long oldAssementTeacherId = assessmentTeacherId;
        // With no assessment teacher given, the current user is used, except in exam mode "3",
        // where null is passed to the mapper.
        if(Objects.isNull(assessmentTeacherId) && !"3".equals(examMode)){
            //未指定考核老师时默认当前用户
           assessmentTeacherId = SecureUtil.getUserId();
        }
        //需要考核老师的考核结果数据
        List<TeamExamModuleTopic> resList = baseMapper.getTopicListByModuleId(moduleId, tableId, batchId, teacherId,assessmentTeacherId,examMode);
        resList.stream().forEach( topic -> {
            //指定了考核老师且提交状态为2或99时，清空考核结果
            if(Func.isNotEmpty(oldAssementTeacherId) && ("2".equals(submitStatus) || "99".equals(submitStatus))){
                topic.setTopicScore(null);
                topic.setTopicOpinion(null);
                topic.setResultOption(null);
                topic.setUploadFiles(null);
            }
            // Runs one query per topic, so a module with N topics costs N extra queries.
            List<ExamTopicOption> optionList = examTopicOptionService.list(Wrappers.<ExamTopicOption>lambdaQuery().eq(ExamTopicOption::getTopicId,topic.getTopicId()));
            topic.setTopicOptionsList(optionList);
        });
        return resList;
    }
}
