/*
 * Service for the registration open-time windows, adding a paged query to the inherited CRUD. The
 * keyword filter is turned into "%key%" on the VO itself, and paging is applied by passing the
 * IPage into the mapper, whose rows are then set on that same page.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectTime;
import com.drarara.stuwork.training.mapper.ProjectTimeMapper;
import com.drarara.stuwork.training.service.IProjectTimeService;
import com.drarara.stuwork.training.vo.ProjectTimeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 项目立项登记开放时间 服务实现类
 *
 */
@Service
public class ProjectTimeServiceImpl extends BasicServiceImpl<ProjectTimeMapper, ProjectTime> implements IProjectTimeService {

	@Override
	public IPage<ProjectTimeVO> selectProjectTimePage(IPage<ProjectTimeVO> page, ProjectTimeVO projectTime) {
		if(StrUtil.isNotBlank(projectTime.getQueryKey())){
			projectTime.setQueryKey("%"+projectTime.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectProjectTimePage(page, projectTime));
	}

}
