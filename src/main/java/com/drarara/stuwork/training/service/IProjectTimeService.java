package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectTime;
import com.drarara.stuwork.training.vo.ProjectTimeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 进度安排 服务类
 *
 */
public interface IProjectTimeService extends BasicService<ProjectTime> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectTime
	 * @return
	 */
	IPage<ProjectTimeVO> selectProjectTimePage(IPage<ProjectTimeVO> page, ProjectTimeVO projectTime);

	/**
	 * 保存或更新
	 * @param projectTime
	 */
	@Override
	boolean saveOrUpdate(ProjectTime projectTime);
}
