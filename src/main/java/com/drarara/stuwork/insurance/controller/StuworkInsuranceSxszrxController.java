/*
 * Serves the REST endpoints for 实习生责任险 under /insuranceSxszrx and passes each call to
 * IStuworkInsuranceSxszrxService. Besides the usual CRUD, it can build the initial insured list,
 * insure many records at once, look up a student's internship for a school year and count insured
 * against uninsured students. Checks here are Hutool Assert calls that throw
 * IllegalArgumentException before the service runs. Excel work is limited to exporting data.
 */
package com.drarara.stuwork.insurance.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.insurance.excel.template.SxszrxExportTemplate;
import com.drarara.stuwork.insurance.param.save.SaveSxszrxParam;
import com.drarara.stuwork.insurance.param.search.SearchStudentInternParam;
import com.drarara.stuwork.insurance.param.search.SearchSxszrxParam;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceSxszrxService;
import com.drarara.stuwork.insurance.vo.InsureStudentNumberVO;
import com.drarara.stuwork.insurance.vo.StudentInternVO;
import com.drarara.stuwork.insurance.vo.StuworkInsuranceSxszrxVO;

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
 * <p>
 * 控制器
 * 实习生责任险
 * </p>
 */
@RestController
@AllArgsConstructor
@RequestMapping("/insuranceSxszrx")
@Api(value = "实习生责任险控制器", tags = "实习生责任险接口")
public class StuworkInsuranceSxszrxController extends BladeController {
	private static final Logger log = LoggerFactory.getLogger(StuworkInsuranceSxszrxController.class);
    private IStuworkInsuranceSxszrxService sxszrxService;

