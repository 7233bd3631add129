/*
 * Tests the application endpoints for deferring or being exempted from military training. Save and
 * submit refuse a second application by the same student for the same school year, while update,
 * and a submit that carries an id, edit the stored row. The Excel import turns year and type texts
 * into stored codes and sends duplicate and unknown rows to a downloadable error sheet. The setup
 * deletes the applications of DADM-5 and DADM-6 so each run starts without any.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.excel.template.DrillImportTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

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
 * 军训缓训/免训申请：每生每学年一条，列表、修改、删除；按字典文字导入、导入模板与错误数据。
 */
class DailyAdmDrillTest {

	/**
	 * Both save and submit return this message when the year is already taken.
	 */
	private static final String REFUSED = "该生已申请该年度缓训/免训,不可重复申请";

	@BeforeAll
	static void students() {
		Program.jdbc().update("DELETE FROM STUWORK_DRILL_APPLY WHERE STUDENT_ID IN (?, ?)", student(5), student(6));
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	@Test
	void applicationIsSavedOncePerYearListedUpdatedAndRemoved() {
		long student = student(5);
		// A mutable copy, because an id and a new reason are added later to turn the same body
		// into an edit.
		Map<String, Object> apply = new HashMap<>(Map.of("studentId", student, "schoolYear", "2025", "appliedType", "1", "appliedReason", "伤病"));
		assertTrue(ok(Program.postJson("/drillapply/save", apply)));
		assertEquals(REFUSED, Program.postJson("/drillapply/save", apply).path("msg").asText());
		assertEquals(REFUSED, Program.postJson("/drillapply/submit", apply).path("msg").asText());

		JsonNode row = records("/drillapply/page", Map.of("studentId", student)).get(0);
		// A new application starts with approval status "11".
		assertEquals(List.of("1", "11"), List.of(row.path("appliedType").asText(), row.path("approvalStatus").asText()));
		String id = row.path("id").asText();
		assertTrue(ok(Program.postJson("/drillapply/update", Map.of("id", id, "appliedType", "2"))));
		assertEquals("2", Program.get("/drillapply/detail", Map.of("id", id)).path("data").path("appliedType").asText());
		// With an id present, submit edits the existing row instead of failing the duplicate
		// check.
		apply.put("id", id);
		apply.put("appliedReason", "病假");
		assertTrue(ok(Program.postJson("/drillapply/submit", apply)));
		assertEquals("病假", Program.get("/drillapply/detail", Map.of("id", id)).path("data").path("appliedReason").asText());

		assertTrue(Program.post("/drillapply/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertTrue(records("/drillapply/page", Map.of("studentId", student)).isEmpty());
		// After removal the year is free again, so a fresh submit succeeds.
		assertTrue(ok(Program.postJson("/drillapply/submit", Map.of("studentId", student, "schoolYear", "2025", "appliedType", "1"))));
	}

	@Test
	void importTakesTheDictionaryTextsAndRefusesRepeatedYears() throws Exception {
		long student = student(6);
		// This application makes the import row for the 2026-2027 school year a duplicate.
		assertTrue(ok(Program.postJson("/drillapply/save", Map.of("studentId", student, "schoolYear", "2026", "appliedType", "2"))));
		List<Map<Integer, String>> help = download("POST", "/drillapply/exportTemplate", Map.of(), 1);
		// Sheet 1 of the template lists the school-year labels and the type texts.
		assertTrue(Sheets.contains(help, "2025-2026学年") && Sheets.contains(help, "缓训"), help.toString());

		// Three rows: a new year for DADM-6, a year DADM-6 already has, and a student number that
		// does not exist.
		JsonNode keys = Sheets.importAndWait("/drillapply/import", Sheets.xlsx(DrillImportTemplate.class, List.of(row("DADM-6", "2025-2026学年"),
			row("DADM-6", "2026-2027学年"), row("DADM-NOBODY", "2025-2026学年"))));
		// The 2025-2026 label is stored as year 2025 and the deferral text as type "1"; imported
		// rows get approval status "12", not the "11" of rows made by save or submit.
		assertEquals(List.of(Map.of("APPLIED_TYPE", "1", "APPROVAL_STATUS", "12", "APPLIED_REASON", "体检未过")), Program.jdbc().queryForList(
			"SELECT APPLIED_TYPE, APPROVAL_STATUS, APPLIED_REASON FROM STUWORK_DRILL_APPLY WHERE STUDENT_ID = ? AND SCHOOL_YEAR = '2025'", student));
		List<Map<Integer, String>> errors = download("POST", "/drillapply/exportError", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "[学号]DADM-6已存在申请记录,不可重复申请!")
			&& Sheets.contains(errors, "[学号]DADM-NOBODY该租户下不存在该学生信息"), errors.toString());
	}

	private static DrillImportTemplate row(String studentNo, String year) {
		DrillImportTemplate row = new DrillImportTemplate();
		row.setStudentNo(studentNo);
		row.setSchoolYear(year);
		row.setAppliedType("缓训");
		row.setAppliedReason("体检未过");
		return row;
	}
}
