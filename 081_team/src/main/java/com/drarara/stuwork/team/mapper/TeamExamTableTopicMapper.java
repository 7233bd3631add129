package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TeamExamModuleTopic;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生骨干考核表题目配置Mapper 接口
 *
 */
public interface TeamExamTableTopicMapper extends BaseMapper<TeamExamTableTopic> {


	/**
	 * 根据 模块id和考核表格式、考核批次、考核对象
	 *
	 * @param moduleId
	 * @param tableId
	 * @param batchId
	 * @param teacherId
	 * @param assessmentTeacherId
	 * @param examMode
	 * @return
	 */
	List<TeamExamModuleTopic> getTopicListByModuleId(@Param("moduleId") Long moduleId,@Param("tableId") Long tableId, @Param("batchId") Long batchId, @Param("teacherId") Long teacherId,
													 @Param("assessmentTeacherId")Long assessmentTeacherId, @Param("examMode")String examMode);
}
