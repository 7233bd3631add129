/*
 * Stores each exam table's layout as rows of a single topic table. Module rows have item type "1"
 * and carry a title and sortNum. Topic rows have item type "2"; they point to their module row
 * through moduleId and to a question through topicId. Submitting replaces all rows of the table,
 * saving each module first so that its generated id can be given to its topics. Reading rebuilds
 * the nested module VO list and attaches the options of each topic.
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

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
* @Description 查找表题目/模块
*/
@Service
@AllArgsConstructor
public class TeamExamTableTopicServiceImpl extends ServiceImpl<TeamExamTableTopicMapper, TeamExamTableTopic>  implements ITeamExamTableTopicService {
    /**
     * Used only when reading, to attach the option list of each topic.
     */
    private IExamTopicOptionService examTopicOptionService;

    /**
     * 考核表题目/模块提交
     * @param moduleList
     * @return
     */
    @Override
    @Transactional
    public R submitTableTopic(List<TeamExamModuleVO> moduleList) {
        // 未构建表
        if (CollUtil.isEmpty(moduleList)) {
            // The check runs before the delete, so an empty submission leaves the stored layout
            // untouched.
            return R.fail("模块列表不能为空");
        }
        // 先删除已提交的表的数据
        remove(Wrappers.<TeamExamTableTopic>lambdaQuery().eq(TeamExamTableTopic::getTableId, moduleList.get(0).getTableId()));
        // The delete above took the table id from the first module only, so every module in one
        // call is expected to share that table, and the submit fully replaces its layout.
        moduleList.stream().forEach(module -> {
            boolean res = this.submitModule(module);
            if (!res) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                // The runtime exception leaves forEach, so later modules are skipped, and the
                // rollback also undoes the delete above.
                throw new ServiceException("考核表题目保存失败");
            }
        });
        return R.status(true);
    }

    /**
     * 提交模块
     * @param module
     * @return
     */
    private boolean submitModule(TeamExamModuleVO module) {
        // 提交一级模块
        TeamExamTableTopic tableModule = new TeamExamTableTopic();
        // Builds the module row itself; moduleId and topicId stay unset on module rows.
        tableModule.setTableId(module.getTableId());
        tableModule.setItemType("1");
        tableModule.setItemTitle(module.getItemTitle());
        tableModule.setSortNum(module.getSortNum());
        // The save writes the generated id into tableModule, and that id becomes the moduleId of
        // every topic below.
        boolean res = this.save(tableModule);
        if (!res) {
            return false;
        }
        List<TeamExamModuleTopic> topicList = module.getTopicList();
        if (CollUtil.isEmpty(topicList)) {
            // A module without topics is still stored as an empty module.
            return true;
        }
        // 保存模块题目
        List<TeamExamTableTopic> resList = new ArrayList<>();
        for (TeamExamModuleTopic topic : topicList) {
            TeamExamTableTopic tableTopic = new TeamExamTableTopic();
            tableTopic.setTableId(module.getTableId());
            tableTopic.setItemType("2");
            tableTopic.setModuleId(tableModule.getId());
            tableTopic.setTopicId(topic.getTopicId());
            tableTopic.setSortNum(topic.getSortNum());
            tableTopic.setOptionLayout(topic.getOptionLayout());
            resList.add(tableTopic);
        }
        // All topics of one module are inserted in a single batch.
        return this.saveBatch(resList);
    }

    @Override
    public List<TeamExamModuleVO> getTopicListByTableId(Long tableId) {
        // Modules come back in sortNum order; their topic order is whatever the mapper query
        // returns.
        List<TeamExamModuleVO> resList = new ArrayList<>();
        // 查询出所有模块
        List<TeamExamTableTopic> moduleList = this.list(Wrappers.<TeamExamTableTopic>lambdaQuery()
                .eq(TeamExamTableTopic::getTableId, tableId).eq(TeamExamTableTopic::getItemType, "1")
                .orderByAsc(TeamExamTableTopic::getSortNum));
        for (TeamExamTableTopic topic : moduleList) {
            TeamExamModuleVO moduleVO = new TeamExamModuleVO();
            // The VO does not carry the module row id, only its table, title and order.
            moduleVO.setTableId(topic.getTableId());
            moduleVO.setItemTitle(topic.getItemTitle());
            moduleVO.setSortNum(topic.getSortNum());
            // Runs one mapper query per module, plus one option query per topic inside it.
            moduleVO.setTopicList(getTopicListByModuleId(topic.getId()));
            resList.add(moduleVO);
        }
        return resList;
    }

    /**
     * 获取指定模块下的题目
     * @param moduleId
     * @return
     */
    private List<TeamExamModuleTopic> getTopicListByModuleId(Long moduleId) {
        // Each topic's options are matched by its topicId, so topics that point to the same
        // question get the same option list.
        List<TeamExamModuleTopic> resList = baseMapper.getTopicListByModuleId(moduleId);
        resList.stream().forEach(topic -> {
            List<ExamTopicOption> optionList = examTopicOptionService.list(Wrappers.<ExamTopicOption>lambdaQuery().eq(ExamTopicOption::getTopicId, topic.getTopicId()));
            topic.setTopicOptionsList(optionList);
        });
        return resList;
    }
}
