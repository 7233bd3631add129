/*
 * Exposes HTTP endpoints under /bonushistory for reading and changing BonusHistory records, and
 * every handler requires the class-level permissionAll() check. Each handler hands the work to
 * IBonusHistoryService and wraps the outcome in an R response. The detail and list reads convert
 * entities to BonusHistoryVO through BonusHistoryWrapper. The /page read gets view objects
 * straight from a custom service query. Write endpoints take a validated JSON body or an id list.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusHistory;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.vo.BonusHistoryVO;
import com.drarara.stuwork.bonus.wrapper.BonusHistoryWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 *  控制器
 *
 */
@RestController
@RequestMapping("/bonushistory")
@PreAuth("permissionAll()")
@Api(value = "奖学金历史表", tags = "奖学金历史表接口")
@AllArgsConstructor
public class BonusHistoryController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor and shared by all handlers; the controller
	 * keeps no other state.
	 */
	private IBonusHistoryService bonusHistoryService;


	/**
	 * 详情
	 */
	@ApiLog(value = "详情 奖学金历史表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusHistory")
	public R<BonusHistoryVO> detail(BonusHistory bonusHistory) {
		  // The query is built from the fields bound from the request parameters; with
		  // MyBatis-Plus's default getOne, more than one matching row raises an error rather than
		  // picking one.
		  BonusHistory detail = bonusHistoryService.getOne(Condition.getQueryWrapper(bonusHistory));
		return R.data(BonusHistoryWrapper.build().entityVO(detail));
	}

	/**
	* 分页 奖学金历史表
	*/
	@ApiLog(value = "分页 奖学金历史表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入bonusHistory")
	public R<IPage<BonusHistoryVO>> list(BonusHistory bonusHistory, Query query) {
		// Condition.getPage turns the paging parameters in Query into a page request, which is
		// combined with the same field-based filter as detail.
		IPage<BonusHistory> pages = bonusHistoryService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusHistory));
		// pageVO converts each record to a view object while keeping the page's totals.
		return R.data(BonusHistoryWrapper.build().pageVO(pages));
	}

	
	/**
	 * 自定义分页 奖学金历史表
	 */
	@ApiLog(value = "自定义分页 奖学金历史表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusHistory")
	public R<IPage<BonusHistoryVO>> page(BonusHistoryVO bonusHistory, Query query) {
		// The custom service query filters by the view object's fields and already returns view
		// objects, so no wrapper conversion is applied.
		IPage<BonusHistoryVO> pages = bonusHistoryService.selectBonusHistoryPage(Condition.getPage(query), bonusHistory);
		return R.data(pages);
	}
	
	/**
	 * 新增 奖学金历史表
	 */
	@ApiLog(value = "新增 奖学金历史表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusHistory")
	public R save(@Valid @RequestBody BonusHistory bonusHistory) {
		// R.status turns the boolean result into a success or failure response.
		return R.status(bonusHistoryService.save(bonusHistory));
	}

	
	/**
	 * 修改 奖学金历史表
	 */
	@ApiLog(value = "修改 奖学金历史表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusHistory")
	public R update(@Valid @RequestBody BonusHistory bonusHistory) {
		// Rows are matched by the record's id.
		return R.status(bonusHistoryService.updateById(bonusHistory));
	}

	
	/**
	 * 新增或修改 奖学金历史表
	 */
	@ApiLog(value = "新增或修改 奖学金历史表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入bonusHistory")
	public R submit(@Valid @RequestBody BonusHistory bonusHistory) {
		// Inserts when the record has no id, otherwise updates the matching row.
		return R.status(bonusHistoryService.saveOrUpdate(bonusHistory));
	}

	
	/**
	 * 删除 奖学金历史表
	 */
	@ApiLog(value = "删除 奖学金历史表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids string is comma-separated, so "3,7" becomes [3, 7], and all of them go to
		// deleteLogic in one call.
		return R.status(bonusHistoryService.deleteLogic(Func.toLongList(ids)));
	}

	
}
