/*
 * Serves hardship allowance application detail records over REST: plain CRUD and paging, removal
 * filtered by approval status, three Excel imports, and workflow steps such as batch or single
 * approval, nomination, next-approver lookup, flow tracing and quota checks. Most handlers only
 * turn bound request parameters into a MyBatis-Plus page or query wrapper, hand them to the detail
 * service, and wrap the result in R. The seven collaborators are set once by the constructor and
 * are not reassigned by any handler, so all requests share them. Each import builds a new read
 * listener per upload, giving it the current user and the services it needs. The role checks read
 * the role name of the BladeUser returned by SecureUtil.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IClassTeacherClient;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.excel.listener.AllowanceApplyDetailTemplateReadListener;
import com.drarara.stuwork.support.excel.listener.AllowanceImportApproveTemplateReadListener;
import com.drarara.stuwork.support.excel.listener.AllowanceNominateTemplateReadListener;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.utils.ExcelImportUtilsForAllowance;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.wrapper.AllowanceApplyDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 困难补助申请明细 控制器
 *
 */
@RestController
@RequestMapping("/allowanceapplydetail")
@PreAuth("permissionAllV2()")
@Api(value = "困难补助申请明细", tags = "困难补助申请明细接口")
public class AllowanceApplyDetailController extends BladeController {

	/**
	 * Detail service; almost every endpoint delegates to it, and each of the three import
	 * listeners also receives it.
	 */
	private  IAllowanceApplyDetailService allowanceApplyDetailService;

	/**
	 * Batch service; used only by passing it into the three import listeners.
	 */
	private  IAllowanceBatchService allowanceBatchService;

	/**
	 * Item service; nominate import uses it to load the item before building its listener, and all
	 * three listeners receive it.
	 */
	private  IAllowanceItemService allowanceItemService;

	/**
	 * Support level service; passed only into the three import listeners.
	 */
	private  ISupportLevelService supportLevelService;

	/**
	 * Fare service; given to the application-detail import and nominate import listeners, but not
	 * to the import-approve listener.
	 */
	private  IAllowanceFareService allowanceFareService;

	/**
	 * Feign client used only by the nominate import listener.
	 */
	private IClassTeacherClient classTeacherClient;

	/**
	 * Feign client used only by the nominate import listener.
	 */
	private IConditionClient conditionClient;

