/*
 * Exposes HTTP endpoints for the records linking a compensation batch to departments, each
 * delegating directly to the batch-department service. Reads come in three forms: a single record
 * matched from bound fields, a generic page converted to VOs through the wrapper, and a custom
 * paged query that returns VOs itself. Writes pass the request body to the service's save, update,
 * save-or-update or delete, with no checks of their own beyond bean validation.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.CompensateBatchDept;
import com.drarara.stuwork.support.service.ICompensateBatchDeptService;
import com.drarara.stuwork.support.vo.CompensateBatchDeptVO;
import com.drarara.stuwork.support.wrapper.CompensateBatchDeptWrapper;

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
 * 基层就业补偿批次学院表 控制器
 *
 */
@RestController
@RequestMapping("/compensatebatchdept")
@PreAuth("permissionAll()")
@Api(value = "基层就业补偿批次学院表", tags = "基层就业补偿批次学院表接口")
public class CompensateBatchDeptController extends BladeController {

	/**
	 * The only collaborator, set once through the constructor.
	 */
	private final ICompensateBatchDeptService compensateBatchDeptService;

	@ApiLog("详情 基层就业补偿批次学院表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入compensateBatchDept")
	public R<CompensateBatchDeptVO> detail(CompensateBatchDept compensateBatchDept) {
		// The query is built from the fields bound from request parameters, and the matching row
		// is then mapped to a VO by the wrapper.
		CompensateBatchDept detail = compensateBatchDeptService.getOne(Condition.getQueryWrapper(compensateBatchDept));
		return R.data(CompensateBatchDeptWrapper.build().entityVO(detail));
	}

	@ApiLog("分页 基层就业补偿批次学院表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入compensateBatchDept")
	public R<IPage<CompensateBatchDeptVO>> list(CompensateBatchDept compensateBatchDept, Query query) {
		// Generic paging over the entity table. The wrapper then maps each entity on the page to a
		// VO.
		IPage<CompensateBatchDept> pages = compensateBatchDeptService.page(Condition.getPage(query), Condition.getQueryWrapper(compensateBatchDept));
		return R.data(CompensateBatchDeptWrapper.build().pageVO(pages));
	}

	@ApiLog("自定义分页 基层就业补偿批次学院表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入compensateBatchDept")
	public R<IPage<CompensateBatchDeptVO>> page(CompensateBatchDeptVO compensateBatchDept, Query query) {
		// Unlike list, filtering and VO mapping happen inside the service's own query, so the page
		// is returned unchanged.
		IPage<CompensateBatchDeptVO> pages = compensateBatchDeptService.selectCompensateBatchDeptPage(Condition.getPage(query), compensateBatchDept);
		return R.data(pages);
	}

	@ApiLog("新增 基层就业补偿批次学院表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入compensateBatchDept")
	public R save(@Valid @RequestBody CompensateBatchDept compensateBatchDept) {
		// @Valid runs bean validation on the body before the insert, and R.status turns the
		// service's boolean into a success or failure response.
		return R.status(compensateBatchDeptService.save(compensateBatchDept));
	}

	@ApiLog("修改 基层就业补偿批次学院表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入compensateBatchDept")
	public R update(@Valid @RequestBody CompensateBatchDept compensateBatchDept) {
		return R.status(compensateBatchDeptService.updateById(compensateBatchDept));
	}

	@ApiLog("新增或修改 基层就业补偿批次学院表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入compensateBatchDept")
	public R submit(@Valid @RequestBody CompensateBatchDept compensateBatchDept) {
		// The service chooses between insert and update by the body's id. Unlike the batch
		// controller, no duplicate-name or usage check comes first.
		return R.status(compensateBatchDeptService.saveOrUpdate(compensateBatchDept));
	}

	@ApiLog("删除 基层就业补偿批次学院表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Returns the service's own response. ids arrives as a comma-separated string of keys.
		return compensateBatchDeptService.deleteByIds(Func.toLongList(ids));
	}

	public CompensateBatchDeptController(final ICompensateBatchDeptService compensateBatchDeptService) {
		this.compensateBatchDeptService = compensateBatchDeptService;
	}

}
