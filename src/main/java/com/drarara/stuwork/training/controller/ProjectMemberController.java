/*
 * Exposes HTTP endpoints under /projectmember for reading, paging, creating, updating and
 * logically deleting project member rows, all delegated to IProjectMemberService with results
 * wrapped in R. Bound request parameters act as equality filters for detail and list, whose rows
 * ProjectMemberWrapper turns into ProjectMemberVO, while page hands a view object to the service's
 * custom query. Write endpoints validate a JSON body and return only whether the service call
 * succeeded.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.service.IProjectMemberService;
import com.drarara.stuwork.training.vo.ProjectMemberVO;
import com.drarara.stuwork.training.wrapper.ProjectMemberWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 项目组成员 控制器
 */
@RestController
@RequestMapping("/projectmember")
@Api(value = "项目组成员", tags = "项目组成员接口")
public class ProjectMemberController extends BladeController {

	/**
	 * Only dependency, supplied by the constructor and used by every endpoint.
	 */
	private IProjectMemberService projectMemberService;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目组成员")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectMember")
	public R<ProjectMemberVO> detail(ProjectMember projectMember) {
		// Every non-null field of the bound member becomes a filter; more than one match makes
		// getOne throw, and no match yields null.
		ProjectMember detail = projectMemberService.getOne(Condition.getQueryWrapper(projectMember));
		// The entity is mapped to ProjectMemberVO for the response.
		return R.data(ProjectMemberWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 项目组成员
	 */
	@ApiLog("分页 项目组成员")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectMember")
	public R<IPage<ProjectMemberVO>> list(ProjectMember projectMember, Query query) {
		// Paging comes from the Query's current and size, filtering from the bound member's
		// non-null fields; with no fields set, all rows are paged.
		IPage<ProjectMember> pages = projectMemberService.page(Condition.getPage(query), Condition.getQueryWrapper(projectMember));
		// Each row is converted to ProjectMemberVO, and the paging figures carry over.
		return R.data(ProjectMemberWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 项目组成员
	 */
	@ApiLog("自定义分页 项目组成员")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectMember")
	public R<IPage<ProjectMemberVO>> page(ProjectMemberVO projectMember, Query query) {
		// The service's own query decides how the VO's fields filter and returns view objects
		// directly.
		IPage<ProjectMemberVO> pages = projectMemberService.selectProjectMemberPage(Condition.getPage(query), projectMember);
		return R.data(pages);
	}

	/**
	 * 新增 项目组成员
	 */
	@ApiLog("新增 项目组成员")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectMember")
	public R save(@Valid @RequestBody ProjectMember projectMember) {
		// The body must pass bean validation first; the response carries only the save outcome.
		return R.status(projectMemberService.save(projectMember));
	}

	/**
	 * 修改 项目组成员
	 */
	@ApiLog("修改 项目组成员")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectMember")
	public R update(@Valid @RequestBody ProjectMember projectMember) {
		// The body's id picks the row; a missing or unknown id makes the status false.
		return R.status(projectMemberService.updateById(projectMember));
	}

	/**
	 * 新增或修改 项目组成员
	 */
	@ApiLog("新增或修改 项目组成员")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectMember")
	public R submit(@Valid @RequestBody ProjectMember projectMember) {
		// An absent id inserts; a present id updates the existing row or inserts if it is not
		// found.
		return R.status(projectMemberService.saveOrUpdate(projectMember));
	}

	
	/**
	 * 删除 项目组成员
	 */
	@ApiLog("删除 项目组成员")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids, such as "2,4", are parsed to Longs and the matching rows are
		// logically deleted.
		return R.status(projectMemberService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring supplies the service through this constructor.
	 */
	public ProjectMemberController(final IProjectMemberService projectMemberService) {
		this.projectMemberService = projectMemberService;
	}

}
