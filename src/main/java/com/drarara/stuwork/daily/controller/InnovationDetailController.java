/*
 * Serves CRUD endpoints for innovation detail records under /innovationdetail, each delegating to
 * IInnovationDetailService and wrapping its result in R. Reads bind request parameters onto an
 * entity or VO and use it as the filter; entity results go through InnovationDetailWrapper to
 * become view objects. Writes validate the JSON body first. Removal alone also calls
 * IInnovationHistoryService, clearing linked history records before the details are logically
 * deleted.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.service.IInnovationDetailService;
import com.drarara.stuwork.daily.service.IInnovationHistoryService;
import com.drarara.stuwork.daily.vo.InnovationDetailVO;
import com.drarara.stuwork.daily.wrapper.InnovationDetailWrapper;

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
@RequestMapping("/innovationdetail")
@PreAuth("permissionAll()")
@Api(value = "科技创新明细", tags = "科技创新明细接口")
public class InnovationDetailController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; handles every read and write on detail
	 * rows.
	 */
	private IInnovationDetailService innovationDetailService;
	/**
	 * Used only by remove, to delete the history records tied to the given detail ids.
	 */
	private IInnovationHistoryService innovationHistoryService;

	/**
	 * 详情
	 */
	@ApiLog("详情 科技创新明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入innovationDetail")
	public R<InnovationDetailVO> detail(InnovationDetail innovationDetail) {
		// The query wrapper is built from whatever fields were bound from request parameters, so
		// any combination of them can filter; getOne expects at most one matching row.
		InnovationDetail detail = innovationDetailService.getOne(Condition.getQueryWrapper(innovationDetail));
		return R.data(InnovationDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 科技创新明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入innovationDetail")
	public R<IPage<InnovationDetailVO>> list(InnovationDetail innovationDetail, Query query) {
		// Condition.getPage turns the paging values in Query into a page object, and filtering
		// works as in detail.
		IPage<InnovationDetail> pages = innovationDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(innovationDetail));
		return R.data(InnovationDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 科技创新明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入innovationDetail")
	public R<IPage<InnovationDetailVO>> page(InnovationDetailVO innovationDetail, Query query) {
		// The custom service query already returns view objects, so unlike list the page is
		// returned without the wrapper.
		IPage<InnovationDetailVO> pages = innovationDetailService
			.selectInnovationDetailPage(Condition.getPage(query), innovationDetail);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 科技创新明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入innovationDetail")
	public R save(@Valid @RequestBody InnovationDetail innovationDetail) {
		// @Valid rejects a body that fails bean validation before this runs; R.status maps the
		// service's boolean to a success or failure response.
		return R.status(innovationDetailService.save(innovationDetail));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 科技创新明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入innovationDetail")
	public R update(@Valid @RequestBody InnovationDetail innovationDetail) {
		return R.status(innovationDetailService.updateById(innovationDetail));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 科技创新明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入innovationDetail")
	public R submit(@Valid @RequestBody InnovationDetail innovationDetail) {
		// Inserts when the body has no id and updates otherwise, so one endpoint serves both
		// forms.
		return R.status(innovationDetailService.saveOrUpdate(innovationDetail));
	}

	
	/**
	 * 删除
	 */
	@ApiLog("删除 科技创新明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// History rows go first, from the same raw comma-separated string; only the later logical
		// delete decides the response status, so a history failure that does not throw goes
		// unreported.
		innovationHistoryService.deleteInnovationRecord(ids);
		// Func.toLongList splits the string into ids, e.g. "3,8" becomes [3, 8].
		return R.status(innovationDetailService.deleteLogic(Func.toLongList(ids)));
	}

	
}
