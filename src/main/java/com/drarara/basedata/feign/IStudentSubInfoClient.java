/*
 * Declares Feign calls to the drarara-basedata service that read and save a student's
 * supplementary-information record, keyed by the numeric student id.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentSubinfo;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生附属信息 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentSubInfoClient {

	String API_PREFIX = "/client/basedata/student-subinfo";
	String GET_STUDENT_SUB_INFO = API_PREFIX + "/get-student-sub-info";
	String SAVE_OR_UPDATE = API_PREFIX + "/save-or-update";

	/**
	 * Returns the single supplementary record for the student.
	 */
	@GetMapping(GET_STUDENT_SUB_INFO)
	R<StudentSubinfo> getStudentSubInfo(@RequestParam("studentId") Long studentId);

	/**
	 * One endpoint covers both insert and update, and the provider decides which one applies.
	 */
	@PostMapping(SAVE_OR_UPDATE)
	R<Boolean> saveOrUpdate(@RequestBody StudentSubinfo studentSubinfo);

}
