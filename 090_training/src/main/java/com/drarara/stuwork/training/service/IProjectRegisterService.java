package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 项目登记 服务类
 *
 */
public interface IProjectRegisterService extends BasicService<ProjectRegister> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectRegister
	 * @return
	 */
	IPage<ProjectRegisterVO> selectProjectRegisterPage(IPage<ProjectRegisterVO> page, ProjectRegisterVO projectRegister);

    /**
     * 项目审批
     * @param ids
     * @return
     */
	boolean approve(List<Long> ids);

	/**
	 * 项目驳回
	 * @param ids
	 * @return
	 */
	boolean noApprove(List<Long> ids);

	/**
	 * 取消审批
	 * @param ids
	 * @return
	 */
	boolean cancelApproval(String ids);

	/**
	 * 获取评分专家
	 * @param projectRegister
	 * @return
	 */
	List<ProjectScoreVO> getGradeExpert(ProjectRegisterVO projectRegister);
}
