/*
 * MyBatis-Plus mapper for discipline rows: base CRUD comes from BaseMapper, and each added query
 * receives its filter object under the name "query", with the page variant also taking an IPage.
 */
package com.drarara.stuwork.discipline.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生违纪 Mapper 接口
 *
 */
public interface DisciplineMapper extends BaseMapper<Discipline> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param discipline
	 * @return
	 */
	List<DisciplineVO> selectDisciplinePage(IPage page, @Param("query") DisciplineVO discipline);

	/**
	 * Overload of the inherited selectList; a DisciplineVO argument selects this one, returning
	 * every match with no paging.
	 */
	List<DisciplineVO> selectList(@Param("query") DisciplineVO discipline);

	/**
	 * 查询申诉时，相关的违纪记录的信息。
	 * @param query
	 * @return
	 */
    List<DisciplineVO> getList(@Param("query")DisciplineVO query);

    DisciplineVO getById(String id);
}
