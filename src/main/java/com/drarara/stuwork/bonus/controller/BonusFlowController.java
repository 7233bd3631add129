/*
 * Exposes the HTTP endpoints under /bonusFlow for nominating students to bonus types and moving
 * bonus details through batch or single approval. Most handlers bind query parameters or a JSON
 * body into BonusDetailFlowVO or BonusDetailFlowBatchVO, reject missing required fields with
 * Hutool Assert, delegate to IBonusFlowService, and wrap the result in R. The role-check endpoints
 * read the current user's role name and answer "1" or "0". The Excel endpoints cover a template
 * download, an import through ImportNominateReadListener, an error-sheet export and a data export.
 * Both Excel sheets hide the rankName column for bonus types whose isRank equals
 * BonusConstant.IS_NO. The controller holds no state of its own beyond the injected services.
 */
package com.drarara.stuwork.bonus.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.constant.BonusConstant;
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
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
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
 * 奖学金的流程审批控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusFlow")
@Api(value = "奖学金流程批量审批", tags = "奖学金流程批量审批接口")
@PreAuth("permissionAll()")
public class BonusFlowController extends BladeController implements IControllerCommon {

	private IBonusFlowService bonusFlowService;

	private IBonusDetailService bonusDetailService;


	private IBonusTypeService bonusTypeService;

	/**
	 * Used only for the Excel template help rows and the import listener.
	 */
	private IBonusRankSetService bonusRankSetService;

    /**
     * Used only to hand to the import listener.
     */
    private IBonusBatchService bonusBatchService;


	/**
	 * 待审批数量
	 *
	 * @param vo
	 * @return
	 */
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取待审批数量", notes = "传入vo")
	public R getBatchApproveNumber(BonusDetailFlowVO vo) {
		// The service computes the count; the controller only wraps it as data.
		return R.data(bonusFlowService.getBatchApproveNumber(vo));
	}

	/**
	 * 待审批数量
	 *
	 * @param vo
	 * @return
	 */
	@GetMapping("/getBatchApproveNumberV2")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取待审批数量", notes = "传入vo")
	public R getBatchApproveNumberV2(BonusDetailFlowVO vo) {
		// Takes the same VO as the first version and applies no extra checks here; any difference
		// lies in the service method.
		return R.data(bonusFlowService.getBatchApproveNumberV2(vo));
	}

	/**
	 * 获取批量审批列表
	 *
	 * @param vo
	 * @param query
	 * @return
	 */
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批量审批列表", notes = "传入vo")
	public R getBatchApprovePage(BonusDetailFlowVO vo, Query query) {
		// Condition.getPage turns the paging fields of Query into a page object, which the service
		// fills and returns.
		IPage<BonusDetailFlowVO> pages = bonusFlowService.getBatchApprovePage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 单个审批，确定审批
	 *
	 * @param detail
	 * @return
	 */
	@PostMapping("/oneApproveSave")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "单个审批保存", notes = "传入detail")
	public R oneApproveSave(@Valid @RequestBody BonusDetail detail) {
		// Writes the posted entity as sent, and returns the update's boolean as data. The update
		// endpoint below instead copies only rankId and money onto the stored row.
		return R.data(bonusDetailService.updateById(detail));
	}

