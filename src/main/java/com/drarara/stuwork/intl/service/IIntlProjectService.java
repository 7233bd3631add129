package com.drarara.stuwork.intl.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.excel.template.IntlProjectTemplate;
import com.drarara.stuwork.intl.template.IntlProjectExportTemplate;
import com.drarara.stuwork.intl.vo.IntlProjectVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * <p>
 * 国际交换生项目信息 服务类
 * </p>
 *
 */
public interface IIntlProjectService extends BasicService<IntlProject> {

    IPage<IntlProjectVO> selectProjectPage(IPage<IntlProjectVO> page, IntlProjectVO project);

    TeacherVO getTeacherById(Long id);

    /**
     * Takes its page argument as a String, unlike the IPage-based page methods here.
     */
    List<IntlProject> queryGoodProjectList(String page);

    /**
     * Takes a Long student id, while the mapper query takes the current school year and school
     * term.
     */
    List<IntlProjectVO> queryProjectByStu(Long studentId);

    IPage<IntlProjectVO> queryScholarshipPage(IPage<IntlProjectVO> page, IntlProjectVO project);

    IPage<IntlProjectVO> queryProjectPage(IPage<IntlProjectVO> page,IntlProjectVO query);

    String getDeptNameById(String curDeptId);

    List<IntlProjectTemplate> getExcelImportHelp(List<IntlBatch> intlBatch);

    boolean importExcel(List<IntlProjectTemplate> list, BladeUser bladeUser);

	/**
	 * Paged project list that also takes a list of department ids alongside the filter.
	 */
	IPage<IntlProjectVO> getProjectListByDeptManager(IPage<IntlProjectVO> page, IntlProjectVO query,List<String> deptIds);

	/**
	 * Result maps String keys to Long project counts.
	 */
	Map<String, Long> countProjectByDept(IntlProjectVO project);

	/**
	 * Export rows of the projects that the page query finds for the filter, all pages at once.
	 */
	List<IntlProjectExportTemplate> exportProjectData(IntlProjectVO project);
}
