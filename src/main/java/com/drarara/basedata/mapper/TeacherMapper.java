/*
 * MyBatis-Plus mapper for Teacher. It adds no queries to those inherited from BaseMapper.
 */
package com.drarara.basedata.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.Teacher;

public interface TeacherMapper extends BaseMapper<Teacher> {
}
