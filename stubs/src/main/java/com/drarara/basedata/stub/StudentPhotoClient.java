// Stands in for the base-data service (another server): answers IStudentPhotoClient from base_student_photo.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.StudentPhoto;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.basedata.stub.mapper.StudentPhotoMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@AllArgsConstructor
public class StudentPhotoClient implements IStudentPhotoClient {

	private final StudentPhotoMapper studentPhotoMapper;

	@Override
	@GetMapping(GET_STUDENT_PHOTO)
	public R<StudentPhoto> getStudentPhoto(Long studentId) {
		return R.data(studentPhotoMapper.selectOne(Wrappers.<StudentPhoto>lambdaQuery().eq(StudentPhoto::getStudentId, studentId)
			.orderByDesc(StudentPhoto::getCreateTime).last("limit 1")));
	}

	@Override
	@GetMapping(GET_STUDENT_PHOTO_BY_PHOTO_TYPE)
	public R<String> getStudentPhotoByPhotoType(Long studentId, String photoType) {
		StudentPhoto photo = studentPhotoMapper.selectOne(Wrappers.<StudentPhoto>lambdaQuery().eq(StudentPhoto::getStudentId, studentId)
			.eq(StudentPhoto::getPhotoType, photoType).orderByDesc(StudentPhoto::getCreateTime).last("limit 1"));
		return R.data(photo == null ? null : photo.getStudentPhoto());
	}

}
