/*
 * Exercises the postgraduate grant endpoints end to end: the per-student grant roll, whose paid
 * amount is capped, and the monthly grant details that add up into that paid amount. A @BeforeAll
 * step seeds three students and soft-deletes the grant rows left for the two postgraduates, so
 * both tests start without roll or detail records. The first test drives the roll directly through
 * save, submit, update, remove and spreadsheet import. The second adds details month by month and
 * checks after each change that the roll's paid amount follows. Both tests find records by student
 * number through the shared paging helper.
 */
package com.drarara.stuwork.bonus;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.bonus.excel.template.GrantDetailImportTemplate;
import com.drarara.stuwork.bonus.excel.template.GrantStudentImportTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 研究生助学金：名单（已发放金额不超过每年金额 × 学制）与发放明细（按年度、月份发放，累计到名单）。
 * 奖学金模块的发放明细接口在 /drarara-stuwork-bonus 下（/grantdetail 是助学金模块的）。
 */
class BonusGrantTest {

	/**
	 * Prefix for the detail endpoints; the roll endpoints are called with bare paths such as
	 * /grantstudent.
	 */
	private static final String DETAIL = "/drarara-stuwork-bonus/grantdetail";

	/**
	 * Runs once before both tests; INSERT IGNORE lets reruns pass over the fixed student ids
	 * instead of failing on them.
	 */
	@BeforeAll
	static void students() {
		Bonus.department();
		// 硕士（每年 6000 元，学制 3 年：上限 18000）两名，本科一名
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, grade, training_level,"
			+ " educational_system, is_deleted) VALUES (2004000000000009034, '000000', 'GR-S1', '助学金学生甲', ?, ?, 2025, '2', '3', 0),"
			+ " (2004000000000009035, '000000', 'GR-S2', '本科学生', ?, ?, 2025, '1', '4', 0),"
			+ " (2004000000000009036, '000000', 'GR-S3', '助学金学生乙', ?, ?, 2025, '2', '3', 0)",
			Bonus.DEPT, Bonus.MAJOR, Bonus.DEPT, Bonus.MAJOR, Bonus.DEPT, Bonus.MAJOR);
		// Only the two postgraduate students are reset, in both the roll and detail tables, so the
		// duplicate and limit checks below see no amounts left from earlier runs.
		for (String table : List.of("STUWORK_GRANT_STUDENT", "STUWORK_GRANT_DETAIL")) {
			Program.jdbc().update("UPDATE " + table + " SET IS_DELETED = 1 WHERE STUDENT_ID IN (2004000000000009034, 2004000000000009036)");
		}
		// The caches are cleared after the rows are written so the endpoints are not served
		// entries cached before this setup.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		CacheUtil.clear(DictCache.DICT_CACHE);
		CacheUtil.clear(DictBizCache.DICT_BIZ_CACHE);
	}

	/**
	 * Returns data.records of the /page response for the given path, matched by queryKey; callers
	 * pass a student number.
	 */
	private static JsonNode listed(String path, String studentNo) {
		return Program.get(path + "/page", Map.of("queryKey", studentNo)).path("data").path("records");
	}

	@Test
	void grantStudentIsSavedWithinTheLimitImportedAndRemoved() throws Exception {
		String student = "2004000000000009034";
		// 18001 is one over the 6000 × 3 = 18000 limit for this student, so the save is refused
		// with the limit message.
		assertEquals("该生发放金额已超出上限,无法添加", Program.postJson("/grantstudent/save", Map.of("studentId", student, "amountPaid", 18001)).path("msg").asText());
		assertEquals("该生不是研究生或培养层次学制信息不全,无法添加",
			Program.postJson("/grantstudent/save", Map.of("studentId", "2004000000000009035", "amountPaid", 100)).path("msg").asText());
		// After the undergraduate is refused outright, −1 shows the lower bound is zero; 6000 is
		// then accepted, so the following submit for the same student fails as a duplicate.
		assertEquals("已发放金额不可小于0", Program.postJson("/grantstudent/save", Map.of("studentId", student, "amountPaid", -1)).path("msg").asText());
		assertTrue(Program.postJson("/grantstudent/save", Map.of("studentId", student, "amountPaid", 6000)).path("success").asBoolean());
		assertEquals("该生已存在助学金发放记录,不可重复新增", Program.postJson("/grantstudent/submit", Map.of("studentId", student, "amountPaid", 1)).path("msg").asText());

		// Updating to exactly 18000 succeeds, so the full 6000 × 3 amount is allowed; the record
		// is then removed so the import below starts without a roll for GR-S1.
		String id = listed("/grantstudent", "GR-S1").get(0).path("id").asText();
		assertTrue(Program.postJson("/grantstudent/update", Map.of("id", id, "studentId", student, "amountPaid", 18000)).path("success").asBoolean());
		assertEquals(18000, Program.get("/grantstudent/detail", Map.of("id", id)).path("data").path("amountPaid").asInt());
		assertTrue(Program.post("/grantstudent/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));

		// Sheet 0 of the downloaded template must carry the required paid-amount header; raw() is
		// given the bearer token as an argument.
		List<Map<Integer, String>> template = Sheets.rows(Program.raw("POST", "/grantstudent/exportTemplate", Map.of(), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(template, "*已发放金额"), template.toString());
		GrantStudentImportTemplate row = new GrantStudentImportTemplate();
		row.setStudentName("助学金学生甲");
		row.setStudentNo("GR-S1");
		row.setAmountPaid("5000");
		// An unknown student number fails only its own row: the valid row still lands with 5000,
		// and the error workbook fetched by errorKey names GR-NONE.
		GrantStudentImportTemplate unknown = new GrantStudentImportTemplate();
		unknown.setStudentName("无此人");
		unknown.setStudentNo("GR-NONE");
		unknown.setAmountPaid("1");
		// The returned node carries the errorKey used below to download the rejected rows.
		JsonNode keys = Sheets.importAndWait("/grantstudent/import", Sheets.xlsx(GrantStudentImportTemplate.class, List.of(row, unknown)));
		assertEquals(5000, listed("/grantstudent", "GR-S1").get(0).path("amountPaid").asInt());
		assertTrue(Sheets.contains(Sheets.rows(Program.raw("POST", "/grantstudent/exportError", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0), "GR-NONE该租户下不存在该学生信息"));
	}

	@Test
	void grantsOfEachMonthAddUpToThePaidAmount() throws Exception {
		String student = "2004000000000009036";
		Map<String, Object> september = Map.of("studentId", student, "grantYear", "2026", "grantMonth", "9", "grantAmount", 2000, "grantTime", "2026-09-10 00:00:00");
		assertTrue(Program.postJson(DETAIL + "/save", september).path("success").asBoolean());
		// Saving the same year and month again is refused, so a student holds at most one detail
		// per month.
		assertEquals("该生2026年度9月份已发放助学金", Program.postJson(DETAIL + "/save", september).path("msg").asText());
		// 2000 already granted plus 16001 gives 18001, one over the 18000 limit, so October is
		// refused.
		assertEquals("该生发放金额已超出上限,无法添加", Program.postJson(DETAIL + "/save", Map.of("studentId", student, "grantYear", "2026", "grantMonth", "10",
			"grantAmount", 16001)).path("msg").asText());
		// September is the only detail so far, so get(0) is that record; raising it from 2000 to
		// 3000 must show in both the detail and the roll's paid amount.
		String id = listed(DETAIL, "GR-S3").get(0).path("id").asText();
		assertTrue(Program.postJson(DETAIL + "/update", Map.of("id", id, "studentId", student, "grantYear", "2026", "grantMonth", "9", "grantAmount", 3000))
			.path("success").asBoolean());
		assertEquals(3000, Program.get(DETAIL + "/detail", Map.of("id", id)).path("data").path("grantAmount").asInt());
		assertEquals(3000, listed("/grantstudent", "GR-S3").get(0).path("amountPaid").asInt());

		// Sheet 1 of the template, not sheet 0, must offer 2026年 and 10月, the same text forms the
		// import rows use.
		List<Map<Integer, String>> template = Sheets.rows(Program.raw("POST", DETAIL + "/exportTemplate", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(template, "2026年") && Sheets.contains(template, "10月"), template.toString());
		GrantDetailImportTemplate october = new GrantDetailImportTemplate();
		october.setStudentName("助学金学生乙");
		october.setStudentNo("GR-S3");
		october.setGrantYear("2026年");
		october.setGrantMonth("10月");
		october.setGrantAmount("1000");
		october.setGrantTime("2026-10-10");
		// This row repeats September, which already has a detail, and writes its grant time with
		// slashes; the error sheet must report a duplicate and a time-format error, while the
		// October row is accepted.
		GrantDetailImportTemplate again = new GrantDetailImportTemplate();
		again.setStudentName("助学金学生乙");
		again.setStudentNo("GR-S3");
		again.setGrantYear("2026年");
		again.setGrantMonth("9月");
		again.setGrantAmount("1000");
		again.setGrantTime("2026/9/1");
		JsonNode keys = Sheets.importAndWait(DETAIL + "/import", Sheets.xlsx(GrantDetailImportTemplate.class, List.of(october, again)));
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("POST", DETAIL + "/exportError", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "已存在发放记录,不可重复发放") && Sheets.contains(errors, "[发放时间]格式错误"), errors.toString());
		// Records come back October first, then September; the paid amount is 3000 + 1000 = 4000.
		assertEquals(List.of("10", "9"), listed(DETAIL, "GR-S3").findValuesAsText("grantMonth"));
		assertEquals(4000, listed("/grantstudent", "GR-S3").get(0).path("amountPaid").asInt());

		// Removing the September detail takes its 3000 off the roll, leaving the 1000 from
		// October.
		assertTrue(Program.post(DETAIL + "/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(1000, listed("/grantstudent", "GR-S3").get(0).path("amountPaid").asInt());
	}
}
