/*
 * Answers a GET request with whether a student has any discipline record whose terminate flag is
 * "1", by querying the discipline service and wrapping the result in R.
 */
package com.drarara.stuwork.discipline.feign;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.service.IDisciplineService;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.tool.api.R;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 违纪信息 Feign接口类
 *
 */
@ApiIgnore()
@RestController
@AllArgsConstructor
public class DisciplineClient implements IDisciplineClient {

	/**
	 * Filled through the constructor that Lombok generates for all fields.
	 */
	private IDisciplineService disciplineService;

	@Override
	@GetMapping("/client/isDiscipline")
	public R<Boolean> isExistDiscipline(Long studentId){
		// Loads every matching row, filtering on both the student id and the string flag "1".
		List<Discipline> list = disciplineService.list(Wrappers.<Discipline>lambdaQuery().eq(Discipline::getStudentId, studentId).eq(Discipline::getIsTerminate, "1"));
		// An empty or null list yields false; one or more matching rows yields true.
		return R.data(!ObjectUtils.isEmpty(list));
	}

}
