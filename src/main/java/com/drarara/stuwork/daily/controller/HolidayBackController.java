/*
 * Handles back-to-school registrations under /holidayback: detail by id, generic and custom
 * paging, plain save and update, a guarded submit, logical delete, and a lookup of the departure
 * registration for a student and holiday. submit checks that holiday id, school year and term are
 * present. It then overwrites the approval status and student id and passes the record to
 * saveOrUpdateHolidayBack. Plain save and update skip those checks and overrides.
 * holidayDestinationService is used only by getHolidayDestination.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayBackService;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.vo.HolidayBackVO;
import com.drarara.stuwork.daily.wrapper.HolidayBackWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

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
 * 返校登记表 控制器
 *
 */
@RestController
@RequestMapping("/holidayback")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "返校登记表", tags = "返校登记表接口")
public class HolidayBackController extends BladeController {

	/**
	 * Handles every registration read and write in this controller.
	 */
	private IHolidayBackService holidayBackService;

	/**
	 * Used only by getHolidayDestination to read a departure registration.
	 */
	private IHolidayDestinationService holidayDestinationService;

	/**
	 * 返校登记表 详情
	 */
	@ApiLog("详情 返校登记表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入holidayBack")
    public R<HolidayBackVO> detail(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		// The service builds the VO, and there is no separate not-found branch, so a missing id
		// still goes through R.data.
		HolidayBackVO detail = holidayBackService.getOneDetail(id);
        return R.data(detail);
    }

	/**
	 * 返校登记表 分页
	 */
	@ApiLog("分页 返校登记表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入holidayBack")
    public R<IPage<HolidayBackVO>> list(HolidayBack holidayBack, Query query) {
        // Conditions come from the bound holidayBack fields, and the wrapper converts the page of
        // entities to VOs.
        IPage<HolidayBack> pages = holidayBackService.page(Condition.getPage(query), Condition.getQueryWrapper(holidayBack));
		return R.data(HolidayBackWrapper.build().pageVO(pages));
    }


	/**
	 * 返校登记表 自定义分页
	 */
	@ApiLog("自定义分页 返校登记表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入holidayBack")
    public R<IPage<HolidayBackVO>> page(HolidayBackVO holidayBack, Query query) {
        // The custom service query already returns VOs, so no wrapper step is needed.
        IPage<HolidayBackVO> pages = holidayBackService.selectHolidayBackPage(Condition.getPage(query), holidayBack);
        return R.data(pages);
    }

	/**
	 * 返校登记表 新增
	 */
	@ApiLog("新增 返校登记表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入holidayBack")
    public R save(@Valid @RequestBody HolidayBack holidayBack) {
        // Stores the body as sent, with none of submit's checks or status and student overrides.
        return R.status(holidayBackService.save(holidayBack));
    }

	/**
	 * 返校登记表 修改
	 */
	@ApiLog("修改 返校登记表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入holidayBack")
	public R update(@Valid @RequestBody HolidayBack holidayBack) {
		// Updates by id as sent, also without submit's overrides.
		return R.status(holidayBackService.updateById(holidayBack));
	}

	/**
	 * 返校登记表 新增或修改
	 */
	@ApiLog("新增或修改 返校登记表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入holidayBack")
    public R submit(@Valid @RequestBody HolidayBackVO holidayBack) {
		// Hutool Assert throws IllegalArgumentException with the given message. These three checks
		// run before any field is overwritten, so an incomplete body is rejected unchanged.
		Assert.notNull(holidayBack.getHolidayId(),"节假日id不能为空");
		Assert.notNull(holidayBack.getSchoolYear(),"学年不能为空");
		Assert.notNull(holidayBack.getSchoolTerm(),"学期不能为空");
		// Any approval status sent by the client is replaced with "11".
		holidayBack.setApprovalStatus("11");//默认审核状态
		// The student id in the body is discarded, and the record is always tied to the logged-in
		// user.
		holidayBack.setStudentId(AuthUtil.getUserId());//获取当前登陆人id
        // Persistence goes through the service's dedicated method rather than the generic
        // saveOrUpdate.
        return R.status(holidayBackService.saveOrUpdateHolidayBack(holidayBack));
    }

	/**
	 * 返校登记表 逻辑删除
	 */
	@ApiLog("删除 返校登记表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Comma-separated ids such as "4,5" become [4, 5], and those rows are marked deleted.
        return R.status(holidayBackService.deleteLogic(Func.toLongList(ids)));
    }

	@ApiLog("获取节假日离校登记信息")
	@GetMapping("/getHolidayDestination")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取节假日离校登记信息", notes = "传入holidayBack")
	public R getHolidayDestination(HolidayBackVO holidayBack) {
		// Here the student id comes from the request parameters, not from the logged-in user as in
		// submit, so both parameters must be supplied.
		Assert.notNull(holidayBack.getHolidayId(),"节假日id不能为空");
		Assert.notNull(holidayBack.getStudentId(),"学生id不能为空");
		// Both conditions must match. If no row matches, the result carries null data, and
		// MyBatis-Plus getOne throws when more than one row matches.
		HolidayDestination holidayDestination = holidayDestinationService.getOne(Wrappers.<HolidayDestination>lambdaQuery()
				.eq(HolidayDestination::getStudentId,holidayBack.getStudentId())
				.eq(HolidayDestination::getHolidayId,holidayBack.getHolidayId()));
		return R.data(holidayDestination);
	}
}
