/*
 * Streams Excel files for the relief and punishment imports, each built from a fixed title, an
 * empty template and a help list from the matching service, through
 * ExcelExportUtils.exportErrorNew. Both handlers write straight into the servlet response and
 * return nothing, under the shared PreAuth expression.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * A plain Controller rather than a REST one: handlers return void and the export utility writes
 * the body itself.
 */
@Controller
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@RequestMapping("/exportError")
public class ExportExcelErrorController {
    private static final Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);

    private IDisciplineRelieveService disciplineRelieveService;

    private IDisciplineService disciplineService;

    /**
     * Has no method attribute, so any HTTP verb reaches it. It pairs the relief template with help
     * rows from the relieve service.
     */
    @RequestMapping(value = "/disciplineRelieve")
    public void disciplineRelieve(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // 获取帮助列表
        List<DisciplineRelieveTemplate> helpList = disciplineRelieveService.getExcelImportHelp();
        // 文件名
        ExcelExportUtils.exportErrorNew("违纪解除导入", new DisciplineRelieveTemplate(), helpList, request, response);
    }

    /**
     * Follows the same flow for punishments, pairing DisciplineTemplate with help rows from the
     * discipline service.
     */
    @RequestMapping(value = "/discipline")
    public void discipline(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // 获取帮助列表
        List<DisciplineTemplate> helpList = disciplineService.getExcelImportHelp();
        // 文件名
        ExcelExportUtils.exportErrorNew("违纪处分导入", new DisciplineTemplate(), helpList, request, response);
    }
}
