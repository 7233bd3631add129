/*
 * Pages project members: a non-blank query key is wrapped in % as a LIKE pattern, changing the
 * caller's object, and the mapper's rows for the given page become that page's records.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ProjectMember;
import com.drarara.stuwork.daily.mapper.ProjectMemberMapper;
import com.drarara.stuwork.daily.service.IProjectMemberService;
import com.drarara.stuwork.daily.vo.ProjectMemberVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class ProjectMemberServiceImpl extends BasicServiceImpl<ProjectMemberMapper, ProjectMember> implements IProjectMemberService {

	@Override
	public IPage<ProjectMemberVO> selectProjectMemberPage(IPage<ProjectMemberVO> page, ProjectMemberVO projectMember) {
		if(StrUtil.isNotBlank(projectMember.getQueryKey())){
			projectMember.setQueryKey("%"+projectMember.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectProjectMemberPage(page, projectMember));
	}

}
