/*
 * Provides REST endpoints under /disciplinehistory that read and write discipline history records
 * directly, each through IDisciplineHistoryService. Detail and list filter by the bound entity's
 * non-null fields and convert the results with DisciplineHistoryWrapper, while page returns the
 * service's view objects as they are. Save, update, submit and remove answer with a success flag.
 * These endpoints write history rows straight from the request, separately from the entries
 * DisciplineController adds and removes through the same service.
 */
package com.drarara.stuwork.discipline.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.discipline.entity.DisciplineHistory;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.vo.DisciplineHistoryVO;
import com.drarara.stuwork.discipline.wrapper.DisciplineHistoryWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生违纪管理记录表 前端控制器
 *
 */
@RestController
@RequestMapping("/disciplinehistory")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "学生违纪管理记录表", tags = "学生违纪管理记录表接口")
public class DisciplineHistoryController extends BladeController {

	/**
	 * This is the sole dependency, injected through the constructor that Lombok generates.
	 */
	private IDisciplineHistoryService disciplineHistoryService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生违纪管理记录表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入disciplineHistory")
	public R<DisciplineHistoryVO> detail(DisciplineHistory disciplineHistory) {
		// An empty request gives an unfiltered getOne, and several matches make MyBatis-Plus
		// getOne fail rather than choose one.
		DisciplineHistory detail = disciplineHistoryService.getOne(Condition.getQueryWrapper(disciplineHistory));
		return R.data(DisciplineHistoryWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学生违纪管理记录表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入disciplineHistory")
	public R<IPage<DisciplineHistoryVO>> list(DisciplineHistory disciplineHistory, Query query) {
		// Query gives the page number and size, and pageVO keeps the paging totals while it maps
		// each entity.
		IPage<DisciplineHistory> pages = disciplineHistoryService.page(Condition.getPage(query), Condition.getQueryWrapper(disciplineHistory));
		return R.data(DisciplineHistoryWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生违纪管理记录表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入disciplineHistory")
	public R<IPage<DisciplineHistoryVO>> page(DisciplineHistoryVO disciplineHistory, Query query) {
		// The custom query already returns view objects, so no wrapper step is needed.
		IPage<DisciplineHistoryVO> pages = disciplineHistoryService.selectDisciplineHistoryPage(Condition.getPage(query), disciplineHistory);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学生违纪管理记录表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入disciplineHistory")
	public R save(@Valid @RequestBody DisciplineHistory disciplineHistory) {
		// Stores the body as given, and the only validation is what @Valid applies from the
		// entity's constraints.
		return R.status(disciplineHistoryService.save(disciplineHistory));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学生违纪管理记录表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入disciplineHistory")
	public R update(@Valid @RequestBody DisciplineHistory disciplineHistory) {
		// Needs the primary key in the body to locate the row.
		return R.status(disciplineHistoryService.updateById(disciplineHistory));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学生违纪管理记录表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入disciplineHistory")
	public R submit(@Valid @RequestBody DisciplineHistory disciplineHistory) {
		// MyBatis-Plus saveOrUpdate inserts when the body has no primary key or no row has that
		// key, and updates otherwise.
		return R.status(disciplineHistoryService.saveOrUpdate(disciplineHistory));
	}


	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 学生违纪管理记录表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids such as "2,5" become [2, 5]. Unlike DisciplineController.remove, this checks no
		// related records first.
		return R.status(disciplineHistoryService.deleteLogic(Func.toLongList(ids)));
	}


}
