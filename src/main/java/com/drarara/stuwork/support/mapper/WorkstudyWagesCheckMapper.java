package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.WorkstudyWagesCheck;

/**
 * 学生工作岗位工资审核 Mapper 接口
 *
 */
public interface WorkstudyWagesCheckMapper extends BaseMapper<WorkstudyWagesCheck> {

}
