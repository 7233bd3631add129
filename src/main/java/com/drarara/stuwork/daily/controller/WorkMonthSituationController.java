/*
 * Serves the /workmonthsituation REST endpoints for the work situation record tied to a calendar
 * entry: detail, paging and submit. Detail finds the record by its own id, or by calendar id when
 * no id is given. Submit needs a calendar id and non-blank situation text. It uses
 * IWorkMonthCalendarService to check that the calendar entry exists, and only then saves.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.WorkMonthCalendar;
import com.drarara.stuwork.daily.entity.WorkMonthSituation;
import com.drarara.stuwork.daily.service.IWorkMonthCalendarService;
import com.drarara.stuwork.daily.service.IWorkMonthSituationService;
import com.drarara.stuwork.daily.vo.WorkMonthSituationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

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
import org.springframework.web.bind.annotation.RestController;

/**
 * 工作月历-工作情况表 控制器
 *
 */
@RestController
@RequestMapping("/workmonthsituation")
@Api(value = "工作月历-工作情况表", tags = "工作月历-工作情况表接口")
public class WorkMonthSituationController extends BladeController {

    /**
     * Reads and writes the situation records themselves.
     */
    private final IWorkMonthSituationService workMonthSituationService;
	/**
	 * Used only to check that the referenced calendar entry exists before a submit.
	 */
	private final IWorkMonthCalendarService workMonthCalendarService;

    /**
     * 详情 工作月历-工作情况表
     */
    @ApiLog("详情 工作月历-工作情况表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入workMonthSituation")
    public R<WorkMonthSituation> detail(WorkMonthSituation workMonthSituation) {
    	// This empty instance is replaced on every successful path; it is never returned as is.
    	WorkMonthSituation detail = new WorkMonthSituation();
    	// The record's own id takes priority; the calendar id is used only when the id is empty.
    	if (Func.isEmpty(workMonthSituation.getId())) {
    		if (Func.isEmpty(workMonthSituation.getWorkMonthCalendarId())) {
				return R.fail("工作情况ID和工作月历ID不可同时为空!");
			}
			// Looks up by calendar id alone, so getOne expects at most one situation per calendar
			// entry.
			detail = workMonthSituationService.getOne(Wrappers.<WorkMonthSituation>lambdaQuery()
				.eq(WorkMonthSituation::getWorkMonthCalendarId, workMonthSituation.getWorkMonthCalendarId()));
		} else {
			// With an id present, every non-null bound field becomes an equality condition, so
			// extra parameters narrow the match.
			detail = workMonthSituationService.getOne(Condition.getQueryWrapper(workMonthSituation));
		}

        // When nothing matches, the data is null while the response still reports success.
        return R.data(detail);
    }

    /**
     * 自定义分页 工作月历-工作情况表
     */
    @ApiLog("自定义分页 工作月历-工作情况表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入workMonthSituation")
    public R<IPage<WorkMonthSituationVO>> page(WorkMonthSituationVO workMonthSituation, Query query) {
		IPage<WorkMonthSituationVO> pages = workMonthSituationService.selectWorkMonthSituationPage(Condition.getPage(query), workMonthSituation);
		return R.data(pages);
    }

    /**
     * 新增或修改 工作月历-工作情况表
     */
    @ApiLog("新增或修改 工作月历-工作情况表")
    @PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workMonthSituation")
    public R submit(@Valid @RequestBody WorkMonthSituation workMonthSituation) {
    	// Checks run in order, calendar id first and then the text, and the first failure is the
    	// one returned.
    	if (Func.isEmpty(workMonthSituation.getWorkMonthCalendarId())) {
			return R.fail("工作月历ID不可为空!");
		}
		if (StrUtil.isBlank(workMonthSituation.getWorkSituation())) {
			return R.fail("工作情况不可为空!");
		}
		// 查询工作
		WorkMonthCalendar entity = workMonthCalendarService.getById(workMonthSituation.getWorkMonthCalendarId());
		// The calendar entry is checked before saving, so a missing entry saves nothing.
		if (entity == null) {
			return R.fail("工作不存在!");
		}

    	// saveOrUpdate chooses between insert and update from the entity's id, and the boolean
    	// result becomes the response status.
    	return R.status(workMonthSituationService.saveOrUpdate(workMonthSituation));
    }

	/**
	 * Constructor injection of both services.
	 */
	public WorkMonthSituationController(final IWorkMonthSituationService workMonthSituationService,
			final IWorkMonthCalendarService workMonthCalendarService) {
		this.workMonthSituationService = workMonthSituationService;
		this.workMonthCalendarService = workMonthCalendarService;
	}

}
