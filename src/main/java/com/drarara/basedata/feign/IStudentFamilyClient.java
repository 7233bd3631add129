/*
 * Declares one Feign call to the drarara-basedata service that lists a student's family members by
 * numeric student id.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentFamily;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * 学生家庭成员 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentFamilyClient {

	/**
	 * The full path is written out, since there is no shared prefix.
	 */
	String GET_STUDENT_FAMILY_LIST = "/client/basedata/student-family/get-student-family-list";

	/**
	 * Returns every family member of the student as a list.
	 */
	@GetMapping(GET_STUDENT_FAMILY_LIST)
	R<List<StudentFamily>> getStudentFamilyList(@RequestParam("studentId") Long studentId);

}
