/*
 * Serves the REST endpoints under /holiday for holiday settings: detail, paging, lists, the recent
 * holiday, saving, updating, logical deletion, and variants tied to dynamic forms. Each request
 * goes to the holiday service. Results are either entities converted by HolidayWrapper or view
 * objects the service builds itself, wrapped in R as data, a boolean status or a failure message.
 * The destination service is consulted only by detail. The form service supplies form content,
 * active form ids and form switching. Several list endpoints fill a blank school year from the
 * current term in BaseCache before querying.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.daily.entity.FormManage;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IFormManageService;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayVO;
import com.drarara.stuwork.daily.wrapper.HolidayWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工节假日设置表
 */
@RestController
@RequestMapping("/holiday")
@PreAuth("permissionAllV2()")
@Api(value = "学工节假日设置表", tags = "学工节假日设置表接口")
@AllArgsConstructor
public class HolidayController extends BladeController {

	/**
	 * Set once by the Lombok-generated constructor together with the other two services and never
	 * reassigned, so the controller holds no per-request state.
	 */
	private IHolidayService holidayService;

	private IHolidayDestinationService holidayDestinationService;

	private IFormManageService formManageService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学工节假日设置表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入holiday")
	public R<HolidayVO> detail(Holiday holiday) {
		// The holiday bound from the request parameters becomes the query condition, and getOne
		// returns a single matching row or null.
		Holiday detail = holidayService.getOne(Condition.getQueryWrapper(holiday));
		// Destinations are matched on the id sent in the request, not on the id of the row found,
		// and this query runs even when no holiday matched.
		List<HolidayDestination> list = holidayDestinationService.list( Wrappers.<HolidayDestination>lambdaQuery().eq(HolidayDestination::getHolidayId, holiday.getId()));
		if (detail != null){
			HolidayVO holidayVO = HolidayWrapper.build().entityVO(detail);
			// Any destination rows set the flag to "0", and none sets it to "1"; for example,
			// three destination rows give "0" and an empty list gives "1".
			if (list.size() > 0){
				holidayVO.setIsEnableSchoolYear("0");
			}else {
				holidayVO.setIsEnableSchoolYear("1");
			}
			return R.data(holidayVO);
		}
		// Reached only when the condition matched no holiday row.
		return R.fail("暂无承载数据");
	}

