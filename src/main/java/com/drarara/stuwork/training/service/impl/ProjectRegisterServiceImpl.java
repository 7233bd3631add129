/*
 * Service for project registrations and their status changes. The paged list first turns queryKey
 * into a contains-pattern, then picks one of three mapper queries by tabType. Approve, reject,
 * cancel-approval and delay-ending each issue one UPDATE over the given ids to move projectStatus
 * between the codes listed in the class comment. Approval sets the approval date and cancellation
 * clears it, while getGradeExpert delegates straight to the mapper.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.training.constant.CommonConstant;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.mapper.ProjectRegisterMapper;
import com.drarara.stuwork.training.service.IProjectRegisterService;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * 项目立项登记 服务实现类
 * 项目状态（training_project_status）：0 已登记，1 不予立项，2 准予立项，3 结项中，4 已结项，5 延期结项
 */
@Service
public class ProjectRegisterServiceImpl extends BasicServiceImpl<ProjectRegisterMapper, ProjectRegister> implements IProjectRegisterService {

	/**
	 * 查询类型 1：项目审批列表；2：项目结题列表；其他：登记列表
	 */
	@Override
	public IPage<ProjectRegisterVO> selectProjectRegisterPage(IPage<ProjectRegisterVO> page, ProjectRegisterVO projectRegisterVO) {
		if(StrUtil.isNotBlank(projectRegisterVO.getQueryKey())){
			projectRegisterVO.setQueryKey("%"+projectRegisterVO.getQueryKey()+"%");
		}
		// Comparing with "1".equals keeps a null tabType from throwing, so it falls through to the
		// plain registration list.
		if("1".equals(projectRegisterVO.getTabType())){
			return page.setRecords(baseMapper.selectProjectApprovalPage(page, projectRegisterVO));
		}
		if("2".equals(projectRegisterVO.getTabType())){
			return page.setRecords(baseMapper.selectProjectEndPage(page, projectRegisterVO));
		}
		return page.setRecords(baseMapper.selectProjectRegisterPage(page, projectRegisterVO));
	}

	@Override
	public boolean approve(List<Long> ids) {
		// Formatting now to yyyy-MM-dd and parsing it back gives today's date at midnight, so the
		// stored approval time carries no time of day.
		return update(Wrappers.<ProjectRegister>lambdaUpdate()
			.set(ProjectRegister::getProjectStatus, CommonConstant.TRAINING_PROJECT_REGISTER_PASS)
			.set(ProjectRegister::getProjectApprovalTime, DateUtil.parse(DateUtil.format(DateUtil.now(), "yyyy-MM-dd"), "yyyy-MM-dd"))
			.in(ProjectRegister::getId, ids));
	}

	@Override
	public boolean noApprove(List<Long> ids) {
		// Writes the literal status "1" and leaves the approval time untouched.
		return update(Wrappers.<ProjectRegister>lambdaUpdate()
			.set(ProjectRegister::getProjectStatus, "1")
			.in(ProjectRegister::getId, ids));
	}

	@Override
	public boolean cancelApproval(String id) {
		// Func.toLongList splits the id string on commas, so "3,7" resets both projects to status
		// "0". The approval time is set to NULL in the same statement.
		return update(Wrappers.<ProjectRegister>lambdaUpdate()
			.set(ProjectRegister::getProjectStatus, "0")
			.set(ProjectRegister::getProjectApprovalTime, null)
			.in(ProjectRegister::getId, Func.toLongList(id)));
	}

	@Override
	public List<ProjectScoreVO> getGradeExpert(ProjectRegisterVO vo) {
		return baseMapper.getGradeExpert(vo);
	}

	@Override
	public R delayEnding(List<Long> ids) {
		// Every listed project gets the delayed-ending status, whatever its current status is.
		return R.status(update(Wrappers.<ProjectRegister>lambdaUpdate()
			.set(ProjectRegister::getProjectStatus, CommonConstant.TRAINING_PROJECT_ENDING_DELAY)
			.in(ProjectRegister::getId, ids)));
	}

}
