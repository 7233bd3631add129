package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;
import com.drarara.stuwork.team.vo.TeamExamModuleVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * @Classname: ITeamExamTableTopicService
 * @Description: 导师评岗表表项内容 服务类
 */
public interface ITeamExamTableTopicService extends IService<TeamExamTableTopic> {

    /**
     * 保存导师评岗内容信息
     *
     * @param moduleVOList 数据
     * @return 保存结果
     */
    R submitTableTopic(List<TeamExamModuleVO> moduleVOList);

    /**
     * 获取考核内容
     *
     * @param tableId 评岗表id
     * @param batchId 批次id
     * @param userId 用户id
     * @return
     */
    List<TeamExamModuleVO> getTopicListByTableId(Long tableId, Long batchId, Long userId);
}
