/*
 * Exposes the honor batch-approval workflow over REST under /honorDetailFlow, with every endpoint
 * returning its result wrapped in R.data. Most endpoints bind query parameters or a JSON body into
 * a honor VO, check required fields with Hutool Assert, and pass the VO to the single injected
 * IHonorDetailFlowService. Paged lists turn the client's Query into a page object through
 * Condition.getPage before calling the service. The final two endpoints skip the service and
 * answer from the logged-in user's role name.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.honor.service.IHonorDetailFlowService;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 荣誉flow相关
 *
 */
@RestController
@RequestMapping("/honorDetailFlow")
@AllArgsConstructor
@Api(value = "荣誉批量审批", tags = "荣誉批量审批接口")
public class HonorDetailFlowController extends BladeController {

    private IHonorDetailFlowService honorDetailFlowService;

    /**
     * 获取待审批数量
     */
    @ApiLog("获取待审批数量")
    @GetMapping("/getBatchApproveNumber")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取待审批数量", notes = "传入honorDetail")
    public R getBatchApproveNumber(HonorDetailFlowVO honorDetail) {
        // Spring binds the GET query parameters onto the VO's fields, so any field the client
        // omits reaches the service as null.
        return R.data(honorDetailFlowService.getBatchApproveNumber(honorDetail));
    }

    /**
     * 获取批量审批列表
     */
    @ApiLog("获取批量审批列表")
    @GetMapping("/getBatchApprovePage")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取批量审批列表", notes = "传入honorDetail")
    public R getBatchApprovePage(HonorDetailFlowVO honorDetail, Query query) {
        // Condition.getPage builds the page from the current/size values carried in Query; the
        // page goes first and the filter VO second.
        IPage<HonorDetailFlowVO> pages = honorDetailFlowService.getBatchApprovePage(Condition.getPage(query), honorDetail);
        return R.data(pages);
    }

    /**
     * 获取应用的任务节点
     */
    @ApiLog("获取应用的任务节点")
    @GetMapping("/getTaskNameList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取应用的任务节点", notes = "传入honorDetail")
    public R getTaskNameList(HonorDetailVO honorDetail) {
        return R.data(honorDetailFlowService.getTaskNameList(honorDetail));
    }

    /**
     * 通过登录角色获取应用的任务节点
     */
    @ApiLog("通过登录角色获取应用的任务节点")
    @GetMapping("/getTaskNameListByRole")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "通过登录角色获取应用的任务节点", notes = "传入honorDetail")
    public R getTaskNameListByRole(HonorDetailVO honorDetail) {
        return R.data(honorDetailFlowService.getTaskNameListByRole(honorDetail));
    }

    /**
     * 获取流程审批按钮
     */
    @ApiLog("获取流程审批按钮")
    @GetMapping("/getFlowButton")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取流程审批按钮", notes = "传入honorDetail")
    public R getFlowButton(HonorDetailVO honorDetail) {
        // Hutool's Assert.notNull throws IllegalArgumentException with this message, so a request
        // without taskId never reaches the service.
        Assert.notNull(honorDetail.getTaskId(), "taskId不能为空");
        return R.data(honorDetailFlowService.getFlowButton(honorDetail));
    }

    /**
     * 批量审核保存
     */
    @ApiLog("批量审核保存")
    @PostMapping("/batchApproveSave")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "批量审批保存", notes = "传入honorDetail")
    public R batchApproveSave(@Valid @RequestBody HonorDetailFlowVO honorDetail) {
        // @Valid makes Spring check the JSON body against the VO's validation constraints before
        // this line runs; a body that fails them is rejected without calling the service.
        return R.data(honorDetailFlowService.batchApproveSave(honorDetail));
    }

    @GetMapping("/getNextApprovePeople")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "获取下一步审批人", notes = "传入honorDetail")
    public R getNextApprovePeople(HonorDetailFlowVO honorDetail, Query query) {
        // The three checks run in order and stop at the first null, so a request missing both
        // taskId and nextId reports only taskId.
        Assert.notNull(honorDetail.getTaskId(), "taskId不能为空");
        Assert.notNull(honorDetail.getNextId(), "nextId不能为空");
        Assert.notNull(honorDetail.getApprovalResult(), "审批结果不能为空");
        // Query is passed through unchanged here, whereas the other paged endpoints first convert
        // it with Condition.getPage.
        return R.data(honorDetailFlowService.getNextApprovePeople(honorDetail, query));
    }

    @PostMapping("/batchApproveSubmit")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "批量审批提交", notes = "传入flowBatchVO")
    public R batchApproveSubmit(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody HonorDetailFlowBatchVO flowBatchVO,
                                @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                                @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
        // handler and nodeApproveStatus are @RequestParam without required=false, so both must
        // appear in the query string next to the JSON body, or the request is rejected before this
        // call.
        return R.data(honorDetailFlowService.batchApproveSubmit(flowBatchVO, handler, nodeApproveStatus));
    }

    @PostMapping("/batchApproveSubmitByCondition")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "批量审批提交(按条件)", notes = "传入voList")
    public R batchApproveSubmitByCondition(@Valid @ApiParam(value = "honorDetail", required = true) @RequestBody HonorDetailFlowVO honorDetail,
                                           @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                                           @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
        // Same contract as batchApproveSubmit, but the body is a filter VO rather than a batch VO,
        // so which records get submitted depends on what the service selects for that condition.
        return R.data(honorDetailFlowService.batchApproveSubmitByCondition(honorDetail, handler, nodeApproveStatus));
    }

    /**
     * 获取荣誉申请情况
     */
    @ApiLog("获取荣誉申请情况")
    @GetMapping("/getApplyCondition")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取荣誉申请情况", notes = "传入honorDetail")
    public R getSubsidyApplyCondition(HonorDetailVO honorDetail) {
        // Both honorTypeId and batchId must be present; honorTypeId is checked first.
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
        Assert.notNull(honorDetail.getHonorTypeId(), "honorTypeId不能为空");
        return R.data(honorDetailFlowService.getFlowTrace(honorDetail));
    }

    @GetMapping("/getFlowTraceList")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "流程追踪名单", notes = "传入honorDetail")
    public R getFlowTraceList(HonorDetailFlowVO honorDetail, Query query) {
        // Only processInstanceIds is required; other VO fields and the page settings from Query
        // are optional filters.
        Assert.notNull(honorDetail.getProcessInstanceIds(), "processInstanceIds不能为空");
        return R.data(honorDetailFlowService.getFlowTraceList(Condition.getPage(query), honorDetail));
    }

    /**
     * 是否是辅导员
     */
    @GetMapping("/isTutor")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "是否是辅导员", notes = "")
    public R isTutor() {
        // The answer is the string "1" or "0", not a boolean, and it depends only on the current
        // user taken from the request's security context.
        BladeUser currentUser = SecureUtil.getUser();
        String isTutor = "0";
        // contains is a substring test on the whole role-name string, so a value such as
        // "tutor,admin" yields "1", as would any role name that merely includes "tutor".
        if (currentUser.getRoleName().contains("tutor")) {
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
        // Same substring test as isTutor, here for "dept_manager"; a user whose role names include
        // both is reported as a tutor and as a department manager by the two endpoints.
        if (currentUser.getRoleName().contains("dept_manager")) {
            isDeptManager = "1";
        }
        return R.data(isDeptManager);
    }

}
