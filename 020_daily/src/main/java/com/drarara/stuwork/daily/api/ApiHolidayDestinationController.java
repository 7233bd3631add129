/*
 * Serves the mobile endpoints for students' holiday destination registration: a paged list of the
 * caller's own records, create-or-update of a registration, a safe-arrival confirmation, and four
 * statistics queries. The list and submit handlers fall back to the logged-in user from AuthUtil
 * when the request carries no student id or -1, and submit also rejects an id that differs from
 * that user. Submit loads the referenced Holiday through IHolidayService to check its registration
 * window, then fills defaults and saves through IHolidayDestinationService. The statistics
 * handlers put a default school year into the request map and pass it to a named DataSetUtils
 * dataset.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.excel.utils.DataSetUtils;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.Holiday;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.service.IHolidayService;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学生节假日去向登记 移动端接口
 *
 */
@RestController
@RequestMapping("/v1/api/holidayDestination")
@PreAuth("permissionAll()")
@Api(value = "学生节假日去向登记移动端接口", tags = "学生节假日去向登记移动端Api")
@AllArgsConstructor
public class ApiHolidayDestinationController {
private static final Logger log = LoggerFactory.getLogger(ApiHolidayDestinationController.class);

	private IHolidayDestinationService holidayDestinationService;
	private IHolidayService holidayService;
	/**
	 * 节假日去向登记列表 分页
	 */
	@ApiLog("节假日去向登记列表--学生查询自己")
	@GetMapping("/myList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "节假日去向登记列表 分页(学生查询自己)", notes = "传入 holidayDestinationDTO")
	public R<IPage<HolidayDestinationVO>> myList(HolidayDestinationDTO holidayDestinationDTO, Query query) {
		// A student id supplied by the client is used as given; only null or the -1 sentinel is
		// replaced by the current user's id.
		if(holidayDestinationDTO.getStudentId() == null || holidayDestinationDTO.getStudentId() == -1){
			Long userId = AuthUtil.getUserId();
			if(userId == null || userId == -1){
				return R.fail("未获取到当前用户id");
			}
			holidayDestinationDTO.setStudentId(userId);
		}
		Date now = DateUtil.now();
		// Today's date as a yyyy-MM-dd string is always written into the filter, overwriting any
		// value the client sent, before the DTO reaches selectHolidayPage.
		holidayDestinationDTO.setOutRegistrationTimeStr(DateUtil.format(now,"yyyy-MM-dd"));
		// Condition.getPage turns the paging parameters in Query into the page object the service
		// fills.
		IPage<HolidayDestinationVO> pages = holidayDestinationService.selectHolidayPage(Condition.getPage(query), holidayDestinationDTO);
		return R.data(pages);
	}


	/**
	 * 新增或修改 节假日去向登记 移动端接口
	 */
	@ApiLog("新增或修改 去向登记表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入holidayBack")
	public R submit(@Valid @RequestBody HolidayDestinationVO holidayDestinationVO) throws Exception {
		// The VO is copied into the entity so that only entity fields are persisted;
		// requireNonNull fails at once if the copy yields null.
		HolidayDestination holidayDestination = Objects.requireNonNull(BeanUtil.copy(holidayDestinationVO, HolidayDestination.class));
		// Hutool's Assert throws an IllegalArgumentException with this message, so a missing
		// holiday id aborts before any lookup.
		Assert.notNull(holidayDestination.getHolidayId(),"节假日id不能为空");
		Long userId = AuthUtil.getUserId();
		if(userId == null || userId == -1){
			return R.fail("未获取到当前用户id");
		}
		// A missing or -1 student id is filled with the caller's id; any other id must equal the
		// caller's, so a student can only register for themselves.
		if(holidayDestination.getStudentId() == null || holidayDestination.getStudentId() == -1){
			holidayDestination.setStudentId(userId);
		}else {
			if (userId.longValue() != holidayDestination.getStudentId().longValue()){
				return R.fail("studentId不正确");
			}
		}
		//判断当前时间是否在去向登记时间范围内
		Holiday holiday = holidayService.getById(holidayDestination.getHolidayId());

		Date startTime = holiday.getOutRegistrationTime();
		Date endTime = holiday.getOutRegistrationEndTime();
		Date now = DateUtil.now();
		// The window is exclusive at both ends: with a window of 08:00 to 18:00, a request at
		// exactly 18:00 fails now.before(endTime) and one at exactly 08:00 fails
		// now.after(startTime), so both are rejected and the message shows the configured range.
		if(!now.before(endTime) || !now.after(startTime)){
			return R.fail("不在填写时间范围内"+DateUtil.format(startTime,"yyyy-MM-dd HH:mm:ss")+"至"+DateUtil.format(endTime,"yyyy-MM-dd HH:mm:ss"));
		}

		// The null check reads the VO but the default is written to the entity, which already
		// holds any registration time the client sent.
		if(holidayDestinationVO.getRegistrationTime() == null){
			holidayDestination.setRegistrationTime(DateUtil.now());
		}
		// The destination is checked only after the time window, so an out-of-window request
		// reports the window error first.
		if(StrUtil.isBlank(holidayDestinationVO.getHolidayDirection())){
			return R.fail("节假日去向不能为空");
		}
		// DirectionRegion is rebuilt only when the region array has entries; otherwise the value
		// copied from the VO is kept.
		if(holidayDestinationVO.getDirectionRegionArray() != null && holidayDestinationVO.getDirectionRegionArray().length > 0){
			holidayDestination.setDirectionRegion(StrUtil.join(",",new Object[]{holidayDestinationVO.getDirectionRegionArray()}));
		}

		// Approval status and data source get fixed defaults only when blank, so values already on
		// the request are saved unchanged.
		if(StrUtil.isBlank(holidayDestination.getApprovalStatus())){
			holidayDestination.setApprovalStatus("11");
		}

		if(StrUtil.isBlank(holidayDestination.getDataSources())){
			holidayDestination.setDataSources("04");
		}

		// MyBatis-Plus saveOrUpdate inserts when the entity has no id and otherwise updates the
		// matching row; R.status turns the boolean result into a success or failure response.
		return R.status(holidayDestinationService.saveOrUpdate(holidayDestination));
	}

	@ApiLog("（学生）安全抵达确认 节假日去向登记表")
	@PostMapping("/safeArriveAffirm")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "（学生）安全抵达确认", notes = "")
	public R safeArriveAffirm(@Valid @RequestBody HolidayDestination holidayDestination) {
		// The id is required because the stored record is loaded and only three of its fields are
		// changed.
		if(holidayDestination.getId() == null){
			return R.fail("主键不能为空");
		}
		// Starting from the stored entity keeps every other column as it is; only the safe-arrival
		// address and the registration-address flag are taken from the request body.
		HolidayDestination entity = holidayDestinationService.getById(holidayDestination.getId());
		//更新entity
		entity.setIsSafeArrive("1");//是
		entity.setSafeArriveAddress(holidayDestination.getSafeArriveAddress());
		entity.setIsRegistrationAddress(holidayDestination.getIsRegistrationAddress());
		return R.status(holidayDestinationService.updateById(entity));
	}


