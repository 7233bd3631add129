/*
 * Exposes REST endpoints under /exambatch for assessment batches, backed by IExamBatchService.
 * Detail matches on bound fields, list returns the service's full batch list without paging, and
 * page runs the service's own paged query. Submit returns the service's R unchanged, so its checks
 * and messages live in the service, and remove marks batches deleted.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.vo.ExamBatchVO;
import com.drarara.stuwork.team.wrapper.ExamBatchWrapper;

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
 * 学工队伍考核批次 控制器
 */
@RestController
@RequestMapping("/exambatch")
@Api(value = "学工队伍考核批次", tags = "学工队伍考核批次接口")
@AllArgsConstructor
public class ExamBatchController extends BladeController {

	/**
	 * The only dependency; every endpoint delegates to it.
	 */
	private IExamBatchService examBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学工队伍考核批次")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入examBatch")
	public R<ExamBatchVO> detail(ExamBatch examBatch) {
		// getOne matches on whichever fields of examBatch were bound; the wrapper converts the
		// result to a VO.
		ExamBatch detail = examBatchService.getOne(Condition.getQueryWrapper(examBatch));
		return R.data(ExamBatchWrapper.build().entityVO(detail));
	}

	@ApiLog("获取学工队伍考核批次")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学工队伍考核批次", notes = "")
	public R<List<ExamBatchVO>> list() {
		// Unlike the other controllers' list endpoints, this takes no filter or paging and returns
		// whatever getBatchList builds.
		return R.data(examBatchService.getBatchList());
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学工队伍考核批次")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入examBatch")
	public R<IPage<ExamBatchVO>> page(ExamBatchVO examBatch, Query query) {
		// The page query is defined in the service and returns VOs directly.
		IPage<ExamBatchVO> pages = examBatchService.selectExamBatchPage(Condition.getPage(query), examBatch);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学工队伍考核批次")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入examBatch")
	public R submit(@Valid @RequestBody ExamBatch examBatch) {
		// The service decides between insert and update and builds the response, so failures come
		// back with its own message.
		return examBatchService.submitBatch(examBatch);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学工队伍考核批次")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Takes comma-separated ids, e.g. "2,4", and marks those batches deleted rather than
		// removing them.
		return R.status(examBatchService.deleteLogic(Func.toLongList(ids)));
	}

}
