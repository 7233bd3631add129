/*
 * Sends back spreadsheets of rows that failed an import, one endpoint per import type under
 * /exportError. Each handler fetches a row list from a service's getExcelImportHelp and passes a
 * title, a new template instance, that list and the servlet request and response to
 * ExcelExportUtils.exportErrorNew. The handlers return void, so any output goes through the
 * response object. The class keeps no state of its own beyond the four injected services.
 */
package com.drarara.stuwork.team.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.excel.template.ClassManagerTemplate;
import com.drarara.stuwork.team.excel.template.DeptManagerTemplate;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.service.IClassManagerService;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.service.IExamPlusScoreService;
import com.drarara.stuwork.team.service.IExamResOfflineService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 学工队伍相关excel导出错误数据公共接口
 *
 */
@Controller
@RequestMapping("/exportError")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api("excel导出错误数据")
@Slf4j
class TeamExportExcelErrorController {

    /**
     * Injected through the Lombok constructor. Each service supplies the rows for one or more of
     * the endpoints below.
     */
    private IExamResOfflineService examResOfflineService;
    private IExamPlusScoreService examPlusScoreService;
    private IClassManagerService classManagerService;
    private IDeptManagerService deptManagerService;

    /**
     * 学工学院负责人导入错误数据导出
     */
    @RequestMapping("/errorDeptManager")
    public void errorDeptManager(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // This class passes the rows on as returned, without filtering or changing them.
        List<DeptManagerTemplate> helpList = deptManagerService.getExcelImportHelp();
        // The helper receives both request and response, so it writes the file directly into the
        // HTTP response.
        ExcelExportUtils.exportErrorNew("学院负责人错误数据导出", new DeptManagerTemplate(), helpList, request, response);
    }

    /**
     * 学工队伍考核线下导入错误数据导出
     */
    @RequestMapping("/examResOffline")
    @ApiOperation("学工队伍考核线下导入错误数据导出")
    public void examResOffline(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ExcelExportUtils.exportErrorNew("学工队伍考核线下导入错误数据导出", new ExamResOfflineTemplate(), examResOfflineService.getExcelImportHelp(), request, response);
    }

    /**
     * 学工学院考核线下导入错误数据导出
     */
    @RequestMapping("/examResDeptOffline")
    @ApiOperation("学工学院考核线下导入错误数据导出")
    public void examResDeptOffline(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Uses the same template and row source as examResOffline; only the title differs.
        ExcelExportUtils.exportErrorNew("学工学院考核线下导入错误数据导出", new ExamResOfflineTemplate(), examResOfflineService.getExcelImportHelp(), request, response);
    }

    /**
     * 学工队伍考核附加分错误数据导出
     */
    @RequestMapping("/examPlusScore")
    @ApiOperation("学工队伍考核附加分错误数据导出")
    public void examPlusScore(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Uses the plus-score template with rows from the plus-score service.
        ExcelExportUtils.exportErrorNew("学工队伍考核附加分错误数据导出", new ExamPlusScoreTemplate(), examPlusScoreService.getExcelImportHelp(), request, response);
    }

    /**
     * 学工队伍考核结果错误数据导出
     */
    @RequestMapping("/examResult")
    @ApiOperation("学工队伍考核结果错误数据导出")
    public void examResult(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Uses the same template and row source as examPlusScore; only the title differs.
        ExcelExportUtils.exportErrorNew("学工队伍考核结果错误数据导出", new ExamPlusScoreTemplate(), examPlusScoreService.getExcelImportHelp(), request, response);
    }

    /**
     * 学工学院考核结果错误数据导出
     */
    @RequestMapping("/examDeptResult")
    @ApiOperation("学工学院考核结果错误数据导出")
    public void examDeptResult(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Also uses the plus-score template and service, with its own title.
        ExcelExportUtils.exportErrorNew("学工学院考核结果错误数据导出", new ExamPlusScoreTemplate(), examPlusScoreService.getExcelImportHelp(), request, response);
    }

    /**
     * 班级带班导入错误数据导出
     */
    @RequestMapping("/classManager")
    public void classManager(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Uses the class-manager template with rows from the class-manager service.
        ExcelExportUtils.exportErrorNew("班级带班导入错误数据导出", new ClassManagerTemplate(), classManagerService.getExcelImportHelp(), request, response);
    }
}
