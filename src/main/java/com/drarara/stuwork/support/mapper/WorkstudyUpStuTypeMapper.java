package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.WorkstudyUpStuType;

/**
 * 勤工助学名额录入-名额上传学生类型 Mapper 接口
 *
 */
public interface WorkstudyUpStuTypeMapper extends BaseMapper<WorkstudyUpStuType> {

}
