/*
 * Exposes only inherited MyBatis-Plus CRUD operations for TutorCertificateType records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorCertificateType;

public interface TutorCertificateTypeMapper extends BaseMapper<TutorCertificateType> {

}
