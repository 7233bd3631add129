/*
 * Serves an HTTP endpoint that turns a subsidy department quota query into an Excel download. The
 * bound request parameters go to the quota detail service, which returns rows of the template
 * type. Those rows are then handed, together with the servlet request and response, to the shared
 * export utility.
 */
package com.drarara.stuwork.support.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.support.excel.template.SubsidyDeptQuotaTemplate;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 导出数据
 */
@Controller
@RequestMapping("/exportData")
@PreAuth("permissionAll()")
public class ExportExcelDataController {

    private static final Logger log = LoggerFactory.getLogger(ExportExcelDataController.class);
    /**
     * Set only through the constructor below, which is how Spring supplies it, and every export
     * call depends on it.
     */
    private ISubsidyQuotaDetailService subsidyQuotaDetailService;


    @RequestMapping("/exportSubsidyDeptQuotaDetail")
    @PreAuth("permissionAll()")
    public void exportSubsidyDeptQuotaDetail(HttpServletRequest request, HttpServletResponse response, SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) throws IOException {
        // The VO carries no @RequestBody, so its filter values are bound from query or form
        // parameters rather than from a JSON body.
        List<SubsidyDeptQuotaTemplate> subsidyDeptQuotaTemplates = subsidyQuotaDetailService.exportSubsidyDeptQuotaDetail(subsidyDeptQuotaDetailVO);
        // The method returns nothing itself because the utility is given the response and produces
        // the output there. It receives the fixed name string and an empty template instance
        // alongside the rows.
        ExcelExportUtils.exportData("助学金学院分配情况数据",new SubsidyDeptQuotaTemplate(),subsidyDeptQuotaTemplates,request,response);
    }

    public ExportExcelDataController(final ISubsidyQuotaDetailService subsidyQuotaDetailService) {
        this.subsidyQuotaDetailService = subsidyQuotaDetailService;
    }
}
