/*
 * Exercises the mobile holiday destination and return endpoints as the first student, the tutor
 * and the default Program client. Setup seeds two holidays: one whose registration windows span
 * the current time and one whose windows closed days ago. It also pre-registers the second student
 * as staying at school. The tests lean on that mix: one student leaving and one at school in every
 * count, the past holiday for the time-window refusal, and the second student's row for the
 * safe-arrival fill.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.system.cache.ParamCache;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyApiFixture.DEPT;
import static com.drarara.stuwork.daily.DailyApiFixture.STUDENT;
import static com.drarara.stuwork.daily.DailyApiFixture.STUDENT2;
import static com.drarara.stuwork.daily.DailyApiFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 节假日去向登记与返校登记（移动端）：学生登记、确认、统计，登记期与唯一性规则。
 */
class DailyApiHolidayTest {

	private static final String DESTINATION = "/v1/api/holidayDestination";
	private static final String BACK = "/v1/api/holidayBack";
	/**
	 * HOLIDAY is also reused as the id of the second student's destination row and of a location
	 * check-in row.
	 */
	private static final long HOLIDAY = 1719202000000001001L;
	/**
	 * Both registration windows of PAST ended eight days before setup, so submits against it fall
	 * outside the window.
	 */
	private static final long PAST = 1719202000000001002L;
	private static final String NAME = "DAPI-国庆";

	@BeforeAll
	static void holidays() {
		DailyApiFixture.base();
		// Registrations for both holidays are deleted before the holidays themselves, so reruns
		// start empty.
		for (String table : List.of("STUWORK_DY_HOLIDAY_DESTINATION", "STUWORK_DY_HOLIDAY_BACK")) {
			Program.jdbc().update("DELETE FROM " + table + " WHERE HOLIDAY_ID IN (?, ?)", HOLIDAY, PAST);
		}
		Program.jdbc().update("DELETE FROM STUWORK_DY_HOLIDAY WHERE ID IN (?, ?)", HOLIDAY, PAST);
		// Times are relative to the database's NOW(), so the windows stay open or closed whenever
		// the tests run.
		Program.jdbc().update("INSERT INTO STUWORK_DY_HOLIDAY (ID, HOLIDAY_NAME, SCHOOL_YEAR, SEMESTER, IS_ENABLE, OUT_REGISTRATION_TIME, OUT_REGISTRATION_END_TIME,"
			+ " IN_REGISTRATION_TIME, IN_REGISTRATION_END_TIME, HOLIDAY_START_TIME, HOLIDAY_END_TIME, IS_DELETED) VALUES"
			+ " (?, ?, '2026', '1', '1', NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY, NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 2 DAY, 0),"
			+ " (?, ?, '2026', '1', '1', NOW() - INTERVAL 9 DAY, NOW() - INTERVAL 8 DAY, NOW() - INTERVAL 9 DAY, NOW() - INTERVAL 8 DAY, NOW() - INTERVAL 7 DAY, NOW() - INTERVAL 6 DAY, 0)",
			HOLIDAY, NAME, PAST, NAME + "-已过");
		// 同学乙登记留校（在校下钻与自动安全抵达用）
		Program.jdbc().update("INSERT INTO STUWORK_DY_HOLIDAY_DESTINATION (ID, STUDENT_ID, HOLIDAY_ID, HOLIDAY_DIRECTION, IS_SAFE_ARRIVE, IS_DELETED) VALUES (?, ?, ?, '0', '0', 0)",
			HOLIDAY, STUDENT2, HOLIDAY);
	}

