/*
 * Calls the evaluation service, located by its registered name, to fetch a student's required and
 * earned credits by student number.
 */
package com.drarara.stuwork.evaluation.feign;

import com.drarara.stuwork.evaluation.vo.CourseScoreVO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Evaluation Feign接口类
 *
 */

@FeignClient(
	value = "drarara-stuwork-evaluation"
)
public interface IEvalClient {

	String API_PREFIX = "/client";
	/**
	 * Expands to /client/eval-course-credit-point-by-student-no. The evaluation service must serve
	 * GET on that path and read studentNo from the query string.
	 */
	String EVAL_COURSE_CREDIT_POINT_BY_STUDENT_NO = API_PREFIX + "/eval-course-credit-point-by-student-no";

	/**
	 * 根据学号查询应修学分和实修学分情况
	 */
	@GetMapping(EVAL_COURSE_CREDIT_POINT_BY_STUDENT_NO)
	R<CourseScoreVO> getEvalCourseCreditPointByStudentNo(@RequestParam("studentNo") String studentNo);
}
