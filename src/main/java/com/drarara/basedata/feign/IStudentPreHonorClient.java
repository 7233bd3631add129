/*
 * Declares one Feign call to the drarara-basedata service that lists a student's honours from
 * before enrolment by numeric student id.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPreHonor;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * 学生入学前荣誉 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentPreHonorClient {

	/**
	 * The full path is written out, since there is no shared prefix.
	 */
	String GET_STUDENT_PRE_HONOR_LIST = "/client/basedata/student-pre-honor/get-student-pre-honor-list";

	/**
	 * Returns every such honour of the student as a list.
	 */
	@GetMapping(GET_STUDENT_PRE_HONOR_LIST)
	R<List<StudentPreHonor>> getStudentPreHonorList(@RequestParam("studentId") Long studentId);

}
