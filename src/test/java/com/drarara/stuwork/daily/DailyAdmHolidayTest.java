/*
 * Tests holiday settings, the dynamic forms bound to holidays, destination registration with its
 * statistics and exports, and the return registration a student makes. Every time is derived from
 * TODAY, so the holiday from the holiday helper always starts tomorrow, and outbound registration
 * is open from yesterday until tomorrow. enabledForm creates a form and switches it on; the tests
 * expect that switch to link the form to the current year's holidays, so the order in which
 * holidays and forms are created decides which form a holiday ends up holding. The setup deletes
 * DADM-named holidays and forms and the registrations of students 10 to 12. The return test posts
 * as the student through an Account.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyAdmFixture.download;
import static com.drarara.stuwork.daily.DailyAdmFixture.ok;
import static com.drarara.stuwork.daily.DailyAdmFixture.records;
import static com.drarara.stuwork.daily.DailyAdmFixture.student;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 节假日设置与表单绑定、离返校表单管理、节假日去向登记（含动态表单、统计与导出）、返校登记。
 */
class DailyAdmHolidayTest {

	/**
	 * Two fields keyed by their prop names; the second maps value "1" to a label, which the export
	 * must show instead of the code.
	 */
	private static final String FORM = "{\"column\":[{\"label\":\"目的地\",\"prop\":\"place\"},{\"label\":\"交通\",\"prop\":\"car\",\"dicData\":[{\"label\":\"火车\",\"value\":\"1\"}]}]}";
	/**
	 * Computed once, so all relative times in a run agree even across midnight.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	@BeforeAll
	static void clean() {
		Program.jdbc().update("DELETE FROM STUWORK_DY_HOLIDAY WHERE HOLIDAY_NAME LIKE 'DADM%'");
		Program.jdbc().update("DELETE FROM STUWORK_FORM_MANAGE WHERE FORM_NAME LIKE 'DADM%'");
		for (int n = 10; n <= 12; n++) {
			Program.jdbc().update("DELETE FROM STUWORK_DY_HOLIDAY_DESTINATION WHERE STUDENT_ID = ?", student(n));
			Program.jdbc().update("DELETE FROM STUWORK_DY_HOLIDAY_BACK WHERE STUDENT_ID = ?", student(n));
		}
	}

	private static String at(int days, String time) {
		// Joins the ISO date text with a time; days 3 and "00:00:00" give midnight three days
		// ahead.
		return TODAY.plusDays(days) + " " + time;
	}

	private static String holiday(String name, String year) {
		return holiday("/holiday/submit", name, year);
	}

	/** Sets an enabled holiday of the year from tomorrow for three days, registration open now; answers its id. */
	private static String holiday(String path, String name, String year) {
		// Start tomorrow, end in three days, outbound registration from yesterday until tomorrow,
		// return registration from day 2 to day 4; the id is looked up by name, so names must be
		// unique, which the setup's delete of DADM names provides.
		assertTrue(ok(Program.postJson(path, Map.of("holidayName", name, "schoolYear", year, "semester", "1", "isEnable", "1",
			"holidayStartTime", at(1, "00:00:00"), "holidayEndTime", at(3, "00:00:00"), "outRegistrationTime", at(-1, "00:00:00"),
			"outRegistrationEndTime", at(1, "00:00:00"), "inRegistrationTime", at(2, "00:00:00"), "inRegistrationEndTime", at(4, "00:00:00")))));
		return records("/holiday/list", Map.of("holidayName", name)).get(0).path("id").asText();
	}

	/** Saves a form of the type and enables it (which links it to the current year's holidays); answers its id. */
	private static String enabledForm(String name, String type) {
		// submit only creates the form; its id is looked up by name, and update with switchStatus
		// "1" enables it.
		assertTrue(ok(Program.postJson("/formmanage/dynamicForm/submit", Map.of("formName", name, "formType", type, "formContent", FORM))));
		String id = Program.get("/formmanage/dynamicForm/list", Map.of("formName", name)).path("data").get(0).path("id").asText();
		assertTrue(ok(Program.postJson("/formmanage/dynamicForm/update", Map.of("id", id, "formType", type, "switchStatus", "1"))));
		return id;
	}

