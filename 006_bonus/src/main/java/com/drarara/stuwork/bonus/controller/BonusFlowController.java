/*
 * HTTP endpoints for the scholarship workflow: batch approval, nomination of students, flow
 * tracing, role flags for the current user, and Excel import of nominations with template and
 * error export. Most handlers check required fields with Hutool's Assert, which throws before any
 * service call. They then delegate to IBonusFlowService and wrap the result in R. Paged endpoints
 * turn the framework Query into a MyBatis-Plus page through Condition.getPage. The role flags are
 * worked out here from the current user's role name. The Excel import builds a listener that holds
 * the user, both ids and several services, and ExcelImportUtils then drives that listener over the
 * uploaded file.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.listener.ImportNominateReadListener;
import com.drarara.stuwork.bonus.excel.template.ImportNominateTemplate;
import com.drarara.stuwork.bonus.service.IBonusBatchService;
import com.drarara.stuwork.bonus.service.IBonusDetailService;
import com.drarara.stuwork.bonus.service.IBonusFlowService;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.service.IBonusTypeService;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 奖学金 流程 批量审批
 */
@RestController
@RequestMapping("/bonusFlow")
@Api(value = "奖学金流程批量审批", tags = "奖学金流程批量审批接口")
public class BonusFlowController extends BladeController implements IControllerCommon {

	/**
	 * These five services are assigned only in the constructor. The flow service handles most
	 * endpoints, the detail service handles direct row updates, and the import listener receives
	 * all but the flow-unrelated ones it needs.
	 */
	private IBonusFlowService bonusFlowService;
	private IBonusDetailService bonusDetailService;
	private IBonusTypeService bonusTypeService;
	private IBonusRankSetService bonusRankSetService;
	private IBonusBatchService bonusBatchService;



	/**
	 * 获取待审批数量
	 */
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取待审批数量", notes = "传入vo")
	public R getBatchApproveNumber(BonusDetailFlowVO vo) {
		return R.data(bonusFlowService.getBatchApproveNumber(vo));
	}

	/**
	 * 获取批量审批列表
	 */
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批量审批列表", notes = "传入vo")
	public R getBatchApprovePage(BonusDetailFlowVO vo, Query query) {
		// Condition.getPage maps the Query's paging fields to an IPage, and the service fills it
		// with rows matching vo.
		IPage<BonusDetailFlowVO> pages = bonusFlowService.getBatchApprovePage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 获取批量审批学生详情
	 */
	@GetMapping("/batchApproveDetail")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取批量审批学生详情", notes = "传入vo")
	public R batchApproveDetail(BonusDetailFlowVO vo) {
		return R.data(bonusFlowService.batchApproveDetail(vo));
	}

	/**
	 * 单个审批保存
	 */
	@PostMapping("/oneApproveSave")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "单个审批保存", notes = "传入detail")
	public R oneApproveSave(@Valid @RequestBody BonusDetail detail) {
		// The request detail goes to updateById as received, and its boolean result is returned as
		// data. The update endpoint below returns it through R.status instead.
		return R.data(bonusDetailService.updateById(detail));
	}

