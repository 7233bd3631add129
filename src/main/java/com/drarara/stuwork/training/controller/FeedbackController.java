/*
 * Exposes HTTP endpoints under /feedback to read, page, create, update and delete feedback
 * records, each delegating to IFeedbackService and wrapping the outcome in R. Query parameters
 * bind into a Feedback or FeedbackVO. list turns the bound entity's filled fields into filters and
 * converts rows with FeedbackWrapper, while detail and page call service methods that already
 * return view objects. Deletion is the one path that uses both services: detail rows keyed by
 * feedbackId are removed first, and the feedback rows are logically deleted only after that step
 * reports success.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.Feedback;
import com.drarara.stuwork.training.entity.FeedbackDetail;
import com.drarara.stuwork.training.service.IFeedbackDetailService;
import com.drarara.stuwork.training.service.IFeedbackService;
import com.drarara.stuwork.training.vo.FeedbackVO;
import com.drarara.stuwork.training.wrapper.FeedbackWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * 研修中心-培训班反馈 控制器
 */
@RestController
@RequestMapping("/feedback")
@Api(value = "研修中心-培训班反馈", tags = "研修中心-培训班反馈接口")
public class FeedbackController extends BladeController {

	/**
	 * Service for the feedback rows themselves; set once by the constructor Spring uses for
	 * injection.
	 */
	private IFeedbackService feedbackService;
	/**
	 * Used only by remove, to clear the detail rows that point at a feedback through feedbackId.
	 */
	private IFeedbackDetailService feedbackDetailService;

	/**
	 * 详情
	 */
	@ApiLog("详情 研修中心-培训班反馈")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入feedback")
	public R<FeedbackVO> detail(FeedbackVO feedback) {
		// Only the bound object's id is read; other request parameters are ignored and the service
		// builds the view object.
		return R.data(feedbackService.detail(feedback.getId()));
	}

	/**
	 * 分页 研修中心-培训班反馈
	 */
	@ApiLog("分页 研修中心-培训班反馈")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入feedback")
	public R<IPage<FeedbackVO>> list(Feedback feedback, Query query) {
		// Condition.getPage takes current and size from the Query, and getQueryWrapper makes each
		// non-null field of the bound Feedback an equality filter, so sending no filter fields
		// pages over all rows.
		IPage<Feedback> pages = feedbackService.page(Condition.getPage(query), Condition.getQueryWrapper(feedback));
		// pageVO maps each entity to FeedbackVO and keeps the page's paging figures.
		return R.data(FeedbackWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 研修中心-培训班反馈
	 */
	@ApiLog("自定义分页 研修中心-培训班反馈")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入feedback")
	public R<IPage<FeedbackVO>> page(FeedbackVO feedback, Query query) {
		// Filtering here is left to the service's own query, which receives the whole FeedbackVO;
		// its rows need no wrapper.
		IPage<FeedbackVO> pages = feedbackService.selectFeedbackPage(Condition.getPage(query), feedback);
		return R.data(pages);
	}

	/**
	 * 新增 研修中心-培训班反馈
	 */
	@ApiLog("新增 研修中心-培训班反馈")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入feedback")
	public R save(@Valid @RequestBody Feedback feedback) {
		// R.status reports the service's boolean as success or failure, not the saved row.
		return R.status(feedbackService.save(feedback));
	}

	/**
	 * 修改 研修中心-培训班反馈
	 */
	@ApiLog("修改 研修中心-培训班反馈")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入feedback")
	public R update(@Valid @RequestBody Feedback feedback) {
		// The body's id selects the row to update.
		return R.status(feedbackService.updateById(feedback));
	}

	/**
	 * 新增或修改 研修中心-培训班反馈
	 */
	@ApiLog("新增或修改 研修中心-培训班反馈")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入feedback")
	public R submit(@Valid @RequestBody Feedback feedback) {
		// With no id the row is inserted; with an id MyBatis-Plus looks the row up and updates it,
		// or inserts it if none exists.
		return R.status(feedbackService.saveOrUpdate(feedback));
	}

	
	/**
	 * 删除 研修中心-培训班反馈
	 */
	@ApiLog("删除 研修中心-培训班反馈")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7].
		List<Long> idList = Func.toLongList(ids);
		// Detail rows go first, matched by feedbackId in the list; remove yields true only when at
		// least one row was affected.
		boolean remove = feedbackDetailService.remove(Wrappers.<FeedbackDetail>lambdaQuery().in(FeedbackDetail::getFeedbackId, idList));
		// Feedbacks are deleted only if some detail row was removed: for ids [3, 7] with details
		// only under 3, both 3 and 7 are deleted; with no details under either, the call returns
		// false and both stay.
		if (remove){
			// The id string is parsed again and gives the same list as idList.
			return R.status(feedbackService.deleteLogic(Func.toLongList(ids)));
		}else {
			return R.status(false);
		}

	}

	/**
	 * Spring injects both services through this single constructor.
	 */
	public FeedbackController(final IFeedbackService feedbackService, final IFeedbackDetailService feedbackDetailService) {
		this.feedbackService = feedbackService;
		this.feedbackDetailService = feedbackDetailService;
	}

}
