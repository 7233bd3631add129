/*
 * Declares Feign calls to the drarara-basedata service for the school calendar. They cover the
 * current term, school-year names for a tenant, and a list of recent years.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.entity.SchoolCalendar;
import org.springblade.core.tool.api.R;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 校历 Feign接口类
 */
@FeignClient(value = "drarara-basedata")
public interface ISchoolCalendarClient {

	String API_PREFIX = "/client/basedata/school-calendar";
	String GET_NOW_SCHOOL_TERM = API_PREFIX + "/get-now-school-term";
	String GET_SCHOOL_YEAR_MAP = API_PREFIX + "/get-school-year-map";
	String GET_RECENTLY_YEARS = API_PREFIX + "/get-recently-years";

	/**
	 * 当前学期
	 */
	@GetMapping(GET_NOW_SCHOOL_TERM)
	R<SchoolCalendar> getNowSchoolTerm();

	/**
	 * 学年 -> 学年名称
	 */
	@GetMapping(GET_SCHOOL_YEAR_MAP)
	R<Map<String, String>> getSchoolYearMap(@RequestParam("tenantId") String tenantId);

	/**
	 * 学年列表（value：学年，label：学年名称），新的在前
	 */
	@GetMapping(GET_RECENTLY_YEARS)
	R<List<HashMap<String, Object>>> getRecentlyYears();

}
