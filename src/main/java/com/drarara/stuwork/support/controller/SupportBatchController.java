/*
 * REST controller under /support/batch for support batches, with every endpoint gated by the
 * class-level permissionAllV2() check. Reads take one of two paths. The list endpoint uses
 * MyBatis-Plus paging with a wrapper built from the bound entity. The other reads use custom
 * service queries that take the VO. Writes all go to service save-or-update methods: save, update
 * and submit share one, while poverty and quantization batches each have their own. Payloads come
 * back through R.data and boolean outcomes through R.status.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.SupportBatchWrapper;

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
 * 资助批次 控制器
 */
@RestController
@RequestMapping("/support/batch")
@PreAuth("permissionAllV2()")
@Api(value = "资助批次", tags = "资助批次接口")
@AllArgsConstructor
public class SupportBatchController extends BladeController {

	private ISupportBatchService supportBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 资助批次")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入socialBatch")
	public R<SupportBatchVO> detail(SupportBatch supportBatch) {
		// The bound SupportBatch is passed whole, so getDetail decides which request fields form
		// the lookup.
		return R.data(this.supportBatchService.getDetail(supportBatch));
	}


	/**
	 * 列表
	 */
	@ApiLog("分页 资助批次")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入socialBatch")
	public R<IPage<SupportBatchVO>> list(SupportBatch supportBatch,Query query) {
		// Condition.getQueryWrapper builds the wrapper from the bound entity, so each filled-in
		// request field narrows the page; Condition.getPage reads the page number and size from
		// Query.
		IPage<SupportBatch> pages = supportBatchService.page(Condition.getPage(query), Condition.getQueryWrapper(supportBatch));
		// pageVO converts each record to a VO and keeps the page's total and size.
		return R.data(SupportBatchWrapper.build().pageVO(pages));
	}

	/**
	 * 分页 列表
	 */
	@ApiLog("自定义分页 资助批次")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入socialBatch")
	public R<IPage<SupportBatchVO>> page(SupportBatchVO supportBatch, Query query) {
		// A missing or blank category makes hutool's Assert throw IllegalArgumentException before
		// the service is called.
		Assert.notBlank(supportBatch.getBatchCategory(), "资助类别不能为空");
		IPage<SupportBatchVO> pages = supportBatchService.selectSocialBatchPage(Condition.getPage(query), supportBatch);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 资助批次")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入socialBatch")
	public R save(@Valid @RequestBody SupportBatchVO socialBatch) {
		// Save, update and submit all call batchSaveOrUpdate, so whether a row is inserted or
		// updated is decided there, not by which endpoint was hit.
		return R.status(supportBatchService.batchSaveOrUpdate(socialBatch));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 资助批次")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入socialBatch")
	public R update(@Valid @RequestBody SupportBatchVO socialBatch) {
		// No id check happens here, so a body without an id is handled the same way as /save.
		return R.status(supportBatchService.batchSaveOrUpdate(socialBatch));
	}


	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 资助批次")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入socialBatch")
	public R submit(@Valid @RequestBody SupportBatchVO socialBatch) {
		// R.status turns the service's boolean into a success or failure response.
		return R.status(supportBatchService.batchSaveOrUpdate(socialBatch));
	}

	@ApiLog("删除 资助批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service's R is returned unchanged, so it sets the message. Func.toLongList splits
		// the comma-separated ids, for example "3,5" becomes [3, 5].
		return supportBatchService.removeBatch(Func.toLongList(ids));
	}

	@ApiLog("重复校验")
	@GetMapping("/repeatCheck")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "重复校验", notes = "")
	public R repeatCheck(String schoolYear,Long itemId,Long batchId) {
        // School year and item id are required; batchId may be null and is passed on as is, so
        // repeatCheck decides what a missing batch id means.
        Assert.notBlank(schoolYear,"学年不能为空");
        Assert.notNull(itemId,"项目id不能为空");
		return R.status(supportBatchService.repeatCheck(schoolYear,itemId,batchId));
	}


	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 贫困生批次")
	@PostMapping("/povertySubmit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入socialBatch")
	public R povertySubmit(@Valid @RequestBody SupportBatchVO socialBatch) {
		// Poverty batches go through their own save-or-update path instead of batchSaveOrUpdate.
		return R.status(supportBatchService.povertyBatchSaveOrUpdate(socialBatch));
	}


	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 家庭经济量化批次")
	@PostMapping("/quantizationSubmit")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "新增或修改", notes = "batchVO")
	public R quantizationSubmit(@Valid @RequestBody SupportBatchVO batchVO) {
		// Quantization batches likewise have a separate save-or-update path in the service.
		return R.status(supportBatchService.quantizationBatchSaveOrUpdate(batchVO));
	}


	/**
	 * 不分页获得资助批次
	 */
	@ApiLog("不分页获取资助批次")
	@GetMapping("/nonPage")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "不分页获取资助批次", notes = "传入socialBatch")
	public R<List<SupportBatchVO>> nonPage(SupportBatchVO supportBatch, Query query) {
		// The unpaged list needs both category and school year, one more requirement than the
		// paged version.
		Assert.notBlank(supportBatch.getBatchCategory(), "资助类别不能为空");
		Assert.notBlank(supportBatch.getSchoolYear(), "学年不能为空");
		// All matching batches are returned at once; no page settings are passed to the service.
		List<SupportBatchVO> list = supportBatchService.selectSocialBatchList(supportBatch);
		return R.data(list);
	}

}
