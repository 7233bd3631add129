/*
 * Declares one Feign call to the drarara-basedata service that returns the combined
 * teacher-student DTO for a string id.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.TeacherStudentDTO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 师生信息 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface ITeacherStudentClient {

	/**
	 * The full path is written out, since there is no shared prefix.
	 */
	String GET_TEACHER_STUDENT_BY_ID = "/client/basedata/teacher-student/get-teacher-student-by-id";

	@GetMapping(GET_TEACHER_STUDENT_BY_ID)
	R<TeacherStudentDTO> getTeacherStudentById(@RequestParam("id") String id);

}
