/*
 * Declares a Feign client that calls the drarara-stuwork-support service over HTTP to read and
 * update students' poverty levels. Each path constant is built from API_PREFIX, so the serving
 * side must expose matching /client routes. The two lookups send a student id or student number,
 * plus a school year, as query parameters. The update sends a whole Poverty entity as the JSON
 * request body.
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
 * 困难等级服务
 **/
@FeignClient("drarara-stuwork-support")
public interface IPovertyClient {

	/**
	 * Interface fields are implicitly public static final, so changing this prefix moves every
	 * route below at once.
	 */
	final String API_PREFIX = "/client";

	String POVERTY_LEVEL_BY_STUDENT_ID = API_PREFIX + "/poverty_level_by_student_id";

	String POVERTY_LEVEL_BY_STUDENT_NO = API_PREFIX + "/poverty_level_by_student_no";

	/**
	 * 修改贫困等级的接口
	 */
	String UPDATE_POVERTY_LEVEL = API_PREFIX + "/update_poverty_level";

	String POVERTY_PAGE = API_PREFIX + "/poverty_page";

	/**
	 * 根据学生id获取学生困难等级
	 * @param studentId
	 * @param schoolYear
	 * @return
	 */
	@GetMapping(POVERTY_LEVEL_BY_STUDENT_ID)
	R<PovertyLevelVO> getPovertyLevelByStudentId(@RequestParam("studentId") Long studentId, @RequestParam("schoolYear") String schoolYear);


	/**
	 * 根据学号获取学生困难等级
	 * @param studentNo
	 * @param schoolYear
	 * @return
	 */
	@GetMapping(POVERTY_LEVEL_BY_STUDENT_NO)
	R<PovertyLevelVO> getPovertyLevelByStudentNo(@RequestParam("studentNo")String studentNo,@RequestParam(value = "schoolYear") String schoolYear);


	/**
	 * Posts the full Poverty object in the request body rather than as query parameters, and the
	 * result comes back wrapped in R.
	 */
	@PostMapping(UPDATE_POVERTY_LEVEL)
	R<Boolean> updatePovertyLevel(@RequestBody Poverty poverty);
}
