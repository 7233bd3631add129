/*
 * Serves HTTP endpoints that read and save a tuition-reduction quota allocation scheme for one
 * batch. Both endpoints reject a missing batch id, then hand the request object to the injected
 * service and wrap its result in R. Reads bind query parameters, while saves bind a validated JSON
 * body.
 */
package com.drarara.stuwork.support.tuition.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaSchemeService;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaSchemeVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tuitionquotascheme")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "学费减免名额分配方案", tags = "学费减免名额分配方案接口")
public class TuitionQuotaSchemeController extends BladeController {

	private ITuitionQuotaSchemeService tuitionQuotaSchemeService;


	/**
	 * 	获取指定批次学费减免名额分配方案
	 */
	@ApiLog("获取指定批次学费减免名额分配方案")
	@GetMapping("/getSchemeDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取指定批次学费减免名额分配方案", notes = "")
	public R<TuitionQuotaSchemeVO> getSchemeDetail(TuitionQuotaSchemeVO tuitionQuotaSchemeVO) {
		// Hutool's Assert throws IllegalArgumentException with this message when batchId is null,
		// so the service is never reached without a batch.
		Assert.notNull(tuitionQuotaSchemeVO.getBatchId(), "批次id不能为空");
		TuitionQuotaSchemeVO vo = tuitionQuotaSchemeService.getSchemeDetail(tuitionQuotaSchemeVO);
		return R.data(vo);
	}


	@ApiLog("新增或修改 学费减免名额分配方案")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增或修改 学费减免名额分配方案", notes = "传入tuitionQuotaSchemeVO")
	public R submit(@Valid @RequestBody TuitionQuotaSchemeVO tuitionQuotaSchemeVO) {
		Assert.notNull(tuitionQuotaSchemeVO.getBatchId(), "批次id不能为空");
		// R.status turns the service's boolean into a success or failure response, with no scheme
		// data in the body.
		return R.status(tuitionQuotaSchemeService.saveOrUpdateScheme(tuitionQuotaSchemeVO));
	}


}
