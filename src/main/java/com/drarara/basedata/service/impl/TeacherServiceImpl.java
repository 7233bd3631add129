/*
 * Spring service bean for Teacher. All of its behaviour comes from the framework base service
 * working over TeacherMapper.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.mapper.TeacherMapper;
import com.drarara.basedata.service.ITeacherService;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class TeacherServiceImpl extends BasicServiceImpl<TeacherMapper, Teacher> implements ITeacherService {
}
