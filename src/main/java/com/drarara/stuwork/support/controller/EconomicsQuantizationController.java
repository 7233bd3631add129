/*
 * Serves /economicsquantization endpoints for EconomicsQuantization records: detail, paging, save,
 * update, submit and delete, plus a set of approval-workflow calls. The workflow handlers check
 * required VO fields with Hutool Assert, then pass the VO to IEconomicsQuantizationService. The
 * service works out the flow buttons, pending counts, approval pages, task nodes, next approvers
 * and the batch save and submit. The controller keeps no state. Any order between these calls is
 * enforced only by the service and by the parameters each handler demands, such as the handler and
 * node status required for batch submission.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.service.IEconomicsQuantizationService;
import com.drarara.stuwork.support.vo.EconomicsQuantizationListVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;
import com.drarara.stuwork.support.wrapper.EconomicsQuantizationWrapper;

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
 * 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/economicsquantization")
@Api(value = "学生家庭经济情况量化测评指标", tags = "学生家庭经济情况量化测评指标接口")
public class EconomicsQuantizationController extends BladeController {

	/**
	 * Injected once through the Lombok-generated constructor; every handler below reaches the data
	 * only through it.
	 */
	private final IEconomicsQuantizationService economicsQuantizationService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生家庭经济情况量化测评指标")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入economicsQuantization")
	public R<EconomicsQuantizationVO> detail(EconomicsQuantization economicsQuantization) {
		// Unlike the detail endpoints of the other controllers, there is no id parameter. Whatever
		// fields the request fills become the condition, so they must single out one record,
		// because getOne returns a single row.
		EconomicsQuantization detail = economicsQuantizationService.getOne(Condition.getQueryWrapper(economicsQuantization));
		// The wrapper converts the found entity into the VO sent back as data.
		return R.data(EconomicsQuantizationWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 学生家庭经济情况量化测评指标
	 */
	@ApiLog("分页 学生家庭经济情况量化测评指标")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入economicsQuantization")
	public R<IPage<EconomicsQuantizationVO>> list(EconomicsQuantization economicsQuantization, Query query) {
		// Page number and size come from Query, and the entity's filled fields become equality
		// filters on the page.
		IPage<EconomicsQuantization> pages = economicsQuantizationService.page(Condition.getPage(query), Condition.getQueryWrapper(economicsQuantization));
		return R.data(EconomicsQuantizationWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学生家庭经济情况量化测评指标
	 */
	@ApiLog("自定义分页 学生家庭经济情况量化测评指标")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入economicsQuantization")
	public R<IPage<EconomicsQuantizationVO>> page(EconomicsQuantizationVO economicsQuantization, Query query) {
		// The page comes straight from the service's custom query on the VO filter, so no wrapper
		// conversion is applied.
		IPage<EconomicsQuantizationVO> pages = economicsQuantizationService.selectEconomicsQuantizationPage(Condition.getPage(query), economicsQuantization);
		return R.data(pages);
	}

	/**
	 * 新增 学生家庭经济情况量化测评指标
	 */
	@ApiLog("新增 学生家庭经济情况量化测评指标")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入economicsQuantization")
	public R save(@Valid @RequestBody EconomicsQuantization economicsQuantization) {
		// @Valid checks the body before the insert, and the service's boolean becomes a success or
		// failure response.
		return R.status(economicsQuantizationService.save(economicsQuantization));
	}

	/**
	 * 修改 学生家庭经济情况量化测评指标
	 */
	@ApiLog("修改 学生家庭经济情况量化测评指标")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入economicsQuantization")
	public R update(@Valid @RequestBody EconomicsQuantization economicsQuantization) {
		// updateById locates the row by the id in the body, so a body without an id changes
		// nothing that this call can target.
		return R.status(economicsQuantizationService.updateById(economicsQuantization));
	}

	/**
	 * 新增或修改 学生家庭经济情况量化测评指标
	 */
	@ApiLog("新增或修改 学生家庭经济情况量化测评指标")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入economicsQuantization")
	public R submit(@Valid @RequestBody EconomicsQuantization economicsQuantization) {
		// Uses the service's generic saveOrUpdate rather than a dedicated method, so the
		// insert-or-update choice rests on that generic logic.
		return R.status(economicsQuantizationService.saveOrUpdate(economicsQuantization));
	}

	
	/**
	 * 删除 学生家庭经济情况量化测评指标
	 */
	@ApiLog("删除 学生家庭经济情况量化测评指标")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma list is turned into Long ids, so "4,9" becomes 4 and 9; the service returns
		// its own R, which is passed on unchanged.
		return economicsQuantizationService.deleteByIds(Func.toLongList(ids));
	}
	/**
	 * 获取流程审批按钮
	 */
	@ApiLog("获取流程审批按钮")
	@GetMapping("/getFlowButton")
	@ApiOperationSupport(order = 25)
	@ApiOperation(value = "获取流程审批按钮", notes = "传入povertyVO")
	public R getFlowButton(EconomicsQuantizationVO economicsQuantizationVO) {
		// Hutool Assert.notNull throws IllegalArgumentException with the given message when taskId
		// is missing, so the service never receives a VO without a task id.
		Assert.notNull(economicsQuantizationVO.getTaskId(), "taskId不能为空");
		return R.data(economicsQuantizationService.getFlowButton(economicsQuantizationVO));
	}
	/**
	 * Returns the service's count of items awaiting approval for the filters bound onto the VO.
	 * Nothing is checked here, so an empty VO is passed on as is.
	 */
	@ApiLog("获取待审批数量")
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取待审批数量", notes = "传入EconomicsQuantizationVO")
	public R getBatchApproveNumber(EconomicsQuantizationVO economicsQuantizationVO) {
		return R.data(economicsQuantizationService.getBatchApproveNumber(economicsQuantizationVO));
	}

	/**
	 * Pages the records for batch approval, using the same Query-to-page conversion as /page.
	 */
	@ApiLog("获取批量审批列表")
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批量审批列表", notes = "传入EconomicsQuantizationVO")
	public R getBatchApprovePage(EconomicsQuantizationVO economicsQuantizationVO, Query query) {
		// The service's batch-approval query selects the rows for the bound filters instead of the
		// plain search used by /list and /page.
		IPage<EconomicsQuantizationVO> pages = economicsQuantizationService.getBatchApprovePage(Condition.getPage(query), economicsQuantizationVO);
		return R.data(pages);
	}

	/**
	 * Looks up task nodes for the filters in the bound VO.
	 */
	@ApiLog("获取应用的任务节点")
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入EconomicsQuantizationVO")
	public R getTaskNameList(EconomicsQuantizationVO economicsQuantizationVO) {
		// The service's list is wrapped in R without change; no field is asserted first.
		return R.data(economicsQuantizationService.getTaskNameList(economicsQuantizationVO));
	}

	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "批量审核(流程的暂存)", notes = "传入poverty")
	public R batchApproveSave(@Valid @RequestBody EconomicsQuantizationVO economicsQuantizationVO) {
		return R.data(economicsQuantizationService.batchApproveSave(economicsQuantizationVO));
	}


	/**
	 * Looks up candidate approvers for the next step of a task, given the chosen next node and
	 * approval result.
	 */
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "获取下一步审批人", notes = "传入economicsQuantizationVO")
	public R getNextApprovePeople(EconomicsQuantizationVO economicsQuantizationVO, Query query) {
		// The three assertions run in order and the first missing value aborts with its own
		// message; a VO holding taskId and nextId but no approvalResult fails at the third check.
		Assert.notNull(economicsQuantizationVO.getTaskId(),"taskId不能为空");
		Assert.notNull(economicsQuantizationVO.getNextId(),"nextId不能为空");
		Assert.notNull(economicsQuantizationVO.getApprovalResult(),"审批结果不能为空");
		// The Query paging values are forwarded to the service together with the checked VO.
		return R.data(economicsQuantizationService.getNextApprovePeople(economicsQuantizationVO,query));
	}

	/**
	 * 批量上报
	 */
	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "批量上报", notes = "传入povertyListVO")
	public R batchApproveSubmit(@Valid @ApiParam(value = "EconomicsQuantizationListVO", required = true)  @RequestBody EconomicsQuantizationListVO economicsQuantizationListVO,
								@ApiParam("下一步审批人的学工号") @RequestParam String handler,
								@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus)
	{
		// handler and nodeApproveStatus are required request parameters, so Spring rejects a call
		// missing either one before this line. The validated list body goes to the service
		// together with both values.
		return R.data(economicsQuantizationService.batchApproveSubmit(economicsQuantizationListVO,handler,nodeApproveStatus));
	}

}
