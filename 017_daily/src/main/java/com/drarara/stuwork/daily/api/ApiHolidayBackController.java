/*
 * REST endpoints for a mobile holiday-return registration flow, served under /v1/api/holidayBack.
 * They list registrations page by page, let a student submit one, let a class monitor or
 * counsellor confirm one, return check-in locations, run statistics through named datasets, and
 * pick the nearest holiday. Both write endpoints fill a missing school year and term from
 * BaseCache when the record has no id, then pass it to saveOrUpdateHolidayBack. Only submit is
 * limited to the holiday's registration window. The three statistics endpoints default
 * currentSchoolYear in the same way before running their dataset.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.daily.dto.HolidayBackDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayBack;
import com.drarara.stuwork.daily.service.IHolidayBackService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.service.ILocationCheckInService;
import com.drarara.stuwork.daily.vo.HolidayBackVO;
import com.drarara.stuwork.daily.vo.HolidayVO;
import com.drarara.stuwork.daily.vo.LocationCheckInVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生节假日返校登记移动端模块
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/holidayBack")
@Api(value = "学生节假日返校登记移动端接口", tags = "学生节假日返校登记移动端Api")
@Slf4j
public class ApiHolidayBackController {

    private IHolidayBackService holidayBackService;
	private ILocationCheckInService locationCheckInService;
    private IHolidayService holidayService;
    /**
     * This holds the same service type as holidayService; this one is used only by getOneHoliday,
     * while holidayService is used by submit.
     */
    private IHolidayService iHolidayService;

	/**
	 * 分页
	 */
	@ApiLog("节假日返校登记列表--辅导员或班长查询")
	@GetMapping("/list")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "节假日返校登记列表 分页 (辅导员或班长查询)", notes = "传入holidayBack")
	public R<IPage<HolidayBackVO>> list(HolidayBackDTO holidayBack, Query query) {
		// With no studentId this only checks that a user is logged in. Unlike myList, it does not
		// copy the caller's id into the filter, so the query is not narrowed to one student.
		if(holidayBack.getStudentId() == null || holidayBack.getStudentId() == -1){
			Long userId = AuthUtil.getUserId();
			if(userId == null || userId == -1){
				return R.fail("未获取到当前用户id");
			}
		}
		IPage<HolidayBackVO> pages = holidayBackService.selectHolidayBackPage(Condition.getPage(query), holidayBack);
		return R.data(pages);
	}

	@ApiLog("节假日返校登记列表--学生查询自己")
	@GetMapping("/myList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "节假日返校登记列表 分页(学生查询自己)", notes = "传入holidayBack")
	public R<IPage<HolidayBackVO>> myList(HolidayBackDTO holidayBack, Query query) {
		if(holidayBack.getStudentId() == null || holidayBack.getStudentId() == -1){
			Long userId = AuthUtil.getUserId();
			if(userId == null || userId == -1){
				return R.fail("未获取到当前用户id");
			}
			// A null or -1 studentId is replaced by the caller's id, while an explicit studentId
			// from the request is kept as sent.
			holidayBack.setStudentId(userId);
		}
		Date now = DateUtil.now();
		// Today's date is passed as a year-month-day string in inRegistrationTimeStr alongside the
		// other filters.
		holidayBack.setInRegistrationTimeStr(DateUtil.format(now,"yyyy-MM-dd"));
		IPage<HolidayBackVO> pages = holidayBackService.selectHolidayBackPage(Condition.getPage(query), holidayBack);
		return R.data(pages);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 节假日返校登记表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "节假日返校登记表新增或修改", notes = "传入holidayBack")
	public R submit(@Valid @RequestBody HolidayBack holidayBack) throws Exception {
		Long userId = AuthUtil.getUserId();
		if(userId == null || userId == -1){
			return R.fail("未获取到当前用户id");
		}
		// The registration belongs to the caller unless the request names a studentId.
		if(holidayBack.getStudentId() == null || holidayBack.getStudentId() == -1){
			holidayBack.setStudentId(userId);
		}
		if(holidayBack.getHolidayId() == null || holidayBack.getHolidayId() == -1){
			return R.fail("节假日id不能为空");
		}
		// The loaded holiday's registration start and end times form the window checked below.
		Holiday holiday = holidayService.getById(holidayBack.getHolidayId());
		Date startTime = holiday.getInRegistrationTime();
		Date endTime = holiday.getInRegistrationEndTime();
		Date now = DateUtil.now();
		// Both bounds are strict. A request made exactly at the start or end time is rejected, and
		// so is one outside the window.
		if(now.before(endTime) && now.after(startTime)){
			// A null or -1 id marks a new record. Only new records get a default school year and
			// term; updates keep whatever the request carries.
			if (holidayBack.getId() == null || holidayBack.getId() == -1) {
				//非修改情况
				SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
				// The request fails when there is no current term or its school year is blank.
				if (nowSchoolTerm == null || !StrUtil.isNotBlank(nowSchoolTerm.getSchoolYear())) {
					return R.fail("获取当前学年学期异常");
				}
				// A year or term sent by the client takes precedence over the cached current term.
				if (StrUtil.isBlank(holidayBack.getSchoolYear())) {
					holidayBack.setSchoolYear(nowSchoolTerm.getSchoolYear());
				}
				if (StrUtil.isBlank(holidayBack.getSchoolTerm())) {
					holidayBack.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
				}
			}
			return R.status(holidayBackService.saveOrUpdateHolidayBack(holidayBack));
		}else{
			// The failure message shows the allowed window, with both ends formatted to the
			// second.
			return R.fail("不在填写时间范围内"+DateUtil.format(startTime, "yyyy-MM-dd HH:mm:ss")+"至"+DateUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"));
		}

    }

	/**
	 * 班长或辅导员确认
	 */
	@ApiLog("班长或辅导员确认 节假日返校登记表")
	@PostMapping("/isBackAffirm")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "节假日返校登记表-班长或辅导员确认", notes = "传入holidayBack")
	public R isBackAffirm(@Valid @RequestBody HolidayBack holidayBack) throws Exception {
		Long userId = AuthUtil.getUserId();
		if(userId == null || userId == -1){
			return R.fail("未获取到当前用户id");
		}
		// A blank or "0" confirmation flag becomes "1", and any other non-blank value is kept.
		// Unlike submit, no registration-window check is made here.
		if (StrUtil.isBlank(holidayBack.getBackAffirm()) || StrUtil.equals("0",holidayBack.getBackAffirm())) {
			holidayBack.setBackAffirm("1");
		}
		if (holidayBack.getId() == null || holidayBack.getId() == -1) {
			//非修改情况
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm == null || !StrUtil.isNotBlank(nowSchoolTerm.getSchoolYear())) {
				return R.fail("获取当前学年学期异常");
			}
			if (StrUtil.isBlank(holidayBack.getSchoolYear())) {
				holidayBack.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
			if (StrUtil.isBlank(holidayBack.getSchoolTerm())) {
				holidayBack.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
			}
		}
		return R.status(holidayBackService.saveOrUpdateHolidayBack(holidayBack));
	}

	/**
	 * 获取返校定位地点
	 */
	@ApiLog("获取返校定位地点")
	@GetMapping("/getLocationCheckIn")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取返校定位地点", notes = "获取返校定位地点")
	public R<IPage<LocationCheckInVO>> getLocationCheckIn(LocationCheckInVO locationCheckIn, Query query) {
		// The service type is fixed to "22" for mobile requests, overriding any value the client
		// sent.
		locationCheckIn.setServiceType("22");//请求移动端的时候，参数写死
		IPage<LocationCheckInVO> pages = locationCheckInService.selectLocationCheckInPage(Condition.getPage(query), locationCheckIn);
		return R.data(pages);
	}


	/**
	 * 统计查询 返校人数情况分析--专业维度
	 */
	@ApiLog("统计查询返校人数情况分析")
	@GetMapping("/countByMajor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询返校人数情况分析 专业维度", notes = "统计查询返校人数情况分析")
	public R countByMajor(@RequestParam Map map){
		// Appending "" turns a missing key into the string "null", which is why that literal is
		// tested below. For example, with no currentSchoolYear parameter the value becomes "null".
		// It is then replaced by the cached term's school year, or, with no cached term, by the
		// current calendar year as a string.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				currentSchoolYear = LocalDate.now().getYear() + "";
			}
			// The default is written back into the request map so the dataset query receives it
			// with the other parameters.
			map.put("currentSchoolYear",currentSchoolYear);
		}
		// The string key selects the dataset to run, and every request parameter is passed to it
		// as a query argument.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_major_count", map);
		return R.data(data);
	}

	/**
	 * 统计查询 返校人数情况分析--院系维度
	 */
	@ApiLog("统计查询返校人数情况分析 院系维度")
	@GetMapping("/countByDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询返校人数情况分析 院系维度", notes = "统计查询返校人数情况分析")
	public R countByDept(@RequestParam Map map){
		// The same defaulting as countByMajor applies; only the dataset key differs.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				currentSchoolYear = LocalDate.now().getYear() + "";
			}
			map.put("currentSchoolYear",currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_dept_count", map);
		return R.data(data);
	}

	/**
	 * 统计汇总节假日返校人数情况分析--院系维度 饼状图
	 */
	@ApiLog("统计汇总节假日返校人数情况分析--院系维度 饼状图")
	@GetMapping("/collectByDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计汇总节假日返校人数情况分析 院系维度 饼状图", notes = "统计汇总节假日返校人数情况分析")
	public R collectByDept(@RequestParam Map map){
		// The same defaulting as countByMajor applies; only the dataset key differs and feeds a
		// pie chart.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				currentSchoolYear = LocalDate.now().getYear() + "";
			}
			map.put("currentSchoolYear",currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_dept_collect", map);
		return R.data(data);
	}

	/**
	 * 班长或辅导员确认获取最近的节假日
	 */
	@ApiLog("班长或辅导员确认获取最近的节假日")
	@GetMapping("/getOneHoliday")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "班长或辅导员确认获取最近的节假日", notes = "班长或辅导员确认获取最近的节假日")
	public R<HolidayVO> getOneHoliday(Query query,HolidayVO holiday) {
		// The page from query and the holiday filter go to the service. The first element is taken
		// as the nearest holiday, so the service's ordering decides which one is returned.
		List<HolidayVO> recentlyHolidayList = iHolidayService.getHolidayListByTeacher(Condition.getPage(query),holiday);
		// A null or empty list yields a failure instead of data.
		if(recentlyHolidayList == null || recentlyHolidayList.isEmpty()){
			return R.fail("未获取到节假日");
		}
		return R.data(recentlyHolidayList.get(0));
	}
}
