/*
 * Exposes grant batches over REST under /grantbatch. Each handler binds query parameters or a JSON
 * body and hands it to IGrantBatchService, then wraps the outcome in R. Generic reads let Blade's
 * Condition turn the bound entity into a query wrapper and the Query into a page. Custom reads and
 * the batch save, check and confirm actions pass VOs straight to service methods. The controller
 * keeps no state beyond the injected service.
 */
package com.drarara.stuwork.grant.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.grant.entity.GrantBatch;
import com.drarara.stuwork.grant.service.IGrantBatchService;
import com.drarara.stuwork.grant.vo.GrantBatchSaveParamVO;
import com.drarara.stuwork.grant.vo.GrantBatchVO;
import com.drarara.stuwork.grant.vo.GrantCheckVO;
import com.drarara.stuwork.grant.vo.GrantItemTreeVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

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
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 发放批次 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/grantbatch")
@Api(value = "发放批次", tags = "发放批次接口")
public class GrantBatchController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; every endpoint in this controller
	 * delegates to it.
	 */
	private IGrantBatchService grantBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 发放批次")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入grantBatch")
	public R<GrantBatch> detail(GrantBatch grantBatch) {
		// Non-null fields of the bound entity become equality conditions, and MyBatis-Plus getOne
		// throws when more than one row matches, so the parameters should single out one batch.
		GrantBatch detail = grantBatchService.getOne(Condition.getQueryWrapper(grantBatch));
		return R.data(detail);
	}

	/**
	 * 分页 发放批次
	 */
	@ApiLog("分页 发放批次")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入grantBatch")
	public R<IPage<GrantBatch>> list(GrantBatch grantBatch, Query query) {
		// Fields left out of the request add no condition, so an empty request pages through every
		// batch, sized by the Query's current and size values.
		IPage<GrantBatch> pages = grantBatchService.page(Condition.getPage(query), Condition.getQueryWrapper(grantBatch));
		return R.data(pages);
	}

	/**
	 * 自定义分页 发放批次
	 */
	@ApiLog("自定义分页 发放批次")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入grantBatch")
	public R<IPage<GrantBatchVO>> page(GrantBatchVO grantBatch, Query query) {
		// Unlike list, filtering is done by the service's own query on the VO rather than by an
		// entity wrapper.
		IPage<GrantBatchVO> pages = grantBatchService.selectGrantBatchPage(Condition.getPage(query), grantBatch);
		return R.data(pages);
	}

	/**
	 * 新增 发放批次
	 */
	@ApiLog("新增 发放批次")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入grantBatch")
	public R save(@Valid @RequestBody GrantBatch grantBatch) {
		return R.status(grantBatchService.save(grantBatch));
	}

	/**
	 * 修改 发放批次
	 */
	@ApiLog("修改 发放批次")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入grantBatch")
	public R update(@Valid @RequestBody GrantBatch grantBatch) {
		// Matches the row by the entity's primary key; R.status reports false when the service
		// returns false.
		return R.status(grantBatchService.updateById(grantBatch));
	}

	/**
	 * 新增或修改 发放批次
	 */
	@ApiLog("新增或修改 发放批次")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入grantBatch")
	public R submit(@Valid @RequestBody GrantBatch grantBatch) {
		// MyBatis-Plus inserts when the id is null or no row has it, and updates otherwise.
		return R.status(grantBatchService.saveOrUpdate(grantBatch));
	}


	/**
	 * 删除 发放批次
	 */
	@ApiLog("删除 发放批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service's R is returned as-is rather than built from a boolean, so the service sets
		// the deletion result; ids goes through as the raw request string.
		return grantBatchService.removeGrantBatch(ids);
	}

	/**
	 * 根据学年和项目名称获取项目列表
	 */
	@ApiLog("根据学年和项目名称获取项目列表")
	@GetMapping("/getItemList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据学年和项目名称获取项目列表", notes = "传入grantBatch")
	public R<List<GrantItemVO>> getItemList(GrantBatchVO grantBatch) {

		return R.data(grantBatchService.selectGrantItemList(grantBatch));
	}

	/**
	 * 根据学年和项目名称获取批次项目树
	 */
	@ApiLog("根据学年和项目名称获取批次项目树")
	@GetMapping("/getItemTree")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "根据学年和项目名称获取批次项目树", notes = "传入grantBatch")
	public R<List<GrantItemTreeVO>> getItemTree(GrantBatchVO grantBatch) {

		// Takes the same VO filter as getItemList but returns GrantItemTreeVO nodes instead of a
		// flat GrantItemVO list.
		return R.data(grantBatchService.selectGrantItemTree(grantBatch));
	}

	/**
	 * 批量保存 发放批次
	 */
	@ApiLog("批量保存 发放批次")
	@PostMapping("/saveBatch")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "批量保存 发放批次", notes = "传入GrantBatchSaveParamVO")
	public R saveBatch(@Valid @RequestBody GrantBatchSaveParamVO param) {
		// A single request carries the GrantBatchSaveParamVO for both batches and details, and
		// @Valid rejects an invalid body before the service runs.
		return R.status(grantBatchService.saveBatchGrantBatchAndDetail(param));
	}

	/**
	 * 核算
	 */
	@ApiLog("核算")
	@PostMapping("/check")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "核算", notes = "传入vo")
	public R check(@Valid @RequestBody GrantCheckVO vo) {

		// The check endpoint calls checkV2, and the response only says whether that call returned
		// true.
		return R.status(grantBatchService.checkV2(vo));
	}

	/**
	 * 确认
	 */
	@ApiLog("确认批次")
	@PostMapping("/confirm")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "确认批次", notes = "传入grantBatch")
	public R confirm(@Valid @RequestBody GrantBatch grantBatch){
		// The body is validated and passed whole to confirm; only its boolean result reaches the
		// client.
		return R.status(grantBatchService.confirm(grantBatch));
	}
}
