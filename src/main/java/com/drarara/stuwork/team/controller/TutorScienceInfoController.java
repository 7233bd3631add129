/*
 * Serves HTTP endpoints under /tutorscienceinfo for TutorScienceInfo records: a single lookup, a
 * paged list, create, update, batch delete, and a paged summary and a statistics list for the
 * management side. Each handler binds query parameters or a JSON body, passes them to the injected
 * service and wraps the result in an R reply, so the controller keeps no state beyond that service
 * reference. The lookup and list endpoints use Condition to turn the bound object into a query
 * wrapper and the Query paging values into a page object before calling the service.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorScienceInfo;
import com.drarara.stuwork.team.service.ITutorScienceInfoService;
import com.drarara.stuwork.team.vo.TutorScienceInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员科研情况表 控制器
 *
 */
@RestController
@RequestMapping("/tutorscienceinfo")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员科研情况表", tags = "辅导员科研情况表接口")
public class TutorScienceInfoController extends BladeController {

	/**
	 * Assigned only by the constructor, which Spring uses to inject the service bean; every
	 * handler below delegates to it.
	 */
	private ITutorScienceInfoService tutorScienceInfoService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员科研情况表")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorScienceInfo")
	public R<TutorScienceInfo> detail(TutorScienceInfo tutorScienceInfo) {
		// The fields bound from the request parameters become the filter of the wrapper, so the
		// caller chooses which record is fetched by the parameters it sends; R.data wraps whatever
		// the service returns, including no record.
		TutorScienceInfo detail = tutorScienceInfoService.getOne(Condition.getQueryWrapper(tutorScienceInfo));
		return R.data(detail);
	}

	/**
	 * 分页 辅导员科研情况表
	 */
	@ApiLog("分页 辅导员科研情况表")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorScienceInfo")
	public R<IPage<TutorScienceInfo>> list(TutorScienceInfo tutorScienceInfo, Query query) {
		// Condition.getPage converts the paging values in Query into a page object and the bound
		// object again supplies the filter, so asking for current 2 and size 10 yields the second
		// page of ten matching rows.
		IPage<TutorScienceInfo> pages = tutorScienceInfoService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorScienceInfo));
		return R.data(pages);
	}


	/**
	 * 新增 辅导员科研情况表
	 */
	@ApiLog("新增 辅导员科研情况表")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorScienceInfo")
	public R save(@Valid @RequestBody TutorScienceInfo tutorScienceInfo) {
		Long userId = AuthUtil.getUserId();
		// The creator is always taken from the logged-in user, overwriting any createUser value
		// the client put in the body.
		tutorScienceInfo.setCreateUser(userId);
		// R.status turns the service's boolean save result into a success or failure reply.
		return R.status(tutorScienceInfoService.save(tutorScienceInfo));
	}

	/**
	 * 修改 辅导员科研情况表
	 */
	@ApiLog("修改 辅导员科研情况表")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorScienceInfo")
	public R update(@Valid @RequestBody TutorScienceInfo tutorScienceInfo) {
		// The body reaches the service's update as received; no updater is stamped and no id check
		// is made in this handler.
		return R.status(tutorScienceInfoService.update(tutorScienceInfo));
	}

	/**
	 * 删除 辅导员科研情况表
	 */
	@ApiLog("删除 辅导员科研情况表")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// The ids parameter is a comma-separated string; for example "3,7,9" becomes the list [3,
		// 7, 9], and all of them go to the service in one deleteLogic call.
		List<Long> idList = Func.toLongList(ids);
		tutorScienceInfoService.deleteLogic(idList);
		// The reply is a fixed success message built here and does not depend on what deleteLogic
		// reports.
		return R.success("删除成功");
	}


	/**
	 * 辅导员科研情况管理端汇总页-分页
	 */
	@ApiLog("分页 辅导员科研情况管理端汇总页")
	@GetMapping("/queryScienceInfoList")
    @ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorScienceInfoVO>> queryScienceInfoList(TutorScienceInfoVO vo, Query query) {
		// The filter for the summary page is built by the service from the VO itself rather than
		// by Condition's wrapper; only the paging comes from Query.
		IPage<TutorScienceInfoVO> pages = tutorScienceInfoService.queryScienceInfoList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 辅导员科研情况管理端汇总页-统计
	 */
	@ApiLog("统计 辅导员科研情况管理端汇总页")
	@GetMapping("/staticScienceInfo")
    @ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<List<Map>> staticScienceInfo(TutorScienceInfoVO vo) {
		// The statistics come back as a list of generic maps with no paging, and are passed to the
		// client unchanged.
		List<Map> list = tutorScienceInfoService.staticScienceInfo(vo);
		return R.data(list);
	}

	public TutorScienceInfoController(final ITutorScienceInfoService tutorScienceInfoService) {
		this.tutorScienceInfoService = tutorScienceInfoService;
	}

}
