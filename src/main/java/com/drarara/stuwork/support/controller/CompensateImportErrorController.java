/*
 * Serves two POST endpoints that each fetch a list of template rows from a service and pass them,
 * with the servlet request and response, to ExcelExportUtils.exportErrorNew. The student endpoint
 * reads from ICompensateStudentService and the record endpoint from ICompensateRecordService.
 * Neither endpoint filters anything, so the rows come back exactly as each service's
 * importTemplate() returns them. Both services arrive through the constructor and are the only
 * shared state.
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
@RequestMapping("/importError")
@Api(value = "\u5bfc\u5165\u9519\u8bef\u4fe1\u606f\u63a7\u5236\u5668", tags = "\u5bfc\u5165\u9519\u8bef\u4fe1\u606f\u63a7\u5236\u5668")
public class CompensateImportErrorController {

    private static final Logger log = LoggerFactory.getLogger(CompensateImportErrorController.class);

    private ICompensateStudentService compensateStudentService;

    private ICompensateRecordService compensateRecordService;

    //----------------------export------------------------

    @ApiOperation("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u5b66\u751f\u540d\u5355\u9519\u8bef\u5bfc\u51fa")
    @PostMapping("/errorCompensateStudent")
    public void errorCompensateStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<CompensateStudentTemplate> dataList = compensateStudentService.importTemplate();
        // A fresh CompensateStudentTemplate goes in beside the rows. An IOException thrown by the
        // helper is not caught and leaves the handler.
        ExcelExportUtils.exportErrorNew("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u5b66\u751f\u540d\u5355\u5bfc\u5165",new CompensateStudentTemplate(), dataList,request,response);
    }

    @ApiOperation("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u9519\u8bef\u5bfc\u51fa")
    @PostMapping("/errorCompensateRecord")
    public void errorCompensateRecord(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<CompensateRecordTemplate> dataList = compensateRecordService.importTemplate();
        // Same steps as the student export, using the record service and a
        // CompensateRecordTemplate instance.
        ExcelExportUtils.exportErrorNew("\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u5bfc\u5165",new CompensateRecordTemplate(), dataList,request,response);
    }

    /**
     * This is the only constructor, so Spring injects both services through it. Neither service is
     * checked for null.
     */
    public CompensateImportErrorController(ICompensateStudentService compensateStudentService, ICompensateRecordService compensateRecordService) {
        this.compensateStudentService = compensateStudentService;
        this.compensateRecordService = compensateRecordService;
    }
}
