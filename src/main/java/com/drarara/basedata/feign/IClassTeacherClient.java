/*
 * Declares Feign calls to the drarara-basedata service that relate teachers to classes. They list
 * a teacher's classes, class ids or departments, and check whether a student belongs to one of
 * that teacher's classes. Where a type parameter appears, it takes the role codes named in the
 * type comment.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.Class;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * 班级教师（type：16辅导员，18班主任） Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IClassTeacherClient {

	String API_PREFIX = "/client/basedata/class-teacher";
	String SELECT_CLASS_LIST_BY_TEACHER_ID = API_PREFIX + "/select-class-list-by-teacher-id";
	String CLASS_ID_BY_TEACHER = API_PREFIX + "/class-id-by-teacher";
	String GET_DEPT_LIST_BY_TEACHER_ID = API_PREFIX + "/get-dept-list-by-teacher-id";
	String CHECK_RELATIONSHIP = API_PREFIX + "/check-relationship-by-teacher-id-and-student-id";

	/**
	 * 教师所带的班级
	 */
	@GetMapping(SELECT_CLASS_LIST_BY_TEACHER_ID)
	R<List<Class>> selectClassListByTeacherId(@RequestParam("teacherId") String teacherId);

	/**
	 * Returns only the ids of the classes the teacher holds under the given role type. The teacher
	 * id here is numeric, while selectClassListByTeacherId takes it as a string.
	 */
	@GetMapping(CLASS_ID_BY_TEACHER)
	R<List<Long>> classIdByTeacher(@RequestParam("teacherId") Long teacherId, @RequestParam("type") String type);

	/**
	 * 教师所带班级的院系
	 */
	@GetMapping(GET_DEPT_LIST_BY_TEACHER_ID)
	R<List<Long>> getDeptListByTeacherId(@RequestParam("teacherId") Long teacherId, @RequestParam("type") String type);

	/**
	 * 学生是否在教师所带的班级
	 */
	@GetMapping(CHECK_RELATIONSHIP)
	R<Boolean> checkRelationshipByTeacherIdAndStudentId(@RequestParam("teacherId") String teacherId, @RequestParam("studentId") String studentId);

}
