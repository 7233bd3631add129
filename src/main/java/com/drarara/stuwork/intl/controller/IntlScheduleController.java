/*
 * Exposes REST endpoints under /schedule for the schedule entries of international exchange
 * projects, and each one hands its work to the injected schedule service. Reads either fetch by
 * the fields bound from request parameters or page through them, and the wrapper turns entity
 * results into view objects. Writes return only the service's success flag, and deletion is
 * logical over a list of ids.
 */
package com.drarara.stuwork.intl.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.intl.entity.IntlSchedule;
import com.drarara.stuwork.intl.service.IIntlScheduleService;
import com.drarara.stuwork.intl.vo.IntlScheduleVO;
import com.drarara.stuwork.intl.wrapper.IntlScheduleWrapper;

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
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 国际交流结项日程表 控制器
 *
 */
@RestController
@RequestMapping("/schedule")
@AllArgsConstructor
@Api(value = "国际交流结项日程表", tags = "国际交流结项日程表接口")
public class IntlScheduleController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor; every endpoint goes through this service.
	 */
	private IIntlScheduleService scheduleService;

	/**
	 * 详情
	 */
	@ApiLog("详情 国际交流结项日程表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入schedule")
	public R<IntlScheduleVO> detail(IntlSchedule schedule) {
		// The query is built from whichever fields of the bound schedule the request filled in,
		// and getOne expects those to match a single row.
		IntlSchedule detail = scheduleService.getOne(Condition.getQueryWrapper(schedule));
		return R.data(IntlScheduleWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 国际交流结项日程表
	 */
	@ApiLog("分页 国际交流结项日程表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入schedule")
	public R<IPage<IntlScheduleVO>> list(IntlSchedule schedule, Query query) {
		// Query supplies the page number and size; the page of entities is then mapped to view
		// objects by the wrapper.
		IPage<IntlSchedule> pages = scheduleService.page(Condition.getPage(query), Condition.getQueryWrapper(schedule));
		return R.data(IntlScheduleWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 国际交流结项日程表
	 */
	@ApiLog("自定义分页 国际交流结项日程表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入schedule")
	public R<IPage<IntlScheduleVO>> page(IntlScheduleVO schedule, Query query) {
		// The service's own page query fills view objects directly, so no wrapper step follows.
		IPage<IntlScheduleVO> pages = scheduleService.selectSchedulePage(Condition.getPage(query), schedule);
		return R.data(pages);
	}

	/**
	 * 新增 国际交流结项日程表
	 */
	@ApiLog("新增 国际交流结项日程表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入schedule")
	public R save(@Valid @RequestBody IntlSchedule schedule) {
		// @Valid runs bean validation on the JSON body before the insert; a failing check never
		// reaches the service.
		return R.status(scheduleService.save(schedule));
	}

	/**
	 * 修改 国际交流结项日程表
	 */
	@ApiLog("修改 国际交流结项日程表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入schedule")
	public R update(@Valid @RequestBody IntlSchedule schedule) {
		// Updates the row whose id is carried in the body.
		return R.status(scheduleService.updateById(schedule));
	}

	/**
	 * 新增或修改 国际交流结项日程表
	 */
	@ApiLog("新增或修改 国际交流结项日程表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入schedule")
	public R submit(@Valid @RequestBody IntlSchedule schedule) {
		// MyBatis-Plus saveOrUpdate inserts when the id is absent, otherwise it updates the
		// existing row.
		return R.status(scheduleService.saveOrUpdate(schedule));
	}

	/**
	 * 删除 国际交流结项日程表
	 */
	@ApiLog("删除 国际交流结项日程表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids parameter is a comma-separated list, for example "3,7", which becomes [3, 7] and
		// is logically deleted in one call.
		return R.status(scheduleService.deleteLogic(Func.toLongList(ids)));
	}



	/**
	 * Lists every schedule entry of one project, earliest start time first, without paging.
	 */
	@ApiLog("查询日程")
	@GetMapping("/queryScheduleList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "查询日程", notes = "")
	public R<List<IntlSchedule>> queryScheduleList(Long projectId) {
		// A missing projectId returns a failure result instead of listing unfiltered rows.
		if (projectId == null) {
			return R.fail("项目主键为空");
		}
		List<IntlSchedule> list = scheduleService.list(Wrappers.<IntlSchedule>lambdaQuery().eq(IntlSchedule::getProjectId, projectId).orderByAsc(IntlSchedule::getStartTime));
		return R.data(list);
	}


}
