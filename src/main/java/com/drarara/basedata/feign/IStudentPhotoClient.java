/*
 * Declares Feign calls to the drarara-basedata service for student photos. One fetches the latest
 * photo record, and one fetches the address of a photo of a given type.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.StudentPhoto;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生照片 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentPhotoClient {

	String API_PREFIX = "/client/basedata/student-photo";
	String GET_STUDENT_PHOTO = API_PREFIX + "/get-student-photo";
	String GET_STUDENT_PHOTO_BY_PHOTO_TYPE = API_PREFIX + "/get-student-photo-by-photo-type";

	/**
	 * 学生最近上传的照片
	 */
	@GetMapping(GET_STUDENT_PHOTO)
	R<StudentPhoto> getStudentPhoto(@RequestParam("studentId") Long studentId);

	/**
	 * 学生某类照片的地址
	 */
	@GetMapping(GET_STUDENT_PHOTO_BY_PHOTO_TYPE)
	R<String> getStudentPhotoByPhotoType(@RequestParam("studentId") Long studentId, @RequestParam("photoType") String photoType);

}
