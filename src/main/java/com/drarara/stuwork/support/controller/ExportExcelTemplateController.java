/*
 * Serves Excel import templates for download from POST endpoints under /exportTemplate. Every
 * handler follows one path: it asks an injected service for a list of help rows typed to a
 * template class. It then calls ExcelExportUtils.exportTemplate with a title, a new empty instance
 * of that same class, the list, and the servlet request and response, and returns nothing itself.
 * Only allowanceNominate reads request parameters, using a batch and an item to build the title
 * and to pick one of three template classes. The services arrive through the Lombok all-args
 * constructor, and no handler changes controller state.
 */
package com.drarara.stuwork.support.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.EnlistStudentTemplate;
import com.drarara.stuwork.support.excel.template.PoorSupportTemplate;
import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanUnTemplate;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyPostTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IEnlistStudentService;
import com.drarara.stuwork.support.service.IPoorApplyDetailService;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.IStudentLoanMakeService;
import com.drarara.stuwork.support.service.IStudentLoanService;
import com.drarara.stuwork.support.service.IStudentLoanUnService;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.IWorkstudyHoursService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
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
 * 功能描述：获取Excel模板（用于导入）
 */
@Controller
@RequestMapping("/exportTemplate")
@Api(value = "Excel模板接口", tags = "Excel模板接口")
@AllArgsConstructor
public class ExportExcelTemplateController {

