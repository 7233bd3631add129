/*
 * Maps Discipline records and adds custom queries returning DisciplineVO or DisciplineDTO. Most of
 * them take a DisciplineVO bound as "query"; getById takes a String id and getApproveTeacherNo
 * takes a role alias.
 */
package com.drarara.stuwork.discipline.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.discipline.dto.DisciplineDTO;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.vo.DisciplineVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生违纪信息表 Mapper 接口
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
	 * Overloads BaseMapper's Wrapper-based selectList with a VO filter and no paging.
	 */
	List<DisciplineVO> selectList(@Param("query") DisciplineVO discipline);

	List<DisciplineVO> getList(@Param("query") DisciplineVO discipline);

	/**
	 * Looks up by a String id, unlike BaseMapper's selectById.
	 */
	DisciplineVO getById(String id);

    /**
     * Returns DTO rows rather than VOs for the VO filter.
     */
    List<DisciplineDTO> getDisciplineListByStuNo(@Param("query") DisciplineVO discipline);

	/**
	 * 角色（别名，逗号分隔）下人员的工号
	 */
	List<String> getApproveTeacherNo(@Param("roleAlias") String roleAlias);
}
