/*
 * Service for research topics of project leaders, with a single paged query. A non-blank queryKey
 * on the caller's VO is overwritten with "%key%" for a contains-match. The mapper's list is then
 * set as the records of the passed page, which is returned.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectTask;
import com.drarara.stuwork.training.mapper.ProjectTaskMapper;
import com.drarara.stuwork.training.service.IProjectTaskService;
import com.drarara.stuwork.training.vo.ProjectTaskVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 项目负责人研究课题 服务实现类
 *
 */
@Service
public class ProjectTaskServiceImpl extends BasicServiceImpl<ProjectTaskMapper, ProjectTask> implements IProjectTaskService {

	@Override
	public IPage<ProjectTaskVO> selectProjectTaskPage(IPage<ProjectTaskVO> page, ProjectTaskVO projectTask) {
		if(StrUtil.isNotBlank(projectTask.getQueryKey())){
			projectTask.setQueryKey("%"+projectTask.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectProjectTaskPage(page, projectTask));
	}

}
