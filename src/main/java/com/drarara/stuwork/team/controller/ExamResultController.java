/*
 * Exposes HTTP endpoints under /examresult for saving a team assessment result and for reading a
 * batch's table headers, a teacher's per-step results, paged table results and a
 * pending-assessment summary. Each read endpoint checks its required ids with hutool Assert before
 * delegating, so the services are only reached with those values non-null. All work is done by
 * three services injected through the Lombok constructor, and the controller holds no other state.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.vo.ExamResStepVO;
import com.drarara.stuwork.team.vo.ExamResultVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 学工队伍考核结果 前端控制器
 * </p>
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/examresult")
@Api(value = "学工队伍考核结果", tags = "学工队伍考核结果接口")
public class ExamResultController extends BladeController {

	/**
	 * Serves result saving, the paged table results and the pending summary.
	 */
	private IExamResultService examResultService;
	
	/**
	 * Supplies a teacher's results per process step within a batch.
	 */
	private IExamResStepService examResStepService;
	
	/**
	 * Used here only for the batch's table headers.
	 */
	private IExamBatchService examBatchService;

	/**
	 * 新增或修改 学工队伍考核结果
	 */
	@ApiLog("新增或修改学工队伍考核结果")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新增或修改学工队伍考核结果", notes = "传入examResult")
	public R submit(@Valid @RequestBody ExamResultVO examResult) {
		// The service builds the whole R itself, so its success flag and message reach the client
		// unchanged rather than being wrapped with R.status.
		return examResultService.submitResult(examResult);
	}

	/**
	 * Returns whatever list of maps the batch service builds as headers for the given batch.
	 */
	@ApiLog("获取指定批次考核结果动态列表头")
	@GetMapping("/getTableHeaderByBatchId")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取指定批次考核结果动态列表头", notes = "")
	public R<List<Map>> getTableHeaderByBatchId(Long batchId) {
		// A missing batchId throws IllegalArgumentException with this message before the service
		// is called.
		Assert.notNull(batchId,"批次id不能为空");
		return R.data(examBatchService.getTableHeaderByBatchId(batchId));
	}

	@ApiLog("获取指定教工指定批次流程步骤考核结果")
	@GetMapping("/getStepResultList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取指定教工指定批次流程步骤考核结果", notes = "")
	public R<List<ExamResStepVO>> getStepResultList(Long batchId,Long teacherId) {
		// batchId is checked first, so a request lacking both ids reports only the batch message.
		Assert.notNull(batchId,"批次id不能为空");
		Assert.notNull(teacherId,"教工id不能为空");
		return R.data(examResStepService.getStepResultList(batchId,teacherId));
	}

	@ApiLog("获取指定教工指定批次指定流程考核表考核结果列表")
	@GetMapping("/getTableResultList")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取指定教工指定批次指定流程 考核表考核结果列表", notes = "")
	public R<IPage<ExamResultVO>> getTableResultList(ExamResultVO vo, Query query) {
		// The VO is bound from query parameters, and its appraiseeId field carries the teacher id.
		Assert.notNull(vo.getBatchId(),"批次id不能为空");
		Assert.notNull(vo.getAppraiseeId(),"教工id不能为空");
		Assert.notNull(vo.getStepId(),"流程步骤id不能为空");
		// Condition.getPage turns the paging parameters in query into a page object, and the whole
		// VO is passed on as the filter.
		IPage<ExamResultVO> page = examResultService.selectExamResultPage(Condition.getPage(query), vo);
		return R.data(page);
	}

	@ApiLog("获取当前未考核信息")
	@GetMapping("/getNotAppraiseList")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取当前未考核信息", notes = "")
	public R<Map> getNotAppraiseList(ExamResult result) {
		// All three values must be present, and the same entity then goes to the service
		// unchanged.
		Assert.notNull(result.getBatchId(),"批次id不能为空");
		Assert.notNull(result.getExamMode(),"考核方式不能为空");
		Assert.notNull(result.getAppraiseeId(),"受评人id不能为空");
		return R.data(examResultService.getNotAppraiseList(result));
	}
}
