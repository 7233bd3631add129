/*
 * Serves two POST endpoints that fetch rows from each service's importTemplate() and pass them,
 * with the servlet request and response, to ExcelExportUtils.exportTemplate. It mirrors the
 * import-error controller line for line, with the same services and the same row lists. Only the
 * helper called, the mapping paths and the title strings differ, so the two controllers serve the
 * same data through different export helpers.
 */
package com.drarara.stuwork.support.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.support.excel.template.CompensateRecordTemplate;
import com.drarara.stuwork.support.excel.template.CompensateStudentTemplate;
import com.drarara.stuwork.support.service.ICompensateRecordService;
import com.drarara.stuwork.support.service.ICompensateStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/importTemplate")
@Api(value = "\u5bfc\u5165\u6a21\u677f\u63a7\u5236\u5668", tags = "\u5bfc\u5165\u6a21\u677f\u63a7\u5236\u5668")
public class CompensateImportTemplateController {

    private static final Logger log = LoggerFactory.getLogger(CompensateImportTemplateController.class);

    private ICompensateStudentService compensateStudentService;

    private ICompensateRecordService compensateRecordService;

    //----------------------export------------------------

    @ApiOperation("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u5b66\u751f\u540d\u5355\u6a21\u677f\u5bfc\u51fa")
    @PostMapping("/templateCompensateStudent")
    public void templateCompensateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The row list from importTemplate() is handed over unchanged, with no filtering or
        // mapping in the controller.
        List<CompensateStudentTemplate> dataList = compensateStudentService.importTemplate();
        ExcelExportUtils.exportTemplate("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u5b66\u751f\u540d\u5355\u6a21\u677f\u5bfc\u5165",new CompensateStudentTemplate(), dataList,request,response);
    }

    @ApiOperation("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u6a21\u677f\u5bfc\u51fa")
    @PostMapping("/templateCompensateRecord")
    public void templateCompensateRecord(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<CompensateRecordTemplate> dataList = compensateRecordService.importTemplate();
        // Record variant of the same steps, using CompensateRecordTemplate as the template
        // instance.
        ExcelExportUtils.exportTemplate("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u6a21\u677f\u5bfc\u5165",new CompensateRecordTemplate(), dataList,request,response);
    }

    /**
     * This is the only constructor, so Spring injects both services here. They are not
     * null-checked.
     */
    public CompensateImportTemplateController(ICompensateStudentService compensateStudentService, ICompensateRecordService compensateRecordService) {
        this.compensateStudentService = compensateStudentService;
        this.compensateRecordService = compensateRecordService;
    }
}
