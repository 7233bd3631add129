package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.vo.WorkstudyAuditVO;

import java.util.List;

/**
 *  勤工助学审批表 Mapper 接口
 *
 */
public interface WorkstudyAuditMapper extends BaseMapper<WorkstudyAudit> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workstudyAudit
	 * @return
	 */
	List<WorkstudyAuditVO> selectWorkstudyAuditPage(IPage page, WorkstudyAuditVO workstudyAudit);

	/**
	 * 重用的勤工助学申请岗位信息
	 * @param studentId
	 * @return
	 */
	List<WorkstudyAuditVO> queryAuditListByPostId(Long studentId);



	}
