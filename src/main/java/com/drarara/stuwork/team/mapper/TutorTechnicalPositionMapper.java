/*
 * Exposes only inherited MyBatis-Plus CRUD operations for TutorTechnicalPosition records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorTechnicalPosition;

public interface TutorTechnicalPositionMapper extends BaseMapper<TutorTechnicalPosition> {

}
