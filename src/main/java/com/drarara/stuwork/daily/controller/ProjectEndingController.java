/*
 * Serves project closing endpoints under /projectending: a custom paged listing, logical deletion,
 * and granting closure to a batch of projects. Each endpoint converts its input, hands it to
 * IProjectEndingService and wraps the result in R; the controller holds no state beyond that
 * service.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.service.IProjectEndingService;
import com.drarara.stuwork.daily.vo.ProjectEndingVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 项目结项 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/projectending")
@Api(value = "项目结项", tags = "项目结项接口")
public class ProjectEndingController extends BladeController {

	/**
	 * Injected via the Lombok all-args constructor.
	 */
	private IProjectEndingService projectEndingService;


	/**
	 * 自定义分页 项目结项
	 */
	@ApiLog("自定义分页 项目结项")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入projectEnding")
	public R<IPage<ProjectEndingVO>> page(ProjectEndingVO projectEnding, Query query) {
		// The VO itself serves as the filter object; the service query returns view objects, so
		// the page is sent back unchanged.
		IPage<ProjectEndingVO> pages = projectEndingService.selectProjectEndingPage(Condition.getPage(query), projectEnding);
		return R.data(pages);
	}


	/**
	 * 删除 项目结项
	 */
	@ApiLog("删除 项目结项")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as one comma-separated string, e.g. "2,9", and are parsed to [2, 9] before
		// the logical delete.
		return R.status(projectEndingService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 准予结项 项目结项
	 */
	@ApiLog("准予结项")
	@PostMapping("agree/end")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "准予结项", notes = "传入ids")
	public R<String> agreeEnd(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The path has no leading slash, so it resolves to /projectending/agree/end; the same
		// comma-separated id list is passed to agreeEnd, whose boolean becomes the response
		// status.
		return R.status(projectEndingService.agreeEnd(Func.toLongList(ids)));
	}

}