	@Test
	void holidaysAreSetWithWholeEndDaysAndTheComingOneIsFound() {
		// Year 2099 keeps this holiday apart from the 2026 holidays of the other tests, so the
		// lookups by year find only it.
		String id = holiday("DADM节假日-设置", "2099");
		JsonNode detail = Program.get("/holiday/detail", Map.of("id", id)).path("data");
		// An end saved at midnight of day 3 comes back as 23:59:59 of that day, so the whole end
		// day counts.
		assertEquals(List.of(at(3, "23:59:59"), "1"), List.of(detail.path("holidayEndTime").asText(), detail.path("isEnableSchoolYear").asText()));
		JsonNode row = records("/holiday/page", Map.of("queryKey", "DADM节假日-设置")).get(0);
		assertEquals(List.of("是", "第一学期"), List.of(row.path("isEnableName").asText(), row.path("semesterName").asText()));
		// Both recent-holiday endpoints pick it, as the only enabled holiday of that year.
		assertEquals(id, Program.get("/holiday/getRecentlyHoliday", Map.of("schoolYear", "2099")).path("data").path("id").asText());
		assertEquals(id, Program.get("/holiday/getRecentlyHolidayNew", Map.of("schoolYear", "2099")).path("data").path("id").asText());
		assertEquals(List.of(id), Program.get("/holiday/getHolidayList", Map.of("schoolYear", "2099")).path("data").findValuesAsText("id"));

		assertTrue(ok(Program.postJson("/holiday/update", Map.of("id", id, "isEnable", "0"))));
		// Once disabled, the lookup fails with a message instead of data.
		assertEquals("未获取到节假日", Program.get("/holiday/getRecentlyHoliday", Map.of("schoolYear", "2099")).path("msg").asText());
		assertTrue(ok(Program.post("/holiday/remove", Map.of("ids", id))));
		// After removal, detail reports that there is no data.
		assertEquals("暂无承载数据", Program.get("/holiday/detail", Map.of("id", id)).path("msg").asText());
	}

	@Test
	void formsAreNamedOncePerTypeEnabledOneAtATimeCopiedAndRemoved() {
		// The holiday is created first so that enabling the forms links them to it.
		String holiday = holiday("DADM节假日-表单", "2026");
		String first = enabledForm("DADM去向表A", "1");
		// Enabling B switches A off, as checked below, so only one form of a type is enabled at a
		// time.
		String second = enabledForm("DADM去向表B", "1");
		// A second form with the same name and type is refused.
		assertEquals("表单名称已存在", Program.postJson("/formmanage/dynamicForm/submit", Map.of("formName", "DADM去向表A", "formType", "1")).path("msg").asText());
		assertEquals("0", Program.get("/formmanage/dynamicForm/detail", Map.of("id", first)).path("data").path("switchStatus").asText());
		// The holiday now points at B, the form enabled last.
		assertEquals(second, Program.get("/holiday/detail", Map.of("id", holiday)).path("data").path("destinationFormId").asText());
		JsonNode listed = Program.get("/formmanage/dynamicForm/list", Map.of("formName", "DADM去向表B")).path("data").get(0);
		// B is marked as default and as not yet used.
		assertEquals(List.of("1", "0"), List.of(listed.path("isDefault").asText(), listed.path("isUse").asText()));
		// Switching A off is refused with the message that at least one form must stay enabled.
		assertEquals("至少要启用一张表单", Program.postJson("/formmanage/dynamicForm/update", Map.of("id", first, "formType", "1", "switchStatus", "0")).path("msg").asText());

		// The copy is named with a _copy suffix, starts switched off and keeps the same content.
		assertTrue(ok(Program.post("/formmanage/dynamicForm/copy", Map.of("formId", second))));
		JsonNode copy = records("/formmanage/dynamicForm/page", Map.of("queryKey", "DADM去向表B_copy")).get(0);
		assertEquals(List.of("0", FORM), List.of(copy.path("switchStatus").asText(), copy.path("formContent").asText()));
		// Removing A and the copy reports two deletions.
		assertTrue(Program.post("/formmanage/dynamicForm/remove", Map.of("ids", first + "," + copy.path("id").asText())).path("msg").asText().contains("删除2条"));
		assertTrue(Program.get("/formmanage/dynamicForm/list", Map.of("formName", "DADM去向表A")).path("data").isEmpty());
	}

