/*
 * Mapper for ExamResult records. It has a paged history search returning ExamResultVO and a query
 * producing ExamBatchList rows for a given result filter and set of departments.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ExamBatchList;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.vo.ExamResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExamResultMapper extends BaseMapper<ExamResult> {

	/**
	 * 辅导员历年排名公示情况查询
	 *
	 * @param page
	 * @param examResultVO
	 * @return
	 */
	List<ExamResultVO> selectExamResultPage(IPage page, @Param("query") ExamResultVO examResultVO);

	/**
	 * The result entity supplies filter fields and deptIds limits departments. Each is bound under
	 * its own name for the SQL.
	 */
	List<ExamBatchList> getNotAppraiseList(@Param("result") ExamResult result, @Param("deptIds") List<Long> deptIds);
}