    /**
     * 分页查询
     *
     * @param query
     * @param param
     * @return
     */
    @ApiLog("分页查询")
    @GetMapping("/page")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "分页查询", notes = "传入SearchSxszrxParam")
    public R<IPage<StuworkInsuranceSxszrxVO>> page(Query query, SearchSxszrxParam param) {
        // The MyBatis-Plus page is built from the current and size values in Query, and the
        // service fills it using SearchSxszrxParam.
        return R.data(sxszrxService.selectPage(Condition.getPage(query), param));
    }

    /**
     * 查询列表，不分页
     *
     * @param param
     * @return
     */
    @ApiLog("查询列表，不分页")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "查询列表，不分页", notes = "传入SearchSxszrxParam")
    public R<List<StuworkInsuranceSxszrxVO>> list(SearchSxszrxParam param) {
        return R.data(sxszrxService.selectList(param));
    }

    /**
     * 详情
     *
     * @param id
     * @return
     */
    @ApiLog("详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "详情", notes = "传入ID")
    public R<StuworkInsuranceSxszrxVO> detail(@ApiParam(value = "主键ID", name = "id", required = true) Long id) {
        // The message "主键不能为空" becomes the IllegalArgumentException text when no id is sent.
        Assert.notNull(id,"主键不能为空");
        return R.data(sxszrxService.getDetail(id));
    }

    /**
     * 保存
     *
     * @param stuworkInsuranceSxszrxVO
     * @return
     */
    @ApiLog("保存")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "保存", notes = "传入StuworkInsuranceSxszrxVO")
    public R save(@Valid @RequestBody StuworkInsuranceSxszrxVO stuworkInsuranceSxszrxVO) {
        Assert.notNull(stuworkInsuranceSxszrxVO);
        // The service returns the full R, so its own messages reach the client unchanged.
        return sxszrxService.saveSxszrx(stuworkInsuranceSxszrxVO);
    }

    /**
     * 初始化参保名单
     * @return
     */
    @ApiLog("初始化参保名单")
    @GetMapping("/initializeInsureList")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "初始化参保名单", notes = "无需传参")
    public R initializeInsureList() {
        // Takes no input and reports only the service's boolean result as a status.
        return R.status(sxszrxService.initializeInsureList());
    }

    /**
     * 批量参保
     *
     * @param saveSxszrxParam
     * @return
     */
    @ApiLog("批量参保")
    @PostMapping("/batchInsure")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "批量参保", notes = "传入SaveSxszrxParam")
    public R batchSave(@Valid @RequestBody SaveSxszrxParam saveSxszrxParam) {
        // Every field the batch needs must be present, or the request stops at the first null one:
        // ids, school year, amount, and both start and end time.
        Assert.notNull(saveSxszrxParam);
        Assert.notNull(saveSxszrxParam.getIds());
        Assert.notNull(saveSxszrxParam.getInsureSchoolYear());
        Assert.notNull(saveSxszrxParam.getInsureAmount());
        Assert.notNull(saveSxszrxParam.getInsureStartTime());
        Assert.notNull(saveSxszrxParam.getInsureEndTime());
        return R.status(sxszrxService.batchInsure(saveSxszrxParam));
    }

    /**
     * 更新
     *
     * @param stuworkInsuranceSxszrxVO
     * @return
     */
    @ApiLog("更新")
    @PostMapping("/update")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "更新", notes = "传入StuworkInsuranceSxszrx")
    public R update(@Valid @RequestBody StuworkInsuranceSxszrxVO stuworkInsuranceSxszrxVO) {
        // The id is required because an update targets an existing row.
        Assert.notNull(stuworkInsuranceSxszrxVO.getId());
        Assert.notNull(stuworkInsuranceSxszrxVO);
        return R.status(sxszrxService.updateSxszrx(stuworkInsuranceSxszrxVO));
    }


    /**
     * 删除
     *
     * @param ids
     * @return
     */
    @ApiLog("删除")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键", required = true) @RequestParam String ids) {
        Assert.notNull(ids);
        // Func.toLongList turns "3,7" into [3, 7], so several records are removed in one call.
        return R.status(sxszrxService.removeByIds(Func.toLongList(ids)));
    }

    /**
     * 查询学生列表
     *
     * @param param
     * @return
     */
    @ApiLog("查询学生列表")
    @GetMapping("/selectStudentList")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "查询学生列表", notes = "传入SearchSxszrxParam")
    public R<List<StuworkInsuranceSxszrxVO>> selectStudentList(SearchSxszrxParam param) {
        return R.data(sxszrxService.selectStudentList(param));
    }

    /**
     * 查询实习信息
     * @param param
     * @return
     */
    @ApiLog("查询实习信息")
    @GetMapping("/selectStudentIntern")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "查询实习信息", notes = "传入SearchStudentInternParam")
    public R<StudentInternVO> selectStudentIntern(SearchStudentInternParam param) {
        // Both studentId and schoolYear are required, since the internship lookup is tied to one
        // student in one year.
        Assert.notNull(param.getStudentId(), "学生ID不能为空");
        Assert.notNull(param.getSchoolYear(), "学年不能为空");
        return R.data(sxszrxService.selectStudentIntern(param));
    }

    /**
     * 查询参保和未参保的学生数量
     * @param param
     * @return
     */
    @ApiLog("查询参保和未参保的学生数量")
    @GetMapping("/getInsureStudentNumber")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "查询参保和未参保的学生数量", notes = "传入SearchSxszrxParam")
    public R<InsureStudentNumberVO> getInsureStudentNumber(SearchSxszrxParam param) {
        // A null param raises "查询参数不能为空". The service returns the two counts in one
        // InsureStudentNumberVO.
        Assert.notNull(param, "查询参数不能为空");
        return R.data(sxszrxService.getInsureStudentNumber(param));
    }

    /**
     * 数据导出
     *
     * @param param
     * @param request
     * @param response
     */
    @ApiLog("数据导出")
    @GetMapping("/export")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "数据导出", notes = "传入SearchSxszrxParam")
    public void exportExcel(SearchSxszrxParam param, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String fileName = "实习生责任险导出数据";
        // The service applies the same search filters as the list endpoint and returns rows
        // already shaped for the sheet.
        List<SxszrxExportTemplate> list = sxszrxService.getExportData(param);
        SxszrxExportTemplate template = new SxszrxExportTemplate();
        // The empty template tells the utility the column layout, and list supplies the rows
        // written under fileName.
        ExcelExportUtils.exportData(fileName, template, list, request, response);
    }

}
