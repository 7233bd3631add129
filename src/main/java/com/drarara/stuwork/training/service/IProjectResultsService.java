package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.vo.ProjectResultsVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目成果 服务类
 *
 */
public interface IProjectResultsService extends BasicService<ProjectResults> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectResults
	 * @return
	 */
	IPage<ProjectResultsVO> selectProjectResultsPage(IPage<ProjectResultsVO> page, ProjectResultsVO projectResults);

}
