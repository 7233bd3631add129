/*
 * MyBatis mapper for ExamBatchList rows. It adds paged result and rank queries, and unpaged
 * teacher and result lists.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.vo.ExamBatchListVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamBatchListMapper extends BaseMapper<ExamBatchList> {

	/**
	 * 辅导员未考核列表
	 *
	 * @param page
	 * @param examBatchList
	 * @return
	 */
	List<ExamBatchListVO> selectNoExamPage(IPage page, @Param("query") ExamBatchListVO examBatchList);

	/**
	 * Paged through the IPage argument: the interceptor sets its total, and the rows of the
	 * requested page are returned as the list.
	 */
	List<ExamBatchListVO> selectExamResultPage(IPage<ExamBatchListVO> batchListVOIPage, @Param("query") ExamBatchListVO examBatchListVO);

	List<ExamBatchListVO> selectExamResultRankPage(IPage<ExamBatchListVO> batchListVOIPage, @Param("query") ExamBatchListVO examBatchListVO);

	List<ExamBatchListVO> selectTeacherList(@Param("query") ExamBatchList examBatchList);

	List<ExamBatchListVO> selectExamResultList(@Param("query") ExamBatchListVO examBatchList);

	List<Teacher> listByFreeTeacherByPost(Long examBatchId, String post);

	/**
	 * The department id is passed as a String here, not the Long used elsewhere in these mappers.
	 */
	List<ExamBatchListVO> selectTeamTeacherList(@Param("deptId") String deptId);
}
