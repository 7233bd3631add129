/*
 * Serves the current student's hardship allowance data to the mobile client: items they may apply
 * for, their application records, their allowance records, and a single record's details. Every
 * handler first overwrites the studentId on the bound request object with the logged-in user's id
 * from SecureUtil, so a studentId sent by the client is ignored. The two record lists share one
 * paged service query and differ only in the isAll flag they set. Paging comes from the request's
 * Query through Condition.getPage.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 困难补助申请 控制器
 *
 */
@RestController
@RequestMapping("/v1/api/stuwork/support/allowance")
@PreAuth("permissionAll()")
@Api(value = "困难补助申请移动端接口", tags = "困难补助申请移动端接口Api")
@AllArgsConstructor
public class ApiAllowanceController {

    private static final Logger log = LoggerFactory.getLogger(ApiAllowanceController.class) ;
    private IAllowanceItemService allowanceItemService;
    /**
     * Both are injected through the Lombok-generated constructor; item lookups and
     * application-detail lookups go to separate services.
     */
    private IAllowanceApplyDetailService allowanceApplyDetailService;

    /**
     * 获取学生可申请的困难补助项目
     */
    @ApiLog("获取学生可申请的困难补助项目")
    @GetMapping("/getApplyItem")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生可申请的困难补助项目", notes = "传入allowanceItem")
    public R<IPage<AllowanceItemVO>> getApplyItem(AllowanceItemVO allowanceItem, Query query) {
        BladeUser currentUser = SecureUtil.getUser();
        // Set after request binding, so it replaces any value the client supplied.
        allowanceItem.setStudentId(currentUser.getUserId());
        IPage<AllowanceItemVO> pages = allowanceItemService.getApplyItemPage(Condition.getPage(query), allowanceItem);
        return R.data(pages);
    }

    /**
     * 获取学生的申请记录
     */
    @ApiLog("获取学生的申请记录")
    @GetMapping("/getStuApplyList")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取学生的申请记录", notes = "传入allowanceApplyDetail")
    public R<IPage<AllowanceApplyDetailVO>> getStuApplyList(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
        BladeUser currentUser = SecureUtil.getUser();
        allowanceApplyDetail.setStudentId(currentUser.getUserId());
        // The value 0 is the only thing separating this list from getStuAllowanceList, which calls
        // the same service method with 1.
        allowanceApplyDetail.setIsAll("0");
        IPage<AllowanceApplyDetailVO> pages = allowanceApplyDetailService.getStuApplyListPage(Condition.getPage(query), allowanceApplyDetail);
        return R.data(pages);
    }

    /**
     * 获取学生困难补助记录
     */
    @ApiLog("获取学生困难补助记录")
    @GetMapping("/getStuAllowanceList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "获取学生困难补助记录", notes = "传入allowanceApplyDetail")
    public R<IPage<AllowanceApplyDetailVO>> getStuAllowanceList(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
        BladeUser currentUser = SecureUtil.getUser();
        allowanceApplyDetail.setStudentId(currentUser.getUserId());
        // Same query object and service call as getStuApplyList, with the flag set to 1 instead of
        // 0.
        allowanceApplyDetail.setIsAll("1");
        IPage<AllowanceApplyDetailVO> pages = allowanceApplyDetailService.getStuApplyListPage(Condition.getPage(query), allowanceApplyDetail);
        return R.data(pages);
    }

    /**
     * 获取困难补助明细
     */
    @ApiLog("获取困难补助明细")
    @GetMapping("/getAllowanceDetail")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取困难补助明细", notes = "传入allowanceApplyDetail")
    public R<AllowanceApplyDetailVO> getAllowanceDetail(AllowanceApplyDetailVO allowanceApplyDetail) {
        // Hutool's Assert throws IllegalArgumentException with this message when no id is given,
        // before any lookup runs.
        Assert.notNull(allowanceApplyDetail.getId(), "主键不能为空");
        BladeUser currentUser = SecureUtil.getUser();
        allowanceApplyDetail.setStudentId(currentUser.getUserId());
        // The query object carries both the requested id and the current student's id.
        List<AllowanceApplyDetailVO> allowanceApplyDetailServiceList = allowanceApplyDetailService.getList(allowanceApplyDetail);
        // Only the first match is returned; when the list is null or empty the response carries
        // null data rather than an error.
        if (allowanceApplyDetailServiceList != null && !allowanceApplyDetailServiceList.isEmpty()){
            return R.data(allowanceApplyDetailServiceList.get(0));
        }
        return R.data(null);
    }

}
