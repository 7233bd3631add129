/*
 * Checks the duty features against the running program. These cover who schedules for a dept
 * campus, attendance hours, the window for scheduling next month, and the register-form fields.
 * They also cover scheduling with copy and Excel import and export, filling the form and clocking
 * in, clock-in requests with a picture proof, and swap or move requests. A one-time fixture
 * creates the dept, two campuses, a manager and a teacher, and deletes their old schedules and the
 * rows that depend on them. It then makes the manager the scheduler of CAMPUS and signs him in for
 * managerToken. Calls run as the admin through Program unless asManager is used. Tests that need
 * duties on today or on past days write schedule rows straight into the database with fixed ids.
 */
package com.drarara.stuwork.duty;

import com.alibaba.excel.EasyExcel;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 值班：排班人员与校区、考勤时间、排班开放时间、登记表字段、排班与导入导出、填登记表与打卡、补卡、调班。
 * 院系 9070000 的校区 9070001（排班、调班）与 9070002（打卡、补卡）；值班人为管理员与教师 9070011；
 * 9070010 是院系管理员兼补打卡审核人（密码同管理员）。
 */
class DutyTest {

	/**
	 * DEPT also serves as the id of the scheduler row the fixture inserts.
	 */
	private static final long DEPT = 9070000L;
	private static final long CAMPUS = 9070001L;
	private static final long CAMPUS2 = 9070002L;
	private static final long ADMIN = 1000000000000000001L;
	private static final long MANAGER = 9070010L;
	private static final long TEACHER = 9070011L;
	/**
	 * Fixed once when the class loads, so every test and helper shares the same today and next
	 * month.
	 */
	private static final LocalDate TODAY = LocalDate.now();
	/**
	 * First day of next month; from 2026-03-15 it is 2026-04-01, and from any day of December it
	 * is January 1 of the next year.
	 */
	private static final LocalDate NEXT = TODAY.plusMonths(1).withDayOfMonth(1);
	private static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Set by the fixture and sent by asManager as the bearer token.
	 */
	private static String managerToken;

	@BeforeAll
	static void deptCampusesAndPeople() throws Exception {
		// INSERT IGNORE keeps a rerun from failing on rows that already exist.
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, parent_id, dept_name, sort, is_deleted) VALUES (?, 0, '值班学院', 90, 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_areas (id, area_name, is_deleted) VALUES (?, '值班东校区', 0), (?, '值班西校区', 0)", CAMPUS, CAMPUS2);
		// The admin's stored password hash is copied into both new users, so they sign in with the
		// admin's password.
		String password = Program.jdbc().queryForObject("SELECT password FROM blade_user WHERE id = ?", String.class, ADMIN);
		// REPLACE rewrites both users on every run, so role_id starts from the same list even
		// after the scheduler test has moved a role between them.
		Program.jdbc().update("REPLACE INTO blade_user (id, tenant_id, account, password, name, real_name, sex, role_id, dept_id, status, is_deleted) VALUES"
			+ " (?, '000000', 't1-duty-mgr', ?, '院系管理员', '院系管理员', 1, '2007000000000000401,2007000000000000403', ?, 1, 0),"
			+ " (?, '000000', 't1-duty-t2', ?, '辅导员乙', '辅导员乙', 2, '', ?, 1, 0)", MANAGER, password, DEPT, TEACHER, password, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, 'T1-DM', '院系管理员', ?, 0), (?, 'T1-DT2', '辅导员乙', ?, 0)",
			MANAGER, DEPT, TEACHER, DEPT);
		// Selects every schedule of the dept or of either campus, and the deletes below reuse it.
		String schedules = "SELECT id FROM stuwork_duty_scheduling WHERE dept_id = " + DEPT + " OR campus_id IN (" + CAMPUS + ", " + CAMPUS2 + ")";
		// Rows that refer to a schedule are deleted before the schedules themselves.
		for (String table : List.of("stuwork_duty_change", "stuwork_duty_clock", "stuwork_duty_reclock", "stuwork_duty_input_form", "stuwork_duty_check_form")) {
			Program.jdbc().update("DELETE FROM " + table + " WHERE schedule_id IN (" + schedules + ")");
		}
		// The extra derived table is there because MySQL refuses a DELETE whose subquery reads the
		// same table directly.
		Program.jdbc().update("DELETE FROM stuwork_duty_scheduling WHERE id IN (SELECT id FROM (" + schedules + ") s)");
		Program.jdbc().update("DELETE FROM stuwork_duty_sche_teacher WHERE dept_id = ?", DEPT);
		// The manager becomes the one scheduler of CAMPUS; CAMPUS2 gets no scheduler row.
		Program.jdbc().update("INSERT INTO stuwork_duty_sche_teacher (id, dept_id, campus_id, teacher_id, is_deleted) VALUES (?, ?, ?, ?, 0)", DEPT, DEPT, CAMPUS, MANAGER);

