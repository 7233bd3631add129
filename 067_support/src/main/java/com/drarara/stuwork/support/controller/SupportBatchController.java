/*
 * Exposes create, read, update and delete endpoints for support batches, and each endpoint
 * delegates to one injected batch service. Reads return R.data holding either a single VO or a
 * page of VOs. Writes return R.status built from the service's boolean result, while remove passes
 * the service's own R through unchanged. There are three save paths: a general one shared by save,
 * update and submit, plus separate poverty and quantization paths, each backed by its own service
 * method.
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
 * 批次表 控制器
 */
@AllArgsConstructor
@RestController
@RequestMapping("/support/batch")
@Api(value = "资助批次", tags = "资助批次接口")
public class SupportBatchController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor and used by every endpoint.
	 */
	private ISupportBatchService supportBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 资助批次")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入socialBatch")
	public R<SupportBatchVO> detail(SupportBatch supportBatch) {
		return R.data(supportBatchService.getDetail(supportBatch));
	}

	/**
	 * 分页 批次表
	 */
	@ApiLog("分页 资助批次")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入socialBatch")
	public R<IPage<SupportBatchVO>> list(SupportBatch supportBatch, Query query) {
		// Condition.getQueryWrapper builds the filter from the bound entity's fields, and the
		// service's generic page method runs it; SupportBatchWrapper then turns the entity page
		// into a VO page.
		IPage<SupportBatch> pages = supportBatchService.page(Condition.getPage(query), Condition.getQueryWrapper(supportBatch));
		return R.data(SupportBatchWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 批次表
	 */
	@ApiLog("自定义分页 资助批次")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入socialBatch")
	public R<IPage<SupportBatchVO>> page(SupportBatchVO supportBatch, Query query) {
		// hutool notBlank rejects a null, empty or whitespace-only batchCategory with
		// IllegalArgumentException, so the custom page query only runs when a category is given.
		Assert.notBlank(supportBatch.getBatchCategory(),"资助类别不能为空");
		IPage<SupportBatchVO> pages = supportBatchService.selectSocialBatchPage(Condition.getPage(query), supportBatch);
		return R.data(pages);
	}

	/**
	 * 新增 批次表
	 */
	@ApiLog("新增 资助批次")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入socialBatch")
	public R save(@Valid @RequestBody SupportBatchVO socialBatch) {
		// save, update and submit all call batchSaveOrUpdate with the same VO, so the three URLs
		// behave the same; R.status turns the boolean result into a success or failure response.
		return R.status(supportBatchService.batchSaveOrUpdate(socialBatch));
	}

	/**
	 * 修改 批次表
	 */
	@ApiLog("修改 资助批次")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入socialBatch")
	public R update(@Valid @RequestBody SupportBatchVO socialBatch) {
		return R.status(supportBatchService.batchSaveOrUpdate(socialBatch));
	}

	/**
	 * 新增或修改 批次表
	 */
	@ApiLog("新增或修改 资助批次")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入socialBatch")
	public R submit(@Valid @RequestBody SupportBatchVO socialBatch) {
		return R.status(supportBatchService.batchSaveOrUpdate(socialBatch));
	}


	/**
	 * 删除 批次表
	 */
	@ApiLog("删除 资助批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList parses the comma-separated ids string into a list of Long ids, and the R
		// returned by removeBatch is passed on without further wrapping.
		return supportBatchService.removeBatch(Func.toLongList(ids));
	}

	@ApiLog("重复校验")
	@GetMapping("/repeatCheck")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "重复校验", notes = "")
	public R repeatCheck(String schoolYear,Long itemId,Long batchId){
		// schoolYear and itemId are mandatory, but batchId is not checked, so it may reach
		// repeatCheck as null.
		Assert.notBlank(schoolYear,"学年不能为空");
		Assert.notNull(itemId,"项目id不能为空");
		return R.status(supportBatchService.repeatCheck(schoolYear,itemId,batchId));
	}

	@ApiLog("新增或修改 贫困生批次")
	@PostMapping("/povertySubmit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入socialBatch")
    public R povertySubmit(@Valid @RequestBody SupportBatchVO socialBatch) {
	    // Shares the VO type and @Valid checks with submit but saves through
	    // povertyBatchSaveOrUpdate instead of batchSaveOrUpdate.
	    return R.status(supportBatchService.povertyBatchSaveOrUpdate(socialBatch));
    }
	@ApiLog("新增或修改 家庭经济量化批次")
	@PostMapping("/quantizationSubmit")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "新增或修改", notes = "batchVO")
    public R quantizationSubmit(@Valid @RequestBody SupportBatchVO batchVO) {
        // Has the same shape as povertySubmit but is routed to quantizationBatchSaveOrUpdate.
        return R.status(supportBatchService.quantizationBatchSaveOrUpdate(batchVO));
    }

}
