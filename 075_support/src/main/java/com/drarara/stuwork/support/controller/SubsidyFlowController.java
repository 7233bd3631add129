/*
 * Exposes the subsidy approval workflow over HTTP under /subsidyFlow: batch approval lists and
 * counts, nomination of students, flow tracing, approval buttons, next-approver lookup, and batch
 * approval save and submit. Every handler except the last passes its request data to the single
 * injected flow service and wraps the result in R.data. Paged endpoints first turn the Query
 * parameters into a page object through Condition.getPage. Several endpoints check required ids
 * with Hutool Assert before delegating, so a missing id stops the request before the service runs.
 * The role check at the end reads the current user directly and does not use the service.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailFlowService;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailCollectionVO;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 助学金流程审批 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/subsidyFlow")
@Api(value = "助学金项目", tags = "助学金项目接口")
public class SubsidyFlowController {
    /**
     * The only field, filled through the Lombok all-args constructor; the controller keeps no
     * other state between requests.
     */
    private ISubsidyApplyDetailFlowService subsidyApplyDetailFlowService;

    /*****************************************流程审批处理*************************************************/
    @ApiLog("获取所有批次统计信息")
    @GetMapping("/getSubsidyBatchApproveNumber")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取批量审批列表", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // Unlike the paged list below, the statistics call takes no Query, so the service gets
        // only the filter fields of the VO.
        return R.data(subsidyApplyDetailFlowService.getBatchApproveNumber(subsidyApplyDetailVO));
    }

    /**
     * Same filter object as the statistics endpoint, plus paging, so the counts and the list can
     * be driven by identical query parameters.
     */
    @ApiLog("获取批量审批列表")
    @GetMapping("/getSubsidyBatchApprovePage")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取批量审批列表", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyBatchApprovePage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // Condition.getPage builds the page from the Query's current and size values; the service
        // fills in its records and total.
        return R.data(subsidyApplyDetailFlowService.getBatchApprovePage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    /**
     * Returns the task node names of the process; no field is checked here, so any required
     * filters are left to the service.
     */
    @ApiLog("获取应用的任务节点")
    @GetMapping("/getSubsidyTaskNameList")
    @ApiOperationSupport(order = 31)
    @ApiOperation(value = "获取应用的任务节点", notes = "传入allowanceApplyDetail")
    public R getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetail) {
        // The bound VO is passed through unchanged.
        return R.data(subsidyApplyDetailFlowService.getTaskNameList(subsidyApplyDetail));
    }

    /**
     * Hidden from the generated API docs by ApiIgnore but still mapped and reachable as a GET
     * endpoint.
     */
    @ApiLog("获取批量提交列表")
    @GetMapping("/getSubsidyNominatePage")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "获取批量提交列表", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R getSubsidyNominatePage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // Paged in the same way as the batch approval list.
        return R.data(subsidyApplyDetailFlowService.getNominatePage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    /**
     * Lists students still waiting to be nominated; also hidden from the docs.
     */
    @ApiLog("获取待提交学生")
    @GetMapping("/getSubsidyNominateStudentPage")
    @ApiOperationSupport(order = 22)
    @ApiOperation(value = "获取待提交学生", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R getSubsidyNominateStudentPage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // The VO fields act as filters for the student page.
        return R.data(subsidyApplyDetailFlowService.getNominateStudentPage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    /**
     * Takes a JSON body and runs Bean Validation on it through Valid before the save is delegated.
     */
    @ApiLog("提名页面-新增提名按钮-保存操作")
    @PostMapping("/subsidyNominateStudentSave")
    @ApiOperationSupport(order = 23)
    @ApiOperation(value = "新增提名", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R subsidyNominateStudentSave(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // The service's return value is sent back as the data payload.
        return R.data(subsidyApplyDetailFlowService.nominateStudentSave(subsidyApplyDetailVO));
    }


    /**
     * Submits nominations in bulk; the body is a collection VO rather than a single detail.
     */
    @ApiLog("提名上报操作")
    @PostMapping("/subsidyNominateSubmit")
    @ApiOperationSupport(order = 24)
    @ApiOperation(value = "提名上报操作", notes = "传入subsidyApplyDetailNominateSubmitVO")
    @ApiIgnore
    public R subsidyNominateSubmit(@Valid @ApiParam(value = "subsidyApplyDetailNominateSubmitVO", required = true) @RequestBody SubsidyApplyDetailCollectionVO subsidyApplyDetailNominateSubmitVO) {
        // The whole collection is handed to the service in a single call.
        return R.data(subsidyApplyDetailFlowService.nominateSubmit(subsidyApplyDetailNominateSubmitVO));
    }

    /**
     * Both itemId and batchId must be present; the assertions below run in that order.
     */
    @ApiLog("获取助学金申请情况")
    @GetMapping("/getSubsidyApplyCondition")
    @ApiOperationSupport(order = 19)
    @ApiOperation(value = "获取助学金申请情况", notes = "传入allowanceApplyDetail")
    public R getSubsidyApplyCondition(SubsidyApplyDetailVO subsidyApplyDetail) {
        // Hutool Assert.notNull throws IllegalArgumentException with this message when the id is
        // null, so the service is never called.
        Assert.notNull(subsidyApplyDetail.getItemId(), "itemId不能为空");
        // Checked only after itemId, so a request missing both reports itemId first.
        Assert.notNull(subsidyApplyDetail.getBatchId(), "batchId不能为空");
        // Reached only when both ids are non-null.
        return R.data(subsidyApplyDetailFlowService.getApplyCondition(subsidyApplyDetail));
    }

    /**
     * Returns the trace for the flow described by the VO, without paging.
     */
    @ApiLog("流程追踪")
    @GetMapping("/getSubsidyFlowTrace")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "流程追踪", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // No ids are asserted here, unlike the trace list below.
        return R.data(subsidyApplyDetailFlowService.getFlowTrace(subsidyApplyDetailVO));
    }

    /**
     * Paged list of the records behind a flow trace.
     */
    @ApiLog("流程追踪名单")
    @GetMapping("/getSubsidyFlowTraceList")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "流程追踪名单", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyFlowTraceList(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // Only null is rejected; an empty processInstanceIds value passes this check.
        Assert.notNull(subsidyApplyDetailVO.getProcessInstanceIds(), "processInstanceIds不能为空");
        // Paging and filters are applied together in the service.
        return R.data(subsidyApplyDetailFlowService.getFlowTraceList(Condition.getPage(query), subsidyApplyDetailVO));
    }

    /**
     * Returns the approval buttons available for one task.
     */
    @ApiLog("获取流程审批按钮")
    @GetMapping("/getSubsidyFlowButton")
    @ApiOperationSupport(order = 25)
    @ApiOperation(value = "获取流程审批按钮", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // taskId is the only required field for this lookup.
        Assert.notNull(subsidyApplyDetailVO.getTaskId(), "taskId不能为空");
        // Other VO fields are forwarded as they are.
        return R.data(subsidyApplyDetailFlowService.getFlowButton(subsidyApplyDetailVO));
    }

    /**
     * Saves approval results without submitting them; the body is validated first.
     */
    @ApiLog("批量审核保存")
    @PostMapping("/subsidyBatchApproveSave")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "批量审批保存", notes = "传入subsidyApplyDetailVO")
    public R batchApproveSave(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // The service decides what is persisted.
        return R.data(subsidyApplyDetailFlowService.batchApproveSave(subsidyApplyDetailVO));
    }

    /**
     * The three checks below must all pass, in this order, before the candidate list is built.
     */
    @ApiLog("获取下一步审批人")
    @GetMapping("/getSubsidyNextApprovePeople")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "获取下一步审批人", notes = "传入subsidyApplyDetailVO")
    public R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // The task being approved.
        Assert.notNull(subsidyApplyDetailVO.getTaskId(), "taskId不能为空");
        // The id of the next step the approval moves to.
        Assert.notNull(subsidyApplyDetailVO.getNextId(), "nextId不能为空");
        // The lookup also depends on the chosen approval result.
        Assert.notNull(subsidyApplyDetailVO.getApprovalResult(), "审批结果不能为空");
        // The Query goes to the service as is, not converted into a page here.
        return R.data(subsidyApplyDetailFlowService.getNextApprovePeople(subsidyApplyDetailVO, query));
    }

    /**
     * handler and nodeApprovalStatus are required query parameters; Spring rejects the request
     * when either is missing.
     */
    @ApiLog("批量审批提交(上报操作)")
    @PostMapping("/subsidyBatchApproveSubmit")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "批量审批提交(上报操作)", notes = "传入subsidyApplyDetailCollectionVO")
    public R batchApproveSubmit(@Valid @ApiParam(value = "subsidyApplyDetailCollectionVO", required = true) @RequestBody SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO,
                                @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                                @ApiParam("节点审批状态") @RequestParam String nodeApprovalStatus) {
        // The body collection and both parameters reach the service together.
        return R.data(subsidyApplyDetailFlowService.batchApproveSubmit(subsidyApplyDetailCollectionVO, handler, nodeApprovalStatus));
    }

    /**
     * Same submission as above, but the records are picked by the VO's conditions instead of an
     * explicit collection.
     */
    @ApiLog("批量审批提交(按条件)")
    @PostMapping("/subsidyBatchApproveSubmitByCondition")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "批量审批提交(按条件)", notes = "传入subsidyApplyDetailVO")
    public R subsidyBatchApproveSubmitByCondition(@Valid @ApiParam(value = "subsidyApplyDetailVO", required = true) @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO,
                                                  @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                                                  @ApiParam("节点审批状态") @RequestParam String nodeApprovalStatus
    ) {
        // Conditions, handler and status are passed in one call.
        return R.data(subsidyApplyDetailFlowService.batchApproveSubmitByCondition(subsidyApplyDetailVO, handler, nodeApprovalStatus));
    }

    /**
     * Answers from the logged-in user's role name alone; no request data is read.
     */
    @ApiLog("判断当前用户是不是院系负责人")
    @PostMapping("/isUserDeptManager")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "判断当前用户是不是院系负责人", notes = "")
    public R isUserDeptManager() {
        // The double-brace form builds a one-entry map whose key is isDeptManager.
        return R.data(new HashMap<String, Boolean>() {{
            // True only when the role name equals dept_manager exactly; any other value, including
            // null, gives false.
            put("isDeptManager", "dept_manager".equals(AuthUtil.getUser().getRoleName()));
        }});
    }
}