	/**
	 * 统计查询返校人数情况分析
	 */
	@ApiLog("统计查询节假日去向人数情况分析--院系维度")
	@GetMapping("/countByDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询返校人数情况分析 院系维度", notes = "统计查询返校人数情况分析")
	public R countByDept(@RequestParam Map map) {
		// Concatenating with "" turns a missing key into the string "null", which is why the next
		// check tests for that literal as well as for blank.
		String currentSchoolYear = map.get("currentSchoolYear")+"";
		if(StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)){
			//添加默认当前学年
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			if(schoolCalendar != null){
				currentSchoolYear = schoolCalendar.getSchoolYear();
			}else{
				currentSchoolYear =  LocalDate.now().getYear()+"";
			}

			// The default is written back into the map because the map itself is the parameter set
			// handed to the dataset query.
			map.put("currentSchoolYear",currentSchoolYear);
		}
		// DataSetUtils.getData runs the dataset registered under this code with the map as
		// parameters and returns its rows as column-name-to-value maps.
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_dept_count", map);
		return R.data(data);
	}

	/**
	 * 统计查询返校人数情况分析
	 */
	@ApiLog("统计查询节假日去向人数情况分析--专业维度")
	@GetMapping("/countByMajor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询返校人数情况分析 专业维度", notes = "统计查询返校人数情况分析")
	public R countByMajor(@RequestParam Map map) {
		// Same school-year defaulting as countByDept; only the dataset code differs and groups the
		// counts by major.
		String currentSchoolYear = map.get("currentSchoolYear")+"";
		if(StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)){
			//添加默认当前学年
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			if(schoolCalendar != null){
				currentSchoolYear = schoolCalendar.getSchoolYear();
			}else{
				currentSchoolYear =  LocalDate.now().getYear()+"";
			}

			map.put("currentSchoolYear",currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_major_count", map);
		return R.data(data);
	}

	/**
	 * 统计查询返校人数情况分析
	 */
	@ApiLog("统计查询节假日去向人数情况分析--班级维度")
	@GetMapping("/countByClass")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计查询返校人数情况分析 班级维度", notes = "统计查询返校人数情况分析")
	public R countByClass(@RequestParam Map map) {
		// Same school-year defaulting as countByDept; the dataset code selects the per-class
		// counts.
		String currentSchoolYear = map.get("currentSchoolYear")+"";
		if(StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)){
			//添加默认当前学年
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			if(schoolCalendar != null){
				currentSchoolYear = schoolCalendar.getSchoolYear();
			}else{
				currentSchoolYear =  LocalDate.now().getYear()+"";
			}

			map.put("currentSchoolYear",currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_class_count", map);
		return R.data(data);
	}




	/**
	 * 统计汇总节假日去向情况分析
	 */
	@ApiLog("统计汇总节假日去向人数情况分析--院系维度 饼状图")
	@GetMapping("/collectByDept")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "统计汇总返校人数情况分析 院系维度 饼状图", notes = "统计汇总返校人数情况分析")
	public R collectByDept(@RequestParam Map map) {
		// Same school-year defaulting as countByDept; the dataset code selects the per-department
		// summary used for the pie chart.
		String currentSchoolYear = map.get("currentSchoolYear")+"";
		if(StrUtil.isBlank(currentSchoolYear) || "null".equals(currentSchoolYear)){
			//添加默认当前学年
			SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
			if(schoolCalendar != null){
				currentSchoolYear = schoolCalendar.getSchoolYear();
			}else{
				currentSchoolYear =  LocalDate.now().getYear()+"";
			}

			map.put("currentSchoolYear",currentSchoolYear);
		}
		List<Map<String, Object>> data = DataSetUtils.getData("stuwork_dy_holiday_destination_dept_collect", map);
		return R.data(data);
	}
}
