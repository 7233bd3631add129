/*
 * Streams Excel import templates for student archives, covering destination, borrowing and the
 * archive itself. Each endpoint asks its archives service for help rows. It then hands
 * ExcelExportUtils.exportTemplate a sheet title, a new empty template object of the matching type,
 * those rows and the servlet request and response. The handlers return void under @Controller
 * because the file is written straight into the response.
 */
package com.drarara.stuwork.daily.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.daily.excel.template.ArchivesDirectionTemplate;
import com.drarara.stuwork.daily.excel.template.ArchivesReadTemplate;
import com.drarara.stuwork.daily.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.daily.service.IArchivesDirectionService;
import com.drarara.stuwork.daily.service.IArchivesReadService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 导出模板 控制器
 *
 */
@Slf4j
@Controller
@RequestMapping("/exportTemplate")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api("导出模板控制器")
public class ExportTemplateController {

	/**
	 * Each of the three services is used only to fetch the help rows for its template.
	 */
	private  IArchivesStudentService archivesStudentService;
	private IArchivesReadService archivesReadService;
	private IArchivesDirectionService archivesDirectionService;
	
	/**
	 * The endpoint path and method name keep the spelling "Direciton", so clients must call it
	 * exactly as written.
	 */
	@ApiOperation("学生档案去向模板导出")
	@PostMapping("/templateArchivesDireciton")
	public void templateArchivesDireciton(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Help rows come from the destination service, and the export call writes them together
		// with the template into the response.
		List<ArchivesDirectionTemplate> excelImportHelp=archivesDirectionService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生档案去向导入", new ArchivesDirectionTemplate(),excelImportHelp, request, response);
	}
	
	@ApiOperation("学生档案借阅模板导出")
	@PostMapping("/templateArchivesRead")
	public void templateArchivesRead(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Same flow as the destination template, but with the borrowing service and template type.
		List<ArchivesReadTemplate> excelImportHelp=archivesReadService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生档案借阅导入", new ArchivesReadTemplate(),excelImportHelp, request, response);
	}
	
	@ApiOperation("学生档案模板导出")
	@PostMapping("/templateArchivesStudent")
	public void templateArchivesStudent(HttpServletRequest request, HttpServletResponse response) throws Exception{
		// Unlike the other two handlers, this one declares Exception, so any checked exception
		// from the service or export propagates.
		List<ArchivesStudentTemplate> excelImportHelp=archivesStudentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生档案导入", new ArchivesStudentTemplate(),excelImportHelp, request, response);
	}

}
