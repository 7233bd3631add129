/*
 * Serves REST endpoints under /allowanceapply for allowance applications, each passing straight to
 * IAllowanceApplyService. detail and list bind request parameters into an entity, turn its set
 * fields into query filters with Condition and convert results to VOs with AllowanceApplyWrapper;
 * page uses the service's own VO query instead. Write endpoints return R.status of the service's
 * boolean result.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.AllowanceApply;
import com.drarara.stuwork.support.service.IAllowanceApplyService;
import com.drarara.stuwork.support.vo.AllowanceApplyVO;
import com.drarara.stuwork.support.wrapper.AllowanceApplyWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 困难补助申请 控制器
 */
@RestController
@RequestMapping("/allowanceapply")
@PreAuth("permissionAll()")
@Api(value = "困难补助申请", tags = "困难补助申请接口")
public class AllowanceApplyController extends BladeController {

	/**
	 * The controller's only dependency, set once by the constructor at the end of the class.
	 */
	private final IAllowanceApplyService allowanceApplyService;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助申请")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceApply")
	public R<AllowanceApplyVO> detail(AllowanceApply allowanceApply) {
		// With no request fields set the filter is empty, so getOne sees every row and fails when
		// more than one exists.
		AllowanceApply detail = allowanceApplyService.getOne(Condition.getQueryWrapper(allowanceApply));
		return R.data(AllowanceApplyWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 困难补助申请
	 */
	@ApiLog("分页 困难补助申请")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入allowanceApply")
	public R<IPage<AllowanceApplyVO>> list(AllowanceApply allowanceApply, Query query) {
		// Pages the entity table with the bound fields as filters; pageVO then converts each
		// record to a VO while keeping the page totals.
		IPage<AllowanceApply> pages = allowanceApplyService.page(Condition.getPage(query), Condition.getQueryWrapper(allowanceApply));
		return R.data(AllowanceApplyWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 困难补助申请
	 */
	@ApiLog("自定义分页 困难补助申请")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceApply")
	public R<IPage<AllowanceApplyVO>> page(AllowanceApplyVO allowanceApply, Query query) {
		// The service's custom query already yields VOs, so no wrapper conversion is applied to
		// this page.
		IPage<AllowanceApplyVO> pages = allowanceApplyService.selectAllowanceApplyPage(Condition.getPage(query), allowanceApply);
		return R.data(pages);
	}

	/**
	 * 新增 困难补助申请
	 */
	@ApiLog("新增 困难补助申请")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceApply")
	public R save(@Valid @RequestBody AllowanceApply allowanceApply) {
		return R.status(allowanceApplyService.save(allowanceApply));
	}

	/**
	 * 修改 困难补助申请
	 */
	@ApiLog("修改 困难补助申请")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceApply")
	public R update(@Valid @RequestBody AllowanceApply allowanceApply) {
		return R.status(allowanceApplyService.updateById(allowanceApply));
	}

	/**
	 * 新增或修改 困难补助申请
	 */
	@ApiLog("新增或修改 困难补助申请")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceApply")
	public R submit(@Valid @RequestBody AllowanceApply allowanceApply) {
		// The body's id decides between inserting a new application and updating the existing row
		// with that id.
		return R.status(allowanceApplyService.saveOrUpdate(allowanceApply));
	}

	/**
	 * 删除 困难补助申请
	 */
	@ApiLog("删除 困难补助申请")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "3,7", which Func.toLongList turns into [3, 7];
		// deleteLogic then marks those rows deleted rather than removing them.
		return R.status(allowanceApplyService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Receives the service from Spring; the field is final, so it cannot be swapped afterwards.
	 */
	public AllowanceApplyController(final IAllowanceApplyService allowanceApplyService) {
		this.allowanceApplyService = allowanceApplyService;
	}

}