	@Test
	void destinationsAreRegisteredOncePerHolidayCountedAndExported() throws Exception {
		// Both forms exist before the holiday, so the holiday saved next takes them as its
		// destination and back forms, as asserted below.
		String form = enabledForm("DADM去向表C", "1");
		String backForm = enabledForm("DADM返校表C", "2");
		String holiday = holiday("/holiday/dynamicForm/submit", "DADM节假日-去向", "2026");
		// findParents("id") gathers every object with an id in the nested reply; the one for this
		// holiday is then picked out.
		JsonNode set = Program.get("/holiday/dynamicForm/getHolidayList", Map.of()).path("data").findParents("id").stream()
			.filter(n -> holiday.equals(n.path("id").asText())).findFirst().orElseThrow();
		assertEquals(List.of(form, backForm, FORM), List.of(set.path("destinationFormId").asText(), set.path("backFormId").asText(),
			set.path("destinationFormContent").asText()));
		assertTrue(Program.get("/holiday/getRecentlyHolidayList", Map.of("queryKey", "DADM节假日-去向")).path("data").findValuesAsText("id").contains(holiday));
		// Switching the destination form answers with a confirmation message.
		assertEquals("表单已切换", Program.post("/holiday/dynamicForm/fromChange", Map.of("formType", "1", "formId", form)).path("msg").asText());
		long leaving = student(10);
		long staying = student(11);
		// Student 10 leaves (direction "1") for a two-level region given as an array.
		Map<String, Object> register = Map.of("holidayId", holiday, "studentId", leaving, "holidayDirection", "1", "leaveSchoolDate", TODAY.plusDays(1).toString(),
			"estimatedBackTime", TODAY.plusDays(2).toString(), "directionRegionArray", List.of("110000", "110100"));
		assertTrue(ok(Program.postJson("/holidaydestination/submit", register)));
		// A second registration for the same holiday is refused.
		assertEquals("同一节假日同一学生只能登记一次", Program.postJson("/holidaydestination/submit", register).path("msg").asText());
		String id = records("/holidaydestination/list", Map.of("holidayId", holiday, "studentId", leaving)).get(0).path("id").asText();
		JsonNode detail = Program.get("/holidaydestination/detail", Map.of("id", id)).path("data");
		// Detail shows the student number, approval status "11", data source "04" and the region
		// array joined by commas.
		assertEquals(List.of("DADM-10", "11", "04", "110000,110100"), List.of(detail.path("studentNo").asText(), detail.path("approvalStatus").asText(),
			detail.path("dataSources").asText(), detail.path("directionRegion").asText()));
		assertTrue(ok(Program.postJson("/holidaydestination/update", Map.of("id", id, "vehicle", "2"))));
		assertEquals("2", records("/holidaydestination/page", Map.of("holidayId", holiday, "queryKey", "DADM-10")).get(0).path("vehicle").asText());
		// With isRegister "0", only student 11 is listed, since no registration exists for that
		// student yet; the row still carries the student and holiday ids.
		JsonNode unregistered = records("/holidaydestination/isRegisterPage", Map.of("holidayId", holiday, "isRegister", "0", "queryKey", "DADM-11"));
		assertEquals(List.of("DADM-11"), unregistered.findValuesAsText("studentNo"));
		assertEquals(List.of(String.valueOf(staying), holiday), List.of(unregistered.get(0).path("studentId").asText(), unregistered.get(0).path("holidayId").asText()));

		// Student 11 stays (direction "0"); destinationFormContent holds answers keyed by the
		// form's prop names, while formContent fields such as mentorName come back as page
		// columns.
		Map<String, Object> stay = new HashMap<>(Map.of("holidayId", holiday, "studentId", staying, "holidayDirection", "0", "destinationFormId", form,
			"destinationFormContent", "{\"place\":\"图书馆\",\"car\":\"1\"}", "formContent", "{\"mentorName\":\"导师甲\",\"mentorPhone\":\"13900000011\"}"));
		assertTrue(ok(Program.postJson("/holidaydestination/dynamicForm/submit", stay)));
		JsonNode stayed = records("/holidaydestination/dynamicForm/page", Map.of("holidayId", holiday, "queryKey", "DADM-11")).get(0);
		assertEquals(List.of("导师甲", "1"), List.of(stayed.path("mentorName").asText(), stayed.path("isRegister").asText()));
		// submitBatch takes a list of row changes, here an approval status.
		assertTrue(ok(Program.postJson("/holidaydestination/dynamicForm/submitBatch", List.of(Map.of("id", stayed.path("id").asText(), "approvalStatus", "1")))));
		List<Map<Integer, String>> sheet = download("GET", "/holidaydestination/dynamicForm/export", Map.of("holidayId", holiday, "queryKey", "DADM-11"), 0);
		// The header uses the form labels, and the data row shows the typed answer and the
		// dictionary label for value "1".
		assertTrue(sheet.get(0).containsValue("目的地") && sheet.get(1).values().containsAll(List.of("DADM-11", "图书馆", "火车")), sheet.toString());

		Map<String, Object> count = Map.of("holidayId", holiday, "schoolYear", "2026", "grade", "2025");
		JsonNode college = Program.get("/holidaydestination/dynamicForm/destinationAndBackCount", count).path("data").findParents("DEPT_NAME").stream()
			.filter(n -> "DADM学院".equals(n.path("DEPT_NAME").asText())).findFirst().orElseThrow();
		// Counts are grouped by department; zxlxList has per-day keys of the form date plus
		// "-lxrs", and student 10 leaving tomorrow makes that day's count 1.
		assertTrue(college.path("zxlxList").toString().contains(TODAY.plusDays(1) + "-lxrs\":\"1\""), college.toString());
		assertTrue(Sheets.contains(download("GET", "/holidaydestination/dynamicForm/destinationAndBackCountExport", count, 0), "DADM学院"));
		// Sheet 1 of the stay statistic lists the student who stays.
		assertTrue(Sheets.contains(download("POST", "/holidaydestination/holidayStayStatistic", Map.of("holidayId", holiday), 1), "DADM-11"));

		// Once students have submitted data through the form, editing it is refused.
		assertEquals("有学生提交数据的表单不可修改", Program.postJson("/formmanage/dynamicForm/submit", Map.of("id", form, "formName", "DADM去向表D",
			"formType", "1")).path("msg").asText());
		// Removing that form deletes nothing and reports no failures either.
		assertTrue(Program.post("/formmanage/dynamicForm/remove", Map.of("ids", form)).path("msg").asText().contains("删除0条，失败0条"));
		assertTrue(ok(Program.post("/holidaydestination/remove", Map.of("ids", id))));
		// After removal, the holiday has no registration for student 10.
		assertTrue(records("/holidaydestination/list", Map.of("holidayId", holiday, "studentId", leaving)).isEmpty());
	}

