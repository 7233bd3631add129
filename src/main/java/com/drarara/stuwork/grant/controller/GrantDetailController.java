/*
 * Exposes grant details over REST under /grantdetail. Reads build MyBatis-Plus wrappers and pages
 * from the bound entity and the Query, or hand a GrantDetailVO to a custom paged query. Writes
 * pass the validated body to IGrantDetailService and report the boolean outcome through R.status.
 * Updates go through a custom service method, while save, submit and remove use the generic
 * service calls.
 */
package com.drarara.stuwork.grant.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.grant.entity.GrantDetail;
import com.drarara.stuwork.grant.service.IGrantDetailService;
import com.drarara.stuwork.grant.vo.GrantDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 发放详情 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/grantdetail")
@Api(value = "发放详情", tags = "发放详情接口")
public class GrantDetailController extends BladeController {

	/**
	 * Injected by the Lombok-generated constructor and used by every endpoint here.
	 */
	private IGrantDetailService grantDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 发放详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入grantDetail")
	public R<GrantDetail> detail(GrantDetail grantDetail) {
		// Non-null fields of the bound entity form the conditions; getOne throws if more than one
		// detail row matches.
		GrantDetail detail = grantDetailService.getOne(Condition.getQueryWrapper(grantDetail));
		return R.data(detail);
	}

	/**
	 * 分页 发放详情
	 */
	@ApiLog("分页 发放详情")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入grantDetail")
	public R<IPage<GrantDetail>> list(GrantDetail grantDetail, Query query) {
		// Omitted fields add no condition, so a bare request pages over all details.
		IPage<GrantDetail> pages = grantDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(grantDetail));
		return R.data(pages);
	}

	/**
	 * 自定义分页 发放详情
	 */
	@ApiLog("自定义分页 发放详情")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入grantDetail")
	public R<IPage<GrantDetailVO>> page(GrantDetailVO grantDetail, Query query) {
		// Filtering here comes from the service's custom query on the VO, not from an entity
		// wrapper.
		IPage<GrantDetailVO> pages = grantDetailService.selectGrantDetailPage(Condition.getPage(query), grantDetail);
		return R.data(pages);
	}

	/**
	 * 新增 发放详情
	 */
	@ApiLog("新增 发放详情")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入grantDetail")
	public R save(@Valid @RequestBody GrantDetail grantDetail) {
		// @Valid rejects the body before insertion if validation fails.
		return R.status(grantDetailService.save(grantDetail));
	}

	/**
	 * 修改 发放详情
	 */
	@ApiLog("修改 发放详情")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入grantDetail")
	public R update(@Valid @RequestBody GrantDetail grantDetail) {
		// Goes through updateGrantDetail rather than the generic updateById used for batches, so
		// any extra update rules live in the service.
		return R.status(grantDetailService.updateGrantDetail(grantDetail));
	}

	/**
	 * 新增或修改 发放详情
	 */
	@ApiLog("新增或修改 发放详情")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入grantDetail")
	public R submit(@Valid @RequestBody GrantDetail grantDetail) {
		// MyBatis-Plus inserts when the id is null or not found, and updates the existing row
		// otherwise.
		return R.status(grantDetailService.saveOrUpdate(grantDetail));
	}

	
	/**
	 * 删除 发放详情
	 */
	@ApiLog("删除 发放详情")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList parses a comma-separated id string, so "5,6" deletes rows 5 and 6 in one
		// removeByIds call.
		return R.status(grantDetailService.removeByIds(Func.toLongList(ids)));
	}

	
}
