/*
 * Exposes only inherited MyBatis-Plus CRUD operations for TutorDegree records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorDegree;

public interface TutorDegreeMapper extends BaseMapper<TutorDegree> {

}
