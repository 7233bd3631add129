/*
 * Serves CRUD and summary endpoints for tutor award records, passes each request to the injected
 * award service and wraps the result in R. Save stamps the current user as creator before
 * inserting, and removal goes through the service's deleteLogic. The summary endpoints page
 * records and compute statistics for the management view.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorAward;
import com.drarara.stuwork.team.service.ITutorAwardService;
import com.drarara.stuwork.team.vo.TutorAwardVO;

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
 * 辅导员荣誉信息表 控制器
 *
 */
@RestController
@RequestMapping("/tutoraward")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员荣誉信息表", tags = "辅导员荣誉信息表接口")
public class TutorAwardController extends BladeController {

	/**
	 * Assigned once in the constructor and used by every handler.
	 */
	private final ITutorAwardService tutorAwardService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员荣誉信息表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入counsellorAward")
	public R<TutorAward> detail(TutorAward tutorAward) {
        // The filter comes from fields bound off the query string; getOne fails if more than one
        // row matches.
        TutorAward detail = tutorAwardService.getOne(Condition.getQueryWrapper(tutorAward));
        return R.data(detail);
    }

	/**
	 * 分页 辅导员荣誉信息表
	 */
	@ApiLog("分页 辅导员荣誉信息表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入counsellorAward")
	public R<IPage<TutorAward>> list(TutorAward tutorAward, Query query) {
        // Uses the same filtering as detail, paged by the page number and size in Query.
        IPage<TutorAward> pages = tutorAwardService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorAward));
        return R.data(pages);
    }

	/**
	 * 新增 辅导员荣誉信息表
	 */
	@ApiLog("新增 辅导员荣誉信息表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入counsellorAward")
	public R save(@Valid @RequestBody TutorAward tutorAward) {
		// The creator is taken from the logged-in user and overwrites any createUser the client
		// sent.
		Long userId = AuthUtil.getUserId();
		tutorAward.setCreateUser(userId);
		return R.status(tutorAwardService.save(tutorAward));
	}

	/**
	 * 修改 辅导员荣誉信息表
	 */
	@ApiLog("修改 辅导员荣誉信息表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorAward")
	public R update(@Valid @RequestBody TutorAward tutorAward) {
		// Calls the service's own single-argument update, not updateById.
		return R.status(tutorAwardService.update(tutorAward));
	}
	/**
	 * 删除 辅导员荣誉信息表
	 */
	@ApiLog("删除 辅导员荣誉信息表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		List<Long> idList = Func.toLongList(ids);
		// The service's result is ignored, so the response reports success whenever this call
		// returns without an exception.
		tutorAwardService.deleteLogic(idList);
		return R.success("删除成功");
	}

	/**
	 * 分页 辅导员荣誉信息管理端汇总页
	 */
	@ApiLog("分页 辅导员荣誉信息管理端汇总页")
	@GetMapping("/queryAwardList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorAwardVO>> queryAwardList(TutorAwardVO vo, Query query) {
		// Condition.getPage reads paging from Query; filtering by the VO's fields is left to the
		// service.
		IPage<TutorAwardVO> pages = tutorAwardService.queryAwardList(Condition.getPage(query), vo);
		return R.data(pages);
	}

	/**
	 * 统计 辅导员荣誉信息管理端汇总页
	 */
	@ApiLog("统计 辅导员荣誉信息管理端汇总页")
	@GetMapping("/staticAward")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<List<Map>> staticAward(TutorAwardVO vo) {
		// moduleFlag is forced to "0", so any value sent in the request is replaced before the
		// statistics query runs.
		vo.setModuleFlag("0");
		List<Map> list = tutorAwardService.staticAward(vo);
		return R.data(list);
	}

	/**
	 * Spring injects the service through this sole constructor.
	 */
	public TutorAwardController(final ITutorAwardService tutorAwardService) {
		this.tutorAwardService = tutorAwardService;
	}
}
