/*
 * Exposes HTTP endpoints for allowance quota allocation schemes. detail requires both a batch id
 * and an item id and asks the service for the scheme of that pair. list, page and the write
 * endpoints pass straight through to the scheme service. Removal is a logical delete through the
 * service's deleteLogic, and its boolean result is wrapped into a status response.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.AllowanceQuotaScheme;
import com.drarara.stuwork.support.service.IAllowanceQuotaSchemeService;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.wrapper.AllowanceQuotaSchemeWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 困难补助名额分配方案 控制器
 *
 */
@RestController
@RequestMapping("/allowancequotascheme")
@PreAuth("permissionAll()")
@Api(value = "困难补助名额分配方案", tags = "困难补助名额分配方案接口")
public class AllowanceQuotaSchemeController extends BladeController {

	/**
	 * Assigned only by the constructor, and nothing else in the class reassigns it.
	 */
	private IAllowanceQuotaSchemeService allowanceQuotaSchemeService;

	@ApiLog("获取指定批次项目困难补助名额分配方案")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取指定批次项目困难补助名额分配方案", notes = "")
	public R<AllowanceQuotaSchemeVO> detail(AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		// Hutool's Assert throws IllegalArgumentException with the given message when the value is
		// null, so a request lacking batchId or itemId never reaches the service.
		Assert.notNull(allowanceQuotaScheme.getBatchId(),"批次id不能为空");
		Assert.notNull(allowanceQuotaScheme.getItemId(),"项目id不能为空");
		// The service resolves the scheme for this batch and item pair.
		return R.data(allowanceQuotaSchemeService.getSchemeDetail(allowanceQuotaScheme));
	}

	@ApiLog("分页 困难补助名额分配方案")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入allowanceQuotaScheme")
	public R<IPage<AllowanceQuotaSchemeVO>> list(AllowanceQuotaScheme allowanceQuotaScheme, Query query) {
		// Generic paging filtered by the fields bound from the request, mapped to VOs by the
		// wrapper.
		IPage<AllowanceQuotaScheme> pages = allowanceQuotaSchemeService.page(Condition.getPage(query), Condition.getQueryWrapper(allowanceQuotaScheme));
		return R.data(AllowanceQuotaSchemeWrapper.build().pageVO(pages));
	}

	@ApiLog("自定义分页 困难补助名额分配方案")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceQuotaScheme")
	public R<IPage<AllowanceQuotaSchemeVO>> page(AllowanceQuotaSchemeVO allowanceQuotaScheme, Query query) {
		// Custom paged query in which the service builds the VOs, so no wrapper conversion
		// follows.
		IPage<AllowanceQuotaSchemeVO> pages = allowanceQuotaSchemeService.selectAllowanceQuotaSchemePage(Condition.getPage(query), allowanceQuotaScheme);
		return R.data(pages);
	}

	@ApiLog("新增 困难补助名额分配方案")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceQuotaScheme")
	public R save(@Valid @RequestBody AllowanceQuotaScheme allowanceQuotaScheme) {
		// The validated body is inserted as given, and R.status maps the boolean outcome to the
		// response.
		return R.status(allowanceQuotaSchemeService.save(allowanceQuotaScheme));
	}

	@ApiLog("修改 困难补助名额分配方案")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceQuotaScheme")
	public R update(@Valid @RequestBody AllowanceQuotaScheme allowanceQuotaScheme) {
		return R.status(allowanceQuotaSchemeService.updateById(allowanceQuotaScheme));
	}

	@ApiLog("新增或修改 困难补助名额分配方案")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceQuotaScheme")
	public R submit(@Valid @RequestBody AllowanceQuotaSchemeVO allowanceQuotaScheme) {
		// Submit takes the VO form of the body and hands it to saveOrUpdate, which inserts or
		// updates according to its id.
		return R.status(allowanceQuotaSchemeService.saveOrUpdate(allowanceQuotaScheme));
	}

	@ApiLog("删除 困难补助名额分配方案")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Unlike the compensation controllers, removal here is a logical delete whose boolean
		// result is wrapped by R.status, not a service-built response. ids is a comma-separated
		// string of keys.
		return R.status(allowanceQuotaSchemeService.deleteLogic(Func.toLongList(ids)));
	}

	public AllowanceQuotaSchemeController(final IAllowanceQuotaSchemeService allowanceQuotaSchemeService) {
		this.allowanceQuotaSchemeService = allowanceQuotaSchemeService;
	}

}
