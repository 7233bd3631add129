/*
 * Serves the HTTP endpoints for project registration records under /projectregister, and most of
 * them hand their input straight to IProjectRegisterService and wrap the outcome in R. The detail
 * endpoint is the exception: it assembles a view from several sources. It loads one register row
 * matching the fields bound from the request and converts it through ProjectRegisterWrapper. It
 * then copies the principal's contact data from the teacher client and attaches the member,
 * result, task and pdsp records that share the register's id. Paging, saving, updating, logical
 * deletion and the approval-state endpoints pass a request body, a page query or a comma-separated
 * id string to the service.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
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
 * 项目立项登记 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/projectregister")
@Api(value = "项目立项登记", tags = "项目立项登记接口")
public class ProjectRegisterController extends BladeController {

	/**
	 * Lombok's all-args constructor injects these dependencies; only detail uses the five besides
	 * projectRegisterService, and every other endpoint uses that one service alone.
	 */
	private IProjectRegisterService projectRegisterService;
	private IProjectMemberService projectMemberService;
    private IProjectResultsService projectResultsService;
	private IProjectTaskService projectTaskService;
	private IProjectPdspService projectPdspService;
	private ITeacherClient teacherClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目立项登记")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectRegister")
	public R<ProjectRegisterVO> detail(ProjectRegister projectRegister) {
		// The query wrapper is built from the request object, so the lookup uses whichever fields
		// the caller sent; with no matching row, detail is null and no further lookups run.
		ProjectRegister detail = projectRegisterService.getOne(Condition.getQueryWrapper(projectRegister));

		// Stays null when nothing matched, so the response still succeeds, with empty data.
		ProjectRegisterVO projectRegisterVO = null;
		if(detail != null){
			projectRegisterVO = ProjectRegisterWrapper.build().entityVO(detail);

			//获取项目负责人联系信息
			Teacher teacher = teacherClient.getTeacherById(projectRegisterVO.getPrincipalId().toString()).getData();

			// If the client returns no teacher, the contact fields keep whatever the wrapper
			// produced and the member, result and task lists are still attached.
			if (teacher != null) {
				projectRegisterVO.setPrincipalName(teacher.getTeacherName());
				projectRegisterVO.setProfessionalTitle(teacher.getCurrentTitle());
				projectRegisterVO.setDuty(teacher.getCurrentPosition());
				projectRegisterVO.setEmail(teacher.getEmail());
				projectRegisterVO.setPhone(teacher.getPhone());
				projectRegisterVO.setWechat(teacher.getWechat());
			}

			//获取项目成员信息
			List<ProjectMember> projectMemberList = projectMemberService.list(Wrappers.<ProjectMember>lambdaQuery()
				.eq(ProjectMember::getProjectId,detail.getId())
			);
			// The child lists are attached as raw entities without conversion; a project with no
			// members gets an empty list from the query.
			projectRegisterVO.setProjectMemberList(projectMemberList);

            //获取项目成果信息
            List<ProjectResults> projectResultsList = projectResultsService.list(Wrappers.<ProjectResults>lambdaQuery()
                    .eq(ProjectResults::getProjectId,detail.getId())
            );
            // Research results are matched on the register id here, the same project id that
            // ProjectResultsController filters on.
            projectRegisterVO.setProjectResultsList(projectResultsList);

			//获取项目任务信息
			List<ProjectTask> projectTaskList = projectTaskService.list(Wrappers.<ProjectTask>lambdaQuery()
				.eq(ProjectTask::getProjectId,detail.getId())
			);
			projectRegisterVO.setProjectTaskList(projectTaskList);

			//获取项目Pdsp信息，取第一条
			List<ProjectPdsp> projectPdspList = projectPdspService.list(Wrappers.<ProjectPdsp>lambdaQuery()
				.eq(ProjectPdsp::getProjectId,detail.getId())
			);
			// No ordering is set on the query, so with several pdsp rows the one kept depends on
			// the database's return order; with none, the field stays unset.
			if(projectPdspList != null && projectPdspList.size() > 0){
				projectRegisterVO.setProjectPdsp(projectPdspList.get(0));
			}
		}

		return R.data(projectRegisterVO);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 项目立项登记")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectRegister")
	public R<IPage<ProjectRegisterVO>> list(ProjectRegister projectRegister, Query query) {
		// Pages with MyBatis-Plus using the query's page settings, then converts each entity to a
		// VO through the wrapper.
		IPage<ProjectRegister> pages = projectRegisterService.page(Condition.getPage(query), Condition.getQueryWrapper(projectRegister));
		return R.data(ProjectRegisterWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 项目立项登记
	 */
	@ApiLog("自定义分页 项目立项登记")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectRegister")
	public R<IPage<ProjectRegisterVO>> page(ProjectRegisterVO projectRegister, Query query) {
		// Unlike list, this relies on the service's own query, which already returns VOs, so no
		// wrapper conversion is applied.
		IPage<ProjectRegisterVO> pages = projectRegisterService.selectProjectRegisterPage(Condition.getPage(query), projectRegister);
		return R.data(pages);
	}

	/**
	 * 新增 项目立项登记
	 */
	@ApiLog("新增 项目立项登记")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectRegister")
	public R save(@Valid @RequestBody ProjectRegister projectRegister) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(projectRegisterService.save(projectRegister));
	}

	/**
	 * 修改 项目立项登记
	 */
	@ApiLog("修改 项目立项登记")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectRegister")
	public R update(@Valid @RequestBody ProjectRegister projectRegister) {
		// updateById needs the record's id in the body to locate the row to change.
		return R.status(projectRegisterService.updateById(projectRegister));
	}

	/**
	 * 新增或修改 项目立项登记
	 */
	@ApiLog("新增或修改 项目立项登记")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectRegister")
	public R submit(@Valid @RequestBody ProjectRegister projectRegister) {
		// saveOrUpdate decides between insert and update by the id in the body.
		return R.status(projectRegisterService.saveOrUpdate(projectRegister));
	}

	/**
	 * 删除 项目立项登记
	 */
	@ApiLog("删除 项目立项登记")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits a comma-separated string, so "3,7" deletes ids 3 and 7 logically
		// rather than removing the rows.
		return R.status(projectRegisterService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 准予立项 项目立项登记
	 */
	@ApiLog("准予立项 项目立项登记")
	@PostMapping("/approve")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "准予立项", notes = "传入ids")
	public R approve(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are parsed as in remove; the change of approval state is done entirely by the
		// service.
		return R.status(projectRegisterService.approve(Func.toLongList(ids)));
	}

	/**
	 * 不予立项 项目立项登记
	 */
	@ApiLog("不予立项 项目立项登记")
	@PostMapping("/noApprove")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "不予立项", notes = "传入ids")
	public R noApprove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Same id parsing as approve; the service applies the rejected state.
		return R.status(projectRegisterService.noApprove(Func.toLongList(ids)));
	}

	/**
	 * 取消立项 项目立项登记
	 */
	@ApiLog("取消立项 项目立项登记")
	@PostMapping("/cancelApproval")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "取消立项", notes = "传入ids")
	public R cancelApproval(@ApiParam(value = "主键",required = true) @RequestParam String ids){
		// Unlike the other id endpoints, the raw id string goes to the service unparsed, so the
		// service must do its own splitting.
		return R.status(projectRegisterService.cancelApproval(ids));
	}

	/**
	 * 获取评分专家 项目立项登记
	 */
	@ApiLog("获取评分专家 项目立项登记")
	@GetMapping("/getGradeExpert")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取评分专家", notes = "传入projectRegister")
	public R getGradeExpert(ProjectRegisterVO projectRegister) {
		// The VO's bound fields are the only input; the service decides which experts to return.
		List<ProjectScoreVO> projectScoreVOList = projectRegisterService.getGradeExpert(projectRegister);
		return R.data(projectScoreVOList);
	}

}
