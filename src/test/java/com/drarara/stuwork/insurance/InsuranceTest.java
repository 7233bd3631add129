/*
 * Exercises the student insurance HTTP endpoints end to end against a running program: insurance
 * types, the two per-year enrolment kinds with manual save and Excel import, and the two liability
 * kinds whose insure lists the server generates and then insures in bulk. A one-time setup seeds
 * six students in one class and wipes their rows in all four insurance tables, so every
 * duplicate-enrolment check and row count starts from zero. Imports go through awaitImport, which
 * polls the import progress until it is done and returns the error key used to download the
 * rejected rows. The xlsx and sheet helpers build and read the workbooks.
 */
package com.drarara.stuwork.insurance;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.cache.CacheManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学生保险：保险类别；城镇医疗保险、商业保险平安险的参保、导入导出；实习生责任险、校方责任险的名单生成与批量参保。
 * 学生 INS-1..INS-6 在管理员所带的班级 9110000 中；当前学年 2026（2026-2027学年）。
 */
class InsuranceTest {

	/**
	 * YEAR is the school-year code the endpoints take; YEAR_NAME is the label that exports and
	 * import templates use for the same year, so import rows must carry the label, not the code.
	 */
	private static final String YEAR = "2026";
	private static final String YEAR_NAME = "2026-2027学年";

