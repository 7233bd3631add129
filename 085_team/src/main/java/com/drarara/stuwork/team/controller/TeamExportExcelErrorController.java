/*
 * A Spring MVC controller under /exportError that writes Excel files of rows rejected by an
 * earlier import. Each endpoint hands ExcelExportUtils.exportErrorNew four things: a title, a
 * fresh template object that fixes the sheet's columns, an optional import-help object, and the
 * servlet request and response. The helper writes the file into the response, so the endpoints
 * return void and no view is resolved.
 */
package com.drarara.stuwork.team.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.excel.template.DeptManagerTemplate;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.service.IExamPlusScoreService;
import com.drarara.stuwork.team.service.IExamResOfflineService;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@AllArgsConstructor
@Controller
@RequestMapping("/exportError")
class TeamExportExcelErrorController {
    private static final Logger log = LoggerFactory.getLogger(TeamExportExcelErrorController.class);

    /**
     * Both services are injected through the Lombok all-args constructor. They are used here only
     * to supply the import-help object for their export.
     */
    private IExamResOfflineService examResOfflineService;
    private IExamPlusScoreService examPlusScoreService;
    /**
     * 学院负责人导入错误数据导出
     */
    @RequestMapping("/errorDeptManager")
    public void errorDeptManager(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The department-manager export has no service of its own, so it passes null in place of
        // an import-help object.
        ExcelExportUtils.exportErrorNew("学院负责人错误数据导出", new DeptManagerTemplate(),null, request, response);
    }

    /**
     * 学工队伍考核线下导入错误数据导出
     */
    @RequestMapping("/examResOffline")
    public void examResOffline(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The help object comes from the offline assessment service, which pairs this export with
        // the import that produced the errors.
        ExcelExportUtils.exportErrorNew("学工队伍考核线下导入错误数据导出", new ExamResOfflineTemplate(),examResOfflineService.getExcelImportHelp(), request, response);
    }

    @RequestMapping("/examPlusScore")
    public void examPlusScore(HttpServletRequest request, HttpServletResponse response) throws IOException {
        ExcelExportUtils.exportErrorNew("学工队伍考核附加分错误数据导出", new ExamPlusScoreTemplate(),examPlusScoreService.getExcelImportHelp(), request, response);
    }

}
