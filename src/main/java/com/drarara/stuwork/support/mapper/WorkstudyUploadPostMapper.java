package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.WorkstudyUploadPost;

/**
 * 勤工助学名额录入-名额上传岗位定义 Mapper 接口
 *
 */
public interface WorkstudyUploadPostMapper extends BaseMapper<WorkstudyUploadPost> {

}
