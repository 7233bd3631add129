/*
 * Pages project-group members. A non-blank query key is wrapped in % for a LIKE match on the
 * caller's VO, then the mapper's list becomes the records of the given page, which is returned.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.mapper.ProjectMemberMapper;
import com.drarara.stuwork.training.service.IProjectMemberService;
import com.drarara.stuwork.training.vo.ProjectMemberVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 项目组成员表 服务实现类
 *
 */
@Service
public class ProjectMemberServiceImpl extends BasicServiceImpl<ProjectMemberMapper, ProjectMember> implements IProjectMemberService {

	@Override
	public IPage<ProjectMemberVO> selectProjectMemberPage(IPage<ProjectMemberVO> page, ProjectMemberVO projectMember) {
		// Blank keys reach the mapper unchanged, and a reused VO gets wrapped again on each call.
		if(StrUtil.isNotBlank(projectMember.getQueryKey())){
			projectMember.setQueryKey("%"+projectMember.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectProjectMemberPage(page, projectMember));
	}

}
