/*
 * REST endpoints for expert scoring of registered projects: basic score CRUD, plus lookups that
 * walk an appraiser through the projects they still have to score. The submit endpoint accepts a
 * score only from a user the teacher client resolves to a teacher with a teacher number, and it
 * stamps the score with that user's id. getProjectRegister and getNotGradeProject both ask the
 * score service for the appraiser's list. They report the remaining count as one less than the
 * list size and return a project register view.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.entity.ProjectScore;
import com.drarara.stuwork.training.service.IProjectRegisterService;
import com.drarara.stuwork.training.service.IProjectScoreService;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.vo.ProjectScoreVO;
import com.drarara.stuwork.training.wrapper.ProjectRegisterWrapper;
import com.drarara.stuwork.training.wrapper.ProjectScoreWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目评分 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/projectscore")
@Api(value = "项目评分", tags = "项目评分接口")
public class ProjectScoreController extends BladeController {

	private IProjectScoreService projectScoreService;

	private IProjectRegisterService projectRegisterService;

	private ITeacherClient teacherClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目评分")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectScore")
	public R<ProjectScoreVO> detail(ProjectScore projectScore) {
		// The lookup is built from the bound score fields; the matching project register is
		// attached so the client gets the score and its project together.
		ProjectScore detail = projectScoreService.getOne(Condition.getQueryWrapper(projectScore));
		if(detail != null){
			ProjectScoreVO projectScoreVO = ProjectScoreWrapper.build().entityVO(detail);
			if(projectScoreVO != null){
				ProjectRegister projectRegister = projectRegisterService.getById(detail.getProjectId());
				projectScoreVO.setProjectRegister(projectRegister);
			}
			return R.data(projectScoreVO);
		}
		// No matching score yields a successful response with null data rather than a failure.
		return R.data(null);
	}

	/**
	 * 分页 项目评分
	 */
	@ApiLog("分页 项目评分")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectScore")
	public R<IPage<ProjectScoreVO>> list(ProjectScore projectScore, Query query) {
		// Paging comes from query and filters from the bound entity fields; the wrapper converts
		// each page entity into a ProjectScoreVO.
		IPage<ProjectScore> pages = projectScoreService.page(Condition.getPage(query), Condition.getQueryWrapper(projectScore));
		return R.data(ProjectScoreWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 项目评分
	 */
	@ApiLog("自定义分页 项目评分")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectScore")
	public R<IPage<ProjectScoreVO>> page(ProjectScoreVO projectScore, Query query) {
		IPage<ProjectScoreVO> pages = projectScoreService.selectProjectScorePage(Condition.getPage(query), projectScore);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 项目评分")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectScore")
	public R save(@Valid @RequestBody ProjectScore projectScore) {
		return R.status(projectScoreService.save(projectScore));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 项目评分")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectScore")
	public R update(@Valid @RequestBody ProjectScore projectScore) {
		return R.status(projectScoreService.updateById(projectScore));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 项目评分")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectScore")
	public R submit(@Valid @RequestBody ProjectScore projectScore) {
		// The scorer is taken from the logged-in session, not from the request body.
		BladeUser currentUser = SecureUtil.getUser();
		R<Teacher> teacher = teacherClient.getTeacherById(currentUser.getUserId().toString());
		// Only a teacher record with a non-null teacher number counts as a teacher; otherwise the
		// score is refused with a failure message.
		if(teacher.getData() != null && teacher.getData().getTeacherNo() != null){
			// Any appraiser id sent in the body is overwritten with the session user's id before
			// saving.
			projectScore.setAppraiserId(currentUser.getUserId());
			return R.status(projectScoreService.saveOrUpdate(projectScore));
		}else{
			return R.fail("该用户不是教师,不能进行项目评分!");
		}
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 项目评分")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "3,7", parsed into [3, 7] before the logical
		// delete.
		return R.status(projectScoreService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获得项目详情
	 */
	@ApiLog("获得项目详情 项目评分")
	@GetMapping("/getProjectRegister")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "详情", notes = "传入projectRegister")
	public R<ProjectRegisterVO> getProjectRegister(ProjectScoreVO projectScore) {
		// The id field of the incoming score VO is used here as the project register id.
		ProjectRegister detail = projectRegisterService.getById(projectScore.getId());
		ProjectRegisterVO projectRegisterVO = null;
		if (detail != null) {
			projectRegisterVO = ProjectRegisterWrapper.build().entityVO(detail);
			//评分专家id。用于查询未评分的项目
			List<ProjectScoreVO> ProjectScoreVOList = projectScoreService.getListByAppraiser(projectScore);
			if(ProjectScoreVOList != null && !ProjectScoreVOList.isEmpty()){
				// The count is stored as a string one less than the list size; for example, three
				// entries give "2". An empty or null list leaves it unset.
				projectRegisterVO.setNotGradeNumber((ProjectScoreVOList.size() - 1)+"");
			}
		}
		return R.data(projectRegisterVO);
	}

	/**
	 * 获得待评价项目详情
	 */
	@ApiLog("获得待评价项目详情 项目评分")
	@GetMapping("/getNotGradeProject")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取未评项目", notes = "传入projectScore")
	public R<ProjectRegisterVO> getNotGradeProject(ProjectScoreVO projectScore) {
		//评分专家id。用于查询未评分的项目
		List<ProjectScoreVO> ProjectScoreVOList = projectScoreService.getListByAppraiser(projectScore);
		if(ProjectScoreVOList != null && !ProjectScoreVOList.isEmpty()){
			// The first entry's id is taken as the project to show next, and the rest of the list
			// only feeds the remaining count.
			ProjectRegister detail = projectRegisterService.getById(ProjectScoreVOList.get(0).getId());
			ProjectRegisterVO projectRegisterVO = null;
			if (detail != null) {
				projectRegisterVO = ProjectRegisterWrapper.build().entityVO(detail);
				// Same counting rule as getProjectRegister: with four entries the first is
				// returned and "3" is reported.
				projectRegisterVO.setNotGradeNumber((ProjectScoreVOList.size() - 1)+"");
			}
			// If the first entry's project no longer exists, the response carries null data, the
			// same as when the list is empty.
			return R.data(projectRegisterVO);
		}
		return R.data(null);
	}
}
