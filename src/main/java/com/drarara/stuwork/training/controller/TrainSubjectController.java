/*
 * Serves REST endpoints under /trainsubject that look up, page, create, change, delete and
 * batch-review TrainSubject records, each call passing straight to ITrainSubjectService. The read
 * endpoints bind request parameters into an entity or VO that acts as the filter; /list maps
 * entity pages to VOs through TrainSubjectWrapper, while /page gets VOs from a service query. The
 * write endpoints validate a JSON body and report the service's boolean as a status. /remove and
 * /batchReview both parse a comma-separated id string and return the response the service builds.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.TrainSubject;
import com.drarara.stuwork.training.service.ITrainSubjectService;
import com.drarara.stuwork.training.vo.TrainSubjectVO;
import com.drarara.stuwork.training.wrapper.TrainSubjectWrapper;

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
 * 研修中心-专题负责人培训专题 控制器
 *
 */
@RestController
@RequestMapping("/trainsubject")
@AllArgsConstructor
@Api(value = "研修中心-专题负责人培训专题", tags = "研修中心-专题负责人培训专题接口")
public class TrainSubjectController extends BladeController {

	/**
	 * Set through the constructor that Lombok generates and shared by every endpoint; the
	 * controller keeps no other state.
	 */
	private final ITrainSubjectService trainSubjectService;

	/**
	 * 详情
	 */
	@ApiLog("详情 研修中心-专题负责人培训专题")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入trainSubject")
	public R<TrainSubjectVO> detail(TrainSubject trainSubject) {
		// The entity is bound from query parameters and used as the filter; MyBatis-Plus getOne
		// with a wrapper throws if several rows match, so the parameters must single out one
		// record.
		TrainSubject detail = trainSubjectService.getOne(Condition.getQueryWrapper(trainSubject));
		return R.data(TrainSubjectWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 研修中心-专题负责人培训专题
	 */
	@ApiLog("分页 研修中心-专题负责人培训专题")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入trainSubject")
	public R<IPage<TrainSubjectVO>> list(TrainSubject trainSubject, Query query) {
		// Condition.getPage builds a MyBatis-Plus page from the paging Query, and the entity rows
		// are then converted to VOs by the wrapper.
		IPage<TrainSubject> pages = trainSubjectService.page(Condition.getPage(query), Condition.getQueryWrapper(trainSubject));
		return R.data(TrainSubjectWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 研修中心-专题负责人培训专题
	 */
	@ApiLog("自定义分页 研修中心-专题负责人培训专题")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入trainSubject")
	public R<IPage<TrainSubjectVO>> page(TrainSubjectVO trainSubject, Query query) {
		// The service returns VOs directly, so unlike /list there is no wrapper conversion here.
		IPage<TrainSubjectVO> pages = trainSubjectService.selectTrainSubjectPage(Condition.getPage(query), trainSubject);
		return R.data(pages);
	}

	/**
	 * 新增 研修中心-专题负责人培训专题
	 */
	@ApiLog("新增 研修中心-专题负责人培训专题")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入trainSubject")
	public R save(@Valid @RequestBody TrainSubject trainSubject) {
		return R.status(trainSubjectService.save(trainSubject));
	}

	/**
	 * 修改 研修中心-专题负责人培训专题
	 */
	@ApiLog("修改 研修中心-专题负责人培训专题")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入trainSubject")
	public R update(@Valid @RequestBody TrainSubject trainSubject) {
		// updateById matches on the primary key, so the body needs the id of an existing row for
		// the update to take effect.
		return R.status(trainSubjectService.updateById(trainSubject));
	}

	/**
	 * 新增或修改 研修中心-专题负责人培训专题
	 */
	@ApiLog("新增或修改 研修中心-专题负责人培训专题")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入trainSubject")
	public R submit(@Valid @RequestBody TrainSubject trainSubject) {
		// saveOrUpdate inserts when the id is absent and otherwise works from that id, so one form
		// covers both create and edit.
		return R.status(trainSubjectService.saveOrUpdate(trainSubject));
	}

	/**
	 * 删除 研修中心-专题负责人培训专题
	 */
	@ApiLog("删除 研修中心-专题负责人培训专题")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList turns "4,9" into [4, 9]; the service builds the response instead of a
		// boolean.
		return trainSubjectService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 批量审核 研修中心-专题负责人培训专题
	 */
	@ApiLog("批量审核 研修中心-专题负责人培训专题")
	@PostMapping("/batchReview")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "批量通过审核", notes = "传入ids")
	public R batchReview(@ApiParam(value = "主键集合", required = true) @RequestParam String ids,@RequestParam String status,@RequestParam String approveRemark) {
		// The ids are parsed as in /remove, and a single status and approveRemark are passed along
		// with the whole list, so "1,2" plus one status sends both ids with that same status and
		// remark; all three parameters are required, so leaving one out fails binding before the
		// service is called.
		return trainSubjectService.batchReviewByIds(Func.toLongList(ids),status,approveRemark);
	}



}
