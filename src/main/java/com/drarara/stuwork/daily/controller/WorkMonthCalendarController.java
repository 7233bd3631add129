/*
 * Serves the /workmonthcalendar REST endpoints for work calendar entries: detail, paging, submit,
 * batch delete, status change and a per-month paged listing from getTutorWorkByMonth. Status
 * changes follow a one-way path: stored "01" may move to "02", which stamps the start date, and
 * stored "02" may move to "03", which stamps the completion time. Any other target status is
 * refused.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.WorkMonthCalendar;
import com.drarara.stuwork.daily.service.IWorkMonthCalendarService;
import com.drarara.stuwork.daily.vo.WorkMonthCalendarVO;
import com.drarara.stuwork.daily.wrapper.WorkMonthCalendarWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 工作月历表 控制器
 *
 */
@RestController
@RequestMapping("/workmonthcalendar")
@Api(value = "工作月历表", tags = "工作月历表接口")
public class WorkMonthCalendarController extends BladeController {

    /**
     * The single service that every endpoint uses; set by the constructor.
     */
    private final IWorkMonthCalendarService workMonthCalendarService;

    /**
     * 详情 工作月历表
     */
    @ApiLog("详情 工作月历表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入workMonthCalendar")
    public R<WorkMonthCalendarVO> detail(WorkMonthCalendar workMonthCalendar) {
        // Condition.getQueryWrapper turns the non-null fields of the bound entity into equality
        // conditions, and the single match is wrapped into a VO.
        WorkMonthCalendar detail = workMonthCalendarService.getOne(Condition.getQueryWrapper(workMonthCalendar));
        return R.data(WorkMonthCalendarWrapper.build().entityVO(detail));
    }

    /**
     * 自定义分页 工作月历表
     */
    @ApiLog("自定义分页 工作月历表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入workMonthCalendar")
    public R<IPage<WorkMonthCalendarVO>> page(WorkMonthCalendarVO workMonthCalendar, Query query) {
		IPage<WorkMonthCalendarVO> pages = workMonthCalendarService.selectWorkMonthCalendarPage(Condition.getPage(query), workMonthCalendar);
		return R.data(pages);
    }

    /**
     * 新增或修改 工作月历表
     */
    @ApiLog("新增或修改 工作月历表")
    @PostMapping("/submit")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增或修改", notes = "传入workMonthCalendar")
    public R submit(@Valid @RequestBody WorkMonthCalendarVO workMonthCalendar) {
    	// Func.hasEmpty is true if any argument is null or empty, so both the name and the end
    	// date must be present; the service builds the R response itself.
    	if (Func.hasEmpty(workMonthCalendar.getWorkName(), workMonthCalendar.getEndDate())) {
            return R.fail("工作名称和截止日期不能为空!");
        }
        return workMonthCalendarService.submitWorkMonthCalendar(workMonthCalendar);
    }

	/**
     * 删除 工作月历表
     */
    @ApiLog("删除 工作月历表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids)  {
		// Deletes one id at a time so that a refused id does not stop the rest, counting the
		// outcomes as it goes.
		int cntSuccess = 0, cntFail = 0;
		List<Long> idList = Func.toLongList(ids);
		for (Long id: idList) {
			boolean res = workMonthCalendarService.deleteById(id);
			if (res) {
				cntSuccess ++;
			} else {
				cntFail ++;
			}
		}
		// The response is a success even when every delete fails; for ids "1,2,3" with id 2
		// refused, the message reports 2 deleted and 1 failed, followed by the fixed reason text.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "工作月历表数据已被使用，不可删除"));
	}

	/**
	 * 工作状态修改
	 */
	@ApiLog("工作状态修改")
	@PostMapping("/changeStatus")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "工作状态修改", notes = "id和工作状态不可为空")
	public R changeStatus(@RequestBody WorkMonthCalendar workMonthCalendar) {
		// Both the id and the target status are required before the stored row is read.
		if (Func.hasEmpty(workMonthCalendar.getId(), workMonthCalendar.getStatus())) {
			return R.fail("工作ID, 工作状态不可为空!");
		}
		// The stored row supplies the current status, since the request carries only the target
		// status.
		WorkMonthCalendar entity = workMonthCalendarService.getById(workMonthCalendar.getId());
		if (entity == null) {
			return R.fail("工作不存在或已删除!");
		}

		// Moving to "02" requires the stored status to be exactly "01".
		if (workMonthCalendar.getStatus().equals("02")) { // 开始工作（未开始 -> 进行中）
			if (!entity.getStatus().equals("01")) {
				return R.fail("工作不为未开始状态!");
			}
			workMonthCalendar.setStartDate(DateUtil.now());
		} else if (workMonthCalendar.getStatus().equals("03")) { // 完成（进行中 -> 已完成）
			if (!entity.getStatus().equals("02")) {
				return R.fail("工作未在进行中!");
			}
			// Moving to "03" requires the stored status to be "02", and the completion time is
			// stamped on the request entity.
			workMonthCalendar.setCompleteTime(DateUtil.now());
		} else {
			// Any other target, including "01", is refused, so an entry can never move back.
			return R.fail("工作状态不正确!");
		}

		// The request entity, holding the id, the new status and the stamped time, is written with
		// updateById.
		return R.status(workMonthCalendarService.updateById(workMonthCalendar));
	}

	/**
	 * 获取各辅导员工作情况
	 * @param query
	 * @param workMonthCalendarVO
	 * @return
	 */
	@ApiLog("获取各辅导员工作情况")
	@GetMapping("/getTutorWorkByMonth")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取各辅导员工作情况", notes = "月份不可为空")
	public R<IPage<WorkMonthCalendarVO>> getTutorWorkByMonth(Query query, WorkMonthCalendarVO workMonthCalendarVO) {
		// A blank month is a failure here, unlike the blank-type case in the wrong-account page.
		if (StrUtil.isBlank(workMonthCalendarVO.getCreateMonth())) {
			return R.fail("月份不可为空!");
		}
		return R.data(workMonthCalendarService.getTutorWorkByMonth(Condition.getPage(query), workMonthCalendarVO));
	}

	/**
	 * Constructor injection of the calendar service.
	 */
	public WorkMonthCalendarController(final IWorkMonthCalendarService workMonthCalendarService) {
		this.workMonthCalendarService = workMonthCalendarService;
	}

}
