/*
 * Serves blank Excel import templates for department managers, offline assessment results, bonus
 * scores, assessment results and class assignments. Each endpoint asks a feature service for help
 * rows, then ExcelExportUtils.exportTemplate writes a workbook to the response from a title, an
 * empty template instance that defines the columns, and those rows. The class is a plain
 * Controller, so the void methods answer only through the response stream. Every endpoint is
 * logged through ApiLog and protected by the class-level PreAuth check.
 */
package com.drarara.stuwork.team.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.team.excel.template.ClassManagerTemplate;
import com.drarara.stuwork.team.excel.template.DeptManagerTemplate;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.excel.template.ExamResOfflineTemplate;
import com.drarara.stuwork.team.service.IClassManagerService;
import com.drarara.stuwork.team.service.IDeptManagerService;
import com.drarara.stuwork.team.service.IExamPlusScoreService;
import com.drarara.stuwork.team.service.IExamResOfflineService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 学工队伍 Controller
 *
 */
@Controller
@RequestMapping("/exportTemplate")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "Excel模板接口", tags = "Excel模板接口")
public class TeamExportExcelTemplateController {
	private static final Logger log = LoggerFactory.getLogger(TeamExportExcelTemplateController.class);

	/**
	 * Lombok's AllArgsConstructor sets these fields even though they are not final, so each
	 * service is injected through the constructor.
	 */
	private IExamResOfflineService examResOfflineService;
    private IExamPlusScoreService examPlusScoreService;
    private IClassManagerService classManagerService;
    private IDeptManagerService deptManagerService;

	@ApiLog("学院负责人导入")
	@PostMapping("/templateDeptManager")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学院负责人导入", notes = "")
	public void templateDeptManager(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Help rows come from the department-manager service and go into the template's
		// instruction area together with the DeptManagerTemplate columns.
		List<DeptManagerTemplate> helpList = deptManagerService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("学院负责人导入", new DeptManagerTemplate(), helpList, request, response);
	}

	@ApiLog("学工队伍考核线下导入模板")
	@PostMapping("/examResOffline")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学工队伍考核线下导入模板", notes = "")
	public void examResOffline(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The offline assessment template and its help rows both come from the offline-results
		// service.
		ExcelExportUtils.exportTemplate("学工队伍考核线下导入模板", new ExamResOfflineTemplate(), examResOfflineService.getExcelImportHelp(), request, response);
	}

	@ApiLog("学工学院考核线下导入模板")
	@PostMapping("/examResDeptOffline")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "学工学院考核线下导入模板", notes = "")
	public void examResDeptOffline(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the same template class and help rows as examResOffline; only the title differs.
		ExcelExportUtils.exportTemplate("学工学院考核线下导入模板doubu", new ExamResOfflineTemplate(), examResOfflineService.getExcelImportHelp(), request, response);
	}

	@ApiLog("学工队伍考核附加分导入模板")
	@PostMapping("/examPlusScore")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学工队伍考核附加分导入模板", notes = "")
	public void examPlusScore(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Both the column layout and the help rows come from the bonus-score service.
		ExcelExportUtils.exportTemplate("学工队伍考核附加分导入模板", new ExamPlusScoreTemplate(), examPlusScoreService.getExcelImportHelp(), request, response);
	}

    @ApiLog("学工队伍考核结果导入模板")
	@PostMapping("/examResult")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学工队伍考核结果导入模板", notes = "")
	public void examResult(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the same template and help rows as examPlusScore, with only the title changed, so
		// these exports share one column layout.
		ExcelExportUtils.exportTemplate("学工队伍考核结果导入模板", new ExamPlusScoreTemplate(), examPlusScoreService.getExcelImportHelp(), request, response);
	}

    @ApiLog("学工学院考核考核结果导入模板")
	@PostMapping("/examDeptResult")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "学工学院考核考核结果导入模板", notes = "")
	public void examDeptResult(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This endpoint also uses ExamPlusScoreTemplate and its help rows, with a department-level
		// title.
		ExcelExportUtils.exportTemplate("学工学院考核考核结果导入模板", new ExamPlusScoreTemplate(), examPlusScoreService.getExcelImportHelp(), request, response);
	}

	@ApiLog("班级带班导入模板")
	@PostMapping("/classManager")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "班级带班导入模板", notes = "")
	public void classManager(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The class-assignment template takes its help rows from the class manager service.
		ExcelExportUtils.exportTemplate("班级带班导入模板", new ClassManagerTemplate(), classManagerService.getExcelImportHelp(), request, response);
	}
}