	@Test
	void studentRegistersTheReturnOncePerHoliday() {
		String holiday = holiday("DADM节假日-返校", "2026");
		long student = student(12);
		// Posting as the student's own account makes the registration the student's own.
		Account me = new Account(student, "DADM-12");
		// The phone sent here is also written to PERSONAL_TEL of the student's contact row, as
		// checked after the submit.
		Map<String, Object> back = Map.of("holidayId", holiday, "schoolYear", "2026", "schoolTerm", "1", "phone", "13900000012", "arriveTimeStr", at(2, "09:30"));
		assertTrue(ok(me.postJson("/holidayback/submit", back)));
		// The refusal text ends in a space and is matched exactly.
		assertEquals("同一学年，同一学期，同一节假日，同一学生只能有一条数据 ", me.postJson("/holidayback/submit", back).path("msg").asText());
		assertEquals("13900000012", Program.jdbc().queryForObject("SELECT PERSONAL_TEL FROM base_student_connection WHERE STUDENT_ID = ?", String.class, student));

		String id = records("/holidayback/list", Map.of("holidayId", holiday)).get(0).path("id").asText();
		JsonNode row = records("/holidayback/page", Map.of("holidayId", holiday)).get(0);
		// The arrival time comes back as sent, and the confirmation and parents-informed flags
		// start at "0".
		assertEquals(List.of("DADM-12", at(2, "09:30"), "0", "0"), List.of(row.path("studentNo").asText(), row.path("arriveTimeStr").asText(),
			row.path("backAffirm").asText(), row.path("isInformParents").asText()));
		assertTrue(ok(Program.postJson("/holidayback/update", Map.of("id", id, "backAffirm", "1"))));
		assertEquals(List.of("1", "DADM节假日-返校"), List.of(Program.get("/holidayback/detail", Map.of("id", id)).path("data").path("backAffirm").asText(),
			Program.get("/holidayback/detail", Map.of("id", id)).path("data").path("holidayName").asText()));
		// A destination row inserted directly, with the student id as its row id, gives
		// getHolidayDestination something to return; the setup clears it on the next run.
		Program.jdbc().update("INSERT INTO STUWORK_DY_HOLIDAY_DESTINATION (ID, STUDENT_ID, HOLIDAY_ID, HOLIDAY_DIRECTION, IS_DELETED) VALUES (?, ?, ?, '1', 0)", student, student, holiday);
		assertEquals("1", Program.get("/holidayback/getHolidayDestination", Map.of("holidayId", holiday, "studentId", student)).path("data").path("holidayDirection").asText());

		assertTrue(ok(Program.post("/holidayback/remove", Map.of("ids", id))));
		assertTrue(records("/holidayback/list", Map.of("holidayId", holiday)).isEmpty());
		// A submit without holidayId is refused with a message.
		assertEquals("节假日id不能为空", me.postJson("/holidayback/submit", Map.of("schoolYear", "2026")).path("msg").asText());
	}
}