		// Signs in with tenant 000000 and the client's Basic header on the token endpoint.
		HttpRequest signIn = HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT + "/blade-auth/token?tenantId=000000&account=t1-duty-mgr&password=admin"))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("sword:sword_secret".getBytes(StandardCharsets.UTF_8)))
			.POST(HttpRequest.BodyPublishers.noBody()).build();
		// The access token sits under data.accessToken in the token response.
		managerToken = JSON.readTree(HttpClient.newHttpClient().send(signIn, HttpResponse.BodyHandlers.ofString()).body()).path("data").path("accessToken").asText();
	}

	@Test
	void schedulerIsAssignedToADeptCampusAndReplacingHimTakesHisRoleAway() {
		// The number prefix "T1-DT" matches T1-DT2 but not the manager's T1-DM.
		assertEquals(List.of("辅导员乙"), Program.get("/scheTeacher/selectTeacherList", Map.of("teacherNo", "T1-DT")).path("data").findValuesAsText("teacherName"));
		// Making the teacher the scheduler of DEPT and CAMPUS adds role 2007000000000000402 to his
		// role list.
		assertTrue(Program.postJson("/scheTeacher/save", Map.of("deptId", DEPT, "campusId", CAMPUS, "teacherId", TEACHER)).path("success").asBoolean());
		assertTrue(roles(TEACHER).contains("2007000000000000402"));
		// Saving the manager for the same dept and campus replaces the teacher: the role moves
		// from the teacher to the manager, which is the state the fixture set up.
		assertTrue(Program.postJson("/scheTeacher/save", Map.of("deptId", DEPT, "campusId", CAMPUS, "teacherId", MANAGER)).path("success").asBoolean());
		assertTrue(!roles(TEACHER).contains("2007000000000000402") && roles(MANAGER).contains("2007000000000000402"));
		assertEquals("T1-DM", Program.get("/scheTeacher/detail", Map.of("deptId", DEPT, "campusId", CAMPUS)).path("data").path("teacherNo").asText());
		// Only CAMPUS has a scheduler row, so only the east campus is listed for the dept, both
		// for the admin and in the manager's own campus list.
		assertEquals(List.of("值班东校区"), Program.get("/api/base/areas/searchDeptAreas", Map.of("deptId", DEPT)).path("data").findValuesAsText("areaName"));
		assertEquals(List.of("值班东校区"), asManager("GET", "/api/duty/scheduling/searchManagableDeptCampus", Map.of("deptId", DEPT)).path("data").findValuesAsText("areaName"));
	}

	@Test
	void attendanceTimeIsSavedAndShown() {
		// Every existing attendance time is soft-deleted first, so the detail can only return the
		// row saved next.
		Program.jdbc().update("UPDATE stuwork_duty_attendance_time SET is_deleted = 1");
		assertTrue(Program.postJson("/attendanceTime/save", Map.of("startTime", "18:00", "endTime", "22:30")).path("success").asBoolean());
		JsonNode time = Program.get("/attendanceTime/detail", Map.of()).path("data");
		assertEquals(List.of("18:00", "22:30"), List.of(time.path("startTime").asText(), time.path("endTime").asText()));
	}

	@Test
	void openTimeIsSavedListedAndShownPerDept() {
		// next month's window now runs from the first to the last day of this month.
		openNextMonth();
		Map<String, Object> month = Map.of("year", NEXT.getYear(), "month", NEXT.getMonthValue());
		JsonNode saved = Program.get("/scheOpenTime/detail", month).path("data");
		// The saved window starts on the first of this month.
		assertEquals(TODAY.withDayOfMonth(1).toString(), saved.path("startDate").asText());
		assertEquals(1, Program.get("/scheOpenTime/list", month).path("data").size());
		assertEquals(1, Program.get("/scheOpenTime/listForMaintence", month).path("data").path("scheOpenTimeList").size());
		assertTrue(Program.get("/scheOpenTime/getUsableYears", Map.of()).path("data").toString().contains(String.valueOf(NEXT.getYear())));
		assertTrue(Program.get("/scheOpenTime/getDeptSchedulings", month).path("data").toString().contains("值班学院"));

		// A window for last year's January is sent along with one for next month. The server saves
		// one and reports the other as failed, and says so in the result text.
		Map<String, Object> past = Map.of("year", TODAY.getYear() - 1, "month", 1, "startDate", "2000-01-01", "endDate", "2000-01-31");
		Map<String, Object> current = Map.of("year", NEXT.getYear(), "month", NEXT.getMonthValue(), "startDate", TODAY.withDayOfMonth(1).toString(),
			"endDate", TODAY.withDayOfMonth(TODAY.lengthOfMonth()).toString());
		assertEquals("保存成功，成功1条，失败1条(数据异常)！",
			Program.postJson("/scheOpenTime/save", Map.of("dutyScheOpenTimeList", List.of(past, current))).path("data").asText());
	}

	@Test
	void registerFieldsAreSavedOrderedShownAndRemoved() {
		// Four fields are filled in automatically.
		assertEquals(4, Program.get("/registerField/getAutoFields", Map.of()).path("data").size());
		// One hand-input field, mode "2", and one mode "1" entry are saved together. The mode "1"
		// entry names its field by the id string given as fieldDesc.
		assertTrue(Program.postJson("/registerField/save", Map.of("dutyRegisterFieldList", List.of(
			Map.of("fieldDesc", "临时字段", "dataEntryMode", "2", "sort", 99),
			Map.of("fieldDesc", "2007000000000000201", "dataEntryMode", "1", "sort", 1)))).path("success").asBoolean());
		// After the save, the only mode "1" field listed is assistantName.
		assertEquals(List.of("assistantName"), Program.get("/registerField/list", Map.of("dataEntryMode", "1")).path("data").findValuesAsText("fieldName"));
		JsonNode field = Program.get("/registerField/list", Map.of("fieldDesc", "临时字段", "dataEntryMode", "2")).path("data").get(0);
		String id = field.path("id").asText();
		// A hand-input field gets a generated name: "LSZD_" followed by digits.
		assertTrue(field.path("fieldName").asText().matches("LSZD_\\d+"), field.toString());

		// changeOrder moves the field to sort 1, and the detail shows the new sort.
		assertTrue(Program.post("/registerField/changeOrder", Map.of("id", id, "sort", 1)).path("success").asBoolean());
		assertEquals(1, Program.get("/registerField/detail", Map.of("id", id)).path("data").path("sort").asInt());
		assertTrue(Program.get("/registerField/listForEditing", Map.of()).path("data").findValuesAsText("id").contains(id));
		// A field with nothing filled in yet can be removed; the duty-day test shows a filled one
		// cannot.
		assertTrue(Program.post("/registerField/removeField", Map.of("registerFieldId", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/registerField/list", Map.of("fieldDesc", "临时字段")).path("data").size());
	}

	@Test
	void nextMonthIsScheduledListedEditedCopiedAndImported() throws Exception {
		// Opens next month's window first, because scheduling outside it is refused.
		openNextMonth();
		List<Map<String, Object>> rows = List.of(schedule(NEXT, ADMIN), schedule(NEXT.plusDays(1), TEACHER));
		assertTrue(Program.postJson("/api/duty/scheduling/saveScheduling", Map.of("schedulingList", rows)).path("success").asBoolean());
		// Saving the same list again must not double it: the month still has 2 rows, so a save
		// replaces the dept campus's month.
		assertTrue(Program.postJson("/api/duty/scheduling/saveScheduling", Map.of("schedulingList", rows)).path("success").asBoolean());
		Map<String, Object> month = Map.of("scheduleYear", NEXT.getYear(), "scheduleMonth", NEXT.getMonthValue(), "deptId", DEPT);
		JsonNode saved = Program.get("/api/duty/scheduling/selectByMonth", month).path("data");
		assertEquals(2, saved.size(), "保存即替换该院系校区当月的排班");
		// The first row is the admin's own duty, the one selectByUserId returns among this test's
		// ids.
		String mine = saved.get(0).path("id").asText();
		assertEquals(List.of(mine), Program.get("/api/duty/scheduling/selectByUserId", month).path("data").findValuesAsText("id").stream()
			.filter(saved.findValuesAsText("id")::contains).collect(Collectors.toList()));
		// Moving the admin's duty to the third day of next month leaves the teacher's duty on the
		// second.
		assertTrue(Program.postJson("/api/duty/scheduling/update", Map.of("id", mine, "scheduleDate", NEXT.plusDays(2).toString())).path("success").asBoolean());
		assertEquals(NEXT.plusDays(2).toString(), Program.get("/api/duty/scheduling/selectById", Map.of("scheduleId", mine)).path("data").path("dutyScheduling").path("scheduleDate").asText());
		assertEquals(List.of("管理员", "辅导员乙"), Program.get("/api/duty/scheduling/searchSchedulingDetailsByAdmin",
			Map.of("year", NEXT.getYear(), "month", NEXT.getMonthValue(), "deptId", DEPT, "campusId", CAMPUS)).path("data").findValuesAsText("assistantName").stream().sorted().collect(Collectors.toList()));

		LocalDate later = NEXT.plusMonths(1);
		// Copying keeps each duty's day of month. With duties on the 2nd and 3rd of next month,
		// the copies land on the 2nd and 3rd of the month after.
		assertTrue(Program.post("/api/duty/scheduling/copySchedulingBatch", Map.of("toScheduleYear", later.getYear(), "toScheduleMonth", later.getMonthValue(),
			"copyFromScheduleYear", NEXT.getYear(), "copyFromScheduleMonth", NEXT.getMonthValue())).path("success").asBoolean());
		assertEquals(List.of(later.plusDays(1).toString(), later.plusDays(2).toString()), Program.get("/api/duty/scheduling/selectByMonth",
			Map.of("scheduleYear", later.getYear(), "scheduleMonth", later.getMonthValue(), "deptId", DEPT)).path("data").findValuesAsText("scheduleDate"));

		byte[] template = Program.raw("POST", "/api/duty/scheduling/exportTemplate", Map.of(), auth()).body();
		// Sheet 0 of the template starts with the header row, which includes "工号*"; sheet 1 lists
		// the choices, including the duty type "夜间值班".
		assertTrue(sheet(template, 0).get(0).containsValue("工号*") && sheet(template, 1).toString().contains("夜间值班"));
		// Both rows ask for the 20th of next month on the west campus; the second names a teacher
		// number that doesn't exist.
		byte[] file = xlsx(List.of("工号*", "值班人姓名", "值班日期*", "值班类型*", "值班区域*"), List.of(
			List.of("T1-DT2", "辅导员乙", NEXT.withDayOfMonth(20).toString(), "夜间值班", "值班西校区"),
			List.of("T1-NONE", "无此人", NEXT.withDayOfMonth(20).toString(), "夜间值班", "值班西校区")));
		String errorKey = Program.upload("/api/duty/scheduling/import", Map.of(), "duty.xlsx", file).path("data").path("errorKey").asText();
		// The import runs in the background, so the loop polls the table up to 40 times, 250 ms
		// apart, for at most 10 seconds, until the good row appears.
		Integer imported = 0;
		for (int i = 0; i < 40 && imported == 0; i++) {
			Thread.sleep(250);
			imported = Program.jdbc().queryForObject("SELECT COUNT(*) FROM stuwork_duty_scheduling WHERE campus_id = ? AND assistant_id = ? AND schedule_date = ? AND is_deleted = 0",
				Integer.class, CAMPUS2, TEACHER, NEXT.withDayOfMonth(20));
		}
		assertEquals(1, imported);
		// The rejected row shows up in the error export under the errorKey the upload returned.
		String errors = sheet(Program.raw("POST", "/api/duty/scheduling/exportError", Map.of("errorKey", errorKey), auth()).body(), 0).toString();
		assertTrue(errors.contains("[值班人工号]不正确，请确认值班人工号;"), errors);
	}

	@Test
	void schedulingIsOnlyForNextMonthAndInsideItsOpenTime() {
		// Scheduling the current month is refused with a message naming the month allowed; in
		// December 2026 it reads 当前月份(2026年12月)只能设置2027年1月的排班.
		int year = TODAY.getYear(), month = TODAY.getMonthValue();
		JsonNode thisMonth = Program.postJson("/api/duty/scheduling/saveScheduling", Map.of("schedulingList", List.of(schedule(TODAY, ADMIN))));
		assertEquals("当前月份(" + year + "年" + month + "月)只能设置" + (month == 12 ? year + 1 : year) + "年" + (month == 12 ? 1 : month + 1) + "月的排班",
			thisMonth.path("msg").asText());

		openNextMonth();
		// The open window is moved to the three days ending yesterday, so today falls outside it
		// and the save is refused with the window's dates.
		Program.jdbc().update("UPDATE stuwork_duty_sche_open_time SET start_date = ?, end_date = ? WHERE year = ? AND month = ?",
			TODAY.minusDays(3), TODAY.minusDays(1), NEXT.getYear(), NEXT.getMonthValue());
		JsonNode closed = Program.postJson("/api/duty/scheduling/saveScheduling", Map.of("schedulingList", List.of(schedule(NEXT, ADMIN))));
		assertEquals("请在" + TODAY.minusDays(3) + "到" + TODAY.minusDays(1) + "时间段内排" + NEXT.getYear() + "年" + NEXT.getMonthValue() + "月的值班", closed.path("msg").asText());
	}

	@Test
	void formIsFilledOnTheDutyDayThenClockedAndShownInTheRecords() {
		// A fixed id with REPLACE resets this duty to form status 0 and status 0 on every run. It
		// is today's duty on the west campus.
		long schedule = insertSchedule(9070101L, TODAY, ADMIN, CAMPUS2);
		Program.jdbc().update("UPDATE stuwork_duty_attendance_time SET is_deleted = 1");
		// Attendance time is set to the whole day so the clock-in below falls inside it whatever
		// time the test runs.
		Program.jdbc().update("INSERT INTO stuwork_duty_attendance_time (id, start_time, end_time, is_deleted) VALUES (?, '00:00', '23:59', 0)", System.nanoTime());
		String field = dutyNoteField();

		// Clocking in before the register form is filled is refused.
		assertEquals("打卡之前请先填写登记表", Program.postJson("/api/duty/clock/clock", Map.of("scheduleId", schedule)).path("msg").asText());
		assertTrue(Program.get("/api/duty/scheduling/selectSchedulingDataForFillForm", Map.of("scheduleId", schedule)).path("data").path("inputFormFields")
			.findValuesAsText("id").contains(field));
		// The same field is filled both as input ("平安") and as a check item with situation "1" and
		// a note.
		Map<String, Object> form = Map.of("scheduleId", schedule, "inputForms", List.of(Map.of("fieldId", field, "fieldValue", "平安")),
			"checkForms", List.of(Map.of("fieldId", field, "situation", "1", "fieldValue", "走廊灯坏")));
		assertTrue(Program.postJson("/api/duty/scheduling/submitFillForm", form).path("success").asBoolean());
		// A second submit of the form for the same duty is refused.
		assertEquals("当前值班已填过登记表，不需要再次填写", Program.postJson("/api/duty/scheduling/submitFillForm", form).path("msg").asText());
		assertTrue(Program.get("/api/duty/scheduling/viewSchedulingFilledForm", Map.of("scheduleId", schedule)).path("data").toString().contains("平安"));
		// Once a field has been filled, it can no longer be removed; this is why dutyNoteField
		// reuses it.
		assertEquals("该登记表字段已有填写记录，不可删除", Program.post("/registerField/removeField", Map.of("registerFieldId", field)).path("msg").asText());

		// The clock-in succeeds once the form is in, and a second clock-in on the same duty is
		// refused.
		assertTrue(Program.postJson("/api/duty/clock/clock", Map.of("scheduleId", schedule, "clockPosition", "值班西校区")).path("success").asBoolean());
		assertEquals("当前值班数据已有打卡或补卡记录，不需要再次打卡", Program.postJson("/api/duty/clock/clock", Map.of("scheduleId", schedule)).path("msg").asText());
		JsonNode clocked = Program.get("/api/duty/clock/searchClockDetailBySchedule", Map.of("scheduleId", schedule)).path("data");
		// After the clock-in, both the schedule status and the clock status read "1".
		assertEquals(List.of("1", "1"), List.of(clocked.path("scheduleStatus").asText(), clocked.path("dutyClock").path("clockStatus").asText()));
		assertEquals(List.of("值班西校区"), Program.get("/api/duty/clock/searchClockPositions", Map.of("scheduleId", schedule)).path("data").findValuesAsText("areaName"));
		assertTrue(Program.get("/api/duty/clock/searchClockDistance", Map.of()).path("success").asBoolean());

		// Today's duty is counted in the admin's personal list of on-time clock-ins for the month.
		JsonNode statics = Program.get("/api/duty/scheduling/personalSchedulingStatic", Map.of("year", TODAY.getYear(), "month", TODAY.getMonthValue())).path("data");
		assertTrue(statics.path("clockOnTimeList").findValuesAsText("id").contains(String.valueOf(schedule)), statics.toString());
		// The detail record report uses the field's generated name as a column key.
		String fieldName = Program.get("/registerField/detail", Map.of("id", field)).path("data").path("fieldName").asText();
		Map<String, Object> range = Map.of("startDate", TODAY.toString(), "endDate", TODAY.toString(), "deptId", DEPT);
		JsonNode record = find(Program.get("/api/duty/scheduling/schedulingDetailRecordStatic", range).path("data").path("records"), "ID", schedule);
		// The report row shows the input value under that column, and situation "1" as "有情况".
		assertEquals(List.of("平安", "有情况"), List.of(record.path(fieldName).asText(), record.path("SITUATION").asText()));
		assertTrue(Program.get("/api/duty/scheduling/schedulingDetailRecordTableColumn", Map.of()).path("data").findValuesAsText("columnName").contains(fieldName));
		assertTrue(sheet(Program.raw("GET", "/api/duty/scheduling/exportSchedulingDetailRecordForAdmin", range, auth()).body(), 0).toString().contains("平安"));
		// The manager's report for today, limited to his dept, also lists this duty.
		JsonNode managers = asManager("GET", "/api/duty/scheduling/deptManager/schedulingDetailRecordStatic", Map.of("startDate", TODAY.toString(), "endDate", TODAY.toString()));
		assertTrue(managers.path("data").path("records").findValuesAsText("ID").contains(String.valueOf(schedule)), managers.toString());
		assertTrue(Program.get("/api/duty/scheduling/searchSchedulingDetail", Map.of("scheduleId", schedule)).path("data").path("notAutoCompleteFields").toString().contains("平安"));
	}

	@Test
	void reclockIsAppliedWithAProofThenPassedOrRejectedByTheReviewer() {
		// Two duties on the west campus, today and yesterday, each with a fixed id.
		long today = insertSchedule(9070102L, TODAY, ADMIN, CAMPUS2);
		long earlier = insertSchedule(9070103L, TODAY.minusDays(1), ADMIN, CAMPUS2);
		// A file named .txt is rejected as a picture; a .png of three bytes is accepted and
		// returns a link.
		assertEquals("不是正确的图片格式", Program.upload("/api/duty/reclock/uploadCheckPic", Map.of(), "proof.txt", new byte[]{1}).path("msg").asText());
		String pic = Program.upload("/api/duty/reclock/uploadCheckPic", Map.of(), "proof.png", new byte[]{1, 2, 3}).path("data").path("link").asText();
		assertTrue(!pic.isEmpty());

		assertTrue(Program.postJson("/api/duty/reclock/submitReclock", Map.of("scheduleId", today, "applyReason", "忘记打卡", "applyPic", pic)).path("success").asBoolean());
		// While a request for a duty is waiting for review, a second request for the same duty is
		// refused.
		assertEquals("当前值班数据已有待审核的补打卡记录", Program.postJson("/api/duty/reclock/submitReclock", Map.of("scheduleId", today)).path("msg").asText());
		assertTrue(Program.postJson("/api/duty/reclock/submitReclock", Map.of("scheduleId", earlier, "applyReason", "手机没电")).path("success").asBoolean());
		JsonNode list = Program.get("/api/duty/reclock/searcRelockSchedulingList", Map.of("size", 100)).path("data").path("records");
		String first = idOf(list, "scheduleId", today), second = idOf(list, "scheduleId", earlier);

		// The admin is not a clock-in reviewer, so the pass is refused; the manager's pass goes
		// through.
		assertEquals("当前用户没有辅导员补打卡审核的权限", Program.post("/api/duty/reclock/passRelocks", Map.of("dutyReclockIds", first)).path("msg").asText());
		assertTrue(asManager("POST", "/api/duty/reclock/passRelocks", Map.of("dutyReclockIds", first)).path("success").asBoolean());
		// A passed request sets the duty's schedule_status to 3.
		assertEquals(3, Program.jdbc().queryForObject("SELECT schedule_status FROM stuwork_duty_scheduling WHERE id = ?", Integer.class, today));
		// Rejecting stores reclock_status 2 with the reason given.
		assertTrue(asManager("POST", "/api/duty/reclock/reject", Map.of("id", second, "refuseReason", "证明不清")).path("success").asBoolean());
		assertEquals(Map.of("RECLOCK_STATUS", 2, "REFUSE_REASON", "证明不清"),
			Program.jdbc().queryForMap("SELECT reclock_status AS RECLOCK_STATUS, refuse_reason AS REFUSE_REASON FROM stuwork_duty_reclock WHERE id = ?", second));
		// A request that is no longer pending can't be rejected again.
		assertEquals("当前补班记录不是待审核状态", asManager("POST", "/api/duty/reclock/reject", Map.of("id", second)).path("msg").asText());
	}

	@Test
	void changeIsAppliedAndTheDeptManagerSwapsOrRejectsIt() {
		LocalDate tomorrow = TODAY.plusDays(1);
		// When today is the last day of a month other than December, tomorrow's duty falls in next
		// month. So next month's window is opened and then closed as of yesterday.
		if (tomorrow.getMonthValue() != TODAY.getMonthValue() && TODAY.getMonthValue() != 12) {
			openNextMonth();
			Program.jdbc().update("UPDATE stuwork_duty_sche_open_time SET end_date = ? WHERE year = ? AND month = ?", TODAY.minusDays(1), NEXT.getYear(), NEXT.getMonthValue());
		}
		// The admin's duty today and the teacher's tomorrow, both on the east campus, which is the
		// campus the manager schedules.
		long mine = insertSchedule(9070111L, TODAY, ADMIN, CAMPUS);
		long theirs = insertSchedule(9070112L, tomorrow, TEACHER, CAMPUS);
		// The teacher's duty tomorrow is offered as a swap for the admin's duty.
		assertTrue(Program.get("/api/duty/scheduling/getUsableToChangeScheduling", Map.of("dutySchedulingId", mine)).path("data").findValuesAsText("id").contains(String.valueOf(theirs)));
		// A swap can be asked only by the person on duty, so the admin can't ask for the teacher's
		// duty.
		assertEquals("当前值班数据的值班人与登录账号不一致", Program.postJson("/api/duty/change/submitChange", Map.of("scheduleId", theirs, "tochangeScheduleId", mine)).path("msg").asText());

		assertTrue(Program.postJson("/api/duty/change/submitChange", Map.of("scheduleId", mine, "tochangeScheduleId", theirs)).path("success").asBoolean());
		// A pending swap blocks any further request on the same duty, a plain date move included.
		assertEquals("当前值班数据已有待审核的调班记录", Program.postJson("/api/duty/change/submitChange", Map.of("scheduleId", mine, "toChangeOnlyDate", tomorrow.toString())).path("msg").asText());
		JsonNode list = Program.get("/api/duty/change/searchChangeSchedulingList", Map.of("year", TODAY.getYear(), "month", TODAY.getMonthValue(), "size", 100)).path("data").path("records");
		String swap = idOf(list, "scheduleId", mine);
		// Only a dept manager may pass swaps.
		assertEquals("当前用户不是院系管理员", Program.post("/api/duty/change/passChanges", Map.of("dutyChangeIds", swap)).path("msg").asText());
		assertTrue(asManager("POST", "/api/duty/change/passChanges", Map.of("dutyChangeIds", swap)).path("success").asBoolean());
		// The pass exchanges the two dates: the admin's duty now falls tomorrow and the teacher's
		// today.
		assertEquals(List.of(tomorrow.toString(), TODAY.toString()), Program.jdbc().queryForList(
			"SELECT CAST(schedule_date AS CHAR) FROM stuwork_duty_scheduling WHERE id IN (?, ?) ORDER BY id", String.class, mine, theirs));

		// This request only moves the admin's duty, now tomorrow, back to today, without a
		// partner.
		assertTrue(Program.postJson("/api/duty/change/submitChange", Map.of("scheduleId", mine, "toChangeOnlyDate", TODAY.toString())).path("success").asBoolean());
		// The personal list is read for tomorrow's month, where the admin's duty now lies.
		JsonNode personal = Program.get("/api/duty/change/searchPersonalChangeSchdules", Map.of("year", tomorrow.getYear(), "month", tomorrow.getMonthValue())).path("data");
		String move = idOf(personal, "toChangeOnlyDate", TODAY);
		assertTrue(asManager("POST", "/api/duty/change/reject", Map.of("id", move, "refuseReason", "人手不足")).path("success").asBoolean());
		// The rejection leaves the duty on tomorrow and stores the reason.
		assertEquals(List.of(tomorrow.toString()), Program.jdbc().queryForList("SELECT CAST(schedule_date AS CHAR) FROM stuwork_duty_scheduling WHERE id = ?", String.class, mine));
		assertEquals("人手不足", Program.jdbc().queryForObject("SELECT refuse_reason FROM stuwork_duty_change WHERE id = ?", String.class, move));
	}

	private static void openNextMonth() {
		// Any window already saved for next month is soft-deleted first, so the save below is the
		// only one.
		Program.jdbc().update("UPDATE stuwork_duty_sche_open_time SET is_deleted = 1 WHERE year = ? AND month = ?", NEXT.getYear(), NEXT.getMonthValue());
		// The window runs from the first to the last day of this month, so today always falls
		// inside it.
		Map<String, Object> window = Map.of("year", NEXT.getYear(), "month", NEXT.getMonthValue(), "startDate", TODAY.withDayOfMonth(1).toString(),
			"endDate", TODAY.withDayOfMonth(TODAY.lengthOfMonth()).toString());
		assertEquals("保存成功！", Program.postJson("/scheOpenTime/save", Map.of("dutyScheOpenTimeList", List.of(window))).path("data").asText());
	}

	/** The hand-input register field the duty-day tests fill in; made once and kept, as filled fields cannot be removed. */
	private static String dutyNoteField() {
		JsonNode found = Program.get("/registerField/list", Map.of("fieldDesc", "值班纪要", "dataEntryMode", "2")).path("data");
		// The field is created only when the search finds none, then read back for its id.
		if (found.size() == 0) {
			Program.postJson("/registerField/save", Map.of("dutyRegisterFieldList", List.of(Map.of("fieldDesc", "值班纪要", "dataEntryMode", "2", "sort", 50))));
			found = Program.get("/registerField/list", Map.of("fieldDesc", "值班纪要", "dataEntryMode", "2")).path("data");
		}
		return found.get(0).path("id").asText();
	}

	/**
	 * Every schedule built here is for DEPT on CAMPUS.
	 */
	private static Map<String, Object> schedule(LocalDate date, long assistant) {
		return Map.of("scheduleYear", date.getYear(), "scheduleMonth", date.getMonthValue(), "scheduleDate", date.toString(), "deptId", DEPT,
			"campusId", CAMPUS, "assistantId", assistant);
	}

	/**
	 * REPLACE with the caller's fixed id resets the row on each run to form status 0 and schedule
	 * status 0, not deleted.
	 */
	private static long insertSchedule(long id, LocalDate date, long assistant, long campus) {
		Program.jdbc().update("REPLACE INTO stuwork_duty_scheduling (id, schedule_year, schedule_month, schedule_date, dept_id, campus_id, assistant_id,"
			+ " schedule_form_status, schedule_status, is_deleted) VALUES (?, ?, ?, ?, ?, ?, ?, 0, 0, 0)", id, date.getYear(), date.getMonthValue(), date, DEPT, campus, assistant);
		return id;
	}

	private static String roles(long user) {
		return Program.jdbc().queryForObject("SELECT role_id FROM blade_user WHERE id = ?", String.class, user);
	}

	private static String idOf(JsonNode rows, String field, Object value) {
		return find(rows, field, value).path("id").asText();
	}

	/**
	 * Compares values as text, so numbers and dates match the JSON strings. When nothing matches
	 * it throws, naming the field, the value and the rows.
	 */
	private static JsonNode find(JsonNode rows, String field, Object value) {
		for (JsonNode row : rows) {
			if (String.valueOf(value).equals(row.path(field).asText())) {
				return row;
			}
		}
		throw new AssertionError(field + "=" + value + " not in " + rows);
	}

	private static String auth() {
		return "bearer " + Program.token();
	}

	/** Calls the program as the dept manager: form/query params, or a JSON body for POSTs to the reject endpoints. */
	private static JsonNode asManager(String method, String path, Map<String, ?> params) {
		try {
			// The reject endpoints take a JSON body, so that request is built by hand; every other
			// call goes through Program.raw with form or query parameters.
			if (path.endsWith("/reject")) {
				HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT + path)).header("blade-auth", "bearer " + managerToken)
					.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(params))).build();
				return JSON.readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
			}
			return JSON.readTree(Program.raw(method, path, params, "bearer " + managerToken).body());
		} catch (Exception e) {
			// Checked I/O and parsing errors are rethrown unchecked, so the tests need no throws
			// clause.
			throw new IllegalStateException(e);
		}
	}

	private static List<Map<Integer, String>> sheet(byte[] xlsx, int index) {
		// headRowNumber(0) keeps the header row as row 0, so callers can check header texts.
		return EasyExcel.read(new ByteArrayInputStream(xlsx)).sheet(index).headRowNumber(0).doReadSync();
	}

	private static byte[] xlsx(List<String> head, List<List<String>> rows) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each header text becomes its own one-element column list, which gives a single header
		// row on a sheet named "导入".
		EasyExcel.write(out).head(head.stream().map(List::of).collect(Collectors.toList())).sheet("导入").doWrite(rows);
		return out.toByteArray();
	}
}
