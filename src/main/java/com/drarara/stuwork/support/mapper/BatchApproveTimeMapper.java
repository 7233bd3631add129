package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.BatchApproveTime;

/**
 * 奖助学金审核时间设置表 Mapper 接口
 *
 */
public interface BatchApproveTimeMapper extends BaseMapper<BatchApproveTime> {

}