	/**
	 * 批量审批保存
	 *
	 * @param vo
	 * @return
	 */
	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "批量审批保存", notes = "传入vo")
	public R batchApproveSave(@Valid @RequestBody BonusDetailFlowVO vo) {
		return R.data(bonusFlowService.batchApproveSave(vo));
	}

	/**
	 * 获取下一步审批人
	 *
	 * @param vo
	 * @param query
	 * @return
	 */
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "获取下一步审批人", notes = "传入vo")
	public R getNextApprovePeople(BonusDetailFlowVO vo, Query query) {
		// Assert.notNull throws IllegalArgumentException with the given message. A request missing
		// taskId, nextId or approvalResult therefore never reaches the service. Query is passed
		// through without being turned into a page.
		Assert.notNull(vo.getTaskId(), "taskId不能为空");
		Assert.notNull(vo.getNextId(), "nextId不能为空");
		Assert.notNull(vo.getApprovalResult(), "审批结果不能为空");
		return R.data(bonusFlowService.getNextApprovePeople(vo, query));
	}

	/**
	 * 批量审批提交
	 *
	 * @param flowBatchVO
	 * @return
	 */
	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "批量审批提交", notes = "传入flowBatchVO")
	public R batchApproveSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody BonusDetailFlowBatchVO flowBatchVO, @ApiParam("下一步审批人的学工号") @RequestParam String handler,
										 @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// handler and nodeApproveStatus are mandatory request parameters, sent beside the JSON
		// body.
		BoolMessageReturnValue boolMessageReturnValue = bonusFlowService.batchApproveSubmit(flowBatchVO, handler, nodeApproveStatus);
		// A null result from the service is treated as a failure rather than dereferenced.
		if(boolMessageReturnValue == null){
			return R.status(false);
		}
		// On success the response carries true plus the service's message. On failure the message
		// is dropped and only a false status is returned.
		return boolMessageReturnValue.isReturnBool() ? R.data(boolMessageReturnValue.isReturnBool(), boolMessageReturnValue.getReturnMess()) : R.status(false);
	}

	/**
	 * 批量审批提交
	 *
	 * @param flowBatchVO
	 * @return
	 */
	@PostMapping("/batchApproveSubmitV2")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "批量审批提交", notes = "传入flowBatchVO")
	public R batchApproveSubmitV2(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody BonusDetailFlowBatchVO flowBatchVO, @ApiParam("下一步审批人的学工号") @RequestParam String handler,
								@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// Same result mapping as the first submit endpoint; only the service method differs.
		BoolMessageReturnValue boolMessageReturnValue = bonusFlowService.batchApproveSubmitV2(flowBatchVO, handler, nodeApproveStatus);
		if(boolMessageReturnValue == null){
			return R.status(false);
		}
		return boolMessageReturnValue.isReturnBool() ? R.data(boolMessageReturnValue.isReturnBool(), boolMessageReturnValue.getReturnMess()) : R.status(false);
	}

	/**
	 * 流程追踪列表
	 *
	 * @param vo
	 * @return
	 */
	@GetMapping("/getFlowTrace")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "流程追踪", notes = "传入vo")
	public R getFlowTrace(BonusDetailFlowVO vo) {
		// Only bonusTypeId is required here; any other filters on the VO are optional.
		Assert.notNull(vo.getBonusTypeId(), "奖学金项目不能为空");
		return R.data(bonusFlowService.getFlowTrace(vo));
	}

	/**
	 * Returns a page of traced records for the process instances given on the VO.
	 */
	@GetMapping("/getFlowTraceList")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "流程追踪名单", notes = "传入vo")
	public R getFlowTraceList(BonusDetailFlowVO vo, Query query) {
		// Only null is rejected, so an empty processInstanceIds value still passes through to the
		// service.
		Assert.notNull(vo.getProcessInstanceIds(), "processInstanceIds不能为空");
		return R.data(bonusFlowService.getFlowTraceList(Condition.getPage(query), vo));
	}

	@GetMapping("/getApplyCondition")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "获取奖学金申请情况", notes = "传入vo")
	public R getApplyCondition(BonusDetailFlowVO vo) {
		// Both the bonus type and the batch must be present before the service is asked for
		// application figures.
		Assert.notNull(vo.getBonusTypeId(), "奖学金项目不能为空");
		Assert.notNull(vo.getBatchId(), "奖学金批次不能为空");
		return R.data(bonusFlowService.getApplyCondition(vo));
	}

	@GetMapping("/getApplyConditionV2")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "获取奖学金申请情况", notes = "传入vo")
	public R getApplyConditionV2(BonusDetailFlowVO vo) {
		// Same required fields as the first version.
		Assert.notNull(vo.getBonusTypeId(), "奖学金项目不能为空");
		Assert.notNull(vo.getBatchId(), "奖学金批次不能为空");
		return R.data(bonusFlowService.getApplyConditionV2(vo));
	}

	/**
	 * 获取待提名的项目，批次，人员
	 * @param vo
	 * @return
	 */
	@GetMapping("/getNominateItem")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "获取待提名的批次项目", notes = "传入vo")
	public R getNominateItem(BonusDetailFlowVO vo) {
		// Returns the batches, items and people still awaiting nomination, as computed by the
		// service.
		return R.data(bonusFlowService.getNominateItem(vo));
	}

	@GetMapping("/getNominatePage")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "获取批量提交列表", notes = "传入vo")
	public R getNominatePage(BonusDetailFlowVO vo, Query query) {
		// Same paging pattern as getBatchApprovePage, but uses the nomination query.
		IPage<BonusDetailFlowVO> pages = bonusFlowService.getNominatePage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 获取待提交学生
	 * @param vo
	 * @param query
	 * @return
	 */
	@GetMapping("/getNominateStudentPage")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "获取待提交学生", notes = "传入vo")
	public R getNominateStudentPage(BonusDetailFlowVO vo, Query query) {
		// The page holds StudentVO rows, not bonus details, since these are students not yet
		// submitted.
		IPage<StudentVO> pages = bonusFlowService.getNominateStudentPage(Condition.getPage(query), vo);
		return R.data(pages);
	}

	@PostMapping("/nominateStudentSave")
	@ApiOperationSupport(order = 23)
	@ApiOperation(value = "提名学生保存", notes = "传入vo")
	public R nominateStudentSave(@Valid @RequestBody BonusDetailFlowVO vo) {
		// Saves the nominations without submitting them; submitting goes through nominateSubmit or
		// nominateSubmitSingle.
		return R.data(bonusFlowService.nominateStudentSave(vo));
	}

	/**
	 * 提名提交
	 *
	 * @param batchVO
	 * @return
	 */
	@ApiLog(value = "提名提交")
	@PostMapping("/nominateSubmit")
	@ApiOperationSupport(order = 24)
	@ApiOperation(value = "提名提交", notes = "传入voList")
	public R nominateSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody BonusDetailFlowBatchVO batchVO)  {
		// @ApiLog records each call of this endpoint under the label given.
		return R.data(bonusFlowService.nominateSubmit(batchVO));
	}

	/**
	 * 流程按钮
	 *
	 * @param vo
	 * @return
	 */
	 @GetMapping("/getFlowButton")
	 @ApiOperationSupport(order = 25)
	 @ApiOperation(value = "获取流程审批按钮", notes = "传入vo")
	 public R getFlowButton(BonusDetailFlowVO vo)  {
		 // A task id is needed so the service can decide which approval buttons the task offers.
		 Assert.notNull(vo.getTaskId(), "taskId不能为空");
		 return R.data(bonusFlowService.getFlowButton(vo));
	 }

	/**
	 * 获取提名人数
	 * @param vo
	 */
	@GetMapping("/getNominateNumber")
	@ApiOperationSupport(order = 26)
	@ApiOperation(value = "获取提名人数", notes = "传入vo")
	public R getNominateNumber(BonusDetailFlowVO vo) {
		// Returns the quota figures per detail as a list, with no paging.
		List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOList = bonusFlowService.getNominateNumber(vo);
		return R.data(bonusQuotaDetailFlowVOList);
	}

	/**
	 * 判断是否需要限制审批人数
	 * @return
	 */
	@GetMapping("/isLimit")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "是否需要限制审批人数", notes = "")
	public R isLimit() {
		// Reads the user of the current request, so the call needs an authenticated user.
		BladeUser currentUser = SecureUtil.getUser();
		// The answer is a string flag, "1" or "0", not a boolean.
		String isLimit = "0";	//0不是，1是
		// Uses an exact match, unlike isDeptManager, which tests contains. A role name of
		// "dept_manager,tutor", for example, yields "0" here but "1" from isDeptManager.
		if("dept_manager".equals(currentUser.getRoleName())) {
			isLimit = "1";
		}
		return R.data(isLimit);
	}

	/**
	 * 判断是否是辅导员
	 * @return
	 */
	@GetMapping("/isTutor")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是辅导员", notes = "")
	public R isTutor() {
		BladeUser currentUser = SecureUtil.getUser();
		String isTutor = "0";	//0不是，1是
		// A substring test, so any role name containing "tutor" counts.
		if(currentUser.getRoleName().contains("tutor")) {
			isTutor = "1";
		}
		return R.data(isTutor);
	}

	/**
	 * 判断是否是院系级
	 * @return
	 */
	@GetMapping("/isDeptManager")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是院系管理员", notes = "")
	public R isDeptManager() {
		BladeUser currentUser = SecureUtil.getUser();
		String isDeptManager = "0";	//0不是，1是
		// A substring test on the same role string that isLimit matches exactly.
		if(currentUser.getRoleName().contains("dept_manager")) {
			isDeptManager = "1";
		}
		return R.data(isDeptManager);
	}

	/**
	 * 判断是否是导师
	 * @return
	 */
	@GetMapping("/isDS")
	@ApiOperationSupport(order = 40)
	@ApiOperation(value = "判断当前登录用户是否为导师", notes = "")
	public R isDS() {
		BladeUser currentUser = SecureUtil.getUser();
		String isDS = "0";	//0不是，1是
		// A substring test; any role name containing "instructor" yields "1".
		if(currentUser.getRoleName().contains("instructor")) {
			isDS = "1";
		}
		return R.data(isDS);
	}

	/**
	 * 获取用到的任务节点
	 * @param bonusDetail
	 * @return
	 */
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入bonusDetail")
	public R getTaskNameList(BonusDetailFlowVO bonusDetail) {
		// bonusTypeId is required so the service can tell which flow's task nodes apply.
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
		// The id must be checked first, because it is used to load the stored row.
		Assert.notNull(bonusDetail.getId(), "id不能为空");
		// Loads the stored row and copies only rankId and money onto it. Any other field in the
		// posted body is ignored, so changing status through this endpoint has no effect.
		BonusDetail entity = bonusDetailService.getById(bonusDetail.getId());
		entity.setRankId(bonusDetail.getRankId());
		entity.setMoney(bonusDetail.getMoney());
		// R.status reports the update's boolean as success or failure, not as data.
		return R.status(bonusDetailService.updateById(entity));
	}

	@RequestMapping(value = "/downloadExcelTemplate")
	@ApiOperationSupport(order = 33)
	@ApiOperation(value = "奖学金提名Excel导入模版下载", notes = "")
	public void downloadExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金提名导入";
		String bonusTypeId = request.getParameter("bonusTypeId");
		// Assert.notEmpty rejects both a null and an empty parameter.
		Assert.notEmpty(bonusTypeId, "奖学金项目不能为空");
		// Long.valueOf throws NumberFormatException for a non-numeric bonusTypeId before the
		// service is called.
		List<ImportNominateTemplate> helpInfo = bonusFlowService.getNominateExcelImportHelp(bonusRankSetService, Long.valueOf(bonusTypeId));
		BonusType bonusType = bonusTypeService.getById(bonusTypeId);
		Set<String> excludeColumnFiledName = new HashSet<>();
		// Bonus types whose isRank equals IS_NO get no rankName column in the template.
		if (BonusConstant.IS_NO.equals(bonusType.getIsRank())) {
			excludeColumnFiledName.add("rankName");
		}
		// Writes the template straight to the response with the help rows; the method itself
		// returns nothing.
		ExcelExportUtils.exportTemplateExcludeColumn(fileName, new ImportNominateTemplate(), helpInfo, excludeColumnFiledName, request, response);
	}

	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 34)
	@ApiOperation(value = "奖学金提名导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file, HttpServletRequest request) throws IOException {
		BladeUser user = SecureUtil.getUser();
		// The cast needs a multipart request, which the @RequestParam file binding already
		// implies.
		MultipartHttpServletRequest multipartHttpServletRequest = (MultipartHttpServletRequest) request;
		String batchId = multipartHttpServletRequest.getParameter("batchId");
		String bonusTypeId = multipartHttpServletRequest.getParameter("bonusTypeId");
		Assert.notEmpty(batchId, "奖学金批次不能为空");
		Assert.notEmpty(bonusTypeId, "奖学金项目不能为空");
		// The listener receives the current user, the services and the parsed batch and type ids.
		// The ids are parsed here, so a non-numeric value fails before any row is read.
		ImportNominateReadListener listener = new ImportNominateReadListener(user, bonusTypeService, bonusRankSetService, bonusBatchService, bonusDetailService, bonusFlowService, Long.valueOf(batchId), Long.valueOf(bonusTypeId));
		ImportNominateTemplate template = new ImportNominateTemplate();
		// The import utility's R is returned as is.
		return ExcelImportUtils.importExcel(file, listener, template);
	}

	@PostMapping("/exportError")
	@ApiOperationSupport(order = 35)
	@ApiOperation(value = "奖学金提名错误数据导出", notes = "")
	public void importExcelError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "奖学金提名错误数据导出";
		String bonusTypeId = request.getParameter("bonusTypeId");
		Assert.notEmpty(bonusTypeId, "奖学金项目不能为空");
		// The bonus type is looked up again so the error sheet hides rankName in the same cases as
		// the template.
		BonusType bonusType = bonusTypeService.getById(bonusTypeId);
		Set<String> excludeColumnFiledName = new HashSet<>();
		if (BonusConstant.IS_NO.equals(bonusType.getIsRank())) {
			excludeColumnFiledName.add("rankName");
		}
		// Passes null as the data argument, with the same column exclusions as the template
		// download.
		ExcelExportUtils.exportErrorNewExcludeColumn(fileName, new ImportNominateTemplate(), null, excludeColumnFiledName, request, response);
	}

	@PostMapping("/export")
	@ApiOperationSupport(order = 35)
	@ApiOperation(value = "奖学金审核数据导出", notes = "")
	public void exportExcel(BonusDetailFlowVO vo, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The service writes the export into the response itself.
		bonusFlowService.exportData(vo, request, response);
	}

	/**
	 * 校验名额限制，院系书记上报前需调用此方法
	 * @param flowBatchVO
	 * @return
	 */
	@PostMapping("/checkQuota")
	@ApiOperationSupport(order = 37)
	@ApiOperation(value = "校验名额限制，院系书记上报前需调用此方法", notes = "传入flowBatchVO")
	public R checkQuota(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody BonusDetailFlowBatchVO flowBatchVO) {
		// The service already builds the R, so it is returned without extra wrapping.
		return bonusFlowService.checkQuota(flowBatchVO);
	}

	/**
	 * 校验名额限制，院系书记上报前需调用此方法
	 * @param flowBatchVO
	 * @return
	 */
	@PostMapping("/checkQuotaV2")
	@ApiOperationSupport(order = 37)
	@ApiOperation(value = "校验名额限制，院系书记上报前需调用此方法", notes = "传入flowBatchVO")
	public R checkQuotaV2(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody BonusDetailFlowBatchVO flowBatchVO) {
		// Same pass-through as checkQuota, using the V2 service method.
		return bonusFlowService.checkQuotaV2(flowBatchVO);
	}

	/**
	 * 单个审批提交
	 * @param flowVO
	 * @return
	 */
	@PostMapping("/approveSubmit")
	@ApiOperationSupport(order = 38)
	@ApiOperation(value = "单个审批提交", notes = "传入flowVO")
	public R approveSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody BonusDetailFlowVO flowVO, @ApiParam("下一步审批人的学工号") @RequestParam String handler,
								@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// Unlike the batch submit endpoints, the service's R is returned unchanged, with no null
		// check or message mapping here.
		return bonusFlowService.approveSubmit(flowVO, handler, nodeApproveStatus);
	}

	/**
	 * 提名单个提交
	 *
	 * @param bonusDetailFlowVO
	 * @return
	 */
	@ApiLog(value = "提名单个提交")
	@PostMapping("/nominateSubmitSingle")
	@ApiOperationSupport(order = 24)
	@ApiOperation(value = "提名单个提交", notes = "传入bonusDetailFlowVO")
	public R nominateSubmitSingle(@Valid @ApiParam(value = "bonusDetailFlowVO", required = true) @RequestBody BonusDetailFlowVO bonusDetailFlowVO)  {
		// Single-record counterpart of nominateSubmit, with its own @ApiLog label.
		return R.data(bonusFlowService.nominateSubmitSingle(bonusDetailFlowVO));
	}

	/**
	 * 校验名额限制，班主任上报前需调用此方法
	 * @param flowBatchVO
	 * @return
	 */
	@PostMapping("/checkQuotaClass")
	@ApiOperationSupport(order = 25)
	@ApiOperation(value = "校验名额限制，班主任上报前需调用此方法", notes = "传入flowBatchVO")
	public R checkQuotaClass(@Valid @ApiParam(value = "flowBatchVO", required = true) @RequestBody BonusDetailFlowBatchVO flowBatchVO) {
		// Quota check for a different caller stage than checkQuota; the result is returned
		// unchanged.
		return bonusFlowService.checkQuotaClass(flowBatchVO);
	}

	@ApiLog(value = "获取奖学金当前人员审核节点和待办数量")
	@GetMapping("/getTaskNameNumByUser")
	@ApiOperationSupport(order = 26)
	@ApiOperation(value = "", notes = "")
	public R getTaskNameNumByUser(BonusDetailFlowVO bonusDetailFlowVO)  {
		// Returns, for the current user, the review nodes and pending-task counts that the service
		// computes from the VO filters.
		return R.data(bonusFlowService.getTaskNameNumByUser(bonusDetailFlowVO));
	}


}
