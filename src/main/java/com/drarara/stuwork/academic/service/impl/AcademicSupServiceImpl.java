/*
 * Implements the academic-support service, mostly by passing each call straight to
 * AcademicSupMapper. The page query and the export both fill an empty school year with the current
 * one from the school-calendar client before querying. The export then copies each mapper row into
 * an export template and reshapes it. Reason strings of the form "label:value,label:value" are
 * split into separate columns, the single-year school year becomes a span such as 2019-2020, and
 * the term code becomes its school_term dictionary label.
 */
package com.drarara.stuwork.academic.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.export.template.AcademicSupTemplate;
import com.drarara.stuwork.academic.mapper.AcademicSupMapper;
import com.drarara.stuwork.academic.service.IAcademicSupService;
import com.drarara.stuwork.academic.vo.AcademicSupTemplateVO;
import com.drarara.stuwork.academic.vo.AcademicSupVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AcademicSupServiceImpl extends BasicServiceImpl<AcademicSupMapper, AcademicSup> implements IAcademicSupService {

	@Autowired
	private IDeptManagerClient iDeptManagerClient;
	@Autowired
	private ISchoolCalendarClient iSchoolCalendarClient;

	private final int value = 1;


	/**
	 * The current school year is used only when the caller left it empty, so the mapper always
	 * filters by a year. The mapper fills the list from the page's paging settings, and that list
	 * becomes the page's records.
	 */
	@Override
	public IPage<AcademicSupVO> selectAcademicSupPage(IPage<AcademicSupVO> page, AcademicSupVO academicSup) {
		R<SchoolCalendar> now = iSchoolCalendarClient.getNowSchoolTerm();
		if (StrUtil.isEmpty(academicSup.getSchoolYear())){
			academicSup.setSchoolYear(now.getData().getSchoolYear());
		}
		List<AcademicSupVO> academicSupVOS = baseMapper.selectAcademicSupPage(page, academicSup);
		return page.setRecords(academicSupVOS);
	}

	@Override
	public List<AcademicSupTemplate> academicSupForExport(AcademicSupVO academicSupVO) {

		// Uses the same current-year default as the page query, but the export runs unpaged over
		// all matching rows.
		R<SchoolCalendar> now = iSchoolCalendarClient.getNowSchoolTerm();
		if (StrUtil.isEmpty(academicSupVO.getSchoolYear())){
			academicSupVO.setSchoolYear(now.getData().getSchoolYear());
		}
		List<AcademicSupTemplateVO> academicSupTemplateVOS = baseMapper.selectAcademicSupForExportList(academicSupVO);
		List<AcademicSupTemplate> academicSupTemplates = academicSupTemplateVOS.stream().map(vo -> BeanUtil.copyProperties(vo, AcademicSupTemplate.class)).collect(Collectors.toList());

		for (AcademicSupTemplate vo : academicSupTemplates) {
			//分割获取首次学业预警原因信息
			String firstReason = vo.getFirstReason();
			// The first reason is split on commas, and from each part only the text after the
			// first colon is kept. For "a:3.1,b:5%" the GPA column becomes "3.1" and the rank
			// column becomes "百分比下降:5%". A part with no colon gives indexOf -1, so the substring
			// starts at 0 and the whole part is kept.
			if (StrUtil.isNotBlank(firstReason)&&StrUtil.isNotEmpty(firstReason)){
				String[] split = firstReason.split(",");
				String gpa = split[0];
				if (StrUtil.isNotEmpty(gpa)&&StrUtil.isNotBlank(gpa)){
					gpa = gpa.substring(gpa.indexOf(":")+1, gpa.length());
					vo.setGpa(gpa);
				}
				//  gpa 百分比不一定同时出现
				if (split.length>1){
					String gpaRank = split[1];
					gpaRank = gpaRank.substring(gpaRank.indexOf(":")+1, gpaRank.length());
					vo.setGpaRank("百分比下降:"+gpaRank);
				}
			}

			//分割获取第二次学业预警原因信息
			String secondReason = vo.getSecondReason();
			// The second reason has the same comma-and-colon layout: its first part fills the
			// required-score column and any second part fills the course-result column.
			if (StrUtil.isNotBlank(secondReason)&&StrUtil.isNotEmpty(secondReason)){
				String[] split2 = secondReason.split(",");
				String requireScore = split2[0];
				if (StrUtil.isNotEmpty(requireScore)&&StrUtil.isNotBlank(requireScore)){
					requireScore = requireScore.substring(requireScore.indexOf(":")+1, requireScore.length());
					vo.setRequireScore(requireScore);
				}
				//  分数也有可能不存在
				if (split2.length>1){
					String courseResult = split2[1];
					courseResult = courseResult.substring(courseResult.indexOf(":")+1, courseResult.length());
					vo.setCourseResult(courseResult);
				}
			}
			//  处理学年类型：2019-2020
			String schoolYear = vo.getSchoolYear();
			//  转为integer
			Integer yearOfInt = Integer.valueOf(schoolYear) + 1;
			//  转为String
			String newYear = schoolYear + "-" + yearOfInt.toString();
			// The stored year is the starting year as a number string, and adding one gives the
			// span, so "2019" becomes "2019-2020". A non-numeric year makes Integer.valueOf throw,
			// which ends the whole export.
			vo.setSchoolYear(newYear);
			//  处理学期类型：字典转换
			String schoolTerm = vo.getSchoolTerm();
			// The label from the cached school_term dictionary replaces the term code in the
			// exported row.
			String dictValue = DictCache.getValue("school_term", schoolTerm);
			vo.setSchoolTerm(dictValue);
		}
		return academicSupTemplates;
	}

	@Override
	public AcademicSup selectStudentInfo(String studentNo) {

		return baseMapper.selectStudentInfo(studentNo);
	}

	@Override
	public Integer selectPreClassNumber(String studentNo) {
		return baseMapper.selectPreClassNumber(studentNo);
	}

	@Override
	public Integer selectClassNumber(String studentNo) {
		return baseMapper.selectClassNumber(studentNo);
	}

	@Override
	public void insetIntoError(String studentNo) {
		// A new IdWorker id is generated here for the error row, so callers pass only the student
		// number.
		baseMapper.insertIntoError(studentNo, IdWorker.getId());
	}

	@Override
	public AcademicSupVO selectErrorStudent(String studentNo) {
		return baseMapper.selectErrorStudent(studentNo);
	}

	@Override
	public List<AcademicSup> selectExistList(Integer nowSchoolYear, Integer nowSchoolTerm) {
		return baseMapper.selectExistList(nowSchoolYear,nowSchoolTerm);
	}

	@Override
	public List<String> selectDeptManager(Set<Long> deptIds) {
		return baseMapper.selectDeptManager(deptIds);
	}

	@Override
	public List<String> selectDeptNameById(List<String> deptIds) {
		return baseMapper.selectDeptNameById(deptIds);
	}

	@Override
	public void insertIntoRemindHistory(AcademicSupVO academicSupVO) {
		baseMapper.insertIntoRemindHistory(academicSupVO);
	}

	@Override
	public void deleteAllBlankByLogic(String nowSchoolYear, String nowSchoolTerm) {
		baseMapper.deleteAllBlankByLogic(nowSchoolYear,nowSchoolTerm);
	}

	@Override
	public List<String> selectTutor(Set<Long> classIds) {
		return baseMapper.selectTutor(classIds);
	}
}
