/*
 * Maps poverty records through MyBatis-Plus. It adds a paged listing, a single-student level
 * lookup, two grouped counts returned as dictionary items, and an unpaged list.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PovertyMapper extends BaseMapper<Poverty> {
	List<PovertyVO> selectPovertyPage(IPage page, PovertyVO poverty);


	/**
	 * Returns one object, so MyBatis throws TooManyResultsException if the statement yields more
	 * than one row.
	 */
	PovertyLevelVO selectStudentPovertyLevel(@Param("query") PovertyLevelVO povertyLevel);


	List<DictItemVO> countByGrade(@Param("query") PovertyVO povertyVO);


	List<DictItemVO> countByLevel(@Param("query") PovertyVO povertyVO);

	List<PovertyVO> selectPovertyList(@Param("query") PovertyVO poverty);
}
