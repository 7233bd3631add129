/*
 * Adds one lookup that returns module topic rows to the inherited MyBatis-Plus CRUD on
 * TeamExamTableTopic.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TeamExamModuleTopic;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 考核表模块信息 Mapper 接口
 */
public interface TeamExamTableTopicMapper extends BaseMapper<TeamExamTableTopic> {

    /**
     * All four ids are named parameters, so one statement can filter by module, table, batch and
     * teacher together.
     */
    List<TeamExamModuleTopic> getTopicListByModuleId(@Param("moduleId") Long moduleId, @Param("tableId")Long tableId,
                                                     @Param("batchId") Long batchId, @Param("teacherId")Long teacherId);
}