	/**
	 * 批量审批保存
	 */
	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "批量审批保存", notes = "传入vo")
	public R batchApproveSave(@Valid @RequestBody BonusDetailFlowVO vo) {
		return R.data(bonusFlowService.batchApproveSave(vo));
	}

	/**
	 * 获取下一步审批人
	 */
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "获取下一步审批人", notes = "传入vo")
	public R getNextApprovePeople(BonusDetailFlowVO vo, Query query) {
		// The three checks run in order, and the first null field throws with its own message. For
		// example, a missing taskId reports "taskId不能为空" even if nextId is also missing.
		Assert.notNull(vo.getTaskId(), "taskId不能为空");
		Assert.notNull(vo.getNextId(), "nextId不能为空");
		Assert.notNull(vo.getApprovalResult(), "审批结果不能为空");
		// Query is passed through unchanged rather than converted to a page, so the service
		// decides how to page the candidate approvers.
		return R.data(bonusFlowService.getNextApprovePeople(vo, query));
	}

	/**
	 * 批量审批提交
	 */
	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "批量审批提交", notes = "传入flowBatchVO")
	public R batchApproveSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody BonusDetailFlowBatchVO flowBatchVO, @ApiParam("下一步审批人的学工号") @RequestParam String handler, @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// handler is the next approver's staff or student number, and nodeApproveStatus is the
		// status to record for the node. Both are required request parameters, so Spring rejects
		// the call before this line if either is missing.
		return R.data(bonusFlowService.batchApproveSubmit(flowBatchVO, handler, nodeApproveStatus));
	}

	/**
	 * 批量审批提交(按条件)
	 */
	@PostMapping("/batchApproveSubmitByCondition")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "批量审批提交(按条件)", notes = "传入voList")
	public R batchApproveSubmitByCondition(@Valid @ApiParam(value = "vo", required = true) @RequestBody BonusDetailFlowVO vo, @ApiParam("下一步审批人的学工号") @RequestParam String handler, @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// Takes the same handler and status as batchApproveSubmit, but the records are chosen by
		// the filter fields in vo rather than listed in a batch object.
		return R.data(bonusFlowService.batchApproveSubmitByCondition(vo, handler, nodeApproveStatus));
	}

	/**
	 * 流程追踪
	 */
	@GetMapping("/getFlowTrace")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "流程追踪", notes = "传入vo")
	public R getFlowTrace(BonusDetailFlowVO vo) {
		Assert.notNull(vo.getBonusTypeId(), "奖学金项目不能为空");
		return R.data(bonusFlowService.getFlowTrace(vo));
	}

	/**
	 * 流程追踪名单
	 */
	@GetMapping("/getFlowTraceList")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "流程追踪名单", notes = "传入vo")
	public R getFlowTraceList(BonusDetailFlowVO vo, Query query) {
		// Only null is rejected here; an empty processInstanceIds value still reaches the service.
		Assert.notNull(vo.getProcessInstanceIds(), "processInstanceIds不能为空");
		return R.data(bonusFlowService.getFlowTraceList(Condition.getPage(query), vo));
	}

	/**
	 * 获取奖学金申请情况
	 */
	@GetMapping("/getApplyCondition")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "获取奖学金申请情况", notes = "传入vo")
	public R getApplyCondition(BonusDetailFlowVO vo) {
		// Both the scholarship type and the batch are required; the type is checked first.
		Assert.notNull(vo.getBonusTypeId(), "奖学金项目不能为空");
		Assert.notNull(vo.getBatchId(), "奖学金批次不能为空");
		return R.data(bonusFlowService.getApplyCondition(vo));
	}

	/**
	 * 获取待提名的批次项目
	 */
	@GetMapping("/getNominateItem")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "获取待提名的批次项目", notes = "传入vo")
	public R getNominateItem(BonusDetailFlowVO vo) {
		return R.data(bonusFlowService.getNominateItem(vo));
	}

	/**
	 * 分页
	 */
	@GetMapping("/getNominatePage")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "获取批量提交列表", notes = "传入vo")
	public R getNominatePage(BonusDetailFlowVO vo, Query query) {
		IPage<BonusDetailFlowVO> pages = bonusFlowService.getNominatePage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 分页
	 */
	@GetMapping("/getNominateStudentPage")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "获取待提交学生", notes = "传入vo")
	public R getNominateStudentPage(BonusDetailFlowVO vo, Query query) {
		// Unlike getNominatePage, this page holds StudentVO rows, meaning the students available
		// for nomination.
		IPage<StudentVO> pages = bonusFlowService.getNominateStudentPage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 提名学生保存
	 */
	@PostMapping("/nominateStudentSave")
	@ApiOperationSupport(order = 23)
	@ApiOperation(value = "提名学生保存", notes = "传入vo")
	public R nominateStudentSave(@Valid @RequestBody BonusDetailFlowVO vo) {
		return R.data(bonusFlowService.nominateStudentSave(vo));
	}

	/**
	 * 提名提交
	 */
	@ApiLog("提名提交")
	@PostMapping("/nominateSubmit")
	@ApiOperationSupport(order = 24)
	@ApiOperation(value = "提名提交", notes = "传入voList")
	public R nominateSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody BonusDetailFlowBatchVO batchVO) {
		// @ApiLog records each call, and the whole batch object goes to the service in one call.
		return R.data(bonusFlowService.nominateSubmit(batchVO));
	}

	/**
	 * 获取流程审批按钮
	 */
	@GetMapping("/getFlowButton")
	@ApiOperationSupport(order = 25)
	@ApiOperation(value = "获取流程审批按钮", notes = "传入vo")
	public R getFlowButton(BonusDetailFlowVO vo) {
		Assert.notNull(vo.getTaskId(), "taskId不能为空");
		return R.data(bonusFlowService.getFlowButton(vo));
	}

	/**
	 * 获取提名人数
	 */
	@GetMapping("/getNominateNumber")
	@ApiOperationSupport(order = 26)
	@ApiOperation(value = "获取提名人数", notes = "传入vo")
	public R getNominateNumber(BonusDetailFlowVO vo) {
		List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = bonusFlowService.getNominateNumber(vo);
		return R.data(bonusQuotaDetailFlowVOList);
	}

	/**
	 * 是否需要限制审批人数
	 */
	@GetMapping("/isLimit")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "是否需要限制审批人数", notes = "")
	public R isLimit() {
		// String.equals is called on the literal, so the role name must be exactly "dept_manager"
		// to give "1". A role name of "tutor,dept_manager" gives "0" here but "1" from
		// isDeptManager, which matches by substring.
		BladeUser currentUser = SecureUtil.getUser();
		String isLimit = "0";
		if ("dept_manager".equals(currentUser.getRoleName())) {
			isLimit = "1";
		}
		return R.data(isLimit);
	}

	/**
	 * 是否是辅导员
	 */
	@GetMapping("/isTutor")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是辅导员", notes = "")
	public R isTutor() {
		BladeUser currentUser = SecureUtil.getUser();
		String isTutor = "0";
		// This is a substring match, so any role name containing "tutor" yields "1".
		if (currentUser.getRoleName().contains("tutor")) {
			isTutor = "1";
		}
		return R.data(isTutor);
	}

	/**
	 * 是否是院系管理员
	 */
	@GetMapping("/isDeptManager")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是院系管理员", notes = "")
	public R isDeptManager() {
		BladeUser currentUser = SecureUtil.getUser();
		String isDeptManager = "0";
		// This uses contains rather than the exact match in isLimit, so combined role names that
		// include "dept_manager" count.
		if (currentUser.getRoleName().contains("dept_manager")) {
			isDeptManager = "1";
		}
		return R.data(isDeptManager);
	}

	/**
	 * 获取应用的任务节点
	 */
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入bonusDetail")
	public R getTaskNameList(BonusDetailFlowVO bonusDetail) {
		Assert.notNull(bonusDetail.getBonusTypeId(), "bonusTypeId不能为空");
		return R.data(bonusFlowService.getTaskNameList(bonusDetail));
	}

	/**
	 * 修改
	 */
	@PostMapping("/bonusdetail/update")
	@ApiOperationSupport(order = 32)
	@ApiOperation(value = "修改", notes = "传入bonusDetail")
	public R update(@Valid @RequestBody BonusDetail bonusDetail) {
		// The stored row is loaded, and only rankId and money are copied from the request onto it,
		// so any other fields sent in the body are not written. R.status turns the boolean from
		// updateById into a success or failure response.
		Assert.notNull(bonusDetail.getId(), "id不能为空");
		BonusDetail entity = bonusDetailService.getById(bonusDetail.getId());
		entity.setRankId(bonusDetail.getRankId());
		entity.setMoney(bonusDetail.getMoney());
		return R.status(bonusDetailService.updateById(entity));
	}

	/**
	 * 导入模板下载
	 */
	@RequestMapping("/downloadExcelTemplate")
	@ApiOperationSupport(order = 33)
	@ApiOperation(value = "奖学金提名Excel导入模版下载", notes = "")
	public void downloadExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金提名导入";
		// bonusTypeId comes from the raw request parameter. Assert.notEmpty rejects null or "",
		// and Long.valueOf then throws NumberFormatException on a non-numeric value.
		String bonusTypeId = request.getParameter("bonusTypeId");
		Assert.notEmpty(bonusTypeId, "奖学金项目不能为空");
		// The service builds the help rows from the rank settings of this scholarship type, and
		// they go into the downloaded template next to an empty ImportNominateTemplate header.
		List<ImportNominateTemplate> helpInfo = bonusFlowService.getNominateExcelImportHelp(bonusRankSetService, Long.valueOf(bonusTypeId));
		BonusType bonusType = bonusTypeService.getById(bonusTypeId);
		ExcelExportUtils.exportTemplate(fileName, new ImportNominateTemplate(), helpInfo, request, response);
	}

	/**
	 * 奖学金提名导入
	 */
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 34)
	@ApiOperation(value = "奖学金提名导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file, HttpServletRequest request) throws IOException {
		BladeUser user = SecureUtil.getUser();
		// The cast is needed to read the form fields sent alongside the multipart file. It assumes
		// the request arrived as multipart, which the file parameter implies.
		MultipartHttpServletRequest multipartHttpServletRequest = (MultipartHttpServletRequest) request;
		String batchId = multipartHttpServletRequest.getParameter("batchId");
		String bonusTypeId = multipartHttpServletRequest.getParameter("bonusTypeId");
		// Both ids must be non-empty and numeric. Either failure throws before any rows are read.
		Assert.notEmpty(batchId, "奖学金批次不能为空");
		Assert.notEmpty(bonusTypeId, "奖学金项目不能为空");
		// The listener gets the current user, the services and both parsed ids, so each imported
		// row can be checked and saved against this batch and scholarship type.
		ImportNominateReadListener listener = new ImportNominateReadListener(user, bonusTypeService, bonusRankSetService, bonusBatchService, bonusDetailService, bonusFlowService, Long.valueOf(batchId), Long.valueOf(bonusTypeId));
		ImportNominateTemplate template = new ImportNominateTemplate();
		// ExcelImportUtils reads the file against the template's columns, feeds rows to the
		// listener, and returns the R result it builds.
		return ExcelImportUtils.importExcel(file, listener, template);
	}

	/**
	 * 导出错误数据
	 */
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 35)
	@ApiOperation(value = "奖学金提名错误数据导出", notes = "")
	public void importExcelError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金提名错误数据导出";
		String bonusTypeId = request.getParameter("bonusTypeId");
		// The scholarship type id must be present and non-empty before the error workbook is
		// written to the response.
		Assert.notEmpty(bonusTypeId, "奖学金项目不能为空");
		BonusType bonusType = bonusTypeService.getById(bonusTypeId);
		ExcelExportUtils.exportErrorNew(fileName,new ImportNominateTemplate(),null,request,response);
	}

	/**
	 * Spring injects all five services here, and they are the only assignments to the fields.
	 */
	public BonusFlowController(final IBonusFlowService bonusFlowService, final IBonusDetailService bonusDetailService,
			final IBonusTypeService bonusTypeService, final IBonusRankSetService bonusRankSetService,
			final IBonusBatchService bonusBatchService) {
		this.bonusFlowService = bonusFlowService;
		this.bonusDetailService = bonusDetailService;
		this.bonusTypeService = bonusTypeService;
		this.bonusRankSetService = bonusRankSetService;
		this.bonusBatchService = bonusBatchService;
	}
}