	/**
	 * 分页 学工节假日设置表
	 */
	@ApiLog("分页 学工节假日设置表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入holiday")
	public R<IPage<HolidayVO>> list(Holiday holiday, Query query) {
		// Condition.getPage turns the query's paging parameters into a page, and the wrapper then
		// maps each entity in that page to a view object.
		IPage<Holiday> pages = holidayService.page(Condition.getPage(query), Condition.getQueryWrapper(holiday));
		return R.data(HolidayWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 学工节假日设置表
	 */
	@ApiLog("自定义分页 学工节假日设置表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入holiday")
	public R<IPage<HolidayVO>> page(HolidayVO holiday, Query query) {
		// The service pages view objects directly, so no wrapper conversion follows.
		IPage<HolidayVO> pages = holidayService.selectHolidayPage(Condition.getPage(query), holiday);
		return R.data(pages);
	}

	/**
	 * 获取当前学年的最近节假日列表
	 */
	@ApiLog("获取当前学年的最近节假日列表")
	@GetMapping("/getRecentlyHolidayList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取当前学年的最近节假日列表", notes = "")
	public R<List<HolidayVO>> getRecentlyHolidayList(Query query, HolidayVO holiday) {
		// The paging parameters are passed through, but only the plain list the service returns
		// reaches the caller.
		List<HolidayVO> list = holidayService.getRecentlyHolidayList(Condition.getPage(query), holiday);
		return R.data(list);
	}


	/**
	 * 获取当前学年的最近节假日
	 */
	@ApiLog("获取当前学年的最近节假日")
	@GetMapping("/getRecentlyHoliday")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取当前学年的最近节假日", notes = "")
	public R<HolidayVO> getRecentlyHoliday(Query query, HolidayVO holiday) {
		// Only the first element is returned, and a null or empty result becomes a failure instead
		// of empty data.
		List<HolidayVO> list = holidayService.getRecentlyHoliday(Condition.getPage(query), holiday);
		if (list != null && !list.isEmpty()) {
			return R.data(list.get(0));
		}

		return R.fail("未获取到节假日");
	}

	/**
	 * 获取当前学年的最近节假日
	 */
	@ApiLog("获取当前学年的最近节假日")
	@GetMapping("/getRecentlyHolidayNew")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取当前学年的最近节假日", notes = "")
	public R<HolidayVO> getRecentlyHolidayNew(Query query, HolidayVO holiday) {
		// Same contract as getRecentlyHoliday, but it uses the service's New query.
		List<HolidayVO> list = holidayService.getRecentlyHolidayNew(Condition.getPage(query), holiday);
		if (list != null && !list.isEmpty()) {
			return R.data(list.get(0));
		}

		return R.fail("未获取到节假日");
	}

	/**
	 * 获取所有的节假日列表(默认查当前学年的)
	 */
	@ApiLog("获取所有的节假日列表(默认查当前学年的)")
	@GetMapping("/getHolidayList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取节假日列表", notes = "")
	public R<List<HolidayVO>> getHolidayList(Holiday holiday) {
		// A null, empty or whitespace-only year is replaced by the current term's year; if the
		// cache has no current term, the year is left as sent.
		if(StrUtil.isBlank(holiday.getSchoolYear())){
			// 当前学年
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
		}
		List<Holiday> list = holidayService.list(Condition.getQueryWrapper(holiday));
		return R.data(HolidayWrapper.build().listVO(list));
	}

	/**
	 * 新增 学工节假日设置表
	 */
	@ApiLog("新增 学工节假日设置表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入holiday")
	public R save(@Valid @RequestBody Holiday holiday) {
		// R.status maps the service's boolean to a success or failure response.
		return R.status(holidayService.save(holiday));
	}

	/**
	 * 修改 学工节假日设置表
	 */
	@ApiLog("修改 学工节假日设置表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入holiday")
	public R update(@Valid @RequestBody Holiday holiday) {
		// Updates the row whose id is carried in the body.
		return R.status(holidayService.updateById(holiday));
	}

	/**
	 * 新增或修改 学工节假日设置表
	 */
	@ApiLog("新增或修改 学工节假日设置表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入holiday")
	public R submit(@Valid @RequestBody Holiday holiday) {
		// The three end times are pushed to the last moment of their day, so a date sent as
		// midnight still covers that whole day in range checks.
		if(holiday != null) {
			// 结束日期到当天的最晚时间
			holiday.setHolidayEndTime(DateUtil.endOfDay(holiday.getHolidayEndTime()));
			// 入校登记时间到当天的最晚时间
			holiday.setInRegistrationEndTime(DateUtil.endOfDay(holiday.getInRegistrationEndTime()));
			// 出校登记时间到当天的最晚时间
			holiday.setOutRegistrationEndTime(DateUtil.endOfDay(holiday.getOutRegistrationEndTime()));
		}
		// saveOrUpdate inserts when the id is absent and updates the existing row otherwise, after
		// the end-of-day adjustment above.
		return R.status(holidayService.saveOrUpdate(holiday));
	}


	/**
	 * 删除 学工节假日设置表
	 */
	@ApiLog("删除 学工节假日设置表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive as one comma-separated string, so "1,2,3" becomes a list of three Longs
		// to delete logically.
		return R.status(holidayService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 表单切换
	 */
	@ApiLog("表单切换 学工节假日设置表")
	@PostMapping("/dynamicForm/fromChange")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "表单切换", notes = "传入holiday")
	public R submit(String holidayIds,String formType, String formId) {
		// Hutool's Assert.notNull throws IllegalArgumentException on null only; a non-numeric
		// formId later makes Long.valueOf throw instead.
		Assert.notNull(formId, "表单id不可为空");
		Assert.notNull(formType, "表单类型不可为空");

		Holiday holiday = new Holiday();

		// 当前学年
		if (StrUtil.isBlank(holiday.getSchoolYear())) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
		}
		// Only id, type and change status are set, so updateById writes just those columns of the
		// chosen form.
		FormManage formManage = new FormManage();
		formManage.setId(Long.valueOf(formId));
		formManage.setFormType(formType);
		formManage.setChangeFormStatus("1");

		boolean status = formManageService.updateById(formManage);
		// The follow-up service call with the same id and type runs only when the update matched a
		// row.
		if (status) {
			formManageService.updateOtherchangeFormStatus(formManage.getId(), formManage.getFormType());
		}
		// The success message is returned whatever the update status was.
		return R.success("表单已切换");
	}

	/**
	 * 获取所有的节假日列表(默认查当前学年的)
	 */
	@ApiLog("获取所有的节假日列表(默认查当前学年的)")
	@GetMapping("/dynamicForm/getHolidayList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取节假日列表", notes = "")
	public R<List<HolidayVO>> getHolidayListDynamicForm(Holiday holiday) {
		if(StrUtil.isBlank(holiday.getSchoolYear())){
			// 当前学年
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				holiday.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
		}

		// Built by hand rather than through HolidayWrapper, because each item also needs the
		// content of its two bound forms.
		List<HolidayVO> listVO = new ArrayList<>();

		List<Holiday> list = holidayService.list(Condition.getQueryWrapper(holiday));
		for (Holiday item : list) {
			// Each holiday triggers two extra form lookups, so ten holidays cost twenty single-row
			// queries.
			HolidayVO holidayVO = Objects.requireNonNull(BeanUtil.copy(item, HolidayVO.class));
			// 目的地表单内容
			FormManage destinationForm = formManageService.getOne(Wrappers.<FormManage>lambdaQuery().eq(BasicEntity::getId, item.getDestinationFormId()));
			// Content is copied only when a form with a non-null id is found; otherwise that view
			// field keeps whatever the bean copy gave it.
			if (destinationForm != null && destinationForm.getId() != null) {
				holidayVO.setDestinationFormContent(destinationForm.getFormContent());
			}

			// 返程表单内容
			FormManage backForm = formManageService.getOne(Wrappers.<FormManage>lambdaQuery().eq(BasicEntity::getId, item.getBackFormId()));
			if (backForm != null && backForm.getId() != null) {
				holidayVO.setBackFormContent(backForm.getFormContent());
			}
			listVO.add(holidayVO);
		}
		return R.data(listVO);
	}

	/**
	 * 新增或修改 学工节假日设置表
	 */
	@ApiLog("新增或修改 学工节假日设置表")
	@PostMapping("/dynamicForm/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入holiday")
	public R submitDynamicForm(@Valid @RequestBody Holiday holiday) {
		if(holiday != null) {
			// 结束日期到当天的最晚时间
			holiday.setHolidayEndTime(DateUtil.endOfDay(holiday.getHolidayEndTime()));
			// 入校登记时间到当天的最晚时间
			holiday.setInRegistrationEndTime(DateUtil.endOfDay(holiday.getInRegistrationEndTime()));
			// 出校登记时间到当天的最晚时间
			holiday.setOutRegistrationEndTime(DateUtil.endOfDay(holiday.getOutRegistrationEndTime()));
		}

		// 绑定出校表单
		FormManage destinationForm = formManageService.getOne(Wrappers.<FormManage>lambdaQuery()
			.eq(FormManage::getFormType, "1")
			.eq(FormManage::getSwitchStatus, "1")
		);
		// 绑定返程表单
		FormManage backForm = formManageService.getOne(Wrappers.<FormManage>lambdaQuery()
			.eq(FormManage::getFormType, "2")
			.eq(FormManage::getSwitchStatus, "1")
		);
		// The forms found above are the ones with switch status "1" for type "1" (outbound) and
		// type "2" (return), and getOne expects one such row per type. Their ids are stored on the
		// holiday as strings.
		holiday.setDestinationFormId(String.valueOf(destinationForm.getId()));
		holiday.setBackFormId(String.valueOf(backForm.getId()));

		// Insert or update happens only after both form ids are bound, so each saved holiday
		// points at the forms active at submit time.
		return R.status(holidayService.saveOrUpdate(holiday));
	}

}
