/*
 * Serves REST endpoints for batch and single approval of honor applications, passing request
 * objects straight to the honor flow service and wrapping what it returns in R responses. Two
 * export endpoints write to the servlet response instead of returning a body, and two others
 * return the service's R as it is. The role-check endpoints read the logged-in user from
 * SecureUtil, and the department-manager check also asks the team manager client. The quota check
 * is documented as a step a department secretary must call before reporting upward.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.honor.excel.template.HonorFlowExportTemplate;
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.feign.ITeamManagerClient;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import jodd.util.StringUtil;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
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
 * 荣誉批量审批 控制器
 *
 */
@RestController
@RequestMapping("/honorDetailFlow")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉批量审批", tags = "荣誉批量审批接口")
@AllArgsConstructor
public class HonorDetailFlowController extends BladeController {

	/**
	 * Flow service that does the querying, saving and submitting; it is set through the
	 * constructor that Lombok generates for both fields.
	 */
	private IHonorDetailFlowService honorDetailFlowService;

	/**
	 * Remote client used only by isDeptManager, to look up the current user's team identities.
	 */
	private ITeamManagerClient teamManagerClient;

	@ApiLog("获取待审批数量")
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取待审批数量", notes = "传入honorDetail")
	public R getBatchApproveNumber(HonorDetailFlowVO honorDetail) {
		// Filters come from request parameters bound onto the VO, and the count is returned as
		// computed by the service.
		return R.data(honorDetailFlowService.getBatchApproveNumber(honorDetail));
	}

	@ApiLog("获取批量审批列表")
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取批量审批列表", notes = "传入honorDetail")
	public R getBatchApprovePage(HonorDetailFlowVO honorDetail, Query query) {
		// Condition.getPage turns the Query's paging parameters into a MyBatis-Plus page, which
		// the service fills and returns.
		IPage<HonorDetailFlowVO> pages = honorDetailFlowService.getBatchApprovePage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	@ApiLog("获取应用的任务节点")
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入honorDetail")
	public R getTaskNameList(HonorDetailVO honorDetail) {
        // Hutool's Assert throws IllegalArgumentException with this message when the honor type is
        // missing, so the service never runs without it.
        Assert.notNull(honorDetail.getHonorTypeId(),"honorTypeId不能为空");
		return R.data(honorDetailFlowService.getTaskNameList(honorDetail));
	}

	@ApiLog("通过登录角色获取应用的任务节点")
	@GetMapping("/getTaskNameListByRole")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "通过登录角色获取应用的任务节点", notes = "传入honorDetail")
	public R getTaskNameListByRole(HonorDetailVO honorDetail) {
		Assert.notNull(honorDetail.getHonorTypeId(),"honorTypeId不能为空");
		return R.data(honorDetailFlowService.getTaskNameListByRole(honorDetail));
	}

	@ApiLog("获取流程审批按钮")
	@GetMapping("/getFlowButton")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取流程审批按钮", notes = "传入honorDetail")
	public R getFlowButton(HonorDetailVO honorDetail) {
		// Buttons are looked up from a task, so a request with no taskId is rejected here.
		Assert.notNull(honorDetail.getTaskId(),"taskId不能为空");
		return R.data(honorDetailFlowService.getFlowButton(honorDetail));
	}

