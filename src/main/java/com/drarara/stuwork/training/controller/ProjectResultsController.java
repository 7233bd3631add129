/*
 * Serves create, read, update and logical-delete endpoints under /projectresults for project
 * research-result records. Each endpoint is a thin pass-through to IProjectResultsService, with
 * the outcome wrapped in R. Detail and list convert entities to VOs through ProjectResultsWrapper,
 * while page returns the VOs that the service's own query builds. The register detail endpoint
 * reads these same records by project id.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.service.IProjectResultsService;
import com.drarara.stuwork.training.vo.ProjectResultsVO;
import com.drarara.stuwork.training.wrapper.ProjectResultsWrapper;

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

/**
 * 项目负责人研究成果 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/projectresults")
@Api(value = "项目负责人研究成果", tags = "项目负责人研究成果接口")
public class ProjectResultsController extends BladeController {

	/**
	 * The only dependency, injected through the constructor Lombok generates.
	 */
	private IProjectResultsService projectResultsService;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目负责人研究成果")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectResults")
	public R<ProjectResultsVO> detail(ProjectResults projectResults) {
		// The filter comes from whichever fields the caller sent; when nothing matches, detail is
		// null and is still passed to the wrapper.
		ProjectResults detail = projectResultsService.getOne(Condition.getQueryWrapper(projectResults));
		return R.data(ProjectResultsWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 项目负责人研究成果")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入projectResults")
	public R<IPage<ProjectResultsVO>> list(ProjectResults projectResults, Query query) {
		// Page number and size come from the Query parameter; the entity's fields become the
		// filter, and the wrapper converts each row.
		IPage<ProjectResults> pages = projectResultsService.page(Condition.getPage(query), Condition.getQueryWrapper(projectResults));
		return R.data(ProjectResultsWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 项目负责人研究成果
	 */
	@ApiLog("自定义分页 项目负责人研究成果")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectResults")
	public R<IPage<ProjectResultsVO>> page(ProjectResultsVO projectResults, Query query) {
		// No wrapper conversion is needed here because the custom service query already yields
		// VOs.
		IPage<ProjectResultsVO> pages = projectResultsService.selectProjectResultsPage(Condition.getPage(query), projectResults);
		return R.data(pages);
	}

	/**
	 * 新增 项目负责人研究成果
	 */
	@ApiLog("新增 项目负责人研究成果")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectResults")
	public R save(@Valid @RequestBody ProjectResults projectResults) {
		// Inserts the validated body; R.status maps the boolean result to success or failure.
		return R.status(projectResultsService.save(projectResults));
	}

	/**
	 * 修改 项目负责人研究成果
	 */
	@ApiLog("修改 项目负责人研究成果")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectResults")
	public R update(@Valid @RequestBody ProjectResults projectResults) {
		// The body must carry the id of the row to update; a false result becomes a failure
		// response.
		return R.status(projectResultsService.updateById(projectResults));
	}

	/**
	 * 新增或修改 项目负责人研究成果
	 */
	@ApiLog("新增或修改 项目负责人研究成果")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectResults")
	public R submit(@Valid @RequestBody ProjectResults projectResults) {
		// saveOrUpdate inserts when the body has no id and otherwise updates the matching row.
		return R.status(projectResultsService.saveOrUpdate(projectResults));
	}

	/**
	 * 删除 项目负责人研究成果
	 */
	@ApiLog("删除 项目负责人研究成果")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Comma-separated ids such as "4,9" become a list of longs, and those rows are marked
		// deleted rather than removed.
		return R.status(projectResultsService.deleteLogic(Func.toLongList(ids)));
	}
}