	private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);

	/**
	 * Each service backs one template family, with these exceptions: studentLoanService backs two
	 * endpoints, and allowanceApplyDetailService backs three endpoints through five distinct help
	 * methods. allowanceBatchService and allowanceItemService serve only the lookups in
	 * allowanceNominate.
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
	private IWorkstudyPostService workstudyPostService;
	private IEnlistStudentService enlistStudentService;

	/**
	 * 上岗学生导入
	 * @param request
	 * @param response
	 */
	@ApiLog("上岗学生导入")
	@PostMapping("/workstudystudent")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "上岗学生导入", notes = "")
	public void templateWorkstudystudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The list and the empty template instance must share one template class. Nothing here
		// catches failures, so an IOException from exportTemplate or a runtime exception from the
		// service leaves the method unhandled.
		List<WorkstudystudentTemplate> helpList = workstudyStudentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("上岗学生导入",new WorkstudystudentTemplate(),helpList,request,response);
	}

	/**
	 * 社会资助导入模板
	 * @param request
	 * @param response
	 */
	@ApiLog("社会资助导入模板")
	@PostMapping("/socialSupport")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "社会资助导入模板", notes = "")
	public void templateSocialSupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The title argument drops the 模板 suffix used in the log and Swagger labels; the
		// poor-support and subsidy handlers below do the same.
		List<SocialSupportTemplate> helpList = socialApplyDetailService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("社会资助导入",new SocialSupportTemplate(),helpList,request,response);
	}

	/**
	 * 困难补助导入模板
	 * @param request
	 * @param response
	 */
	@ApiLog("困难补助导入模板")
	@PostMapping("/poorSupport")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "困难补助导入模板", notes = "")
	public void templatePoorSupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<PoorSupportTemplate> helpList = poorApplyDetailService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("困难补助导入",new PoorSupportTemplate(),helpList,request,response);
	}

	/**
	 * 助学金导入模板
	 * @param request
	 * @param response
	 */
	@ApiLog("助学金导入模板")
	@PostMapping("/subsidySupport")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "助学金导入模板", notes = "")
	public void templateSubsidySupport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Swagger order 4 belongs to allowanceImportApprove further down, so in the API docs this
		// handler is listed after it.
		List<SubsidySupportTemplate> helpList = subsidyApplyDetailService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("助学金导入",new SubsidySupportTemplate(),helpList,request,response);
	}

	/**
	 * 用工时长导入
	 * @param request
	 * @param response
	 */
	@ApiLog("用工时长导入")
	@PostMapping("/workstudyHours")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "用工时长导入", notes = "")
	public void templateWorkstudyHours(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This service names its help method getWorkstudyHoursExcelImportHelp rather than the
		// getExcelImportHelp used by most services; the wages handler follows the same pattern.
		List<WorkstudyHoursTemplate> helpList = workstudyHoursService.getWorkstudyHoursExcelImportHelp();
		ExcelExportUtils.exportTemplate("用工时长导入",new WorkstudyHoursTemplate(),helpList,request,response);
	}

	/**
	 * 学生薪酬管理导入
	 * @param request
	 * @param response
	 */
	@ApiLog("学生薪酬管理导入")
	@PostMapping("/workstudyWages")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "学生薪酬管理导入", notes = "")
	public void templateWorkstudyWages(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<WorkstudyWagesTemplate> helpList = workstudyWagesService.getWorkstudyWagesExcelImportHelp();
		ExcelExportUtils.exportTemplate("学生薪酬管理导入",new WorkstudyWagesTemplate(),helpList,request,response);
	}

	/**
	 * 校园地助学贷款导入
	 * @param request
	 * @param response
	 */
	@ApiLog("校园地助学贷款导入")
	@PostMapping("/studentLoan")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "校园地助学贷款导入", notes = "")
	public void studentLoan(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This handler and studentOriginLoan share studentLoanService but call different help
		// methods and use different template classes.
		List<StudentLoanTemplate> helpList = studentLoanService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("校园地助学贷款导入",new StudentLoanTemplate(),helpList,request,response);
	}

	/**
	 * 助学贷款放款记录导入
	 * @param request
	 * @param response
	 */
	@ApiLog("助学贷款放款记录导入")
	@PostMapping("/studentLoanMake")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "助学贷款放款记录导入", notes = "")
	public void studentLoanMake(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<StudentLoanMakeTemplate> helpList = studentLoanMakeService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("助学贷款放款记录导入",new StudentLoanMakeTemplate(),helpList,request,response);
	}

	/**
	 * 生源地贷款未确认名单导入
	 * @param request
	 * @param response
	 */
	@ApiLog("生源地贷款未确认名单导入")
	@PostMapping("/studentLoanUn")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "生源地贷款未确认名单导入", notes = "")
	public void studentLoanUn(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Pairs studentLoanUnService with StudentLoanUnTemplate; like the other fixed-title
		// handlers it reads no request parameters.
		List<StudentLoanUnTemplate> helpList = studentLoanUnService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("生源地贷款未确认名单导入",new StudentLoanUnTemplate(),helpList,request,response);
	}

	/**
	 * 生源地助学贷款导入
	 * @param request
	 * @param response
	 */
	@ApiLog("生源地助学贷款导入")
	@PostMapping("/studentOriginLoan")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "生源地助学贷款导入", notes = "")
	public void studentOriginLoan(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<StudentOriginLoanTemplate> helpList = studentLoanService.getStudentOriginLoanExcelImportHelp();
		ExcelExportUtils.exportTemplate("生源地助学贷款导入",new StudentOriginLoanTemplate(),helpList,request,response);
	}
	
	/**
	 * 困难补助申请明细导入
	 * @param request
	 * @param response
	 */
	@ApiLog("困难补助申请明细导入")
	@PostMapping("/allowanceApplyDetail")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "困难补助申请明细导入", notes = "")
	public void allowanceApplyDetail(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// allowanceApplyDetailService supplies both this template and the import-approve template
		// below, through separate help methods.
		List<AllowanceApplyDetailTemplate> helpList = allowanceApplyDetailService.getAllowanceApplyDetailExcelImportHelp();
		ExcelExportUtils.exportTemplate("困难补助申请明细导入",new AllowanceApplyDetailTemplate(),helpList,request,response);
	}

	/**
	 * 困难补助批量导入审核模板
	 * @param request
	 * @param response
	 */
	@ApiLog("困难补助批量导入审核模板")
	@PostMapping("/allowanceImportApprove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "困难补助批量导入审核模板", notes = "")
	public void allowanceImportApprove(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This handler is declared after order 12 but carries Swagger order 4, so in the docs it
		// sits between the poor-support and subsidy templates; its title also drops 模板.
		List<AllowanceImportApproveTemplate> helpList = allowanceApplyDetailService.getAllowanceImportApproveExcelImportHelp();
		ExcelExportUtils.exportTemplate("困难补助批量导入审核",new AllowanceImportApproveTemplate(),helpList,request,response);
	}

	/**
	 * 困难补助提名导入
	 * @param request
	 * @param response
	 */
	@ApiLog("困难补助提名导入")
	@PostMapping("/allowanceNominate")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "困难补助提名导入", notes = "")
	public void allowanceNominate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Both IDs are read as raw strings and reused unchanged, first as lookup keys and then as
		// arguments to the nomination help queries.
		String batchId = request.getParameter("batchId");
		AllowanceBatch allowanceBatch = allowanceBatchService.getById(batchId);
		// The title starts empty, so a missing batch is not an error. For example, with no batch
		// and an item named 甲, the title becomes -甲-困难补助提名导入.
		String title = "";
		if (allowanceBatch != null){
			title = allowanceBatch.getBatchName();
		}
		String itemId = request.getParameter("itemId");
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		// Without a matching item the method ends without calling exportTemplate, so no template
		// is produced for the request.
		if (allowanceItem != null){
			title = title + "-" + allowanceItem.getItemName();
			String tail = "-困难补助提名导入";
			title = title + tail;
			// A 10-character batch name and a 10-character item name give a length of 10 + 1 + 10
			// + 9 = 30. That exceeds 29, so the title falls back to the bare 困难补助提名导入; at 29
			// characters or fewer the combined title is kept.
			if (title.length() > 29){
				title = "困难补助提名导入";
			}

			// Calling equals on the literal keeps a null amountType or isGrade from throwing. A
			// null isGrade falls through to the fixed template, and a null amountType matches
			// neither branch.
			if ("1".equals(allowanceItem.getAmountType())) {
				// 金额类型为"固定金额"，按 isGrade 区分模板
				if ("1".equals(allowanceItem.getIsGrade())) {
					// Unlike the other handlers' help calls, the grade, fixed and range queries
					// take both batchId and itemId as arguments.
					List<AllowanceNominateGradeTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateGradeExcelImportHelp(batchId, itemId);
					ExcelExportUtils.exportTemplate(title,new AllowanceNominateGradeTemplate(),helpList,request,response);
				} else {
					List<AllowanceNominateFixedTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateFixedExcelImportHelp(batchId, itemId);
					ExcelExportUtils.exportTemplate(title,new AllowanceNominateFixedTemplate(),helpList,request,response);
				}
			} else if ("2".equals(allowanceItem.getAmountType())) {
				// 金额类型为"金额区间"
				List<AllowanceNominateRangeTemplate> helpList = allowanceApplyDetailService.getAllowanceNominateRangeExcelImportHelp(batchId, itemId);
				// This runs only when amountType is "2". With any other value, including null, no
				// branch runs and nothing is exported, even though the title was already built.
				ExcelExportUtils.exportTemplate(title,new AllowanceNominateRangeTemplate(),helpList,request,response);
			}

		}
	}

	/**
	 * 勤工助学岗位导入
	 * @param request
	 * @param response
	 */
	@ApiLog("勤工助学岗位导入")
	@PostMapping("/workstudyPost")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "勤工助学岗位导入", notes = "")
	public void workstudyPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// As in every handler except allowanceNominate, the title is a fixed string and no
		// parameters are read.
		List<WorkstudyPostTemplate> helpList = workstudyPostService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("勤工助学岗位导入",new WorkstudyPostTemplate(),helpList,request,response);
	}
	
	/**
	 * 入伍学生导入
	 * @param request
	 * @param response
	 */
	@ApiLog("入伍学生导入")
	@PostMapping("/enlistStudent")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "入伍学生导入", notes = "")
	public void enlistStudent(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Last in Swagger order (15); it uses the same no-argument getExcelImportHelp call as most
		// of the other handlers.
		List<EnlistStudentTemplate> helpList = enlistStudentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("入伍学生导入",new EnlistStudentTemplate(),helpList,request,response);
	}

}
