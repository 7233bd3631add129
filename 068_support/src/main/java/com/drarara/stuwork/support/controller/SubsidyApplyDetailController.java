/*
 * REST endpoints for subsidy application detail records, mostly thin pass-throughs to
 * ISubsidyApplyDetailService that wrap results in R. Query endpoints bind request parameters into
 * an entity or VO and use it as a filter; export endpoints stream an Excel file straight into the
 * response. Removal is the only endpoint with logic of its own: it checks each id with checkRemove
 * and soft-deletes only the ids that pass. Imports hand the upload and a per-request read
 * listener, built with the current user, to ExcelImportUtils.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.annotation.UserBizRecord;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.listener.SubsidySupportTemplateReadListener;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidyExportTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.mapper.SubsidyApplyDetailMapper;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.wrapper.SubsidyApplyDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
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
 * 助学金申请明细 控制器
 *
 */
@RestController
@RequestMapping("/subsidyapplydetail")
@PreAuth("permissionAll()")
@Api(value = "助学金申请明细", tags = "助学金申请明细接口")
public class SubsidyApplyDetailController extends BladeController {

	/**
	 * Receives every query, update, delete, export and statistics call made by the endpoints
	 * below; it is set once in the constructor.
	 */
	private ISubsidyApplyDetailService subsidyApplyDetailService;

	private ISubsidyItemService subsidyItemService;

	private BladeRedis redisCache;

	private IDictClient iDictClient;

	private ISchoolCalendarClient schoolCalendarClient;

	private IStudentClient studentClient;

