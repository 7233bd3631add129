/*
 * Serves REST endpoints under /projecttask for ProjectTask records, and every handler hands its
 * work to the injected task service. Detail and list build equality filters from whichever request
 * fields are bound, page runs the service's own VO query, and the write endpoints wrap the
 * service's boolean result in a status response. Nothing is shared between calls except the
 * service, so the endpoints can be called in any order.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ProjectTask;
import com.drarara.stuwork.training.service.IProjectTaskService;
import com.drarara.stuwork.training.vo.ProjectTaskVO;
import com.drarara.stuwork.training.wrapper.ProjectTaskWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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

@RestController
@AllArgsConstructor
@RequestMapping("/projecttask")
@Api(value = "项目负责人研究课题", tags = "项目负责人研究课题接口")
public class ProjectTaskController extends BladeController {

	/**
	 * Lombok's all-args constructor lets Spring inject this service, and every endpoint below uses
	 * it.
	 */
	private IProjectTaskService projectTaskService;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目负责人研究课题")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectTask")
	public R<ProjectTaskVO> detail(ProjectTask projectTask) {
		// Only the bound non-null fields become conditions, so with no parameters the query has no
		// filter; MyBatis-Plus getOne then throws by default if more than one row exists.
		ProjectTask detail = projectTaskService.getOne(Condition.getQueryWrapper(projectTask));
		return R.data(ProjectTaskWrapper.build().entityVO(detail));
	}
	
	/**
	 * 分页
	 */
	@ApiLog("分页 项目负责人研究课题")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectTask")
	public R<IPage<ProjectTaskVO>> list(ProjectTask projectTask, Query query) {
		// Condition.getPage builds the page from the Query's current page and size, and the bound
		// task fields become equality filters.
		IPage<ProjectTask> pages = projectTaskService.page(Condition.getPage(query), Condition.getQueryWrapper(projectTask));
		// pageVO maps each entity row to a VO while keeping the page totals.
		return R.data(ProjectTaskWrapper.build().pageVO(pages));
	}

	
	/**
	 * 自定义分页 项目负责人研究课题
	 */
	@ApiLog("自定义分页 项目负责人研究课题")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectTask")
	public R<IPage<ProjectTaskVO>> page(ProjectTaskVO projectTask, Query query) {
		// The service's custom query decides how the VO fields filter rows and already returns
		// VOs, so no wrapper step follows.
		IPage<ProjectTaskVO> pages = projectTaskService.selectProjectTaskPage(Condition.getPage(query), projectTask);
		return R.data(pages);
	}
	
	/**
	 * 新增 项目负责人研究课题
	 */
	@ApiLog("新增 项目负责人研究课题")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectTask")
	public R save(@Valid @RequestBody ProjectTask projectTask) {
		// R.status reports whether the insert succeeded.
		return R.status(projectTaskService.save(projectTask));
	}
	
	/**
	 * 修改 项目负责人研究课题
	 */
	@ApiLog("修改 项目负责人研究课题")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectTask")
	public R update(@Valid @RequestBody ProjectTask projectTask) {
		// updateById matches on the body's id, so a body without a primary key updates nothing.
		return R.status(projectTaskService.updateById(projectTask));
	}
	
	/**
	 * 新增或修改 项目负责人研究课题
	 */
	@ApiLog("新增或修改 项目负责人研究课题")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectTask")
	public R submit(@Valid @RequestBody ProjectTask projectTask) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or matches no row, and updates the
		// matching row otherwise.
		return R.status(projectTaskService.saveOrUpdate(projectTask));
	}
	
	/**
	 * 删除 项目负责人研究课题
	 */
	@ApiLog("删除 项目负责人研究课题")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList converts the ids string into Long keys, and deleteLogic marks those rows
		// deleted instead of removing them.
		return R.status(projectTaskService.deleteLogic(Func.toLongList(ids)));
	}

	
}
