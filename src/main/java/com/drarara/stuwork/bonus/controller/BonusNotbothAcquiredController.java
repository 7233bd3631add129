/*
 * Exposes HTTP endpoints for the not-both-acquired settings, where each handler delegates to one
 * IBonusNotbothAcquiredService call and wraps the result in an R response. Every handler body runs
 * inside a try block. A failed hutool Assert (which throws IllegalArgumentException) or any
 * service exception is turned into a response by buildR from IControllerCommon and does not reach
 * Spring's error handling. Three read endpoints return BonusTypeDictVO trees, and the others cover
 * detail, paging, save, update and logical delete of settings.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusNotbothAcquired;
import com.drarara.stuwork.bonus.service.IBonusNotbothAcquiredService;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredVO;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;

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
 * 不可兼得设置（已获得的） 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusnotbothacquired")
@PreAuth("permissionAll()")
@Api(value = "不可兼得设置（已获得的）", tags = "不可兼得设置（已获得的）接口")
public class BonusNotbothAcquiredController extends BladeController implements IControllerCommon {
	/**
	 * Set by the constructor Lombok generates from all fields, which Spring uses for injection, so
	 * any new field also becomes a constructor parameter.
	 */
	private IBonusNotbothAcquiredService bonusNotbothAcquiredService;

	@ApiLog("详情 查询奖学金类型字典详情，包括关联的二级奖学金类型")
	@GetMapping("/bonusTypeDictDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查询奖学金类型字典详情，包括关联的二级奖学金类型", notes = "无需传参")
	public R<List<BonusTypeDictVO>> searchBonusTypeDictDetail() {
		try {
			return R.data(bonusNotbothAcquiredService.searchBonusTypeDictDetail());
		} catch (Exception e){
			// Every exception, including runtime ones thrown by the service, ends here, so callers
			// get an R built by buildR rather than an HTTP error status.
			return buildR(e);
		}
	}

	@ApiLog("详情 查询奖学金类型字典详情(包括奖学金项目)，包括关联的二级奖学金类型(包括奖学金项目)")
	@GetMapping("/bonusTypeDictBonusesDetail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查询奖学金类型字典详情(包括奖学金项目)，包括关联的二级奖学金类型(包括奖学金项目)", notes = "无需传参")
	public R<List<BonusTypeDictVO>> searchBonusTypeDictBonusesDetail(BonusBatch batch) {
		try {
			// The BonusBatch is bound from query parameters, not a request body, and is passed
			// unchanged to the service.
			return R.data(bonusNotbothAcquiredService.searchBonusTypeDictBonusesDetail(batch));
		} catch (Exception e){
			return buildR(e);
		}
	}

	@ApiLog("详情 查询奖学金类型字典详情(包括奖学金项目)，包括关联的二级奖学金类型(包括奖学金项目)，用于新增批次时选择奖学金项目")
	@GetMapping("/bonusTypeDict")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "查询奖学金类型字典详情(包括奖学金项目)，包括关联的二级奖学金类型(包括奖学金项目)", notes = "无需传参")
	public R<List<BonusTypeDictVO>> searchbonusTypeDict(BonusBatch batch) {
		try {
			// Takes the same input as the bonuses-detail endpoint but is served by a different
			// service method, searchBonusTypeDict.
			return R.data(bonusNotbothAcquiredService.searchBonusTypeDict(batch));
		} catch (Exception e){
			return buildR(e);
		}
	}

	@ApiLog("详情 不可兼得设置（已获得的）")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入bonusNotbothAcquired")
	public R<BonusNotbothAcquiredVO> detail(BonusNotbothAcquired bonusNotbothAcquired) {
		try {
			// Both the bound object and its id must be non-null, so a request without an id fails
			// here before any query runs.
			Assert.notNull(bonusNotbothAcquired);
			Assert.notNull(bonusNotbothAcquired.getId());
			return R.data(bonusNotbothAcquiredService.selectBonusNotbothAcquiredDetail(bonusNotbothAcquired));
		} catch (Exception e){
			return buildR(e);
		}
	}

	@ApiLog("自定义分页 不可兼得设置（已获得的）")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入bonusNotbothAcquiredQueryParamVO")
	public R<IPage<BonusNotbothAcquiredVO>> page(BonusNotbothAcquiredQueryParamVO bonusNotbothAcquiredQueryParamVO, Query query) {
		try {
			// Condition.getPage turns the Query's paging parameters into a MyBatis-Plus page,
			// which the service fills using the filter VO.
			IPage<BonusNotbothAcquiredVO> pages = bonusNotbothAcquiredService.selectBonusNotbothAcquiredPage(Condition.getPage(query), bonusNotbothAcquiredQueryParamVO);
			return R.data(pages);
		} catch (Exception e){
			return buildR(e);
		}
	}

	@ApiLog("新增 不可兼得设置（已获得的）")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入bonusNotbothAcquired")
	public R save(@Valid @RequestBody BonusNotbothAcquiredVO bonusNotbothAcquiredVO) {
		// Failures from @Valid are raised before this method runs, so they bypass this try block
		// and buildR.
		try {
			// Saving skips the id and type checks that update performs, and only the
			// bean-validation constraints apply before saveSetting.
			return R.status(bonusNotbothAcquiredService.saveSetting(bonusNotbothAcquiredVO));
		} catch (Exception e){
			return buildR(e);
		}
	}

	@ApiLog("修改 不可兼得设置（已获得的）")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入bonusNotbothAcquiredVO")
	public R update(@Valid @RequestBody BonusNotbothAcquiredVO bonusNotbothAcquiredVO) {
		try {
			// Update requires the setting id, the acquired bonus type id and at least one entry in
			// getUnavailVOList. Assert.notEmpty rejects both a null and an empty list.
			Assert.notNull(bonusNotbothAcquiredVO.getId());
			Assert.notNull(bonusNotbothAcquiredVO.getAcquiredBonusTypeId());
			Assert.notEmpty(bonusNotbothAcquiredVO.getUnavailVOList());
			return R.status(bonusNotbothAcquiredService.modifyBonusNotbothAcquiredVO(bonusNotbothAcquiredVO));
		} catch (Exception e){
			return buildR(e);
		}
	}

	@ApiLog("删除 不可兼得设置（已获得的）")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		try {
			Assert.notNull(ids);
			// Func.toLongList splits the comma-separated id string, so "3,7" becomes [3, 7] before
			// it reaches logicalDeleteByIds.
			return R.status(bonusNotbothAcquiredService.logicalDeleteByIds(Func.toLongList(ids)));
		} catch (Exception e){
			return buildR(e);
		}
	}

}
