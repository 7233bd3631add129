/*
 * Declares a Feign client for poverty-student data held by the drarara-stuwork-support service.
 * Two GET calls look up a PovertyLevelVO for one school year, keyed either by student id or by
 * student number. Both send their arguments as query parameters. A POST sends a whole Poverty
 * entity as a JSON body to update its level. Every result comes wrapped in R.
 */
package com.drarara.stuwork.support.feign;

import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.vo.PovertyLevelVO;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/** 
 * <p>Description: 贫困生相关接口</p>
 */
@FeignClient(
		value = "drarara-stuwork-support"
)
public interface IPovertyClient {

	/**
	 * Shared by all three paths below. The query parameter names studentId, studentNo and
	 * schoolYear are also part of the contract the server must accept.
	 */
	String API_PREFIX = "/client" ;
	String POVERTY_LEVEL_BY_STUDENT_ID = API_PREFIX + "/poverty_level_by_student_id";
	String POVERTY_LEVEL_BY_STUDENT_NO =API_PREFIX + "/poverty_level_by_student_no";
	String UPDATE_POVERTY_LEVEL = API_PREFIX + "/update_poverty_level";

	/**
	 * 根据学生ID获取贫困生信息
	 *
	 * @param studentId 学生id
	 * @param schoolYear 学年
	 * @return
	 */
	@GetMapping(POVERTY_LEVEL_BY_STUDENT_ID)
	R<PovertyLevelVO> getPovertyLevelByStudentId(@RequestParam(value = "studentId") Long studentId,
												 @RequestParam(value = "schoolYear") String schoolYear);

	/**
	 * 根据学生号获取贫困生信息
	 *
	 * @param studentNo 学号
	 * @param schoolYear 学年
	 * @return
	 */
	@GetMapping(POVERTY_LEVEL_BY_STUDENT_NO)
	R<PovertyLevelVO>  getPovertyLevelByStudentNo(@RequestParam(value = "studentNo") String studentNo,
												  @RequestParam(value = "schoolYear") String schoolYear);

	/**
	 * 更新贫困等级
	 *
	 * @param poverty 贫困生
	 * @return
	 */
	@PostMapping(UPDATE_POVERTY_LEVEL)
	R<Boolean> updatePovertyLevel(@RequestBody Poverty poverty);
}
