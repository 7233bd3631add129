package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.tuition.entity.TuitionLevel;

/**
 * 等级补偿表 Mapper 接口
 *
 */
public interface TuitionLevelMapper extends BaseMapper<TuitionLevel> {

}
