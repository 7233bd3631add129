/*
 * MyBatis-Plus mapper for AcademicSupYear records. It adds paging, a second-course ranking per
 * year and term, the list of student numbers and the current school term.
 */
package com.drarara.stuwork.academic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.academic.entity.AcademicSupYear;
import com.drarara.stuwork.academic.vo.AcademicSupSecondClassVO;
import com.drarara.stuwork.academic.vo.AcademicSupVO;
import com.drarara.stuwork.academic.vo.AcademicSupYearVO;

import java.util.List;

/**
 *  Mapper 接口
 *
 */
public interface AcademicSupYearMapper extends BaseMapper<AcademicSupYear> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param academicSupYear
	 * @return
	 */
	List<AcademicSupYearVO> selectAcademicSupYearPage(IPage page, AcademicSupYearVO academicSupYear);

	List<AcademicSupSecondClassVO> selectSecondClassRank(String academicSupYear, String term);

	List<String> selectStudentNo();

	AcademicSupYear selectCurrentSchoolTerm();

	/**
	 * The pagination interceptor fills the page passed in and returns it, so the Object type
	 * argument only matters to the caller's cast.
	 */
	IPage<AcademicSupVO> selectSecondMessageHistory(IPage<Object> objectIPage);
}
