/*
 * Exposes only inherited MyBatis-Plus CRUD operations for TutorSchoolCategory records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorSchoolCategory;

public interface TutorSchoolCategoryMapper extends BaseMapper<TutorSchoolCategory> {

}
