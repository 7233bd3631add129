/*
 * Manages hardship-allowance batches under /allowancebatch and keeps their batch items in step.
 * detail loads one batch, converts it to a view object and attaches every AllowanceBatchItem whose
 * batchId matches. remove refuses while any application detail points at one of the given batches;
 * otherwise it deletes their batch items first and then logically deletes the batches. list is
 * fixed to one batch category and unpaged, and getQuotaItemByBatchId asks the service for the
 * batch's items that need quota allocation.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceBatchItem;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchItemService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.wrapper.AllowanceBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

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
 * 困难补助批次 控制器
 *
 */
@RestController
@RequestMapping("/allowancebatch")
@Api(value = "困难补助批次", tags = "困难补助批次接口")
public class AllowanceBatchController extends BladeController {

	/**
	 * The three services are injected through the constructor and shared by all requests.
	 */
	private final IAllowanceBatchService allowanceBatchService;

	private final IAllowanceBatchItemService allowanceBatchItemService;

	private final IAllowanceApplyDetailService allowanceApplyDetailService;


	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助批次")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceBatch")
	public R<AllowanceBatchVO> detail(AllowanceBatch allowanceBatch) {
		// Filter fields come from the request parameters, and getOne fails if more than one batch
		// matches.
		AllowanceBatch detail = allowanceBatchService.getOne(Condition.getQueryWrapper(allowanceBatch));
		AllowanceBatchVO allowanceBatchVO = null;
		// When no batch matches, the response carries null data instead of an error.
		if (detail != null){
			allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(detail);
			if (allowanceBatchVO != null){
				// Items are fetched by the stored id, not by the request filter, so a lookup by
				// any unique field still returns that batch's items.
				List<AllowanceBatchItem>  allowanceBatchItemList =  allowanceBatchItemService.list(Wrappers.<AllowanceBatchItem>lambdaQuery().
						eq(AllowanceBatchItem::getBatchId,detail.getId()));
				allowanceBatchVO.setAllowanceBatchItemList(allowanceBatchItemList);
			}
		}
		return R.data(allowanceBatchVO);
	}

	/**
	 * 不分页
	 */
	@ApiLog("不分页 困难补助批次")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "不分页", notes = "传入allowanceBatch")
	public R<List<AllowanceBatch>> list(AllowanceBatch allowanceBatch) {
		// This overwrites any category the caller sent, so the endpoint only lists batches of the
		// allowance category, and it returns every match with no paging.
		allowanceBatch.setBatchCategory("support_category_allowance");
		return R.data(allowanceBatchService.list(Condition.getQueryWrapper(allowanceBatch)));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助批次")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceBatch")
	public R<IPage<AllowanceBatchVO>> page(AllowanceBatchVO allowanceBatch, Query query) {
		// The service's own query does the paging and filtering and returns view objects directly.
		IPage<AllowanceBatchVO> pages = allowanceBatchService.selectAllowanceBatchPage(Condition.getPage(query), allowanceBatch);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 困难补助批次")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceBatch")
	public R save(@Valid @RequestBody AllowanceBatch allowanceBatch) {
		return R.status(allowanceBatchService.save(allowanceBatch));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 困难补助批次")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceBatch")
	public R update(@Valid @RequestBody AllowanceBatch allowanceBatch) {
		return R.status(allowanceBatchService.updateById(allowanceBatch));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 困难补助批次")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceBatch")
	public R submit(@Valid @RequestBody AllowanceBatchVO allowanceBatch) {
		// The body is bound as AllowanceBatchVO; saveOrUpdate inserts when there is no id and
		// updates when there is one.
		return R.status(allowanceBatchService.saveOrUpdate(allowanceBatch));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// This starts as true so that a batch with no items goes straight to the logical delete.
		boolean remove = true;
		List<Long> idList = Func.toLongList(ids);
		// This check runs first so that nothing is deleted when any listed batch has applications;
		// for example, with ids "4,9" and one detail row on batch 9, the call fails and batch 4 is
		// kept too.
		int count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().
				in(AllowanceApplyDetail::getBatchId,idList));
		if (count > 0){
			return R.fail("该项目已被学生申请,暂不能删除");
		}
		// Items are removed only when some exist, because MyBatis-Plus remove reports false when
		// no rows are affected, which would otherwise block deleting a batch with no items.
		int count1 = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery().
				in(AllowanceBatchItem::getBatchId, idList));
		if (count1 > 0){
			 remove = allowanceBatchItemService.remove(Wrappers.<AllowanceBatchItem>lambdaQuery().
					in(AllowanceBatchItem::getBatchId, idList));
		}
		// If removing the items reports false, the batches are left as they were and the call
		// returns a failed status.
		if(remove){
			return R.status(allowanceBatchService.deleteLogic(Func.toLongList(ids)));
		}
		return R.status(false);
	}

	/**
	 * 获取该批次下需要进行名额分配的项目
	 */
	@ApiLog("获取该批次下需要进行名额分配的项目")
	@GetMapping("/getQuotaItemByBatchId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取该批次下需要进行名额分配的项目", notes = "传入batchId")
	public R<List<AllowanceItemVO>> getQuotaItemByBatchId(String batchId) {
		// batchId is passed through as a String, and the service decides which items need quota
		// allocation.
		return R.data(allowanceBatchService.getQuotaItemByBatchId(batchId));
	}

	/**
	 * Spring injects the three services through this constructor because it is the only one.
	 */
	public AllowanceBatchController(final IAllowanceBatchService allowanceBatchService,
			final IAllowanceBatchItemService allowanceBatchItemService,
			final IAllowanceApplyDetailService allowanceApplyDetailService) {
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceBatchItemService = allowanceBatchItemService;
		this.allowanceApplyDetailService = allowanceApplyDetailService;
	}

}
