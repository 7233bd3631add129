/*
 * Serves /allowanceapplydetail with the same detail, list, custom page, save, update, submit and
 * logical-delete endpoints as the application controller, each delegating to
 * IAllowanceApplyDetailService and wrapping the result in R. It also accepts an uploaded
 * spreadsheet of application details. For an upload it reads the current user, builds a read
 * listener from that user and five services, and hands the file, the listener and an
 * AllowanceApplyDetailTemplate to the shared ExcelImportUtils, whose result becomes the response.
 * The batch, item, support-level and fare services are used only to build that listener.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.excel.listener.AllowanceApplyDetailTemplateReadListener;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceBatchService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.wrapper.AllowanceApplyDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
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
@Api(value = "困难补助申请明细", tags = "困难补助申请明细接口")
public class AllowanceApplyDetailController extends BladeController {

	/**
	 * All five services arrive through the constructor; they are not final, but nothing in this
	 * class reassigns them after construction.
	 */
	private IAllowanceApplyDetailService allowanceApplyDetailService;
	private IAllowanceBatchService allowanceBatchService;
	private IAllowanceItemService allowanceItemService;
	private ISupportLevelService supportLevelService;
	private IAllowanceFareService allowanceFareService;

	/**
	 * 详情
	 */
	@ApiLog("详情 困难补助申请明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入allowanceApplyDetail")
	public R<AllowanceApplyDetailVO> detail(AllowanceApplyDetail allowanceApplyDetail) {
		// The request parameters bound onto the entity become the filter, and getOne expects at
		// most one matching row, so a lookup by id is the reliable case.
		AllowanceApplyDetail detail = allowanceApplyDetailService.getOne(Condition.getQueryWrapper(allowanceApplyDetail));
		return R.data(AllowanceApplyDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 困难补助申请明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入allowanceApplyDetail")
	public R<IPage<AllowanceApplyDetailVO>> list(AllowanceApplyDetail allowanceApplyDetail, Query query) {
		// The page number and size come from Query, and the page of entities is converted to view
		// objects by AllowanceApplyDetailWrapper.
		IPage<AllowanceApplyDetail> pages = allowanceApplyDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(allowanceApplyDetail));
		return R.data(AllowanceApplyDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 困难补助申请明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入allowanceApplyDetail")
	public R<IPage<AllowanceApplyDetailVO>> page(AllowanceApplyDetailVO allowanceApplyDetail, Query query) {
		// The service's custom query builds the view objects itself, so this page skips the
		// wrapper.
		IPage<AllowanceApplyDetailVO> pages = allowanceApplyDetailService.selectAllowanceApplyDetailPage(Condition.getPage(query), allowanceApplyDetail);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 困难补助申请明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入allowanceApplyDetail")
	public R save(@Valid @RequestBody AllowanceApplyDetail allowanceApplyDetail) {
		// save always inserts, update needs the id already set, and submit inserts or updates
		// depending on whether that id is present and exists.
		return R.status(allowanceApplyDetailService.save(allowanceApplyDetail));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 困难补助申请明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入allowanceApplyDetail")
	public R update(@Valid @RequestBody AllowanceApplyDetail allowanceApplyDetail) {
		return R.status(allowanceApplyDetailService.updateById(allowanceApplyDetail));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 困难补助申请明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入allowanceApplyDetail")
	public R submit(@Valid @RequestBody AllowanceApplyDetail allowanceApplyDetail) {
		return R.status(allowanceApplyDetailService.saveOrUpdate(allowanceApplyDetail));
	}

	
	/**
	 * 删除
	 */
	@ApiLog("删除 困难补助申请明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is comma-separated, so "12,15" becomes [12, 15], and the matching rows are marked
		// deleted rather than removed.
		return R.status(allowanceApplyDetailService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 困难补助申请明细导入
	 */
	@ApiLog("困难补助申请明细导入")
	@PostMapping("/allowanceApplyDetailImportExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "困难补助申请明细导入", notes = "传入ids")
	public R allowanceApplyDetailImportExcel(@RequestParam(value = "file")MultipartFile file) {
		// The caller is taken from the security context before reading starts and passed with the
		// services into a new listener, so each upload gets its own listener and no listener state
		// carries over between imports.
		BladeUser user = SecureUtil.getUser();
		// 创建监听器
		AllowanceApplyDetailTemplateReadListener allowanceApplyDetailTemplateReadListener = new AllowanceApplyDetailTemplateReadListener(user, allowanceApplyDetailService, allowanceBatchService, allowanceItemService, supportLevelService,allowanceFareService);
		// 执行导入Excel文件
		return ExcelImportUtils.importExcel(file, allowanceApplyDetailTemplateReadListener, new AllowanceApplyDetailTemplate());
	}

	/**
	 * Spring injects all five services through this constructor because it is the only one.
	 */
	public AllowanceApplyDetailController(final IAllowanceApplyDetailService allowanceApplyDetailService,
			final IAllowanceBatchService allowanceBatchService, final IAllowanceItemService allowanceItemService,
			final ISupportLevelService supportLevelService, final IAllowanceFareService allowanceFareService) {
		this.allowanceApplyDetailService = allowanceApplyDetailService;
		this.allowanceBatchService = allowanceBatchService;
		this.allowanceItemService = allowanceItemService;
		this.supportLevelService = supportLevelService;
		this.allowanceFareService = allowanceFareService;
	}

}
