/*
 * Sends a spreadsheet of subsidy quota allocations by department back to the caller. Request
 * parameters bind into the filter VO, the service turns it into template rows, and
 * ExcelExportUtils writes them into the HTTP response under a fixed title. This is a plain
 * @Controller returning void, so the response body is whatever the export writes, not a JSON R.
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
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 导出Excel文件
 */
@Controller
@RequestMapping("/exportData")
public class ExportExcelDataController {

	private final static Logger log = LoggerFactory.getLogger(ExportExcelDataController.class);

	private ISubsidyQuotaDetailService subsidyQuotaDetailService;


	/**
	 * Has no method attribute, so requests with any HTTP method reach this export.
	 */
	@RequestMapping("/exportSubsidyDeptQuotaDetail")
	public void exportSubsidyDeptQuotaDetail(HttpServletRequest request, HttpServletResponse response,
											 SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO) throws IOException {
		List<SubsidyDeptQuotaTemplate> subsidyDeptQuotaTemplates = subsidyQuotaDetailService.exportSubsidyDeptQuotaDetail(subsidyDeptQuotaDetailVO);
		// A new blank template goes along with the rows, and the request and response are passed
		// so the utility can write the file into the response. Any IOException propagates out of
		// the handler.
		ExcelExportUtils.exportData("助学金学院分配情况数据", new SubsidyDeptQuotaTemplate(), subsidyDeptQuotaTemplates, request, response);
	}

	/**
	 * The single constructor lets Spring inject the quota detail service.
	 */
	public ExportExcelDataController(final ISubsidyQuotaDetailService subsidyQuotaDetailService) {
		this.subsidyQuotaDetailService = subsidyQuotaDetailService;
	}
}
