/*
 * Serves the REST endpoints under /insuranceXfzrx for liability insurance records. Each handler
 * does little more than check its input and delegate to the injected
 * IStuworkInsuranceXfzrxService. Query-string parameters bind into SearchXfzrxParam, plus Query
 * for paging, while JSON bodies bind into the VO or SaveXfzrxParam and pass Bean Validation first.
 * Results come back wrapped in R: R.data for returned objects and R.status for the boolean outcome
 * of writes. Save is the exception and returns the service's own R, and export writes a
 * spreadsheet straight to the response. The service reference is the only state, so the handlers
 * need no call order.
 */
package com.drarara.stuwork.insurance.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.insurance.excel.template.XfzrxExportTemplate;
import com.drarara.stuwork.insurance.param.save.SaveXfzrxParam;
import com.drarara.stuwork.insurance.param.search.SearchXfzrxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceXfzrxService;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceXfzrxVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
* 校方责任险 控制器
*/
@RestController
@RequestMapping("/insuranceXfzrx")
@Api(value = "校方责任险责任险控制器", tags = "校方责任险接口")
@AllArgsConstructor
public class StuworkInsuranceXfzrxController extends BladeController {

    private static final Logger log = LoggerFactory.getLogger(StuworkInsuranceXfzrxController.class);

    private IStuworkInsuranceXfzrxService xfzrxService;

    @ApiLog("分页查询")
    @GetMapping("/page")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "分页查询", notes = "传入SearchXfzrxParam")
    public R<IPage<StuworkInsuranceXfzrxVO>> page(Query query, SearchXfzrxParam param) {
        // Condition.getPage turns the paging fields of Query into a MyBatis-Plus page, which the
        // service fills and returns as IPage.
        return R.data(xfzrxService.selectPage(Condition.getPage(query), param));
    }

    @ApiLog("查询列表，不分页")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "查询列表，不分页", notes = "传入SearchXfzrxParam")
    public R<List<StuworkInsuranceXfzrxVO>> list(SearchXfzrxParam param) {
        return R.data(xfzrxService.selectList(param));
    }

    @ApiLog("详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "详情", notes = "传入ID")
    public R<StuworkInsuranceXfzrxVO> detail(@ApiParam(value = "主键ID", name = "id", required = true) Long id) {
        // The id parameter is not made required at binding time, so a missing id arrives as null
        // and Hutool's Assert throws IllegalArgumentException before the service is queried.
        Assert.notNull(id);
        return R.data(xfzrxService.getDetail(id));
    }

    @ApiLog("保存")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "保存", notes = "传入StuworkInsuranceXfzrxVO")
    public R save(@Valid @RequestBody StuworkInsuranceXfzrxVO stuworkInsuranceSxszrxVO) {
        Assert.notNull(stuworkInsuranceSxszrxVO);
        // Unlike the other writes, this lets the service build the R itself, so its success flag
        // and message reach the caller unchanged.
        return  xfzrxService.saveXfzrx(stuworkInsuranceSxszrxVO);
    }

    @ApiLog("初始化参保名单")
    @GetMapping("/initializeInsureList")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "初始化参保名单", notes = "无需传参")
    public R initializeInsureList() {
        // Takes no input; the service does all the work, and R.status reports only its boolean
        // result.
        return R.status(xfzrxService.initializeInsureList());
    }

    @ApiLog("批量保存")
    @PostMapping("/batchSave")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "批量参保", notes = "传入StuworkInsuranceXfzrxVO")
    public R batchSave(@Valid @RequestBody SaveXfzrxParam param) {
        Assert.notNull(param);
        // Bean Validation alone is not relied on here, so ids, school year and amount are each
        // required explicitly, and the first null one stops the batch before any write.
        Assert.notNull(param.getIds());
        Assert.notNull(param.getInsureSchoolYear());
        Assert.notNull(param.getInsureAmount());
        return R.status(xfzrxService.batchSaveXfzrx(param));
    }

    @ApiLog("更新")
    @PostMapping("/update")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "更新", notes = "传入StuworkInsuranceXfzrx")
    public R update(@Valid @RequestBody StuworkInsuranceXfzrxVO stuworkInsuranceXfzrxVO) {
        // An update targets an existing row, so a VO without an id is rejected with the message
        // "id不能为空" before reaching the service.
        Assert.notNull(stuworkInsuranceXfzrxVO.getId(), "id不能为空");
        Assert.notNull(stuworkInsuranceXfzrxVO);
        return R.status(xfzrxService.updateXfzrx(stuworkInsuranceXfzrxVO));
    }

    @ApiLog("删除")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键", required = true) @RequestParam String ids) {
        Assert.notNull(ids);
        // ids arrives as a single string of keys; Func.toLongList converts it into Long ids so
        // that removeByIds can delete them all in one call.
        return R.status(xfzrxService.removeByIds(Func.toLongList(ids)));
    }

    @ApiLog("查询学生列表")
    @GetMapping("/selectStudentList")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "查询学生列表", notes = "传入SearchXfzrxParam")
    public R<List<StuworkInsuranceXfzrxVO>> selectStudentList(SearchXfzrxParam param) {
        return R.data(xfzrxService.selectStudentList(param));
    }

    @ApiLog("查询参保和未参保的学生数量")
    @GetMapping("/getInsureStudentNumber")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "查询参保和未参保的学生数量", notes = "传入SearchXfzrxParam")
    public R<InsureStudentNumberVO> getInsureStudentNumber(SearchXfzrxParam param) {
        Assert.notNull(param);
        return R.data(xfzrxService.getInsureStudentNumber(param));
    }

    @ApiLog("数据导出")
    @GetMapping("/export")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "数据导出", notes = "传入SearchXfzrxParam")
    public void exportExcel(SearchXfzrxParam param, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fileName = "校方责任险导出数据";
        // Rows are selected with the same SearchXfzrxParam filter type as the list endpoints and
        // come back already shaped as XfzrxExportTemplate. ExcelExportUtils then writes them under
        // fileName to the response, so the method returns nothing.
        List<XfzrxExportTemplate> list = xfzrxService.getExportData(param);
        XfzrxExportTemplate template = new XfzrxExportTemplate();
        ExcelExportUtils.exportData(fileName, template, list, request, response);
    }
}
