/*
 * Lists teacher education records page by page and builds a statistics table from them. The table
 * has one flat row per education category. Three aggregate queries, by graduate university
 * category, major and degree, are grouped by category name. Each group's counts are then merged
 * into one map.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorStudy;
import com.drarara.stuwork.team.mapper.TutorStudyMapper;
import com.drarara.stuwork.team.service.ITutorStudyService;
import com.drarara.stuwork.team.vo.TutorStudyVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 辅导员学历信息实现类
 *
 */
@Service
public class TutorStudyServiceImpl extends BasicServiceImpl<TutorStudyMapper, TutorStudy> implements ITutorStudyService {
	/**
	 * Non-blank university and teacher name filters are wrapped in % on the caller's object before
	 * the paged mapper query runs.
	 */
	@Override
	public IPage<TutorStudyVO> queryList(IPage<TutorStudyVO> page, TutorStudyVO vo) {
		if (StrUtil.isNotBlank(vo.getGraduateUniversity())){
			vo.setGraduateUniversity("%" + vo.getGraduateUniversity() + "%");
		}
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		List<TutorStudyVO> tutorExtendVOList=baseMapper.queryList(page,vo);
		return page.setRecords(tutorExtendVOList);
	}

	@Override
	public List<Map> staticStudyInfo(TutorStudyVO vo) {
		if (StrUtil.isNotBlank(vo.getGraduateUniversity())){
			vo.setGraduateUniversity("%" + vo.getGraduateUniversity() + "%");
		}
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		// All three queries take the same filter object, so they count over the same set of
		// records.
		List<Map> graduateUniversityList=baseMapper.staticGraduateUniversityInfo(vo);
		List<Map> majorInfoList=baseMapper.staticMajorInfo(vo);
		List<Map> degreeInfoList=baseMapper.staticDegreeInfo(vo);

		// The grouping key is the category name turned into a string. A row with no name is
		// grouped under "null".
		Map<String, List<Map>> graduateUniversityMap = graduateUniversityList.stream().collect(Collectors.groupingBy(map -> map.get("EDUCATION_CATEGORY_NAME")+""));
		Map<String, List<Map>> majorInfoMap = majorInfoList.stream().collect(Collectors.groupingBy(map -> map.get("EDUCATION_CATEGORY_NAME")+""));
		Map<String, List<Map>> degreeInfoMap = degreeInfoList.stream().collect(Collectors.groupingBy(map -> map.get("EDUCATION_CATEGORY_NAME")+""));

		List<Map> resultList = new ArrayList<>();
		// Only categories found in the university counts produce output rows. Order follows the
		// grouping map, so it is not fixed.
		for (String category : graduateUniversityMap.keySet()) {
			Map<String, String> resultMap = new HashMap<String, String>();
			List<Map> list1 = graduateUniversityMap.get(category);
			List<Map> list2 = majorInfoMap.get(category);
			List<Map> list3 = degreeInfoMap.get(category);
			// The EDUCATION_CATEGORY_ID key holds the grouping value taken from
			// EDUCATION_CATEGORY_NAME.
			resultMap.put("EDUCATION_CATEGORY_ID", category);
			// Totals only the university counts for this category, with missing NUM read as 0. For
			// example, rows with NUM 3 and 4 give "7".
			resultMap.put("NUM", list1.stream().mapToInt(m -> Integer.parseInt(m.getOrDefault("NUM", 0) + "")).sum()+"");
			for(int i=0;i<list1.size();i++){
				// The column value is cast to String, so it must come back as a string. Category
				// "1" with NUM 3 becomes the entry GRADUATE_UNIVERSITY_CATEGORY_1 = "3", and a
				// repeated key keeps the later row.
				String key = (String)list1.get(i).get("GRADUATE_UNIVERSITY_CATEGORY");
				String value = list1.get(i).get("NUM")+"";
				resultMap.put("GRADUATE_UNIVERSITY_CATEGORY_"+key, value);
			}
			for(int j=0;j<list2.size();j++){
				String key = (String)list2.get(j).get("MAJOR_ID");
				String value = list2.get(j).get("NUM")+"";
				resultMap.put("MAJOR_ID_"+key, value);
			}
			for(int m=0;m<list3.size();m++){
				String key = (String)list3.get(m).get("DEGREE_ID");
				String value = list3.get(m).get("NUM")+"";
				resultMap.put("DEGREE_ID_"+key, value);
			}
			resultList.add(resultMap);
		}
		return resultList;
	}
}
