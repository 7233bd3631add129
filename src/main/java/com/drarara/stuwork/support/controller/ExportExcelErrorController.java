/*
 * Spring MVC controller under /exportError with one POST endpoint per import type; each endpoint
 * downloads that import's error rows as a spreadsheet. Each endpoint asks its support service for
 * a list of template rows, then passes that list to ExcelExportUtils.exportErrorNew together with
 * a title prefix, a fresh instance of the same template type, and the servlet request and
 * response. Every handler returns void, so whatever is produced goes out through the response. The
 * services arrive once through the constructor and are only read afterwards. The nomination
 * endpoint is the one handler that reads request parameters, using a batch and an item to choose
 * among three template shapes.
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

import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("/exportError")
public class ExportExcelErrorController {

    private static final Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);
	/**
	 * Each service field is assigned only in the constructor and only read by handlers; since the
	 * controller is a Spring singleton, these references are shared by all concurrent requests.
	 */
	private IWorkstudyStudentService workstudyStudentService;
	private ISocialApplyDetailService socialApplyDetailService;
	private IPoorApplyDetailService poorlApplyDetailService;
	private ISubsidyApplyDetailService subsidyApplyDetailService;
	private IWorkstudyHoursService workstudyHoursService;
	private IWorkstudyWagesService workstudyWagesService;
	/**
	 * Serves two endpoints: studentLoan through getExcelImportHelp, and studentOriginLoan through
	 * a separate method returning a different template type.
	 */
	private IStudentLoanService studentLoanService;
	private IStudentLoanMakeService studentLoanMakeService;
	private IStudentLoanUnService studentLoanUnService;
	/**
	 * Backs the apply-detail endpoint and all three nomination variants, which differ only in the
	 * lookup method and template class.
	 */
	private IAllowanceApplyDetailService allowanceApplyDetailService;
	/**
	 * Used only by allowanceNominate, together with the batch service below, to resolve the item
	 * and batch from request parameters.
	 */
	private IAllowanceItemService allowanceItemService;
	private IAllowanceBatchService allowanceBatchService;

	/**
	 * 上岗学生导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("上岗学生错误数据导出")
	@PostMapping("/workstudystudent")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "上岗学生错误数据导出", notes = "")
	public void errorStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The service is called with no request input, so the rows it returns depend only on its
		// own state or context, not on anything the client sends.
		List<WorkstudystudentTemplate> helpList = workstudyStudentService.getExcelImportHelp();
		// The first argument is the title prefix for the export; the new, empty template instance
		// has the same type as the list elements, so the two must change together if the template
		// class is swapped.
		ExcelExportUtils.exportErrorNew("上岗学生导入", new WorkstudystudentTemplate(), helpList, request, response);
	}

	/**
	 * 社会资助导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("社会资助错误数据导出")
	@PostMapping("/socialSupport")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "社会资助错误数据导出", notes = "")
	public void errorSocialSupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<SocialSupportTemplate> helpList = socialApplyDetailService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("社会资助导入", new SocialSupportTemplate(), helpList, request, response);
	}

	/**
	 * 困难补助导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("困难补助错误数据导出")
	@PostMapping("/poorSupport")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "困难补助错误数据导出", notes = "")
	public void errorPoorSupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the field exactly as named, poorlApplyDetailService; renaming it means changing
		// both the field and the constructor assignment.
		List<PoorSupportTemplate> helpList = poorlApplyDetailService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("困难补助导入", new PoorSupportTemplate(), helpList, request, response);
	}

	/**
	 * 助学金导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("助学金错误数据导出")
	@PostMapping("/subsidySupport")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "助学金错误数据导出", notes = "")
	public void errorSubsidySupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<SubsidySupportTemplate> helpList = subsidyApplyDetailService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("助学金助导入", new SubsidySupportTemplate(), helpList, request, response);
	}

	/**
	 * 用工时长导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("用工时长错误数据导出")
	@PostMapping("/workstudyHours")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "用工时长错误数据导出", notes = "")
	public void errorHours(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Same two-step pattern as the other endpoints: fetch the rows from the matching service,
		// then export them with the matching template type.
		List<WorkstudyHoursTemplate> helpList = workstudyHoursService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("用工时长导入", new WorkstudyHoursTemplate(), helpList, request, response);
	}

	/**
	 * 学生薪酬管理导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("学生薪酬管理错误数据导出")
	@PostMapping("/workstudyWages")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "学生薪酬管理错误数据导出", notes = "")
	public void errorWages(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<WorkstudyWagesTemplate> helpList = workstudyWagesService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("学生薪酬管理导入", new WorkstudyWagesTemplate(), helpList, request, response);
	}

	/**
	 * 校园地助学贷款导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("校园地助学贷款错误数据导出")
	@PostMapping("/studentLoan")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "校园地助学贷款错误数据导出", notes = "")
	public void studentLoan(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Campus loan export; compare studentOriginLoan below, which uses the same service but a
		// different template.
		List<StudentLoanTemplate> helpList = studentLoanService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("校园地助学贷款导入", new StudentLoanTemplate(), helpList, request, response);
	}

	/**
	 * 助学贷款放款记录导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("助学贷款放款记录错误数据导出")
	@PostMapping("/studentLoanMake")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "助学贷款放款记录错误数据导出", notes = "")
	public void studentLoanMake(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<StudentLoanMakeTemplate> helpList = studentLoanMakeService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("助学贷款放款记录导入", new StudentLoanMakeTemplate(), helpList, request, response);
	}

	/**
	 * 生源地贷款未确认名单导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("生源地贷款未确认名单错误数据导出")
	@PostMapping("/studentLoanUn")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "生源地贷款未确认名单错误数据导出", notes = "")
	public void studentLoanUn(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<StudentLoanUnTemplate> helpList = studentLoanUnService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("生源地贷款未确认名单导入", new StudentLoanUnTemplate(), helpList, request, response);
	}

	/**
	 * 生源地助学贷款导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("生源地助学贷款错误数据导出")
	@PostMapping("/studentOriginLoan")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "生源地助学贷款错误数据导出", notes = "")
	public void studentOriginLoan(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Same service as studentLoan but a dedicated method, so the origin-loan rows arrive as
		// StudentOriginLoanTemplate rather than StudentLoanTemplate.
		List<StudentOriginLoanTemplate> helpList = studentLoanService.getStudentOriginLoanExcelImportHelp();
		ExcelExportUtils.exportErrorNew("生源地助学贷款导入", new StudentOriginLoanTemplate(), helpList, request, response);
	}

	/**
	 * 困难补助申请明细导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("困难补助申请明细错误数据导出")
	@PostMapping("/allowanceApplyDetail")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "困难补助申请明细错误数据导出", notes = "")
	public void allowanceApplyDetail(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Unlike most endpoints, this service method is named after the specific detail type,
		// because the same service also supplies the nomination lists.
		List<AllowanceApplyDetailTemplate> helpList = allowanceApplyDetailService.getAllowanceApplyDetailExcelImportHelp();
		ExcelExportUtils.exportErrorNew("困难补助申请明细导入", new AllowanceApplyDetailTemplate(), helpList, request, response);
	}

	/**
	 * 困难补助提名导入错误数据导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("困难补助提名错误数据导出")
	@PostMapping("/allowanceNominate")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "困难补助提名错误数据导出", notes = "")
	public void allowanceNominate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// batchId is the raw query or form value and is null when the parameter is absent; it is
		// passed unchanged to both the batch lookup and the nomination queries.
		String batchId = request.getParameter("batchId");
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		// Title starts empty and is built up only from records that were found; with batch name
		// "A" and item name "B" it becomes "A-B", and with no batch found it becomes "-B".
		String title = "";
		if (allowanceBatch != null){
			title = allowanceBatch.getBatchName();
		}
		String itemId = request.getParameter("itemId");
		// itemId, like batchId, is a raw string forwarded unchanged to both the lookup and the
		// nomination queries.
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		// If no item is found, none of the export branches run and the handler returns without
		// writing anything to the response.
		if (allowanceItem != null){
			title = title+"-"+allowanceItem.getItemName();
			// Writing the constant first, as "1".equals(...), means a null amount type simply
			// fails the check instead of throwing. Amount type "1" splits further on the grade
			// flag, "2" selects the range template, and any other value exports nothing.
			if ("1".equals(allowanceItem.getAmountType())){
				// Grade flag "1" selects the graded template; any other value, including null,
				// falls through to the fixed-amount template.
				if ("1".equals(allowanceItem.getIsGrade())){
					List<AllowanceNominateGradeTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateGradeExcelImportHelp(batchId, itemId);
					// All three branches pass the same fixed title prefix; only the template type
					// and the row list differ between them.
					ExcelExportUtils.exportErrorNew("困难补助提名导入", new AllowanceNominateGradeTemplate(), helpList, request, response);
				}else{
					List<AllowanceNominateFixedTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateFixedExcelImportHelp(batchId, itemId);
					ExcelExportUtils.exportErrorNew("困难补助提名导入", new AllowanceNominateFixedTemplate(), helpList, request, response);
				}
			}else if("2".equals(allowanceItem.getAmountType())){
				// Range-amount rows go through their own query and template class; only the same
				// batchId and itemId strings are shared with the other two branches.
				List<AllowanceNominateRangeTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateRangeExcelImportHelp(batchId, itemId);
				ExcelExportUtils.exportErrorNew("困难补助提名导入", new AllowanceNominateRangeTemplate(), helpList, request, response);
			}
		}
	}

	/**
	 * The single constructor lets Spring inject all twelve services. The parameters follow the
	 * field order, and each one is copied into the field of the same name.
	 */
	public ExportExcelErrorController(final IWorkstudyStudentService workstudyStudentService,
									  final ISocialApplyDetailService socialApplyDetailService,
									  final IPoorApplyDetailService poorlApplyDetailService,
									  final ISubsidyApplyDetailService subsidyApplyDetailService,
									  final IWorkstudyHoursService workstudyHoursService,
									  final IWorkstudyWagesService workstudyWagesService,
									  final IStudentLoanService studentLoanService,
									  final IStudentLoanMakeService studentLoanMakeService,
									  final IStudentLoanUnService studentLoanUnService,
									  final IAllowanceApplyDetailService allowanceApplyDetailService,
									  final IAllowanceItemService allowanceItemService,
									  final IAllowanceBatchService allowanceBatchService) {
		// Assignment order does not matter here, because no handler can run until construction has
		// finished.
		this.workstudyStudentService = workstudyStudentService;
		this.socialApplyDetailService = socialApplyDetailService;
		this.poorlApplyDetailService = poorlApplyDetailService;
		this.subsidyApplyDetailService = subsidyApplyDetailService;
		this.workstudyHoursService = workstudyHoursService;
		this.workstudyWagesService = workstudyWagesService;
		this.studentLoanService = studentLoanService;
		this.studentLoanMakeService = studentLoanMakeService;
		this.studentLoanUnService = studentLoanUnService;
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceItemService = allowanceItemService;
		this.allowanceBatchService = allowanceBatchService;
	}
}
