/*
 * Handles HTTP requests for subsidy application detail records: lookup, paging, Excel import and
 * export, deletion, bulk amount edits, and two qualification workflows. Nearly all reads and
 * writes go through the subsidy application detail service, with filters built by Condition or
 * Wrappers and results wrapped in R. Approval status and special-situation codes are compared as
 * plain strings. A record must first get special situation "01" from cancelQualification before
 * addSubstituteStudent accepts it as the record to be replaced.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.annotation.UserBizRecord;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.excel.listener.SubsidySupportTemplateReadListener;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidyExportTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.wrapper.SubsidyApplyDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 助学金申请明细表 控制器
 */
@RestController
@RequestMapping("/subsidyapplydetail")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "助学金申请明细", tags = "助学金申请明细接口")
public class SubsidyApplyDetailController extends BladeController {

	/**
	 * Lombok's all-args constructor injects these three services. batchItemService is used only by
	 * checkIsCanSubstitute, and subsidyItemService only by the import listener.
	 */
	private ISubsidyApplyDetailService subsidyApplyDetailService;
	private ISubsidyItemService subsidyItemService;
	private ISupportBatchItemService batchItemService;

	/**
	 * 详情
	 */
	@ApiLog("详情 助学金申请明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入subsidyApplyDetail")
	public R<SubsidyApplyDetailVO> detail(SubsidyApplyDetail subsidyApplyDetail) {
		// Condition.getQueryWrapper turns the bound entity's non-null fields into equality
		// filters. If several rows match, MyBatis-Plus getOne throws by default instead of picking
		// one.
		SubsidyApplyDetail detail = subsidyApplyDetailService.getOne(Condition.getQueryWrapper(subsidyApplyDetail));
		return R.data(SubsidyApplyDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 助学金申请明细表
	 */
	@ApiLog("分页 助学金申请明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入subsidyApplyDetail")
	public R<IPage<SubsidyApplyDetailVO>> list(SubsidyApplyDetail subsidyApplyDetail, Query query) {
		// Condition.getPage builds the page object from the Query's current page and page size.
		IPage<SubsidyApplyDetail> pages = subsidyApplyDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(subsidyApplyDetail));
		return R.data(SubsidyApplyDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 助学金申请明细表
	 */
	@ApiLog("自定义分页 助学金申请明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入subsidyApplyDetail")
	public R<IPage<SubsidyApplyDetailVO>> page(SubsidyApplyDetailVO subsidyApplyDetail, Query query) {
		// The service query returns VOs directly, so unlike list no wrapper conversion is needed.
		IPage<SubsidyApplyDetailVO> pages = subsidyApplyDetailService.selectSubsidyApplyDetailPageOfManageRecords(Condition.getPage(query), subsidyApplyDetail);
		return R.data(pages);
	}

	/**
	 * 助学金名单公示
	 */
	@ApiLog("分页 助学金名单公示")
	@GetMapping("/getSubsidyPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入poverty")
	public R<IPage<SubsidyApplyDetailVO>> getSubsidyPage(SubsidyApplyDetailVO subsidyApplyDetail, Query query) {
		IPage<SubsidyApplyDetailVO> pages = subsidyApplyDetailService.getSubsidyPage(Condition.getPage(query), subsidyApplyDetail);
		return R.data(pages);
	}

	/**
	 * 数据导出
	 */
	@ApiLog("数据导出")
	@RequestMapping("/exportSubsidy")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "助学金申请数据导出", notes = "subsidyApplyDetail")
	public void exportPoverty(SubsidyApplyDetailVO subsidyApplyDetail, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "助学金申请数据导出";
		// Rows are built by the service from the same VO filter fields used for paging, then
		// written with the SubsidyExportTemplate column layout.
		List<SubsidyExportTemplate> list = subsidyApplyDetailService.export(subsidyApplyDetail);
		ExcelExportUtils.exportData(fileName, new SubsidyExportTemplate(), list, request, response);
	}

	/**
	 * 取消资格
	 */
	@ApiLog("取消资格 助学金-示例学院定制")
	@PostMapping("/cancelSubsidy")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "取消资格", notes = "传入subsidy")
	@UserBizRecord(filedUserId = "studentId",desc = "取消资格")
	public R cancelSubsidy(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetail) {
		// Hutool's Assert throws IllegalArgumentException with this message when the id is
		// missing.
		Assert.notNull(subsidyApplyDetail.getId(),"id不能为空");
		// Only the id and the flag are set, so under MyBatis-Plus's default skip-null update
		// strategy the update changes just the disqualification flag.
		SubsidyApplyDetail entity = new SubsidyApplyDetail();
		entity.setId(subsidyApplyDetail.getId());
		entity.setDisqualificationFlag("1");
		return R.status(subsidyApplyDetailService.updateById(entity));
	}

	/**
	 * 新增 助学金申请明细表
	 */
	@ApiLog("新增 助学金申请明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入subsidyApplyDetail")
	public R save(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetail) {
		// Same service call as submit, so /save and /submit behave identically.
		return subsidyApplyDetailService.saveOrUpdateApply(subsidyApplyDetail);
	}

	/**
	 * 批量修改 助学金申请明细表
	 */
	@ApiLog("批量修改 助学金申请金额")
	@PostMapping("/updateBatchSupportAmount")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入subsidyApplyDetail")
	public R updateBatchSupportAmount(@ApiParam(value = "主键集合", required = true) @RequestParam String ids,@RequestParam String supportAmount) {
		// Func.toLongList splits the comma-separated ids, e.g. "3,7" becomes [3, 7]. The amount is
		// passed on as a string without parsing here.
		List<Long> list = Func.toLongList(ids);
		return R.data(subsidyApplyDetailService.updateBatchSupportAmount(list,supportAmount));
	}

	/**
	 * 新增或修改 助学金申请明细表
	 */
	@ApiLog("新增或修改 助学金申请明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入subsidyApplyDetail")
	public R submit(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetail) {
		return subsidyApplyDetailService.saveOrUpdateApply(subsidyApplyDetail);
	}

	/**
	 * 删除 助学金申请明细表
	 */
	@ApiLog("删除 助学金申请明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Each id is checked separately and only the deletable ones are logically deleted, in one
		// call. For ids "1,2,3" where record 2 has status "1", cntYes is 2, cntNot is 1, and the
		// message reports 2 deleted and 1 kept.
		int cntYes = 0;
		int cntNot = 0;
		List<Long> list = Func.toLongList(ids);
		List<Long> toRemoveIds = new ArrayList<>();
		for (Long id : list) {
			// An id with no stored record also fails the check, so it is counted in cntNot.
			if (this.checkRemove(id)) {
				toRemoveIds.add(id);
				cntYes++;
			} else {
				cntNot++;
			}
		}
		// Skips the service call when nothing passed the check.
		if (CollectionUtil.isNotEmpty(toRemoveIds)) {
			this.subsidyApplyDetailService.deleteLogic(toRemoveIds);
		}
		String msg = "";
		if (cntNot > 0) {
			msg = StrUtil.format("已删除{}条，未删除{}条(审核中或已通过的数据，不可删除)！", cntYes, cntNot);
		} else {
			msg = "删除成功！";
		}
		return R.data(msg);
	}

	/**
	 * Returns true only when the record exists and its approval status is "0", "11" or "12". A
	 * missing record, a null status or any other code gives false.
	 */
	private boolean checkRemove(Long subsidyApplyDetailId) {
		SubsidyApplyDetail applyDetail = subsidyApplyDetailService.getById(subsidyApplyDetailId);
		if (applyDetail != null) {
			if ("12".equals(applyDetail.getApprovalStatus()) || "11".equals(applyDetail.getApprovalStatus())) {
				return true;
			}else if ("0".equals(applyDetail.getApprovalStatus())) {//0：未发起 可删除
				return true;
			}
		}
		return false;
	}

	/**
	 * 社会资助明细导入
	 */
	@ApiLog("社会资助明细导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "社会资助明细导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read on the request thread and handed to the listener, which
		// processes the rows afterwards.
		BladeUser user = SecureUtil.getUser();
		SubsidySupportTemplateReadListener listener =
			new SubsidySupportTemplateReadListener(user, subsidyApplyDetailService, subsidyItemService);
		return ExcelImportUtils.importExcel(file, listener, new SubsidySupportTemplate());
	}

	/**
	 * 班级助学金汇总统计_辅导员用
	 * */
	@ApiLog("班级助学金汇总统计_辅导员用")
	@GetMapping("/subsidyStatisticsByTutor")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "班级助学金汇总统计_辅导员用", notes = "")
	public R<List> subsidyStatisticsByTutor(SubsidyApplyDetailVO vo) {
		// Assert fails the request with "用户信息获取失败" when no user id can be resolved from the
		// security context.
		Long userId = SecureUtil.getUserId();
		Assert.notNull(userId,"用户信息获取失败");
		return R.data(subsidyApplyDetailService.subsidyStatisticsByTutor(vo,userId));
	}
	/**
	 * 学院审核进度
	 */
	@ApiLog("学院审核进度")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学院审核进度", notes = "")
	@GetMapping("/getDeptQuotaSituationCnt")
	public R<IPage<SubsidyDeptQuotaDetailVO>> getDeptQuotaSituationCnt(Query query,SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
		// Paging comes from Query, and the remaining filters are passed through to the service
		// unchanged.
		IPage<SubsidyDeptQuotaDetailVO> deptQuotaSituationCnt = subsidyApplyDetailService.getDeptQuotaSituationCnt(Condition.getPage(query), deptQuotaDetailVO);
		return R.data(deptQuotaSituationCnt);
	}

