package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectScore;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目评分 服务类
 *
 */
public interface IProjectScoreService extends BasicService<ProjectScore> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectScore
	 * @return
	 */
	IPage<ProjectScoreVO> selectProjectScorePage(IPage<ProjectScoreVO> page, ProjectScoreVO projectScore);

    /**
     * 列表
     * @param projectScore
     * @return
     */
	List<ProjectScoreVO> getList(ProjectScore projectScore);

    /**
     * 待打分提醒
     * @param projectScore
     * @return
     */
	List<ProjectScoreVO> getListByAppraiser(ProjectScoreVO projectScore);

}
