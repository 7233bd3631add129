/*
 * Offers paging, bulk deletion and batch stamping of a paper-invoice receipt time for project
 * reimbursement records. Each endpoint turns its request parameters into a service call and wraps
 * the result in `R`. Ids for the bulk operations arrive as one comma-separated string.
 */
package com.drarara.stuwork.training.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.service.IProjectBillService;
import com.drarara.stuwork.training.vo.ProjectBillVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 研修中心立项项目报账表 控制器
 *
 */
@RestController
@RequestMapping("/projectbill")
@AllArgsConstructor
@Api(value = "研修中心立项项目报账表", tags = "研修中心立项项目报账表接口")
public class ProjectBillController extends BladeController {

    /**
     * All queries and updates on reimbursement records go through this service.
     */
    private final IProjectBillService projectBillService;

    /**
     * 自定义分页 研修中心立项项目报账表
     */
    @ApiLog("自定义分页 研修中心立项项目报账表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入projectBill")
    public R<IPage<ProjectBillVO>> page(ProjectBillVO projectBill, Query query) {
        // Paging and filtering are done by the service's custom query using the VO's fields.
        IPage<ProjectBillVO> pages = projectBillService.selectProjectBillPage(Condition.getPage(query), projectBill);
        return R.data(pages);
    }


    /**
     * 删除 研修中心立项项目报账表
     */
    @ApiLog("删除 研修中心立项项目报账表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Converts an input such as "4,9" into [4, 9]. The service's `R` is returned as is, so any
        // message it adds reaches the caller.
        return projectBillService.deleteByIds(Func.toLongList(ids));
    }

    /**
     * The Swagger label reads "删除" although this endpoint sets the invoice receipt time rather
     * than deleting.
     */
    @ApiLog("设置报账纸质发票接收时间")
    @PostMapping("/updateReceiptTime")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R updateReceiptTime(@ApiParam(value = "批量id", required = true) @RequestParam String ids,
                               @ApiParam(value = "接收时间", required = true) @RequestParam String receiptInvoiceTime) {
        // Every listed id gets the same `receiptInvoiceTime` string, and the service's return
        // value is wrapped as data.
        return R.data(projectBillService.updateReceiptTime(Func.toLongList(ids), receiptInvoiceTime));
    }

}
