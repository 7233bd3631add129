/*
 * REST endpoints under /honorDetailFlow for approving honor applications, either in batches or one
 * at a time, plus the lookups the approval screens need. Most endpoints check their required
 * fields with Hutool Assert, hand the request object to IHonorDetailFlowService, and wrap the
 * result in R. The role-flag endpoints instead read the logged-in user from SecureUtil and return
 * "1" or "0" as strings. The export endpoint writes an Excel file straight to the servlet response
 * rather than returning R. The injected service is the only state the handlers share.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.honor.excel.template.ExportHonorProcessDoneTemplate;
import com.drarara.stuwork.honor.excel.template.ExportHonorProcessTodoTemplate;
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.honor.vo.BoolMessageReturnValue;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程表 控制器
 *
 */
@RestController
@RequestMapping("/honorDetailFlow")
@Api(value = "荣誉批量审批", tags = "荣誉批量审批接口")
public class HonorDetailFlowController extends BladeController {

        /**
         * Set only by the constructor at the end of the class; every business endpoint delegates
         * to it.
         */
        private IHonorDetailFlowService honorDetailFlowService;


    /**
	 * 获取待审批数量
	 */
	@ApiLog(value = "获取待审批数量")
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取待审批数量", notes = "传入honorDetail")
	public R getBatchApproveNumber(HonorDetailFlowVO honorDetail) {
		// The VO is bound from query parameters, not a JSON body, because it has no @RequestBody;
		// the service's count is returned unchanged inside R.data.
		return R.data(honorDetailFlowService.getBatchApproveNumber(honorDetail));
	}

	/**
	 * 获取批量审批列表
	 */
	@ApiLog(value = "获取批量审批列表")
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取批量审批列表", notes = "传入honorDetail")
	public R getBatchApprovePage(HonorDetailFlowVO honorDetail, Query query) {
		// Condition.getPage turns the Query paging parameters into a MyBatis-Plus page object,
		// which the service fills and returns for the client.
		IPage<HonorDetailFlowVO> pages = honorDetailFlowService.getBatchApprovePage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 获取应用的任务节点
	 */
	@ApiLog(value = "获取应用的任务节点")
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入honorDetail")
	public R getTaskNameList(HonorDetailVO honorDetail) {
		// Hutool Assert.notNull throws IllegalArgumentException when the value is null, so the
		// service is only reached when honorTypeId is present.
		Assert.notNull(honorDetail.getHonorTypeId(), "honorTypeId不能为空");
		return R.data(honorDetailFlowService.getTaskNameList(honorDetail));
	}

	/**
	 * 通过登录角色获取应用的任务节点
	 */
	@ApiLog(value = "通过登录角色获取应用的任务节点")
	@GetMapping("/getTaskNameListByRole")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "通过登录角色获取应用的任务节点", notes = "传入honorDetail")
	public R getTaskNameListByRole(HonorDetailVO honorDetail) {
		// Uses the same honorTypeId precondition as getTaskNameList; the service call is the
		// variant tied to the login role.
		Assert.notNull(honorDetail.getHonorTypeId(), "honorTypeId不能为空");
		return R.data(honorDetailFlowService.getTaskNameListByRole(honorDetail));
	}

	/**
	 * 获取流程审批按钮
	 */
	@ApiLog(value = "获取流程审批按钮")
	@GetMapping("/getFlowButton")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取流程审批按钮", notes = "传入honorDetail")
	public R getFlowButton(HonorDetailVO honorDetail) {
		// Button lookup needs a task id; without one the request fails here before the service is
		// called.
		Assert.notNull(honorDetail.getTaskId(), "taskId不能为空");
		return R.data(honorDetailFlowService.getFlowButton(honorDetail));
	}

