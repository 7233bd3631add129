/*
 * Exposes three GET endpoints for the mobile side of the quantization-form application. Each one
 * hands its work straight to the economics quantization service and returns what it gives back,
 * with no checks or changes of its own. Only the batch lookup takes request input, a paging Query.
 * The other two take no parameters, so any narrowing to the current student must happen inside the
 * service.
 */
package com.drarara.stuwork.support.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.IEconomicsQuantizationService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 量化表申请 控制器
 *
 */
@RestController
@RequestMapping("/v1/api/stuwork/support/economicsquantization")
@PreAuth("permissionAll()")
@Api(value = "量化表申请移动端接口", tags = "量化表申请移动端接口Api")
@AllArgsConstructor
public class ApiEconomicsQuantizationController {

	private static final Logger log = LoggerFactory.getLogger(ApiEconomicsQuantizationController.class) ;
	/**
	 * Set once through the Lombok-generated constructor, which Spring uses for injection; the
	 * static logger above is not part of that constructor.
	 */
	private IEconomicsQuantizationService economicsQuantizationService;

	/**
	 * 获取量化表申请批次
	 */
	@ApiLog("获取量化表申请批次")
	@GetMapping("/getEconomicsquantizationBatch")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取量化表申请批次", notes = "")
	public R getEconomicsquantizationBatch(Query query) {
		// Paging arguments from the request reach the service unchanged.
		return R.data(economicsQuantizationService.getEconomicsquantizationBatch(query));
	}

	/**
	 * 获取学生量化表申请记录
	 */
	@ApiLog("获取学生量化表申请记录")
	@GetMapping("/getEconomicList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学生量化表申请记录", notes = "")
	public R getPovertyList() {

		// No request input is passed, so the service alone decides which records belong to the
		// caller.
		return R.data(economicsQuantizationService.getPovertyList());
	}

	/**
	 * 获取学生量化表结果
	 */
	@ApiLog("获取学生量化表结果")
	@GetMapping("/getEconomicsApproveList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取学生量化表结果", notes = "")
	public R getStuAllowanceList() {

		return R.data(economicsQuantizationService.getStuAllowanceList());
	}
}
