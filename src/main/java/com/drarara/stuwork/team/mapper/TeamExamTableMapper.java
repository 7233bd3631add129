/*
 * Mapper for TeamExamTable records with a paged VO search, a table list per batch and exam mode,
 * and a list for one reviewer.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamExamTable;
import com.drarara.stuwork.team.vo.TeamExamTableVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TeamExamTableMapper extends BaseMapper<TeamExamTable> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param teamExamTable
	 * @return
	 */
	List<TeamExamTableVO> selectTeamExamTablePage(IPage page, @Param("query") TeamExamTableVO teamExamTable);

	List<TeamExamTable> getTableListByBatchAndMode(Long batchId, String examMode);

	/**
	 * teaIdList limits teachers and is bound under that name, alongside one reviewer id and one
	 * mode.
	 */
	List<TeamExamTableVO> getExamTableList(@Param("reviewerId") Long reviewerId, @Param("teaIdList") List<Long> teaIdList, @Param("examMode") String examMode);
}
