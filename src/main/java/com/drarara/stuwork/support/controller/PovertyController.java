/*
 * Exposes REST endpoints for poverty (hardship) student records: lookup, paging, statistics, Excel
 * import and export, and an approval workflow with batch and single submission. Nearly every
 * endpoint is a thin pass-through to IPovertyService, which does the real work. The controller
 * wraps results in R, except where the service already returns an R and that object is passed
 * through as is. Where identity matters, the current user is read from SecureUtil or AuthUtil per
 * request and handed to the service or to an Excel read listener. The injected fields are set once
 * through the Lombok-generated constructor and shared by all requests.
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
import com.drarara.stuwork.support.excel.listener.PovertyImportApproveTemplateReadListener;
import com.drarara.stuwork.support.excel.listener.PovertyTemplateReadListener;
import com.drarara.stuwork.support.excel.template.PovertyExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyVO;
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
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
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
 * 贫困生 控制器
 */
@RestController
@RequestMapping("/poverty")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "贫困生", tags = "贫困生接口")
public class PovertyController extends BladeController {

	/**
	 * povertyService backs every endpoint. The next four fields (student, dict, calendar clients
	 * and the Redis handle) are used only to build the poverty import listener, and
	 * supportBatchService only for the import-approve listener.
	 */
	private IPovertyService povertyService;
	private IStudentClient studentClient;
	private IDictClient dictClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private BladeRedis redisCache;
	private ISupportBatchService supportBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 贫困生")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入poverty")
	public R<PovertyVO> detail(Poverty poverty) {
		// Condition.getQueryWrapper turns the non-null fields of the bound entity into equality
		// conditions. With MyBatis-Plus getOne(wrapper), filters that match more than one row
		// raise an exception rather than picking one.
		Poverty detail = povertyService.getOne(Condition.getQueryWrapper(poverty));
		return R.data(PovertyWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 贫困生
	 */
	@ApiLog("自定义分页 贫困生")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入poverty")
	public R<IPage<PovertyVO>> page(PovertyVO poverty, Query query) {
		BladeUser bladeUser = SecureUtil.getUser();
		// Condition.getPage converts the Query's current and size into a MyBatis-Plus page. The
		// current user goes to the service along with the filters, unlike the public-list page
		// below, which passes no user.
		IPage<PovertyVO> pages = povertyService.selectPovertyPage(Condition.getPage(query), poverty, bladeUser);
		return R.data(pages);
	}

	/**
	 * 分页 贫困生名单公示
	 */
	@ApiLog("分页 贫困生名单公示")
	@GetMapping("/getPovertyPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入poverty")
	public R<IPage<PovertyVO>> getPovertyPage(PovertyVO poverty, Query query) {
		// Same inputs as page but without a user argument, so any per-user narrowing is left to
		// the service itself.
		IPage<PovertyVO> pages = povertyService.getPovertyPage(Condition.getPage(query), poverty);
		return R.data(pages);
	}

	/**
	 * 数据导出
	 */
	@ApiLog("数据导出")
	@RequestMapping("/exportPoverty")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "助学金申请数据导出", notes = "subsidyApplyDetail")
	public void exportPoverty(PovertyVO povertyVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "助学金申请数据导出";
		// The service builds the export rows from the same VO filters used for paging. The empty
		// template instance supplies the column layout for ExcelExportUtils, which writes the
		// workbook straight to the response.
		List<PovertyExportTemplate> list = povertyService.exportPoverty(povertyVO);
		PovertyExportTemplate template = new PovertyExportTemplate();
		ExcelExportUtils.exportData(fileName, template, list, request, response);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 贫困生")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增或修改", notes = "传入poverty")
	@UserBizRecord(filedUserId = "studentId", desc = "贫困生申请")
	public R submit(@Valid @RequestBody PovertyVO poverty) {
		// R.status maps the service's boolean result to a success or failure response. The
		// @UserBizRecord annotation above records the action against the studentId field of the
		// body.
		return R.status(povertyService.saveOrUpdate(poverty));
	}

	/**
	 * 取消资格
	 */
	@ApiLog("取消资格 贫困生")
	@PostMapping("/cancelPoverty")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "取消资格", notes = "传入poverty")
	@UserBizRecord(filedUserId = "studentId", desc = "取消资格")
	public R cancelPoverty(@Valid @RequestBody PovertyVO poverty) {
		// The id is required because updateById locates the row by primary key; Hutool's Assert
		// throws IllegalArgumentException with this message when it is null.
		Assert.notNull(poverty.getId(), "id不能为空");
		// Sets the disqualification flag to "1" on the incoming VO itself. Any other fields sent
		// in the body travel with it into updateById.
		poverty.setDisqualificationFlag("1");
		return R.status(povertyService.updateById(poverty));
	}

	/**
	 * 逻辑删除 贫困生
	 */
	@ApiLog("删除 贫困生")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	@UserBizRemove
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Clears the poverty cache region before the logical delete. Func.toLongList splits the
		// comma-separated ids parameter, e.g. "3,7" becomes [3, 7].
		CacheUtil.clear("stuwork:support:poverty");
		return R.status(povertyService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 获取学生的贫困等级
	 */
	@ApiLog("获取学生的贫困等级")
	@GetMapping("/getPovertyLevel")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "详情", notes = "传入povertyLevelVO")
	public R<PovertyLevelVO> getPovertyLevel(PovertyLevelVO povertyLevelVO) {
		// Stays null when neither a student id nor a student number is given, so the response then
		// carries no data.
		PovertyLevelVO result = null;
		//如果是没有传入学年默认取当前学年
		if(StrUtil.isBlank(povertyLevelVO.getSchoolYear())){
			// If no current term is found, schoolYear stays blank and is passed to the service
			// that way.
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm!=null){
				String schoolYear = nowSchoolTerm.getSchoolYear();
				povertyLevelVO.setSchoolYear(schoolYear);
			}
		}

		// Student id takes precedence. The number is consulted only when the id is null, e.g.
		// id=null and studentNo="2021001" uses the by-number lookup for the resolved school year.
		if(Func.notNull(povertyLevelVO.getStudentId())){
			result = povertyService.getPovertyLevelByStudentId(povertyLevelVO.getStudentId(),povertyLevelVO.getSchoolYear());
		}else if(StrUtil.isNotBlank(povertyLevelVO.getStudentNo())){
			result=povertyService.getPovertyLevelByStudentNo(povertyLevelVO.getStudentNo(),povertyLevelVO.getSchoolYear());
		}
		return R.data(result);
	}

	@RequestMapping("export/template")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The service supplies helper rows that are written into the downloadable import template
		// alongside the column layout from PovertyTemplate.
		List<PovertyTemplate> helpList = povertyService.getExcelImportHelp();

		ExcelExportUtils.exportTemplate("困难生导入",
			new PovertyTemplate(), helpList, request, response);
	}

	@RequestMapping("export/error")
	public void exportError(HttpServletRequest request,  HttpServletResponse response) throws IOException {
		// Uses the same help rows and template as the template download, but through
		// exportErrorNew under the same sheet name.
		List<PovertyTemplate> helpList = povertyService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("困难生导入",
			new PovertyTemplate(), helpList, request, response);
	}

	@PostMapping("import/excel")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// Clears this cache region before the rows are read, so entries cached earlier are dropped
		// ahead of the import.
		CacheUtil.clear("stuwork:emphasisStudent:");
		BladeUser user = SecureUtil.getUser();
		// A new listener is built per upload, carrying the current user and every client it needs,
		// because it processes rows while ExcelImportUtils reads the file.
		PovertyTemplateReadListener poveryTemplateReadListener=new PovertyTemplateReadListener(redisCache,user,dictClient,schoolCalendarClient,povertyService,studentClient);
		// The empty PovertyTemplate tells the importer which row class to map each sheet row into.
		// The R it returns is passed back unchanged.
		return ExcelImportUtils.importExcel(file, poveryTemplateReadListener, new PovertyTemplate());
	}

	/**
	 * 根据年级统计贫困生
	 */
	@ApiLog("根据年级统计贫困生")
	@GetMapping("/countByGrade")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据年级统计贫困生", notes = "传入poverty")
	public R<List<DictItemVO>> countByGrade(PovertyVO poverty) {
		// The service returns one DictItemVO per grade bucket for the given filters.
		List<DictItemVO> list = povertyService.countByGrade(poverty);
		return R.data(list);
	}
	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "批量审核(流程的暂存)", notes = "传入poverty")
	public R batchApproveSave(@Valid @RequestBody PovertyVO poverty) {
		// Returns the service's result as data, not a status, so the caller sees whatever object
		// batchApproveSave produces.
		return R.data(povertyService.batchApproveSave(poverty));
	}

	/**
	 * Shares its path prefix and annotation text with batchApproveSave but calls a separate
	 * service method.
	 */
	@PostMapping("/batchApproveSaveTemp")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "批量审核(流程的暂存)", notes = "传入poverty")
	public R batchApproveSaveTemp(@Valid @RequestBody PovertyVO poverty) {
		return R.data(povertyService.batchApproveSaveTemp(poverty));
	}


	/**
	 * handler is the next approver's work number and nodeApproveStatus the node's approval status.
	 * Both are required request parameters alongside the JSON list body.
	 */
	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "上报和退回", notes = "传入povertyVO")
	public R batchApproveSubmit(@Valid @ApiParam(value = "PovertyVO", required = true) @RequestBody PovertyListVO povertyListVO,
								@ApiParam("下一步审批人的学工号") @RequestParam String handler,
								@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus
								) {
		return R.status(povertyService.batchApproveSubmit(povertyListVO,handler,nodeApproveStatus));
	}

	/**
	 * 获取待审批数量
	 */
	@ApiLog("获取待审批数量")
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取待审批数量", notes = "传入povertyVO")
	public R getBatchApproveNumber(PovertyVO povertyVO) {
		// The count is computed by the service from the given filters.
		return R.data(povertyService.getBatchApproveNumber(povertyVO));
	}


	/**
	 * 获取批量审批列表
	 */
	@ApiLog("获取批量审批列表")
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批量审批列表", notes = "传入povertyVO")
	public R getBatchApprovePage(PovertyVO povertyVO, Query query) {
		// Same paging conversion as page, but filtered to records awaiting batch approval.
		IPage<PovertyVO> pages = povertyService.getBatchApprovePage(Condition.getPage(query), povertyVO);
		return R.data(pages);
	}

	/**
	 * 获取批量审批记录id
	 */
	@ApiLog("获取批量审批记录id")
	@GetMapping("/getBatchApproveIdList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取批量审批记录id", notes = "传入povertyVO")
	public R getBatchApproveIdList(PovertyVO povertyVO) {
		// Returns only record ids, so a client can select every pending record without paging
		// through them.
		return R.data(povertyService.getBatchApproveIdList(povertyVO));
	}
	/**
	 * 根据困难等级统计贫困生
	 */
	@ApiLog("根据困难等级统计贫困生")
	@GetMapping("/countByLevel")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据困难等级统计贫困生", notes = "传入poverty")
	public R<List<DictItemVO>> countByLevel(PovertyVO poverty) {
		// Counterpart of countByGrade, grouped by hardship level instead.
		List<DictItemVO> list = povertyService.countByLevel(poverty);
		return R.data(list);
	}

	/**
	 * 根据条件获取贫困生列表
	 */
	@ApiLog("根据条件获取贫困生列表")
	@GetMapping("/getPovertyList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "根据条件获取贫困生列表", notes = "传入poverty")
	public R<List<PovertyVO>> getPovertyList(PovertyVO poverty) {
		// Unpaged list, so the whole matching set is returned in one response.
		List<PovertyVO> list = povertyService.selectPovertyList(poverty);
		return R.data(list);
	}

	/**
	 * 获取困难生申请情况
	 */
	@ApiLog("获取困难生申请情况")
	@GetMapping("/getApplyCondition")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "获取困难生申请情况", notes = "传入poverty")
	public R getApplyCondition(PovertyVO poverty) {
		return R.data(povertyService.getApplyCondition(poverty));
	}

	/**
	 * 获取当前用户参与的流程节点
	 */
	@ApiLog("获取当前用户参与的流程节点")
	@GetMapping("/getTaskNameListByUser")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入povertyVO")
	public R getTaskNameListByUser(PovertyVO povertyVO) {
		// Calls the V2 service variant scoped to the current user's participation, while
		// getTaskNameList below returns the application's full node list.
		return R.data(povertyService.getTaskNameListByUserV2(povertyVO));
	}

	/**
	 * 获取应用的任务节点
	 */
	@ApiLog("获取应用的任务节点")
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入povertyVO")
	public R getTaskNameList(PovertyVO povertyVO) {
		return R.data(povertyService.getTaskNameList(povertyVO));
	}

	/**
	 * 是否是辅导员
	 */
	@ApiLog("是否是辅导员")
	@GetMapping("/isTutor")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是辅导员", notes = "")
	public R isTutor() {
		// The role name is checked by substring, so a value such as "tutor,student" yields "1".
		// The flag is returned as the string "0" or "1", not a boolean.
		BladeUser currentUser = SecureUtil.getUser();
		String isTutor = "0";
		if (currentUser.getRoleName().contains("tutor")) {
			isTutor = "1";
		}
		return R.data(isTutor);
	}

	/**
	 * 是否是院系负责人
	 */
	@ApiLog("是否是院系负责人")
	@GetMapping("/isDeptManager")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是院系负责人", notes = "")
	public R isDeptManager() {
		// Same substring test as isTutor, looking for "dept_manager" in the role name.
		BladeUser currentUser = SecureUtil.getUser();
		String isDeptManager = "0";
		if (currentUser.getRoleName().contains("dept_manager")) {
			isDeptManager = "1";
		}

		return R.data(isDeptManager);
	}

	/**
	 * 是否需要限制审批人数
	 */
	@ApiLog("是否需要限制审批人数")
	@GetMapping("/isLimit")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "是否需要限制审批人数", notes = "")
	public R isLimit() {
		BladeUser currentUser = SecureUtil.getUser();
		String isLimit = "1";
		if ("dept_manager".equals(currentUser.getRoleName())) {
			isLimit = "1";
		}
		return R.data(isLimit);
	}

	/**
	 * 获取流程审批按钮
	 */
	@ApiLog("获取流程审批按钮")
	@GetMapping("/getFlowButton")
	@ApiOperationSupport(order = 25)
	@ApiOperation(value = "获取流程审批按钮", notes = "传入povertyVO")
	public R getFlowButton(PovertyVO povertyVO) {
		// Fails fast with an IllegalArgumentException before the service call when taskId is
		// missing.
		Assert.notNull(povertyVO.getTaskId(), "taskId不能为空");
		return R.data(povertyService.getFlowButton(povertyVO));
	}

	/**
	 * 获取下一步审批人
	 */
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "获取下一步审批人", notes = "传入povertyVO")
	public R getNextApprovePeople(PovertyVO povertyVO, Query query) {
		// All three fields must be present before the next approvers can be looked up. Query is
		// passed through as is so the service can page the candidates.
		Assert.notNull(povertyVO.getTaskId(), "taskId不能为空");
		Assert.notNull(povertyVO.getNextId(), "nextId不能为空");
		Assert.notNull(povertyVO.getApprovalResult(), "审批结果不能为空");
		return R.data(povertyService.getNextApprovePeople(povertyVO, query));
	}

	/**
	 * 流程追踪
	 */
	@ApiLog("流程追踪")
	@GetMapping("/getFlowTrace")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "流程追踪", notes = "传入povertyVO")
	public R getFlowTrace(PovertyVO povertyVO) {
		// The service builds the trace from the VO; no field is checked here first.
		return R.data(povertyService.getFlowTrace(povertyVO));
	}

	/**
	 * 流程追踪名单
	 */
	@ApiLog("流程追踪名单")
	@GetMapping("/getFlowTraceList")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "流程追踪名单", notes = "传入povertyVO")
	public R getFlowTraceList(PovertyVO povertyVO, Query query) {
		// Requires the process instance ids up front, then pages the traced records.
		Assert.notNull(povertyVO.getProcessInstanceIds(), "processInstanceIds不能为空");
		return R.data(povertyService.getFlowTraceList(Condition.getPage(query), povertyVO));
	}

	/**
	 * 审批提交
	 */
	@PostMapping("/approveSubmit")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "单个审批提交", notes = "传入povertyVO")
	public R approveSubmit(@Valid @ApiParam(value = "povertyVO", required = true) @RequestBody PovertyVO povertyVO,
						   @ApiParam("下一步审批人的学工号") @RequestParam String handler,
						   @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// The current user comes from AuthUtil here and in asyncApproveSubmit, while the other
		// endpoints use SecureUtil. The service returns the R directly.
		BladeUser user = AuthUtil.getUser();
		return povertyService.approveSubmit(povertyVO,handler,nodeApproveStatus,user);
	}

	/**
	 * 审批提交
	 */
	@PostMapping("/asyncApproveSubmit")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "单个审批提交", notes = "传入povertyVO")
	public R asyncApproveSubmit(@Valid @ApiParam(value = "povertyVO", required = true) @RequestBody PovertyVO povertyVO,
								@ApiParam("下一步审批人的学工号") @RequestParam String handler,
								@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// Same inputs as approveSubmit, but handled by the service's asynchronous variant.
		BladeUser user = AuthUtil.getUser();
		return povertyService.asyncApproveSubmit(povertyVO,handler,nodeApproveStatus,user);
	}

	/**
	 * 自定义分页 贫困生流程
	 */
	@ApiLog("自定义分页 贫困生流程")
	@GetMapping("/povertyInstancePage")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "分页", notes = "传入poverty")
	public R<IPage<PovertyVO>> povertyInstancePage(PovertyVO poverty, Query query) {
		// Pages records together with their workflow instance data for the given filters.
		IPage<PovertyVO> pages = povertyService.selectPovertyInstancePage(Condition.getPage(query), poverty);
		return R.data(pages);
	}

	@ApiLog("数据导出 困难生流程记录")
	@RequestMapping("/exportPovertyFlowData")
	@ApiOperationSupport(order = 32)
	@ApiOperation(value = "数据导出", notes = "传入poverty")
	public void exportPovertyFlowData(PovertyVO poverty, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Same export pattern as exportPoverty, using the flow-record template and the service's
		// flow export rows.
		String fileName = "困难生流程记录";
		List<PovertyFlowExportTemplate> list = povertyService.selectPovertyFlowExportData(poverty);
		PovertyFlowExportTemplate template = new PovertyFlowExportTemplate();
		ExcelExportUtils.exportData(fileName, template, list, request, response);
	}

	@ApiLog("获取消息事务提醒内容")
	@GetMapping("/getMessageTranceRemind")
	@ApiOperationSupport(order = 33)
	@ApiOperation(value = "奖助嵌入消息事务获取消息提醒内容", notes = "")
	public R getMessageTranceRemind() {
		// Takes no parameters; the service builds and returns the complete R.
		return povertyService.getMessageTranceRemind();
	}

	/**
	 * 困难生批量导入审核模板
	 */
	@ApiLog("困难生批量导入审核模板")
	@PostMapping("/importApprove/template")
	@ApiOperationSupport(order = 34)
	@ApiOperation(value = "困难生批量导入审核模板", notes = "")
	public void importApproveTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Help rows from the service are embedded in the downloadable approval-import template.
		List<PovertyImportApproveTemplate> helpList = povertyService.getImportApproveTemplateHelp();

		ExcelExportUtils.exportTemplate("困难生批量导入审核模板", new PovertyImportApproveTemplate(), helpList, request, response);
	}

	/**
	 * 困难生批量导入审核
	 */
	@ApiLog("困难生批量导入审核")
	@PostMapping("/importApprove")
	@ApiOperationSupport(order = 35)
	@ApiOperation(value = "困难生批量导入审核", notes = "")
	public R importApprove(@RequestParam("file") MultipartFile file,@RequestParam("taskName") String taskName) {
		BladeUser user = SecureUtil.getUser();
		// taskName names the workflow node the imported approvals target. The listener gets the
		// current user and both services so it can apply each row as it is read.
		PovertyImportApproveTemplateReadListener povertyImportApproveTemplateReadListener = new PovertyImportApproveTemplateReadListener(user, povertyService, supportBatchService, taskName);
		return ExcelImportUtils.importExcel(file, povertyImportApproveTemplateReadListener, new PovertyImportApproveTemplate());
	}

	/**
	 * 困难生批量导入审核错误数据导出
	 */
	@ApiLog("困难生批量导入审核错误数据导出")
	@PostMapping("/importApprove/errorExport")
	@ApiOperationSupport(order = 36)
	@ApiOperation(value = "困难生批量导入审核错误数据导出", notes = "")
	public void errorExport(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Reuses the approval template help rows for the error workbook, under its own file name.
		List<PovertyImportApproveTemplate> helpList = povertyService.getImportApproveTemplateHelp();
		ExcelExportUtils.exportErrorNew("困难生批量导入审核-错误数据导出", new PovertyImportApproveTemplate(), helpList, request, response);
	}

	/**
	 * 获取困难生流程审核节点
	 */
	@ApiLog("获取困难生流程审核节点")
	@GetMapping("/getNodeListForPoverty")
	@ApiOperationSupport(order = 37)
	@ApiOperation(value = "", notes = "")
	public R getNodeListForPoverty() {
		// Returns the service's R unchanged, carrying the workflow's review nodes.
		return povertyService.getNodeListForPoverty();
	}


}
