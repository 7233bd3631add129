/*
 * Drives the grassroots-employment compensation endpoints over HTTP against the seeded database.
 * Each test creates its own uniquely named batch through batch() and adds students to it through
 * student(), then checks listing, detail, import, error-workbook and removal behaviour. Each
 * import goes through Sheets.importAndWait, and the errorKey in its answer is used to download the
 * rejected rows. The fixture students S1 to S3 are shared across tests, so any change made to one
 * of them mid-test, such as a training level, is put back before the test goes on.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.CompensateRecordTemplate;
import com.drarara.stuwork.support.excel.template.CompensateStudentTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.SupCompFixture.S1;
import static com.drarara.stuwork.support.SupCompFixture.S2;
import static com.drarara.stuwork.support.SupCompFixture.S3;
import static com.drarara.stuwork.support.SupCompFixture.download;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 基层就业补偿：批次与批次学院、资助学生名单（含导入、模板、错误数据）、资助发放记录（含导入）。
 */
class SupCompCompensateTest {

	@BeforeAll
	static void fixtures() {
		SupCompFixture.base();
		// Rows are removed child-first: records before student lists, and batch colleges before
		// batches. Every batch named with the SC批次 prefix goes, because batch submit rejects a
		// repeated name and a leftover batch from an earlier run would make batch() fail.
		Program.jdbc().update("DELETE FROM STUWORK_COMPENSATE_RECORD WHERE STUDENT_ID IN (?, ?, ?)", S1, S2, S3);
		Program.jdbc().update("DELETE FROM STUWORK_COMPENSATE_STUDENT WHERE STUDENT_ID IN (?, ?, ?)", S1, S2, S3);
		Program.jdbc().update("DELETE FROM STUWORK_COMPENSATE_BATCH_DEPT WHERE BATCH_ID IN (SELECT ID FROM STUWORK_COMPENSATE_BATCH WHERE BATCH_NAME LIKE 'SC批次%')");
		Program.jdbc().update("DELETE FROM STUWORK_COMPENSATE_BATCH WHERE BATCH_NAME LIKE 'SC批次%'");
	}

	/** Saves an open batch for the fixture college, grade 2025 and training level 1, and answers its id. */
	private static String batch(String name) {
		// The window runs from yesterday to tomorrow, so the batch is open on the day the test
		// runs; getUsableBatch and getBatchUsable depend on that.
		ok(Program.postJson("/compensatebatch/submit", Map.of("batchName", name, "schoolYear", "2026", "grade", "2025", "trainingLevel", "1",
			"startDate", LocalDate.now().minusDays(1).toString(), "endDate", LocalDate.now().plusDays(1).toString(), "deptIdList", List.of(SupCompFixture.DEPT))));
		// The id is found by name and taken from the first record, which works because the
		// duplicate-name check keeps batch names unique.
		return ok(Program.get("/compensatebatch/page", Map.of("queryKey", name))).path("records").get(0).path("id").asText();
	}

	/**
	 * Enrols the student on the batch as compensate type 1 with an amount of 9000 and work place
	 * code 721200, which the fixture maps to SC省, and answers the list row id found by batch and
	 * student.
	 */
	private static String student(String batchId, long studentId) {
		ok(Program.postJson("/compensatestudent/submit", Map.of("batchId", batchId, "studentId", String.valueOf(studentId), "compensateType", "1",
			"amount", 9000, "workPlace", "721200", "status", "1", "serviceYear", "1", "job", "村官")));
		return ok(Program.get("/compensatestudent/page", Map.of("batchId", batchId, "studentId", studentId))).path("records").get(0).path("id").asText();
	}

