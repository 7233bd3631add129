/*
 * Service contract for student applications: basic CRUD plus paged searches, an export, and
 * lookups by student and by project.
 */
package com.drarara.stuwork.intl.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.intl.dto.IntlStudentDTO;
import com.drarara.stuwork.intl.entity.IntlStudent;
import com.drarara.stuwork.intl.template.IntlStudentTemplate;
import com.drarara.stuwork.intl.vo.IntlProjectOfStuVO;
import com.drarara.stuwork.intl.vo.IntlStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 国际交换生学生报名服务类
 * </p>
 *
 */
public interface IIntlStudentService extends BasicService<IntlStudent> {

	/**
	 * Fills the passed page with application view rows that match the filter.
	 */
	IPage<IntlStudentVO> selectStudentPage(IPage<IntlStudentVO> page, IntlStudentVO intlStudent);

	StudentVO getStudentById(Long id);

    IPage<IntlStudentVO> queryStudentList(IPage<IntlStudentVO> page, IntlStudentVO query);

	/**
	 * Overload with no page argument that returns the matches as a plain list.
	 */
	List<IntlStudentVO> queryStudentList(IntlStudentVO query);

	IPage<IntlStudentVO> queryScholarshipListPage(IPage<IntlStudentVO> page, IntlStudentVO query);

	/**
	 * Turns the DTO filter into export template rows.
	 */
	List<IntlStudentTemplate> exportExcelByQuery(IntlStudentDTO intlStudentDTO);

    /**
     * Paged detail listing that takes the same VO filter.
     */
    IPage<IntlStudentVO> queryStudentDetailPage(IPage<IntlStudentVO> page, IntlStudentVO query);

	/**
	 * Lists the projects linked to one student id.
	 */
	List<IntlProjectOfStuVO> queryProjectOfStuList(Long studentId);

	/**
	 * Finds one student's application detail within one project, so it needs both ids.
	 */
	IntlStudentVO selectStudentOfProjectDetail(Long projectId,Long studentId);

	IPage<IntlStudentVO> queryStudentListOfApply(IPage<IntlStudentVO> page,   @Param("query") IntlStudentVO query);
}
