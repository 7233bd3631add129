/*
 * Exposes HTTP endpoints under /feedbackdetail that read, page, create, update and logically
 * delete feedback detail rows through IFeedbackDetailService, returning each outcome wrapped in R.
 * detail and list turn a bound entity's filled fields into equality filters and convert rows with
 * FeedbackDetailWrapper, while page passes a FeedbackDetailVO to the service's own paged query.
 * Writes take a validated JSON body and report only a boolean status. Deleting details here leaves
 * the parent feedback untouched.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.FeedbackDetail;
import com.drarara.stuwork.training.service.IFeedbackDetailService;
import com.drarara.stuwork.training.vo.FeedbackDetailVO;
import com.drarara.stuwork.training.wrapper.FeedbackDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 研修中心-培训班反馈明细 控制器
 */
@RestController
@RequestMapping("/feedbackdetail")
@Api(value = "研修中心-培训班反馈明细", tags = "研修中心-培训班反馈明细接口")
public class FeedbackDetailController extends BladeController {

	/**
	 * Sole dependency; the constructor fills it and every endpoint calls through it.
	 */
	private IFeedbackDetailService feedbackDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 研修中心-培训班反馈明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入feedbackDetail")
	public R<FeedbackDetailVO> detail(FeedbackDetail feedbackDetail) {
		// Each non-null bound field becomes an equality condition, so the request must narrow to
		// at most one row: getOne throws when several match and yields null when none do, and a
		// request with no fields set matches every row.
		FeedbackDetail detail = feedbackDetailService.getOne(Condition.getQueryWrapper(feedbackDetail));
		// The found entity is converted to FeedbackDetailVO before returning.
		return R.data(FeedbackDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 研修中心-培训班反馈明细
	 */
	@ApiLog("分页 研修中心-培训班反馈明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入feedbackDetail")
	public R<IPage<FeedbackDetailVO>> list(FeedbackDetail feedbackDetail, Query query) {
		// Same filtering as detail, but paged by the Query: current 2 with size 10 gives rows 11
		// to 20 of the filtered result.
		IPage<FeedbackDetail> pages = feedbackDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(feedbackDetail));
		// Rows are mapped to view objects while the page's paging figures are kept.
		return R.data(FeedbackDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 研修中心-培训班反馈明细
	 */
	@ApiLog("自定义分页 研修中心-培训班反馈明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入feedbackDetail")
	public R<IPage<FeedbackDetailVO>> page(FeedbackDetailVO feedbackDetail, Query query) {
		// The VO goes unchanged to the service's custom query, which decides which fields filter;
		// its rows are already view objects.
		IPage<FeedbackDetailVO> pages = feedbackDetailService.selectFeedbackDetailPage(Condition.getPage(query), feedbackDetail);
		return R.data(pages);
	}

	/**
	 * 新增 研修中心-培训班反馈明细
	 */
	@ApiLog("新增 研修中心-培训班反馈明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入feedbackDetail")
	public R save(@Valid @RequestBody FeedbackDetail feedbackDetail) {
		// Bean validation on the body runs before this method, so a body that fails it never
		// reaches the service.
		return R.status(feedbackDetailService.save(feedbackDetail));
	}

	/**
	 * 修改 研修中心-培训班反馈明细
	 */
	@ApiLog("修改 研修中心-培训班反馈明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入feedbackDetail")
	public R update(@Valid @RequestBody FeedbackDetail feedbackDetail) {
		// The row to change is chosen by the body's id.
		return R.status(feedbackDetailService.updateById(feedbackDetail));
	}

	/**
	 * 新增或修改 研修中心-培训班反馈明细
	 */
	@ApiLog("新增或修改 研修中心-培训班反馈明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入feedbackDetail")
	public R submit(@Valid @RequestBody FeedbackDetail feedbackDetail) {
		// Inserts when id is absent; otherwise MyBatis-Plus checks for the row and updates it, or
		// inserts if it is missing.
		return R.status(feedbackDetailService.saveOrUpdate(feedbackDetail));
	}

	
	/**
	 * 删除 研修中心-培训班反馈明细
	 */
	@ApiLog("删除 研修中心-培训班反馈明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// deleteLogic marks rows deleted rather than erasing them; ids arrive comma-separated, so
		// "5,9" becomes [5, 9].
		return R.status(feedbackDetailService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Spring injects the service through this constructor.
	 */
	public FeedbackDetailController(final IFeedbackDetailService feedbackDetailService) {
		this.feedbackDetailService = feedbackDetailService;
	}

}
