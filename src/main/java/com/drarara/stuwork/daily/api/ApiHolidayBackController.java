/*
 * Exposes HTTP endpoints under /v1/api/holidayBack for holiday return-to-school registration:
 * paged listing, submitting and confirming registrations, recording travel details, listing
 * check-in locations, and running named statistics datasets. Most handlers first resolve the
 * caller with AuthUtil.getUserId, where null or -1 means no logged-in user and yields a failure
 * result. The statistics handlers share one pattern: fill a missing currentSchoolYear from
 * BaseCache's current school term, or from the calendar year, then hand the request map to
 * DataSetUtils.getData under a fixed dataset key. Record reads and writes go through
 * IHolidayBackService; holiday lookups go through iHolidayService and return only the first
 * element found.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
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
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 节假日返校登记移动端 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/holidayBack")
@PreAuth("permissionAllV2()")
@Api(value = "学生节假日返校登记移动端接口", tags = "学生节假日返校登记移动端Api")
public class ApiHolidayBackController {
	private IHolidayBackService holidayBackService;
	private ILocationCheckInService locationCheckInService;
	private  IHolidayService holidayService;
	/**
	 * Only this field serves the holiday lookups in getOneHoliday and getOneHolidayLeave.
	 */
	private IHolidayService iHolidayService;
	
	/**
	 * When studentId is absent or -1, the caller's id is checked for presence only and is not
	 * copied into the query object, so the service receives studentId exactly as sent.
	 */
	@ApiLog("节假日返校登记列表--辅导员或班长查询")
	@GetMapping("/list")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "节假日返校登记列表 分页 (辅导员或班长查询)", notes = "传入holidayBack")
	public R<IPage<HolidayBackVO>> list(HolidayBackVO holidayBack, Query query) {
		// The null test must come first, because comparing a null Long with -1L unboxes it and
		// throws NullPointerException.
		if(holidayBack.getStudentId()==null ||  holidayBack.getStudentId()==-1L ) {
			Long userId = AuthUtil.getUserId();
			if(userId==null || userId==-1 )  {
				return R.fail("未获取到当前用户id");
			}
		}
		IPage<HolidayBackVO> pages = holidayBackService.selectHolidayBackPage(Condition.getPage(query), holidayBack);
		return R.data(pages);
	}

	/**
	 * Unlike list, a missing or -1 studentId is replaced by the caller's own id before querying.
	 */
	@ApiLog("节假日返校登记列表--学生查询自己")
	@GetMapping("/myList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "节假日返校登记列表 分页(学生查询自己)", notes = "传入holidayBack")
	public R<IPage<HolidayBackVO>> myList(HolidayBackVO holidayBack, Query query) {
		if(holidayBack.getStudentId()==null ||  holidayBack.getStudentId()==-1) {
			Long userId = AuthUtil.getUserId();
			if(userId==null || userId==-1 )  {
				return R.fail("未获取到当前用户id");
			}
			holidayBack.setStudentId(userId);
		}
		//设置当前时间
		Date now = DateUtil.now();
		// Stamps today's date, formatted as year-month-day with hyphens, into
		// inRegistrationTimeStr before the query runs.
		holidayBack.setInRegistrationTimeStr(DateUtil.format(now,"yyyy-MM-dd"));
		IPage<HolidayBackVO> pages = holidayBackService.selectHolidayPage(Condition.getPage(query), holidayBack);
		return R.data(pages);
	}


	@ApiLog("行程登记")
	@PostMapping("/routeRegister")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "行程登记", notes = "传入holidayBack")
	public R routeRegister(@Valid @RequestBody HolidayBackVO holidayBackVO) {
		// The stored record is reloaded by id and only vehicle and vehicleNumber are copied onto
		// it, so any other field in the request body is ignored by this update.
		HolidayBack holidayBack =holidayBackService.getById(holidayBackVO.getId());
		if(holidayBack==null) return R.fail("获取节假日返校登记异常");
		holidayBack.setVehicle(holidayBackVO.getVehicle());
		holidayBack.setVehicleNumber(holidayBackVO.getVehicleNumber());
		return R.status(holidayBackService.updateById(holidayBack));
	}
	
	@ApiLog("新增或修改 节假日返校登记表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "节假日返校登记表新增或修改", notes = "传入holidayBack")
	public R submit(@Valid @RequestBody HolidayBackVO holidayBack) {
		// Hutool's Assert throws IllegalArgumentException on null, so the request aborts before
		// the caller is resolved or anything is written.
		Assert.notNull(holidayBack.getHolidayId(),"节假日id不能为空");
		Assert.notNull(holidayBack.getSchoolYear(),"学年不能为空");
		Assert.notNull(holidayBack.getSchoolTerm(),"学期不能为空");
		Long userId = AuthUtil.getUserId();
		if(userId==null || userId==-1 )  {
			return R.fail("未获取到当前用户id");
		}
		// A studentId of null or -1 is replaced by the caller's id; any other value must equal it.
		// For example, caller 42 with body studentId -1 saves as 42, while body studentId 7 is
		// rejected.
		if(holidayBack.getStudentId()==null || holidayBack.getStudentId() == -1 ) {
			holidayBack.setStudentId(userId);
		}else {
			// Comparing longValue() avoids Long reference equality, which can be false for equal
			// values outside the boxed-value cache.
			if(userId.longValue()!=holidayBack.getStudentId().longValue()) {
				return R.fail("studentId不正确");
			}
		}
		if(StringUtil.isBlank(holidayBack.getApprovalStatus())) {
			// A blank approvalStatus defaults to "11"; a non-blank value from the request is kept
			// as sent.
			holidayBack.setApprovalStatus("11");
		}
		return R.status(holidayBackService.saveOrUpdateHolidayBack(holidayBack));
	}



	/**
	 * The caller id is only checked for presence here and is not written into the record.
	 */
	@ApiLog("班长或辅导员确认 节假日返校登记表")
	@PostMapping("/isBackAffirm")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "节假日返校登记表-班长或辅导员确认", notes = "传入holidayBack")
	public R isBackAffirm(@Valid @RequestBody HolidayBackVO holidayBack) {
		Long userId = AuthUtil.getUserId();
		if(userId==null || userId==-1 )  {
			return R.fail("未获取到当前用户id");
		}
		// A blank or "0" backAffirm becomes "1"; any other value from the request is stored
		// unchanged.
		if(StrUtil.isBlank(holidayBack.getBackAffirm())||StrUtil.equals("0",holidayBack.getBackAffirm())) {
			holidayBack.setBackAffirm("1");
		}
		// A null or -1 id is the new-record path, where year and term may be missing, so they are
		// filled from the cached current term. The request fails if no term is cached or it has a
		// blank year.
		if(holidayBack.getId()==null || holidayBack.getId()==-1) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if(nowSchoolTerm ==null || !StrUtil.isNotBlank(nowSchoolTerm.getSchoolYear())) return R.fail("获取当前学年学期异常");
			if(StrUtil.isBlank(holidayBack.getSchoolYear())) {
				holidayBack.setSchoolYear(nowSchoolTerm.getSchoolYear());
			}
			if(StrUtil.isBlank(holidayBack.getSchoolTerm())) {
				holidayBack.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
			}
		}
		// MyBatis-Plus saveOrUpdate inserts when the id is null and otherwise updates by id or
		// inserts if no row matches.
		return R.status(holidayBackService.saveOrUpdate(holidayBack));
	}

	@ApiLog("获取返校定位地点")
	@GetMapping("/getLocationCheckIn")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取返校定位地点", notes = "获取返校定位地点")
	public R<IPage<LocationCheckInVO>> getLocationCheckIn(LocationCheckInVO locationCheckIn, Query query) {
		// The service type is forced to "22", overriding whatever the request supplied.
		locationCheckIn.setServiceType("22");
		IPage<LocationCheckInVO> pages = locationCheckInService.selectLocationCheckInPage(Condition.getPage(query),
			locationCheckIn);
		return R.data(pages);
	}

	@ApiLog("统计查询返校人数情况分析")
	@GetMapping("/countByMajor")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "统计查询返校人数情况分析 专业维度", notes = "统计查询返校人数情况分析")
	public R countByMajor(@RequestParam Map map) {
		// stuwork_dy_holiday_back_major_count
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			// 处理未获取日历入口异常问题
			if (nowSchoolTerm != null) {
				// If the cached term exists but has no school year, currentSchoolYear becomes null
				// here and null is put into the map.
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				// 直接取年份
				currentSchoolYear = LocalDate.now().getYear() + "";
			}

			// Writing back into the request map makes the resolved year a parameter of the dataset
			// query below.
			map.put("currentSchoolYear", currentSchoolYear);
		}
		// The key selects which configured dataset runs; the request map supplies its parameters.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_major_count", map);
		return R.data(data);
	}

	@ApiLog("统计查询返校人数情况分析 院系维度")
	@GetMapping("/countByDept")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "统计查询返校人数情况分析 院系维度", notes = "统计查询返校人数情况分析")
	public R countByDept(@RequestParam Map map) {
		// Same year resolution as countByMajor; only the dataset key differs.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			// 处理未获取日历入口异常问题
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				// 直接取年份
				currentSchoolYear = LocalDate.now().getYear() + "";
			}
			map.put("currentSchoolYear", currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_dept_count", map);
		return R.data(data);
	}

	@ApiLog("统计查询返校人数情况分析--动态列表")
	@GetMapping("/dynamicForm/countByMajor")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "统计查询返校人数情况分析 专业维度--动态列表", notes = "统计查询返校人数情况分析")
	public R countByMajorDynamicForm(@RequestParam Map map) {
		// Same year resolution as countByMajor, feeding the dynamic-list variant of the major
		// dataset.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			// 处理未获取日历入口异常问题
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				// 直接取年份
				currentSchoolYear = LocalDate.now().getYear() + "";
			}

			map.put("currentSchoolYear", currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_major_count_dynamic", map);
		return R.data(data);
	}

	@ApiLog("统计查询返校人数情况分析 院系维度--动态列表")
	@GetMapping("/dynamicForm/countByDept")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "统计查询返校人数情况分析 院系维度--动态列表", notes = "统计查询返校人数情况分析")
	public R countByDeptDynamicForm(@RequestParam Map map) {
		// Same year resolution as countByMajor, feeding the dynamic-list variant of the department
		// dataset.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			// 处理未获取日历入口异常问题
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				// 直接取年份
				currentSchoolYear = LocalDate.now().getYear() + "";
			}
			map.put("currentSchoolYear", currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_dept_count_dynamic", map);
		return R.data(data);
	}

	@ApiLog("节假日返校登记统计--当日在校人数下钻")
	@GetMapping("/dynamicForm/getAtSchoolInfo")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "节假日返校登记统计当日在校人数下钻", notes = "传入 holidayDestinationDTO")
	public R<IPage<HolidayBackVO>> getAtSchoolInfoDynamicForm(HolidayBackVO holidayBackVO, Query query) {
		// holidayId is required; without it no query runs.
		if(holidayBackVO.getHolidayId()==null){
			return R.fail("holidayId不能为空");
		}
		// Only a null year is filled, so a blank string is passed on as is; if no term is cached
		// the year stays null.
		if(holidayBackVO.getCurrentSchoolYear()==null){
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			if (nowSchoolTerm!=null){
				holidayBackVO.setCurrentSchoolYear(nowSchoolTerm.getSchoolYear());
			}
		}
		IPage<HolidayBackVO> lists = holidayBackService.getAtSchoolInfo(Condition.getPage(query), holidayBackVO);
		return R.data(lists);
	}

	@ApiLog("统计汇总节假日返校人数情况分析--院系维度 饼状图")
	@GetMapping("/collectByDept")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "统计汇总节假日返校人数情况分析 院系维度 饼状图", notes = "统计汇总节假日返校人数情况分析")
	public R collectByDept(@RequestParam Map map) {
		// Same year resolution as countByMajor, feeding the department summary dataset used for
		// the pie chart.
		String currentSchoolYear = map.get("currentSchoolYear") + "";
		if (StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)) {
			SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
			// 处理未获取日历入口异常问题
			if (nowSchoolTerm != null) {
				currentSchoolYear = nowSchoolTerm.getSchoolYear();
			} else {
				// 直接取年份
				currentSchoolYear = LocalDate.now().getYear() + "";
			}
			map.put("currentSchoolYear", currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_back_dept_collect", map);
		return R.data(data);
	}
	/**
	 * 面向老师询问获取节假日
	 * @param query
	 * @param holiday
	 * @return
	 */
	@ApiLog("班长或辅导员确认获取最近的节假日")
	@GetMapping("/getOneHoliday")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "班长或辅导员确认获取最近的节假日", notes = "班长或辅导员确认获取最近的节假日")
	public R<HolidayVO> getOneHoliday(Query query, HolidayVO holiday) {
		// The query's paging is passed to the service and only the first holiday returned is sent
		// back; a null or empty list yields a failure result.
		List<HolidayVO> recentlyHolidayList = iHolidayService.getHolidayListByTeacher(Condition.getPage(query), holiday);
		if(recentlyHolidayList==null||recentlyHolidayList.isEmpty()){
			return R.fail("未获取到节假日");
		}else{
			return R.data(recentlyHolidayList.get(0));
		}
	}

	@ApiLog("班长或辅导员确认获取最近的节假日--离校登记使用")
	@GetMapping("/getOneHolidayLeave")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "班长或辅导员确认获取最近的节假日--离校登记使用", notes = "班长或辅导员确认获取最近的节假日")
	public R<HolidayVO> getOneHolidayLeave(Query query, HolidayVO holiday) {
		// Same as getOneHoliday but uses the leave-registration holiday list.
		List<HolidayVO> recentlyHolidayList = iHolidayService.getHolidayLeaveListByTeacher(Condition.getPage(query), holiday);
		if(recentlyHolidayList==null||recentlyHolidayList.isEmpty()){
			return R.fail("未获取到节假日");
		}else{
			return R.data(recentlyHolidayList.get(0));
		}
	}

	@ApiLog("节假日返校登记列表--辅导员或班长查询--动态列表")
	@GetMapping("/dynamicForm/list")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "节假日返校登记列表 分页 (辅导员或班长查询)--动态列表", notes = "传入holidayBack")
	public R<IPage<HolidayBackVO>> dynamicFormList(HolidayBackVO holidayBack, Query query) {
		// Mirrors list, including leaving studentId as sent, but queries through the dynamic-list
		// service method.
		if(holidayBack.getStudentId()==null ||  holidayBack.getStudentId()==-1L ) {
			Long userId = AuthUtil.getUserId();
			if(userId==null || userId==-1 )  {
				return R.fail("未获取到当前用户id");
			}
		}
		IPage<HolidayBackVO> pages = holidayBackService.selectHolidayBackPageDynamicForm(Condition.getPage(query), holidayBack);
		return R.data(pages);
	}

	@ApiLog("节假日返校登记列表--学生查询自己--动态列表")
	@GetMapping("/dynamicForm/myList")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "节假日返校登记列表 分页(学生查询自己)--动态列表", notes = "传入holidayBack")
	public R<IPage<HolidayBackVO>> dynamicFormMyList(HolidayBackVO holidayBack, Query query) {
		// Mirrors myList: fills studentId with the caller's id when missing and stamps today's
		// date before using the dynamic-list service method.
		if(holidayBack.getStudentId()==null ||  holidayBack.getStudentId()==-1) {
			Long userId = AuthUtil.getUserId();
			if(userId==null || userId==-1 )  {
				return R.fail("未获取到当前用户id");
			}
			holidayBack.setStudentId(userId);
		}
		//设置当前时间
		Date now = DateUtil.now();
		holidayBack.setInRegistrationTimeStr(DateUtil.format(now,"yyyy-MM-dd"));
		IPage<HolidayBackVO> pages = holidayBackService.selectHolidayPageDynamicForm(Condition.getPage(query), holidayBack);
		return R.data(pages);
	}



}
