/*
 * Serves holiday settings under /holiday: single-record detail, generic and custom paging, list
 * queries, create, update, combined submit and logical delete, all routed to holidayService.
 * holidayDestinationService is used only by detail, to find out whether any destination rows
 * already point at the requested holiday. getHolidayList falls back to the current school year
 * from BaseCache when none is given. submit moves the three end times to the end of their day
 * before saving, so each window covers its whole last day.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayVO;
import com.drarara.stuwork.daily.wrapper.HolidayWrapper;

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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工节假日设置表 控制器
 *
 */
@RestController
@RequestMapping("/holiday")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "学工节假日设置表", tags = "学工节假日设置表接口")
public class HolidayController extends BladeController {

	/**
	 * Reads and writes holiday rows for every endpoint in this controller.
	 */
	private IHolidayService holidayService;

	/**
	 * Used only by detail, to look up destination rows linked to a holiday.
	 */
	private IHolidayDestinationService holidayDestinationService;

	/**
	 * 学工节假日设置表 详情
	 */
	@ApiLog("详情 学工节假日设置表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入holiday")
    public R<HolidayVO> detail(Holiday holiday) {
		// The query conditions come from whichever fields were bound from the request parameters
		// onto the holiday object, so the match can be by id or by any other field sent.
		Holiday detail = holidayService.getOne(Condition.getQueryWrapper(holiday));
		// Runs before the null check and uses the id from the request rather than from detail, so
		// the lookup happens even when no holiday matches.
		List<HolidayDestination> list = holidayDestinationService.list(Wrappers.<HolidayDestination>lambdaQuery().eq(HolidayDestination::getHolidayId, holiday.getId()));
        if (detail!=null){
			HolidayVO holidayVO = HolidayWrapper.build().entityVO(detail);
			// Any linked destination row sets the flag to "0", which locks the school year. For
			// example, three destination rows give "0" and zero rows give "1".
			if(list.size()>0){
				holidayVO.setIsEnableSchoolYear("0");//禁用学年
			}else{
				holidayVO.setIsEnableSchoolYear("1");//不禁用
			}
			return R.data(holidayVO);
		}
        // When no holiday matches, a failure result with a message is returned instead of success
        // with empty data.
        return R.fail("暂无承载数据");
    }

	/**
	 * 学工节假日设置表 分页
	 */
	@ApiLog("分页 学工节假日设置表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入holiday")
    public R<IPage<HolidayVO>> list(Holiday holiday, Query query) {
        // Condition.getPage turns the paging parameters in query into a page object, and the bound
        // holiday fields become the query conditions. The wrapper then converts each entity to a
        // VO.
        IPage<Holiday> pages = holidayService.page(Condition.getPage(query), Condition.getQueryWrapper(holiday));
		return R.data(HolidayWrapper.build().pageVO(pages));
    }


	/**
	 * 学工节假日设置表 自定义分页
	 */
	@ApiLog("自定义分页 学工节假日设置表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入holiday")
    public R<IPage<HolidayVO>> page(HolidayVO holiday, Query query) {
        // The service's custom query returns VOs directly, so no wrapper conversion follows.
        IPage<HolidayVO> pages = holidayService.selectHolidayPage(Condition.getPage(query), holiday);
        return R.data(pages);
    }

	@ApiLog("获取当前学年的最近节假日列表")
	@GetMapping("/getRecentlyHolidayList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取当前学年的最近节假日列表", notes = "")
	public R<List<HolidayVO>> getRecentlyHolidayList(Query query, HolidayVO holiday) {
		// The page built from query goes to the service, but the endpoint returns a plain list and
		// no page metadata.
		List<HolidayVO> list = holidayService.getRecentlyHolidayList(Condition.getPage(query), holiday);
		return R.data(list);
	}

	@ApiLog("获取所有的节假日列表(默认查当前学年的)")
	@GetMapping("/getHolidayList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取节假日列表", notes = "")
	public R<List<HolidayVO>> getHolidayList(Holiday holiday) {
		// A blank school year is filled with the current term's year. If the cache has no current
		// term, the field stays blank and the query runs without that year.
		if(StrUtil.isBlank(holiday.getSchoolYear())){
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			if(schoolCalendar != null){
				holiday.setSchoolYear(schoolCalendar.getSchoolYear());
			}
		}
		// Every holiday matching the bound fields is returned, unpaged.
		List<Holiday> list = holidayService.list(Condition.getQueryWrapper(holiday));
		return R.data(HolidayWrapper.build().listVO(list));
	}


	/**
	 * 学工节假日设置表 新增
	 */
	@ApiLog("新增 学工节假日设置表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入holiday")
    public R save(@Valid @RequestBody Holiday holiday) {
        // Saved as sent, without the end-of-day adjustment that submit applies.
        return R.status(holidayService.save(holiday));
    }

	/**
	 * 学工节假日设置表 修改
	 */
	@ApiLog("修改 学工节假日设置表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入holiday")
	public R update(@Valid @RequestBody Holiday holiday) {
		// Updated by id as sent, also without adjusting the end times.
		return R.status(holidayService.updateById(holiday));
	}

	/**
	 * 学工节假日设置表 新增或修改
	 */
	@ApiLog("新增或修改 学工节假日设置表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入holiday")
    public R submit(@Valid @RequestBody Holiday holiday) {
		if(holiday!=null){
			// endOfDay moves each time to the last millisecond of its day. A value sent as
			// midnight becomes 23:59:59.999 of the same day, so the whole final day stays inside
			// the range.
			holiday.setHolidayEndTime(DateUtil.endOfDay(holiday.getHolidayEndTime()));
			holiday.setInRegistrationEndTime(DateUtil.endOfDay(holiday.getInRegistrationEndTime()));
			holiday.setOutRegistrationEndTime(DateUtil.endOfDay(holiday.getOutRegistrationEndTime()));
		}
        // MyBatis-Plus saveOrUpdate updates when the id matches an existing row and inserts
        // otherwise.
        return R.status(holidayService.saveOrUpdate(holiday));
    }

	/**
	 * 学工节假日设置表 逻辑删除
	 */
	@ApiLog("删除 学工节假日设置表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated ids, so "1,2,3" becomes [1, 2, 3]. The rows
        // are then marked deleted rather than removed.
        return R.status(holidayService.deleteLogic(Func.toLongList(ids)));
    }

}
