/*
 * REST endpoints for registering training projects and moving them through approval, rejection,
 * cancellation and delayed closing. Most endpoints pass the request straight to
 * IProjectRegisterService and wrap the boolean or data result in R. The detail endpoint builds a
 * composite view: it loads one register, converts it to ProjectRegisterVO, fills principal contact
 * fields from the teacher client, then attaches member, result and task rows and a single Pdsp
 * row, each matched on the project id.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.entity.ProjectTask;
import com.drarara.stuwork.training.service.IProjectMemberService;
import com.drarara.stuwork.training.service.IProjectPdspService;
import com.drarara.stuwork.training.service.IProjectRegisterService;
import com.drarara.stuwork.training.service.IProjectResultsService;
import com.drarara.stuwork.training.service.IProjectTaskService;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.vo.ProjectScoreVO;
import com.drarara.stuwork.training.wrapper.ProjectRegisterWrapper;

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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/projectregister")
@Api(value = "项目立项登记", tags = "项目立项登记接口")
public class ProjectRegisterController extends BladeController {

	private IProjectRegisterService projectRegisterService;

	private IProjectMemberService projectMemberService;

	private IProjectResultsService projectResultsService;

	private IProjectTaskService projectTaskService;

	private IProjectPdspService projectPdspService;

	/**
	 * Remote teacher lookup used only by detail to copy the principal's name, title, post and
	 * contact fields into the view.
	 */
	private ITeacherClient teacherClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目立项登记")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectRegister")
	public R<ProjectRegisterVO> detail(ProjectRegister projectRegister) {
		// The query wrapper is built from whatever fields the caller bound on projectRegister, so
		// the lookup can be by id or by any other set property.
		ProjectRegister detail = projectRegisterService.getOne(Condition.getQueryWrapper(projectRegister));
		ProjectRegisterVO projectRegisterVO = null;
		if (detail != null) {
			projectRegisterVO = ProjectRegisterWrapper.build().entityVO(detail);
			// The principal id is sent to the teacher client as a string; when the response
			// carries no teacher the principal fields stay unset and the rest of the detail is
			// still filled.
			R<Teacher> teachar = teacherClient.getTeacherById(projectRegisterVO.getPrincipalId().toString());
			Teacher teacher = teachar.getData();
			if (teacher != null) {
				projectRegisterVO.setPrincipalName(teacher.getTeacherName());
				projectRegisterVO.setProfessionalTitle(teacher.getCurrentTitle());
				projectRegisterVO.setDuty(teacher.getCurrentPosition());
				projectRegisterVO.setEmail(teacher.getEmail());
				projectRegisterVO.setPhone(teacher.getPhone());
				projectRegisterVO.setWechat(teacher.getWechat());
			}
			// Each child list is queried separately by the register's id, so an empty list means
			// no rows of that kind rather than a failure.
			List<ProjectMember> projectMemberList = projectMemberService.list(new LambdaQueryWrapper<ProjectMember>().eq(ProjectMember::getProjectId,detail.getId()));
			projectRegisterVO.setProjectMemberList(projectMemberList);
			List<ProjectResults> projectResultsList = projectResultsService.list(new LambdaQueryWrapper<ProjectResults>().eq(ProjectResults::getProjectId,detail.getId()));
			projectRegisterVO.setProjectResultsList(projectResultsList);
			List<ProjectTask> projectTaskList = projectTaskService.list(new LambdaQueryWrapper<ProjectTask>().eq(ProjectTask::getProjectId,detail.getId()));
			projectRegisterVO.setProjectTaskList(projectTaskList);
			List<ProjectPdsp> projectPdspList = projectPdspService.list(new LambdaQueryWrapper<ProjectPdsp>().eq(ProjectPdsp::getProjectId,detail.getId()));
			// Only the first Pdsp row is attached; with no rows the field stays null, and any
			// further rows are ignored.
			if(projectPdspList != null && !projectPdspList.isEmpty()){
				projectRegisterVO.setProjectPdsp(projectPdspList.get(0));
			}
		}
		// When no register matches, the view stays null and R.data returns a response with null
		// data.
		return R.data(projectRegisterVO);
	}

	/**
	 * 分页 项目表
	 */
	@ApiLog("分页 项目立项登记")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectRegister")
	public R<IPage<ProjectRegisterVO>> list(ProjectRegister projectRegister, Query query) {
		// Paging comes from query and filters from the bound entity fields; the wrapper converts
		// each page entity into a ProjectRegisterVO.
		IPage<ProjectRegister> pages = projectRegisterService.page(Condition.getPage(query), Condition.getQueryWrapper(projectRegister));
		return R.data(ProjectRegisterWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 项目表
	 */
	@ApiLog("自定义分页 项目立项登记")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectRegister")
	public R<IPage<ProjectRegisterVO>> page(ProjectRegisterVO projectRegister, Query query) {
		// Unlike list, paging and filtering here are delegated to a service query that already
		// returns view objects, so no wrapper conversion is applied.
		IPage<ProjectRegisterVO> pages = projectRegisterService.selectProjectRegisterPage(Condition.getPage(query), projectRegister);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 项目立项登记")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectRegister")
	public R save(@Valid @RequestBody ProjectRegister projectRegister) {
		return R.status(projectRegisterService.save(projectRegister));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 项目立项登记")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectRegister")
	public R update(@Valid @RequestBody ProjectRegister projectRegister) {
		return R.status(projectRegisterService.updateById(projectRegister));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 项目立项登记")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectRegister")
	public R submit(@Valid @RequestBody ProjectRegister projectRegister) {
		// saveOrUpdate decides between insert and update on the service side, so one endpoint
		// serves both create and edit.
		return R.status(projectRegisterService.saveOrUpdate(projectRegister));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 项目立项登记")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string; Func.toLongList turns, for example, "3,7" into [3, 7]
		// before the logical delete.
		return R.status(projectRegisterService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 准予立项
	 */
	@ApiLog("准予立项 项目立项登记")
	@PostMapping("/approve")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "准予立项", notes = "传入ids")
	public R approve(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Approval runs in the service for every parsed id, and R.status reports the service's
		// boolean result.
		return R.status(projectRegisterService.approve(Func.toLongList(ids)));
	}

	/**
	 * 不予立项
	 */
	@ApiLog("不予立项 项目立项登记")
	@PostMapping("/noApprove")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "不予立项", notes = "传入ids")
	public R noApprove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		return R.status(projectRegisterService.noApprove(Func.toLongList(ids)));
	}

	/**
	 * 取消立项
	 */
	@ApiLog("取消立项 项目立项登记")
	@PostMapping("/cancelApproval")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "取消立项", notes = "传入ids")
	public R cancelApproval(@ApiParam(value = "主键", required = true) @RequestParam String ids) {
		// Unlike the other status endpoints, the raw ids string is passed unparsed, so the service
		// does its own splitting.
		return R.status(projectRegisterService.cancelApproval(ids));
	}

	/**
	 * 获取评分专家
	 */
	@ApiLog("获取评分专家 项目立项登记")
	@GetMapping("/getGradeExpert")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取评分专家", notes = "传入projectRegister")
	public R getGradeExpert(ProjectRegisterVO projectRegister) {
		// The VO acts as the filter for the service; the resulting list of score views is returned
		// as is.
		List<ProjectScoreVO> projectScoreVOList = projectRegisterService.getGradeExpert(projectRegister);
		return R.data(projectScoreVOList);
	}

	/**
	 * 延期结项登记
	 */
	@ApiLog("延期结项登记")
	@PostMapping("/delayEnding")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "延期结项登记", notes = "传入ids")
	public R delayEnding(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the whole R response, so its status and message pass through
		// unchanged.
		return projectRegisterService.delayEnding(Func.toLongList(ids));
	}

}
