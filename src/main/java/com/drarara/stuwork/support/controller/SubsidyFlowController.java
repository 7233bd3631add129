/*
 * Exposes the subsidy approval workflow over HTTP under /subsidyFlow, and hands each request to
 * the one injected flow service. GET endpoints bind the SubsidyApplyDetailVO from query
 * parameters, while POST endpoints mostly take a validated JSON body. Paged lists turn the
 * framework Query into a page object with Condition.getPage before delegating. Several endpoints
 * reject missing ids with hutool Assert before the service is reached. Most results are wrapped in
 * R.data, but a few return the service's own R. Role checks compare the current user's role name
 * with "dept_manager", and the export endpoint streams an Excel file straight into the servlet
 * response.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.support.excel.template.ExportSubsidyProcessDoneTemplate;
import com.drarara.stuwork.support.excel.template.ExportSubsidyProcessTodoTemplate;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailFlowService;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailCollectionVO;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @Description: 流程相关接口
 */
@RestController
@AllArgsConstructor
@RequestMapping("/subsidyFlow")
@Api(value = "助学金项目", tags = "助学金项目接口")
public class SubsidyFlowController {
    /**
     * This is the only collaborator, set through the constructor that Lombok generates. Every
     * endpoint except the two role checks relies on it, so the controller holds no other state
     * between requests.
     */
    private ISubsidyApplyDetailFlowService subsidyApplyDetailFlowService;