	private SubsidyApplyDetailMapper subsidyApplyDetailMapper;
	/**
	 * 详情
	 */
	@ApiLog("详情 助学金申请明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入subsidyApplyDetail")
	public R<SubsidyApplyDetailVO> detail(SubsidyApplyDetail subsidyApplyDetail) {
		// Condition.getQueryWrapper turns the bound entity's filled-in fields into the filter, so
		// a request with no parameters has no conditions; MyBatis-Plus getOne raises an error if
		// more than one row matches.
		SubsidyApplyDetail detail = subsidyApplyDetailService.getOne(Condition.getQueryWrapper(subsidyApplyDetail));
		return R.data(SubsidyApplyDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 助学金申请明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入subsidyApplyDetail")
	public R<IPage<SubsidyApplyDetailVO>> list(SubsidyApplyDetail subsidyApplyDetail, Query query) {
		// Condition.getPage builds the page from the Query paging parameters, and the wrapper then
		// converts each entity on the page to a VO.
		IPage<SubsidyApplyDetail> pages = subsidyApplyDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(subsidyApplyDetail));
		return R.data(SubsidyApplyDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 助学金申请明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入subsidyApplyDetail")
	public R<IPage<SubsidyApplyDetailVO>> page(SubsidyApplyDetailVO subsidyApplyDetail, Query query) {
		// The service method builds and fills the VO page itself, so no wrapper step is needed
		// here.
		IPage<SubsidyApplyDetailVO> pages = subsidyApplyDetailService.selectSubsidyApplyDetailPageOfManageRecords(Condition.getPage(query), subsidyApplyDetail);
		return R.data(pages);
	}

	@ApiLog("分页 助学金名单公示")
	@GetMapping("/getSubsidyPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入poverty")
	public R<IPage<SubsidyApplyDetailVO>> getSubsidyPage(SubsidyApplyDetailVO subsidyApplyDetail, Query query) {
		IPage<SubsidyApplyDetailVO> pages = subsidyApplyDetailService.getSubsidyPage(Condition.getPage(query), subsidyApplyDetail);
		return R.data(pages);
	}

	@ApiLog("数据导出")
	@RequestMapping("/exportSubsidy")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "助学金申请数据导出", notes = "subsidyApplyDetail")
	public void exportPoverty(SubsidyApplyDetailVO subsidyApplyDetail, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "助学金申请数据导出";
		List<SubsidyExportTemplate> list = subsidyApplyDetailService.export(subsidyApplyDetail);
		ExcelExportUtils.exportData(fileName, new SubsidyExportTemplate(), list, request, response);
	}

	/**
	 * 取消资格 助学金
	 */
	@ApiLog("取消资格 助学金")
	@PostMapping("/cancelSubsidy")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "取消资格", notes = "传入subsidy")
	@UserBizRecord(desc = "取消资格", filedUserId = "studentId")
	public R cancelSubsidy(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetail) {
		// Hutool Assert throws IllegalArgumentException with this message when the id is null, so
		// no update runs.
		Assert.notNull(subsidyApplyDetail.getId(), "id不能为空");
		// The flag is set on the request object before the update, so it overrides any value the
		// client sent for it.
		subsidyApplyDetail.setDisqualificationFlag("1");
		return R.status(subsidyApplyDetailService.updateById(subsidyApplyDetail));
	}

	/**
	 * 新增 助学金申请明细
	 */
	@ApiLog("新增 助学金申请明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入subsidyApplyDetail")
	public R save(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetail) {
		// Runs the same service call as submit, so save and submit behave the same way.
		return subsidyApplyDetailService.saveOrUpdateApply(subsidyApplyDetail);
	}

	/**
	 * 修改 批量修改助学金申请金额 助学金申请明细
	 */
	@ApiLog("批量修改 助学金申请金额")
	@PostMapping("/updateBatchSupportAmount")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入subsidyApplyDetail")
	public R updateBatchSupportAmount(@ApiParam(value = "主键集合", required = true) @RequestParam String ids,
									  @RequestParam String supportAmount) {
		// Func.toLongList splits the comma-separated id string, e.g. "3,5" gives [3, 5]; the
		// amount is passed to the service still as a string.
		List<Long> list = Func.toLongList(ids);
		return R.data(subsidyApplyDetailService.updateBatchSupportAmount(list,supportAmount));
	}

	/**
	 * 新增或修改 助学金申请明细
	 */
	@ApiLog("新增或修改 助学金申请明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入subsidyApplyDetail")
	public R submit(@Valid @RequestBody SubsidyApplyDetailVO subsidyApplyDetail) {
		return subsidyApplyDetailService.saveOrUpdateApply(subsidyApplyDetail);
	}

	/**
	 * 删除 助学金申请明细
	 */
	@ApiLog("删除 助学金申请明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// 判断是否可以删除
		int cntYes = 0;
		// cntYes and cntNot count ids, not rows, so an id listed twice that passes the check is
		// counted twice and added to toRemoveIds twice.
		int cntNot = 0;
		List<Long> list = Func.toLongList(ids);
		List<Long> toRemoveIds = new ArrayList<>();
		// Each id costs one getById lookup in checkRemove, so the number of queries grows with the
		// number of ids.
		for (Long id : list) {
			if (checkRemove(id)) {
				toRemoveIds.add(id);
				cntYes++;
			} else {
				cntNot++;
			}
		}
		// The soft delete is skipped when no id passed, so a request where every id fails makes no
		// delete call.
		if (CollectionUtil.isNotEmpty(toRemoveIds)) {
			subsidyApplyDetailService.deleteLogic(toRemoveIds);
		}
		String msg = "";
		// Example: for ids "1,2,3" where only id 2 fails the check, the message reports 2 deleted
		// and 1 not deleted; when every id passes, the plain success text is returned.
		if (cntNot > 0) {
			msg = StrUtil.format("已删除{}条，未删除{}条(审核中或已通过的数据，不可删除)！", cntYes, cntNot);
		} else {
			msg = "删除成功！";
		}
		return R.data(msg);
	}

	/**
	 * 校验是否可删除
	 * 审核中或已通过的数据，不可删除
	 */
	private boolean checkRemove(Long subsidyApplyDetailId) {
		// An id with no matching record falls through to false, so it is counted as not deleted
		// rather than raising an error.
		SubsidyApplyDetail applyDetail = subsidyApplyDetailService.getById(subsidyApplyDetailId);
		if (applyDetail != null) {
			// Only approval status codes "12", "11" and "0" allow deletion; any other value,
			// including null, returns false.
			if ("12".equals(applyDetail.getApprovalStatus())
				|| "11".equals(applyDetail.getApprovalStatus())) {
				return true;
			} else if ("0".equals(applyDetail.getApprovalStatus())) {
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
		// The user is read from the current request's security context and passed to the listener
		// together with both services it needs to handle the rows.
		BladeUser user = SecureUtil.getUser();
		SubsidySupportTemplateReadListener listener = new SubsidySupportTemplateReadListener(user, subsidyApplyDetailService, subsidyItemService);
		return ExcelImportUtils.importExcel(file, listener, new SubsidySupportTemplate());
	}

	@ApiLog("班级助学金汇总统计_辅导员用")
	@GetMapping(value = "/subsidyStatisticsByTutor")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "班级助学金汇总统计_辅导员用", notes = "")
	public R<List> subsidyStatisticsByTutor(SubsidyApplyDetailVO vo) {
		// The tutor is always the logged-in user, so the statistics cannot be requested for
		// another user id through the VO.
		Long userId = SecureUtil.getUserId();
		// A missing user id makes Hutool Assert throw IllegalArgumentException with this message
		// before the service is called.
		Assert.notNull(userId, "用户信息获取失败");
		return R.data(subsidyApplyDetailService.subsidyStatisticsByTutor(vo, userId));
	}

	@ApiLog("学院审核进度")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学院审核进度", notes = "")
	@GetMapping(value = "/getDeptQuotaSituationCnt")
	public R<IPage<SubsidyDeptQuotaDetailVO>> getDeptQuotaSituationCnt(Query query,SubsidyDeptQuotaDetailVO deptQuotaDetailVO){
		// The page and filter VO go straight to the service, which builds the per-department
		// counts.
		IPage<SubsidyDeptQuotaDetailVO> deptQuotaSituationCnt = subsidyApplyDetailService.getDeptQuotaSituationCnt(Condition.getPage(query),deptQuotaDetailVO);
		return R.data(deptQuotaSituationCnt);
	}

	/**
	 * Writes the same file name as exportSubsidy but fills it from exportSubsidyApplyDetail with a
	 * different template, so the two files differ in content and columns.
	 */
	@ApiLog("数据导出 助学金申请数据管理")
	@RequestMapping("/exportSubsidyApplyDetail")
	@PreAuth("permissionAll()")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "助学金申请数据导出", notes = "subsidyApplyDetail")
	public void exportHonorDetail(SubsidyApplyDetailVO subsidyApplyDetail, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "助学金申请数据导出";
		List<ExportSubsidyApplyDetailTemplate> list = subsidyApplyDetailService.exportSubsidyApplyDetail(subsidyApplyDetail);
		ExcelExportUtils.exportData(fileName, new ExportSubsidyApplyDetailTemplate(), list, request, response);
	}

	/**
	 * Constructor injection sets every dependency once; the fields are not reassigned anywhere
	 * else in the class.
	 */
	public SubsidyApplyDetailController(final ISubsidyApplyDetailService subsidyApplyDetailService,
										final ISubsidyItemService subsidyItemService, final BladeRedis redisCache, final IDictClient iDictClient,
										final ISchoolCalendarClient schoolCalendarClient, final IStudentClient studentClient,
										final SubsidyApplyDetailMapper subsidyApplyDetailMapper) {
		this.subsidyApplyDetailService = subsidyApplyDetailService;
		this.subsidyItemService = subsidyItemService;
		this.redisCache = redisCache;
		this.iDictClient = iDictClient;
		this.schoolCalendarClient = schoolCalendarClient;
		this.studentClient = studentClient;
		this.subsidyApplyDetailMapper = subsidyApplyDetailMapper;
	}

}
