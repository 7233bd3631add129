/*
 * Exposes only inherited MyBatis-Plus CRUD operations for TutorReceivingUnitType records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorReceivingUnitType;

public interface TutorReceivingUnitTypeMapper extends BaseMapper<TutorReceivingUnitType> {

}
