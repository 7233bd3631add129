// Stands in for the base-data service (another server): answers ITeacherStudentClient from base_teacher.
package com.drarara.basedata.stub;

import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.feign.ITeacherStudentClient;
import com.drarara.basedata.service.ITeacherService;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

@ApiIgnore
@RestController
@AllArgsConstructor
public class TeacherStudentClient implements ITeacherStudentClient {

	private final ITeacherService teacherService;

	@Override
	@GetMapping(GET_TEACHER_STUDENT_BY_ID)
	public R<TeacherStudentDTO> getTeacherStudentById(String id) {
		return R.data(BeanUtil.copy(teacherService.getById(id), TeacherStudentDTO.class));
	}

}
