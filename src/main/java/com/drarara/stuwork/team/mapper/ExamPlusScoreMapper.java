/*
 * Mapper for ExamPlusScore records. It offers a paged VO search, a single-record detail view, and
 * a flow-step list for one teacher and school year.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamPlusScore;
import com.drarara.stuwork.team.vo.ExamPlusScoreVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamPlusScoreMapper extends BaseMapper<ExamPlusScore> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examPlusScore
	 * @return
	 */
	List<ExamPlusScoreVO> selectExamPlusScorePage(IPage page, @Param("query") ExamPlusScoreVO examPlusScore);

	/**
	 * The id is bound under the name query, so the SQL must refer to it as query, not id.
	 */
	ExamPlusScoreVO getOneDetail(@Param("query") Long id);

	/**
	 * Both parameters are named. schoolYear is passed as a string.
	 */
	List<TeamExamFlowStepVO> getStepListByPlus(@Param("teacherId") Long teacherId, @Param("schoolYear") String schoolYear);

}