	/**
	 * 批量审核保存
	 */
	@ApiLog(value = "批量审核保存")
	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "批量审批保存", notes = "传入honorDetail")
	public R batchApproveSave(@Valid @RequestBody HonorDetailFlowVO honorDetail) {
		// @Valid runs bean validation on the JSON body before this line, so constraint violations
		// stop the request first.
		return R.data(honorDetailFlowService.batchApproveSave(honorDetail));
	}

	/**
	 * 获取下一步审批人
	 *
	 */
	@Deprecated
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "获取下一步审批人", notes = "传入honorDetail")
	public R getNextApprovePeople(HonorDetailFlowVO honorDetail,Query query) {
		// The three checks run in order, so the error names the first missing field among taskId,
		// nextId and approval result.
		Assert.notNull(honorDetail.getTaskId(), "taskId不能为空");
		Assert.notNull(honorDetail.getNextId(), "nextId不能为空");
		Assert.notNull(honorDetail.getApprovalResult(), "审批结果不能为空");
		return R.data(honorDetailFlowService.getNextApprovePeople(honorDetail,query));
	}

	/**
	 * 批量审批提交
	 */
	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "批量审批提交", notes = "传入flowBatchVO")
	public R batchApproveSubmit(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody HonorDetailFlowBatchVO flowBatchVO,
	@ApiParam(value = "下一步审批人的学工号") @RequestParam String handler,
	@ApiParam(value = "节点审批状态") @RequestParam String nodeApproveStatus) {
		// The service result decides the response. If it is null, or its returnBool is false, the
		// response is a plain failure status. If returnBool is true, the response is R.data(true,
		// returnMess), so the service's message reaches the client only on success.
		BoolMessageReturnValue boolMessageReturnValue = honorDetailFlowService.batchApproveSubmit(flowBatchVO, handler, nodeApproveStatus);
		if(boolMessageReturnValue==null){
			return R.status(false);
		}
		else{
			return boolMessageReturnValue.isReturnBool()?R.data(boolMessageReturnValue.isReturnBool(),boolMessageReturnValue.getReturnMess()):R.status(false);

		}
	}

	/**
	 * 批量审批提交
	 */
	@Deprecated
	@PostMapping("/batchApproveSubmitByCondition")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "批量审批提交(按条件)", notes = "传入voList")
	public R batchApproveSubmitByCondition(@Valid @ApiParam(value = "honorDetail", required = true) @RequestBody HonorDetailFlowVO honorDetail,
											@ApiParam(value = "下一步审批人的学工号") @RequestParam String handler,
											@ApiParam(value = "节点审批状态") @RequestParam String nodeApproveStatus) {
		// The service result is returned unchanged, with no null or boolean mapping as in
		// batchApproveSubmit.
		return R.data(honorDetailFlowService.batchApproveSubmitByCondition(honorDetail, handler, nodeApproveStatus));
	}

	/**
	 * 获取荣誉申请情况
	 */
	@ApiLog(value = "获取荣誉申请情况")
	@GetMapping("/getApplyCondition")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取荣誉申请情况", notes = "传入honorDetail")
	public R getSubsidyApplyCondition(HonorDetailVO honorDetail) {
		// This endpoint needs both honorTypeId and batchId, because application status is looked
		// up per honor type and batch.
		Assert.notNull(honorDetail.getHonorTypeId(), "honorTypeId不能为空");
		Assert.notNull(honorDetail.getBatchId(), "batchId不能为空");
		return R.data(honorDetailFlowService.getApplyCondition(honorDetail));
	}

	/**
	 * 流程追踪
	 */
	@GetMapping("/getFlowTrace")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "流程追踪", notes = "传入honorDetail")
	public R getFlowTrace(HonorDetailFlowVO honorDetail) {
		// Only honorTypeId is checked here; any other filters are passed to the service as the
		// client sent them.
		Assert.notNull(honorDetail.getHonorTypeId(), "honorTypeId不能为空");
		return R.data(honorDetailFlowService.getFlowTrace(honorDetail));
	}

	/**
	 * 流程追踪名单
	 */
	@GetMapping("/getFlowTraceList")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "流程追踪名单", notes = "传入honorDetail")
	public R getFlowTraceList(HonorDetailFlowVO honorDetail,Query query) {
		// The trace list is keyed by process instance ids, so they must be present; paging works
		// the same way as getBatchApprovePage.
		Assert.notNull(honorDetail.getProcessInstanceIds(), "processInstanceIds不能为空");
		return R.data(honorDetailFlowService.getFlowTraceList(Condition.getPage(query),honorDetail));
	}


	/**
	 * 是否是辅导员
	 */
	@GetMapping("/isTutor")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "是否是辅导员", notes = "")
	public R isTutor() {
		BladeUser currentUser = SecureUtil.getUser();
		String isTutor = "0";
		// String.contains is a substring match, so a role name such as "tutor,dept_manager" also
		// gives "1".
		if(currentUser.getRoleName().contains("tutor")){
			isTutor = "1";
		}
		return R.data(isTutor);
	}

	/**
	 * 是否是院系管理员
	 */
	@GetMapping("/isDeptManager")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "是否是院系管理员", notes = "")
	public R isDeptManager() {
		BladeUser currentUser = SecureUtil.getUser();
		String isDeptManager = "0";
		// This is a substring match like isTutor, so dept_manager anywhere in the role name string
		// is enough.
		if(currentUser.getRoleName().contains("dept_manager")){
			isDeptManager = "1";
		}
		return R.data(isDeptManager);
	}


	/**
	 * 是否需要限制审批人数
	 */
	@GetMapping("/isLimit")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "是否需要限制审批人数", notes = "")
	public R isLimit() {
		BladeUser currentUser = SecureUtil.getUser();
		String isLimit = "0";
		// Unlike isDeptManager, this is an exact match: "dept_manager" gives "1", but
		// "dept_manager,tutor" gives "0".
		if("dept_manager".equals(currentUser.getRoleName())){
			isLimit = "1";
		}
		return R.data(isLimit);

	}

	/**
	 * 校验是否要设置荣誉等级
	 */
	@GetMapping("/checkIsSetHonorGrade")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "校验是否要设置荣誉等级", notes = "")
	public R checkIsSetHonorGrade(@ApiParam(value = "申请记录ID集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list of application record ids.
		Assert.notNull(ids, "待审批申请记录数据ID集合不可为空");
		String isLimit = "0";
		// Splits ids on commas, drops null entries and removes duplicates, so "3,5,3" becomes [3,
		// 5] before the service check.
		List<Long> collect1 = Func.toLongList(",",ids).stream().filter(x->x!=null).distinct().collect(Collectors.toList());
		if(honorDetailFlowService.checkIsSetHonorGrade(collect1)){
			isLimit = "1";
		}

		return R.data(isLimit);
	}

	/**
	 * 按页签类型导出流程待办或已办数据
	 */
	@PostMapping("/exportProcessDetails")
	@ApiOperationSupport(order = 29)
	public void exportProcessDetails(HonorDetailFlowVO honorDetail, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The tab type picks the template and data. Calling equals on the literal means a null tab
		// type does not throw and falls through to the last branch.
		if ("noApprove".equals(honorDetail.getTabType())){
			ExcelExportUtils.exportData("荣誉流程待办数据导出", new ExportHonorProcessTodoTemplate(),
				honorDetailFlowService.exportHonorProcessTodoList(honorDetail), request, response);
		}else if ("approve".equals(honorDetail.getTabType())){
			// The done template is paired with the done-list query; each pair must stay matched so
			// the columns fit the rows.
			ExcelExportUtils.exportData("荣誉流程已办数据导出", new ExportHonorProcessDoneTemplate(),
				honorDetailFlowService.exportHonorProcessDoneList(honorDetail), request, response);
		}else {
			ExcelExportUtils.exportData("荣誉流程待办数据导出", new ExportHonorProcessTodoTemplate(), null, request, response);
		}
	}


	/**
	 * 定时任务发送代办信息
	 */
	@ApiLog(value = "定时任务发送代办信息")
	@PostMapping("/sendApproveMessage")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "定时任务发送代办信息", notes = "传入教师工号account")
	public R sendApproveMessage(@RequestParam(value = "account") String account) {
		// R.status turns the service's boolean into a success or failure response for the
		// scheduled caller.
		return R.status(honorDetailFlowService.sendApproveMessage(account));
	}

	/**
	 * 院系书记上报前需调用此方法
	 */
	@PostMapping("/checkQuota")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "校验名额限制，院系书记上报前需调用此方法", notes = "传入flowBatchVO")
	public R checkQuota(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody HonorDetailFlowBatchVO flowBatchVO) {
		// The service builds the R itself, so its quota message and status pass through to the
		// client unchanged.
		return honorDetailFlowService.checkQuota(flowBatchVO);
	}

	/**
	 * 单个上报
	 */
	@PostMapping("/approveSubmit")
	@ApiOperationSupport(order = 32)
	@ApiOperation(value = "单个上报", notes = "传入flowVO")
	public R approveSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody HonorDetailFlowVO flowVO,
						   @ApiParam(value = "下一步审批人的学工号") @RequestParam String handler,
						   @ApiParam(value = "节点审批状态") @RequestParam String nodeApproveStatus) {
		// As with checkQuota, the service's R is returned directly; handler and nodeApproveStatus
		// are passed as received.
		return honorDetailFlowService.approveSubmit(flowVO, handler, nodeApproveStatus);
	}

	/**
	 * 取得学院中心领导
	 */
	@GetMapping("/getCollegePtStuLeader")
	@ApiOperationSupport(order = 33)
	@ApiOperation(value = "获取学院中心领导", notes = "无需传参")
	public R<Teacher> getCollegePtStuLeader() {
		return R.data(this.honorDetailFlowService.getCollegePtStuLeader());
	}

	/**
	 * Constructor injection: Spring supplies the service bean when it creates the controller.
	 */
	public HonorDetailFlowController(final IHonorDetailFlowService honorDetailFlowService) {
		this.honorDetailFlowService = honorDetailFlowService;
	}
}
