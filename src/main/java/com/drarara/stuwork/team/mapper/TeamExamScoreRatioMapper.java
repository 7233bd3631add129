package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TeamExamScoreRatio;

/**
 * 学生骨干考核比例Mapper 接口
 *
 */
public interface TeamExamScoreRatioMapper extends BaseMapper<TeamExamScoreRatio> {

}
