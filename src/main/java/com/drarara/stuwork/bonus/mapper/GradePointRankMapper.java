/*
 * Declares one paged and one unpaged query that return GradePointRankDTO rows; it extends no
 * BaseMapper, so these two methods are all it offers.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.dto.GradePointRankDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface GradePointRankMapper  {
	/**
	 * 根据学年学期查询对应学生
	 *
	 * @param page
	 * @param query
	 * @return
	 */
	List<GradePointRankDTO> selectGradePointRankPage(IPage page, @Param("query") GradePointRankDTO query);

	List<GradePointRankDTO> getDetail(@Param("query") GradePointRankDTO query);
}
