package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.team.entity.TutorJobNature;

/**
 * Declares no queries; only inherited BaseMapper CRUD on TutorJobNature.
 */
public interface TutorJobNatureMapper extends BaseMapper<TutorJobNature> {

}
