/*
 * Service for project scoring. Its paged list switches on tabType between projects not yet scored
 * and existing score records. getListByAppraiser reuses the not-yet-scored query without paging,
 * and getList passes a ProjectScore filter straight to the mapper.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectScore;
import com.drarara.stuwork.training.mapper.ProjectScoreMapper;
import com.drarara.stuwork.training.service.IProjectScoreService;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 项目评分 服务实现类
 *
 */
@Service
public class ProjectScoreServiceImpl extends BasicServiceImpl<ProjectScoreMapper, ProjectScore> implements IProjectScoreService {

	/**
	 * 查询类型 1：未评分项目（记录id为项目id）；其他：已评分记录
	 */
	@Override
	public IPage<ProjectScoreVO> selectProjectScorePage(IPage<ProjectScoreVO> page, ProjectScoreVO projectScore) {
		if(StrUtil.isNotBlank(projectScore.getQueryKey())){
			projectScore.setQueryKey("%"+projectScore.getQueryKey()+"%");
		}
		// A null tabType is safe here and selects the scored-records query.
		if("1".equals(projectScore.getTabType())){
			return page.setRecords(baseMapper.selectNotGradePage(page, projectScore));
		}
		return page.setRecords(baseMapper.selectGradePage(page, projectScore));
	}

	@Override
	public List<ProjectScoreVO> getList(ProjectScore projectScore) {
		return baseMapper.getList(projectScore);
	}

	/**
	 * 评分人未评分的项目（不分页，记录id为项目id）
	 */
	@Override
	public List<ProjectScoreVO> getListByAppraiser(ProjectScoreVO projectScore) {
		// Passing null as the page makes MyBatis-Plus skip pagination, so the same mapper method
		// returns every matching row. queryKey is not wrapped in % on this path and is used
		// exactly as given.
		return baseMapper.selectNotGradePage(null, projectScore);
	}

}
