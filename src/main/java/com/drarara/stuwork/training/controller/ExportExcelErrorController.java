/*
 * Serves spreadsheet downloads for failed imports, one route for the expert library and one for
 * topic trainee enrolment. Each handler asks its service for the import help rows. It then passes
 * a title, a new template object and those rows to the shared export utility, which writes the
 * file into the response, so the handler returns nothing.
 */
package com.drarara.stuwork.training.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.excel.templetment.TrainEnrolTemplate;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.service.ITrainEnrolService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/exportError")
@AllArgsConstructor
public class ExportExcelErrorController {


    private static final Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);
    private IExpertLibraryService expertLibraryService;
    private ITrainEnrolService trainEnrolService;


    @RequestMapping("/expertLibrary")
    public void expertLibrary(HttpServletRequest request, HttpServletResponse response)  throws IOException {
        // The new template instance only supplies the column layout; every row written comes from
        // the service's help list.
        List<ExpertLibraryTemplate> helpList = expertLibraryService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("专家库导入",new ExpertLibraryTemplate(),helpList, request, response);
    }


    @RequestMapping("/trainEnrol")
    public void trainEnrol(HttpServletRequest request, HttpServletResponse response)  throws IOException {
        List<TrainEnrolTemplate> helpList = trainEnrolService.getExcelImportHelp();
        // Same flow as the expert export, using the enrolment service, template and title.
        ExcelExportUtils.exportErrorNew("专题学员库导入",new TrainEnrolTemplate(),helpList, request, response);
    }



}
