/*
 * Lets clients download blank import spreadsheets for the expert library and for topic trainee
 * enrolment. Both POST handlers follow one pattern: fetch the help rows from the matching service,
 * then pass a title, a new template object and those rows to the shared export utility. The
 * utility writes the workbook straight into the servlet response, which is why the handlers are
 * void and the class can be a plain @Controller instead of a REST controller.
 */
package com.drarara.stuwork.training.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.excel.templetment.TrainEnrolTemplate;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.ITrainEnrolService;

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/exportTemplate")
@AllArgsConstructor
public class ExportExcelTemplateController {


    private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);
    private IExpertLibraryService expertLibraryService;
    private ITrainEnrolService trainEnrolService;


    /**
     * 专家库导入模板
     */
    @ApiLog("专家库导入模板")
    @PostMapping("/expertLibrary")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "专家库导入模板", notes = "")
    public void expertLibrary(HttpServletRequest request, HttpServletResponse response)  throws IOException {
        // Uses the same help list that the failed-import export uses, so the blank template and
        // the error file carry the same help rows.
        List<ExpertLibraryTemplate> helpList = expertLibraryService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("专家库导入",new ExpertLibraryTemplate(),helpList, request, response);
    }


    /**
     * 专题学员库导入模板
     */
    @ApiLog("专题学员库导入模板")
    @PostMapping("/trainEnrol")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "专题学员库导入模板", notes = "")
    public void trainEnrol(HttpServletRequest request, HttpServletResponse response)  throws IOException {
        // Both handlers declare order 1 in the API documentation, so it does not set which one is
        // listed first.
        List<TrainEnrolTemplate> helpList = trainEnrolService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("专题学员库导入",new TrainEnrolTemplate(),helpList, request, response);
    }



}
