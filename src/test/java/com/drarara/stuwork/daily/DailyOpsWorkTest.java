/*
 * Drives the daily-work endpoints over HTTP through Program and Account clients, checking each
 * JSON answer's msg or data fields and, where a call writes a table, the row read back through
 * Program.jdbc(). All tests rely on the shared setup that base() runs once and on the
 * DailyOpsFixture constants (RUN, STUDENT, TEACHER, DEPT, ID_CARD and others). Within a test the
 * calls follow a fixed order of create, read back, change or correct, then remove. Later
 * assertions depend on the earlier calls having succeeded. Excel imports go through importAndWait
 * with workbooks built by Sheets.xlsx, and the errorKey it returns is used to download that
 * import's error sheet.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.daily.excel.template.BonusWrongTemplate;
import com.drarara.stuwork.daily.excel.template.StuActStatusImportTemplate;
import com.drarara.stuwork.daily.excel.template.SupportWrongTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyOpsFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 工作月历与工作情况、学生实际在校状态、错账、流程请假与销假接口。
 */
class DailyOpsWorkTest {

	/**
	 * Fixed id for the bonus type row inserted with INSERT IGNORE, so reruns do not add a second
	 * row. The wrong-account page reports an imported row's bonus type as this id.
	 */
	private static final long BONUS_TYPE = 1718205000000000501L;

	/**
	 * Runs once before every test in the class, which is why it must be static.
	 */
	@BeforeAll
	static void fixtures() {
		base();
	}

