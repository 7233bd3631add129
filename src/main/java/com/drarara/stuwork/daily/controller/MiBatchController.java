/*
 * Exposes HTTP endpoints for insurance batch records: lookup by example, paging, save, update,
 * submit, delete and a payment lookup per insured year. Save, update and submit first run the
 * service's paramsCheck, whose map carries a flag and a mes message. Save and submit then ask
 * isOnlyInsuredYear for an existing batch matching the given insured year and batch name before
 * writing. Submit accepts a match only when it is the record being edited, so editing a batch does
 * not clash with itself.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.MiBatch;
import com.drarara.stuwork.daily.service.IMiBatchService;
import com.drarara.stuwork.daily.vo.MiBatchVO;
import com.drarara.stuwork.daily.wrapper.MiBatchWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;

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
 * 医保批次表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/mibatch")
@PreAuth("permissionAll()")
@Api(value = "医保批次表", tags = "医保批次表接口")
public class MiBatchController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor and used by every endpoint.
	 */
	private  final IMiBatchService miBatchService;


	/**
	 * 按条件查询医保批次表详情
	 */
	@ApiLog(value = "详情 医保批次表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入miBatch")
	public R<MiBatchVO> detail(MiBatch miBatch) {
		// Non-null fields of the incoming MiBatch become equality conditions, and getOne expects
		// at most one matching row.
		MiBatch detail = miBatchService.getOne(Condition.getQueryWrapper(miBatch));
		// No match returns a failure with a message instead of null data.
		if (detail == null) return R.fail("暂无承载数据");
		return R.data(MiBatchWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页查询医保批次表列表
	 */
	@ApiLog(value = "自定义分页 医保批次表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入miBatch")
	public R<IPage<MiBatchVO>> page(MiBatchVO miBatch, Query query) {
		IPage<MiBatchVO> pages = miBatchService.selectMiBatchPage(Condition.getPage(query), miBatch);
		return R.data(pages);
	}


	/**
	 * 新增医保批次表
	 */
	@ApiLog(value = "新增 医保批次表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入miBatch")
	public R save(@Valid @RequestBody MiBatch miBatch) {
		// The map from paramsCheck must hold flag and mes; a flag of "false" stops the request,
		// with mes as the failure text.
		Map<String, Object> checkResult = miBatchService.paramsCheck(miBatch);
		if (checkResult.get("flag").toString().equals("false")) {
			return R.fail(checkResult.get("mes").toString());
		}
		// A null result means no existing batch matches this insured year and batch name, so the
		// new record is saved.
		MiBatch onlyMiBatch = miBatchService.isOnlyInsuredYear(miBatch.getInsuredYear(), miBatch.getBatchName());
		if (onlyMiBatch == null || onlyMiBatch.equals("")) {
			return R.status(miBatchService.save(miBatch));
		}
		// When a match exists, the message is returned as data rather than as a failure status.
		return R.data("参保年度或批次名称不可重复设置");
	}

	/**
	 * 修改医保批次表
	 */
	@ApiLog(value = "修改 医保批次表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入miBatch")
	public R update(@Valid @RequestBody MiBatch miBatch) {
		// Update runs only paramsCheck; no uniqueness lookup happens before updateById.
		Map<String, Object> checkResult = miBatchService.paramsCheck(miBatch);
		if (checkResult.get("flag").toString().equals("false")) {
			return R.fail(checkResult.get("mes").toString());
		}
		return R.status(miBatchService.updateById(miBatch));
	}

	/**
	 * 新增或修改医保批次表
	 */
	@ApiLog(value = "新增或修改 医保批次表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入miBatch")
	public R submit(@Valid @RequestBody MiBatch miBatch) {
		Map<String, Object> checkResult = miBatchService.paramsCheck(miBatch);
		if (checkResult.get("flag").toString().equals("false")) {
			return R.fail(checkResult.get("mes").toString());
		}
		// Same lookup as in save; with no match, saveOrUpdate inserts when the id is null and
		// updates otherwise.
		MiBatch onlyMiBatch = miBatchService.isOnlyInsuredYear(miBatch.getInsuredYear(), miBatch.getBatchName());
		if (onlyMiBatch == null || onlyMiBatch.equals("")) {
			return R.status(miBatchService.saveOrUpdate(miBatch));
		} else {
			// A match that is the record being edited, for example both with id 5, is allowed
			// through; any other match rejects the request and names the insured year.
			if (onlyMiBatch.getId().equals(miBatch.getId())) {
				return R.status(miBatchService.saveOrUpdate(miBatch));
			}
			return R.fail(miBatch.getInsuredYear() + "年度批次已存在,不可重复设置");
		}
	}


	/**
	 * 删除医保批次表
	 */
	@ApiLog(value = "删除 医保批次表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrives as a comma-separated string such as "3,4"; the service performs the deletion
		// and builds the response.
		return miBatchService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 查询医保缴费金额
	 */
	@ApiLog(value = "缴费金额")
	@GetMapping("/detailPaymentAcount")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "年度批次详情", notes = "该年度医保缴费金额")
	public R<MiBatchVO> detailPaymentAcount(@RequestParam String insuredYear) {
		// The service returns the batch for the given insured year as a VO, which is passed
		// through the wrapper once more before it is returned.
		MiBatchVO miBatchVO = miBatchService.detailPaymentAcount(insuredYear);
		return R.data(MiBatchWrapper.build().entityVO(miBatchVO));
	}
}