	/**
	 * 详情 困难补助申请明细
	 */
	@ApiLog("详情 困难补助申请明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceApplyDetail")
	public R<AllowanceApplyDetailVO> detail(AllowanceApplyDetail allowanceApplyDetail) {
		// Condition.getQueryWrapper turns the non-null fields of the bound entity into equality
		// conditions. getOne expects at most one match: with no fields bound there are no
		// conditions, and it fails once the table holds more than one row.
		AllowanceApplyDetail detail = allowanceApplyDetailService.getOne(Condition.getQueryWrapper(allowanceApplyDetail));
		return R.data(AllowanceApplyDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 困难补助申请明细
	 */
	@ApiLog("分页 困难补助申请明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入allowanceApplyDetail")
	public R<IPage<AllowanceApplyDetailVO>> list(AllowanceApplyDetail allowanceApplyDetail, Query query) {
		// Condition.getPage builds the page from the current, size and sort values in Query. The
		// wrapper then turns each entity on the page into a VO.
		IPage<AllowanceApplyDetail> pages = allowanceApplyDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(allowanceApplyDetail));
		return R.data(AllowanceApplyDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 困难补助申请明细
	 */
	@ApiLog("自定义分页 困难补助申请明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceApplyDetail")
	public R<IPage<AllowanceApplyDetailVO>> page(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// The service's own query already returns VOs, so there is no wrapper conversion step
		// here, unlike list.
		IPage<AllowanceApplyDetailVO> pages = allowanceApplyDetailService.selectAllowanceApplyDetailPage(Condition.getPage(query), allowanceApplyDetail);
		return R.data(pages);
	}

	/**
	 * 新增 困难补助申请明细
	 */
	@ApiLog("新增 困难补助申请明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceApplyDetail")
	public R save(@Valid @RequestBody AllowanceApplyDetail allowanceApplyDetail) {
		// Overwrites any deptManagerPass sent by the client with "1" before insert. update below
		// leaves the field as sent.
		allowanceApplyDetail.setDeptManagerPass("1");
		return R.status(allowanceApplyDetailService.save(allowanceApplyDetail));
	}

	/**
	 * 修改 困难补助申请明细
	 */
	@ApiLog("修改 困难补助申请明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceApplyDetail")
	public R update(@Valid @RequestBody AllowanceApplyDetail allowanceApplyDetail) {
		// Updates by the primary key in the body, with no status check and no change to
		// deptManagerPass.
		return R.status(allowanceApplyDetailService.updateById(allowanceApplyDetail));
	}

	/**
	 * 新增或修改 困难补助申请明细
	 */
	@ApiLog("新增或修改 困难补助申请明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceApplyDetail")
	public R submit(@Valid @RequestBody AllowanceApplyDetail allowanceApplyDetail) {
		// Set before saveOrUpdate, so both the insert path and the update path store "1",
		// resetting the value on an existing row.
		allowanceApplyDetail.setDeptManagerPass("1");
		// saveOrUpdate inserts when the body has no id, and otherwise updates the row with that
		// id.
		return R.status(allowanceApplyDetailService.saveOrUpdate(allowanceApplyDetail));
	}


	
	/**
	 * 删除 困难补助申请明细
	 */
	@ApiLog("删除 困难补助申请明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Counters used only to build the result message: ids accepted for removal and ids
		// rejected.
		int cntYes=0;
		int cntNot=0;
		// Func.toLongList splits the comma-separated string, e.g. "3,5,8" becomes [3, 5, 8]. A
		// repeated id is checked and counted once per occurrence.
		List<Long> list = Func.toLongList(ids);
		List<Long> toRemoveIds=new ArrayList<>();
		for (Long id:list) {
			// Each id costs one database read in checkRemove, so n ids mean n reads before the
			// single batched delete.
			if (checkRemove(id)){
				toRemoveIds.add(id);
				++cntYes;
			}else {
				++cntNot;
			}
		}
		// Skips the service call when every id was rejected, so deleteLogic never receives an
		// empty list.
		if(CollectionUtil.isNotEmpty(toRemoveIds)){
			allowanceApplyDetailService.deleteLogic(toRemoveIds);
		}
		String msg="";
		// Example: ids "3,5,8" with 5 not removable gives cntYes 2 and cntNot 1, so the message
		// reports 2 deleted and 1 not deleted. Either way the response is R.data carrying the
		// message, not a failure status.
		if (cntNot>0){
			msg= StrUtil.format("已删除{}条，未删除{}条(审核中或已通过的数据，不可删除)！",cntYes,cntNot);
		}else {
			msg= "删除成功！";
		}
		return R.data(msg);
	}

	/**
	 * 按审批状态判断该条申请明细是否可删除
	 */
	private boolean checkRemove(Long allowanceApplyDetailId){
		// An id with no row returns null and falls through to false, so it is counted as not
		// deleted.
		AllowanceApplyDetail applyDetail = allowanceApplyDetailService.getById(allowanceApplyDetailId);
		if (applyDetail != null) {
			// Removable status codes: "12" or "11" without further checks, "10" only when flowId
			// is blank (null, empty or whitespace), and "0". Any other status, including null, is
			// refused.
			if ("12".equals(applyDetail.getApprovalStatus())||"11".equals(applyDetail.getApprovalStatus())) {
				return true;
			} else if ("10".equals(applyDetail.getApprovalStatus())&&StrUtil.isBlank(applyDetail.getFlowId())) {
				return true;
			} else if ("0".equals(applyDetail.getApprovalStatus())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 困难补助申请明细导入
	 */
	@ApiLog("困难补助申请明细导入")
	@PostMapping("/allowanceApplyDetailImportExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "困难补助申请明细导入", notes = "传入ids")
	public R allowanceApplyDetailImportExcel(@RequestParam("file") MultipartFile file) {
		// The importing user comes from the security context and goes into the listener, not into
		// the template.
		BladeUser user = SecureUtil.getUser();

		// A new listener per upload, given the user and five services. The import-approve listener
		// below gets four, with no fare service.
		AllowanceApplyDetailTemplateReadListener allowanceApplyDetailTemplateReadListener =
			new AllowanceApplyDetailTemplateReadListener(user,
				allowanceApplyDetailService,allowanceBatchService,allowanceItemService,supportLevelService,allowanceFareService);

		// ExcelImportUtils reads the file against the template and feeds rows to the listener. Its
		// R result is returned unchanged.
		return ExcelImportUtils.importExcel(file,allowanceApplyDetailTemplateReadListener,new AllowanceApplyDetailTemplate());
	}

	/**
	 * 获取待审批数量
	 */
	@ApiLog("获取待审批数量")
	@GetMapping("/getBatchApproveNumber")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取待审批数量", notes = "传入allowanceApplyDetail")
	public R getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Counts are computed entirely by the service from the bound VO filters.
		return R.data(allowanceApplyDetailService.getBatchApproveNumber(allowanceApplyDetail));
	}

	/**
	 * 获取批量审批列表
	 */
	@ApiLog("获取批量审批列表")
	@GetMapping("/getBatchApprovePage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取批量审批列表", notes = "传入allowanceApplyDetail")
	public R getBatchApprovePage(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// Paging comes from Query, and filters are the non-null VO fields as read by the service.
		IPage<AllowanceApplyDetailVO> pages = allowanceApplyDetailService.getBatchApprovePage(Condition.getPage(query), allowanceApplyDetail);
		return R.data(pages);
	}

	/**
	 * 批量审核(流程的暂存)
	 */
	@PostMapping("/batchApproveSave")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "批量审核(流程的暂存)", notes = "传入allowanceApplyDetail")
	public R batchApproveSave(@Valid @RequestBody AllowanceApplyDetailVO allowanceApplyDetail) {
		// Of the workflow endpoints here, only this one and the import handlers pass the current
		// user explicitly. The others leave user lookup to the service.
		BladeUser user = SecureUtil.getUser();

		return R.data(allowanceApplyDetailService.batchApproveSave(allowanceApplyDetail,user));
	}

	/**
	 * 批量上报
	 */
	@PostMapping("/batchApproveSubmit")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "批量上报", notes = "传入allowanceApplyDetailList")
	public R batchApproveSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody AllowanceFareVO allowanceFare,
										@ApiParam("下一步审批人的学工号") @RequestParam String handler,
										@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {

		// The fare VO body carries the batch. handler is the next approver's id and
		// nodeApproveStatus the node status, both passed through unchanged.
		return R.data(allowanceApplyDetailService.batchApproveSubmit(allowanceFare,handler,nodeApproveStatus));
	}

	/**
	 * 获取下一步审批人
	 */
	@GetMapping("/getNextApprovePeople")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "获取下一步审批人", notes = "传入allowanceApplyDetail")
	public R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// Hutool Assert.notNull throws IllegalArgumentException with the given message when a
		// value is null. All three values must be present before the service is called.
		Assert.notNull(allowanceApplyDetail.getTaskId(),"taskId不能为空");
		Assert.notNull(allowanceApplyDetail.getNextId(),"nextId不能为空");
		Assert.notNull(allowanceApplyDetail.getApprovalResult(),"审批结果不能为空");
		// Query is passed whole, not converted to a page, so the service decides how to page the
		// candidates.
		return R.data(allowanceApplyDetailService.getNextApprovePeople(allowanceApplyDetail,query));
	}

	/**
	 * 流程追踪
	 */
	@ApiLog("流程追踪")
	@GetMapping("/getFlowTrace")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "流程追踪", notes = "传入allowanceApplyDetail")
	public R getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Only the item id is checked. Other VO fields are optional filters for the service.
		Assert.notNull(allowanceApplyDetail.getItemId(),"itemId不能为空");
		return R.data(allowanceApplyDetailService.getFlowTrace(allowanceApplyDetail));
	}

