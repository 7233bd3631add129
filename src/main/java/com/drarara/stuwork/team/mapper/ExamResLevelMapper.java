package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.ExamResLevel;

/**
 * 年度成绩等级配置 Mapper 接口
 *
 */
public interface ExamResLevelMapper extends BaseMapper<ExamResLevel> {

}
