/*
 * Serves the subsidy-item REST endpoints under /subsidyitem and hands each request to the injected
 * services. The batch endpoints fetch subsidy batches and then enrich each batch's item list. The
 * paged query marks each item as allocated or not from its stored record. The two list queries
 * attach quota status, and one of them keeps only the items whose allocation is finished. Item and
 * level removal first ask the apply-detail service whether the id is in use. No request state is
 * shared between calls.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.SubsidyItemWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 助学金项目 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/subsidyitem")
@Api(value = "助学金项目", tags = "助学金项目接口")
public class SubsidyItemController extends BladeController {

	private ISubsidyItemService subsidyItemService;
	private ISubsidyApplyDetailService subsidyApplyDetailService;
	private ISupportLevelService supportLevelService;
	private ISupportBatchService supportBatchService;
	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;

	/**
	 * 自定义分页 助学金批次
	 */
	@ApiLog("自定义分页 助学金批次")
	@GetMapping("/getSubsidyBatch")
	@ApiOperationSupport(order = 3)
	@ApiOperation("分页")
	public R<IPage<SupportBatchVO>> page(SupportBatchVO supportBatch, Query query) {
		// Hutool's Assert throws IllegalArgumentException before any query runs if the category is
		// null, empty or whitespace.
		Assert.notBlank(supportBatch.getBatchCategory(), "资助类别不能为空");
		BladeUser user = AuthUtil.getUser();
		Assert.notNull(user, "未获取到用户");
		// The current user's role id is copied onto the filter object, so the batch query receives
		// it together with the caller's own criteria.
		supportBatch.setSubsidyUserRoleId(user.getRoleId());
		IPage<SupportBatchVO> pages = supportBatchService.selectSocialBatchPage(Condition.getPage(query), supportBatch);
		if (pages != null) {
			List<SupportBatchVO> records = pages.getRecords();
			for (SupportBatchVO batchVO : records) {
				// Only batches of category "support_category_subsidy" get the allocation flag;
				// item lists of other categories are returned as the service built them.
				if ("support_category_subsidy".equals(batchVO.getBatchCategory())) {
					List<SupportBatchItemVO> itemList = batchVO.getItemList();
					// 标记项目是否已进行名额分配
					for (SupportBatchItemVO item : itemList) {
						// This makes one lookup per item, so the number of queries grows with the
						// items on the page.
						SubsidyItem subsidyItem = subsidyItemService.getById(item.getItemId());
						// An item id with no stored record keeps whatever isAllocated value the
						// batch query produced.
						if (subsidyItem != null) {
							// Only the string "1" counts as allocated; any other value, including
							// null, sets false.
							item.setIsAllocated("1".equals(subsidyItem.getIsQuotaAllocation()));
						}
					}
					batchVO.setItemList(itemList);
				}
			}
		}
		return R.data(pages);
	}

	/**
	 * 详情
	 */
	@ApiLog("详情 助学金项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入subsidyItem")
	public R<SubsidyItemVO> detail(SubsidyItem subsidyItem) {
		// The service builds the VO, and the wrapper then converts it before it is returned.
		SubsidyItemVO detail = subsidyItemService.getItemDetail(subsidyItem);
		return R.data(SubsidyItemWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 助学金项目")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入subsidyItem")
	public R<IPage<SubsidyItemVO>> list(SubsidyItem subsidyItem, Query query) {
		// The query filter is built from whichever entity fields were bound from the request
		// parameters.
		IPage<SubsidyItem> pages = subsidyItemService.page(Condition.getPage(query), Condition.getQueryWrapper(subsidyItem));
		return R.data(SubsidyItemWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 助学金项目")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入subsidyItem")
	public R<IPage<SubsidyItemVO>> page(SubsidyItemVO subsidyItem, Query query) {
		IPage<SubsidyItemVO> pages = subsidyItemService.selectSubsidyItemPage(Condition.getPage(query), subsidyItem);
		return R.data(pages);
	}


	/**
	 * 新增
	 */
	@ApiLog("新增 助学金项目")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入subsidyItem")
	public R save(@Valid @RequestBody SubsidyItemVO subsidyItem) {
		// Save, update and submit all call saveOrUpdateItem, so the service alone decides between
		// insert and update, and its result is returned as is.
		return subsidyItemService.saveOrUpdateItem(subsidyItem);
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 助学金项目")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入subsidyItem")
	public R update(@Valid @RequestBody SubsidyItemVO subsidyItem) {
		return subsidyItemService.saveOrUpdateItem(subsidyItem);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 助学金项目")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入subsidyItem")
	public R submit(@Valid @RequestBody SubsidyItemVO subsidyItem) {
		return subsidyItemService.saveOrUpdateItem(subsidyItem);
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 助学金项目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// 删除助学金项目缓存
		CacheUtil.clear("stuwork:support:subsidy:item");
		int cntSuccess = 0;
		int cntFail = 0;
		// Splits the comma-separated ids. For example, with "1,2,3", if item 2 is in use and
		// removing 3 returns false, the message reports 1 success and 2 failures.
		List<Long> idList = Func.toLongList(ids);
		for(Long id: idList){
			// An in-use item is counted as failed and skipped, and the loop goes on to the
			// remaining ids instead of stopping.
			boolean isUsed = subsidyApplyDetailService.checkUsed(id,null);
			if (isUsed) {
				cntFail++;
				continue;
			}
			boolean res = subsidyItemService.removeItem(id);
			if(res){
				cntSuccess++;
			}else {
				cntFail++;
			}
		}
		// The response is a success even when every id failed; the counts in the message are the
		// only sign of failures.
		return R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条！", cntSuccess, cntFail));
	}

	/**
	 * 获取所有资助项目列表
	 */
	@ApiLog("获取所有资助项目列表")
	@GetMapping("/getAllItems")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取所有资助项目列表", notes = "")
	public R<List<SubsidyItem>> getAllItems(){
		// Returns the whole list with no paging.
		List<SubsidyItem> lstItem = subsidyItemService.getAllItems();
		return R.data(lstItem);
	}

	/**
	 * 获取指定项目等级列表
	 */
	@ApiLog("获取指定项目等级列表")
	@GetMapping("/getLevelByItemId")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取指定项目等级列表", notes = "")
	public R<List> getLevelByItemId(Long itemId){
		// A missing itemId parameter is rejected here with IllegalArgumentException.
		Assert.notNull(itemId, "项目id不能为空！");
		return R.data(subsidyItemService.getLevelByItemId(itemId));
	}

	/**
	 * 删除助学金等级
	 */
	@ApiLog("删除助学金等级")
	@PostMapping("/removeLevel")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "删除助学金等级", notes = "传入等级id")
	public R removeLevel(@ApiParam(value = "主键", required = true) @RequestParam Long levelId) {
		// The same usage check as item removal, keyed by level id this time; a used level is
		// rejected without touching storage.
		boolean isUsed = subsidyApplyDetailService.checkUsed(null,levelId);
		if (isUsed) {
			return R.fail("指定等级已使用，不可删除");
		}
		// R.status turns the boolean removal result into a success or fail response.
		return R.status(supportLevelService.removeLevelByLevelId(levelId));
	}

	/**
	 * 获取已完成分配批次项目及附属等级列表
	 */
	@ApiLog("获取已完成分配批次项目及附属等级列表")
	@GetMapping("/getFinishedQuotaList")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取指定批次项目列表名额分配详情", notes = "")
	public R<List<SupportBatchVO>> getFinishedQuotaList(SupportBatchVO supportBatch) {
		// Any category the caller sends is overwritten, so only subsidy batches are listed.
		supportBatch.setBatchCategory("support_category_subsidy");
		List<SupportBatchVO> records = supportBatchService.selectSocialBatchList(supportBatch);
		if (records != null && !records.isEmpty()) {
			for (SupportBatchVO batchVO : records) {
				List<SupportBatchItemVO> itemList = batchVO.getItemList();
				// The quota service returns the items with their allocation status, and that list
				// replaces the batch's original one.
				List<SupportBatchItemVO> itemList1 = subsidyQuotaSchemeService.getItemQuotaStatus(itemList);
				// 过滤掉未完成分配的项目
				itemList1 = Optional.ofNullable(itemList1).orElse(new ArrayList<>())
					.stream().filter(SupportBatchItemVO::getIsFinishAllocation)
					.collect(Collectors.toList());
				batchVO.setItemList(itemList1);
			}

		}
		// If the service returned null, null is passed through as the response data.
		return R.data(records);
	}

	/**
	 * 获取所有批次项目及附属等级列表,不分页
	 */
	@ApiLog("获取所有批次项目及附属等级列表,不分页")
	@GetMapping("/getAllItemList")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取所有批次项目及附属等级列表,不分页", notes = "")
	public R<List<SupportBatchVO>> getAllItemList(SupportBatchVO supportBatch) {
		// The category is forced to subsidy, as in getFinishedQuotaList.
		supportBatch.setBatchCategory("support_category_subsidy");
		List<SupportBatchVO> records = supportBatchService.selectSocialBatchList(supportBatch);
		if (records != null && !records.isEmpty()) {
			for (SupportBatchVO batchVO : records) {
				List<SupportBatchItemVO> itemList = batchVO.getItemList();
				// Unlike getFinishedQuotaList, nothing is filtered and no null check is made, so
				// every item comes back with its quota status, or null if the service returns
				// null.
				itemList = subsidyQuotaSchemeService.getItemQuotaStatus(itemList);
				batchVO.setItemList(itemList);
			}

		}
		return R.data(records);
	}

}
