/*
 * Serves the mobile grant (subsidy) screens for the calling student, behind a class-level PreAuth
 * check. Every endpoint first resolves the caller from SecureUtil and returns R.fail when there is
 * none, so no service call runs without a user. The list endpoints build a SubsidyApplyDetailVO
 * with the caller's id and a fixed status list. Quota-based projects the student may apply for
 * come from ISubsidyQuotaDetailService, and recalls go to ISubsidyApplyDetailService.taskRecall.
 */
package com.drarara.stuwork.support.api;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * app助学金
 * 用于接收app 申请数据
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/subsidySupport")
@PreAuth("permissionAllV2()") //只需要验证用户即可
@Api(value = "app助学金", tags = "app助学金")
public class ApiSubsidySupportController extends BladeController {
    private static final Logger log = LoggerFactory.getLogger(ApiSubsidySupportController.class);

    /**
     * Answers every detail query here and also handles recalls.
     */
    private ISubsidyApplyDetailService subsidyApplyDetailService;

    /**
     * Used only to find the projects that are open to the student.
     */
    private ISubsidyQuotaDetailService subsidyQuotaDetailService;

    @ApiLog("获取学生助学金项目列表")
    @GetMapping("/getSubsidySupports")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取我的助学金项目列表", notes = "")
    public R<List<SubsidyApplyDetailVO>> getSubsidySupports(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        BladeUser user = SecureUtil.getUser();
        if (user == null) return R.fail("该用户不存在!");
        // Overwrites any studentId the client bound into the VO, so only the caller's own records
        // can be listed.
        subsidyApplyDetailVO.setStudentId(user.getUserId());
        List<String> list = Arrays.asList("1", "11", "12");
        // The status filter is fixed on the server and replaces any statusList sent by the client;
        // it is the same set that getPassedListOfStu uses.
        subsidyApplyDetailVO.setStatusList(list);
        List<SubsidyApplyDetailVO> resList = subsidyApplyDetailService.selectSubsidyApplyDetailList(subsidyApplyDetailVO);
        return R.data(resList);
    }

    @ApiLog("获取我的可报名助学金项目列表")
    @GetMapping("/getApplyItemOfStu")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取我的可报名助学金项目列表", notes = "")
    public R<IPage<SubsidyApplyItemVO>> getApplyItemOfStu(Query query) {
        BladeUser user = SecureUtil.getUser();
        // Returning R.fail here keeps a null user out of user.getUserId() on the next line.
        if (user == null) return R.fail("该用户不存在!");

        // 查询该生可报名的助学金项目
        IPage<SubsidyApplyItemVO> itemPage = subsidyQuotaDetailService.getApplyItemOfStu(Condition.getPage(query),user.getUserId());
        return R.data(itemPage);
    }


    @ApiLog("获取我的申请列表,仅限流程表单")
    @GetMapping("/getApplyDetailOfStu")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取我的申请列表", notes = "")
    public R<IPage<SubsidyApplyDetailVO>> getApplyDetailOfStu(Query query) {
        BladeUser user = SecureUtil.getUser();
        if (user == null) return R.fail("该用户不存在!");

        SubsidyApplyDetailVO detailVO = new SubsidyApplyDetailVO();
        detailVO.setStudentId(user.getUserId());
        // A wider status set than the passed list, and it goes through the student-specific paged
        // query, not selectSubsidyApplyDetailPage.
        List<String> statusList = Arrays.asList("0","1","2","3","99");
        detailVO.setStatusList(statusList);
        // 根据用户id 获取申请详细信息
        IPage<SubsidyApplyDetailVO> applyPage = subsidyApplyDetailService.selectSubsidyApplyDetailPageOfStu(Condition.getPage(query),detailVO);
        return R.data(applyPage);
    }

    @ApiLog("获取我已审批通过助学金列表")
    @GetMapping("/getPassedListOfStu")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取我已审批通过助学金列表", notes = "")
    public R<List<SubsidyApplyDetailVO>> getPassedListOfStu() {
        BladeUser user = SecureUtil.getUser();
        if (user == null) return R.fail("该用户不存在!");

        SubsidyApplyDetailVO detailVO = new SubsidyApplyDetailVO();
        detailVO.setStudentId(user.getUserId());
        List<String> statusList = Arrays.asList("1","11","12");
        detailVO.setStatusList(statusList);
        // 根据用户id 获取申请详细信息
        IPage<SubsidyApplyDetailVO> applyPage = subsidyApplyDetailService.selectSubsidyApplyDetailPage(Condition.getPage(new Query()),detailVO);
        // The page total is dropped and only the record list is sent back; a null page gives null
        // data.
        return R.data(applyPage != null ? applyPage.getRecords() : null);
    }

    @ApiLog("学生撤回助学金申请")
    @GetMapping("/applicant/recall")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "学生撤回助学金申请", notes = "")
    public R applicantRecall(@RequestParam("flowId") String flowId, @RequestParam("taskId") String taskId) {
        BladeUser user = SecureUtil.getUser();
        if (user == null) {
            return R.fail("该用户不存在!");
        }
        // The user is passed on so the service can act for the caller; its R result is returned
        // unchanged.
        return subsidyApplyDetailService.taskRecall(flowId, taskId,user);
    }



}
