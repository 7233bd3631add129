/*
 * Produces Excel downloads of international-exchange data. Each endpoint passes its bound query
 * object to a service that returns rows already shaped as an export template. It then hands those
 * rows, a sheet title and a new template instance to ExcelExportUtils together with the request
 * and response. Because the handlers return void and take HttpServletResponse, Spring renders no
 * view, and the output is whatever the exporter produces on the response.
 */
package com.drarara.stuwork.intl.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.intl.dto.IntlStudentDTO;
import com.drarara.stuwork.intl.service.IIntlProjectService;
import com.drarara.stuwork.intl.service.IIntlStudentService;
import com.drarara.stuwork.intl.template.IntlProjectExportTemplate;
import com.drarara.stuwork.intl.template.IntlStudentTemplate;
import com.drarara.stuwork.intl.vo.IntlProjectVO;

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
@AllArgsConstructor
@RequestMapping("/exportData")
public class ExportExcelDataController {


    private static final Logger log = LoggerFactory.getLogger(ExportExcelDataController.class);

    private IIntlStudentService studentService;

    private IIntlProjectService projectService;
    //导出学生
    @RequestMapping("/student")
    public void dataStudent(HttpServletRequest request, HttpServletResponse response, IntlStudentDTO student) throws IOException {

        // The DTO is bound from request parameters and passed unchanged to the service as the
        // export filter.
        List<IntlStudentTemplate> list = studentService.exportExcelByQuery(student);
        ExcelExportUtils.exportData("学生信息", new IntlStudentTemplate(), list, request, response);
    }

    //导出项目信息
    @RequestMapping("/project")
    public void dataProject(HttpServletRequest request, HttpServletResponse response, IntlProjectVO intlProjectVO) throws IOException {

        List<IntlProjectExportTemplate> list = projectService.exportProjectData(intlProjectVO);
        ExcelExportUtils.exportData("项目信息", new IntlProjectExportTemplate(), list, request, response);
    }


}
