/*
 * Serves downloadable Excel import templates for student support data through POST endpoints. Each
 * handler asks one service for a list of help rows, then passes a title, a new empty template
 * object and that list to ExcelExportUtils.exportTemplate, which receives the request and
 * response. The services sit in fields that the Lombok-generated constructor fills, and Spring
 * calls that constructor. Only the nomination handler reads request parameters: it looks up a
 * batch and an item, builds a title from their names, and picks one of three template types from
 * the item's flags.
 */
package com.drarara.stuwork.support.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.PoorSupportTemplate;
import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanUnTemplate;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IPoorApplyDetailService;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.service.IStudentLoanUnService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.service.IWorkstudyWagesService;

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
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Excel模板接口
 */
@Controller
@RequestMapping("/exportTemplate")
@AllArgsConstructor
@Api(value = "Excel模板接口", tags = "Excel模板接口")
public class ExportExcelTemplateController {

	private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);

	/**
	 * Most services back a single endpoint. studentLoanService backs two endpoints through
	 * different methods. allowanceApplyDetailService backs two endpoints through four methods.
	 * allowanceBatchService and allowanceItemService are used only for the nomination lookups.
	 */
	private IWorkstudyStudentService workstudyStudentService;
	private ISocialApplyDetailService socialApplyDetailService;
	private IPoorApplyDetailService poorApplyDetailService;
	private ISubsidyApplyDetailService subsidyApplyDetailService;
	private IWorkstudyHoursService workstudyHoursService;
	private IWorkstudyWagesService workstudyWagesService;
	private IStudentLoanService studentLoanService;
	private IStudentLoanMakeService studentLoanMakeService;
	private IStudentLoanUnService studentLoanUnService;
	private IAllowanceApplyDetailService allowanceApplyDetailService;
	private IAllowanceItemService allowanceItemService;
	private IAllowanceBatchService allowanceBatchService;

	/**
	 * 上岗学生导入
	 */
	@ApiLog(value = "上岗学生导入")
	@PostMapping("/workstudystudent")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "上岗学生导入", notes = "")
	public void templateWorkstudystudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help rows come back already typed to the template class, so the list and the
		// template object given to the exporter must share that type.
		List<WorkstudystudentTemplate> helpList = workstudyStudentService.getExcelImportHelp();

		// The first argument is the title text handed to the exporter. It matches the operation
		// name except on a few endpoints.
		ExcelExportUtils.exportTemplate("上岗学生导入", new WorkstudystudentTemplate(), helpList, request, response);
	}


	/**
	 * 社会资助导入模板
	 */
	@ApiLog(value = "社会资助导入模板")
	@PostMapping("/socialSupport")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "社会资助导入模板", notes = "")
	public void templateSocialSupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The same pattern as the other handlers: fetch the service's help rows, then export them
		// with an empty template of the same type.
		List<SocialSupportTemplate> helpList = socialApplyDetailService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("社会资助导入", new SocialSupportTemplate(), helpList, request, response);
	}

	/**
	 * 困难补助导入模板
	 */
	@ApiLog(value = "困难补助导入模板")
	@PostMapping("/poorSupport")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "困难补助导入模板", notes = "")
	public void templatePoorSupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Poor-support help rows come from the poor apply detail service, not from the allowance
		// services used further down.
		List<PoorSupportTemplate> helpList = poorApplyDetailService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("困难补助导入", new PoorSupportTemplate(), helpList, request, response);
	}

	/**
	 * 助学金导入模板
	 */
	@ApiLog(value = "助学金导入模板")
	@PostMapping("/subsidySupport")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "助学金导入模板", notes = "")
	public void templateSubsidySupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Subsidy help rows and template follow the same single-call flow with no request
		// parameters.
		List<SubsidySupportTemplate> helpList = subsidyApplyDetailService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("助学金导入", new SubsidySupportTemplate(), helpList, request, response);
	}

	/**
	 * 用工时长导入
	 */
	@ApiLog(value = "用工时长导入")
	@PostMapping("/workstudyHours")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "用工时长导入", notes = "")
	public void templateWorkstudyHours(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Work-study hours help rows are fetched without any filter from the request.
		List<WorkstudyHoursTemplate> helpList = workstudyHoursService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("用工时长导入", new WorkstudyHoursTemplate(), helpList, request, response);
	}

	/**
	 * 学生薪酬管理导入
	 */
	@ApiLog(value = "学生薪酬管理导入")
	@PostMapping("/workstudyWages")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "学生薪酬管理导入", notes = "")
	public void templateWorkstudyWages(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Wage help rows are exported under the title 学生薪酬管理导入, which differs from this endpoint's
		// mapping name.
		List<WorkstudyWagesTemplate> helpList = workstudyWagesService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("学生薪酬管理导入", new WorkstudyWagesTemplate(), helpList, request, response);
	}

	/**
	 * 校园地助学贷款导入
	 */
	@ApiLog(value = "校园地助学贷款导入")
	@PostMapping("/studentLoan")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "校园地助学贷款导入", notes = "")
	public void studentLoan(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Campus loan help rows use the service's generic getExcelImportHelp.
		List<StudentLoanTemplate> helpList = studentLoanService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("校园地助学贷款导入", new StudentLoanTemplate(), helpList, request, response);
	}

	/**
	 * 助学贷款放款记录导入
	 */
	@ApiLog(value = "助学贷款放款记录导入")
	@PostMapping("/studentLoanMake")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "助学贷款放款记录导入", notes = "")
	public void studentLoanMake(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Loan disbursement help rows come from the loan make service.
		List<StudentLoanMakeTemplate> helpList = studentLoanMakeService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("助学贷款放款记录导入", new StudentLoanMakeTemplate(), helpList, request, response);
	}

	/**
	 * 生源地贷款未确认名单导入
	 */
	@ApiLog(value = "生源地贷款未确认名单导入")
	@PostMapping("/studentLoanUn")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "生源地贷款未确认名单导入", notes = "")
	public void studentLoanUn(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Unconfirmed-list help rows come from the loan un service.
		List<StudentLoanUnTemplate> helpList = studentLoanUnService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("生源地贷款未确认名单导入", new StudentLoanUnTemplate(), helpList, request, response);
	}

	/**
	 * 生源地助学贷款导入
	 */
	@ApiLog(value = "生源地助学贷款导入")
	@PostMapping("/studentOriginLoan")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "生源地助学贷款导入", notes = "")
	public void studentOriginLoan(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the same loan service as the campus loan endpoint but a separate method, because
		// this template type is StudentOriginLoanTemplate.
		List<StudentOriginLoanTemplate> helpList = studentLoanService.getStudentOriginLoanExcelImportHelp();

		ExcelExportUtils.exportTemplate("生源地助学贷款导入", new StudentOriginLoanTemplate(), helpList, request, response);
	}

	/**
	 * 困难补助申请明细导入
	 */
	@ApiLog(value = "困难补助申请明细导入")
	@PostMapping("/allowanceApplyDetail")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "困难补助申请明细导入", notes = "")
	public void allowanceApplyDetail(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses a method named for the allowance apply detail template instead of the generic
		// getExcelImportHelp the other services expose.
		List<AllowanceApplyDetailTemplate> helpList = allowanceApplyDetailService.getAllowanceApplyDetailExcelImportHelp();

		ExcelExportUtils.exportTemplate("困难补助申请明细导入", new AllowanceApplyDetailTemplate(), helpList, request, response);
	}

	/**
	 * 困难补助提名导入
	 */
	@ApiLog(value = "困难补助提名导入")
	@PostMapping("/allowanceNominate")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "困难补助提名导入", notes = "")
	public void allowanceNominate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// batchId is read as a raw string and passed unchanged both to the lookup and to the
		// help-row queries below.
		String batchId = request.getParameter("batchId");
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		// The title starts empty, so when no batch is found the composed title begins with "-".
		String title = "";
		if (allowanceBatch != null) {
			title = allowanceBatch.getBatchName();
		}

		// itemId, like batchId, is passed through as the raw request string.
		String itemId = request.getParameter("itemId");
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		// When no item is found, the method returns without calling the exporter, so nothing is
		// written to the response.
		if (allowanceItem != null) {
			title = title + "-" + allowanceItem.getItemName();

			// The tail is nine characters long: the hyphen plus eight Chinese characters.
			String tail = "-困难补助提名导入";
			title = title + tail;

			// fall back to the short title when the composed one is too long
			if (title.length() > 29) {
				// The length counts UTF-16 chars, and each Chinese character counts as one.
				// Example: a 10-char batch name and an 8-char item name give 10+1+8+9 = 28, so the
				// composed title is kept. A 12-char batch name gives 12+1+8+9 = 30, so the title
				// falls back to the short fixed text.
				title = "困难补助提名导入";
			}


			// amountType "1" selects the grade or fixed templates, and "2" selects the range
			// template. Any other value, including null, matches neither branch, and no export
			// happens. The constants are written first in each comparison, so a null flag simply
			// fails to match.
			if ("1".equals(allowanceItem.getAmountType())) {
				// With isGrade "1" the grade template is used. Any other value, including null,
				// falls through to the fixed template.
				if ("1".equals(allowanceItem.getIsGrade())) {
					// The help rows are scoped to this batch and item, unlike the unfiltered lists
					// in the other handlers.
					List<AllowanceNominateGradeTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateGradeExcelImportHelp(batchId, itemId);

					ExcelExportUtils.exportTemplate(title, new AllowanceNominateGradeTemplate(), helpList, request, response);
				} else {
					// The fixed-amount help rows use the same batch and item scope as the grade
					// variant.
					List<AllowanceNominateFixedTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateFixedExcelImportHelp(batchId, itemId);

					ExcelExportUtils.exportTemplate(title, new AllowanceNominateFixedTemplate(), helpList, request, response);
				}
			} else if ("2".equals(allowanceItem.getAmountType())) {
				// The range help rows are likewise queried by batchId and itemId before export
				// under the same composed title.
				List<AllowanceNominateRangeTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateRangeExcelImportHelp(batchId, itemId);

				ExcelExportUtils.exportTemplate(title, new AllowanceNominateRangeTemplate(), helpList, request, response);

			}
		}

	}
}
