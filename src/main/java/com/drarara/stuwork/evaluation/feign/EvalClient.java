/*
 * Serves the evaluation Feign endpoint over HTTP, answering a student number with the aggregate
 * that the course score mapper reads for that student.
 */
package com.drarara.stuwork.evaluation.feign;

import com.drarara.stuwork.evaluation.mapper.CourseScoreMapper;
import com.drarara.stuwork.evaluation.vo.CourseScoreVO;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 综合测评 Feign接口实现类
 */
@ApiIgnore
@RestController
@AllArgsConstructor
public class EvalClient implements IEvalClient {

	private CourseScoreMapper courseScoreMapper;

	/**
	 * The route comes from the constant declared on IEvalClient, so the client and this server
	 * share one path.
	 */
	@Override
	@GetMapping(EVAL_COURSE_CREDIT_POINT_BY_STUDENT_NO)
	public R<CourseScoreVO> getEvalCourseCreditPointByStudentNo(String studentNo) {
		// The mapper result is returned inside R.data without any further check.
		return R.data(courseScoreMapper.selectCreditPointByStudentNo(studentNo));
	}
}
