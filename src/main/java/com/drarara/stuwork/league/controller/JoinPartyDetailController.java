/*
 * Exposes REST endpoints under /joinpartydetail for the detail rows attached to party-joining
 * records: single lookup, generic and custom paging, create, update, save-or-update and delete by
 * id list. Every call goes straight to IJoinPartyDetailService. JoinPartyDetailWrapper converts
 * entities to VOs for the generic lookups, and each result is returned in R. Beyond the injected
 * service there is no shared state, and no call order is required.
 */
package com.drarara.stuwork.league.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.league.entity.JoinPartyDetail;
import com.drarara.stuwork.league.service.IJoinPartyDetailService;
import com.drarara.stuwork.league.vo.JoinPartyDetailVO;
import com.drarara.stuwork.league.wrapper.JoinPartyDetailWrapper;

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
 * 入党管理明细 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/joinpartydetail")
@PreAuth("permissionAll()")
@Api(value = "入党管理明细", tags = "入党管理明细接口")
public class JoinPartyDetailController extends BladeController {

	/**
	 * This is the only dependency: a final service set by the Lombok constructor that Spring uses
	 * for injection.
	 */
	private final IJoinPartyDetailService joinPartyDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 入党管理明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入joinPartyDetail")
	public R<JoinPartyDetailVO> detail(JoinPartyDetail joinPartyDetail) {
		// The filter is built from the non-null bound parameters, e.g. ?joinPartyId=42&id=5
		// becomes two equality conditions; getOne expects at most one match.
		JoinPartyDetail detail = joinPartyDetailService.getOne(Condition.getQueryWrapper(joinPartyDetail));
		// The found entity is converted straight to a VO, with nothing added.
		return R.data(JoinPartyDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 入党管理明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入joinPartyDetail")
	public R<IPage<JoinPartyDetailVO>> list(JoinPartyDetail joinPartyDetail, Query query) {
		// Same generic paging as the parent controller: Query gives page and size, and the
		// entity's set fields give the filter.
		IPage<JoinPartyDetail> pages = joinPartyDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(joinPartyDetail));
		return R.data(JoinPartyDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 入党管理明细
	 */
	@ApiLog("自定义分页 入党管理明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入joinPartyDetail")
	public R<IPage<JoinPartyDetailVO>> page(JoinPartyDetailVO joinPartyDetail, Query query) {
		// The service defines this page query and returns VOs directly, so no wrapper pass
		// follows.
		IPage<JoinPartyDetailVO> pages = joinPartyDetailService.selectJoinPartyDetailPage(Condition.getPage(query), joinPartyDetail);
		return R.data(pages);
	}

	/**
	 * 新增 入党管理明细
	 */
	@ApiLog("新增 入党管理明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入joinPartyDetail")
	public R save(@Valid @RequestBody JoinPartyDetail joinPartyDetail) {
		// @Valid makes bean validation run first; the insert's boolean becomes R success or
		// failure.
		return R.status(joinPartyDetailService.save(joinPartyDetail));
	}

	/**
	 * 修改 入党管理明细
	 */
	@ApiLog("修改 入党管理明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入joinPartyDetail")
	public R update(@Valid @RequestBody JoinPartyDetail joinPartyDetail) {
		// The body's id selects the row, and its non-null fields are written by MyBatis-Plus's
		// default update strategy.
		return R.status(joinPartyDetailService.updateById(joinPartyDetail));
	}

	/**
	 * 新增或修改 入党管理明细
	 */
	@ApiLog("新增或修改 入党管理明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入joinPartyDetail")
	public R submit(@Valid @RequestBody JoinPartyDetail joinPartyDetail) {
		// MyBatis-Plus saveOrUpdate inserts when the body has no id; otherwise it updates or
		// inserts depending on whether that id already exists.
		return R.status(joinPartyDetailService.saveOrUpdate(joinPartyDetail));
	}


	/**
	 * 删除 入党管理明细
	 */
	@ApiLog("删除 入党管理明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Comma-separated ids such as "5,9" become [5, 9], and the service's own R is returned.
		return joinPartyDetailService.deleteByIds(Func.toLongList(ids));
	}

}
