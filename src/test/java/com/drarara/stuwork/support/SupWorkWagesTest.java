/*
 * Tests work hours and the monthly wages built from them, all on temporary posts paid 20 per hour.
 * The teacher's hours entries build or update the month's wage row. That row is then adjusted,
 * uploaded and approved, and uploading closes the month to further hour changes. Two limits are
 * also tested: a monthly hour limit, and an upload setting that caps the net pay of a year and
 * term. The class further tests the monthly reporting window and the Excel imports of hours and
 * wages, and each test places its own fixture student on a fresh post.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.WorkstudyHoursTemplate;
import com.drarara.stuwork.support.excel.template.WorkstudyWagesTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.YearMonth;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.Program.unique;
import static com.drarara.stuwork.support.SupWorkFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 工时与薪酬：用工部门录入工时生成月薪酬，薪酬的调整、上报、审核与学生查看，月工时上限与上报金额上限，
 * 薪酬上报时间设置，工时与薪酬导入。
 */
class SupWorkWagesTest {

	/**
	 * This is the common prefix of the support API calls that the tests make either as the teacher
	 * or through Program.
	 */
	private static final String API = "/v1/api/stuwork/support/workstudy";

	@BeforeAll
	static void fixtures() {
		base();
	}

	/** Hours entered by the unit's teacher for every day from start to end. */
	private static JsonNode hours(String workstudentId, String start, String end, double perDay) {
		// The teacher signs in as SW-T1 of the unit. The start and end days are both entered, with
		// the same hours and the same 08:00 to 10:00 times for each day.
		return teacher().postJson("/workstudyhours/save", Map.of("ids", workstudentId, "startDate", start, "endDate", end, "workHours", perDay,
			"dateStartTime", "08:00", "dateEndTime", "10:00"));
	}

	private static JsonNode wages(String workstudentId) {
		// The wage rows of one work-study record, as listed by the page endpoint.
		return ok(Program.get("/workstudywages/page", Map.of("workstudentId", workstudentId))).path("records");
	}

	private static String hourOn(JsonNode hours, String day) {
		// The search returns the id of the hours row on the given day and fails the test if no row
		// has that date.
		for (JsonNode hour : hours) {
			if (day.equals(hour.path("workDate").asText())) {
				return hour.path("id").asText();
			}
		}
		throw new AssertionError("no hours on " + day);
	}

