// Stands in for the teaching-affairs system (EAMS) semester GPA service; answers from table eams_semester_gpa.
package org.springblade.stub.eams;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
public class EamsGpaController {

	private final JdbcTemplate jdbcTemplate;

	@PostMapping("/eams/semester-gpa")
	public List<Map<String, Object>> semesterGpa(@RequestParam("stuCode") String stuCode) {
		return jdbcTemplate.queryForList("SELECT STU_CODE stuCode, STU_NAME stuName, SCHOOL_YEAR schoolYear, SEMESTER semester,"
			+ " SEMESTER_CREDIT_GET semesterCreditGet, SEMESTER_FAILED_COUNT semesterFailedCount, SEMESTER_GPA semesterGpa,"
			+ " CLASS_CODE classCode, CLASS_NAME className, SEMESTER_GPA_RANK semesterGpaRank, GPA gpa, SORT sort,"
			+ " REQUIRED_COURSE_COUNT requiredCourseCount, REQUIRED_COURSE_PASSED_COUNT requiredCoursePassedCount, CLASS_COUNT classCount"
			+ " FROM eams_semester_gpa WHERE STU_CODE = ? ORDER BY SORT", stuCode);
	}
}
