/*
 * Serves endpoints for insurance batch records under /insurancebatch through
 * IInsuranceBatchService, wrapping results in R. Detail lookup goes through a dedicated service
 * method; list uses a query wrapper built from the bound entity plus InsuranceBatchWrapper, while
 * page returns the service's own view objects. Removal deletes ids one at a time and reports how
 * many succeeded and failed instead of a single status.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.vo.InsuranceBatchVO;
import com.drarara.stuwork.daily.wrapper.InsuranceBatchWrapper;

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
 * 保险批次表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/insurancebatch")
@Api(value = "保险批次表", tags = "保险批次表接口")
public class InsuranceBatchController extends BladeController {

	/**
	 * Final field, filled by the Lombok constructor; the controller's only dependency.
	 */
	private final IInsuranceBatchService insuranceBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 保险批次表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入insuranceBatch")
	public R<InsuranceBatchVO> detail(InsuranceBatch insuranceBatch) {
		// Uses the service's getDetail rather than a generic query built from the bound fields.
		InsuranceBatch detail = insuranceBatchService.getDetail(insuranceBatch);

		return R.data(InsuranceBatchWrapper.build().entityVO(detail));
	}

	/**
	 * 查询 保险批次表 列表
	 */
	@ApiLog("分页 保险批次表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入insuranceBatch")
	public R<IPage<InsuranceBatchVO>> list(InsuranceBatch insuranceBatch, Query query) {
		// Page size and number come from Query through Condition.getPage; the bound entity's
		// fields form the filter.
		IPage<InsuranceBatch> pages = insuranceBatchService.page(Condition.getPage(query), Condition.getQueryWrapper(insuranceBatch));

		return R.data(InsuranceBatchWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 保险批次表
	 */
	@ApiLog("自定义分页 保险批次表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入insuranceBatch")
	public R<IPage<InsuranceBatchVO>> page(InsuranceBatchVO insuranceBatch, Query query) {
		// Already returns view objects, so no wrapper conversion is needed.
		IPage<InsuranceBatchVO> pages = insuranceBatchService.selectInsuranceBatchPage(Condition.getPage(query), insuranceBatch);

		return R.data(pages);
	}

	/**
	 * 新增 保险批次表
	 */
	@ApiLog("新增 保险批次表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入insuranceBatch")
	public R save(@Valid @RequestBody InsuranceBatch insuranceBatch) {
		// The body passes bean validation before the insert; R.status reflects whether it
		// succeeded.
		return R.status(insuranceBatchService.save(insuranceBatch));
	}

	/**
	 * 修改 保险批次表
	 */
	@ApiLog("修改 保险批次表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入insuranceBatch")
	public R update(@Valid @RequestBody InsuranceBatch insuranceBatch) {
		return R.status(insuranceBatchService.updateById(insuranceBatch));
	}

	/**
	 * 新增或修改 保险批次表
	 */
	@ApiLog("新增或修改 保险批次表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入insuranceBatch")
	public R submit(@Valid @RequestBody InsuranceBatch insuranceBatch) {
		// Inserts when the body has no id and updates otherwise.
		return R.status(insuranceBatchService.saveOrUpdate(insuranceBatch));
	}


	/**
	 * 删除 保险批次表
	 */
	@ApiLog("删除 保险批次表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Per-id tallies, used to report a partial result rather than all-or-nothing.
		int cntSuccess = 0;
		int cntFail = 0;
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			// Each id is deleted separately, so one false result does not stop the rest of the
			// loop.
			boolean res = insuranceBatchService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}

		// The response is a success even when some deletions fail; for ids "5,6,7" with 6 refused
		// it reports two deleted and one failed, and the parenthesised note saying batch data in
		// use cannot be deleted is appended whether or not any failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "保险批次表数据已被使用，不可删除"));
	}

}
