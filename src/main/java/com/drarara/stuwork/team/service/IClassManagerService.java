/*
 * Declares the service contract for class-teacher records, on top of the generic operations
 * inherited from BasicService over ClassTeacher. Paged and detail queries, single and batch adds,
 * and Excel template, import and export calls all take a ClassManagerVO or template rows. The add
 * and import calls also take the acting BladeUser.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.stuwork.team.excel.template.ClassManagerExportTemplate;
import com.drarara.stuwork.team.excel.template.ClassManagerTemplate;
import com.drarara.stuwork.team.vo.ClassManagerVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 班级管理团队 服务类
 *
 */
public interface IClassManagerService extends BasicService<ClassTeacher> {

	/**
	 * 分页查询数据
	 * @param page
	 * @param classManagerVO
	 * @return
	 */
  IPage<ClassManagerVO> selectClassManagerPage(IPage<ClassManagerVO> page, ClassManagerVO classManagerVO);
  /**
   * 批量添加班主任
   * @param classManagerVO
   * @param user
   * @return
   */
  R batchAddManager(ClassManagerVO classManagerVO, BladeUser user);
  /**
   * 班主任详情方法
   * @param classManagerVO
   * @return
   */
	ClassManagerVO detail(ClassManagerVO classManagerVO);
	/**
	 * 单独新增班主任
	 * @param classManagerVO
	 * @return
	 */
	boolean aloneAddManager(ClassManagerVO classManagerVO);
	/**
	 * 导出班主任模板
	 * @return
	 */
	List<ClassManagerTemplate> getExcelImportHelp();
	/**
	 * 导入班主任
	 * @param classManagerTemplateList
	 * @param user
	 * @return
	 */
	boolean importExcel(List<ClassManagerTemplate> classManagerTemplateList, BladeUser user);
	/**
	 * 查询班主任信息
	 * @param vo
	 * @return
	 */
	List<ClassTeacher> selectClassTeacher(ClassManagerVO vo);
	/**
	 * 获取所有班级
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> getAllClass();

	/**
	 * Turns the query held in the given view object into rows of the export template.
	 */
	List<ClassManagerExportTemplate> exportClassManager(ClassManagerVO classManagerVO);

	/**
	 * Takes the same arguments as batchAddManager and also answers with an R wrapper.
	 */
	R batchAddOrUpdateManager(ClassManagerVO classManagerVO, BladeUser user);

	/**
	 * Takes the same template rows and user as importExcel, returning a boolean.
	 */
	boolean importExcelForUpdate(List<ClassManagerTemplate> classManagerTemplateList, BladeUser user);

	/**
	 * Gives an Integer count for a type string and class id.
	 */
	Integer selectClassTeacherNumber(String type, Long classId);

	/**
	 * Answers a yes-or-no check for a role id and a menu code.
	 */
	boolean getMenuCountByRoleId(Long roleId, String menuCode);
}
