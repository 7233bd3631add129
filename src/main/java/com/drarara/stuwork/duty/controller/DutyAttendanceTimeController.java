/*
 * Reads and saves attendance-time records through the attendance-time service. detail fetches the
 * one record whose isDeleted is 0, and save inserts a validated JSON body and reports the outcome
 * as a status. Neither handler catches exceptions, so failures pass to Spring's own error handling
 * and do not go through buildR.
 */
package com.drarara.stuwork.duty.controller;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.entity.DutyAttendanceTime;
import com.drarara.stuwork.duty.service.IDutyAttendanceTimeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 考勤时间 控制器.
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/attendanceTime")
@Api(value = "考勤时间接口", tags = "考勤时间接口")
public class DutyAttendanceTimeController {

	private static final Logger log = LoggerFactory.getLogger(DutyAttendanceTimeController.class);

	private IDutyAttendanceTimeService dutyAttendanceTimeService;


	/**
	 * 详情：返回未删除的考勤时间记录.
	 *
	 */
	@ApiLog("详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入dutyAttendanceTime")
	public R<DutyAttendanceTime> detail(DutyAttendanceTime dutyAttendanceTime) {
		// The only filter is isDeleted = 0. MyBatis-Plus getOne with a wrapper throws when more
		// than one row matches and returns null when none does, so one undeleted record is
		// expected.
		DutyAttendanceTime entity = dutyAttendanceTimeService
			.getOne(Wrappers.<DutyAttendanceTime>lambdaQuery()
				.eq(BasicEntity::getIsDeleted, 0));
		// entity may be null when no undeleted record exists.
		return R.data(entity);
	}


	@PostMapping("/save")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "保存", notes = "传入dutyRegisterFieldListVO")
	public R save(@Valid @RequestBody DutyAttendanceTime dutyAttendanceTime) {
		// @Valid runs bean validation on the body before this call, so a body that fails its
		// constraints never reaches save.
		boolean status = dutyAttendanceTimeService.save(dutyAttendanceTime);
		// R.status turns the service's true or false into a success or failure response.
		return R.status(status);
	}
}
