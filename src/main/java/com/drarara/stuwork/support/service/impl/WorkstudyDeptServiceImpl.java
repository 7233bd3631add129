/*
 * Pages and deletes work-study employer departments, and joins the user ids of a department's
 * principals into one string. Paging wraps a non-blank query key in % on both sides before the
 * mapper runs, which changes the caller's object.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyDept;
import com.drarara.stuwork.support.mapper.WorkstudyDeptMapper;
import com.drarara.stuwork.support.service.IWorkstudyDeptService;
import com.drarara.stuwork.support.vo.WorkstudyDeptVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 用工部门 服务实现类
 */
@Service
public class WorkstudyDeptServiceImpl extends BasicServiceImpl<WorkstudyDeptMapper, WorkstudyDept> implements IWorkstudyDeptService {

	@Override
	public IPage<WorkstudyDeptVO> selectWorkstudyDeptPage(IPage<WorkstudyDeptVO> page, WorkstudyDeptVO workstudyDept) {
		if (StrUtil.isNotBlank(workstudyDept.getQueryKey())) {
			workstudyDept.setQueryKey("%" + workstudyDept.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectWorkstudyDeptPage(page, workstudyDept));
	}

	@Override
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	/**
	 * 部门负责人的用户 id，逗号分隔
	 */
	@Override
	public String deptPrincipalsUser(Long deptId) {
		// The mapper's list is joined with commas, so ids 11 and 12 give 11,12.
		return String.join(",", baseMapper.deptPrincipalsUser(deptId));
	}
}
