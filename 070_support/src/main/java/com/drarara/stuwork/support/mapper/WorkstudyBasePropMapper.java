package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.WorkstudyBaseProp;

/**
 * 勤工基础设置 Mapper 接口
 */
public interface WorkstudyBasePropMapper extends BaseMapper<WorkstudyBaseProp> {

}
