/*
 * Serves the quota allocation scheme endpoints under /subsidyquotascheme: reading one scheme for a
 * batch and item, saving a scheme, and reporting the quota status of a list of items. Each handler
 * checks its required inputs with Hutool assertions, which throw IllegalArgumentException before
 * the service is called, and wraps the service result in R.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 助学金名额分配方案 控制器
 */
@RestController
@RequestMapping("/subsidyquotascheme")
@Api(value = "助学金名额分配方案", tags = "助学金名额分配方案接口")
public class SubsidyQuotaSchemeController extends BladeController {

	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;


	/**
	 * 获取指定批次项目助学金名额分配方案
	 */
	@ApiLog("获取指定批次项目助学金名额分配方案")
	@GetMapping("/getSchemeDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取指定批次项目助学金名额分配方案", notes = "")
	public R<SubsidyQuotaSchemeVO> getSchemeDetail(SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		// Both batchId and itemId are required to pick the scheme. batchId is checked first, so a
		// request missing both reports the batch message.
		Assert.notNull(subsidyQuotaScheme.getBatchId(), "批次id不能为空");
		Assert.notNull(subsidyQuotaScheme.getItemId(), "项目id不能为空");
		SubsidyQuotaSchemeVO vo = subsidyQuotaSchemeService.getSchemeDetail(subsidyQuotaScheme);
		return R.data(vo);
	}

	/**
	 * 新增或修改 助学金名额分配方案
	 *
	 * @param subsidyQuotaScheme 助学金名额分配方案
	 */
	@ApiLog("新增或修改 助学金名额分配方案")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改 助学金名额分配方案", notes = "传入subsidyQuotaScheme")
	public R submit(@Valid @RequestBody SubsidyQuotaSchemeVO subsidyQuotaScheme) {
		// Only batchId is checked here; unlike getSchemeDetail, itemId is not asserted.
		Assert.notNull(subsidyQuotaScheme.getBatchId(), "批次id不能为空");
		return R.status(subsidyQuotaSchemeService.saveOrUpdateScheme(subsidyQuotaScheme));
	}


	/**
	 * 获取指定批次项目列表名额分配详情
	 */
	@ApiLog("获取指定批次项目列表名额分配详情")
	@GetMapping("/getQuotaStatusList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取指定批次项目列表名额分配详情", notes = "")
	public R<List<SupportBatchItemVO>> getItemQuotaStatus(List<SupportBatchItemVO> itemList) {
		// A null or empty list is rejected. The same service method supplies the item quota states
		// used by the batch lists in SubsidyItemController.
		Assert.notEmpty(itemList, "项目列表不能为空");
		List<SupportBatchItemVO> list = subsidyQuotaSchemeService.getItemQuotaStatus(itemList);
		return R.data(list);
	}

	/**
	 * The single service is supplied through this constructor.
	 */
	public SubsidyQuotaSchemeController(final ISubsidyQuotaSchemeService subsidyQuotaSchemeService) {
		this.subsidyQuotaSchemeService = subsidyQuotaSchemeService;
	}
}
