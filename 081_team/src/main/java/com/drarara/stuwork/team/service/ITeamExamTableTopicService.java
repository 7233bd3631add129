package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TeamExamTableTopic;
import com.drarara.stuwork.team.vo.TeamExamModuleVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * 考核表流程题目表 服务类
 */
public interface ITeamExamTableTopicService extends IService<TeamExamTableTopic> {

	/**
	 * 提交每个流程的成绩
	 * @param resList
	 * @return
	 */
	R submitTableTopic(List<TeamExamModuleVO> resList);

	/**
	 * 获取每个流程的成绩
	 * @param stepId modelId ExamBatchId TeacherId
	 * @return List
	 */
	List<TeamExamModuleVO> getTopicListByTableId(Long modelId, Long batchId, Long teacherId, Long stepId, String startMonth, String endMonth);
}
