package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;
import com.drarara.stuwork.team.vo.TeamExamModuleVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 *  服务类
 *
 * 
 * 
 */
public interface ITeamExamTableTopicService extends IService<TeamExamTableTopic> {
    /**
     * 提交表头,保存到数据库，包括表格和题库id
     *
     * @param moduleVO
     * @return
     */
    R submitTableTopic(List<TeamExamModuleVO> moduleVO);

    /**
     * 根据表格id返回关联数据,包括模板对应的题库信息
     * @param id
     * @return
     */
    List<TeamExamModuleVO> getTopicListByTableId(Long id);
}
