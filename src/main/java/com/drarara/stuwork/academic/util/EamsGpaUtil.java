/*
 * Fetches a student's GPA and class rank for each term from the academic affairs system. It posts
 * the student number as form field stuCode to the configured URL and parses the response body as a
 * JSON array of EamsSemesterGpaVO.
 */
package com.drarara.stuwork.academic.util;

import cn.hutool.json.JSONUtil;

import com.drarara.stuwork.academic.props.AcademicSupProperties;
import com.drarara.stuwork.academic.vo.EamsSemesterGpaVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

/**
 * 教务系统（EAMS）学期成绩查询
 */
@Component
@AllArgsConstructor
public class EamsGpaUtil {

	/**
	 * Supplies eamsUrl, and Spring injects it through the Lombok constructor.
	 */
	private final AcademicSupProperties academicSupProperties;

	/**
	 * 按学号获取学生各学期GPA及班级排名
	 */
	public List<EamsSemesterGpaVO> getGpaClassRank(String studentNo) {
		Map<String, String> form = new HashMap<>();
		form.put("stuCode", studentNo);
		String body = HttpClientFactory.getInstance().goExePost(academicSupProperties.getEamsUrl(), form);
		return JSONUtil.toList(body, EamsSemesterGpaVO.class);
	}
}
