package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.vo.ProjectMemberVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目成员 服务类
 *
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
