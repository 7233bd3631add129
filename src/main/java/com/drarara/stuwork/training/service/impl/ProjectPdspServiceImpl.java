/*
 * Pages the training programmes a project can link to, in the same pattern: a non-blank query key
 * gains % wildcards in place, and the mapper's list fills the given page, which is returned.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.mapper.ProjectPdspMapper;
import com.drarara.stuwork.training.service.IProjectPdspService;
import com.drarara.stuwork.training.vo.ProjectPdspVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 项目可对接的人才培养方案表 服务实现类
 *
 */
@Service
public class ProjectPdspServiceImpl extends BasicServiceImpl<ProjectPdspMapper, ProjectPdsp> implements IProjectPdspService {

	@Override
	public IPage<ProjectPdspVO> selectProjectPdspPage(IPage<ProjectPdspVO> page, ProjectPdspVO projectPdsp) {
		if(StrUtil.isNotBlank(projectPdsp.getQueryKey())){
			projectPdsp.setQueryKey("%"+projectPdsp.getQueryKey()+"%");
		}
		// The mapper receives the page object itself, and its returned list is set as that page's
		// records.
		return page.setRecords(baseMapper.selectProjectPdspPage(page, projectPdsp));
	}

}
