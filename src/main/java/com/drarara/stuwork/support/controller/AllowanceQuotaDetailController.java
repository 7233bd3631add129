/*
 * Exposes HTTP endpoints under /allowancequotadetail for quota allocation detail records, and each
 * one hands its work to the single injected service and wraps the result in an R response. Reads
 * come in several forms. One finds a single record by its bound fields. Another pages records
 * filtered by equality on those fields and converts them to view objects through the wrapper. The
 * custom page and list queries return view objects from the service directly. Writes report
 * success as a boolean status, and removal is a logical delete of the given ids.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.service.IAllowanceQuotaDetailService;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;
import com.drarara.stuwork.support.wrapper.AllowanceQuotaDetailWrapper;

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
 * 困难补助名额分配明细 控制器
 */
@RestController
@RequestMapping("/allowancequotadetail")
@PreAuth("permissionAll()")
@Api(value = "困难补助名额分配明细", tags = "困难补助名额分配明细接口")
@AllArgsConstructor
public class AllowanceQuotaDetailController extends BladeController {
	/**
	 * The only collaborator, injected by the constructor that Lombok generates for this final
	 * field.
	 */
	private final IAllowanceQuotaDetailService allowanceQuotaDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助名额分配明细")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceQuotaDetail")
	public R<AllowanceQuotaDetailVO> detail(AllowanceQuotaDetail allowanceQuotaDetail) {
		AllowanceQuotaDetail detail = allowanceQuotaDetailService.getOne(Condition.getQueryWrapper(allowanceQuotaDetail));
		// Unlike the item controller's detail, this view object gets no fields beyond what the
		// wrapper maps.
		return R.data(AllowanceQuotaDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 困难补助名额分配明细
	 */
	@ApiLog("分页 困难补助名额分配明细")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入allowanceQuotaDetail")
	public R<IPage<AllowanceQuotaDetailVO>> list(AllowanceQuotaDetail allowanceQuotaDetail, Query query) {
		// Filters by equality on the bound entity fields; pageVO then converts each record to a
		// view object and keeps the page's paging data.
		IPage<AllowanceQuotaDetail> pages = allowanceQuotaDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(allowanceQuotaDetail));
		return R.data(AllowanceQuotaDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助名额分配明细")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceQuotaDetail")
	public R<IPage<AllowanceQuotaDetailVO>> page(AllowanceQuotaDetailVO allowanceQuotaDetail, Query query) {
		// The service returns view objects already, so no wrapper conversion is needed.
		IPage<AllowanceQuotaDetailVO> pages = allowanceQuotaDetailService.selectAllowanceQuotaDetailPage(Condition.getPage(query), allowanceQuotaDetail);
		return R.data(pages);
	}


	/**
	 * 新增 困难补助名额分配明细
	 */
	@ApiLog("新增 困难补助名额分配明细")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceQuotaDetail")
	public R save(@Valid @RequestBody AllowanceQuotaDetail allowanceQuotaDetail) {
		// save always inserts, and the service's boolean becomes a success or failure status.
		return R.status(allowanceQuotaDetailService.save(allowanceQuotaDetail));
	}

	/**
	 * 修改 困难补助名额分配明细
	 */
	@ApiLog("修改 困难补助名额分配明细")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceQuotaDetail")
	public R update(@Valid @RequestBody AllowanceQuotaDetail allowanceQuotaDetail) {
		return R.status(allowanceQuotaDetailService.updateById(allowanceQuotaDetail));
	}

	/**
	 * 新增或修改 困难补助名额分配明细
	 */
	@ApiLog("新增或修改 困难补助名额分配明细")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceQuotaDetail")
	public R submit(@Valid @RequestBody AllowanceQuotaDetail allowanceQuotaDetail) {
		// Inserts when the body carries no id; with an id, MyBatis-Plus updates the matching row
		// or inserts one if none exists.
		return R.status(allowanceQuotaDetailService.saveOrUpdate(allowanceQuotaDetail));
	}


	/**
	 * 删除 困难补助名额分配明细
	 */
	@ApiLog("删除 困难补助名额分配明细")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string converted to Long ids, and deleteLogic marks those rows
		// as deleted instead of removing them.
		return R.status(allowanceQuotaDetailService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取分配明细
	 */
	@ApiLog("获取分配明细")
	@GetMapping("/getQuotaDetailList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入allowanceQuotaDetail")
	public R<List<AllowanceQuotaDetailVO>> getQuotaDetailList(AllowanceQuotaDetailVO allowanceQuotaDetail) {
		// Returns all matching rows as view objects, with no paging applied.
		return R.data(allowanceQuotaDetailService.getQuotaDetailList(allowanceQuotaDetail));
	}


}
