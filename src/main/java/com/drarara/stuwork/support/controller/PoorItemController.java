/*
 * Serves HTTP endpoints under /pooritem to manage hardship subsidy items and their support levels.
 * Reads go through IPoorItemService: detail by id, generic and custom paging, the full and enabled
 * lists, the levels of an item, and the items usable in a school year and batch. Writes offer
 * separate save, update and combined submit endpoints. Deletions first ask IPoorApplyDetailService
 * whether an item or level is in use. A used level is rejected, and bulk item removal reports
 * success and failure counts instead of failing.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.PoorItem;
import com.drarara.stuwork.support.service.IPoorApplyDetailService;
import com.drarara.stuwork.support.service.IPoorItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.PoorItemVO;
import com.drarara.stuwork.support.wrapper.PoorItemWrapper;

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
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助项目 控制器
 *
 */
@RestController
@RequestMapping("/pooritem")
@Api(value = "困难补助项目", tags = "困难补助项目接口")
@AllArgsConstructor
public class PoorItemController extends BladeController {

	private IPoorItemService poorItemService;

	private ISupportLevelService supportLevelService;

	/**
	 * This service is consulted before every deletion and by checkItemUsed to tell whether an item
	 * or level is already referenced.
	 */
	private IPoorApplyDetailService poorApplyDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入poorItem")
	public R<PoorItemVO> detail(PoorItemVO poorItem) {
		// Only the id of the bound VO is read, and every other field sent is ignored.
		PoorItemVO detail = poorItemService.getOnePoorItem(poorItem.getId());
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 困难补助项目")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入poorItem")
	public R<IPage<PoorItemVO>> list(PoorItem poorItem, Query query) {
		// The generic page filters by equality on the entity's non-null fields, and
		// PoorItemWrapper converts each row into a VO. The page endpoint instead uses the
		// service's custom query.
		IPage<PoorItem> pages = poorItemService.page(Condition.getPage(query), Condition.getQueryWrapper(poorItem));
		return R.data(PoorItemWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助项目")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入poorItem")
	public R<IPage<PoorItemVO>> page(PoorItemVO poorItem, Query query) {
		IPage<PoorItemVO> pages = poorItemService.selectPoorItemPage(Condition.getPage(query),poorItem);
		return R.data(pages);
	}




	/**
	 * 新增
	 */
	@ApiLog("新增 困难补助项目")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入poorItem")
	public R save(@Valid @RequestBody PoorItem poorItem) {
		// The entity is inserted as sent, whereas submit below takes a VO and goes through the
		// service's own saveOrUpdatePoorItem.
		return R.status(poorItemService.save(poorItem));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 困难补助项目")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入poorItem")
	public R update(@Valid @RequestBody PoorItem poorItem) {
		// updateById locates the row by the id in the body, so the body must carry the id of an
		// existing item.
		return R.status(poorItemService.updateById(poorItem));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 困难补助项目")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入poorItem")
	public R submit(@Valid @RequestBody PoorItemVO poorItem) {
		return R.status(poorItemService.saveOrUpdatePoorItem(poorItem));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助项目")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The two counters together cover every id. For ids "3,5,8" where item 5 is used and
		// removing 8 returns false, the reply is 1 succeeded and 2 failed.
		int cntSuccess =0;
		int cntFail =0;
		List<Long> idList = Func.toLongList(ids);
		// Each id is handled on its own, and items removed earlier in the loop stay removed even
		// if later ids fail.
		for (Long id:idList) {
			boolean isUsed = poorApplyDetailService.checkItemUsed(id);
			// An item that is referenced is counted as failed and never passed to removeOneItem.
			if (isUsed){
				cntFail++;
				continue;
			}
			boolean res = poorItemService.removeOneItem(id);
			if (res){
				cntSuccess++;
			}else {
				cntFail++;
			}
		}
		// The reply is always R.success, even when every id failed, so callers must read the
		// counts in the message.
		return R.success(StrUtil.format("操作成功，删除成功{}条，失败{}条！",cntSuccess,cntFail));
	}

	/**
	 * 根据项目id获取该项目下的等级集合
	 */
	@ApiLog("根据项目id获取该项目下的等级集合")
	@GetMapping("/getSupportLevelsByItemId")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "根据项目id获取该项目下的等级集合", notes = "传入id")
	public R getSupportLevelsByItemId(Long id) {
		// Hutool Assert.notNull throws IllegalArgumentException with this message when id is
		// missing.
		Assert.notNull(id,"项目id不允许为空");
		return R.data(poorItemService.getSupportLevelsByItemId(id));
	}

	/**
	 * 获取全部列表
	 */
	@ApiLog("获取全部列表")
	@GetMapping("/getAllItems")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取可用可申请项目列表", notes = "")
	public R<List<PoorItem>> getAllItems() {
		List<PoorItem> allItems = poorItemService.getAllItems();
		return R.data(allItems);
	}

	/**
	 * 获取启用项目列表
	 */
	@ApiLog("获取启用项目列表")
	@GetMapping("/getEnableItems")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取启用项目列表", notes = "")
	public R<List<PoorItem>> getEnableItems() {
		List<PoorItem> enableItems = poorItemService.getEnableItems();
		return R.data(enableItems);
	}

	/**
	 * 删除困难补助等级
	 */
	@ApiLog("删除困难补助等级")
	@PostMapping("/removeLevel")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "删除困难补助等级", notes = "传入等级id")
	public R removeLevel(@ApiParam(value = "主键", required = true) @RequestParam Long levelId) {
		boolean isUsed = poorApplyDetailService.checkLevelUsed(levelId);
		if (isUsed){
			// A used level is rejected with R.fail before removeLevelByLevelId is ever called.
			return R.fail("指定等级已使用，不可删除");
		}
		return R.status(supportLevelService.removeLevelByLevelId(levelId));
	}

	/**
	 * 校验困难补助项目是否被批次引用
	 */
	@ApiLog("校验困难补助项目是否被批次引用")
	@GetMapping("/checkItemUsed")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "校验困难补助项目是否被批次引用", notes = "传入等级id")
	public R checkItemUsed(Long itemId) {
		// R.status(true) here means the item is in use, so a success status signals a referenced
		// item and a failure status a free one.
		return R.status(poorApplyDetailService.checkItemUsed(itemId));
	}

	/**
	 * Returns the items the service deems usable for the given school year and batch. batchId is
	 * not a required parameter, so it may arrive as null and is passed on unchanged.
	 */
	@ApiLog("获取指定学年可用社会资助项目列表")
	@GetMapping("getUsableItemsBySchoolYear")
	@ApiOperation("获取指定学年可用社会资助项目列表")
	public R<List<PoorItem>> getUsableItemsBySchoolYear(String schoolYear, Long batchId){
		Assert.notBlank("学年不允许为空", schoolYear);
		List<PoorItem> poorItems = poorItemService.selectItemsBySchollYearAndBatch(schoolYear, batchId);
		return R.data(poorItems);
	}

}
