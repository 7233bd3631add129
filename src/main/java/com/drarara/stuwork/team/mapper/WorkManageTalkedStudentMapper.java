/*
 * Mapper for students linked to a talk. It lists their ids and has removal methods keyed by one
 * talk id or many, passed through plain maps.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.WorkManageTalkedStudent;

import java.util.List;
import java.util.Map;

public interface WorkManageTalkedStudentMapper extends BaseMapper<WorkManageTalkedStudent> {

	/**
	 * Returns student ids only, not entities.
	 */
	List<Long> selectStudentByTalkId(Long id);

	void logicalRemoveByTalkId(Map<String, Long> params);

	void logicalRemoveBatchByTalkIds(Map<String, Object> params);
}
