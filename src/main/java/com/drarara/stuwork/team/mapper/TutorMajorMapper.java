/*
 * Exposes only inherited MyBatis-Plus CRUD operations for TutorMajor records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorMajor;

public interface TutorMajorMapper extends BaseMapper<TutorMajor> {

}
