/*
 * Service for research results of project leaders, adding only a paged list to the generic CRUD.
 * Before the query, a non-blank queryKey on the passed VO is replaced by "%key%" so the mapper can
 * do a contains-match; blank or null keys are left untouched.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.mapper.ProjectResultsMapper;
import com.drarara.stuwork.training.service.IProjectResultsService;
import com.drarara.stuwork.training.vo.ProjectResultsVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 项目负责人研究成果 服务实现类
 *
 */
@Service
public class ProjectResultsServiceImpl extends BasicServiceImpl<ProjectResultsMapper, ProjectResults> implements IProjectResultsService {

	@Override
	public IPage<ProjectResultsVO> selectProjectResultsPage(IPage<ProjectResultsVO> page, ProjectResultsVO projectResults) {
		if(StrUtil.isNotBlank(projectResults.getQueryKey())){
			projectResults.setQueryKey("%"+projectResults.getQueryKey()+"%");
		}
		// The mapper's rows become the records of the passed page, which is returned.
		return page.setRecords(baseMapper.selectProjectResultsPage(page, projectResults));
	}

}
