/*
 * Runs paged and unpaged grade-point ranking queries through GradePointRankMapper. Both methods
 * wrap a non-blank query key in % wildcards, changing the passed DTO, before they query.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.dto.GradePointRankDTO;
import com.drarara.stuwork.bonus.mapper.GradePointRankMapper;
import com.drarara.stuwork.bonus.service.IGradePointRankService;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * 年级绩点综合排名表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class GradePointRankServiceImpl implements IGradePointRankService {

	/**
	 * Set through the Lombok-generated all-args constructor, which Spring uses for injection.
	 */
	private GradePointRankMapper gradePointRankMapper;

	@Override
	public IPage<GradePointRankDTO> selectGradePointRankPage(IPage<GradePointRankDTO> page, GradePointRankDTO gradePointRankDTO) {
		if(StrUtil.isNotBlank(gradePointRankDTO.getQueryKey())) {
			gradePointRankDTO.setQueryKey("%" + gradePointRankDTO.getQueryKey() + "%");
		}
		// The mapper gets the page to limit the rows, and the rows are then attached to that same
		// page.
		List<GradePointRankDTO> list = gradePointRankMapper.selectGradePointRankPage(page, gradePointRankDTO);
		return page.setRecords(list);
	}

	@Override
	public List<GradePointRankDTO> getDetail(GradePointRankDTO gradePointRankDTO) {
		if(StrUtil.isNotBlank(gradePointRankDTO.getQueryKey())) {
			gradePointRankDTO.setQueryKey("%" + gradePointRankDTO.getQueryKey() + "%");
		}
		// Same filter as the paged query, but with no page, so all matching rows are returned.
		List<GradePointRankDTO> list = gradePointRankMapper.getDetail(gradePointRankDTO);
		return list;
	}
}