	/**
	 * 数据导出 助学金申请数据管理
	 */
	@ApiLog("数据导出 助学金申请数据管理")
	@RequestMapping("/exportSubsidyApplyDetail")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "助学金申请数据导出", notes = "subsidyApplyDetail")
	public void exportHonorDetail(SubsidyApplyDetailVO subsidyApplyDetail, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "助学金申请数据导出";
		// Same filter as exportPoverty, but the rows and columns follow
		// ExportSubsidyApplyDetailTemplate.
		List<ExportSubsidyApplyDetailTemplate> list = subsidyApplyDetailService.exportSubsidyApplyDetail(subsidyApplyDetail);
		ExcelExportUtils.exportData(fileName, new ExportSubsidyApplyDetailTemplate(), list, request, response);
	}

	/**
	 * 取消资格-产品
	 */
	@ApiLog("取消资格-产品")
	@PostMapping("/cancelQualification")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "取消资格", notes = "")
	public R cancelQualification(@RequestBody SubsidyApplyDetail subsidyApplyDetail) {
		// Only the id is checked. Reason and grant amount are copied from the body as given, even
		// if null.
		if(Func.isEmpty(subsidyApplyDetail.getId())){
			return R.fail("记录ID不可为空!");
		}
		SubsidyApplyDetail detail= subsidyApplyDetailService.getById(subsidyApplyDetail.getId());
		if (Func.isEmpty(detail)){
			return R.fail("记录不存在!");
		}
		// A blank or null status passes this check, as do "1", "11" and "12". Any other non-blank
		// code, for example "0" or "2", is rejected.
		if(StrUtil.isNotBlank(detail.getApprovalStatus()) && !Arrays.asList("1","11","12").contains(detail.getApprovalStatus())) {
			return R.fail("审核通过的学生才可被取消资格!");
		}
		// The full stored record is modified and written back, so its other fields keep their
		// loaded values.
		detail.setCancelReason(subsidyApplyDetail.getCancelReason());
		detail.setGrantAmount(subsidyApplyDetail.getGrantAmount());
		// Code "01" marks the record as cancelled. addSubstituteStudent requires this code before
		// allowing a replacement.
		detail.setSpecialSituation("01");
		return R.status(subsidyApplyDetailService.updateById(detail));
	}

	/**
	 * 增加替补学生
	 */
	@ApiLog("增加替补学生")
	@PostMapping("/addSubstituteStudent")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "", notes = "")
	public R addSubstituteStudent(@RequestBody SubsidyApplyDetail subsidyApplyDetail) {
		// The body's id names the cancelled record and its studentId names the substitute student.
		if(Func.isEmpty(subsidyApplyDetail.getId())){
			return R.fail("被替补记录不可为空!");
		}
		if(Func.isEmpty(subsidyApplyDetail.getStudentId())){
			return R.fail("替补学生ID不可为空!");
		}
		SubsidyApplyDetail detail = subsidyApplyDetailService.getById(subsidyApplyDetail.getId());
		if(Func.isEmpty(detail)){
			return R.fail("被替补记录为空!");
		}
		if(!"01".equals(detail.getSpecialSituation())) {
			return R.fail("取消资格的学生才可被替补!");
		}
		// Any record whose substituteDetailId points at this one already replaces it, so each
		// cancelled record can be substituted at most once.
		List<SubsidyApplyDetail> tibuDetail = subsidyApplyDetailService.list(Wrappers.<SubsidyApplyDetail>lambdaQuery().eq(SubsidyApplyDetail::getSubstituteDetailId, detail.getId()));
		if (CollectionUtil.isNotEmpty(tibuDetail)){
			return R.fail("当前学生已被其他学生替补, 不可重复替补!");
		}
		// The substitute may not already hold a record in the same batch item with status "1",
		// "11", "12" or "2". Records with other statuses do not block substitution.
		List<SubsidyApplyDetail> existList = subsidyApplyDetailService.list(Wrappers.<SubsidyApplyDetail>lambdaQuery().eq(SubsidyApplyDetail::getBatchItemId,detail.getBatchItemId()).eq(SubsidyApplyDetail::getStudentId,subsidyApplyDetail.getStudentId()).in(SubsidyApplyDetail::getApprovalStatus,"1","11","12","2"));
		if(CollectionUtil.isNotEmpty(existList)) {
			return R.fail("替补学生不可存在已通过或审核中的记录!");
		}
		// The new record takes the batch item and support grade from the cancelled record and
		// links back to it through substituteDetailId. Amount and reason come from the request
		// body.
		SubsidyApplyDetail substituteEntity = new SubsidyApplyDetail();
		substituteEntity.setStudentId(subsidyApplyDetail.getStudentId());
		substituteEntity.setBatchItemId(detail.getBatchItemId());
		substituteEntity.setApprovalStatus("11");
		substituteEntity.setSupportGradeId(detail.getSupportGradeId());
		substituteEntity.setSubstituteAmount(subsidyApplyDetail.getSubstituteAmount());
		substituteEntity.setSubstituteReason(subsidyApplyDetail.getSubstituteReason());
		substituteEntity.setSubstituteDetailId(detail.getId());
		// Code "02" marks the record as a substitute, the counterpart of "01" on the cancelled
		// record.
		substituteEntity.setSpecialSituation("02");
		// Audit fields, the deleted flag and a fixed tenant id are filled in here explicitly
		// before save.
		substituteEntity.setCreateUser(AuthUtil.getUserId());
		substituteEntity.setCreateTime(DateUtil.now());
		substituteEntity.setIsDeleted(0);
		substituteEntity.setTenantId("000000");
		return R.status(subsidyApplyDetailService.save(substituteEntity));
	}

	/**
	 * 校验是否可替补
	 */
	@ApiLog("校验是否可替补")
	@GetMapping("/checkIsCanSubstitute")
	@ApiOperationSupport(order = 23)
	@ApiOperation(value = "", notes = "")
	public R checkIsCanSubstitute(SubsidyApplyDetailVO subsidyApplyDetailVO) {
		// The batch item is resolved from the batchId and itemId pair. A null result can come from
		// a missing id or from no matching pair, and both get the same message.
		SupportBatchItem batchItem = batchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, subsidyApplyDetailVO.getBatchId()).eq(SupportBatchItem::getItemId, subsidyApplyDetailVO.getItemId()));
		if(batchItem==null){
			return R.fail("批次ID和项目ID不可为空!");
		}
		if(Func.isEmpty(subsidyApplyDetailVO.getStudentId())){
			return R.fail("替补学生ID不可为空!");
		}
		// Runs the same existence rule as addSubstituteStudent, keyed on the resolved batch item
		// id, so a caller can check before submitting. Nothing is written.
		List<SubsidyApplyDetail> existList = subsidyApplyDetailService.list(Wrappers.<SubsidyApplyDetail>lambdaQuery().eq(SubsidyApplyDetail::getBatchItemId, batchItem.getId()).eq(SubsidyApplyDetail::getStudentId, subsidyApplyDetailVO.getStudentId()).in(SubsidyApplyDetail::getApprovalStatus, "1", "11", "12", "2"));
		if(CollectionUtil.isNotEmpty(existList)) {
			return R.fail("该学生存在已通过或审核中的数据, 不可替补!");
		}
		return R.status(true);
	}
}
