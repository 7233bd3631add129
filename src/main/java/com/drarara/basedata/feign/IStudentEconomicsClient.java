/*
 * Declares Feign calls to the drarara-basedata service for a student's family economic records,
 * which are kept per school year with detail rows. They read one year, read all years, and save.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.vo.StudentEconomicsVO;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.List;

/**
 * 学生家庭经济情况 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface IStudentEconomicsClient {

	String API_PREFIX = "/client/basedata/student-economics";
	String GET_STUDENT_ECONOMICS = API_PREFIX + "/get-student-economics";
	String GET_STUDENT_ECONOMICS_LIST = API_PREFIX + "/get-student-economics-list";
	String SAVE_OR_UPDATE = API_PREFIX + "/save-or-update";

	/**
	 * 学生某学年的家庭经济情况（含明细），没有记录时为新对象
	 */
	@GetMapping(GET_STUDENT_ECONOMICS)
	R<StudentEconomicsVO> getStudentEconomics(@RequestParam("studentId") Long studentId, @RequestParam("schoolYear") String schoolYear);

	/**
	 * 学生各学年的家庭经济情况（含明细），新的在前
	 */
	@GetMapping(GET_STUDENT_ECONOMICS_LIST)
	R<List<StudentEconomicsVO>> getStudentEconomicsList(@RequestParam("studentId") Long studentId);

	/**
	 * 按学生和学年保存，明细整体替换
	 */
	@PostMapping(SAVE_OR_UPDATE)
	boolean saveOrUpdate(@RequestBody StudentEconomicsVO studentEconomics);

}
