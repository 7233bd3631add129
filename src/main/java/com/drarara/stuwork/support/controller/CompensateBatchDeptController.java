/*
 * REST endpoints under /compensatebatchdept read, page, create, update and delete department
 * records of a compensation batch. Each endpoint delegates to ICompensateBatchDeptService and
 * wraps the outcome in R. The detail and list endpoints turn the bound entity into query
 * conditions, then convert the results to view objects through CompensateBatchDeptWrapper. The
 * custom page endpoint returns the service's view objects unchanged.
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
 * 基层就业补偿批次学院表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/compensatebatchdept")
@Api(value = "基层就业补偿批次学院表", tags = "基层就业补偿批次学院表接口")
public class CompensateBatchDeptController extends BladeController {

	private final ICompensateBatchDeptService compensateBatchDeptService;

	/**
	 * 基层就业补偿批次学院表 详情
	 */
	@ApiLog("详情 基层就业补偿批次学院表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入compensateBatchDept")
	public R<CompensateBatchDeptVO> detail(CompensateBatchDept compensateBatchDept) {
		// With MyBatis-Plus defaults, getOne throws when the conditions match more than one row,
		// so the fields passed in need to identify a single record.
		CompensateBatchDept detail = compensateBatchDeptService.getOne(Condition.getQueryWrapper(compensateBatchDept));
		return R.data(CompensateBatchDeptWrapper.build().entityVO(detail));
	}

	/**
	 * 基层就业补偿批次学院表 分页
	 */
	@ApiLog("分页 基层就业补偿批次学院表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入compensateBatchDept")
	public R<IPage<CompensateBatchDeptVO>> list(CompensateBatchDept compensateBatchDept, Query query) {
		// Query supplies the page number and size. Because the entity's fields become filters, an
		// empty entity pages through all rows.
		IPage<CompensateBatchDept> pages = compensateBatchDeptService.page(Condition.getPage(query), Condition.getQueryWrapper(compensateBatchDept));
		return R.data(CompensateBatchDeptWrapper.build().pageVO(pages));
	}

	/**
	 * 基层就业补偿批次学院表 自定义分页
	 */
	@ApiLog("自定义分页 基层就业补偿批次学院表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入compensateBatchDept")
	public R<IPage<CompensateBatchDeptVO>> page(CompensateBatchDeptVO compensateBatchDept, Query query) {
		// Filtering here depends on the service's own query rather than on the entity wrapper.
		IPage<CompensateBatchDeptVO> pages = compensateBatchDeptService.selectCompensateBatchDeptPage(Condition.getPage(query), compensateBatchDept);
		return R.data(pages);
	}

	/**
	 * 基层就业补偿批次学院表 新增
	 */
	@ApiLog("新增 基层就业补偿批次学院表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入compensateBatchDept")
	public R save(@Valid @RequestBody CompensateBatchDept compensateBatchDept) {
		// @Valid rejects an invalid body before anything is saved. R.status then turns the
		// service's boolean into a success or failure response.
		return R.status(compensateBatchDeptService.save(compensateBatchDept));
	}

	/**
	 * 基层就业补偿批次学院表 修改
	 */
	@ApiLog("修改 基层就业补偿批次学院表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入compensateBatchDept")
	public R update(@Valid @RequestBody CompensateBatchDept compensateBatchDept) {
		// The row is found by the body's id, so a body whose id matches no row updates nothing and
		// yields a failure status.
		return R.status(compensateBatchDeptService.updateById(compensateBatchDept));
	}

	/**
	 * 基层就业补偿批次学院表 新增或修改
	 */
	@ApiLog("新增或修改 基层就业补偿批次学院表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入compensateBatchDept")
	public R submit(@Valid @RequestBody CompensateBatchDept compensateBatchDept) {
		// saveOrUpdate inserts when the id is empty or no row has it, and otherwise updates by id.
		return R.status(compensateBatchDeptService.saveOrUpdate(compensateBatchDept));
	}

	/**
	 * 基层就业补偿批次学院表 删除
	 */
	@ApiLog("删除 基层就业补偿批次学院表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, e.g. "3,7" becomes [3, 7]. Unlike the other write
		// endpoints, the R built by deleteByIds is returned as is.
		return compensateBatchDeptService.deleteByIds(Func.toLongList(ids));
	}

}
