package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.vo.ProjectPdspVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目副导师 服务类
 *
 */
public interface IProjectPdspService extends BasicService<ProjectPdsp> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectPdsp
	 * @return
	 */
	IPage<ProjectPdspVO> selectProjectPdspPage(IPage<ProjectPdspVO> page, ProjectPdspVO projectPdsp);

}