	@Test
	void destinationIsRegisteredConfirmedAndCounted() {
		Account student = DailyApiFixture.student();
		JsonNode mine = student.get(DESTINATION + "/myList", Map.of("holidayName", NAME)).path("data").path("records");
		// Before any submit, exactly one record matches NAME and it is unregistered.
		assertEquals(List.of("0"), mine.findValuesAsText("isRegister"), mine.toString());
		assertEquals(String.valueOf(HOLIDAY), mine.get(0).path("holidayId").asText());

		// The region array is sent as a list; the check below expects it stored joined with a
		// comma, 110000,110100.
		Map<String, Object> form = Map.of("holidayId", HOLIDAY, "holidayDirection", "1", "directionRegionArray", List.of("110000", "110100"));
		assertTrue(ok(student.postJson(DESTINATION + "/submit", form)));
		// The identical form submitted again is refused by the one-registration-per-holiday rule.
		assertEquals("同一节假日同一学生只能登记一次", student.postJson(DESTINATION + "/submit", form).path("msg").asText());
		JsonNode row = student.get(DESTINATION + "/dynamicForm/myList", Map.of("holidayName", NAME)).path("data").path("records").get(0);
		assertEquals("1", row.path("isRegister").asText());
		assertEquals("110000,110100", row.path("directionRegion").asText());
		// The confirmation sets IS_SAFE_ARRIVE to 1 with the address, which the SQL below checks
		// together.
		assertTrue(ok(student.postJson(DESTINATION + "/safeArriveAffirm", Map.of("id", row.path("id").asText(), "safeArriveAddress", "北京"))));
		assertEquals("北京", Program.jdbc().queryForObject("SELECT SAFE_ARRIVE_ADDRESS FROM STUWORK_DY_HOLIDAY_DESTINATION WHERE ID = ? AND IS_SAFE_ARRIVE = '1'",
			String.class, row.path("id").asLong()));

		// Each summary should show the first student leaving and the second at school, 1 each, in
		// the first row for the fixture college.
		for (String path : List.of("/countByDept", "/countByMajor", "/countByClass", "/collectByDept")) {
			JsonNode counted = Program.get(DESTINATION + path, Map.of("holidayId", HOLIDAY, "deptId", DEPT)).path("data").get(0);
			assertEquals(1, counted.path("LEAVE_COUNT").asInt(), path + counted);
			assertEquals(1, counted.path("AT_SCHOOL_COUNT").asInt(), path + counted);
		}
		// Resubmits the same registration through the dynamic form; its college and major counts
		// then show one registration.
		assertTrue(ok(student.postJson(DESTINATION + "/dynamicForm/submit", Map.of("id", row.path("id").asText(), "holidayId", HOLIDAY,
			"holidayDirection", "1", "destinationFormId", "1", "destinationFormContent", "{\"去向\":\"北京\"}"))));
		for (String path : List.of("/dynamicForm/countByDept", "/dynamicForm/countByMajor")) {
			assertEquals(1, Program.get(DESTINATION + path, Map.of("holidayId", HOLIDAY, "deptId", DEPT)).path("data").get(0).path("REGISTER_COUNT").asInt(), path);
		}
		// Only the second student stayed, so the at-school list holds DAPI-S2 alone.
		JsonNode atSchool = Program.get(DESTINATION + "/dynamicForm/getAtSchoolInfo", Map.of("holidayId", HOLIDAY)).path("data").path("records");
		assertEquals(List.of("DAPI-S2"), atSchool.findValuesAsText("studentNo"));

		// The tutor's summary covers the fixture class, giving one leaving and one at school.
		JsonNode mySummary = DailyApiFixture.teacher().get(DESTINATION + "/collectHolidayDestinationAndBack", Map.of("holidayId", HOLIDAY)).path("data").get(0);
		assertEquals("1", mySummary.path("leaveCount").asText(), mySummary.toString());
		assertEquals("1", mySummary.path("atSchoolCount").asText());
		for (String path : List.of("/collectDeptDestinationAndBack", "/collectStuworkDestinationAndBack")) {
			JsonNode depts = Program.get(DESTINATION + path, Map.of("holidayId", HOLIDAY)).path("data");
			// Other colleges can appear in these summaries, so the fixture college is picked out
			// by DEPT_ID; a register count of 2 covers both students.
			JsonNode dept = depts.findParents("DEPT_ID").stream().filter(d -> d.path("DEPT_ID").asLong() == DEPT).findFirst().orElseThrow();
			assertEquals(2, dept.path("REGISTER_COUNT").asInt(), path);
		}
	}

