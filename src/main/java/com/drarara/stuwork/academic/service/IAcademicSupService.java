package com.drarara.stuwork.academic.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.export.template.AcademicSupTemplate;
import com.drarara.stuwork.academic.vo.AcademicSupVO;

import java.util.List;
import java.util.Set;

import org.springblade.core.mp.basic.BasicService;

/**
 * Service for academic support records: paged queries, export rows, per-student lookups, error
 * records and remind history.
 */
public interface IAcademicSupService extends BasicService<AcademicSup> {
	/**
	 * 查询相关联表学业信息
	 *
	 * @param page
	 * @param academicSup
	 * @return
	 */
	IPage<AcademicSupVO> selectAcademicSupPage(IPage<AcademicSupVO> page, AcademicSupVO academicSup);
	/**
	 * 根据学号查询数据库保存的学生信息
	 *
	 * @param studentNo
	 * @return
	 */
	AcademicSup selectStudentInfo(String studentNo);

	/**
	 * 返回前一个学年相关绩点信息
	 *
	 * @param studentNo
	 * @return
	 */
	Integer selectPreClassNumber(String studentNo);

	/**
	 * 获取所有不及格科目，不含辅修，不含本学期信息
	 *
	 * @param studentNo
	 * @return
	 */
	Integer selectClassNumber(String studentNo);

	/**
	 * 插入出错信息到数据
	 *
	 * @param studentNo
	 */
	void insetIntoError(String studentNo);

	/**
	 * 学业辅导信息导出
	 *
	 * @param academicSupVO
	 */
	List<AcademicSupTemplate> academicSupForExport(AcademicSupVO academicSupVO);

	/**
	 * 根据学号获取出错学生信息
	 *
	 * @param studentNo
	 * @return
	 */
	AcademicSupVO selectErrorStudent(String studentNo);

	/**
	 * Takes year and term as Integer, while deleteAllBlankByLogic takes them as String.
	 */
	List<AcademicSup> selectExistList(Integer nowSchoolYear, Integer nowSchoolTerm);

	List<String> selectDeptManager(Set<Long> deptIds);

	/**
	 * Department ids are passed as strings here, unlike the Long set used by selectDeptManager.
	 */
	List<String> selectDeptNameById(List<String> deptIds);

	/**
	 * 插入学业预警推送信息到信息推送库之中
	 *
	 * @param academicSupVO
	 */
	void insertIntoRemindHistory(AcademicSupVO academicSupVO);

	/**
	 * 根据内置逻辑删除全员筛选信息
	 */
	void deleteAllBlankByLogic(String nowSchoolYear, String nowSchoolTerm);

	/**
	 * 获取学生所在班级辅导员ID
	 *
	 * @param classIds
	 * @return
	 */
	List<String> selectTutor(Set<Long> classIds);
}
