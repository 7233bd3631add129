// Stands in for the base-data service (another server): answers ISchoolCalendarClient from base_school_calendar.
package com.drarara.basedata.stub;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.stub.mapper.SchoolCalendarMapper;
import lombok.AllArgsConstructor;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import springfox.documentation.annotations.ApiIgnore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ApiIgnore
@RestController
@AllArgsConstructor
public class SchoolCalendarClient implements ISchoolCalendarClient {

	private final SchoolCalendarMapper schoolCalendarMapper;

	@Override
	@GetMapping(GET_NOW_SCHOOL_TERM)
	public R<SchoolCalendar> getNowSchoolTerm() {
		List<SchoolCalendar> list = schoolCalendarMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery()
			.eq(SchoolCalendar::getIsCurrentTerm, "1").orderByDesc(SchoolCalendar::getSchoolTermCode));
		return R.data(list.isEmpty() ? null : list.get(0));
	}

	@Override
	@GetMapping(GET_SCHOOL_YEAR_MAP)
	public R<Map<String, String>> getSchoolYearMap(String tenantId) {
		Map<String, String> map = new LinkedHashMap<>();
		schoolCalendarMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery().eq(SchoolCalendar::getTenantId, tenantId)
			.orderByDesc(SchoolCalendar::getSchoolYear)).forEach(c -> map.putIfAbsent(c.getSchoolYear(), c.getSchoolYearName()));
		return R.data(map);
	}

	@Override
	@GetMapping(GET_RECENTLY_YEARS)
	public R<List<HashMap<String, Object>>> getRecentlyYears() {
		Map<String, String> years = new LinkedHashMap<>();
		schoolCalendarMapper.selectList(Wrappers.<SchoolCalendar>lambdaQuery().orderByDesc(SchoolCalendar::getSchoolYear))
			.forEach(c -> years.putIfAbsent(c.getSchoolYear(), c.getSchoolYearName()));
		List<HashMap<String, Object>> list = new ArrayList<>();
		years.forEach((value, label) -> {
			HashMap<String, Object> year = new HashMap<>();
			year.put("value", value);
			year.put("label", label);
			list.add(year);
		});
		return R.data(list);
	}

}
