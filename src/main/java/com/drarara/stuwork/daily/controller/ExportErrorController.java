/*
 * Writes Excel error exports for three archive imports: archive destination, archive borrowing and
 * student archives. Each endpoint fetches its help list from the matching service, then passes
 * that list, a sheet title and a blank template object to ExcelExportUtils.exportErrorNew, which
 * writes to the response. As a plain @Controller with void methods, it returns nothing through
 * Spring's view or body handling.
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
 * 导出模板
 */
@Slf4j
@Controller
@RequestMapping("/exportError")
@PreAuth("permissionAll()")
@Api("导出模板控制器")
@AllArgsConstructor
public class ExportErrorController {
	/**
	 * The three services are injected through the all-arguments constructor Lombok generates; each
	 * one serves just one endpoint below.
	 */
	private IArchivesStudentService archivesStudentService;
	private IArchivesReadService archivesReadService;
	private IArchivesDirectionService archivesDirectionService;

	@ApiOperation(value = "学生档案去向错误导出")
	@PostMapping("/errorArchivesDireciton")
	public void  errorArchivesDireciton(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help list comes from the destination service, so the sheet gets the same guidance as
		// that import's template.
		List<ArchivesDirectionTemplate> excelImportHelp = archivesDirectionService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生档案去向导入", new ArchivesDirectionTemplate(), excelImportHelp, request, response);
	}

	@ApiOperation(value = "学生档案借阅错误导出")
	@PostMapping("/errorArchivesRead")
	public void  errorArchivesRead(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The borrowing endpoint follows the same steps, with its own template type and title.
		List<ArchivesReadTemplate> excelImportHelp = archivesReadService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生档案借阅导入", new ArchivesReadTemplate(), excelImportHelp, request, response);
	}

	/**
	 * 学生档案错误导出
	 **/
	@ApiOperation(value = "学生档案错误导出")
	@PostMapping("/errorArchivesStudent")
	public void errorArchivesStudent(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// This endpoint declares Exception rather than IOException, so any checked failure from
		// the service or export reaches the framework's handling.
		List<ArchivesStudentTemplate> helpList = archivesStudentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生档案导入", new ArchivesStudentTemplate(), helpList, request, response);
	}
}
