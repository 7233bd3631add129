/*
 * Serves HTTP endpoints under /scheOpenTime for the periods in which duty scheduling is open:
 * detail and list queries, batch save, the usable years, a per-department view of scheduling for
 * one year and month, and a maintenance listing that also reports the server's current date. Each
 * handler passes its input to the injected IDutyScheOpenTimeService and wraps the answer in R,
 * except save, which returns the service's R unchanged.
 */
package com.drarara.stuwork.duty.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.duty.entity.DutyScheOpenTime;
import com.drarara.stuwork.duty.service.IDutyScheOpenTimeService;
import com.drarara.stuwork.duty.vo.DutyScheOpenTimeListVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDate;
import java.util.List;
import java.util.TreeMap;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 排班开放时间 控制器
 */
@RestController
@RequestMapping("/scheOpenTime")
@AllArgsConstructor
@Api(value = "排班开放时间接口", tags = "排班开放时间接口")
public class DutyScheOpenTimeController {

    private final static Logger log = LoggerFactory.getLogger(DutyScheOpenTimeController.class);
    private IDutyScheOpenTimeService dutyScheOpenTimeService;

    @ApiLog("详情")
    @GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入dutyScheOpenTime")
    public R<DutyScheOpenTime> detail(DutyScheOpenTime dutyScheOpenTime) {
        DutyScheOpenTime entity = dutyScheOpenTimeService.getDetail(dutyScheOpenTime);
        return R.data(entity);
    }

	@ApiLog("列表")
    @GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "列表", notes = "传入dutyScheOpenTime")
    public R<List<DutyScheOpenTime>> list(DutyScheOpenTime dutyScheOpenTime) {
        List<DutyScheOpenTime> list = dutyScheOpenTimeService.getList(dutyScheOpenTime);
        return R.data(list);
    }

	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "保存", notes = "传入dutyScheOpenTimeListVO")
	public R save(@Valid @RequestBody DutyScheOpenTimeListVO dutyScheOpenTimeListVO) {
		// The service builds the R itself, so its code and message reach the client without being
		// rewrapped here.
		return dutyScheOpenTimeService.batchSaveOrUpdateScheOpenTime(dutyScheOpenTimeListVO);
	}

	@GetMapping("/getUsableYears")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取可用年份", notes = "无需传参")
	public R getUsableYears() {
		return R.data(dutyScheOpenTimeService.getYears());
	}

	@GetMapping("/getDeptSchedulings")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取院系排班情况", notes = "传入year和month")
	public R schedulingsInDeptForAdmin(@ApiParam(value = "年份",name = "year") Integer year,
									   @ApiParam(value = "月份",name = "month") Integer month) {
		// The double-brace block creates an anonymous DutyScheOpenTime subclass holding only year
		// and month; a parameter left out of the request stays null on it.
		return R.data(dutyScheOpenTimeService.schedulingsInDeptForAdmin(new DutyScheOpenTime(){{
            this.setYear(year);
            this.setMonth(month);
        }}));
	}

    @GetMapping("/listForMaintence")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "管理员维护排班开放时间设置", notes = "传入dutyScheOpenTime")
    public R listForMaintence(DutyScheOpenTime dutyScheOpenTime) {
	    List<DutyScheOpenTime> list = dutyScheOpenTimeService.getList(dutyScheOpenTime);
	    // Read from the server clock in the JVM default time zone, giving the client the server's
	    // date next to the list.
	    LocalDate newDate = LocalDate.now();
	    // A TreeMap keeps the four keys in alphabetical order; serverMonth comes from
	    // getMonthValue and runs 1 to 12, so January is 1, not 0.
	    return R.data(new TreeMap<String, Object>(){{
	        this.put("scheOpenTimeList",list);
	        this.put("serverYear",newDate.getYear());
            this.put("serverMonth",newDate.getMonthValue());
	        this.put("serverDay",newDate.getDayOfMonth());
        }});
    }


}
