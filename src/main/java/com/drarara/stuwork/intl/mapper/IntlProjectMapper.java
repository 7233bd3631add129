/*
 * Data access for exchange projects: the MyBatis-Plus CRUD methods for IntlProject, plus paged
 * searches, plain lists and lookups that return teacher, department and project data.
 */
package com.drarara.stuwork.intl.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.TeacherVO;
import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.vo.IntlProjectVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 国际交换生项目信息 Mapper 接口
 * </p>
 */
public interface IntlProjectMapper extends BaseMapper<IntlProject> {

	/**
	 * Paged project search, with the filter bound as query and the IPage supplying the paging.
	 */
	List<IntlProjectVO> selectProjectPage(IPage page, @Param("query") IntlProjectVO project);

	TeacherVO getTeacherById(Long id);

	List<IntlProject> queryGoodProjectList();

	/**
	 * Filters by school year and school term (bound by position), both passed as strings; no paging.
	 */
	List<IntlProjectVO> queryProjectByStu(String schoolYear, String schoolTerm);

	/**
	 * Takes the same filter type as selectProjectPage but runs its own statement.
	 */
	List<IntlProjectVO> selectScholarshipPage(IPage page, @Param("query") IntlProjectVO project);

	List<IntlProjectVO> queryProjectPage(IPage<IntlProjectVO>  page,@Param("query") IntlProjectVO query);

	/**
	 * Takes the department id as a string and returns one name.
	 */
	String getDeptNameById(String curDeptId);

	/**
	 * The department id list is bound to the SQL under the name ids.
	 */
	List<IntlProjectVO> getProjectListByDeptManager(@Param("ids") List<String> ids);
}