	@Test
	void workMonthCalendarRunsFromStartToCompletionWithItsSituation() {
		// The RUN suffix keeps the name new on each run, because the first submit must succeed
		// before the duplicate-name check on the next call can fire.
		String name = "月历" + RUN;
		assertOk(Program.postJson("/workmonthcalendar/submit", Map.of("workName", name, "workContent", "走访宿舍", "endDate", "2026-12-31")));
		// The same name without an id is refused. Leaving out endDate is refused with the
		// empty-field message instead.
		assertEquals("工作名称已存在,不可重复创建!", Program.postJson("/workmonthcalendar/submit", Map.of("workName", name, "endDate", "2026-12-31")).path("msg").asText());
		assertEquals("工作名称和截止日期不能为空!", Program.postJson("/workmonthcalendar/submit", Map.of("workName", name)).path("msg").asText());
		// Takes the id of the one record that the page query finds by this name.
		String id = onlyId("/workmonthcalendar/page", Map.of("workName", name));
		// Passing the id updates the record in place, so the unchanged name is not treated as a
		// duplicate. The detail read confirms the new content.
		assertOk(Program.postJson("/workmonthcalendar/submit", Map.of("id", id, "workName", name, "workContent", "走访教室", "endDate", "2026-12-31")));
		assertEquals("走访教室", Program.get("/workmonthcalendar/detail", Map.of("id", id)).path("data").path("workContent").asText());

		// Asking for status "03" while the work is not yet "02" is refused, so the two status
		// changes must come in this order.
		assertEquals("工作未在进行中!", Program.postJson("/workmonthcalendar/changeStatus", Map.of("id", id, "status", "03")).path("msg").asText());
		assertOk(Program.postJson("/workmonthcalendar/changeStatus", Map.of("id", id, "status", "02")));
		assertOk(Program.postJson("/workmonthcalendar/changeStatus", Map.of("id", id, "status", "03")));
		assertEquals("03", Program.get("/workmonthcalendar/detail", Map.of("id", id)).path("data").path("status").asText());

		// Calendar id 1 names no work, so the situation submit is rejected before anything is
		// saved.
		assertEquals("工作不存在!", Program.postJson("/workmonthsituation/submit", Map.of("workMonthCalendarId", 1, "workSituation", "x")).path("msg").asText());
		assertOk(Program.postJson("/workmonthsituation/submit", Map.of("workMonthCalendarId", id, "workSituation", "已走访" + RUN)));
		JsonNode situation = Program.get("/workmonthsituation/detail", Map.of("workMonthCalendarId", id)).path("data");
		assertEquals("已走访" + RUN, situation.path("workSituation").asText());
		// The page filtered by calendar id must return exactly the situation just read through
		// detail.
		assertEquals(situation.path("id").asText(), onlyId("/workmonthsituation/page", Map.of("workMonthCalendarId", id)));
		assertEquals("工作情况ID和工作月历ID不可同时为空!", Program.get("/workmonthsituation/detail", Map.of()).path("msg").asText());

		// Gives the teacher's user row a fixed role_id before submitting as that account, so the
		// teacher then appears in the per-month tutor listing.
		Program.jdbc().update("UPDATE blade_user SET role_id = '1000000000000000001' WHERE id = ?", TEACHER);
		assertOk(new Account(TEACHER, TEACHER_NO).postJson("/workmonthcalendar/submit", Map.of("workName", "带班" + RUN, "endDate", "2026-12-31")));
		// The ISO date is cut to its first seven characters, which leaves year and month in the
		// form "YYYY-MM".
		String month = LocalDate.now().toString().substring(0, 7);
		JsonNode tutor = records("/workmonthcalendar/getTutorWorkByMonth", Map.of("createMonth", month, "deptId", DEPT)).get(0);
		assertEquals(TEACHER_NO, tutor.path("teacherNo").asText());
		assertEquals(1, tutor.path("classNum").asInt());
		// The check is ">= 1" rather than an exact count because earlier runs can leave more works
		// for the same teacher and month.
		assertTrue(tutor.path("workNum").asInt() >= 1);
		assertEquals("月份不可为空!", Program.get("/workmonthcalendar/getTutorWorkByMonth", Map.of()).path("msg").asText());
		// The remove message starts with the number of deleted rows, 1 here. After that the page
		// by name comes back empty.
		assertTrue(Program.post("/workmonthcalendar/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));
		assertEquals(0, records("/workmonthcalendar/page", Map.of("workName", name)).size());
	}

	@Test
	void actualSchoolStatusIsSubmittedImportedAndCountedByCollege() throws Exception {
		// Clears this student's status rows so the statuses read below come only from this test.
		Program.jdbc().update("DELETE FROM STUWORK_STU_ACT_STATUS WHERE STUDENT_ID = ?", STUDENT);
		assertEquals("学生Id, 维护状态不可为空", Program.postJson("/stuactstatus/submit", Map.of("studentIds", String.valueOf(STUDENT))).path("msg").asText());
		assertOk(Program.postJson("/stuactstatus/submit", Map.of("studentIds", String.valueOf(STUDENT), "actStatus", "0", "remark", "请假")));
		assertEquals("0", Program.get("/stuactstatus/detail", Map.of("studentId", STUDENT)).path("data").path("actStatus").asText());
		// batchSubmit takes the new value as updateStatus rather than actStatus. It moves the
		// student from "0" to "1", and the page filtered on "1" then lists the student first.
		assertOk(Program.postJson("/stuactstatus/batchSubmit", Map.of("studentIds", String.valueOf(STUDENT), "updateStatus", "1")));
		JsonNode row = records("/stuactstatus/page", Map.of("deptId", DEPT, "actStatus", "1")).get(0);
		assertEquals(STUDENT_NO, row.path("studentNo").asText());
		assertEquals("维护状态不可为空", Program.postJson("/stuactstatus/batchSubmit", Map.of("studentIds", String.valueOf(STUDENT))).path("msg").asText());
		// Of the per-college rows the one whose deptName matches the fixture college is picked.
		// orElseThrow fails the test if that college is missing.
		JsonNode college = Program.get("/stuactstatus/countInSchoolByDept", Map.of()).path("data").findParents("deptName").stream()
			.filter(n -> "日常学院".equals(n.path("deptName").asText())).findFirst().orElseThrow();
		assertEquals(1, college.path("countDept").asInt());
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/stuactstatus/countInSchoolByDeptExport", Map.of()), 0), "日常学院"));

		// Sheet index 1 of the template holds the option values, among them "不在校".
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/stuactstatus/exportTemplate", Map.of()), 1), "不在校"));
		StuActStatusImportTemplate away = new StuActStatusImportTemplate();
		away.setStudentNo(STUDENT_NO);
		away.setStudentName("日常学生");
		away.setActStatus("不在校");
		// A student number with no student behind it, so this row must end up in the error sheet
		// and not in the table.
		StuActStatusImportTemplate unknown = new StuActStatusImportTemplate();
		unknown.setStudentNo("DOPS-NOBODY");
		unknown.setActStatus("在校");
		JsonNode keys = importAndWait("/stuactstatus/import", Map.of(), Sheets.xlsx(StuActStatusImportTemplate.class, List.of(away, unknown)));
		// The imported "不在校" row sets the known student back from "1" to "0".
		assertEquals("0", Program.get("/stuactstatus/detail", Map.of("studentId", STUDENT)).path("data").path("actStatus").asText());
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/stuactstatus/exportError", Map.of("errorKey", keys.path("errorKey").asText())), 0), "DOPS-NOBODY学生信息"));
	}

	@Test
	void wrongAccountsAreImportedCorrectedShownToTheStudentAndRemoved() throws Exception {
		// INSERT IGNORE keeps a rerun from failing on the fixed id. The next update soft-deletes
		// earlier wrong-account rows for this ID card, so each page query below sees only this
		// run's rows.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_BONUS_TYPE (ID, NAME, TENANT_ID, IS_DELETED) VALUES (?, '日常奖学金', '000000', 0)", BONUS_TYPE);
		Program.jdbc().update("UPDATE STUWORK_WRONG_ACCOUNT SET IS_DELETED = 1 WHERE ID_NO = ?", ID_CARD);
		assertTrue(Program.get("/wrongaccount/bonus/type", Map.of()).path("data").findValuesAsText("label").contains("日常奖学金"));
		// Sheet 1 of each template lists the allowed values: bonus type names for the bonus
		// template and school years for the support template.
		assertTrue(Sheets.contains(Sheets.rows(download("GET", "/wrongaccount/bonus/export/template", Map.of()), 1), "日常奖学金"));
		assertTrue(Sheets.contains(Sheets.rows(download("GET", "/wrongaccount/support/export/template", Map.of()), 1), "2026-2027学年"));

		BonusWrongTemplate bonus = new BonusWrongTemplate();
		bonus.setSchoolYear("2026-2027学年");
		bonus.setBonusType("日常奖学金");
		bonus.setWrongRecord("退票");
		bonus.setName("日常学生");
		bonus.setIdNo(ID_CARD);
		bonus.setWrongBankNo("6222000");
		bonus.setTotalAmount("5000");
		// A row that has only a name fails validation, and the bonus error sheet then reports the
		// bonus-type format error.
		BonusWrongTemplate bad = new BonusWrongTemplate();
		bad.setName("无名");
		// dateRank is sent as "start/end" with the two dates split by a slash.
		JsonNode keys = importAndWait("/wrongaccount/bonus/import/excel", Map.of("dateRank", "2026-12-01/2026-12-31"), Sheets.xlsx(BonusWrongTemplate.class, List.of(bonus, bad)));
		assertTrue(Sheets.contains(Sheets.rows(download("GET", "/wrongaccount/bonus/export/error", Map.of("errorKey", keys.path("errorKey").asText())), 0), "[奖学金]格式错误"));
		SupportWrongTemplate support = new SupportWrongTemplate();
		support.setSchoolYear("2026-2027学年");
		support.setMonth("2月");
		support.setWrongRecord("退票");
		support.setName("日常学生");
		support.setIdNo(ID_CARD);
		support.setWrongBankNo("6222000");
		support.setTotalAmount("300");
		keys = importAndWait("/wrongaccount/support/import/excel", Map.of("dateRank", "2026-12-01/2026-12-31"), Sheets.xlsx(SupportWrongTemplate.class, List.of(support)));
		download("GET", "/wrongaccount/support/export/error", Map.of("errorKey", keys.path("errorKey").asText()));

		// Import converts the readable values. The bonus type name becomes BONUS_TYPE,
		// "2026-2027学年" is stored as "2026", and the support month "2月" is stored as "2".
		JsonNode row = records("/wrongaccount/page", Map.of("type", "bonus", "idNo", ID_CARD)).get(0);
		assertEquals(String.valueOf(BONUS_TYPE), row.path("bonusType").asText());
		assertEquals("2026", row.path("schoolYear").asText());
		assertEquals("2", records("/wrongaccount/page", Map.of("type", "support", "idNo", ID_CARD)).get(0).path("month").asText());
		String id = row.path("id").asText();
		// Marks the row as changed with a new date range, then sets its new bank number. The
		// reread row shows wrongStatus "1", the new number and a startTime at the start of the new
		// range.
		assertOk(Program.postJson("/wrongaccount/update/changed", Map.of("ids", id, "dateRank", "2027-01-01/2027-01-31")));
		assertOk(Program.postJson("/wrongaccount/update/bank", Map.of("id", id, "newBankNo", "6217999")));
		row = records("/wrongaccount/page", Map.of("type", "bonus", "idNo", ID_CARD)).get(0);
		assertEquals("1", row.path("wrongStatus").asText());
		assertEquals("6217999", row.path("newBankNo").asText());
		assertTrue(row.path("startTime").asText().startsWith("2027-01-01"), row.toString());

		// Logged in as the student, the list for school year "2026" holds both imported rows, the
		// bonus one and the support one.
		JsonNode mine = new Account(STUDENT, STUDENT_NO).get("/wrongaccount/list", Map.of("schoolYear", "2026"));
		assertEquals(2, mine.path("data").size(), mine.toString());
		// Without a type the page answers with no records field at all.
		assertTrue(Program.get("/wrongaccount/page", Map.of()).path("data").path("records").isMissingNode());
		// Without dateRank the import is refused with "请选择修改时间" even though the uploaded file is
		// empty.
		assertEquals("请选择修改时间", Program.upload("/wrongaccount/bonus/import/excel", Map.of(), "a.xlsx", new byte[0]).path("msg").asText());
		assertOk(Program.post("/wrongaccount/remove", Map.of("ids", id)));
		assertEquals(0, records("/wrongaccount/page", Map.of("type", "bonus", "idNo", ID_CARD)).size());
	}

	@Test
	void flowPlatformSubmitsApprovesAndBacksASimpleLeave() {
		// Adding a leave returns the new row's id as data, and the detail, back and approve calls
		// below use it as applyTableId or tableId.
		JsonNode added = Program.postJson("/client/flowSimpleLeave", Map.of("type", "add", "studentId", String.valueOf(STUDENT), "leaveType", "02",
			"startTime", "2026-12-20 08", "endTime", "2026-12-22 18", "leaveReason", "回家" + RUN));
		assertOk(added);
		String id = added.path("data").asText();
		JsonNode detail = Program.get("/client/flowSimpleLeaveDetail", Map.of("applyTableId", id)).path("data");
		assertEquals("2026-12-20 08", detail.path("startTime").asText());
		assertEquals("回家" + RUN, detail.path("leaveReason").asText());
		assertOk(Program.postJson("/client/flowSimpleLeave", Map.of("type", "approve", "applyTableId", id, "approvalStatus", "1")));

		// The return is recorded against the approved leave through tableId, then approved with
		// status "1". After that IS_BACK on the leave row reads "1".
		assertOk(Program.postJson("/client/flowSimpleBack", Map.of("type", "add", "tableId", id, "backContent", "已返校")));
		assertEquals("已返校", Program.get("/client/flowSimpleBackDetail", Map.of("applyTableId", id)).path("data").path("backContent").asText());
		assertOk(Program.postJson("/client/flowSimpleBack", Map.of("type", "approve", "applyTableId", id, "approvalStatus", "1")));
		assertEquals("1", Program.jdbc().queryForObject("SELECT IS_BACK FROM STUWORK_DY_LEAVE_AND_BACK WHERE ID = ?", String.class, Long.valueOf(id)));

		// Without a studentId no student is found. An unknown type answers "保存失败".
		assertEquals("未查询到学生信息", Program.postJson("/client/flowSimpleLeave", Map.of("type", "add")).path("msg").asText());
		assertEquals("保存失败", Program.postJson("/client/flowSimpleBack", Map.of("type", "x")).path("msg").asText());
		// Soft-deletes the leave row so it stays out of later queries.
		Program.jdbc().update("UPDATE STUWORK_DY_LEAVE_AND_BACK SET IS_DELETED = 1 WHERE ID = ?", Long.valueOf(id));
	}
}
