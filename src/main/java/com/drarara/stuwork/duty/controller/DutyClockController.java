/*
 * Serves counsellor clock-in: it records a clock, returns a schedule's clock and re-clock details,
 * and looks up the positions and distance that allow clocking. Clocking, positions and distance go
 * to the clock service and the detail lookup goes to the scheduling service, so the controller
 * holds both. Each handler catches any exception and returns the R from buildR.
 */
package com.drarara.stuwork.duty.controller;

import cn.hutool.core.lang.Assert;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.entity.DutyClock;
import com.drarara.stuwork.duty.service.IDutyClockService;
import com.drarara.stuwork.duty.service.IDutySchedulingService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 辅导员打卡接口 控制器.
 */
@RestController
@AllArgsConstructor
@RequestMapping("/api/duty/clock")
@Api(value = "辅导员打卡接口", tags = "辅导员打卡接口")
public class DutyClockController extends BladeController implements IControllerCommon {

	private static final Logger log = LoggerFactory.getLogger(DutyClockController.class);

	private IDutyClockService dutyClockService;
	/**
	 * Used only by the detail endpoint below.
	 */
	private IDutySchedulingService dutySchedulingService;

	/**
	 * 打卡接口
	 * @param dutyClock 打卡信息，需带排班记录ID
	 */
	@PostMapping("/clock")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "打卡", notes = "传入dutyClock参数")
	public R validateAndSaveOrUpdate(@Valid @RequestBody DutyClock dutyClock) {
		try{
			Assert.notNull(dutyClock);
			// A clock must be tied to a schedule record, so a missing scheduleId fails here before
			// the service runs.
			Assert.notNull(dutyClock.getScheduleId());
			return R.status(dutyClockService.clock(dutyClock));
		}
		catch (Exception e){
			return buildR(e);
		}
	}

	/**
	 * 查询某个排班记录的打卡记录
	 * @param scheduleId 排班记录ID
	 */
	@GetMapping("/searchClockDetailBySchedule")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "通过排班记录ID查询打卡记录", notes = "传入scheduleId")
	public R searchPersonalChangeSchedulingDetail(@ApiParam(value = "排班记录ID", name = "scheduleId", required = true) Long scheduleId) {
		try{
			// required = true on @ApiParam only documents the field. Without @RequestParam a
			// missing scheduleId binds as null and is passed on as it is.
			return R.data(dutySchedulingService.searchScheduleClockAndReclockDetail(scheduleId));
		}
		catch (Exception e){
			return buildR(e);
		}
	}

	/**
	 * 查询可以签到的打卡位置
	 * @param scheduleId 排班记录ID
	 */
	@GetMapping("/searchClockPositions")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "查询可签到的打卡位置", notes = "传入scheduleId")
	public R searchAssistantClockablePositions(@ApiParam(value = "排班记录ID", name = "scheduleId", required = true) Long scheduleId) {
		try{
			// The scheduleId is passed through unchecked, so a null here is left for the service
			// to handle.
			return R.data(dutyClockService.selectAssistantClockablePositions(scheduleId));
		}
		catch (Exception e){
			return buildR(e);
		}
	}

	/**
	 * 查询可打卡距离
	 */
	@GetMapping("/searchClockDistance")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "查询可打卡距离", notes = "无需传参")
	public R searchAssistantClockableDistance() {
		try{
			// Takes no input, so the same distance setting is returned to every caller.
			return R.data(dutyClockService.selectClockableDistance());
		}
		catch (Exception e){
			return buildR(e);
		}
	}
}
