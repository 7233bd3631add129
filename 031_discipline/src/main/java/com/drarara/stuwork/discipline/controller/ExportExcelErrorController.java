/*
 * Offers two download endpoints, one for discipline-relief imports and one for discipline imports.
 * Each asks its service for a list of template rows and hands that list, a title, an empty
 * template instance and the servlet request and response to ExcelExportUtils.exportErrorNew, which
 * produces the output.
 */
package com.drarara.stuwork.discipline.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineRelieveTemplate;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Slf4j
@Controller
@AllArgsConstructor
@RequestMapping("/exportError")
@PreAuth("permissionAll()")
public class ExportExcelErrorController {
    private IDisciplineRelieveService disciplineRelieveService;
    private IDisciplineService disciplineService;

    /**
     * Returns void, so the reply is whatever exportErrorNew writes to the response.
     */
    @RequestMapping("/disciplineRelieve")
    public void disciplineRelieve(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<DisciplineRelieveTemplate> helpList = disciplineRelieveService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("违纪解除导入", new DisciplineRelieveTemplate(), helpList, request, response);
    }

    /**
     * Same flow as the relief endpoint, but with the discipline service and DisciplineTemplate.
     */
    @RequestMapping("/discipline")
    public void discipline(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<DisciplineTemplate> helpList = disciplineService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("违纪处分导入", new DisciplineTemplate(), helpList, request, response);
    }

}
