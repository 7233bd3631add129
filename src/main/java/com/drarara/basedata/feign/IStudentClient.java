/*
 * Declares Feign calls to the drarara-basedata service for student records. They cover lookups by
 * id, number or keyword, counts by department or class, tenant-wide maps keyed by student number
 * for caching, related teachers and extension data, and three kinds of update. Ids are typed as
 * String in some methods and Long in others, so each call must be given the matching type.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.StudentCache;
import com.drarara.basedata.entity.StudentExpand;
import com.drarara.basedata.entity.StudentSnapshotCache;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.basedata.vo.TeacherVO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;
import java.util.Map;

/**
 * 学生信息 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentClient {

	/**
	 * Every endpoint path below is built from this prefix.
	 */
	String API_PREFIX = "/client/basedata/student";
	String GET_STUDENT_BY_ID = API_PREFIX + "/get-student-by-id";
	String GET_STUDENT_BY_NO = API_PREFIX + "/get-student-by-no";
	String GET_BASE_STUDENT_BY_ID = API_PREFIX + "/get-base-student-by-id";
	/**
	 * Unlike the by-id lookups above, this one takes a numeric id and returns a StudentVO.
	 */
	String GET_DETAIL_BY_ID = API_PREFIX + "/get-detail-by-id";
	String GET_LIST_BY_KEYWORD = API_PREFIX + "/get-list-by-keyword";
	String GET_STUDENT_BY_TEACHER = API_PREFIX + "/get-student-by-teacher";
	String GET_STUDENT_BY_DEPT = API_PREFIX + "/get-student-by-dept";
	String GET_STUDENT_NUM_BY_CLASSES = API_PREFIX + "/get-student-num-by-classes";
	String GET_STUDENT_TOTAL_COUNT = API_PREFIX + "/get-student-total-count";
	String GET_ALL_STUDENT_NO_AND_ID = API_PREFIX + "/get-all-student-no-and-id";
	String GET_STUDENT_NO_TO_STUDENT = API_PREFIX + "/get-student-no-to-student";
	String GET_STUDENT_SNAPSHOT = API_PREFIX + "/get-student-snapshot";
	String GET_STUDENT_EXPAND = API_PREFIX + "/get-student-expand";
	String GET_TEACHER_LIST_BY_STUDENT_ID = API_PREFIX + "/get-teacher-list-by-student-id";
	String UPDATE = API_PREFIX + "/update";
	String UPDATE_BY_ID = API_PREFIX + "/update-by-id";
	String UPDATE_BANK = API_PREFIX + "/update-bank";

	/**
	 * 学生信息（含班级、专业、院系名称和联系方式）
	 */
	@GetMapping(GET_STUDENT_BY_ID)
	R<StudentDTO> getStudentById(@RequestParam("id") String id);

	/**
	 * Looks a student up by student number and returns the same DTO shape as getStudentById.
	 */
	@GetMapping(GET_STUDENT_BY_NO)
	R<StudentDTO> getStudentByNo(@RequestParam("studentNo") String studentNo);

	/**
	 * 学生基础表记录
	 */
	@GetMapping(GET_BASE_STUDENT_BY_ID)
	R<Student> getBaseStudentById(@RequestParam("id") String id);

	/**
	 * Returns the StudentVO view for a numeric student id.
	 */
	@GetMapping(GET_DETAIL_BY_ID)
	R<StudentVO> getDetailById(@RequestParam("id") Long id);

	/**
	 * 按学号或姓名模糊查询
	 */
	@GetMapping(GET_LIST_BY_KEYWORD)
	R<List<StudentVO>> getListByKeyword(@RequestParam("keyword") String keyword);

	/**
	 * 所带班级内按学号或姓名模糊查询
	 */
	@GetMapping(GET_STUDENT_BY_TEACHER)
	R<List<StudentVO>> getStudentByTeacher(@RequestParam("keyword") String keyword, @RequestParam("classIds") List<Long> classIds);

	/**
	 * 院系（逗号分隔的id）的学生人数
	 */
	@GetMapping(GET_STUDENT_BY_DEPT)
	R<Long> getStudentByDept(@RequestParam("deptIds") String deptIds);

	/**
	 * Class ids are sent as strings here, unlike getStudentByTeacher, and the total comes back as
	 * an Integer.
	 */
	@GetMapping(GET_STUDENT_NUM_BY_CLASSES)
	R<Integer> getStudentNumByClasses(@RequestParam("classIds") List<String> classIds);

	/**
	 * Counts students with no filter parameter, so any tenant scoping is decided by the provider.
	 */
	@GetMapping(GET_STUDENT_TOTAL_COUNT)
	R<Long> getStudentTotalCount();

	/**
	 * 学号 -> 学生id
	 */
	@GetMapping(GET_ALL_STUDENT_NO_AND_ID)
	R<Map<String, Long>> getAllStudentNoAndId(@RequestParam("tenantId") String tenantId);

	/**
	 * 学号 -> 学生缓存信息
	 */
	@GetMapping(GET_STUDENT_NO_TO_STUDENT)
	R<Map<String, StudentCache>> getStudentNoToStudent(@RequestParam("tenantId") String tenantId);

	/**
	 * 学号 -> 学生快照信息
	 */
	@GetMapping(GET_STUDENT_SNAPSHOT)
	R<Map<String, StudentSnapshotCache>> getStudentSnapshot();

	/**
	 * Fetches the StudentExpand record for a numeric student id.
	 */
	@GetMapping(GET_STUDENT_EXPAND)
	R<StudentExpand> getStudentExpand(@RequestParam("studentId") Long studentId);

	/**
	 * 学生所在班级的辅导员、班主任
	 */
	@GetMapping(GET_TEACHER_LIST_BY_STUDENT_ID)
	R<List<TeacherVO>> getTeacherListByStudentId(@RequestParam("studentId") String studentId);

	/**
	 * Sends the full DTO form of the student, which carries more than the plain entity.
	 */
	@PostMapping(UPDATE)
	R<Boolean> update(@RequestBody StudentDTO student);

	/**
	 * Sends the plain Student entity, unlike update above.
	 */
	@PostMapping(UPDATE_BY_ID)
	R<Boolean> updateById(@RequestBody Student student);

	/**
	 * 只更新银行卡信息
	 */
	@PostMapping(UPDATE_BANK)
	R<Boolean> updateBank(@RequestBody Student student);

}
