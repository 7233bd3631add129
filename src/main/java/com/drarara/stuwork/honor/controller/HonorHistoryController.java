/*
 * Exposes REST endpoints under /honorhistory that read, page, create, update and logically delete
 * honor history records, all behind the class-level permission check. Reads turn the bound request
 * fields into a query through Condition and convert entities to view objects with
 * HonorHistoryWrapper. The custom page endpoint gets view objects straight from the service.
 * Writes pass the request body to the service, and R.status reports the boolean result, so a
 * failed write gives a failure response rather than an exception.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.entity.HonorHistory;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.vo.HonorHistoryVO;
import com.drarara.stuwork.honor.wrapper.HonorHistoryWrapper;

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
 * 荣誉历史表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honorhistory")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉历史表", tags = "荣誉历史表接口")
public class HonorHistoryController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; every endpoint delegates to it.
	 */
	private IHonorHistoryService honorHistoryService;

	/**
	 * 详情
	 */
	@ApiLog("详情 荣誉历史表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorHistory")
	public R<HonorHistoryVO> detail(HonorHistory honorHistory) {
		// Only the bound object's non-null fields become conditions, so a request with no
		// parameters matches every row, and MyBatis-Plus getOne throws when more than one row
		// matches.
		HonorHistory detail = honorHistoryService.getOne(Condition.getQueryWrapper(honorHistory));
		return R.data(HonorHistoryWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 荣誉历史表
	 */
	@ApiLog("分页 荣誉历史表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honorHistory")
	public R<IPage<HonorHistoryVO>> list(HonorHistory honorHistory, Query query) {
		// Condition.getPage reads the current page and page size from query, and the same
		// field-based conditions filter the rows.
		IPage<HonorHistory> pages = honorHistoryService.page(Condition.getPage(query), Condition.getQueryWrapper(honorHistory));
		return R.data(HonorHistoryWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 荣誉历史表
	 */
	@ApiLog("自定义分页 荣誉历史表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入honorHistory")
	public R<IPage<HonorHistoryVO>> page(HonorHistoryVO honorHistory, Query query) {
		// The service's own query already returns view objects, so no wrapper conversion follows.
		IPage<HonorHistoryVO> pages = honorHistoryService.selectHonorHistoryPage(Condition.getPage(query), honorHistory);
		return R.data(pages);
	}

	/**
	 * 新增 荣誉历史表
	 */
	@ApiLog("新增 荣誉历史表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入honorHistory")
	public R save(@Valid @RequestBody HonorHistory honorHistory) {
		return R.status(honorHistoryService.save(honorHistory));
	}

	/**
	 * 修改 荣誉历史表
	 */
	@ApiLog("修改 荣誉历史表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入honorHistory")
	public R update(@Valid @RequestBody HonorHistory honorHistory) {
		// Matches by primary key only; if no row has that id, updateById returns false and
		// R.status reports failure.
		return R.status(honorHistoryService.updateById(honorHistory));
	}

	/**
	 * 新增或修改 荣誉历史表
	 */
	@ApiLog("新增或修改 荣誉历史表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入honorHistory")
	public R submit(@Valid @RequestBody HonorHistory honorHistory) {
		// Inserts when the id is absent, otherwise updates the row with that id.
		return R.status(honorHistoryService.saveOrUpdate(honorHistory));
	}

	/**
	 * 删除 荣誉历史表
	 */
	@ApiLog("删除 荣誉历史表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7], and those rows are marked
		// deleted rather than physically removed.
		return R.status(honorHistoryService.deleteLogic(Func.toLongList(ids)));
	}

}
