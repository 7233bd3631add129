/*
 * Exposes only inherited MyBatis-Plus CRUD operations for ClassTeacher records.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.basedata.entity.ClassTeacher;

public interface CounselorQueryStaMapper extends BaseMapper<ClassTeacher>{


}