	@BeforeAll
	static void studentsOfTheAdminsClass() {
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, is_deleted) VALUES (9110000, '保险班', 0)");
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, class_id, teacher_id, is_deleted) VALUES (9110000, 9110000, 1000000000000000001, 0)");
		for (int i = 1; i <= 6; i++) {
			// Students 9110001 to 9110006 get the numbers INS-1 to INS-6 and educational system
			// '4', which the Sybxpax student lookup later reports back.
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, class_id, educational_system, is_deleted)"
				+ " VALUES (?, ?, ?, 9110000, '4', 0)", 9110000 + i, "INS-" + i, "保险学生" + i);
		}
		// Only INS-1 gets a user row; its sex code 2 is what the Czylbx export renders in the sex
		// column asserted later.
		Program.jdbc().update("INSERT IGNORE INTO blade_user (id, account, real_name, sex, is_deleted) VALUES (9110001, 'INS-1', '保险学生1', 2, 0)");
		// Removes rows left for the six students in all four insurance tables; without this the
		// first save in each test would hit the already-insured check and the list counts of 6, 2
		// and 4 would be off.
		for (String table : List.of("CZYLBX", "SXSZRX", "SYBXPAX", "XFZRX")) {
			Program.jdbc().update("DELETE FROM STUWORK_INSURANCE_" + table + " WHERE STUDENT_ID BETWEEN 9110001 AND 9110006");
		}
		// Clearing the student cache makes the server read the students just inserted instead of
		// entries cached before the inserts.
		Program.bean(CacheManager.class).getCache(BaseCache.STUDENT_CACHE).clear();
	}

	@Test
	void insuranceTypeIsAddedListedAndRenamed() {
		// The nanoTime suffix keeps the name unique across runs, so find returns this run's row
		// and not one left by an earlier run.
		String name = "意外险" + System.nanoTime();
		assertTrue(Program.postJson("/insuranceType/submit", Map.of("insuranceName", name)).path("success").asBoolean());
		JsonNode type = find(Program.get("/insuranceType/list", Map.of()).path("data"), "insuranceName", name);
		// Submitting with the id of the found row renames it rather than adding another type.
		assertTrue(Program.postJson("/insuranceType/submit", Map.of("id", type.path("id").asText(), "insuranceName", name + "改")).path("success").asBoolean());
		assertTrue(find(Program.get("/insuranceType/list", Map.of()).path("data"), "insuranceName", name + "改") != null);
	}

	@Test
	void czylbxIsSavedListedShownUpdatedExportedAndRemoved() {
		assertTrue(Program.get("/insuranceCzylbx/selectStudentList", Map.of("keywords", "INS-1")).path("data").findValuesAsText("studentNo").contains("INS-1"));
		// insureType "1" is shown as the new-enrolment label and "2" as the renewal label, as
		// asserted below; yyyybz 1 and 0 export as yes and no.
		Map<String, Object> record = Map.of("studentId", "9110001", "insureSchoolYear", YEAR, "insureType", "1", "zlbh", "ZL-1", "yyyybz", 1);
		assertTrue(Program.postJson("/insuranceCzylbx/save", record).path("success").asBoolean());
		// Saving the same student and school year again is refused with the already-insured
		// message, so the check is per student and year.
		assertEquals("该学生该学年已经参保，无需重复参保", Program.postJson("/insuranceCzylbx/save", record).path("msg").asText());

		JsonNode row = Program.get("/insuranceCzylbx/page", Map.of("keywords", "INS-1", "schoolYear", YEAR)).path("data").path("records").get(0);
		assertEquals("新参保", row.path("insureTypeName").asText());
		assertEquals(1, Program.get("/insuranceCzylbx/list", Map.of("keywords", "INS-1")).path("data").size());
		String id = row.path("id").asText();
		// Switching to type 2 also sets personNo, the field the import demands for renewals.
		assertTrue(Program.postJson("/insuranceCzylbx/update", Map.of("id", id, "insureType", "2", "personNo", "P-1", "zlbh", "ZL-1B", "yyyybz", 0)).path("success").asBoolean());
		JsonNode detail = Program.get("/insuranceCzylbx/detail", Map.of("id", id)).path("data");
		assertEquals("ZL-1B", detail.path("zlbh").asText());
		assertEquals("续保", detail.path("insureTypeName").asText());

		// EasyExcel reads the first sheet's first row as its header, so get(0) is the exported
		// record, keyed by column index.
		List<Map<Integer, String>> sheet = sheet(Program.raw("GET", "/insuranceCzylbx/export", Map.of("ids", id), "bearer " + Program.token()).body(), 0);
		// Columns 0, 1, 2 and 6 to 10 hold the number, the name, the sex from the user row, the
		// year label, the type label, the person number, zlbh and the yyyybz flag.
		assertEquals(List.of("INS-1", "保险学生1", "女", YEAR_NAME, "续保", "P-1", "ZL-1B", "否"),
			List.of(sheet.get(0).get(0), sheet.get(0).get(1), sheet.get(0).get(2), sheet.get(0).get(6), sheet.get(0).get(7), sheet.get(0).get(8), sheet.get(0).get(9), sheet.get(0).get(10)));

		// After removal the keyword list drops the record.
		assertTrue(Program.post("/insuranceCzylbx/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/insuranceCzylbx/list", Map.of("keywords", "INS-1")).path("data").size());
	}

	@Test
	void czylbxImportSavesValidRowsAndKeepsTheErrorsForExport() throws Exception {
		// Sheet index 1 of the template is the help sheet; one of its rows has the new-enrolment
		// type name in column 3.
		List<Map<Integer, String>> help = sheet(Program.raw("GET", "/insuranceCzylbx/exportTemplate", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(help.stream().anyMatch(r -> "新参保".equals(r.get(3))), help.toString());

		// Three rows: INS-2 is valid, INS-3 is a renewal with an empty person number, and INS-4
		// has a name that does not match its number.
		byte[] file = xlsx(List.of("*学号", "*姓名", "*学年", "*参保类型", "个人编号", "*证历本号", "*预约医院标志"),
			List.of(List.of("INS-2", "保险学生2", YEAR_NAME, "新参保", "", "ZL-2", "是"),
				List.of("INS-3", "保险学生3", YEAR_NAME, "续保", "", "ZL-3", "是"),
				List.of("INS-4", "别人", YEAR_NAME, "新参保", "", "ZL-4", "是")));
		// Expects 1 saved row and 2 rejected ones.
		String errorKey = awaitImport("/insuranceCzylbx", Program.upload("/insuranceCzylbx/importExcel", Map.of(), "czylbx.xlsx", file), "1", "2");

		// Only INS-2's row reaches the table, with the type label turned back into "1", the yes
		// flag into 1, and zlbh kept.
		assertEquals(List.of(Map.of("INSURE_TYPE", "1", "YYYYBZ", 1, "ZLBH", "ZL-2")), Program.jdbc().queryForList(
			"SELECT INSURE_TYPE, YYYYBZ, ZLBH FROM STUWORK_INSURANCE_CZYLBX WHERE STUDENT_ID IN (9110002, 9110003, 9110004) AND INSURE_SCHOOL_YEAR = ? AND IS_DELETED = 0", YEAR));
		List<Map<Integer, String>> errors = sheet(Program.raw("GET", "/insuranceCzylbx/errorExport", Map.of("errorKey", errorKey), "bearer " + Program.token()).body(), 0);
		String text = errors.toString();
		// Each rejected row carries its reason text, which the error export writes back out.
		assertTrue(text.contains("[参保类型]为续保时，[个人编号]不能为空;") && text.contains("[学号]和[姓名]不匹配;"), text);
	}

	@Test
	void sybxpaxIsSavedListedWithItsAmountShownAndRemoved() {
		// find fails the test itself when INS-5 is absent, so path never runs on a missing row.
		assertEquals("4", find(Program.get("/insuranceSybxpax/selectStudentList", Map.of("keywords", "INS-5")).path("data"), "studentNo", "INS-5").path("studentEduSystem").asText());
		Map<String, Object> record = Map.of("studentId", "9110005", "insureSchoolYear", YEAR);
		// The record gives no amount; the page and list below report 160 for it, so the server
		// fills it in.
		assertTrue(Program.postJson("/insuranceSybxpax/save", record).path("success").asBoolean());
		assertEquals("该学生该学年已经参保，无需重复参保", Program.postJson("/insuranceSybxpax/save", record).path("msg").asText());

		// status 1 filters to insured records, and a saved record already counts as insured.
		JsonNode row = Program.get("/insuranceSybxpax/page", Map.of("keywords", "INS-5", "status", 1)).path("data").path("records").get(0);
		assertEquals(160, row.path("insureAmount").asInt());
		assertEquals(160, Program.get("/insuranceSybxpax/list", Map.of("keywords", "INS-5")).path("data").get(0).path("insureAmount").asInt());
		String id = row.path("id").asText();
		assertEquals("INS-5", Program.get("/insuranceSybxpax/detail", Map.of("id", id)).path("data").path("studentNo").asText());
		// This export selects by keywords rather than ids, unlike the Czylbx one.
		List<Map<Integer, String>> sheet = sheet(Program.raw("GET", "/insuranceSybxpax/export", Map.of("keywords", "INS-5"), "bearer " + Program.token()).body(), 0);
		assertTrue(sheet.get(0).containsValue("INS-5"), sheet.toString());

		assertTrue(Program.post("/insuranceSybxpax/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/insuranceSybxpax/list", Map.of("keywords", "INS-5")).path("data").size());
	}

	@Test
	void sybxpaxImportSavesValidRowsAndRejectsRepeatsInTheSheet() throws Exception {
		// The template's help sheet lists the current school-year label.
		assertTrue(sheet(Program.raw("GET", "/insuranceSybxpax/exportTemplate", Map.of(), "bearer " + Program.token()).body(), 1)
			.stream().anyMatch(r -> r.containsValue(YEAR_NAME)));
		// INS-6 appears twice and INS-NONE matches no student: the second INS-6 row fails as a
		// repeat within the sheet and the unknown number fails its lookup, so 1 row saves and 2
		// are rejected.
		byte[] file = xlsx(List.of("*学号", "*姓名", "*学年"), List.of(List.of("INS-6", "保险学生6", YEAR_NAME), List.of("INS-6", "保险学生6", YEAR_NAME),
			List.of("INS-NONE", "无此人", YEAR_NAME)));
		String errorKey = awaitImport("/insuranceSybxpax", Program.upload("/insuranceSybxpax/importExcel", Map.of(), "sybxpax.xlsx", file), "1", "2");

		// Exactly one insured row for INS-6 proves the repeated row was not also saved.
		assertEquals(1, Program.jdbc().queryForObject("SELECT COUNT(*) FROM STUWORK_INSURANCE_SYBXPAX WHERE STUDENT_ID = 9110006 AND STATUS = 1 AND IS_DELETED = 0", Integer.class));
		String errors = sheet(Program.raw("GET", "/insuranceSybxpax/errorExport", Map.of("errorKey", errorKey), "bearer " + Program.token()).body(), 0).toString();
		assertTrue(errors.contains("该学生该学年已在表格中存在，不可重复添加;") && errors.contains("[学号]:指定学生信息错误;"), errors);
	}

	@Test
	void sxszrxListIsGeneratedFromInternsThenInsuredUpdatedExportedAndRemoved() {
		// An intern record for INS-2 in YEAR drives the list generation here; none of the other
		// five students has one.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_STUDENT_INTERN (ID, STUDENT_ID, INTERN_SCHOOL_YEAR, INTERN_UNIT, INTERN_START_TIME, INTERN_END_TIME, IS_DELETED)"
			+ " VALUES (9110002, 9110002, ?, '实习单位甲', '2026-10-01', '2026-12-31', 0)", YEAR);
		// Called twice; the single row asserted next shows that a second run adds no duplicate.
		assertTrue(Program.get("/insuranceSxszrx/initializeInsureList", Map.of()).path("success").asBoolean());
		assertTrue(Program.get("/insuranceSxszrx/initializeInsureList", Map.of()).path("success").asBoolean());
		JsonNode rows = Program.get("/insuranceSxszrx/list", Map.of("keywords", "INS-", "schoolYear", YEAR)).path("data");
		assertEquals(List.of("INS-2"), rows.findValuesAsText("studentNo"));
		assertEquals("实习单位甲", rows.get(0).path("internUnit").asText());
		// Generated rows start with status "0", not insured, which gives the counts 1 total, 0
		// insured and 1 not insured.
		assertEquals("0", rows.get(0).path("status").asText());
		JsonNode count = Program.get("/insuranceSxszrx/getInsureStudentNumber", Map.of("keywords", "INS-")).path("data");
		assertEquals(List.of(1, 0, 1), List.of(count.path("totalCount").asInt(), count.path("insureCount").asInt(), count.path("notInsureCount").asInt()));
		assertEquals("实习单位甲", Program.get("/insuranceSxszrx/selectStudentIntern", Map.of("studentId", 9110002, "schoolYear", YEAR)).path("data").path("internUnit").asText());

		String id = rows.get(0).path("id").asText();
		// batchInsure takes comma-joined ids plus a shared year, amount and period, and moves each
		// listed row to status "1".
		assertTrue(Program.postJson("/insuranceSxszrx/batchInsure", Map.of("ids", id, "insureSchoolYear", YEAR, "insureAmount", 50,
			"insureStartTime", "2026-10-01", "insureEndTime", "2026-12-31")).path("success").asBoolean());
		assertEquals("1", Program.get("/insuranceSxszrx/page", Map.of("keywords", "INS-", "status", 1)).path("data").path("records").get(0).path("status").asText());
		assertTrue(Program.postJson("/insuranceSxszrx/update", Map.of("id", id, "insureAmount", 80, "remark", "加保")).path("success").asBoolean());
		assertEquals(80, Program.get("/insuranceSxszrx/detail", Map.of("id", id)).path("data").path("insureAmount").asInt());
		Map<Integer, String> exported = sheet(Program.raw("GET", "/insuranceSxszrx/export", Map.of("ids", id), "bearer " + Program.token()).body(), 0).get(0);
		// Export columns 0, 1, 6 and 12 hold the status label, the student number, the intern unit
		// and the remark.
		assertEquals(List.of("已参保", "INS-2", "实习单位甲", "加保"), List.of(exported.get(0), exported.get(1), exported.get(6), exported.get(12)));

		// A direct save for the now-insured student is refused as a repeat for the year.
		assertEquals("该学生该学年已经参保，无需重复参保", Program.postJson("/insuranceSxszrx/save", Map.of("studentId", "9110002", "insureSchoolYear", YEAR)).path("msg").asText());
		assertTrue(Program.post("/insuranceSxszrx/remove", Map.of("ids", id)).path("success").asBoolean());
		// After removal a direct save succeeds, and the new row is insured at once with status
		// "1", unlike generated rows.
		assertTrue(Program.postJson("/insuranceSxszrx/save", Map.of("studentId", "9110002", "insureSchoolYear", YEAR, "insureAmount", 30)).path("success").asBoolean());
		assertEquals("1", Program.get("/insuranceSxszrx/list", Map.of("keywords", "INS-2")).path("data").get(0).path("status").asText());
	}

	@Test
	void xfzrxListIsGeneratedForTheClassThenInsuredUpdatedExportedAndRemoved() {
		// Generates uninsured rows; all six seeded students come back with status 0.
		assertTrue(Program.get("/insuranceXfzrx/initializeInsureList", Map.of()).path("success").asBoolean());
		assertEquals(6, Program.get("/insuranceXfzrx/selectStudentList", Map.of("keywords", "INS-")).path("data").size());
		JsonNode rows = Program.get("/insuranceXfzrx/list", Map.of("keywords", "INS-", "status", 0)).path("data");
		assertEquals(6, rows.size());
		// findValuesAsText keeps document order; limit(2) takes the first two ids and joins them
		// with commas, as batchSave expects.
		String ids = rows.findValuesAsText("id").stream().limit(2).collect(Collectors.joining(","));
		assertTrue(Program.postJson("/insuranceXfzrx/batchSave", Map.of("ids", ids, "insureSchoolYear", YEAR, "insureAmount", 20)).path("success").asBoolean());
		JsonNode count = Program.get("/insuranceXfzrx/getInsureStudentNumber", Map.of("keywords", "INS-")).path("data");
		// 6 total minus 2 insured leaves 4 uninsured.
		assertEquals(List.of(6, 2, 4), List.of(count.path("totalCount").asInt(), count.path("insureCount").asInt(), count.path("notInsureCount").asInt()));
		assertEquals(2, Program.get("/insuranceXfzrx/page", Map.of("keywords", "INS-", "status", 1)).path("data").path("records").size());

		String id = ids.split(",")[0];
		assertTrue(Program.postJson("/insuranceXfzrx/update", Map.of("id", id, "insureAmount", 25, "remark", "改")).path("success").asBoolean());
		assertEquals(25, Program.get("/insuranceXfzrx/detail", Map.of("id", id)).path("data").path("insureAmount").asInt());
		assertTrue(sheet(Program.raw("GET", "/insuranceXfzrx/export", Map.of("ids", id), "bearer " + Program.token()).body(), 0).get(0).containsValue("已参保"));
		// studentId is read from the record detail because record ids and student ids differ.
		JsonNode student = Program.get("/insuranceXfzrx/detail", Map.of("id", id)).path("data");
		assertEquals("该学生该学年已经参保，无需重复参保",
			Program.postJson("/insuranceXfzrx/save", Map.of("studentId", student.path("studentId").asText(), "insureSchoolYear", YEAR)).path("msg").asText());

		assertTrue(Program.post("/insuranceXfzrx/remove", Map.of("ids", id)).path("success").asBoolean());
		// The unfiltered list drops from 6 to 5 after one removal.
		assertEquals(5, Program.get("/insuranceXfzrx/list", Map.of("keywords", "INS-")).path("data").size());
	}

	@Test
	void importProgressOfAnUnknownKeyIsNotFound() {
		JsonNode answer = Program.get("/insuranceCzylbx/import/getScheduleNew", Map.of("scheduleKey", "no-such-key"));
		assertEquals("您所查询的信息不存在", answer.path("msg").asText());
		// The default of true makes a missing data field fail this check rather than pass as
		// false.
		assertEquals(false, answer.path("data").asBoolean(true));
	}

	/** Waits for the import to finish and checks its counts; returns the key of its error rows. */
	private static String awaitImport(String prefix, JsonNode started, String successNum, String errorNum) throws Exception {
		// started is the upload answer; its data holds both the progress key and the error key.
		String scheduleKey = started.path("data").path("scheduleKey").asText();
		JsonNode schedule = null;
		// Polls every 250 ms for up to 60 rounds, about 15 seconds, until status reads "1"; the
		// body runs at least once because schedule starts as null.
		for (int i = 0; i < 60 && (schedule == null || !"1".equals(schedule.path("status").asText())); i++) {
			Thread.sleep(250);
			schedule = Program.get(prefix + "/import/getScheduleNew", Map.of("scheduleKey", scheduleKey)).path("data");
		}
		// If the import never reached status "1", this fails and prints both the upload answer and
		// the last progress seen.
		assertEquals(List.of("1", successNum, errorNum), List.of(schedule.path("status").asText(), schedule.path("successNum").asText(),
			schedule.path("errorNum").asText()), started + " " + schedule);
		return started.path("data").path("errorKey").asText();
	}

	/**
	 * Returns the first row whose field text equals value; when there is none it throws an
	 * AssertionError that lists the rows, so callers never get null.
	 */
	private static JsonNode find(JsonNode rows, String field, String value) {
		for (JsonNode row : rows) {
			if (value.equals(row.path(field).asText())) {
				return row;
			}
		}
		throw new AssertionError(field + "=" + value + " not in " + rows);
	}

	/**
	 * Reads one sheet synchronously into maps from column index to cell text; EasyExcel's default
	 * of one header row means the first row is skipped.
	 */
	private static List<Map<Integer, String>> sheet(byte[] xlsx, int index) {
		return EasyExcel.read(new ByteArrayInputStream(xlsx)).sheet(index).doReadSync();
	}

	/**
	 * Builds an in-memory workbook with one header row from head and the given rows under it, on a
	 * single sheet.
	 */
	private static byte[] xlsx(List<String> head, List<List<String>> rows) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each column title is wrapped in its own one-element list because EasyExcel takes headers
		// as a list of columns, each a list of header lines.
		EasyExcel.write(out).head(head.stream().map(List::of).collect(Collectors.toList())).sheet("导入").doWrite(rows);
		return out.toByteArray();
	}
}