    @ApiLog("获取所有批次统计信息")
    @GetMapping("/getSubsidyBatchApproveNumber")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取批量审批列表", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // There is no @RequestBody, so Spring fills the VO from query parameters. Any field left
        // out stays null and is passed to the service unchecked.
        return R.data(subsidyApplyDetailFlowService.getBatchApproveNumber(subsidyApplyDetailVO));
    }

    @ApiLog("获取批量审批列表")
    @GetMapping("/getSubsidyBatchApprovePage")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取批量审批列表", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyBatchApprovePage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // Condition.getPage reads the paging fields of Query to build the page object that the
        // service fills. The VO carries the filter criteria.
        return R.data(subsidyApplyDetailFlowService.getBatchApprovePage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("获取应用的任务节点")
    @GetMapping("/getSubsidyTaskNameList")
    @ApiOperationSupport(order = 31)
    @ApiOperation(value = "获取应用的任务节点", notes = "传入allowanceApplyDetail")
    public R getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetail) {
        // The service's task-name result is returned as it is, with no argument checks in this
        // controller.
        return R.data(subsidyApplyDetailFlowService.getTaskNameList(subsidyApplyDetail));
    }

    @ApiLog("获取批量提交列表")
    @GetMapping("/getSubsidyNominatePage")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "获取批量提交列表", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R getSubsidyNominatePage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // @ApiIgnore only hides this endpoint from the generated API docs. The mapping is still
        // live and reachable.
        return R.data(subsidyApplyDetailFlowService.getNominatePage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("获取待提交学生")
    @GetMapping("/getSubsidyNominateStudentPage")
    @ApiOperationSupport(order = 22)
    @ApiOperation(value = "获取待提交学生", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R getSubsidyNominateStudentPage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // This has the same paging conversion as the other list endpoints, and it is also hidden
        // from the docs.
        return R.data(subsidyApplyDetailFlowService.getNominateStudentPage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("提名页面-新增提名按钮-保存操作")
    @PostMapping("/subsidyNominateStudentSave")
    @ApiOperationSupport(order = 23)
    @ApiOperation(value = "新增提名", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R subsidyNominateStudentSave(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // @Valid makes Spring run bean validation on the JSON body first. A constraint failure
        // rejects the request before the service is called.
        return R.data(subsidyApplyDetailFlowService.nominateStudentSave(subsidyApplyDetailVO));
    }

    @ApiLog("提名上报操作")
    @PostMapping("/subsidyNominateSubmit")
    @ApiOperationSupport(order = 24)
    @ApiOperation(value = "提名上报操作", notes = "传入subsidyApplyDetailNominateSubmitVO")
    @ApiIgnore
    public R subsidyNominateSubmit(@Valid @ApiParam(value = "subsidyApplyDetailNominateSubmitVO", required = true) @RequestBody SubsidyApplyDetailCollectionVO subsidyApplyDetailNominateSubmitVO) {
        // The body is the collection VO, so one call submits several applications together.
        return R.data(subsidyApplyDetailFlowService.nominateSubmit(subsidyApplyDetailNominateSubmitVO));
    }

    @ApiLog("获取助学金申请情况")
    @GetMapping("/getSubsidyApplyCondition")
    @ApiOperationSupport(order = 19)
    @ApiOperation(value = "获取助学金申请情况", notes = "传入allowanceApplyDetail")
    public R getSubsidyApplyCondition(SubsidyApplyDetailVO subsidyApplyDetail) {
        // hutool Assert.notNull throws IllegalArgumentException carrying the given message. With
        // itemId present and batchId null, the second check fails and the service is never called.
        Assert.notNull(subsidyApplyDetail.getItemId(), "itemId不能为空");
        Assert.notNull(subsidyApplyDetail.getBatchId(), "batchId不能为空");
        return R.data(subsidyApplyDetailFlowService.getApplyCondition(subsidyApplyDetail));
    }

    @ApiLog("流程追踪")
    @GetMapping("/getSubsidyFlowTrace")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "流程追踪", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        return R.data(subsidyApplyDetailFlowService.getFlowTrace(subsidyApplyDetailVO));
    }

    @ApiLog("流程追踪名单")
    @GetMapping("/getSubsidyFlowTraceList")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "流程追踪名单", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyFlowTraceList(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // Only null is rejected here. A present but empty processInstanceIds value passes through
        // to the service.
        Assert.notNull(subsidyApplyDetailVO.getProcessInstanceIds(), "processInstanceIds不能为空");
        return R.data(subsidyApplyDetailFlowService.getFlowTraceList(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("获取流程审批按钮")
    @GetMapping("/getSubsidyFlowButton")
    @ApiOperationSupport(order = 25)
    @ApiOperation(value = "获取流程审批按钮", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // The button lookup is keyed by the workflow task, so taskId is the one required input.
        Assert.notNull(subsidyApplyDetailVO.getTaskId(), "taskId不能为空");
        return R.data(subsidyApplyDetailFlowService.getFlowButton(subsidyApplyDetailVO));
    }

    @ApiLog("批量审核保存")
    @PostMapping("/subsidyBatchApproveSave")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "批量审批保存", notes = "传入subsidyApplyDetailVO")
    public R batchApproveSave(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // This saves the batch approval through the service. Advancing the flow is left to the
        // separate submit endpoints.
        return R.data(subsidyApplyDetailFlowService.batchApproveSave(subsidyApplyDetailVO));
    }

    @ApiLog("获取下一步审批人")
    @GetMapping("/getSubsidyNextApprovePeople")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "获取下一步审批人", notes = "传入subsidyApplyDetailVO")
    public R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // The three checks run in order, and the first null one is reported. For example, a
        // request with taskId set and nextId missing fails with "nextId不能为空" and never reaches the
        // approval-result check.
        Assert.notNull(subsidyApplyDetailVO.getTaskId(), "taskId不能为空");
        Assert.notNull(subsidyApplyDetailVO.getNextId(), "nextId不能为空");
        Assert.notNull(subsidyApplyDetailVO.getApprovalResult(), "审批结果不能为空");
        // Unlike the paged lists, the raw Query is passed on without Condition.getPage, so the
        // service does its own paging.
        return R.data(subsidyApplyDetailFlowService.getNextApprovePeople(subsidyApplyDetailVO, query));
    }

    @ApiLog("批量审批提交(上报操作)")
    @PostMapping("/subsidyBatchApproveSubmit")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "批量审批提交(上报操作)", notes = "传入subsidyApplyDetailCollectionVO")
    public R batchApproveSubmit(@Valid @ApiParam(value = "subsidyApplyDetailCollectionVO", required = true) @RequestBody SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO,
                                @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                                @ApiParam("节点审批状态") @RequestParam String nodeApprovalStatus) {
        // handler and nodeApprovalStatus are required request parameters, so Spring rejects a
        // request that lacks either before this method runs.
        return R.data(subsidyApplyDetailFlowService.batchApproveSubmit(subsidyApplyDetailCollectionVO, handler, nodeApprovalStatus));
    }

    @ApiLog("批量审批提交(按条件)")
    @PostMapping("/subsidyBatchApproveSubmitByCondition")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "批量审批提交(按条件)", notes = "传入subsidyApplyDetailVO")
    public R subsidyBatchApproveSubmitByCondition(@Valid @ApiParam(value = "subsidyApplyDetailVO", required = true) @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO,
                                                  @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                                                  @ApiParam("节点审批状态") @RequestParam String nodeApprovalStatus) {
        // The body is a single VO used as a selection condition rather than a list of records. The
        // handler and status parameters match those of the list-based submit.
        return R.data(subsidyApplyDetailFlowService.batchApproveSubmitByCondition(subsidyApplyDetailVO, handler, nodeApprovalStatus));
    }

    //判断当前用户是不是院系负责人
    @ApiLog("判断当前用户是不是院系负责人")
    @PostMapping("/isUserDeptManager")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "判断当前用户是不是院系负责人", notes = "")
    public R isUserDeptManager() {
        // The double-brace initializer builds an anonymous HashMap subclass with one key. Putting
        // the constant first in equals means a null role name yields false instead of throwing.
        return R.data(new HashMap<String, Boolean>() {{
            put("isDeptManager", "dept_manager".equals(AuthUtil.getUser().getRoleName()));
        }});
    }

    @ApiLog("是否需要限制审批人数")
    @GetMapping("/isLimit")
    @ApiOperationSupport(order = 28)
    @ApiOperation(value = "是否需要限制审批人数", notes = "")
    public R isLimit() {
        // This reads the same role as isUserDeptManager but through SecureUtil, and it answers
        // with a string flag instead of a map.
        BladeUser currentUser = SecureUtil.getUser();
        // The default "0" stands for no limit. A role name of "dept_manager" switches it to "1",
        // and any other role, including null, keeps "0".
        String isLimit = "0";
        if ("dept_manager".equals(currentUser.getRoleName())) {
            isLimit = "1";
        }

        return R.data(isLimit);
    }


    @PostMapping("/exportProcessDetails")
    @ApiOperationSupport(order = 29)
    public void exportProcessDetails(SubsidyApplyDetailVO subsidyApplyDetailVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // tabType selects the template and the data source. "noApprove" exports the to-do list,
        // "approve" exports the done list, and any other value, null included, falls to the last
        // branch.
        if ("noApprove".equals(subsidyApplyDetailVO.getTabType())) {
            ExcelExportUtils.exportData("助学金流程待办数据导出", new ExportSubsidyProcessTodoTemplate(), subsidyApplyDetailFlowService.exportSubsidyProcessTodoList(subsidyApplyDetailVO), request, response);
        } else if ("approve".equals(subsidyApplyDetailVO.getTabType())) {
            ExcelExportUtils.exportData("助学金流程已办数据导出", new ExportSubsidyProcessDoneTemplate(), subsidyApplyDetailFlowService.exportSubsidyProcessDoneList(subsidyApplyDetailVO), request, response);
        } else {
            // This still writes a to-do template file, but with null data instead of querying the
            // service.
            ExcelExportUtils.exportData("助学金流程待办数据导出", new ExportSubsidyProcessTodoTemplate(), null, request, response);
        }
    }

    @ApiLog("定时任务发送代办信息")
    @PostMapping("/sendApproveMessage")
    @ApiOperationSupport(order = 30)
    @ApiOperation(value = "定时任务发送代办信息", notes = "传入教师工号account")
    public R sendApproveMessage(@RequestParam("account") String account) {
        // R.status turns the service's boolean into a success or failure response with no data
        // payload.
        return R.status(subsidyApplyDetailFlowService.sendApproveMessage(account));
    }

    @PostMapping("/checkQuota")
    @ApiOperationSupport(order = 31)
    @ApiOperation(value = "校验名额限制，院系书记上报前需调用此方法", notes = "传入subsidyApplyDetailCollectionVO")
    public R checkQuota(@Valid @ApiParam(value = "subsidyApplyDetailCollectionVO", required = true) @RequestBody SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO) {
        // The service's R is returned unwrapped, so the service chooses both the success flag and
        // the message. It takes the same collection VO type as batchApproveSubmit, so callers can
        // check quotas on the exact list they are about to submit.
        return subsidyApplyDetailFlowService.checkQuota(subsidyApplyDetailCollectionVO);
    }

    @PostMapping("/approveSubmit")
    @ApiOperationSupport(order = 32)
    @ApiOperation(value = "单个审批提交", notes = "传入subsidyApplyDetailVO")
    public R approveSubmit(@Valid @ApiParam(value = "subsidyApplyDetailVO", required = true) @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO,
                           @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                           @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
        // @RequestParam has no explicit name, so Spring takes the request parameter name from the
        // Java parameter. Clients must send nodeApproveStatus here, whereas the batch endpoints
        // expect nodeApprovalStatus. The service's R is returned as it is.
        return subsidyApplyDetailFlowService.approveSubmit(subsidyApplyDetailVO, handler, nodeApproveStatus);
    }
}
