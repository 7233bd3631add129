package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectTask;
import com.drarara.stuwork.training.vo.ProjectTaskVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目分配任务 服务类
 *
 */
public interface IProjectTaskService extends BasicService<ProjectTask> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectTask
	 * @return
	 */
	IPage<ProjectTaskVO> selectProjectTaskPage(IPage<ProjectTaskVO> page, ProjectTaskVO projectTask);

}
