/*
 * Declares the service contract for ProjectEnding records on top of BasicService, adding a
 * VO-based page query and one batch operation over record ids.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ProjectEnding;
import com.drarara.stuwork.daily.vo.ProjectEndingVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目结项表 服务类
 *
 * @menu 项目管理
 */
public interface IProjectEndingService extends BasicService<ProjectEnding> {

    /**
     * 自定义分页
     *
     * @param page
     * @param projectEnding
     * @return
     */
    IPage<ProjectEndingVO> selectProjectEndingPage(IPage<ProjectEndingVO> page, ProjectEndingVO projectEnding);

    /**
     * Takes the whole list of ids in one call and returns a single boolean for all of them.
     */
    boolean agreeEnd(List<Long> ids);
}
