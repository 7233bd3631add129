package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 项目登记信息 服务类
 *
 */
public interface IProjectRegisterService extends BasicService<ProjectRegister> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectRegisterVO
	 * @return
	 */
	IPage<ProjectRegisterVO> selectProjectRegisterPage(IPage<ProjectRegisterVO> page, ProjectRegisterVO projectRegisterVO);
	/**
	 * 批量通过
	 * @param ids id集合
	 * @return
	 */
	boolean approve(List<Long> ids);

	/**
	 * 未通过
	 * @param ids
	 * @return
	 */
	boolean noApprove(List<Long> ids);

	/**
	 * 通过的审核状态改为草稿
	 * @param id 行id
	 * @return
	 */
	boolean cancelApproval(String id);

	/**
	 * 管理员创建项目登记时，按照中期考核或者结题获取开题项目的评分专家
	 * @param vo 登记vo
	 * @return
	 */
	List<ProjectScoreVO> getGradeExpert(ProjectRegisterVO vo);

	/**
	 * 提前结题/缩短中期考核时间
	 * @param ids
	 * @return
	 */
	R delayEnding(List<Long> ids);
}
