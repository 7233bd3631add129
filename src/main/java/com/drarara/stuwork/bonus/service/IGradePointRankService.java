/*
 * Declares a paged grade-point rank query and a detail list, both using GradePointRankDTO as
 * filter and row type. Unlike the other services here, it does not extend BasicService.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.dto.GradePointRankDTO;

import java.util.List;

/**
 * 学分绩排名 服务类
 */
public interface IGradePointRankService {
	IPage<GradePointRankDTO> selectGradePointRankPage(IPage<GradePointRankDTO> page, GradePointRankDTO query);

	List<GradePointRankDTO> getDetail(GradePointRankDTO query);
}
