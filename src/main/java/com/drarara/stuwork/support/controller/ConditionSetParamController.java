/*
 * Provides CRUD and paging endpoints for condition-set parameter rows. Each handler binds the
 * request, calls one IConditionSetParamService method and returns an R. The class-level @PreAuth
 * expression covers every endpoint. ConditionSetParamWrapper turns entity results into view
 * objects, except in the custom page endpoint, which gets view objects from the service. Deletion
 * differs from the other writes in that the service builds the response itself.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.ConditionSetParam;
import com.drarara.stuwork.support.service.IConditionSetParamService;
import com.drarara.stuwork.support.vo.ConditionSetParamVO;
import com.drarara.stuwork.support.wrapper.ConditionSetParamWrapper;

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
 *  控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/conditionsetparam")
@PreAuth("permissionAllV2()")
@Api(value = "申请条件设置参数", tags = "申请条件设置参数接口")
public class ConditionSetParamController extends BladeController {

	/**
	 * Final and set through the Lombok constructor, so the controller cannot be created without
	 * the service.
	 */
	private final IConditionSetParamService conditionSetParamService;

	/**
	 * 详情
	 */
	@ApiLog("详情 申请条件设置参数")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入conditionSetParam")
	public R<ConditionSetParamVO> detail(ConditionSetParam conditionSetParam) {
		// Populated fields of the bound entity become equality filters; if several rows match,
		// getOne throws.
		ConditionSetParam detail = conditionSetParamService.getOne(Condition.getQueryWrapper(conditionSetParam));
		return R.data(ConditionSetParamWrapper.build().entityVO(detail));
	}

	/**
	 * 列表
	 */
	@ApiLog("分页 申请条件设置参数")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入conditionSetParam")
	public R<IPage<ConditionSetParamVO>> list(ConditionSetParam conditionSetParam, Query query) {
		// Condition.getPage maps the Query's current page and size to a page request before the
		// generic page call.
		IPage<ConditionSetParam> pages = conditionSetParamService.page(Condition.getPage(query), Condition.getQueryWrapper(conditionSetParam));
		return R.data(ConditionSetParamWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 申请条件设置参数")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入conditionSetParam")
	public R<IPage<ConditionSetParamVO>> page(ConditionSetParamVO conditionSetParam, Query query) {
		// The service query returns view objects, so the result is passed back without wrapper
		// conversion.
		IPage<ConditionSetParamVO> pages = conditionSetParamService.selectConditionSetParamPage(Condition.getPage(query), conditionSetParam);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 申请条件设置参数")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入conditionSetParam")
	public R save(@Valid @RequestBody ConditionSetParam conditionSetParam) {
		return R.status(conditionSetParamService.save(conditionSetParam));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 申请条件设置参数")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入conditionSetParam")
	public R update(@Valid @RequestBody ConditionSetParam conditionSetParam) {
		// Rows are matched by the body's primary key, so an id must be present for any row to
		// change.
		return R.status(conditionSetParamService.updateById(conditionSetParam));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 申请条件设置参数")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入conditionSetParam")
	public R submit(@Valid @RequestBody ConditionSetParam conditionSetParam) {
		// Inserts when the body has no id or its id matches no row, and otherwise updates.
		return R.status(conditionSetParamService.saveOrUpdate(conditionSetParam));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 申请条件设置参数")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// deleteByIds already returns an R, so its response is passed on as is rather than wrapped
		// by R.status; "5,6" is first split into [5, 6].
		return conditionSetParamService.deleteByIds(Func.toLongList(ids));
	}

}
