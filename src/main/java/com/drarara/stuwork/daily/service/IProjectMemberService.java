package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ProjectMember;
import com.drarara.stuwork.daily.vo.ProjectMemberVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目人员登记表 服务类
 *
 * @menu 项目管理
 */
public interface IProjectMemberService extends BasicService<ProjectMember> {

    /**
     * 自定义分页
     *
     * @param page
     * @param projectMember
     * @return
     */
    IPage<ProjectMemberVO> selectProjectMemberPage(IPage<ProjectMemberVO> page, ProjectMemberVO projectMember);

}
