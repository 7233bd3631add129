/*
 * MyBatis-Plus mapper for TeacherPhoto. It adds no queries to those inherited from BaseMapper.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.TeacherPhoto;

public interface TeacherPhotoMapper extends BaseMapper<TeacherPhoto> {
}