	@Test
	void batchIsSavedListedCheckedAgainstTheStudentAndKeptWhileStudentsApply() {
		String id = batch("SC批次甲");
		// The duplicate-name message comes back even though the map carries only the name.
		assertEquals("该批次已存在,不允许新增重复名称批次!", msg(Program.postJson("/compensatebatch/submit", Map.of("batchName", "SC批次甲"))));
		JsonNode page = ok(Program.get("/compensatebatch/page", Map.of("queryKey", "SC批次甲"))).path("records");
		// School year 2026 is shown as the span 2026-2027学年.
		assertEquals("2026-2027学年", page.get(0).path("schoolYearName").asText());
		JsonNode detail = ok(Program.get("/compensatebatch/detail", Map.of("id", id)));
		assertEquals(SupCompFixture.DEPT, detail.path("deptIdList").get(0).asLong());
		assertEquals("1", detail.path("trainingLevelList").get(0).asText());
		String deptRow = ok(Program.get("/compensatebatchdept/page", Map.of("batchId", id))).path("records").get(0).path("id").asText();
		assertEquals(id, ok(Program.get("/compensatebatchdept/detail", Map.of("id", deptRow))).path("batchId").asText());
		assertEquals(1, ok(Program.get("/compensatebatchdept/list", Map.of("batchId", id))).path("records").size());
		assertTrue(ok(Program.get("/compensatebatch/list", Map.of())).toString().contains(id));
		assertTrue(ok(Program.get("/compensatebatch/getUsableBatch", Map.of())).toString().contains(id));
		// the student's grade, college and training level all fit the batch
		assertTrue(ok(Program.get("/compensatebatch/getBatchUsable", Map.of("studentId", S1))).toString().contains(id));
		// Moving S3 to training level 2 makes it miss the batch's level 1, so no batch is offered.
		// The level is set back at once because the record test also uses S3.
		Program.jdbc().update("UPDATE base_student SET training_level = '2' WHERE id = ?", S3);
		assertTrue(ok(Program.get("/compensatebatch/getBatchUsable", Map.of("studentId", S3))).isEmpty());
		Program.jdbc().update("UPDATE base_student SET training_level = '1' WHERE id = ?", S3);

		// Updating is allowed while no student is on the batch. Once student() adds S1, a submit
		// carrying the id is refused.
		ok(Program.postJson("/compensatebatch/update", Map.of("id", id, "batchName", "SC批次甲")));
		student(id, S1);
		assertEquals("该批次下已存在学生申请,不允许修改!", msg(Program.postJson("/compensatebatch/submit", Map.of("id", id, "batchName", "SC批次甲"))));
		// Removal answers with counts instead of failing, here 0 deleted and 1 failed. The reason
		// suffix appears even when every row is deleted, as the next remove shows.
		assertEquals("操作成功，删除0条，失败1条 (基层就业补偿批次已有学生名单，不可删除)", msg(Program.post("/compensatebatch/remove", Map.of("ids", id))));

		String empty = batch("SC批次空");
		assertEquals("操作成功，删除1条，失败0条 (基层就业补偿批次已有学生名单，不可删除)", msg(Program.post("/compensatebatch/remove", Map.of("ids", empty))));
		// Removing the batch also removes its college rows.
		assertEquals(0, ok(Program.get("/compensatebatchdept/page", Map.of("batchId", empty))).path("records").size());
	}

	@Test
	void studentListIsSavedImportedCheckedAndRemoved() throws Exception {
		String batchId = batch("SC批次乙");
		String id = student(batchId, S1);
		assertEquals("该批次下该学生已存在申请记录,不允许重复新增!", msg(Program.postJson("/compensatestudent/submit",
			Map.of("batchId", batchId, "studentId", String.valueOf(S1), "amount", 9000))));
		// The detail joins the student number, the batch name, the compensate_type dictionary name
		// for key 1 and the area name for code 721200.
		JsonNode row = ok(Program.get("/compensatestudent/getCompensateDetail", Map.of("id", id)));
		assertEquals("SC-" + S1, row.path("studentNo").asText());
		assertEquals("SC批次乙", row.path("batchName").asText());
		assertEquals("学费补偿", row.path("compensateTypeName").asText());
		assertEquals("SC省", row.path("workPlaceName").asText());
		assertTrue(ok(Program.get("/compensatestudent/checkBatchUsable", Map.of("studentId", S1, "batchId", batchId))).asBoolean());
		// Status 2 is the second compensate_status entry, 已停止, which the page then shows as
		// statusName.
		ok(Program.post("/compensatestudent/updateStatus", Map.of("ids", id, "status", "2")));
		assertEquals("已停止", ok(Program.get("/compensatestudent/page", Map.of("queryKey", "SC-" + S1, "batchId", batchId))).path("records").get(0).path("statusName").asText());

		assertTrue(Sheets.contains(Sheets.rows(download("/importTemplate/templateCompensateStudent", Map.of()), 1), "SC批次乙"));
		// Labels in the sheet are turned into keys through the fixture dictionaries; 贷款代偿 is the
		// second compensate_type entry, so it is stored as 2.
		CompensateStudentTemplate good = new CompensateStudentTemplate();
		good.setStudentNo("SC-" + S2);
		good.setStudentName("资助生2");
		good.setBatchName("SC批次乙");
		good.setStatus("资助中");
		good.setCompensateType("贷款代偿");
		good.setAmount("6000");
		good.setWorkPlace("SC省");
		good.setDetailedPlace("某村");
		good.setJob("支教");
		good.setServiceYear("三年");
		good.setWorkContactPerson("王");
		good.setWorkContactPhone("123");
		// A second row for S1, who is already on the batch, lands in the error workbook instead of
		// the list.
		CompensateStudentTemplate again = new CompensateStudentTemplate();
		again.setStudentNo("SC-" + S1);
		again.setBatchName("SC批次乙");
		JsonNode data = Sheets.importAndWait("/compensatestudent/importCompensateStudent", Sheets.xlsx(CompensateStudentTemplate.class, List.of(good, again)));
		JsonNode imported = ok(Program.get("/compensatestudent/page", Map.of("batchId", batchId, "studentId", S2))).path("records").get(0);
		assertEquals("2", imported.path("compensateType").asText());
		assertEquals(6000, imported.path("amount").asInt());
		byte[] errors = download("/importError/errorCompensateStudent", Map.of("errorKey", data.path("errorKey").asText()));
		assertTrue(Sheets.contains(Sheets.rows(errors, 0), "该学生当前批次已存在"));

		// The imported S2 row has no payout records, so it is deleted.
		assertEquals("操作成功，删除1条，失败0条 (基层就业补偿学生资助记录已存在记录，不可删除)", msg(Program.post("/compensatestudent/remove", Map.of("ids", imported.path("id").asText()))));
	}

