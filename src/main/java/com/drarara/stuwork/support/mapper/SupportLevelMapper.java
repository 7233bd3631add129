package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SupportLevel;

/**
 *  Mapper 接口
 *
 */
public interface SupportLevelMapper extends BaseMapper<SupportLevel> {

}
