/*
 * Serves labor-practice queries scoped to the teaching weeks of one or more school years and
 * terms. Most queries first ask the mapper for the matching year/term pairs and expand each pair
 * into per-week maps with getWeekList. They then pass the combined week list to the mapper query.
 * When no weeks are found the query is skipped, and the method returns null records, an empty list
 * or null depending on which method it is. Export reuses the paged query without a page and copies
 * each DTO into an export template, while the tutor lookup folds a tutor's rows into one DTO with
 * a class list.
 */
package com.drarara.stuwork.daily.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.LaborPracticeDTO;
import com.drarara.stuwork.daily.excel.template.LaborPracticeExportTemplate;
import com.drarara.stuwork.daily.mapper.LaborPracticeMapper;
import com.drarara.stuwork.daily.service.ILaborPracticeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class LaborPracticeServiceImpl implements ILaborPracticeService {

	/**
	 * Set through the Lombok all-args constructor, which Spring uses for injection.
	 */
	private LaborPracticeMapper laborPracticeMapper;

	@Override
	public IPage<LaborPracticeDTO> selectByPage(IPage<LaborPracticeDTO> page, LaborPracticeDTO laborPracticeDTO) {
		//根据学年和学期获取周次的开始结束时间和周次
		List<LaborPracticeDTO> schoolYearAndTermList = laborPracticeMapper.getSchoolYearAndTerm(laborPracticeDTO);
		List<Map<String, Object>> weekList = new ArrayList<>();
		// Weeks of every returned year/term pair are appended into one list, so a filter matching
		// two terms passes both terms' weeks to the query.
		if (schoolYearAndTermList != null && schoolYearAndTermList.size() > 0) {
			for (int i = 0; i < schoolYearAndTermList.size(); i++) {
				List<Map<String, Object>> list = getWeekList(schoolYearAndTermList.get(i).getSchoolYear(), schoolYearAndTermList.get(i).getSchoolTerm());
				weekList.addAll(list);
			}
		}
		if (weekList == null || weekList.size() == 0) {
			// With no weeks the mapper is not called, and the page carries null records rather
			// than an empty list.
			return page.setRecords(null);
		}
		List<LaborPracticeDTO> list = laborPracticeMapper.selectByPage(page, laborPracticeDTO, weekList);
		return page.setRecords(list);
	}

	@Override
	public List<LaborPracticeExportTemplate> exportExcel(LaborPracticeDTO laborPracticeDTO) {
		//根据学年和学期获取周次的开始结束时间和周次
		List<LaborPracticeDTO> schoolYearAndTermList = laborPracticeMapper.getSchoolYearAndTerm(laborPracticeDTO);
		List<Map<String, Object>> weekList = new ArrayList<>();
		if (schoolYearAndTermList != null && schoolYearAndTermList.size() > 0) {
			for (int i = 0; i < schoolYearAndTermList.size(); i++) {
				List<Map<String, Object>> list = getWeekList(schoolYearAndTermList.get(i).getSchoolYear(), schoolYearAndTermList.get(i).getSchoolTerm());
				weekList.addAll(list);
			}
		}
		List<LaborPracticeExportTemplate> resultList = new ArrayList<>();
		if (weekList != null && weekList.size() > 0) {
			// Passing null instead of a page asks for all matching rows with no paging.
			List<LaborPracticeDTO> list = laborPracticeMapper.selectByPage(null, laborPracticeDTO, weekList);
			list.forEach(dto -> {
				LaborPracticeExportTemplate template = new LaborPracticeExportTemplate();
				template.setSchoolYear(dto.getSchoolYearName());
				template.setSchoolTerm(dto.getSchoolTermName());
				template.setZc(dto.getZc());
				template.setWeekBeginEnd(dto.getWeekBeginEnd());
				template.setDeptName(dto.getDeptName());
				template.setClassName(dto.getClassName());
				template.setClassCount(dto.getClassCount());
				template.setDeptCount(dto.getDeptCount());
				template.setWeekCount(dto.getWeekCount());
				template.setTutorName(dto.getTutorName());
				template.setTelNumber(dto.getTelNumber());
				resultList.add(template);
			});
		}
		return resultList;
	}

	@Override
	public List<LaborPracticeDTO> getZC(LaborPracticeDTO laborPracticeDTO) {
		List<LaborPracticeDTO> schoolYearAndTermList = laborPracticeMapper.getSchoolYearAndTerm(laborPracticeDTO);
		List<Map<String, Object>> weekList = new ArrayList<>();
		if (schoolYearAndTermList != null && schoolYearAndTermList.size() > 0) {
			for (int i = 0; i < schoolYearAndTermList.size(); i++) {
				List<Map<String, Object>> list = getWeekList(schoolYearAndTermList.get(i).getSchoolYear(), schoolYearAndTermList.get(i).getSchoolTerm());
				weekList.addAll(list);
			}
		}
		if (weekList != null && weekList.size() > 0) {
			return laborPracticeMapper.getZC(laborPracticeDTO, weekList);
		}
		// Callers receive null, not an empty list, when the year/term filter yields no weeks.
		return null;
	}

	@Override
	public LaborPracticeDTO getUserInfoByTutor(LaborPracticeDTO laborPracticeDTO) {
		List<LaborPracticeDTO> list = laborPracticeMapper.getUserInfoByTutor(laborPracticeDTO);
		LaborPracticeDTO tutor = new LaborPracticeDTO();
		List<Map<String, Object>> classList = new ArrayList<>();
		if (list != null && list.size() > 0) {
			// Department and year/term are taken from the first row only. Every row, the first
			// included, adds one class entry with id, code, name and count.
			LaborPracticeDTO dto = list.get(0);
			tutor.setDeptId(dto.getDeptId());
			tutor.setDeptCode(dto.getDeptCode());
			tutor.setDeptName(dto.getDeptName());
			tutor.setSchoolYear(dto.getSchoolYear());
			tutor.setSchoolTerm(dto.getSchoolTerm());
			Map<String, Object> map = new HashMap<>();
			map.put("classId", dto.getClassId());
			map.put("classCode", dto.getClassCode());
			map.put("className", dto.getClassName());
			map.put("classCount", dto.getClassCount());
			classList.add(map);
			for (int i = 1; i < list.size(); i++) {
				Map<String, Object> classMap = new HashMap<>();
				classMap.put("classId", list.get(i).getClassId());
				classMap.put("classCode", list.get(i).getClassCode());
				classMap.put("className", list.get(i).getClassName());
				classMap.put("classCount", list.get(i).getClassCount());
				classList.add(classMap);
			}
			tutor.setClassList(classList);
		}
		// With no rows the DTO is returned empty, with classList left unset.
		return tutor;
	}

	@Override
	public IPage<LaborPracticeDTO> getListByTutor(IPage<LaborPracticeDTO> page, LaborPracticeDTO laborPracticeDTO) {
		//根据学年和学期获取周次的开始结束时间和周次
		List<Map<String, Object>> weekList = getWeekList(laborPracticeDTO.getSchoolYear(), laborPracticeDTO.getSchoolTerm());
		if (weekList != null && weekList.size() > 0) {
			return page.setRecords(laborPracticeMapper.getListBytutor(page, laborPracticeDTO, weekList));
		}
		// Returns null rather than the page when the term has no weeks.
		return null;
	}

	@Override
	public List<LaborPracticeDTO> getClassByZC(String zc, String classCodeArr) {
		return laborPracticeMapper.getClassByZC(zc, classCodeArr);
	}

	/**
	 * Turns each week row of a year and term into a map with upper-case keys, where WEEK_NUM holds
	 * the DTO's zc value. These maps form the week list that the mapper queries receive, and an
	 * unknown year/term gives an empty list.
	 */
	public List<Map<String, Object>> getWeekList(String schoolYear, String schoolTerm) {
		List<LaborPracticeDTO> weekList = laborPracticeMapper.getWeekDateBySchoolYear(schoolYear, schoolTerm);
		List<Map<String, Object>> mapList = new ArrayList<>();
		if (weekList != null && weekList.size() > 0) {
			for (int i = 0; i < weekList.size(); i++) {
				LaborPracticeDTO entity = weekList.get(i);
				Map<String, Object> map = new HashMap<>();
				map.put("SCHOOL_YEAR", entity.getSchoolYear());
				map.put("SCHOOL_YEAR_NAME", entity.getSchoolYearName());
				map.put("SCHOOL_TERM", entity.getSchoolTerm());
				map.put("SCHOOL_TERM_NAME", entity.getSchoolTermName());
				map.put("START_DATE", entity.getStartDate());
				map.put("END_DATE", entity.getEndDate());
				map.put("WEEK_BEGIN_DATE", entity.getWeekBeginDate());
				map.put("WEEK_END_DATE", entity.getWeekEndDate());
				map.put("WEEK_NUM", entity.getZc());
				mapList.add(map);
			}
		}
		return mapList;
	}
}
