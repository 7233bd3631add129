/*
 * Serves the mobile endpoints for the logged-in student's grant applications. Each method fails
 * early with a message when no user is resolved, then builds a SubsidyApplyDetailVO or page query
 * bound to that student and delegates to a service. Approved views restrict status to "1", "11"
 * and "12". The in-progress view uses "0", "1", "2" and "99", so status "1" shows up in both.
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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Extends BladeController; none of the methods shown here call its helpers.
 */
@RestController
@RequestMapping("/v1/api/subsidySupport")
@Api(value = "app助学金", tags = "app助学金")
@AllArgsConstructor
public class ApiSubsidySupportController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(ApiSubsidySupportController.class);
    //助学金名单表
    private ISubsidyApplyDetailService subsidyApplyDetailService;
    //名额分配表
    private ISubsidyQuotaDetailService subsidyQuotaDetailService;

    /**
     * 获取学生助学金申请列表
     */
    @ApiLog("获取学生助学金项目列表")
    @GetMapping("/getSubsidySupports")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取我的助学金项目列表", notes = "")
    public R<List<SubsidyApplyDetailVO>> getSubsidySupports(SubsidyApplyDetailVO subsidyApplyDetailVO) {
        BladeUser user = SecureUtil.getUser();
        if (user == null) {
            return R.fail("该用户不存在!");
        }
        //设置学生ID
        subsidyApplyDetailVO.setStudentId(user.getUserId());
        //仅获取已审批通过的
        List<String> list = Arrays.asList("1", "11", "12");

        subsidyApplyDetailVO.setStatusList(list);
        //根据查询条件获取对应的申请数据
        List<SubsidyApplyDetailVO> resList = subsidyApplyDetailService.selectSubsidyApplyDetailList(subsidyApplyDetailVO);
        return R.data(resList);
    }

    /**
     * 获取学生可申请助学金列表
     */
    @ApiLog("获取我的可报名助学金项目列表")
    @GetMapping("/getApplyItemOfStu")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取我的可报名助学金项目列表", notes = "")
    public R<IPage<SubsidyApplyItemVO>> getApplyItemOfStu(Query query) {
        BladeUser user = SecureUtil.getUser();
        if (user == null) {
            return R.fail("该用户不存在!");
        }
        // The page size and number come from the request's Query; the user ID is unboxed to a
        // primitive long for the service call.
        IPage<SubsidyApplyItemVO> itemPage = subsidyQuotaDetailService.getApplyItemOfStu(Condition.getPage(query), user.getUserId().longValue());
        return R.data(itemPage);
    }

    /**
     * 获取学生助学金申请数据列表
     */
    @ApiLog("获取我的申请列表,仅限流程表单")
    @GetMapping("/getApplyDetailOfStu")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取我的申请列表", notes = "")
    public R<IPage<SubsidyApplyDetailVO>> getApplyDetailOfStu(Query query) {
        BladeUser user = SecureUtil.getUser();
        if (user == null) {
            return R.fail("该用户不存在!");
        }
        //默认只查询初始表单和已提交,已退回的。
        SubsidyApplyDetailVO detailVO = new SubsidyApplyDetailVO();
        //设置学生ID
        detailVO.setStudentId(user.getUserId());
        // These are the states in which a form is still being filled in, is under review, or has
        // been returned.
        List<String> statusList = Arrays.asList("0", "1", "2", "99");
        //设置查询的审批状态
        detailVO.setStatusList(statusList);

        // The page comes from a student-specific selector rather than the general page query used
        // by getPassedListOfStu.
        IPage<SubsidyApplyDetailVO> applyPage = subsidyApplyDetailService.selectSubsidyApplyDetailPageOfStu(Condition.getPage(query), detailVO);
        return R.data(applyPage);
    }

    /**
     * 获取学生已审批通过的助学金项目
     */
    @ApiLog("获取我已审批通过助学金列表")
    @GetMapping("/getPassedListOfStu")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取我已审批通过助学金列表", notes = "")
    public R<List<SubsidyApplyDetailVO>> getPassedListOfStu() {
        BladeUser user = SecureUtil.getUser();
        if (user == null) {
            return R.fail("该用户不存在!");
        }
        SubsidyApplyDetailVO detailVO = new SubsidyApplyDetailVO();
        //设置学生ID
        detailVO.setStudentId(user.getUserId());
        //仅获取已审批通过的
        List<String> statusList = Arrays.asList("1","11","12");
        //设置查询的审批状态
        detailVO.setStatusList(statusList);
        // Paging comes from an empty Query, so whatever defaults Condition.getPage applies limit
        // this list, and only that one page is returned.
        IPage<SubsidyApplyDetailVO> applyPage = subsidyApplyDetailService.selectSubsidyApplyDetailPage(Condition.getPage(new Query()), detailVO);
        // Only the records are unwrapped, so paging totals are dropped; a null page yields null
        // data instead of an empty list.
        return R.data(applyPage != null ? applyPage.getRecords() : null);
    }

}
