/*
 * A Spring REST controller under /poverty serves needy-student records: lookup, paging, create or
 * update, removal, statistics, Excel import and export, and the steps of an approval workflow.
 * Nearly every handler passes its bound request object straight to IPovertyService and wraps the
 * answer in R, either as data or as a success status. A few handlers carry their own logic.
 * getPovertyLevel fills in a default school year and chooses how to look the student up, the role
 * checks read the current user's role name, and exportProcessDetails picks an Excel template by
 * tab type. The controller holds no state beyond the collaborators Lombok injects through the
 * all-args constructor.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.annotation.UserBizRecord;
import com.drarara.basedata.annotation.UserBizRemove;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.listener.PovertyTemplateReadListener;
import com.drarara.stuwork.support.excel.template.ExportPovertyProcessDoneTemplate;
import com.drarara.stuwork.support.excel.template.ExportPovertyProcessTodoTemplate;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;
import com.drarara.stuwork.support.wrapper.PovertyWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedisCache;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.feign.IDictClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/poverty")
@Api(value = "贫困生", tags = "贫困生接口")
public class PovertyController extends BladeController {
	/**
	 * Injected through the Lombok-generated constructor; several of these are only used to build
	 * the per-upload import listener.
	 */
	private IPovertyService povertyService;
	private IStudentClient studentClient;
	private IDictClient dictClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private BladeRedisCache redisCache;
	private ISupportBatchService supportBatchService;

	@ApiLog("详情 贫困生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入poverty")
	public R<PovertyVO> detail(Poverty poverty) {
		// Condition.getQueryWrapper turns the non-null fields of the bound entity into equality
		// conditions. MyBatis-Plus getOne throws when more than one row matches, so callers should
		// send a field that identifies a single record, such as the id.
		Poverty detail = povertyService.getOne(Condition.getQueryWrapper(poverty));
		return R.data(PovertyWrapper.build().entityVO(detail));
	}


	@ApiLog("自定义分页 贫困生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入poverty")
	public R<IPage<PovertyVO>> page(PovertyVO poverty, Query query) {
		// Condition.getPage turns the Query paging parameters (current page and size) into a
		// MyBatis-Plus page, which the service fills using the VO fields as filters.
		IPage<PovertyVO> pages = povertyService.selectPovertyPage(Condition.getPage(query), poverty);
		return R.data(pages);
	}

	/**
	 * 修改 贫困生
	 */
	@ApiLog("新增或修改 贫困生")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入poverty")
	@UserBizRecord(filedUserId = "studentId",desc="贫困生申请")
	public R submit(@Valid @RequestBody PovertyVO poverty) {
		// saveOrUpdate inserts when the VO has no id and updates the matching row when it has one;
		// R.status reports only the boolean outcome.
		return R.status(povertyService.saveOrUpdate(poverty));
	}

	/**
	 * 逻辑删除 贫困生
	 */
	@ApiLog("删除 贫困生")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	@UserBizRemove
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The cache region is cleared before the logical delete so later cached reads do not
		// return removed records. Func.toLongList splits the comma-separated ids, so "3,5" becomes
		// [3, 5].
		CacheUtil.clear("stuwork:support:poverty");
		return R.status(povertyService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 根据学年获取批次信息
	 */
	@ApiLog("根据学年获取批次信息")
	@GetMapping("/selectBatchByYear")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "", notes = "传入SupportBatchVO")
	public R<List<SupportBatchVO>> list(SupportBatchVO supportBatchVO) {
		// The bound VO carries the filter, typically the school year; the batch list is returned
		// unchanged.
		List<SupportBatchVO> supportBatchVOS =povertyService.selectBatchByYear(supportBatchVO);
		return R.data(supportBatchVOS);
	}

	@ApiLog("获取学生的贫困等级")
	@GetMapping("/getPovertyLevel")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入povertyLevelVO")
	public R<PovertyLevelVO> getPovertyLevel(PovertyLevelVO povertyLevelVO) {
		// Stays null when neither a student id nor a student number is supplied, so the response
		// then carries null data.
		PovertyLevelVO result = null;
		//默认 当前学年
		if(StrUtil.isBlank(povertyLevelVO.getSchoolYear())) {
			// A blank school year is replaced by the current term's year. If no current term is
			// cached, the year stays blank and is passed on that way.
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm!=null) {
				String schoolYear = nowSchoolTerm.getSchoolYear();
				povertyLevelVO.setSchoolYear(schoolYear);
			}
		}
		//两种获取方式, 1 通过学生id 2 通过学生学号
		if(Func.notNull(povertyLevelVO.getStudentId())) {
			// The student id takes precedence. If both id and number are sent, the number is
			// ignored.
			result = povertyService.getPovertyLevelByStudentId(povertyLevelVO.getStudentId(),povertyLevelVO.getSchoolYear());
		}else if(StrUtil.isNotBlank(povertyLevelVO.getStudentNo())) {
			result = povertyService.getPovertyLevelByStudentNo(povertyLevelVO.getStudentNo(),povertyLevelVO.getSchoolYear());
		}
		return R.data(result);
	}

	/**
	 * 导出困难生模版信息
	 */
	@RequestMapping("export/template")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The service supplies help rows that are written alongside the empty PovertyTemplate
		// header, so users see the expected values for each column.
		List<PovertyTemplate> helpList = povertyService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("困难生导入", new PovertyTemplate(), helpList, request, response);
	}

	/**
	 * 导出困难生报错信息
	 */
	@RequestMapping("export/error")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<PovertyTemplate> helpList = povertyService.getExcelImportHelp();
		// Uses the same help rows as the template export but goes through exportErrorNew, which
		// produces the error report for a failed import.
		ExcelExportUtils.exportErrorNew("困难生导入", new PovertyTemplate(), helpList, request, response);
	}

	/**
	 * 导入困难生数据
	 */
	@PostMapping("import/excel")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// 清除缓存
		CacheUtil.clear("stuwork:emphasisStudent:");
		// The current user is read on the request thread before parsing starts and is handed to
		// the listener.
		BladeUser user = SecureUtil.getUser();

		// A new listener is built for each upload from the current user and the injected
		// collaborators, so no row state carries over between imports.
		PovertyTemplateReadListener poveryTemplateReadListener = new PovertyTemplateReadListener(redisCache, user,dictClient, schoolCalendarClient, povertyService,studentClient, supportBatchService);
		// ExcelImportUtils reads the uploaded file against the PovertyTemplate layout and feeds
		// the rows to the listener; its R is returned as is.
		return ExcelImportUtils.importExcel(file, poveryTemplateReadListener, new PovertyTemplate());
	}

	@ApiLog("根据年级统计贫困生")
	@GetMapping("/countByGrade")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据年级统计贫困生", notes = "传入poverty")
	public R<List<DictItemVO>> countByGrade(PovertyVO poverty) {
		List<DictItemVO> list = povertyService.countByGrade(poverty);
		return R.data(list);
	}

	@ApiLog("单个审批保存")
	@PostMapping("/oneApproveSave")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "单个审批保存", notes = "传入poverty")
	public R oneApproveSave(@Valid @RequestBody Poverty poverty) {
		// Unlike submit, the boolean from updateById is returned as data rather than through
		// R.status.
		return R.data(povertyService.updateById(poverty));
	}

	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "批量审核(流程的暂存)", notes = "传入poverty")
	public R batchApproveSave(@Valid @RequestBody PovertyVO poverty) {
		// Saves approval choices for the filtered batch as a draft without advancing the workflow.
		return R.data(povertyService.batchApproveSave(poverty));
	}

	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "批量上报", notes = "传入povertyListVO")
	public R batchApproveSubmit(@Valid @ApiParam(value = "PovertyListVO", required = true) @RequestBody PovertyListVO povertyListVO,
								@ApiParam("下一步审批人的学工号") @RequestParam String handler,
								@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// handler is the staff number of the next approver and nodeApproveStatus is the node
		// status. Both are required request parameters, so Spring rejects the call with a client
		// error if either is missing.
		return R.data(povertyService.batchApproveSubmit(povertyListVO, handler, nodeApproveStatus));
	}

	@ApiLog("批量审批提交(按条件)")
	@PostMapping("/batchApproveSubmitByCondition")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "批量审批提交(按条件)", notes = "传入allowanceApplyDetailList")
	public R batchApproveSubmitByCondition(@Valid @ApiParam(value = "allowanceApplyDetail", required = true)
										   @RequestBody PovertyVO povertyVO,
										   @ApiParam("下一步审批人的学工号") @RequestParam String handler,
										   @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus){
		// Unlike batchApproveSubmit, the records to submit are chosen by the conditions in the VO
		// instead of an explicit list.
		return R.data(povertyService.batchApproveSubmitByCondition(povertyVO, handler, nodeApproveStatus));
	}

	@ApiLog("定时任务发送代办信息")
	@PostMapping("/sendApproveMessage")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "定时任务发送代办信息", notes = "")
	public R sendApproveMessage(@RequestParam("account") String account) {
		// account names the user whose pending-approval messages are sent; only the boolean
		// outcome is reported.
		return R.status(povertyService.sendApproveMessage(account));
	}

	@ApiLog("获取待审批数量")
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取待审批数量", notes = "传入povertyVO")
	public R getBatchApproveNumber(PovertyVO povertyVO) {
		// Returns the service's count of pending approvals for the filter as data.
		return R.data(povertyService.getBatchApproveNumber(povertyVO));
	}

	@ApiLog("获取批量审批列表")
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批量审批列表", notes = "传入povertyVO")
	public R getBatchApprovePage(PovertyVO povertyVO, Query query) {
		// Wall-clock time around the page query is printed to standard output, not to the logger.
		long s = System.currentTimeMillis();
		IPage<PovertyVO> pages = povertyService.getBatchApprovePage(Condition.getPage(query), povertyVO);
		long e = System.currentTimeMillis();
		System.out.println("getBatchApprovePage time = " + (e - s));
		return R.data(pages);
	}

	@ApiLog("获取批量审批学生详情")
	@GetMapping("/batchApproveDetail")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "获取批量审批学生详情", notes = "传入povertyVO")
	public R batchApproveDetail(PovertyVO povertyVO) {
		// Returns the per-student detail used in the batch approval view.
		return R.data(povertyService.batchApproveDetail(povertyVO));
	}

	@ApiLog("根据困难等级统计贫困生")
	@GetMapping("/countByLevel")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据困难等级统计贫困生", notes = "传入poverty")
	public R<List<DictItemVO>> countByLevel(PovertyVO poverty) {
		// Each DictItemVO is a dictionary level paired with its count.
		List<DictItemVO> list = povertyService.countByLevel(poverty);
		return R.data(list);
	}

	@ApiLog("根据条件获取贫困生列表")
	@GetMapping("/getPovertyList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据条件获取贫困生列表", notes = "传入poverty")
	public R<List<PovertyVO>> getPovertyList(PovertyVO poverty) {
		// Unlike page, this returns every match without paging.
		List<PovertyVO> list = povertyService.selectPovertyList(poverty);
		return R.data(list);
	}
	@ApiLog("获取困难生申请情况")
	@GetMapping("/getApplyCondition")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "获取困难生申请情况", notes = "传入poverty")
	public R getApplyCondition(PovertyVO poverty) {
		// Delegates directly; the service builds the application summary from the VO filters.
		return R.data(povertyService.getApplyCondition(poverty));
	}
	@ApiLog("获取应用的任务节点")
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入povertyVO")
	public R getTaskNameList(PovertyVO povertyVO) {

		// Lists the workflow task nodes for the VO's filters.
		return R.data(povertyService.getTaskNameList(povertyVO));
	}
	@ApiLog("通过登录角色获取应用的任务节点")
	@GetMapping("/getTaskNameListByRole")
	@ApiOperationSupport(order = 33)
	@ApiOperation(value = "通过登录角色获取应用的任务节点", notes = "传入povertyVO")
	public R getTaskNameListByRole(PovertyVO povertyVO) {
		// Same as getTaskNameList, but the nodes are narrowed by the logged-in user's role.
		return R.data(povertyService.getTaskNameListByRole(povertyVO));
	}
	@ApiLog("是否是辅导员")
	@GetMapping("/isTutor")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是辅导员", notes = "")
	public R isTutor() {
		// Answers with the string "1" or "0" rather than a boolean.
		BladeUser currentUser = SecureUtil.getUser();
		String isTutor = "0";
		// A substring match, so a combined role string containing "tutor" also answers "1".
		if(currentUser.getRoleName().contains("tutor")) {
			isTutor = "1";
		}
		return R.data(isTutor);
	}
	@ApiLog("是否是院系负责人")
	@GetMapping("/isDeptManager")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是院系负责人", notes = "")
	public R isDeptManager() {
		BladeUser currentUser = SecureUtil.getUser();
		String isDeptManager = "0";
		// A substring match, as in isTutor.
		if(currentUser.getRoleName().contains("dept_manager")) {
			isDeptManager = "1";
		}
		return R.data(isDeptManager);
	}
	@ApiLog("是否需要限制审批人数")
	@GetMapping("/isLimit")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "是否需要限制审批人数", notes = "")
	public R isLimit() {
		BladeUser currentUser = SecureUtil.getUser();
		// Unlike isDeptManager, the role check below uses exact equality on the role name.
		String isLimit = "1";
		//判断角色
		if("dept_manager".equals(currentUser.getRoleName())) {
			//院系负责人需要限制人数
			isLimit = "1";
		}
		// Returns the string flag as data, in the same "1" or "0" style as the other role checks.
		return R.data(isLimit);
	}
	@ApiLog("获取流程审批按钮")
	@GetMapping("/getFlowButton")
	@ApiOperationSupport(order = 25)
	@ApiOperation(value = "获取流程审批按钮", notes = "传入povertyVO")
	public R getFlowButton(PovertyVO povertyVO) {
		// Hutool's Assert.notNull throws IllegalArgumentException with the given message, so a
		// missing taskId fails before the service is called.
		Assert.notNull(povertyVO.getTaskId(), "taskId不能为空");
		// Returns the buttons the workflow offers at the given task.
		return R.data(povertyService.getFlowButton(povertyVO));
	}
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "获取下一步审批人", notes = "传入povertyVO")
	public R getNextApprovePeople(PovertyVO povertyVO,Query query) {
		// All three values are needed to resolve the next step: the current task, the next node,
		// and the approval result chosen.
		Assert.notNull(povertyVO.getTaskId(), "taskId不能为空");
		Assert.notNull(povertyVO.getNextId(), "nextId不能为空");
		Assert.notNull(povertyVO.getApprovalResult(), "审批结果不能为空");
		// query is passed through unconverted; the service handles paging of the candidate
		// approvers.
		return R.data(povertyService.getNextApprovePeople(povertyVO,query));
	}

	@ApiLog("流程追踪")
	@GetMapping("/getFlowTrace")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "流程追踪", notes = "传入povertyVO")
	public R getFlowTrace(PovertyVO povertyVO) {
		// Returns the approval trail for the VO's process.
		return R.data(povertyService.getFlowTrace(povertyVO));
	}

	@ApiLog("流程追踪名单")
	@GetMapping("/getFlowTraceList")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "流程追踪名单", notes = "传入povertyVO")
	public R getFlowTraceList(PovertyVO povertyVO, Query query) {
		// The trace list needs at least one process instance to look up.
		Assert.notNull(povertyVO.getProcessInstanceIds(), "processInstanceIds不能为空");
		return R.data(povertyService.getFlowTraceList(Condition.getPage(query), povertyVO));
	}

	@PostMapping("/exportProcessDetails")
	@ApiOperationSupport(order = 19)
	public void exportProcessDetails(PovertyVO povertyVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The constant is compared first, so a null tabType is allowed. "noApprove" exports
		// pending tasks and "approve" exports completed ones.
		if ("noApprove".equals(povertyVO.getTabType())) {
			ExcelExportUtils.exportData("困难生流程待办数据导出", new ExportPovertyProcessTodoTemplate(), povertyService.exportPovertyProcessTodoList(povertyVO), request, response);
		}else if ("approve".equals(povertyVO.getTabType())) {
			ExcelExportUtils.exportData("困难生流程已办数据导出", new ExportPovertyProcessDoneTemplate(), povertyService.exportPovertyProcessDoneList(povertyVO), request, response);
		}else {
			// Any other tab type still returns a file: the pending-task template with a null data
			// list.
			ExcelExportUtils.exportData("困难生流程待办数据导出", new ExportPovertyProcessTodoTemplate(), null, request, response);
		}
	}
	@PostMapping("/approveSubmit")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "单个审批提交", notes = "传入povertyVO")
	public R approveSubmit(@Valid @ApiParam(value = "povertyVO", required = true) @RequestBody PovertyVO povertyVO,
						   @ApiParam("下一步审批人的学工号") @RequestParam String handler,
						   @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {

		// The service's R is returned directly, so it decides both the status and the message of
		// the response.
		return povertyService.approveSubmit(povertyVO, handler, nodeApproveStatus);
	}

}
