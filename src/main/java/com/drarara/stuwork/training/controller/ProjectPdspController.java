/*
 * Exposes HTTP endpoints under /projectpdsp to read, page, create, update and logically delete
 * ProjectPdsp rows via IProjectPdspService, wrapping each result in R. detail and list filter on
 * the bound entity's filled fields and convert rows with ProjectPdspWrapper, whereas page sends a
 * ProjectPdspVO to the service's own paged query. Writes validate a JSON body and report a boolean
 * status.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.service.IProjectPdspService;
import com.drarara.stuwork.training.vo.ProjectPdspVO;
import com.drarara.stuwork.training.wrapper.ProjectPdspWrapper;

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
 * 项目结项 控制器
 */
@RestController
@RequestMapping("/projectpdsp")
@Api(value = "项目结项", tags = "项目结项接口")
public class ProjectPdspController extends BladeController {

	/**
	 * Only dependency, assigned by the constructor and called by every endpoint.
	 */
	private IProjectPdspService projectPdspService;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目结项")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectPdsp")
	public R<ProjectPdspVO> detail(ProjectPdsp projectPdsp) {
		// Non-null bound fields become equality filters; getOne throws if several rows match and
		// yields null if none do, so callers should send a narrowing field such as id.
		ProjectPdsp detail = projectPdspService.getOne(Condition.getQueryWrapper(projectPdsp));
		// The entity is converted to ProjectPdspVO for the response.
		return R.data(ProjectPdspWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 项目结项
	 */
	@ApiLog("分页 项目结项")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectPdsp")
	public R<IPage<ProjectPdspVO>> list(ProjectPdsp projectPdsp, Query query) {
		// The Query supplies current and size; for example current 1 and size 20 returns the first
		// 20 filtered rows.
		IPage<ProjectPdsp> pages = projectPdspService.page(Condition.getPage(query), Condition.getQueryWrapper(projectPdsp));
		// Rows become ProjectPdspVO with the page's totals kept.
		return R.data(ProjectPdspWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 项目结项
	 */
	@ApiLog("自定义分页 项目结项")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectPdsp")
	public R<IPage<ProjectPdspVO>> page(ProjectPdspVO projectPdsp, Query query) {
		// Filtering is decided inside the service's custom query, which returns view objects
		// directly.
		IPage<ProjectPdspVO> pages = projectPdspService.selectProjectPdspPage(Condition.getPage(query), projectPdsp);
		return R.data(pages);
	}

	/**
	 * 新增 项目结项
	 */
	@ApiLog("新增 项目结项")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectPdsp")
	public R save(@Valid @RequestBody ProjectPdsp projectPdsp) {
		// Bean validation on the body runs before the service call.
		return R.status(projectPdspService.save(projectPdsp));
	}

	/**
	 * 修改 项目结项
	 */
	@ApiLog("修改 项目结项")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectPdsp")
	public R update(@Valid @RequestBody ProjectPdsp projectPdsp) {
		// The row is located by the body's id.
		return R.status(projectPdspService.updateById(projectPdsp));
	}

	/**
	 * 新增或修改 项目结项
	 */
	@ApiLog("新增或修改 项目结项")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectPdsp")
	public R submit(@Valid @RequestBody ProjectPdsp projectPdsp) {
		// Inserts when no id is given, otherwise updates the row with that id or inserts it if
		// absent.
		return R.status(projectPdspService.saveOrUpdate(projectPdsp));
	}

	
	/**
	 * 删除 项目结项
	 */
	@ApiLog("删除 项目结项")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids such as "8,12" are split into Longs and those rows are logically deleted.
		return R.status(projectPdspService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this constructor.
	 */
	public ProjectPdspController(final IProjectPdspService projectPdspService) {
		this.projectPdspService = projectPdspService;
	}

}