	/**
	 * 流程追踪名单
	 */
	@ApiLog("流程追踪名单")
	@GetMapping("/getFlowTraceList")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "流程追踪名单", notes = "传入allowanceApplyDetail")
	public R getFlowTraceList(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// Only a null value is rejected. An empty processInstanceIds value still reaches the
		// service.
		Assert.notNull(allowanceApplyDetail.getProcessInstanceIds(),"processInstanceIds不能为空");

		return R.data(allowanceApplyDetailService.getFlowTraceList(Condition.getPage(query), allowanceApplyDetail));
	}

	/**
	 * 获取困难补助申请情况
	 */
	@ApiLog("获取困难补助申请情况")
	@GetMapping("/getApplyCondition")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "获取困难补助申请情况", notes = "传入allowanceApplyDetail")
	public R getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Both item and batch ids are required, since the application summary is scoped to one
		// item within one batch.
		Assert.notNull(allowanceApplyDetail.getItemId(),"itemId不能为空");
		Assert.notNull(allowanceApplyDetail.getBatchId(),"batchId不能为空");
		return R.data(allowanceApplyDetailService.getApplyCondition(allowanceApplyDetail));
	}

	/**
	 * 获取待提名的批次项目
	 */
	@ApiLog("获取待提名的批次项目")
	@GetMapping("/getNominateItem")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "获取待提名的批次项目", notes = "传入allowanceApplyDetail")
	public R getNominateItem(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Pass-through: the service picks the batch items open for nomination from the VO.
		return R.data(allowanceApplyDetailService.getNominateItem(allowanceApplyDetail));
	}

	/**
	 * 获取批量提交列表
	 */
	@ApiLog("获取批量提交列表")
	@GetMapping("/getNominatePage")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "获取批量提交列表", notes = "传入allowanceApplyDetail")
	public R getNominatePage(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// Paged list of detail VOs built by the service, returned without wrapper conversion.
		IPage<AllowanceApplyDetailVO> pages = allowanceApplyDetailService.getNominatePage(Condition.getPage(query), allowanceApplyDetail);
		return R.data(pages);
	}
	/**
	 * 获取待提交学生
	 */
	@ApiLog("获取待提交学生")
	@GetMapping("/getNominateStudentPage")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "获取待提交学生", notes = "传入allowanceApplyDetail")
	public R getNominateStudentPage(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// Returns students rather than detail records. Paging still comes from Query.
		IPage<StudentVO> pages = allowanceApplyDetailService.getNominateStudentPage(Condition.getPage(query), allowanceApplyDetail);
		return R.data(pages);
	}

	/**
	 * 提名学生保存
	 */
	@ApiLog("提名学生保存")
	@PostMapping("/nominateStudentSave")
	@ApiOperationSupport(order = 23)
	@ApiOperation(value = "提名学生保存", notes = "传入allowanceApplyDetail")
	public R nominateStudentSave(@Valid @RequestBody AllowanceApplyDetailVO allowanceApplyDetail) {
		// The service's return value is wrapped with R.data, whatever its type.
		return R.data(allowanceApplyDetailService.nominateStudentSave(allowanceApplyDetail));
	}

	/**
	 * 提名提交
	 */
	@ApiLog("提名提交")
	@PostMapping("/nominateSubmit")
	@ApiOperationSupport(order = 24)
	@ApiOperation(value = "提名提交", notes = "传入allowanceApplyDetailList")
	public R nominateSubmit(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody AllowanceFareVO allowanceFare) {

		// The fare VO carries the nomination list, mirroring batchApproveSubmit but with no
		// handler or node status.
		return R.data(allowanceApplyDetailService.nominateSubmit(allowanceFare));
	}

	/**
	 * 获取流程审批按钮
	 */
	@ApiLog("获取流程审批按钮")
	@GetMapping("/getFlowButton")
	@ApiOperationSupport(order = 25)
	@ApiOperation(value = "获取流程审批按钮", notes = "传入allowanceApplyDetail")
	public R getFlowButton(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Buttons depend on the task, so a null taskId is rejected before the service is reached.
		Assert.notNull(allowanceApplyDetail.getTaskId(),"taskId不能为空");

		return R.data(allowanceApplyDetailService.getFlowButton(allowanceApplyDetail));
	}
	/**
	 * 获取提名人数
	 */
	@ApiLog("获取提名人数")
	@GetMapping("/getNominateNumber")
	@ApiOperationSupport(order = 26)
	@ApiOperation(value = "获取提名人数", notes = "传入allowanceApplyDetail")
	public R getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Returns one quota-level entry per level as computed by the service.
		List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceApplyDetailService.getNominateNumber(allowanceApplyDetail);

		return R.data(allowanceQuotaLevelList);
	}

	/**
	 * 获取提名金额
	 */
	@ApiLog("获取提名金额")
	@GetMapping("/getNominateAmount")
	@ApiOperationSupport(order = 27)
	@ApiOperation(value = "获取提名金额", notes = "传入allowanceApplyDetail")
	public R getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Same shape as getNominateNumber, but the service fills amounts instead of head counts.
		List<AllowanceQuotaLevelVO> allowanceQuotaLevelList = allowanceApplyDetailService.getNominateAmount(allowanceApplyDetail);

		return R.data(allowanceQuotaLevelList);
	}
	/**
	 * 是否需要限制审批人数
	 */
	@ApiLog("是否需要限制审批人数")
	@GetMapping("/isLimit")
	@ApiOperationSupport(order = 28)
	@ApiOperation(value = "是否需要限制审批人数", notes = "")
	public R isLimit() {

		// Read only in the role comparison below. The string returned is "1" whether or not the
		// role matches "dept_manager".
		BladeUser currentUser = SecureUtil.getUser();
		String isLimit = "1";
		if("dept_manager".equals(currentUser.getRoleName())){
			isLimit="1";
		}
		return R.data(isLimit);
	}

	/**
	 * 困难补助提名导入
	 */
	@ApiLog("困难补助提名导入")
	@PostMapping("/allowanceNominateImportExcel")
	@ApiOperationSupport(order = 29)
	@ApiOperation(value = "困难补助申请明细导入", notes = "传入ids")
	public R allowanceNominateImportExcel(@RequestParam("file") MultipartFile file, HttpServletRequest request) {

		// batchId and itemId are read as raw form parameters from the multipart request, so either
		// may be null. They are passed as strings, not converted to numbers.
		String batchId=request.getParameter("batchId");
		String itemId=request.getParameter("itemId");
		BladeUser user = SecureUtil.getUser();
		// The item is loaded once here and handed to the listener with its ids, so the listener
		// does not look it up per row.
		AllowanceItem allowanceItem=allowanceItemService.getById(itemId);

		AllowanceNominateTemplateReadListener allowanceNominateTemplateReadListener =
			new AllowanceNominateTemplateReadListener(user,
				allowanceApplyDetailService,allowanceBatchService,allowanceItemService,supportLevelService,allowanceFareService,classTeacherClient,batchId,itemId,allowanceItem,conditionClient);

		// Uses ExcelImportUtilsForAllowance rather than the shared ExcelImportUtils used by the
		// other two imports.
		return ExcelImportUtilsForAllowance.importExcel(file,allowanceNominateTemplateReadListener,new AllowanceNominateTemplate());
	}
	/**
	 * 是否是辅导员或班主任
	 */
	@ApiLog("是否是辅导员或班主任")
	@GetMapping("/isTutor")
	@ApiOperationSupport(order = 30)
	@ApiOperation(value = "是否是辅导员或班主任", notes = "")
	public R isTutor() {

		BladeUser currentUser = SecureUtil.getUser();
		String isTutor = "0";
		// Substring match on the role name: any name containing "tutor" or "headmaster" yields
		// "1", otherwise "0". The result is a string flag, not a boolean.
		if(currentUser.getRoleName().contains("tutor")||currentUser.getRoleName().contains("headmaster")){
			isTutor="1";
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

		BladeUser currentUser = SecureUtil.getUser();
		String isDeptManager = "0";
		// Substring match, so any role name containing "dept_manager" counts.
		if(currentUser.getRoleName().contains("dept_manager")){
			isDeptManager="1";
		}
		return R.data(isDeptManager);
	}

	/**
	 * 获取应用的任务节点
	 */
	@ApiLog("获取应用的任务节点")
	@GetMapping("/getTaskNameList")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入allowanceApplyDetail")
	public R getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Item id is required because task nodes are looked up per item.
		Assert.notNull(allowanceApplyDetail.getItemId(),"itemId不能为空");

		return R.data(allowanceApplyDetailService.getTaskNameList(allowanceApplyDetail));
	}

	/**
	 * 获取当前用户参与的流程节点
	 */
	@ApiLog("获取当前用户参与的流程节点")
	@GetMapping("/getTaskNameListByUser")
	@ApiOperationSupport(order = 31)
	@ApiOperation(value = "获取应用的任务节点", notes = "传入allowanceApplyDetailVO")
	public R getTaskNameListByUser(AllowanceApplyDetailVO allowanceApplyDetailVO) {

		// No required field is checked here. The service works out the current user's nodes from
		// the VO.
		return R.data(allowanceApplyDetailService.getTaskNameListByUser(allowanceApplyDetailVO));
	}

	/**
	 * 通过登录角色获取应用的任务节点
	 */
	@ApiLog("通过登录角色获取应用的任务节点")
	@GetMapping("/getTaskNameListByRole")
	@ApiOperationSupport(order = 33)
	@ApiOperation(value = "通过登录角色获取应用的任务节点", notes = "传入allowanceApplyDetail")
	public R getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetail) {
		// Same item id rule as getTaskNameList, with nodes filtered by the login role in the
		// service.
		Assert.notNull(allowanceApplyDetail.getItemId(),"itemId不能为空");

		return R.data(allowanceApplyDetailService.getTaskNameListByRole(allowanceApplyDetail));
	}
	/**
	 * 批量导入审核
	 */
	@ApiLog("批量导入审核")
	@PostMapping("/importApprove")
	@ApiOperationSupport(order = 34)
	@ApiOperation(value = "批量导入审核", notes = "")
	public R importApprove(@RequestParam("file") MultipartFile file) {
		// The importing user is passed to the listener, as in the application-detail import.
		BladeUser user = SecureUtil.getUser();

		AllowanceImportApproveTemplateReadListener allowanceImportApproveTemplateReadListener =
			new AllowanceImportApproveTemplateReadListener(user,
				allowanceApplyDetailService,allowanceBatchService,allowanceItemService,supportLevelService);

		// The listener receives the detail, batch, item and support level services.
		return ExcelImportUtils.importExcel(file,allowanceImportApproveTemplateReadListener,new AllowanceImportApproveTemplate());
	}
	/**
	 * 校验名额限制，院系书记上报前需调用此方法
	 */
	@PostMapping("/checkQuota")
	@ApiOperationSupport(order = 37)
	@ApiOperation(value = "校验名额限制，院系书记上报前需调用此方法", notes = "传入allowanceFare")
	public R checkQuota(@Valid @ApiParam(value = "allowanceFare", required = true) @RequestBody AllowanceFareVO allowanceFare) {
		// The service builds the whole R, status and message included, so a quota failure reaches
		// the client as the service reports it, with no R.data wrapping.
		return  allowanceApplyDetailService.checkQuota(allowanceFare);
	}
	/**
	 * 单个审批提交
	 */
	@PostMapping("/approveSubmit")
	@ApiOperationSupport(order = 38)
	@ApiOperation(value = "单个审批提交", notes = "传入allowanceApplyDetailVO")
	public R approveSubmit(@Valid @ApiParam(value = "allowanceApplyDetailVO", required = true) @RequestBody AllowanceApplyDetailVO allowanceApplyDetailVO,
							@ApiParam("下一步审批人的学工号") @RequestParam String handler,
							@ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
		// As with checkQuota, the service's R is returned as is. handler and nodeApproveStatus
		// have the same meaning as in batchApproveSubmit.
		return  allowanceApplyDetailService.approveSubmit(allowanceApplyDetailVO,handler,nodeApproveStatus);
	}
	/**
	 * 提名单个提交
	 */
	@ApiLog("提名单个提交")
	@PostMapping("/nominateSubmitSingle")
	@ApiOperationSupport(order = 39)
	@ApiOperation(value = "提名单个提交", notes = "传入allowanceApplyDetailVO")
	public R nominateSubmitSingle(@Valid @ApiParam(value = "allowanceApplyDetailVO", required = true) @RequestBody AllowanceApplyDetailVO allowanceApplyDetailVO) {

		// Single-record form of nominateSubmit, taking one detail VO instead of a fare VO.
		return R.data(allowanceApplyDetailService.nominateSubmitSingle(allowanceApplyDetailVO));
	}
	/**
	 * 奖助嵌入消息事务获取消息提醒内容
	 */
	@ApiLog("获取消息事务提醒内容")
	@GetMapping("/getMessageTranceRemind")
	@ApiOperationSupport(order = 40)
	@ApiOperation(value = "奖助嵌入消息事务获取消息提醒内容", notes = "")
	public R getMessageTranceRemind() {

		// The service's R is returned unchanged. No request input is used, so any scoping to a
		// user happens inside the service.
		return allowanceApplyDetailService.getMessageTranceRemind();
	}

	/**
	 * The only constructor, so Spring injects all seven collaborators through it. Each field is
	 * assigned here and nowhere else in this class.
	 */
	public AllowanceApplyDetailController(final IAllowanceApplyDetailService allowanceApplyDetailService,
			final IAllowanceBatchService allowanceBatchService, final IAllowanceItemService allowanceItemService,
			final ISupportLevelService supportLevelService, final IAllowanceFareService allowanceFareService,
			final IClassTeacherClient classTeacherClient, final IConditionClient conditionClient) {
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceItemService = allowanceItemService;
		this.supportLevelService = supportLevelService;
		this.allowanceFareService = allowanceFareService;
		this.classTeacherClient = classTeacherClient;
		this.conditionClient = conditionClient;
	}
}
