/*
 * Declares a Spring Cloud OpenFeign client that calls the drarara-stuwork-team service for student
 * cadre records, one by class id and cadre code, one posting a StuCadre as the request body, each
 * result wrapped in R.
 */
package com.drarara.stuwork.team.feign;

import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.vo.StuCadreVO;

import java.util.List;

import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 学生干部feign
 *
 * @title: IStuCadreClient
 */
@FeignClient(
	value = "drarara-stuwork-team"
)
public interface IStuCadreClient {
	/**
	 * Both endpoint paths are built from this prefix, so changing it moves every call.
	 */
	String API_PREFIX = "/client";

	/**
	 * These constants are compile-time strings, which lets the mapping annotations below use them.
	 */
	String GET_STU_CADRE_BY_CLASS_ID = API_PREFIX + "/get_stu_cadre_by_class_id";
	String GET_STU_CADRE = API_PREFIX + "/get_stu_cadre";

	/**
	 * 根据班级Id获取学生干部
	 *
	 * @param classId
	 * @param cadreCode
	 */
	@GetMapping(GET_STU_CADRE_BY_CLASS_ID)
	R<List<StuCadreVO>> getStuCadreByClassId(@RequestParam(value = "classId") Long classId,
											 @RequestParam(value = "cadreCode") String cadreCode);

	/**
	 * 获取学生干部
	 *
	 * @param stuCadre
	 */
	@PostMapping(GET_STU_CADRE)
	R<List<StuCadre>> getStuCadre(@RequestBody StuCadre stuCadre);

}
