package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.TeamExamScoreRatio;

import org.springblade.core.mp.basic.BasicService;

/**
 * 考核表流程打分占比表 服务类
 */
public interface ITeamExamScoreRatioService extends BasicService<TeamExamScoreRatio> {

}
