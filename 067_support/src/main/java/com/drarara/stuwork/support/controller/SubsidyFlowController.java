/*
 * Exposes HTTP endpoints for the subsidy application approval flow. Each endpoint hands its
 * request object to one injected flow service and wraps the service result in an R response
 * through R.data. Paged endpoints first turn the Query paging parameters into a page object with
 * Condition.getPage. Several endpoints reject missing ids with hutool Assert, which throws
 * IllegalArgumentException before the service is reached. The controller keeps no state of its
 * own, and the only logic it holds itself is the dept_manager role-name check used by
 * isUserDeptManager and isLimit.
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

@RestController
@RequestMapping("/subsidyFlow")
@Api(value = "助学金项目", tags = "助学金项目接口")
@AllArgsConstructor
public class SubsidyFlowController {

    /**
     * Injected through the Lombok-generated all-args constructor; every endpoint except the two
     * role checks at the end delegates to it.
     */
    private ISubsidyApplyDetailFlowService subsidyApplyDetailFlowService;


    @ApiLog("获取所有批次统计信息")
    @GetMapping("/getSubsidyBatchApproveNumber")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取批量审批列表", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // This is a GET without @RequestBody, so the VO is bound from query-string parameters
        // rather than a JSON body.
        return R.data(subsidyApplyDetailFlowService.getBatchApproveNumber(subsidyApplyDetailVO));
    }


    @ApiLog("获取批量审批列表")
    @GetMapping("/getSubsidyBatchApprovePage")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取批量审批列表", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyBatchApprovePage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        // Condition.getPage converts the Query paging fields into a page object, which the service
        // fills and this method returns inside R.
        return R.data(subsidyApplyDetailFlowService.getBatchApprovePage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("获取应用的任务节点")
    @GetMapping("/getSubsidyTaskNameList")
    @ApiOperationSupport(order = 31)
    @ApiOperation(value = "获取应用的任务节点", notes = "传入allowanceApplyDetail")
    public R getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetail) {
        return R.data(subsidyApplyDetailFlowService.getTaskNameList(subsidyApplyDetail));
    }

    @ApiLog("获取批量提交列表")
    @GetMapping("/getSubsidyNominatePage")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "获取批量提交列表", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R getSubsidyNominatePage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        return R.data(subsidyApplyDetailFlowService.getNominatePage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("获取待提交学生")
    @GetMapping("/getSubsidyNominateStudentPage")
    @ApiOperationSupport(order = 22)
    @ApiOperation(value = "获取待提交学生", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R getSubsidyNominateStudentPage(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        return R.data(subsidyApplyDetailFlowService.getNominateStudentPage(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("提名页面-新增提名按钮-保存操作")
    @PostMapping("/subsidyNominateStudentSave")
    @ApiOperationSupport(order = 23)
    @ApiOperation(value = "新增提名", notes = "传入subsidyApplyDetailVO")
    @ApiIgnore
    public R subsidyNominateStudentSave(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // @Valid runs bean validation on the body first, so a constraint failure stops the request
        // before nominateStudentSave runs.
        return R.data(subsidyApplyDetailFlowService.nominateStudentSave(subsidyApplyDetailVO));
    }

    @ApiLog("提名上报操作")
    @PostMapping("/subsidyNominateSubmit")
    @ApiOperationSupport(order = 24)
    @ApiOperation(value = "提名上报操作", notes = "传入subsidyApplyDetailNominateSubmitVO")
    @ApiIgnore
    public R subsidyNominateSubmit(@Valid @ApiParam(value = "subsidyApplyDetailNominateSubmitVO", required = true) @RequestBody SubsidyApplyDetailCollectionVO subsidyApplyDetailNominateSubmitVO) {
        // Unlike the save endpoint above, this submit takes the collection VO as its body rather
        // than a single SubsidyApplyDetailVO.
        return R.data(subsidyApplyDetailFlowService.nominateSubmit(subsidyApplyDetailNominateSubmitVO));
    }

    @ApiLog("获取助学金申请情况")
    @GetMapping("/getSubsidyApplyCondition")
    @ApiOperationSupport(order = 19)
    @ApiOperation(value = "获取助学金申请情况", notes = "传入allowanceApplyDetail")
    public R getSubsidyApplyCondition(SubsidyApplyDetailVO subsidyApplyDetail) {
        // Both itemId and batchId must be present; if either is null, the request fails with the
        // given message instead of reaching getApplyCondition.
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
        // Only processInstanceIds is checked here; the result is paged in the same way as the
        // other list endpoints.
        Assert.notNull(subsidyApplyDetailVO.getProcessInstanceIds(), "processInstanceIds不能为空");
        return R.data(subsidyApplyDetailFlowService.getFlowTraceList(Condition.getPage(query), subsidyApplyDetailVO));
    }

    @ApiLog("获取流程审批按钮")
    @GetMapping("/getSubsidyFlowButton")
    @ApiOperationSupport(order = 25)
    @ApiOperation(value = "获取流程审批按钮", notes = "传入subsidyApplyDetailVO")
    public R getSubsidyFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        // taskId is the only required field here; getNextApprovePeople below checks it again
        // together with nextId and the approval result.
        Assert.notNull(subsidyApplyDetailVO.getTaskId(), "taskId不能为空");
        return R.data(subsidyApplyDetailFlowService.getFlowButton(subsidyApplyDetailVO));
    }

    @ApiLog("批量审核保存")
    @PostMapping("/subsidyBatchApproveSave")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "批量审批保存", notes = "传入subsidyApplyDetailVO")
    public R batchApproveSave(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO) {
        return R.data(subsidyApplyDetailFlowService.batchApproveSave(subsidyApplyDetailVO));
    }

    @ApiLog("获取下一步审批人")
    @GetMapping("/getSubsidyNextApprovePeople")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "获取下一步审批人", notes = "传入subsidyApplyDetailVO")
    public R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query) {
        Assert.notNull(subsidyApplyDetailVO.getTaskId(), "taskId不能为空");
        Assert.notNull(subsidyApplyDetailVO.getNextId(), "nextId不能为空");
        Assert.notNull(subsidyApplyDetailVO.getApprovalResult(), "审批结果不能为空");

        // Unlike the other paged endpoints, this one hands the raw Query to the service instead of
        // converting it with Condition.getPage, so the service decides how to page.
        return R.data(subsidyApplyDetailFlowService.getNextApprovePeople(subsidyApplyDetailVO, query));
    }

    @ApiLog("批量审批提交(上报操作)")
    @PostMapping("/subsidyBatchApproveSubmit")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "批量审批提交(上报操作)", notes = "传入subsidyApplyDetailCollectionVO")
    public R batchApproveSubmit(@Valid @ApiParam(value = "subsidyApplyDetailCollectionVO", required = true) @RequestBody SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO, @ApiParam("下一步审批人的学工号") @RequestParam String handler, @ApiParam("节点审批状态") @RequestParam String nodeApprovalStatus) {
        // handler and nodeApprovalStatus are required request parameters sent alongside the JSON
        // body; if either is absent, Spring rejects the request before this method runs.
        return R.data(subsidyApplyDetailFlowService.batchApproveSubmit(subsidyApplyDetailCollectionVO, handler, nodeApprovalStatus));
    }

    @ApiLog("批量审批提交(按条件)")
    @PostMapping("/subsidyBatchApproveSubmitByCondition")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "批量审批提交(按条件)", notes = "传入subsidyApplyDetailVO")
    public R subsidyBatchApproveSubmitByCondition(@Valid @ApiParam(value = "subsidyApplyDetailVO", required = true) @RequestBody SubsidyApplyDetailVO subsidyApplyDetailVO, @ApiParam("下一步审批人的学工号") @RequestParam String handler, @ApiParam("节点审批状态") @RequestParam String nodeApprovalStatus) {
        // Takes the same handler and nodeApprovalStatus parameters as batchApproveSubmit, but the
        // body is a single VO instead of the collection VO, and which records it affects is left
        // to batchApproveSubmitByCondition.
        return R.data(subsidyApplyDetailFlowService.batchApproveSubmitByCondition(subsidyApplyDetailVO, handler, nodeApprovalStatus));
    }

    @ApiLog("判断当前用户是不是院系负责人")
    @PostMapping("/isUserDeptManager")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "判断当前用户是不是院系负责人", notes = "")
    public R isUserDeptManager() {
        // The double-brace initializer builds an anonymous HashMap subclass holding one entry, so
        // the response data is a JSON object with a single isDeptManager boolean.
        return R.data(new HashMap<String, Boolean>(1) {{
            // The constant is on the left of equals, so a null role name gives false rather than
            // an exception; only a role name exactly equal to dept_manager, case included, gives
            // true.
            put("isDeptManager", "dept_manager".equals(AuthUtil.getUser().getRoleName()));
        }});
    }

    @ApiLog("是否需要限制审批人数")
    @GetMapping("/isLimit")
    @ApiOperationSupport(order = 28)
    @ApiOperation(value = "是否需要限制审批人数", notes = "")
    public R isLimit() {
        BladeUser currentUser = SecureUtil.getUser();
        String isLimit = "0";
        // The result is the string "1" for a dept_manager role name and "0" for any other value,
        // including null, because equals is called on the constant.
        if ("dept_manager".equals(currentUser.getRoleName())) {
            isLimit = "1";
        }
        return R.data(isLimit);
    }


}