	@ApiLog("批量审核保存")
	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "批量审批保存", notes = "传入honorDetail")
	public R batchApproveSave(@Valid @RequestBody HonorDetailFlowVO honorDetail) {
		// @Valid runs bean validation on the JSON body before the service saves anything.
		return R.data(honorDetailFlowService.batchApproveSave(honorDetail));
	}

	@Deprecated
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "获取下一步审批人", notes = "传入honorDetail")
	public R getNextApprovePeople(HonorDetailFlowVO honorDetail, Query query) {
		// All three of taskId, nextId and approvalResult must be present before the next approvers
		// are looked up.
		Assert.notNull(honorDetail.getTaskId(),"taskId不能为空");
		Assert.notNull(honorDetail.getNextId(),"nextId不能为空");
		Assert.notNull(honorDetail.getApprovalResult(),"审批结果不能为空");
		return R.data(honorDetailFlowService.getNextApprovePeople(honorDetail,query));
	}

	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "批量审批提交", notes = "传入flowBatchVO")
	public R batchApproveSubmit(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody HonorDetailFlowBatchVO flowBatchVO
			, @ApiParam("下一步审批人的学工号")@RequestParam String handler
			, @ApiParam("节点审批状态")@RequestParam String nodeApproveStatus){
		BoolMessageReturnValue boolMessageReturnValue = honorDetailFlowService.batchApproveSubmit(flowBatchVO, handler, nodeApproveStatus);
		// A null result from the service is reported as a plain failure status.
		if(boolMessageReturnValue == null){
			return R.status(false);
		}
		// On success the boolean goes back as data and the service's text as the response message;
		// on failure only a false status is returned and the text is dropped.
		return boolMessageReturnValue.isReturnBool()?R.data(boolMessageReturnValue.isReturnBool(),boolMessageReturnValue.getReturnMess()):R.status(false);
	}

	@ApiLog("获取荣誉申请情况")
	@GetMapping("/getApplyCondition")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取荣誉申请情况", notes = "传入honorDetail")
	public R getSubsidyApplyCondition(HonorDetailVO honorDetail) {
		// Application status is counted per honor type and batch, so both IDs are required.
		Assert.notNull(honorDetail.getHonorTypeId(),"honorTypeId不能为空");
		Assert.notNull(honorDetail.getBatchId(),"batchId不能为空");
		return R.data(honorDetailFlowService.getApplyCondition(honorDetail));
	}

	@GetMapping("/getFlowTrace")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "流程追踪", notes = "传入honorDetail")
	public R getFlowTrace(HonorDetailFlowVO honorDetail) {
		Assert.notNull(honorDetail.getHonorTypeId(),"honorTypeId不能为空");
		return R.data(honorDetailFlowService.getFlowTrace(honorDetail));
	}

	@GetMapping("/getFlowTraceList")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "流程追踪名单", notes = "传入honorDetail")
	public R getFlowTraceList(HonorDetailFlowVO honorDetail, Query query) {
		// The trace list is paged over the given process instances, so they must be supplied.
		Assert.notNull(honorDetail.getProcessInstanceIds(),"processInstanceIds不能为空");
		return R.data(honorDetailFlowService.getFlowTraceList(Condition.getPage(query),honorDetail));
	}

	@GetMapping("/isTutor")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "是否是辅导员", notes = "")
	public R isTutor() {
		BladeUser currentUser = SecureUtil.getUser();
		String isTutor = "0";
		// This is a substring test on the role name, so a role name of "admin,tutor" gives "1",
		// and so does any role name that merely contains "tutor".
		if(currentUser.getRoleName().contains("tutor")){
			isTutor = "1";
		}
		return R.data(isTutor);
	}

	@GetMapping("/isDeptManager")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "是否是院系管理员", notes = "")
	public R isDeptManager() {
		BladeUser currentUser = SecureUtil.getUser();
		String isDeptManager = "0";
		// A substring match on the role name picks out candidates; a user with no "dept_manager"
		// text returns "0" without a remote call.
		if(currentUser.getRoleName().contains("dept_manager")){
			R<TeamManager> teamManagerR = teamManagerClient.getTeamManagerByUserId(currentUser.getUserId());
			// 院系管理员兼具学工办身份时不按院系管理员处理
			if(teamManagerR!=null && teamManagerR.getData()!=null &&
				StringUtil.isNotBlank(teamManagerR.getData().getTeamIdentity()) &&
			    Func.toStrList(",",teamManagerR.getData().getTeamIdentity()).contains("dept_xgb"))
			{
				isDeptManager = "0";
			}else{
				isDeptManager = "1";
			}
		}
		return R.data(isDeptManager);
	}

	@GetMapping("/isLimit")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "是否需要限制审批人数", notes = "")
	public R isLimit() {
		BladeUser currentUser = SecureUtil.getUser();
		String isLimit = "0";

		// Unlike isDeptManager, this needs the role name to equal "dept_manager" exactly, so
		// "dept_manager,tutor" gives "0" here but "1" from isDeptManager.
		if("dept_manager".equals(currentUser.getRoleName())){
			isLimit = "1";
		}
		return R.data(isLimit);
	}

	@GetMapping("/checkIsSetHonorGrade")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "校验是否要设置荣誉等级", notes = "")
	public R checkIsSetHonorGrade(@ApiParam(value = "申请记录ID集合", required = true) @RequestParam String ids) {
		Assert.notNull(ids, "待审批申请记录数据ID集合不可为空");
		String isLimit = "0";
		// The comma-separated IDs become Longs with nulls dropped and duplicates removed, so
		// "3,3,5" reaches the service as [3, 5]. The flag is "1" when the service returns true.
		if( honorDetailFlowService.checkIsSetHonorGrade(Func.toLongList(",", ids).stream().filter(Objects::nonNull).distinct().collect(Collectors.toList()))){
			isLimit = "1";
		}
		return R.data(isLimit);
	}

	@PostMapping("/export")
	@ApiOperationSupport(order = 35)
	@ApiOperation(value = "荣誉审核数据导出", notes = "")
	public void exportExcel(HonorDetailFlowVO honorDetail, HttpServletRequest request, HttpServletResponse response) throws IOException{
		// The service writes the file to the response itself, so this method returns nothing.
		honorDetailFlowService.exportData(honorDetail,request,response);
	}

	@PostMapping("/checkQuota")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "校验名额限制，院系书记上报前需调用此方法", notes = "传入flowBatchVO")
	public R checkQuota(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody HonorDetailFlowBatchVO flowBatchVO){
		// The service builds the R itself, including any failure message about quota limits, and
		// it is passed on unchanged.
		return honorDetailFlowService.checkQuota(flowBatchVO);
	}

	@PostMapping("/approveSubmit")
	@ApiOperationSupport(order = 32)
	@ApiOperation(value = "单个上报", notes = "传入flowVO")
	public R approveSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody HonorDetailFlowVO flowVO
			, @ApiParam("下一步审批人的学工号")@RequestParam String handler
			, @ApiParam("节点审批状态")@RequestParam String nodeApproveStatus){
		// Same pattern as the quota check: the service's R is returned as it is, unlike
		// batchApproveSubmit, which unwraps a result object.
		return honorDetailFlowService.approveSubmit(flowVO, handler, nodeApproveStatus);
	}

	@ApiLog("自定义分页 荣誉流程")
	@GetMapping("/honorInstancePage")
	@ApiOperationSupport(order = 33)
	@ApiOperation(value = "分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailFlowVO>> honorInstancePage( HonorDetailFlowVO honorDetail, Query query){
		// Paging parameters are converted the same way as in getBatchApprovePage before the
		// service query runs.
		IPage<HonorDetailFlowVO> pages = honorDetailFlowService.selectHonorInstancePage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	@ApiLog("数据导出 荣誉流程记录")
	@RequestMapping("/exportHonorFlowData")
	@ApiOperationSupport(order = 34)
	@ApiOperation(value = "数据导出", notes = "传入honorDetail")
	public void exportHonorFlowData(HonorDetailFlowVO honorDetail, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "荣誉流程记录";
		// Rows are fetched first, then handed to the shared Excel utility along with a new
		// template instance and the file name, which together write the workbook to the response.
		List<HonorFlowExportTemplate> list = honorDetailFlowService.selectHonorFlowExportData(honorDetail);
		HonorFlowExportTemplate template = new HonorFlowExportTemplate();
		ExcelExportUtils.exportData(fileName,template,list,request,response);
	}

	@ApiLog("根据用户获取审批步骤及待办数量")
	@GetMapping("/getTaskNameNumListByUser")
	@ApiOperationSupport(order = 35)
	@ApiOperation(value = "", notes = "传入honorDetailFlowVO")
	public R getTaskNameNumListByUser(HonorDetailFlowVO honorDetailFlowVO) {
		// The per-step to-do counts are scoped to one honor type and one batch, so both IDs must
		// be present.
		Assert.notNull(honorDetailFlowVO.getHonorTypeId(),"honorTypeId不能为空");
		Assert.notNull(honorDetailFlowVO.getBatchId(),"批次ID不能为空");
		List<HonorDetailFlowVO> list = honorDetailFlowService.getTaskNameNumListByUser(honorDetailFlowVO);
		return R.data(list);
	}

}
