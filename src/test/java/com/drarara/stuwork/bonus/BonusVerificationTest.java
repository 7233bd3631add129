/*
 * Checks the scholarship verification flow for one department: template download, workbook import
 * with per-row errors, paging by student number and year, the explanation export, sending back and
 * removal, and the refusal of upload. The test seeds a class and two students with INSERT IGNORE,
 * soft-deletes their earlier verification rows and clears the student cache, so reruns start from
 * the same state. The row helper fills every template column and varies only the student number,
 * the course counts and the rank.
 */
package com.drarara.stuwork.bonus;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 奖学金资格核查：导入核查数据，列表、退回、删除、上报，导出核查说明（Word）。
 */
class BonusVerificationTest {

	/**
	 * Required and passed course counts share one value, and the same rank fills both rank
	 * columns; 30 is the evaluation count that a rank must not exceed.
	 */
	private static BonusVerificationTemplate row(String studentNo, String requiredCourses, String rank) {
		BonusVerificationTemplate row = new BonusVerificationTemplate();
		row.setSchoolYear("2026-2027学年");
		row.setStudentNo(studentNo);
		row.setIsAbsentee("否");
		row.setEvaluteNumber("30");
		row.setEvaluteRank(rank);
		row.setRequiredCourseNumber(requiredCourses);
		row.setPassCourseNumber(requiredCourses);
		row.setScoreNumber("30");
		row.setStudentRank(rank);
		row.setAverageScore("88.5");
		row.setLowestScore("70");
		row.setIsDisciplined("否");
		row.setIsVolunteer("是");
		row.setIsPassLevelFour("是");
		row.setSportTestScore("85");
		row.setClassType("普通班");
		return row;
	}

	@Test
	void importedVerificationIsListedExplainedSentBackAndRemoved() throws Exception {
		Bonus.department();
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted)"
			+ " VALUES (2004000000000009022, '000000', '核查班', 'BV-C1', ?, ?, 2025, 0)", Bonus.DEPT, Bonus.MAJOR);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, is_deleted) VALUES"
			+ " (2004000000000009032, '000000', 'BV-S1', '核查学生甲', ?, ?, 2004000000000009022, 2025, 0),"
			+ " (2004000000000009033, '000000', 'BV-S2', '核查学生乙', ?, ?, 2004000000000009022, 2025, 0)", Bonus.DEPT, Bonus.MAJOR, Bonus.DEPT, Bonus.MAJOR);
		// Earlier verification rows of both students are soft-deleted so the page below holds only
		// this run's imports.
		Program.jdbc().update("UPDATE STUWORK_BONUS_VERIFICATION SET IS_DELETED = 1 WHERE STUDENT_ID IN (2004000000000009032, 2004000000000009033)");
		CacheUtil.clear(BaseCache.STUDENT_CACHE);

		// Sheet 1 of the template must offer the year text and 普通班, the forms the rows below use.
		List<Map<Integer, String>> template = Sheets.rows(Program.raw("POST", "/bonusverification/exportTemplate", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(template, "2026-2027学年") && Sheets.contains(template, "普通班"), template.toString());
		// BV-NONE is unknown and its rank 40 is over the evaluation count of 30, so the error
		// sheet must carry both messages.
		BonusVerificationTemplate wrong = row("BV-NONE", "10", "40");
		JsonNode keys = Sheets.importAndWait("/bonusverification/importExcel", Sheets.xlsx(BonusVerificationTemplate.class,
			List.of(row("BV-S1", "10", "1"), row("BV-S2", "12", "2"), wrong)));
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("POST", "/bonusverification/exportError", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "该租户下不存在该学生信息") && Sheets.contains(errors, "应为正整数且不得大于[综合测评人数]30"), errors.toString());

		// Results come back BV-S2 first, both with uploadStatus 1, and 普通班 is stored as class type
		// 1.
		JsonNode rows = Program.get("/bonusverification/page", Map.of("queryKey", "BV-S", "schoolYear", Bonus.YEAR)).path("data").path("records");
		assertEquals(List.of("BV-S2", "BV-S1"), rows.findValuesAsText("studentNo"));
		assertEquals(List.of("1", "1"), rows.findValuesAsText("uploadStatus"));
		assertEquals("1", rows.get(1).path("classType").asText());
		// 同专业同年级的必修课门数不一致：两人都在说明中
		String explanation = new String(Program.raw("GET", "/bonusverification/exportBonusVerfication", Map.of("schoolYear", Bonus.YEAR),
			"bearer " + Program.token()).body(), StandardCharsets.UTF_8);
		assertTrue(explanation.contains("2026—2027学年") && explanation.contains("BV-S1") && explanation.contains("BV-S2"), explanation);

		// rows.get(1) is BV-S1; remove refuses it at first, succeeds only after back, and leaves
		// just BV-S2 on the page.
		String id = rows.get(1).path("id").asText();
		assertTrue(Program.post("/bonusverification/remove", Map.of("ids", id)).path("msg").asText().contains("删除0条，失败1条"));
		assertTrue(Program.post("/bonusverification/back", Map.of("id", id)).path("success").asBoolean());
		assertTrue(Program.post("/bonusverification/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条，失败0条"));
		assertEquals(List.of("BV-S2"), Program.get("/bonusverification/page", Map.of("queryKey", "BV-S", "schoolYear", Bonus.YEAR)).path("data")
			.path("records").findValuesAsText("studentNo"));
		// Upload by the account behind Program's own calls is refused with a role message.
		assertEquals("非院系负责人角色用户不可以进行上报操作", Program.post("/bonusverification/upload", Map.of("schoolYear", Bonus.YEAR)).path("msg").asText());
	}
}
