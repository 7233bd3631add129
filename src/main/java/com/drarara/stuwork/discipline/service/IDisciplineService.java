/*
 * Declares the service for student discipline records and inherits generic CRUD from
 * BasicService<Discipline>. Its list, detail, student-number and role-alias queries match the
 * DisciplineMapper methods of the same names and parameter types. saveOrUpdate is redeclared from
 * the base service. Excel import takes parsed DisciplineTemplate rows plus the acting BladeUser.
 */
package com.drarara.stuwork.discipline.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.dto.DisciplineDTO;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 学生违纪信息表 服务类
 */
public interface IDisciplineService extends BasicService<Discipline> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param discipline
	 * @return
	 */
	IPage<DisciplineVO> selectDisciplinePage(IPage<DisciplineVO> page, DisciplineVO discipline);

	/**
	 * 新增 修改 学生违纪信息表
	 *
	 * @param discipline
	 * @return
	 */
	@Override
	boolean saveOrUpdate(Discipline discipline);
	List<DisciplineVO> selectList(DisciplineVO discipline);

	/**
	 * Receives rows that already passed parsing (successList); the boolean reports the outcome.
	 */
	boolean importExcel(List<DisciplineTemplate> successList, BladeUser user);

	/**
	 * Unlike the archive service's version, declares no checked exception.
	 */
	List<DisciplineTemplate> getExcelImportHelp();

	List<DisciplineVO> getList(DisciplineVO discipline);

	/**
	 * Takes a String id, as the mapper's getById does.
	 */
	DisciplineVO getById(String id);

    List<DisciplineDTO> getDisciplineListByStuNo(DisciplineVO disciplineVO);

	/**
	 * 角色（别名，逗号分隔）下人员的工号
	 */
	List<String> getApproveTeacherNo(String roleAlias);
}
