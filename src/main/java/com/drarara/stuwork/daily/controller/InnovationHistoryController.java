/*
 * Serves CRUD endpoints for innovation history records under /innovationhistory, each delegating
 * to IInnovationHistoryService and wrapping its result in R. Reads bind request parameters onto an
 * entity or VO as the filter and convert entities through InnovationHistoryWrapper; writes
 * validate the JSON body first. Removal here only logically deletes history rows and touches no
 * detail records.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.InnovationHistory;
import com.drarara.stuwork.daily.service.IInnovationHistoryService;
import com.drarara.stuwork.daily.vo.InnovationHistoryVO;
import com.drarara.stuwork.daily.wrapper.InnovationHistoryWrapper;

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
 * 科技创新明细
 */
@RestController
@AllArgsConstructor
@RequestMapping("/innovationhistory")
@PreAuth("permissionAll()")
@Api(value = "科技创新明细", tags = "科技创新明细接口")
public class InnovationHistoryController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; the only dependency, used by every
	 * endpoint.
	 */
	private IInnovationHistoryService innovationHistoryService;

	/**
	 * 详情
	 */
	@ApiLog("详情 科技创新明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入innovationHistory")
	public R<InnovationHistoryVO> detail(InnovationHistory innovationHistory) {
		// Non-null fields bound from request parameters become the query conditions; getOne
		// expects at most one row to match.
		InnovationHistory detail = innovationHistoryService.getOne(Condition.getQueryWrapper(innovationHistory));
		// The wrapper turns the entity into the view object that is returned.
		return R.data(InnovationHistoryWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 科技创新明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入innovationHistory")
	public R<IPage<InnovationHistoryVO>> list(InnovationHistory innovationHistory, Query query) {
		// Condition.getPage builds the page from Query's paging values and the bound entity again
		// supplies the filter.
		IPage<InnovationHistory> pages = innovationHistoryService.page(Condition.getPage(query), Condition.getQueryWrapper(innovationHistory));
		return R.data(InnovationHistoryWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 科技创新明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入innovationHistory")
	public R<IPage<InnovationHistoryVO>> page(InnovationHistoryVO innovationHistory, Query query) {
		// The custom query already yields view objects, so the page skips the wrapper.
		IPage<InnovationHistoryVO> pages = innovationHistoryService.selectInnovationHistoryPage(Condition.getPage(query), innovationHistory);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 科技创新明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入innovationHistory")
	public R save(@Valid @RequestBody InnovationHistory innovationHistory) {
		// Bean validation on the body runs before the insert; R.status turns the boolean outcome
		// into a response.
		return R.status(innovationHistoryService.save(innovationHistory));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 科技创新明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入innovationHistory")
	public R update(@Valid @RequestBody InnovationHistory innovationHistory) {
		// Updates by the id carried in the body.
		return R.status(innovationHistoryService.updateById(innovationHistory));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 科技创新明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入innovationHistory")
	public R submit(@Valid @RequestBody InnovationHistory innovationHistory) {
		// Inserts when the body has no id, otherwise updates the matching row.
		return R.status(innovationHistoryService.saveOrUpdate(innovationHistory));
	}

	
	/**
	 * 删除
	 */
	@ApiLog("删除 科技创新明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids are parsed into longs, e.g. "4,9" gives [4, 9], and logically
		// deleted in one call whose boolean sets the response status.
		return R.status(innovationHistoryService.deleteLogic(Func.toLongList(ids)));
	}

	
}
