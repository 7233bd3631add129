/*
 * Mapper for TeamExamTableTopic records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TeamExamModuleTopic;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TeamExamTableTopicMapper extends BaseMapper<TeamExamTableTopic> {

	/**
	 * Returns TeamExamModuleTopic rows, not this mapper's entity, filtered by moduleId.
	 */
	List<TeamExamModuleTopic> getTopicListByModuleId(@Param("moduleId") Long moduleId);
}
