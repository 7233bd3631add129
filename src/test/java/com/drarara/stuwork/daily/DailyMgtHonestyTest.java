/*
 * Drives the honesty module end to end over HTTP through Program. Each test makes its own uniquely
 * named indicator with indicator() and then registers records, archives or imports under it.
 * Assertions check the server's exact response messages and the rows read back. Because every test
 * works under a fresh indicator, the tests share only what base() prepares, and they do not rely
 * on each other's order.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.daily.excel.template.HonestyImportTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 诚信管理：诚信指标设置，诚信记录的登记、查询、导入导出与数字档案。
 */
class DailyMgtHonestyTest {

	@BeforeAll
	static void fixtures() {
		// Runs once before any test of the class; the tests use the fixture's STUDENT, STUDENT2
		// and STUDENT_NO constants and the student, class and department names that go with them.
		base();
	}

	/** Saves an indicator with a unique name through the API and answers its id. */
	private static String indicator(String name) {
		assertOk(Program.postJson("/honestyindicator/save", Map.of("indicatorName", name, "scoreType", "1")));
		// The page is filtered on the exact name, and that name carries unique(), so the first row
		// is the new indicator; if the save did not persist, get(0) yields null and path() ends in
		// a NullPointerException.
		return records("/honestyindicator/page", Map.of("indicatorName", name)).get(0).path("id").asText();
	}

	@Test
	void indicatorIsSavedOncePerNameShownUpdatedAndRemoved() {
		// The unique() suffix keeps this name apart from indicators left by earlier runs, which
		// matters because the save below must reject a second use of the same name.
		String name = "DMGT指标" + unique();
		String id = indicator(name);
		// save and submit both reject a second indicator with an existing name, each with its own
		// wording; this submit carries no id.
		assertEquals("指标名称已存在,不可重复新增", Program.postJson("/honestyindicator/save", Map.of("indicatorName", name)).path("msg").asText());
		assertEquals("指标名称已存在,不可重复设置", Program.postJson("/honestyindicator/submit", Map.of("indicatorName", name)).path("msg").asText());
		// With the id given, submit edits the existing record, and the unchanged name is accepted,
		// so the duplicate check does not count the record against itself.
		assertOk(Program.postJson("/honestyindicator/submit", Map.of("id", id, "indicatorName", name, "indicatorRemark", "说明")));
		assertEquals("说明", Program.get("/honestyindicator/detail", Map.of("id", id)).path("data").path("indicatorRemark").asText());
		// update changes only scoreType; the page is then searched by name through queryKey and
		// must show '2'.
		assertOk(Program.postJson("/honestyindicator/update", Map.of("id", id, "scoreType", "2")));
		assertEquals("2", records("/honestyindicator/page", Map.of("queryKey", name)).get(0).path("scoreType").asText());
		// An unused indicator is removed: 1 deleted, 0 failed, and the bracketed in-use note is
		// part of the message even when nothing failed.
		assertEquals("操作成功，删除1条，失败0条 (诚信指标设置表已被使用，不可删除)", Program.post("/honestyindicator/remove", Map.of("ids", id)).path("msg").asText());
		// Detail for a removed id answers the no-data message instead of a record.
		assertEquals("暂无承载数据", Program.get("/honestyindicator/detail", Map.of("id", id)).path("msg").asText());
	}

	@Test
	void honestyRecordIsRegisteredListedShownAndKeepsItsIndicator() {
		String name = "DMGT登记" + unique();
		String indicatorId = indicator(name);
		assertOk(Program.postJson("/honesty/save", Map.of("studentId", STUDENT, "indicatorId", indicatorId, "schoolYear", "2026", "schoolTerm", "1",
			"score", 2, "reason", "拾金不昧", "registDate", "2026-10-01")));
		// Paged by indicator and by the student's name as queryKey; the row brings in the student
		// number, the class name, and the indicator's name and scoreType, none of which were sent
		// in the save.
		JsonNode row = records("/honesty/page", Map.of("indicatorId", indicatorId, "queryKey", "管理学生甲")).get(0);
		assertEquals(List.of(STUDENT_NO, "日常1班", name, "1"), List.of(row.path("studentNo").asText(), row.path("className").asText(),
			row.path("indicatorName").asText(), row.path("scoreType").asText()));
		String id = row.path("id").asText();
		assertOk(Program.postJson("/honesty/update", Map.of("id", id, "reason", "见义勇为")));
		assertEquals("见义勇为", Program.get("/honesty/detail", Map.of("id", id)).path("data").path("reason").asText());
		// Once a record refers to the indicator, removal is refused: 0 deleted, 1 failed, with the
		// in-use reason.
		assertEquals("操作成功，删除0条，失败1条 (诚信指标设置表已被使用，不可删除)", Program.post("/honestyindicator/remove", Map.of("ids", indicatorId)).path("msg").asText());
		// findValuesAsText gathers every indicatorName in the returned array, so the check holds
		// wherever the new indicator sits in the list.
		assertTrue(Program.get("/honesty/listIndicator", Map.of()).path("data").findValuesAsText("indicatorName").contains(name));

		assertOk(Program.post("/honesty/remove", Map.of("ids", id)));
		assertEquals("暂无承载数据", Program.get("/honesty/detail", Map.of("id", id)).path("msg").asText());
	}