	@Test
	void hoursMakeMonthWagesThatAreAdjustedUploadedApprovedAndSeenByTheStudent() {
		String name = unique("SW-WG-");
		// S6 goes onto a temporary post that pays 20 per hour and allows 5 students.
		String ws = onPost(S6, post(name, "2", "2", "20", 5));
		// Three days at 2 hours each give 6 hours, and 6 × 20 = 120 is the net pay asserted below.
		ok(hours(ws, "2026-10-12", "2026-10-14", 2));
		JsonNode entered = ok(Program.get("/workstudyhours/page", Map.of("workstudentId", ws))).path("records");
		assertEquals(3, entered.size());
		// The test expects the first day to come third, which means the page lists the latest day
		// first.
		assertEquals("2026-10-12 08:00:00", entered.get(2).path("startTime").asText());
		assertEquals(3, ok(teacher().get(API + "/selectWorkstudyHoursPage", Map.of("workstudentId", ws))).path("records").size());
		assertTrue(ok(teacher().get(API + "/workStuListForAddHours", Map.of("startDate", "2026-10-01", "endDate", "2026-10-31"))).toString().contains(name));
		assertTrue(ok(teacher().get(API + "/getWorkStuListForAddHours", Map.of("startDate", "2026-10-01", "endDate", "2026-10-31"))).toString().contains(name));
		JsonNode month = wages(ws).get(0);
		assertEquals("2026-10", month.path("wagesMonth").asText());
		assertEquals(120.0, month.path("netPayment").asDouble());

		// Raising the first day to 4 hours gives (4 + 2 + 2) × 20 = 160.
		ok(teacher().postJson("/workstudyhours/editHours", Map.of("ids", hourOn(entered, "2026-10-12"), "workHours", 4)));
		assertEquals(160.0, wages(ws).get(0).path("grossPay").asDouble());
		assertEquals("保存成功！", ok(Program.post("/workstudyhours/removeHoursByIds", Map.of("ids", hourOn(entered, "2026-10-13")))).asText());
		// Removing the middle day's 2 hours leaves 4 + 2 = 6 hours, so the gross is 120 again.
		assertEquals(6.0, wages(ws).get(0).path("workHours").asDouble());
		assertEquals(2, ok(Program.get("/workstudyhours/list", Map.of("workstudentId", ws))).path("total").asInt());
		assertEquals(2.0, ok(Program.get("/workstudyhours/detail", Map.of("id", hourOn(entered, "2026-10-14")))).path("workHours").asDouble());

		String wagesId = month.path("id").asText();
		// The bonus falls between 1 and about 1001, and it is taken from nanoTime so that the
		// history lookup by newBonus finds only this change.
		double bonus = 1 + System.nanoTime() % 100000 / 100.0;
		ok(Program.postJson("/workstudywages/editWages", Map.of("ids", wagesId, "bonusWages", bonus, "deductWages", 5)));
		// The expected net is the gross of 120, less the deduction of 5, plus the bonus.
		double net = 120 - 5 + bonus;
		assertEquals(net, wages(ws).get(0).path("netPayment").asDouble(), 0.001);
		JsonNode his = ok(Program.get("/workstudywageshis/list", Map.of("newBonus", String.valueOf(bonus)))).path("records");
		assertEquals(1, his.size(), "the change is kept with its new bonus");
		// The history keeps the old bonus of 0 next to the new deduction of 5.
		assertEquals("0.0", his.get(0).path("oldBonus").asText());
		assertEquals("5.0", his.get(0).path("newDeduct").asText());
		ok(Program.postJson("/workstudywages/editWagesByDept", Map.of("ids", wagesId, "deductWagesDept", 20, "bonusWages", bonus)));
		assertEquals(20.0, ok(Program.get("/workstudywages/detail", Map.of("id", wagesId))).path("deductWagesDept").asDouble());

		// Uploading locks the month, so the next two calls are refused.
		ok(Program.post("/workstudywages/upload", Map.of("ids", wagesId)));
		assertEquals(1, ok(teacher().get(API + "/selectWorkstudyWagesPage", Map.of("workstudentId", ws, "isUpload", "1"))).path("records").size());
		// Hours for another day of the uploaded month are refused, and the message names the
		// student, the month and the post.
		assertEquals("学生(SW-6/勤工生6)所在月份(2026-10)所在岗位(" + name + ")的工资已上报，不可以添加本月份内的工作时长数据。请刷新页面之后再操作。",
			msg(hours(ws, "2026-10-20", "2026-10-20", 2)));
		// Removing hours from the uploaded month fails row by row, and the response counts the
		// failure.
		assertEquals("保存成功，成功0条，失败1条(对应月份工资已上报)！", ok(Program.post("/workstudyhours/removeHoursByIds", Map.of("ids", hourOn(entered, "2026-10-12")))).asText());
		// Signed in as S6, the student sees the month's net pay with the bonus and the deduction
		// applied.
		assertEquals(net, ok(new Account(S6, "SW-6").get("/workstudywages/selectStuWagesList", Map.of("month", "2026-10"))).get(0).path("netPayment").asDouble(), 0.001);

		// An approval without ids is refused.
		assertEquals("薪酬记录ID不可为空!", msg(Program.postJson(API + "/wagesApprove", Map.of("approveStatus", "1"))));
		ok(Program.postJson(API + "/wagesApprove", Map.of("ids", wagesId, "approveStatus", "1", "approveOpinion", "同意")));
		JsonNode check = ok(Program.get(API + "/getApproveHistory", Map.of("id", wagesId))).get(0);
		assertEquals("同意", check.path("approveOpinion").asText());
		// The history records the account that made the approval call, here admin.
		assertEquals("admin", check.path("approveAccount").asText());
		assertEquals(1, ok(Program.get("/workstudywages/list", Map.of("workstudentId", ws, "approveStatus", "1"))).path("total").asInt());
		ok(Program.post("/workstudywages/remove", Map.of("ids", wagesId)));
		assertEquals(0, wages(ws).size());
	}

