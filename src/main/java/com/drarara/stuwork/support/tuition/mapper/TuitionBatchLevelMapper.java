package com.drarara.stuwork.support.tuition.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.TuitionBatchLevel;

/**
 * 学费减免批次-等级Mapper接口
 */
public interface TuitionBatchLevelMapper extends BaseMapper<TuitionBatchLevel> {

}