	@Test
	void archivesShowTheStudentsRecordsByNameAndAreReplacedAsAWhole() {
		String indicatorId = indicator("DMGT档案" + unique());
		// An empty body lacks studentId and is answered with this message instead of a success.
		assertEquals("学生ID不可为空!", Program.postJson("/honesty/updateForArchives", Map.of()).path("msg").asText());
		assertOk(Program.postJson("/honesty/updateForArchives", Map.of("studentId", STUDENT2, "honestyList", List.of(
			Map.of("indicatorId", indicatorId, "schoolYear", "2026", "schoolTerm", "1", "score", 1, "reason", "甲"),
			Map.of("indicatorId", indicatorId, "schoolYear", "2026", "schoolTerm", "2", "score", 3, "reason", "乙")))));
		// This second call sends one entry only; the archives below hold exactly that one, so the
		// call replaced both earlier entries for STUDENT2 instead of adding to them.
		assertOk(Program.postJson("/honesty/updateForArchives", Map.of("studentId", STUDENT2, "honestyList", List.of(
			Map.of("indicatorId", indicatorId, "schoolYear", "2026", "schoolTerm", "2", "score", 3, "reason", "丙")))));
		// Archives answer display labels: year 2026 becomes '2026-2027学年', term 2 becomes '第二学期',
		// and the indicator's scoreType 1 becomes '加分'.
		JsonNode archives = Program.get("/honesty/archives", Map.of("studentId", STUDENT2)).path("data");
		assertEquals(1, archives.size(), archives.toString());
		assertEquals(List.of("2026-2027学年", "第二学期", "加分", "丙"), List.of(archives.get(0).path("schoolYear").asText(),
			archives.get(0).path("schoolTerm").asText(), archives.get(0).path("scoreType").asText(), archives.get(0).path("reason").asText()));
	}

	@Test
	void importSavesValidRowsAndExportsTheRejectedOnes() throws Exception {
		String name = "DMGT导入" + unique();
		String indicatorId = indicator(name);
		// Sheet 1 of the downloaded template must offer the new indicator name and the
		// '2026-2027学年' year label as choices.
		List<Map<Integer, String>> help = sheet("POST", "/honesty/exportTemplate", Map.of(), 1);
		assertTrue(Sheets.contains(help, name) && Sheets.contains(help, "2026-2027学年"), help.toString());

		HonestyImportTemplate good = honesty(STUDENT_NO, name, "加分", "2026-10-08");
		// This row fails three checks: the student number is unknown, the indicator/score-type
		// pair does not exist (the indicator was saved with scoreType 1, shown as 加分), and
		// 2026-02-30 is not a real date.
		HonestyImportTemplate bad = honesty("DMGT-NOBODY", name, "扣分", "2026-02-30");
		// The import's answer carries the errorKey that later fetches the rejected rows.
		JsonNode keys = Sheets.importAndWait("/honesty/import", Sheets.xlsx(HonestyImportTemplate.class, List.of(good, bad)));
		JsonNode saved = records("/honesty/page", Map.of("indicatorId", indicatorId));
		assertEquals(1, saved.size(), saved.toString());
		// Only the good row is saved, and its labels '2026-2027学年' and '第一学期' are stored as 2026
		// and 1.
		assertEquals(List.of(STUDENT_NO, "2026", "1", "2026-10-08"), List.of(saved.get(0).path("studentNo").asText(), saved.get(0).path("schoolYear").asText(),
			saved.get(0).path("schoolTerm").asText(), saved.get(0).path("registDate").asText()));
		List<Map<Integer, String>> errors = sheet("POST", "/honesty/exportError", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "[学号]DMGT-NOBODY该租户下不存在该学生信息") && Sheets.contains(errors, "[诚信指标]" + name + ":扣分不存在")
			&& Sheets.contains(errors, "[登记日期]格式错误;"), errors.toString());
	}

	/**
	 * Builds one import row with the fixture's row(), which takes the template class and then
	 * alternating field names and values; year and term are given as the template's display
	 * labels.
	 */
	private static HonestyImportTemplate honesty(String studentNo, String indicator, String scoreType, String date) {
		return row(HonestyImportTemplate.class, "studentName", "管理学生甲", "studentNo", studentNo, "schoolYear", "2026-2027学年", "schoolTerm", "第一学期",
			"indicatorName", indicator, "scoreType", scoreType, "score", "2", "reason", "诚实守信", "registDate", date, "remark", "无");
	}
}
