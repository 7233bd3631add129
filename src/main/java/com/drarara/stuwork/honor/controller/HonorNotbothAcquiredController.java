/*
 * Serves /honornotbothacquired endpoints that read, page, save, modify and logically delete
 * settings that pair an acquired honor type with a list of unavailable entries. Every method runs
 * its work inside try/catch and passes any exception to buildR from IControllerCommon, so the
 * caller gets an R response instead of a thrown error. This includes the Hutool assertion failures
 * raised on missing input. Writes take a HonorNotbothAcquiredVO, and the service's boolean result
 * becomes a status response.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.controller.IControllerCommon;
import com.drarara.stuwork.honor.entity.HonorNotbothAcquired;
import com.drarara.stuwork.honor.service.IHonorNotbothAcquiredService;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredVO;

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
 * -荣誉不可兼得设置（已获得的） 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honornotbothacquired")
@PreAuth("permissionAllV2()")
@Api(value = "-荣誉不可兼得设置（已获得的）", tags = "-荣誉不可兼得设置（已获得的）接口")
public class HonorNotbothAcquiredController extends BladeController implements IControllerCommon{


	/**
	 * Constructor-injected service behind every endpoint in this controller.
	 */
	private IHonorNotbothAcquiredService honorNotbothAcquiredService;

	/**
	 * 详情
	 */
	@ApiLog("详情 不可兼得设置（已获得的）")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorNotbothAcquired")
	public R<HonorNotbothAcquiredVO> detail(HonorNotbothAcquired honorNotbothAcquired) {
		// r is assigned in either the try or the catch before it is returned, so the null start
		// value never reaches the caller.
		R r = null;
		try {
			Assert.notNull(honorNotbothAcquired);
			// The id is mandatory; a detail request without it fails this Hutool assertion and is
			// answered through buildR.
			Assert.notNull(honorNotbothAcquired.getId());
			HonorNotbothAcquiredVO honorNotbothAcquiredVO = honorNotbothAcquiredService.selectHonorNotbothAcquiredDetail(honorNotbothAcquired);
			r = R.data(honorNotbothAcquiredVO);
		} catch (Exception e) {
			r = buildR(e);
		}
		return r;
	}


	/**
	 * 自定义分页 不可兼得设置（已获得的）
	 */
	@ApiLog("自定义分页 不可兼得设置（已获得的）")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入honorNotbothAcquiredQueryParamVO")
	public R<IPage<HonorNotbothAcquiredVO>> page(HonorNotbothAcquiredQueryParamVO honorNotbothAcquiredQueryParamVO, Query query) {
		R r = null;
		try {
			// No input is asserted here; the query-parameter object and the page built from query
			// go to the service unchanged, and any failure goes through buildR.
			IPage<HonorNotbothAcquiredVO> pages = honorNotbothAcquiredService.selectHonorNotbothAcquiredPage(Condition.getPage(query), honorNotbothAcquiredQueryParamVO);
			r = R.data(pages);
		} catch (Exception e) {
			r = buildR(e);
		}
		return r;
	}


	/**
	 * 新增 不可兼得设置（已获得的）
	 */
	@ApiLog("新增 不可兼得设置（已获得的）")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入honorNotbothAcquired")
	public R save(@Valid @RequestBody HonorNotbothAcquiredVO honorNotbothAcquiredVO) {
		R r = null;
		try {
			// Unlike update, nothing is asserted before saving, so any check beyond @Valid is left
			// to saveSetting.
			r = R.status(honorNotbothAcquiredService.saveSetting(honorNotbothAcquiredVO));
		} catch (Exception e) {
			r = buildR(e);
		}
		return r;

	}

	/**
	 * 修改 不可兼得设置（已获得的）
	 */
	@ApiLog("修改 不可兼得设置（已获得的）")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入honorNotbothAcquiredVO")
	public R update(@Valid @RequestBody HonorNotbothAcquiredVO honorNotbothAcquiredVO) {
		R r = null;
		try {
			// Update needs the setting id, the acquired honor type id and a non-empty unavailable
			// list; if any check fails, the service is never called.
			Assert.notNull(honorNotbothAcquiredVO.getId());
			Assert.notNull(honorNotbothAcquiredVO.getAcquiredHonorTypeId());
			// notEmpty rejects both a null list and an empty one, so an update must carry at least
			// one unavailable entry.
			Assert.notEmpty(honorNotbothAcquiredVO.getUnavailVOList());
			r = R.status(honorNotbothAcquiredService.modifyHonorNotbothAcquiredVO(honorNotbothAcquiredVO));
		} catch (Exception e) {
			r = buildR(e);
		}
		return r;
	}


	/**
	 * 删除 不可兼得设置（已获得的）
	 */
	@ApiLog("删除 不可兼得设置（已获得的）")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		R r = null;
		try {
			Assert.notNull(ids);
			// The comma-separated ids are converted to Longs, so "4,9" becomes [4, 9], before the
			// service deletes them logically.
			r = R.status(honorNotbothAcquiredService.logicalDeleteByIds(Func.toLongList(ids)));
		} catch (Exception e) {
			r = buildR(e);
		}
		return r;
	}

}
