/*
 * MyBatis-Plus mapper for AcademicSup records. BaseMapper supplies single-table CRUD, and the
 * methods here add paging, per-student lookups by student number, export rows, manager and tutor
 * lookups, error and reminder history inserts, and a logical delete scoped to year and term.
 */
package com.drarara.stuwork.academic.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.vo.AcademicSupTemplateVO;
import com.drarara.stuwork.academic.vo.AcademicSupVO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 *  Mapper 接口
 *
 */
public interface AcademicSupMapper extends BaseMapper<AcademicSup> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param academicSup
	 * @return
	 */
	List<AcademicSupVO> selectAcademicSupPage(IPage page, AcademicSupVO academicSup);

	/**
	 * 根据教师ID查找教师关联班级ID
	 *
	 * @param teacherId
	 * @return
	 */
	List<Long> selectClassIdByTeacherId(Long teacherId);

	/**
	 * 查找学生信息
	 *
	 * @param studentNo
	 * @return
	 */
	AcademicSup selectStudentInfo(String studentNo);

	/**
	 * Returns a boxed Integer, so a query that matches no row yields null and callers that unbox
	 * it must check first.
	 */
	Integer selectPreClassNumber(String studentNo);

	Integer selectClassNumber(String studentNo);

	void insertIntoError(String academicSupId, long userId);

	List<AcademicSupTemplateVO> selectAcademicSupForExportList(@Param("academicSup") AcademicSupVO academicSup);

	AcademicSupVO selectErrorStudent(String studentNo);

	List<AcademicSup> selectExistList(Integer academicSupYear, Integer term);

	List<String> selectDeptManager(Set<Long> deptIds);

	List<String> selectDeptNameById(List<String> deptId);

	void insertIntoRemindHistory(@Param("academicSup") AcademicSupVO academicSupVO);

	void deleteAllBlankByLogic(String academicSupYear, String term);

	List<String> selectTutor(Set<Long> classIds);
}
