/*
 * Data access for student applications: the MyBatis-Plus CRUD methods for IntlStudent, plus paged
 * lists, a student lookup, an unpaged export query and a per-student project list.
 */
package com.drarara.stuwork.intl.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.intl.dto.IntlStudentDTO;
import com.drarara.stuwork.intl.entity.IntlStudent;
import com.drarara.stuwork.intl.vo.IntlProjectOfStuVO;
import com.drarara.stuwork.intl.vo.IntlStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 国际交换生学生报名Mapper 接口
 * </p>
 *
 */
public interface IntlStudentMapper extends BaseMapper<IntlStudent> {

	/**
	 * Paged application search, with the filter bound as query.
	 */
	List<IntlStudentVO> selectStudentPage(IPage page, @Param("query") IntlStudentVO intlStudent);

	StudentVO getStudentById(Long id);

	/**
	 * Paged statement that the service uses to fill its queryStudentList page.
	 */
	List<IntlStudentVO> queryStudentList(IPage<IntlStudentVO> page, @Param("query") IntlStudentVO query);

	List<IntlStudentVO> queryScholarshipListPage(IPage<IntlStudentVO> page, @Param("query") IntlStudentVO query);

	/**
	 * Has no IPage argument, so it returns every matching row, and its filter is the DTO rather
	 * than the VO.
	 */
	List<IntlStudentVO> exportExcelByQueryList(@Param("query") IntlStudentDTO intlStudent);

    List<IntlStudentVO> queryStudentDetailPage(IPage<IntlStudentVO> page, @Param("query") IntlStudentVO query);

	/**
	 * Lists project rows for one student, keyed by the student id.
	 */
	List<IntlProjectOfStuVO> queryProjectOfStuList(Long studentId);

	/**
	 * Paged list that uses the same VO filter, bound as query, as the other student pages.
	 */
	List<IntlStudentVO> queryStudentListOfApply(IPage<IntlStudentVO> page, @Param("query") IntlStudentVO query);
}
