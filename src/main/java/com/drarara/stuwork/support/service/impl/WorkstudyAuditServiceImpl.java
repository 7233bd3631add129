/*
 * Pages and lists work-study audit rows by passing each query on to the mapper.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.mapper.WorkstudyAuditMapper;
import com.drarara.stuwork.support.service.IWorkstudyAuditService;
import com.drarara.stuwork.support.vo.WorkstudyAuditVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class WorkstudyAuditServiceImpl extends BasicServiceImpl<WorkstudyAuditMapper, WorkstudyAudit> implements IWorkstudyAuditService {

	@Override
	public IPage<WorkstudyAuditVO> selectWorkstudyAuditPage(IPage<WorkstudyAuditVO> page, WorkstudyAuditVO workstudyAudit) {
		// The mapper fills the rows for the page, which are set as its records, and the same page
		// object is returned.
		return page.setRecords(baseMapper.selectWorkstudyAuditPage(page, workstudyAudit));
	}

	@Override
	public List<WorkstudyAuditVO> queryAuditListByPostId(Long postId) {
		// Returns the audit rows of one post id as the mapper lists them.
		return baseMapper.queryAuditListByPostId(postId);
	}

}
