/*
 * Serves REST endpoints under /projecttime for the records that hold registration opening times.
 * Like the other controllers, it offers equality-filtered detail, a custom page query, save,
 * update, save-or-update and logical delete, all through one injected service. Unlike them, list
 * takes no filter or paging and returns every entity, sorted by school year. No state is kept
 * between requests.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ProjectTime;
import com.drarara.stuwork.training.service.IProjectTimeService;
import com.drarara.stuwork.training.vo.ProjectTimeVO;
import com.drarara.stuwork.training.wrapper.ProjectTimeWrapper;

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

@RestController
@AllArgsConstructor
@RequestMapping("/projecttime")
@Api(value = "项目立项登记开放时间", tags = "项目立项登记开放时间接口")
public class ProjectTimeController extends BladeController {

	/**
	 * The single dependency, injected through the Lombok constructor and used by every endpoint.
	 */
	private IProjectTimeService projectTimeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 项目立项登记开放时间")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入projectTime")
	public R<ProjectTimeVO> detail(ProjectTime projectTime) {
		// Only non-null bound fields become conditions; MyBatis-Plus getOne throws by default when
		// more than one row matches.
		ProjectTime detail = projectTimeService.getOne(Condition.getQueryWrapper(projectTime));
		return R.data(ProjectTimeWrapper.build().entityVO(detail));
	}

	@ApiLog("项目立项登记开放时间")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation("")
	public R<List<ProjectTime>> list() {
		// The lambda wrapper sorts by the schoolYear column descending, so the highest value comes
		// first; no other condition is applied.
		List<ProjectTime> projectTimeList = projectTimeService.list(Wrappers.<ProjectTime>lambdaQuery().orderByDesc(ProjectTime::getSchoolYear));
		return R.data(projectTimeList);
	}

	
	/**
	 * 自定义分页 项目立项登记开放时间
	 */
	@ApiLog("自定义分页 项目立项登记开放时间")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入projectTime")
	public R<IPage<ProjectTimeVO>> page(ProjectTimeVO projectTime, Query query) {
		// Filtering follows the service's custom query with the VO as criteria, and that query
		// returns VOs directly.
		IPage<ProjectTimeVO> pages = projectTimeService.selectProjectTimePage(Condition.getPage(query), projectTime);
		return R.data(pages);
	}
	
	/**
	 * 新增 项目立项登记开放时间
	 */
	@ApiLog("新增 项目立项登记开放时间")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入projectTime")
	public R save(@Valid @RequestBody ProjectTime projectTime) {
		// R.status turns the boolean insert result into a success or failure response.
		return R.status(projectTimeService.save(projectTime));
	}
	
	/**
	 * 修改 项目立项登记开放时间
	 */
	@ApiLog("修改 项目立项登记开放时间")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入projectTime")
	public R update(@Valid @RequestBody ProjectTime projectTime) {
		// updateById needs the id in the body to find the row.
		return R.status(projectTimeService.updateById(projectTime));
	}
	
	/**
	 * 新增或修改 项目立项登记开放时间
	 */
	@ApiLog("新增或修改 项目立项登记开放时间")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入projectTime")
	public R submit(@Valid @RequestBody ProjectTime projectTime) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or matches no row, and updates
		// otherwise.
		return R.status(projectTimeService.saveOrUpdate(projectTime));
	}
	
	/**
	 * 删除 项目立项登记开放时间
	 */
	@ApiLog("删除 项目立项登记开放时间")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList converts the ids string into Long keys, and deleteLogic flags those rows
		// as deleted.
		return R.status(projectTimeService.deleteLogic(Func.toLongList(ids)));
	}

	
}