	@Test
	void destinationOutsideItsPeriodOrForAnotherStudentIsRefused() {
		Account student = DailyApiFixture.student();
		// Only the prefix is checked because the refusal message carries more text after it.
		assertTrue(student.postJson(DESTINATION + "/submit", Map.of("holidayId", PAST, "holidayDirection", "1")).path("msg").asText().startsWith("不在填写时间范围内"));
		assertEquals("节假日去向不能为空", student.postJson(DESTINATION + "/submit", Map.of("holidayId", HOLIDAY)).path("msg").asText());
		// A student may not submit for another student's id.
		assertEquals("studentId不正确", student.postJson(DESTINATION + "/submit", Map.of("holidayId", HOLIDAY, "studentId", STUDENT2,
			"holidayDirection", "0")).path("msg").asText());
	}

	@Test
	void safeArrivalIsFilledInForTheCurrentHolidayWhenSwitchedOn() {
		// Clears any row left by an earlier run before reusing the fixed id HOLIDAY + 1.
		Program.jdbc().update("DELETE FROM STUWORK_DY_HOLIDAY_DESTINATION WHERE ID = ?", HOLIDAY + 1);
		// A leaving row for the second student on the past holiday, with IS_SAFE_ARRIVE left
		// unset.
		Program.jdbc().update("INSERT INTO STUWORK_DY_HOLIDAY_DESTINATION (ID, STUDENT_ID, HOLIDAY_ID, HOLIDAY_DIRECTION, IS_DELETED) VALUES (?, ?, ?, '1', 0)",
			HOLIDAY + 1, STUDENT2, PAST);
		// Resets the stay-at-school row so the fill has something to set.
		Program.jdbc().update("UPDATE STUWORK_DY_HOLIDAY_DESTINATION SET IS_SAFE_ARRIVE = NULL WHERE ID = ?", HOLIDAY);
		// The switch lives in the parameter table, so the parameter cache is cleared for the
		// service to read the new value.
		Program.jdbc().update("UPDATE blade_param SET param_value = '1', update_time = NOW() WHERE param_key = 'HOLIDAY_SAFE_ARRIVE_ANSWER'");
		CacheUtil.clear(ParamCache.PARAM_CACHE);
		try {
			assertTrue(ok(Program.postJson(DESTINATION + "/dynamicForm/safeArriveAffirmFix", Map.of())));
		} finally {
			// Restored in finally so later tests see the switch off even if the call fails.
			Program.jdbc().update("UPDATE blade_param SET param_value = '0' WHERE param_key = 'HOLIDAY_SAFE_ARRIVE_ANSWER'");
			CacheUtil.clear(ParamCache.PARAM_CACHE);
		}
		// Only the current holiday's row is filled; the row for PAST keeps its null.
		assertEquals("1", Program.jdbc().queryForObject("SELECT IS_SAFE_ARRIVE FROM STUWORK_DY_HOLIDAY_DESTINATION WHERE ID = ?", String.class, HOLIDAY));
		assertEquals(null, Program.jdbc().queryForObject("SELECT IS_SAFE_ARRIVE FROM STUWORK_DY_HOLIDAY_DESTINATION WHERE ID = ?", String.class, HOLIDAY + 1));
	}

