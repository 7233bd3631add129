/*
 * Serves REST endpoints under /socialapplydetail for social-aid application details: single
 * lookup, plain and custom paging, three write endpoints, logical deletion, Excel import and a
 * class summary for the logged-in user. The save, update and submit endpoints run the same code. A
 * record without an id gets approval status "11", and the service's saveOrUpdateApply then chooses
 * insert or update. The import hands the current user and both injected services to a read
 * listener driven by the shared Excel import utility. The class summary requires a resolved user
 * id and an item id before it queries the service.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.SocialApplyDetail;
import com.drarara.stuwork.support.excel.listener.SocialSupportTemplateReadListener;
import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.drarara.stuwork.support.service.ISocialApplyDetailService;
import com.drarara.stuwork.support.service.ISocialItemService;
import com.drarara.stuwork.support.vo.SocialApplyDetailVO;
import com.drarara.stuwork.support.wrapper.SocialApplyDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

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
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 社会资助明细 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/socialapplydetail")
@PreAuth("permissionAllV2()")
@Api(value = "社会资助明细", tags = "社会资助明细接口")
public class SocialApplyDetailController extends BladeController {

	/**
	 * Filled by the Lombok all-args constructor; serves every read, write and delete here and is
	 * also passed to the import listener.
	 */
	private ISocialApplyDetailService socialApplyDetailService;
	/**
	 * Used in this controller only by the import listener, which receives it alongside the detail
	 * service.
	 */
	private ISocialItemService socialItemService;

	/**
	 * 社会资助明细 详情
	 */
	@ApiLog("详情 社会资助明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入socialApplyDetail")
	public R<SocialApplyDetailVO> detail(SocialApplyDetail socialApplyDetail) {
		// Conditions come from the bound request parameters; with MyBatis-Plus defaults, more than
		// one match raises an error.
		SocialApplyDetail detail = socialApplyDetailService.getOne(Condition.getQueryWrapper(socialApplyDetail));
		return R.data(SocialApplyDetailWrapper.build().entityVO(detail));
	}

	/**
	 * 社会资助明细 分页
	 */
	@ApiLog("分页 社会资助明细")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入socialApplyDetail")
	public R<IPage<SocialApplyDetailVO>> list(SocialApplyDetail socialApplyDetail, Query query) {
		// Standard MyBatis-Plus paging, with conditions built from the bound entity fields.
		IPage<SocialApplyDetail> pages = socialApplyDetailService.page(Condition.getPage(query), Condition.getQueryWrapper(socialApplyDetail));
		// pageVO converts each entity on the page into a view object and keeps the paging totals.
		return R.data(SocialApplyDetailWrapper.build().pageVO(pages));
	}

	/**
	 * 社会资助明细 自定义分页
	 */
	@ApiLog("自定义分页 社会资助明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入socialApplyDetail")
	public R<IPage<SocialApplyDetailVO>> page(SocialApplyDetailVO socialApplyDetail, Query query) {
		// Custom paging runs the service's own query, which already yields view objects.
		IPage<SocialApplyDetailVO> pages = socialApplyDetailService.selectSocialApplyDetailPage(Condition.getPage(query), socialApplyDetail);
		return R.data(pages);
	}

	/**
	 * 社会资助明细 新增
	 */
	@ApiLog("新增 社会资助明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入socialApplyDetail")
	public R save(@Valid @RequestBody SocialApplyDetail socialApplyDetail) {
		// Only new records (null id) are set to approval status "11"; an update keeps whatever
		// status the body carries.
		if(socialApplyDetail.getId()==null){
			socialApplyDetail.setApprovalStatus("11");
		}
		// saveOrUpdateApply decides between insert and update and builds the response, which is
		// returned as is.
		return socialApplyDetailService.saveOrUpdateApply(socialApplyDetail);
	}

	/**
	 * 社会资助明细 修改
	 */
	@ApiLog("修改 社会资助明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入socialApplyDetail")
	public R update(@Valid @RequestBody SocialApplyDetail socialApplyDetail) {
		// Same preparation as save, so a body without an id is inserted even through this
		// endpoint.
		if(socialApplyDetail.getId()==null){
			socialApplyDetail.setApprovalStatus("11");
		}
		return socialApplyDetailService.saveOrUpdateApply(socialApplyDetail);
	}

	/**
	 * 社会资助明细 新增或修改
	 */
	@ApiLog("新增或修改 社会资助明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入socialApplyDetail")
	public R submit(@Valid @RequestBody SocialApplyDetail socialApplyDetail) {
		// Identical to save and update, so all three endpoints follow one set of rules.
		if(socialApplyDetail.getId()==null){
			socialApplyDetail.setApprovalStatus("11");
		}
		return socialApplyDetailService.saveOrUpdateApply(socialApplyDetail);
	}

	/**
	 * 社会资助明细 删除
	 */
	@ApiLog("删除 社会资助明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Parses the comma-separated ids and logically deletes them in a single call; the response
		// reports only overall success or failure, with no per-id counts.
		return R.status(socialApplyDetailService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 社会资助明细导入
	 */
	@ApiLog("社会资助明细导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "社会资助明细导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each request with the current user and both services, so no
		// row state is shared between uploads.
		SocialSupportTemplateReadListener studentTemplateReadListener = new SocialSupportTemplateReadListener(user,socialApplyDetailService,socialItemService);
		return ExcelImportUtils.importExcel(file, studentTemplateReadListener, new SocialSupportTemplate());
	}

	/**
	 * 辅导员使用-班级社会资助汇总
	 */
	@ApiLog("班级社会资助汇总统计_辅导员用")
	@GetMapping("/classStatisticsByTutor")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "班级社会资助汇总统计_辅导员用", notes = "")
	public R<List> subsidyStatisticsByTutor(SocialApplyDetailVO vo) {
		Long userId = SecureUtil.getUserId();
		// Hutool Assert throws IllegalArgumentException with this message when the value is null,
		// which stops the request before any query.
		Assert.notNull(userId, "用户信息获取失败");
		// The item id is mandatory too and is checked only after the user id.
		Assert.notNull(vo.getItemId(), "资助项目id不能为空");

		// The service receives the filter object together with the current user's id; the raw List
		// carries no element type.
		List resList = socialApplyDetailService.classStatisticsByTutor(vo, userId);
		// A null result is replaced by an empty list, so clients get an empty array instead of
		// null data.
		return R.data(resList != null ? resList : new ArrayList<>());
	}
}
