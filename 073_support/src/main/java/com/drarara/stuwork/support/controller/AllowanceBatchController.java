/*
 * Exposes REST endpoints for allowance batches and delegates storage to the batch, batch item and
 * apply detail services. The detail endpoint loads one batch and attaches its items by batch id.
 * The list endpoint limits results to the allowance category. Removal handles each id on its own:
 * a batch that any apply detail references is kept, and otherwise its items are deleted before the
 * batch. The response reports how many ids succeeded and how many failed.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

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
import org.springframework.transaction.annotation.Transactional;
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
	 * Set once through the constructor and shared by every endpoint.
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
		// The non-null fields of the request object become the filter, so the request is expected
		// to identify at most one batch.
		AllowanceBatch detail = allowanceBatchService.getOne(Condition.getQueryWrapper(allowanceBatch));
		AllowanceBatchVO allowanceBatchVO = null;
		// When no batch matches, the response carries null data and the item lookup is skipped.
		if (null != detail) {
			allowanceBatchVO = AllowanceBatchWrapper.build().entityVO(detail);
			if (null != allowanceBatchVO) {
				// Loads items by the stored batch id instead of the request fields, so every item
				// of the found batch is returned.
				List<AllowanceBatchItem> allowanceBatchItemList = allowanceBatchItemService.list(Wrappers.<AllowanceBatchItem>lambdaQuery()
						.eq(AllowanceBatchItem::getBatchId, detail.getId()));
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
		// Overwrites any category the caller sent, so this endpoint lists only allowance batches.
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
		// Paging and filtering are done entirely by the service query.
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
		// The service decides whether to insert or update from the VO it is given.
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
		// Parses the comma-separated ids into Long values.
		List<Long> idList = Func.toLongList(ids);
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is handled separately, so one refused id does not stop the others. For example,
		// with ids "1,2,3" where batch 2 has apply records, the reply reads 删除2条，失败1条.
		for (Long id : idList) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess ++;
			} else {
				// Also counts a batch whose final removeById returns false.
				cntFail ++;
			}
		}
		// The reason text is appended even when nothing failed, and the reply is a success
		// response whatever the counts are.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "困难补助批次已被使用，不可删除"));
	}

	/**
	 * Deletes one batch together with its items. It returns false without changing anything when
	 * apply details reference the batch.
	 */
	@Transactional
	boolean deleteById(Long id) {
		// 有申请记录，不可删除
		long count = allowanceApplyDetailService.count(Wrappers.<AllowanceApplyDetail>lambdaQuery()
				.eq(AllowanceApplyDetail::getBatchId, id));

		// Any apply detail that references the batch blocks deletion, so a batch that is in use
		// keeps both its items and itself.
		if (count > 0) {
			return false;
		}
		// 检查是否有批次项，如果有批次项将批次项删除
		long count1 = allowanceBatchItemService.count(Wrappers.<AllowanceBatchItem>lambdaQuery()
				.eq(AllowanceBatchItem::getBatchId, id));

		// Counting first skips the delete statement when the batch has no items.
		if (count1 > 0) {
			// Items go before the batch so that none are left pointing at a removed batch id.
			allowanceBatchItemService.remove(Wrappers.<AllowanceBatchItem>lambdaQuery()
					.eq(AllowanceBatchItem::getBatchId, id));
		}

		// 批次删除
		return allowanceBatchService.removeById(id);
	}

	/**
	 * 获取该批次下需要进行名额分配的项目
	 */
	@ApiLog("获取该批次下需要进行名额分配的项目")
	@GetMapping("/getQuotaItemByBatchId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取该批次下需要进行名额分配的项目", notes = "传入batchId")
	public R<List<AllowanceItemVO>> getQuotaItemByBatchId(String batchId) {
		// Passes batchId through unchanged; the service selects which items need quota allocation.
		return R.data(allowanceBatchService.getQuotaItemByBatchId(batchId));
	}

	/**
	 * Constructor injection supplies the three final services.
	 */
	public AllowanceBatchController(IAllowanceBatchService allowanceBatchService,
									IAllowanceBatchItemService allowanceBatchItemService,
									IAllowanceApplyDetailService allowanceApplyDetailService) {
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceBatchItemService = allowanceBatchItemService;
		this.allowanceApplyDetailService = allowanceApplyDetailService;
	}
}
