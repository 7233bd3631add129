package com.drarara.stuwork.team.service.impl;

import com.drarara.stuwork.team.entity.TeamExamScoreRatio;
import com.drarara.stuwork.team.mapper.TeamExamScoreRatioMapper;
import com.drarara.stuwork.team.service.ITeamExamScoreRatioService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 团队指导老师评分比重 服务实现类
 *
 */
@Service
public class TeamExamScoreRatioServiceImpl extends BasicServiceImpl<TeamExamScoreRatioMapper, TeamExamScoreRatio> implements ITeamExamScoreRatioService {


}
