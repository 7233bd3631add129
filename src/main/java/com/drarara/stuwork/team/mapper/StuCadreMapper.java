/*
 * Mapper for StuCadre records with several VO searches: paged and unpaged by a DTO, by class and
 * free-text key with a duty list, and unpaged by a VO.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.dto.StuCadreDTO;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.vo.StuCadreVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StuCadreMapper extends BaseMapper<StuCadre> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param stuCadre
	 * @return
	 */
	List<StuCadreVO> selectStuCadrePage(IPage page, @Param("query") StuCadreDTO stuCadre);

	List<StuCadreVO> selectListByCondition(@Param("query") StuCadreDTO query);

	/**
	 * pushDuties is bound as list, so the SQL refers to it by that name, not the Java parameter
	 * name.
	 */
	List<StuCadreVO> selectListByQueryKey(@Param("classId") Long classId, @Param("queryKey") String queryKey, @Param("list") List<String> pushDuties);

	/**
	 * Takes a StuCadreVO filter, unlike selectListByCondition, which takes the DTO.
	 */
	List<StuCadreVO> selectStuCadreList(@Param("query") StuCadreVO stuCadre);
}
