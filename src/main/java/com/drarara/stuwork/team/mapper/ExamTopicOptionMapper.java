/*
 * Mapper for ExamTopicOption records that relies only on the inherited MyBatis-Plus CRUD methods.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.ExamTopicOption;

public interface ExamTopicOptionMapper extends BaseMapper<ExamTopicOption> {

}