	@Test
	void returnIsRegisteredRoutedConfirmedAndCounted() {
		Account student = DailyApiFixture.student();
		JsonNode mine = student.get(BACK + "/myList", Map.of("holidayName", NAME)).path("data").path("records");
		assertEquals(List.of("0"), mine.findValuesAsText("isRegister"), mine.toString());
		assertEquals(String.valueOf(STUDENT), mine.get(0).path("studentId").asText());
		Map<String, Object> form = Map.of("holidayId", HOLIDAY, "schoolYear", "2026", "schoolTerm", "1", "campus", "7",
			"phone", "13900000001", "arriveTimeStr", "2026-10-08 08:30", "backStatus", "1");
		assertTrue(ok(student.postJson(BACK + "/submit", form)));
		// The expected message ends in a space, and the match is exact.
		assertEquals("同一学年，同一学期，同一节假日，同一学生只能有一条数据 ", student.postJson(BACK + "/submit", form).path("msg").asText());
		// A return registration also copies the phone into the student's contact row and the
		// campus onto the student record.
		assertEquals("13900000001", Program.jdbc().queryForObject("SELECT personal_tel FROM base_student_connection WHERE student_id = ? AND is_deleted = 0", String.class, STUDENT));
		assertEquals("7", Program.jdbc().queryForObject("SELECT campus FROM base_student WHERE id = ?", String.class, STUDENT));

		JsonNode row = student.get(BACK + "/dynamicForm/myList", Map.of("holidayName", NAME)).path("data").path("records").get(0);
		assertEquals("1", row.path("isRegister").asText());
		assertEquals("2026-10-08 08:30", row.path("arriveTimeStr").asText());
		String id = row.path("id").asText();
		// The route adds vehicle details to the same row; the Program client then confirms the
		// return, setting BACK_AFFIRM to 1.
		assertTrue(ok(student.postJson(BACK + "/routeRegister", Map.of("id", id, "vehicle", "2", "vehicleNumber", "G123"))));
		assertTrue(ok(Program.postJson(BACK + "/isBackAffirm", Map.of("id", id))));
		Map<String, Object> stored = Program.jdbc().queryForMap("SELECT * FROM STUWORK_DY_HOLIDAY_BACK WHERE ID = ?", Long.valueOf(id));
		assertEquals("G123", stored.get("VEHICLE_NUMBER"));
		assertEquals("1", stored.get("BACK_AFFIRM"));

		// Only the first student registered a return, so each list holds DAPI-S1 alone.
		for (String path : List.of("/list", "/dynamicForm/list", "/dynamicForm/getAtSchoolInfo")) {
			JsonNode listed = Program.get(BACK + path, Map.of("holidayId", HOLIDAY)).path("data").path("records");
			assertEquals(List.of("DAPI-S1"), listed.findValuesAsText("studentNo"), path);
		}
		for (String path : List.of("/countByDept", "/countByMajor", "/collectByDept")) {
			JsonNode counted = Program.get(BACK + path, Map.of("holidayId", HOLIDAY, "deptId", DEPT)).path("data").get(0);
			assertEquals(1, counted.path("AFFIRM_COUNT").asInt(), path + counted);
		}
		for (String path : List.of("/dynamicForm/countByDept", "/dynamicForm/countByMajor")) {
			// The test expects 0 in these dynamic-form counts even after the return registered
			// above.
			assertEquals(0, Program.get(BACK + path, Map.of("holidayId", HOLIDAY, "deptId", DEPT)).path("data").get(0).path("BACK_COUNT").asInt(), path);
		}
		// Both lookups by NAME are expected to return HOLIDAY rather than PAST.
		for (String path : List.of("/getOneHoliday", "/getOneHolidayLeave")) {
			assertEquals(String.valueOf(HOLIDAY), Program.get(BACK + path, Map.of("queryKey", NAME)).path("data").path("id").asText(), path);
		}
		// INSERT IGNORE with a fixed id keeps reruns from failing on the check-in row.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_DY_LOCATION_CHECK_IN (ID, SERVICE_TYPE, LOCATION_NAME, CHECK_IN_RANGE, IS_DELETED) VALUES (?, '22', 'DAPI-校门', 500, 0)", HOLIDAY);
		assertTrue(Program.get(BACK + "/getLocationCheckIn", Map.of()).path("data").path("records").findValuesAsText("locationName").contains("DAPI-校门"));
	}
}
