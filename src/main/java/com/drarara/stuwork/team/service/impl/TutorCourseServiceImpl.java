/*
 * Service for course records with a paged list and a per-course-type summary. Both wrap non-blank
 * teacher and course name filters as %...% on the caller's vo. staticCourseInfo takes the mapper's
 * rows, each carrying a course type, a nature and a NUM count. It folds them into one map per
 * course type holding the total and one column per nature.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCourse;
import com.drarara.stuwork.team.mapper.TutorCourseMapper;
import com.drarara.stuwork.team.service.ITutorCourseService;
import com.drarara.stuwork.team.vo.TutorCourseVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class TutorCourseServiceImpl extends BasicServiceImpl<TutorCourseMapper, TutorCourse> implements ITutorCourseService {

	@Override
	public IPage<TutorCourseVO> queryCourseList(IPage<TutorCourseVO> page, TutorCourseVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		if (StrUtil.isNotBlank(vo.getCourseName())) vo.setCourseName("%" + vo.getCourseName() + "%");

		List<TutorCourseVO> tutorAwardVOList = baseMapper.queryCourseList(page, vo);

		// The mapper's rows are set on the page passed in, and that page is returned.
		return page.setRecords(tutorAwardVOList);
	}

	@Override
	public List<Map> staticCourseInfo(TutorCourseVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		if (StrUtil.isNotBlank(vo.getCourseName())) vo.setCourseName("%" + vo.getCourseName() + "%");

		List<Map> list = baseMapper.staticCourseInfo(vo);
		//按照课程类型统计
		Map<String, List<Map>> summedMap = list.stream()
			.collect(Collectors.groupingBy(map -> map.get("COURSE_TYPE_NAME") + ""));

		List<Map> resultList = new ArrayList<>();
		for (String courseType : summedMap.keySet()) {
			Map<String, String> resultMap = new HashMap<>();
			List<Map> group = summedMap.get(courseType);
			// The key is COURSE_TYPE_ID, but it holds the type name used for grouping.
			resultMap.put("COURSE_TYPE_ID", courseType);
			// Sums NUM over the group, counting a missing NUM as 0, and stores the total as a
			// string: rows for nature 1 with NUM 3 and nature 2 with NUM 5 give NUM "8".
			resultMap.put("NUM", group.stream().mapToInt((m) -> Integer.parseInt(m.getOrDefault("NUM",0)+"")).sum() + "");
			for (int i = 0; i < group.size(); i++) {
				String key = (String) group.get(i).get("COURSE_NATURE");
				String value = group.get(i).get("NUM") + "";

				// Adds one column per nature, e.g. COURSE_NATURE_1 = "3" and COURSE_NATURE_2 =
				// "5"; a nature repeated within a group keeps the last row's count.
				resultMap.put("COURSE_NATURE_" + key, value);
			}
			resultList.add(resultMap);
		}
		return resultList;
	}
}
