/*
 * Spring service bean for TeacherPhoto. All of its behaviour comes from the framework base service
 * working over TeacherPhotoMapper.
 */
package com.drarara.basedata.service.impl;

import com.drarara.basedata.entity.TeacherPhoto;
import com.drarara.basedata.mapper.TeacherPhotoMapper;
import com.drarara.basedata.service.ITeacherPhotoService;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class TeacherPhotoServiceImpl extends BasicServiceImpl<TeacherPhotoMapper, TeacherPhoto> implements ITeacherPhotoService {
}
