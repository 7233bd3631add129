/*
 * Serves the subsidy batch endpoints: a paged batch listing, a bulk delete, and two lookups that
 * delegate to the batch and item services. For subsidy-category batches, the listing flags each
 * item as allocated or not by loading its subsidy item record. The delete refuses any batch that a
 * quota scheme points at or whose items have apply details. The five services are injected once
 * through the Lombok-generated constructor, and the controller keeps no per-request state in its
 * fields, so the handlers need no call order.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.stream.Collectors;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 助学金批次管理表 控制器
 */
@RestController
@RequestMapping("/subsidy/batch")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "助学金批次", tags = "助学金批次接口")
public class SubsidyBatchController extends BladeController {

	/**
	 * Set through the all-args constructor Lombok generates, whose parameters follow the order of
	 * these fields.
	 */
	private ISupportBatchService supportBatchService;
	private ISubsidyItemService subsidyItemService;
	private ISupportBatchItemService supportBatchItemService;
	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;
	private ISubsidyApplyDetailService subsidyApplyDetailService;

	/**
	 * 自定义分页 助学金批次管理表
	 */
	@ApiLog("自定义分页 助学金批次")
	@GetMapping("/getSubsidyBatch")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页")
	public R<IPage<SupportBatchVO>> page(SupportBatchVO supportBatch, Query query) {
		// A null or blank category makes Hutool's Assert throw IllegalArgumentException before any
		// query runs, so the service always receives a category in the filter.
		Assert.notBlank(supportBatch.getBatchCategory(),"资助类别不能为空");
		// Condition.getPage turns the paging parameters into a MyBatis-Plus page, and the service
		// fills it with batches matching the bound filter.
		IPage<SupportBatchVO> pages = supportBatchService.selectSocialBatchPage(Condition.getPage(query), supportBatch);
		if (pages != null) {
			List<SupportBatchVO> records = pages.getRecords();
			for (SupportBatchVO batchVO : records) {
				// Only subsidy-category batches get the allocation flag, and other categories pass
				// through untouched; with the constant on the left, a null category is simply
				// skipped.
				if ("support_category_subsidy".equals(batchVO.getBatchCategory())) {
					List<SupportBatchItemVO> itemList = batchVO.getItemList();
					// Each item costs one lookup by id, so a page whose subsidy batches hold N
					// items issues N extra queries.
					for (SupportBatchItemVO item : itemList) {
						SubsidyItem item1 = subsidyItemService.getById(item.getItemId());
						if(item1 != null){
							// The flag is true only when the quota-allocation field is exactly
							// "1"; "0" or null give false, and an item whose subsidy item is not
							// found keeps whatever flag it already had.
							item.setIsAllocated("1".equals(item1.getIsQuotaAllocation()));
						}
					}
					batchVO.setItemList(itemList);
				}
			}
		}
		return R.data(pages);
	}

	/**
	 * Handles each id on its own and reports counts instead of failing the whole call. A batch
	 * fails when a quota scheme references it, when any of its items has apply details, or when
	 * the final removal returns false. For example, with ids "1,2,3" where only batch 2 has a
	 * quota scheme, the result is two successes and one failure.
	 */
	@ApiLog("删除 资助批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Func.toLongList splits the comma-separated ids into Longs.
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			// 判断该批次是否有下发指标配置
			int count = subsidyQuotaSchemeService.count(Wrappers.<SubsidyQuotaScheme>lambdaQuery().eq(SubsidyQuotaScheme::getBatchId,id));
			// Any quota scheme for the batch blocks deletion, and nothing is removed for that id.
			if(count > 0){
				cntFail ++;
				continue;
			}

			// 判断是否有下发学生
			List<SupportBatchItem> list = supportBatchItemService.list(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId,id));
			// A batch with no items goes straight to removing the batch row.
			if(list != null && !list.isEmpty()){
				List<Long> list1 = list.stream().map(SupportBatchItem::getId).collect(Collectors.toList());
				// Checked before anything is deleted, so a batch with applications keeps both its
				// items and itself.
				int count1 = subsidyApplyDetailService.count(Wrappers.<SubsidyApplyDetail>lambdaQuery().in(SubsidyApplyDetail::getBatchItemId,list1));
				if(count1 > 0){
					cntFail ++;
					continue;
				}
				// 删除批次下面的项目
				supportBatchItemService.removeByIds(list1);
			}

			// 删除批次
			boolean res = supportBatchService.removeById(id);
			// A false result from removeById counts as a failure, although the batch's items were
			// already removed in the step above.
			if(res){
				cntSuccess ++;
			} else {
				cntFail ++;
			}
		}
		// The response is a success result even when every id failed; only the two counts in the
		// message tell the outcomes apart.
		return R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条！", cntSuccess,cntFail));
	}

	@ApiLog("获取助学金批次")
	@GetMapping("/batchListByItemId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取助学金批次", notes = "获取助学金批次")
	public R<List<SupportBatchVO>> batchListByItemId(@RequestParam("itemId") Long itemId,
												   @RequestParam("schoolYear") String schoolYear){
		// Fixes the category to subsidy; the item id and school year come from required query
		// parameters, so a missing one is rejected by Spring before this runs.
		return R.data(supportBatchService.batchListByItemId(itemId, "support_category_subsidy", schoolYear));
	}

	@ApiLog("获取助学金的审核节点")
	@GetMapping("/getNodeListByTypeId")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "", notes = "项目ID")
	public R getNodeListByTypeId(String itemIds) {
		// A missing or blank itemIds gets a failure result without touching the service; otherwise
		// the service's own result is returned unchanged.
		if (StrUtil.isBlank(itemIds)){
			return R.fail("项目ID不可为空!");
		}
		return subsidyItemService.getNodeListByTypeId(itemIds);
	}

}
