/*
 * Exposes only inherited MyBatis-Plus CRUD for TutorUpdateLog, the entity LogAspect saves through
 * its service.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorUpdateLog;

public interface TutorUpdateLogMapper extends BaseMapper<TutorUpdateLog> {

}