	@Test
	void aMonthHoldsAtMostTheStudentHourLimitAndWagesAtMostTheUploadSetting() {
		String name = unique("SW-CAP-");
		String postId = post(name, "2", "2", "20", 5);
		String ws = onPost(S7, postId);
		// The set goes into a HashMap so that it can later take the id and the new cap for the
		// update call.
		Map<String, Object> set = new HashMap<>(Map.of("schoolYear", YEAR, "schoolTerm", "1", "maxWages", 100, "postIds", postId, "studentTypes", "1"));
		ok(Program.postJson("/workstudyuploadset/saveWorkstudyUploadSet", set));
		JsonNode listed = ok(Program.get("/workstudyuploadset/page", Map.of("postIds", postId))).path("records").get(0);
		assertEquals("1", listed.path("studentTypes").asText());
		String setId = listed.path("id").asText();
		JsonNode detail = ok(Program.get("/workstudyuploadset/detail", Map.of("workstudyUploadSetId", setId)));
		assertEquals(name, detail.path("workstudypostVOS").get(0).path("postName").asText());
		assertEquals("本科生", detail.path("studentTypeDicts").get(0).path("dictValue").asText());
		// A second setting for the same year, term, post and student type is refused.
		assertEquals("2026-2027学年第一学期岗位(" + name + ")对应学生类别(本科生)已有设置", msg(Program.postJson("/workstudyuploadset/saveWorkstudyUploadSet", set)));

		// Five days at 9 hours make 45, which is over the 40-hour monthly limit, so the whole
		// entry is refused.
		assertEquals("学生每月最大工时不超过40工时，请检查修改后重新提交", msg(hours(ws, "2026-11-02", "2026-11-06", 9)));
		assertEquals(0, ok(Program.get("/workstudyhours/page", Map.of("workstudentId", ws))).path("records").size(), "nothing of a refused entry stays");
		// Five days at 2 hours make 10 hours, and 10 × 20 = 200 gross. The net pay is then held to
		// the setting's maxWages of 100.
		ok(hours(ws, "2026-11-02", "2026-11-06", 2));
		JsonNode month = wages(ws).get(0);
		assertEquals(200.0, month.path("grossPay").asDouble());
		assertEquals(100.0, month.path("netPayment").asDouble());

		set.put("id", setId);
		set.put("maxWages", 150);
		ok(Program.postJson("/workstudyuploadset/updateWorkstudyUploadSet", set));
		assertEquals(150.0, ok(Program.get("/workstudyuploadset/detail", Map.of("workstudyUploadSetId", setId))).path("maxWages").asDouble());
		// The setting for the fixture year cannot be removed because the test treats it as in
		// force, with wages already capped under it.
		assertEquals("已有生效的金额设置，不可以删除", msg(Program.post("/workstudyuploadset/remove", Map.of("ids", setId))));
		// A setting for the next year can be removed, and it is created here only to show that.
		ok(Program.postJson("/workstudyuploadset/saveWorkstudyUploadSet", Map.of("schoolYear", "2027", "schoolTerm", "1", "maxWages", 100, "postIds", postId, "studentTypes", "1")));
		String later = ok(Program.get("/workstudyuploadset/page", Map.of("schoolYear", "2027", "postIds", postId))).path("records").get(0).path("id").asText();
		ok(Program.post("/workstudyuploadset/remove", Map.of("ids", later)));
		assertEquals(0, ok(Program.get("/workstudyuploadset/page", Map.of("schoolYear", "2027", "postIds", postId))).path("records").size());
		assertTrue(ok(Program.get("/workstudyuploadset/getSchoolYearTermDetail", Map.of())).toString().contains("2026-2027学年第一学期"));
	}

