/*
 * Exposes REST endpoints under /poorapplydetail for hardship subsidy application detail records.
 * Each endpoint hands the request data to IPoorApplyDetailService and returns the outcome wrapped
 * in R. Lookups either match on the fields bound from the request or go through the service's list
 * and page queries. The student endpoint replaces the student id with the caller's own id before
 * querying. Excel import gives the upload to a read listener that carries the current user and the
 * services used to store parsed rows.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.PoorApplyDetail;
import com.drarara.stuwork.support.excel.listener.PoorSupportTemplateReadListener;
import com.drarara.stuwork.support.excel.template.PoorSupportTemplate;
import com.drarara.stuwork.support.service.IPoorApplyDetailService;
import com.drarara.stuwork.support.service.IPoorItemService;
import com.drarara.stuwork.support.vo.PoorApplyDetailVO;
import com.drarara.stuwork.support.wrapper.PoorApplyDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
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
@RequestMapping("/poorapplydetail")
@Api(value = "困难补助申请明细", tags = "困难补助申请明细接口")
public class PoorApplyDetailController extends BladeController {
	/**
	 * Set through the Lombok-generated all-args constructor, so every field here is a constructor
	 * dependency supplied by Spring.
	 */
	private IPoorApplyDetailService poorApplyDetailService;
	private IPoorItemService poorItemService;
	private BladeRedis redisCache;
	private IDictClient iDictClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentClient studentClient;

	/**
	 * 详情
	 *
	 */
	@ApiLog("详情 困难补助申请明细")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入poorApplyDetail")
	public R<PoorApplyDetailVO> detail(PoorApplyDetail poorApplyDetail) {
		// The query matches on whichever entity fields the request filled in. MyBatis-Plus getOne
		// throws when more than one row matches, so callers should send a unique key such as the
		// id.
		PoorApplyDetail detail = poorApplyDetailService.getOne(Condition.getQueryWrapper(poorApplyDetail));
		return R.data(PoorApplyDetailWrapper.build().entityVO(detail));
	}


	/**
	 * 学生困难补助申请详情列表
	 *
	 */
	@ApiLog("学生困难补助申请详情列表")
	@GetMapping("/listOfStu")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入poorApplyDetail")
	public R<List<PoorApplyDetailVO>> listOfStu(PoorApplyDetailVO poorApplyDetail) {
		// Passes the filter on as given, with no paging, so the whole matching list is returned.
		List<PoorApplyDetailVO> poorApplyDetailVOS = poorApplyDetailService.selectPoorApplyDetailList(poorApplyDetail);
		return R.data(poorApplyDetailVOS);
	}

	/**
	 * 用作学生自己查询困难补助情况
	 *
	 */
	@ApiLog("用作学生自己查询困难补助情况")
	@GetMapping("/listByStu")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "分页", notes = "传入poorApplyDetail")
	public R<List<PoorApplyDetailVO>> listByStu(PoorApplyDetailVO poorApplyDetail) {
		// The id is read from the authenticated user and converted to a String because studentId
		// is a string field.
		Long userId = SecureUtil.getUserId();
		// Overwrites any studentId the client sent, so this query returns the caller's own records
		// whatever filter was posted.
		poorApplyDetail.setStudentId(userId.toString());
		List<PoorApplyDetailVO> poorApplyDetailVOS = poorApplyDetailService.selectPoorApplyDetailList(poorApplyDetail);
		return R.data(poorApplyDetailVOS);
	}

	/**
	 * 困难补助明细导入
	 */
	@ApiLog("困难补助明细导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "困难补助明细导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// Read here on the request thread so the listener can keep the importing user's details
		// for the rows it writes.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each upload and given the detail, item and student services
		// it uses while parsing.
		PoorSupportTemplateReadListener studentTemplateReadListener = new PoorSupportTemplateReadListener(user,poorApplyDetailService,poorItemService,studentClient);
		// 解析excel，入库操作
		return ExcelImportUtils.importExcel(file,studentTemplateReadListener,new PoorSupportTemplate());
	}

	/**
	 * 自定义分页 困难补助申请明细
	 *
	 */
	@ApiLog("自定义分页 困难补助申请明细")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入poorApplyDetail")
	public R<IPage<PoorApplyDetailVO>> page(PoorApplyDetailVO poorApplyDetail, Query query) {
		// Condition.getPage turns the current-page and size values in Query into the IPage the
		// custom service query fills.
		IPage<PoorApplyDetailVO> pages = poorApplyDetailService.selectPoorApplyDetailPage(Condition.getPage(query), poorApplyDetail);
		return R.data(pages);
	}

	/**
	 * 新增
	 *
	 */
	@ApiLog("新增 困难补助申请明细")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入poorApplyDetail")
	public R save(@Valid @RequestBody PoorApplyDetail poorApplyDetail) {
		// R.status turns the boolean from save into a success or failure response with no body.
		return R.status(poorApplyDetailService.save(poorApplyDetail));
	}

	/**
	 * 修改
	 *
	 */
	@ApiLog("修改 困难补助申请明细")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入poorApplyDetail")
	public R update(@Valid @RequestBody PoorApplyDetail poorApplyDetail) {
		// updateById needs the id in the body; when no row has that id it returns false and the
		// response reports failure.
		return R.status(poorApplyDetailService.updateById(poorApplyDetail));
	}

	/**
	 * 新增或修改
	 *
	 */
	@ApiLog("新增或修改 困难补助申请明细")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入poorApplyDetail")
	public R submit(@Valid @RequestBody PoorApplyDetail poorApplyDetail) {
		// The service builds the R itself, so success and error messages for the insert-or-update
		// come from there.
		return poorApplyDetailService.saveOrUpdatePoorApply(poorApplyDetail);
	}

	/**
	 * 删除
	 *
	 */
	@ApiLog("删除 困难补助申请明细")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, for example "3,7" becomes [3, 7]. deleteLogic marks the
		// rows deleted instead of removing them.
		return R.status(poorApplyDetailService.deleteLogic(Func.toLongList(ids)));
	}

}
