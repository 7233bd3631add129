/*
 * Declares Feign calls to the drarara-basedata service for staff records. They look up by id or
 * staff number, build a tenant-wide map keyed by staff number, filter by current position, and
 * update by id.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.TeacherDTO;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.entity.TeacherCache;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

/**
 * 教职工 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface ITeacherClient {

	/**
	 * Every endpoint path below is built from this prefix.
	 */
	String API_PREFIX = "/client/basedata/teacher";
	String GET_TEACHER_BY_ID = API_PREFIX + "/get-teacher-by-id";
	String GET_TEACHER_BY_NO = API_PREFIX + "/get-teacher-by-no";
	String GET_TEACHER_MAP_NO_TO_TEACHER = API_PREFIX + "/get-teacher-map-no-to-teacher";
	String LIST_BY_CURRENT_POSITION = API_PREFIX + "/list-by-current-position";
	String UPDATE_TEACHER_BY_ID = API_PREFIX + "/update-teacher-by-id";

	/**
	 * The id is passed as a string and the plain Teacher entity comes back.
	 */
	@GetMapping(GET_TEACHER_BY_ID)
	R<Teacher> getTeacherById(@RequestParam("id") String id);

	/**
	 * Looks a teacher up by staff number and returns the same entity as getTeacherById.
	 */
	@GetMapping(GET_TEACHER_BY_NO)
	R<Teacher> getTeacherByNo(@RequestParam("teacherNo") String teacherNo);

	/**
	 * 工号 -> 教职工缓存信息
	 */
	@GetMapping(GET_TEACHER_MAP_NO_TO_TEACHER)
	R<Map<String, TeacherCache>> getTeacherMapNoToTeacher(@RequestParam("tenantId") String tenantId);

	/**
	 * 现任职务（逗号分隔）的教职工
	 */
	@GetMapping(LIST_BY_CURRENT_POSITION)
	R<List<Teacher>> listByCurrentPosition(@RequestParam("currentPosition") String currentPosition);

	/**
	 * Sends the DTO form, while the lookups above return the plain entity.
	 */
	@PostMapping(UPDATE_TEACHER_BY_ID)
	R<Boolean> updateTeacherById(@RequestBody TeacherDTO teacher);

}