	@Test
	void theReportingWindowIsSetOncePerMonth() {
		YearMonth now = YearMonth.now();
		// This clears any window of the current month left by earlier runs, because a second
		// window in the same month is refused.
		Program.jdbc().update("DELETE FROM STUWORK_WORKSTUDY_WAGES_SET WHERE DATE_FORMAT(START_DAY, '%Y-%m') = ? OR `YEAR_MONTH` = ?", now.toString(), now.toString());
		Map<String, Object> window = new HashMap<>(Map.of("startDay", now.atDay(1).toString(), "endDay", now.atEndOfMonth().toString(), "yearMonth", now.toString()));
		ok(Program.postJson("/workstudywagesset/submit", window));
		JsonNode current = ok(Program.get(API + "/getNowWagesSet", Map.of()));
		assertEquals(now.atEndOfMonth().toString(), current.path("endDay").asText());
		assertEquals(now.toString(), current.path("uploadMonthList").get(0).asText());
		assertEquals("本月已设置过上报时间", msg(Program.postJson("/workstudywagesset/submit", window)));
		// The start day and end day must fall in the same month.
		assertEquals("起止日期必须在同一月份", msg(Program.postJson("/workstudywagesset/submit",
			Map.of("startDay", now.atDay(1).toString(), "endDay", now.plusMonths(1).atDay(1).toString()))));
		JsonNode listed = ok(Program.get("/workstudywagesset/page", Map.of("yearMonth", now.toString()))).path("records").get(0);
		assertEquals(now.atDay(1) + " 至 " + now.atEndOfMonth(), listed.path("startEndDay").asText());
		String id = listed.path("id").asText();
		window.put("id", id);
		window.put("startDay", now.atDay(2).toString());
		// Submitting with the id updates the window in place, and a later start day is accepted.
		ok(Program.postJson("/workstudywagesset/submit", window));
		assertEquals(now.atDay(2).toString(), ok(Program.get("/workstudywagesset/detail", Map.of("id", id))).path("startDay").asText());
		assertEquals(1, ok(Program.get("/workstudywagesset/list", Map.of("yearMonth", now.toString()))).path("total").asInt());
		// The remove message counts one deleted and none failed.
		assertEquals("操作成功，删除1条，失败0条 (勤工助学薪酬上报设置已被使用，不可删除)", msg(Program.post("/workstudywagesset/remove", Map.of("ids", id))));
		assertEquals(0, ok(Program.get("/workstudywagesset/page", Map.of("yearMonth", now.toString()))).path("records").size());
	}

	@Test
	void hoursAndWagesAreImportedForStudentsOnPost() throws Exception {
		String name = unique("SW-WIMP-");
		String ws = onPost(S8, post(name, "2", "2", "20", 5));
		Long admin = Program.jdbc().queryForObject("SELECT id FROM blade_user WHERE account = 'admin'", Long.class);
		// The admin account gets a teacher row in the unit only for the duration of the hours
		// import. update answers 1 only when INSERT IGNORE added the row, so an existing row is
		// never deleted in the finally block.
		boolean added = Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, '000000', 'SW-ADMIN', '管理员', ?, 0)",
			admin, DEPT) == 1;
		JsonNode hoursData;
		try {
			// SW-404 is not among the fixture students, so the test expects that row to be put
			// aside.
			hoursData = Sheets.importAndWait("/workstudyhours/importExcel", Sheets.xlsx(WorkstudyHoursTemplate.class, List.of(hoursRow(name, "SW-8"), hoursRow(name, "SW-404"))));
		} finally {
			if (added) {
				Program.jdbc().update("DELETE FROM base_teacher WHERE id = ?", admin);
			}
		}
		JsonNode imported = ok(Program.get("/workstudyhours/page", Map.of("workstudentId", ws))).path("records");
		assertEquals(1, imported.size(), importErrors(hoursData));
		assertEquals(3.0, imported.get(0).path("workHours").asDouble());
		// The imported 3 hours at 20 per hour give a gross of 60.
		assertEquals(60.0, wages(ws).get(0).path("grossPay").asDouble());
		assertTrue(importErrors(hoursData).contains("SW-404"), importErrors(hoursData));

		WorkstudyWagesTemplate row = new WorkstudyWagesTemplate();
		row.setWagesMonths("2026-11");
		row.setStudentNo("SW-8");
		// The wages import gives 10 hours and a net of 150, and the gross is read back as 10 × 20
		// = 200.
		row.setWorkHours("10");
		row.setNetPayment("150");
		row.setPostName(name);
		row.setDeptName("SW用工处");
		row.setSchoolYear(YEAR);
		Sheets.importAndWait("/workstudywages/importExcel", Sheets.xlsx(WorkstudyWagesTemplate.class, List.of(row)));
		JsonNode november = ok(Program.get("/workstudywages/page", Map.of("workstudentId", ws, "wagesMonth", "2026-11"))).path("records").get(0);
		assertEquals(200.0, november.path("grossPay").asDouble());
		assertEquals(150.0, november.path("netPayment").asDouble());
	}

	private static WorkstudyHoursTemplate hoursRow(String post, String studentNo) {
		WorkstudyHoursTemplate row = new WorkstudyHoursTemplate();
		row.setWorkDate("2026/10/21");
		row.setStudentNo(studentNo);
		row.setWorkHours("3");
		row.setPostName(post);
		row.setDeptName("SW用工处");
		row.setSchoolYear(YEAR);
		return row;
	}
}
