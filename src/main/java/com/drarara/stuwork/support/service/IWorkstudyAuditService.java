package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.vo.WorkstudyAuditVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 审批岗位信息Service服务接口类
 *
 */
public interface IWorkstudyAuditService extends BasicService<WorkstudyAudit> {
	/**
	 * 审批岗位信息分页列表
	 * @param page page
	 * @param workstudyAudit 审批岗位信息VO
	 * @return IPage<WorkstudyAuditVO>
	 */
	IPage<WorkstudyAuditVO> selectWorkstudyAuditPage(IPage<WorkstudyAuditVO> page, WorkstudyAuditVO workstudyAudit);

	/**
	 * 审批岗位信息列表
	 * @param postId 岗位信息id
	 * @return List<WorkstudyAuditVO>
	 */
	List<WorkstudyAuditVO> queryAuditListByPostId(Long postId);
}