	@Test
	void recordsAreImportedAtTheSharesOfTheTotalAndKeepTheStudentOnTheList() throws Exception {
		String batchId = batch("SC批次丙");
		String studentRow = student(batchId, S3);
		assertTrue(Sheets.contains(Sheets.rows(download("/importTemplate/templateCompensateRecord", Map.of()), 1), "SC批次丙"));
		// Both rows claim the 9000 total. The server accepts 3060 for the first year and rejects
		// 3000 for the second year under its payout rule.
		CompensateRecordTemplate first = record("第一年", "3060");
		CompensateRecordTemplate wrong = record("第二年", "3000");
		JsonNode data = Sheets.importAndWait("/compensaterecord/importCompensateRecord", Sheets.xlsx(CompensateRecordTemplate.class, List.of(first, wrong)));
		byte[] errors = download("/importError/errorCompensateRecord", Map.of("errorKey", data.path("errorKey").asText()));
		assertTrue(Sheets.contains(Sheets.rows(errors, 0), "该本次发放金额不符合资助发放规则"));

		JsonNode records = ok(Program.get("/compensaterecord/page", Map.of("batchId", batchId))).path("records");
		assertEquals(1, records.size());
		JsonNode row = records.get(0);
		assertEquals("第一年", row.path("compensateCountName").asText());
		assertEquals(3060, row.path("actualAmount").asInt());
		assertEquals(9000, row.path("amount").asInt());
		assertEquals("SC批次丙", row.path("batchName").asText());
		String id = row.path("id").asText();
		assertEquals("资助生3", ok(Program.get("/compensaterecord/getCompensateRecordDetail", Map.of("id", id))).path("studentName").asText());
		assertEquals(1, ok(Program.get("/compensaterecord/recordList", Map.of("studentId", S3, "batchId", batchId))).size());
		// the same year is not paid twice
		JsonNode again = Sheets.importAndWait("/compensaterecord/importCompensateRecord", Sheets.xlsx(CompensateRecordTemplate.class, List.of(first)));
		assertTrue(Sheets.contains(Sheets.rows(download("/importError/errorCompensateRecord", Map.of("errorKey", again.path("errorKey").asText())), 0), "不可重复发放"));

		// S3's list row now has a payout record, so it cannot be removed.
		assertEquals("操作成功，删除0条，失败1条 (基层就业补偿学生资助记录已存在记录，不可删除)", msg(Program.post("/compensatestudent/remove", Map.of("ids", studentRow))));
		// After isSubmit is set to 2, removing the record succeeds, and the message has no reason
		// suffix.
		ok(Program.postJson("/compensaterecord/submit", Map.of("id", id, "isSubmit", "2")));
		assertEquals("2", ok(Program.get("/compensaterecord/detail", Map.of("id", id))).path("isSubmit").asText());
		assertEquals("操作成功，删除1条，失败0条", msg(Program.post("/compensaterecord/remove", Map.of("ids", id))));
	}

	/**
	 * Builds an import row for S3 on SC批次丙 with a total of 9000, marked 已提交; only the year label
	 * and the paid amount vary between calls.
	 */
	private static CompensateRecordTemplate record(String year, String actualAmount) {
		CompensateRecordTemplate t = new CompensateRecordTemplate();
		t.setStudentNo("SC-" + S3);
		t.setStudentName("资助生3");
		t.setBatchName("SC批次丙");
		t.setCompensateCount(year);
		t.setAmount("9000");
		t.setActualAmount(actualAmount);
		t.setIsSubmit("已提交");
		return t;
	}
}
