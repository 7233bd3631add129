/*
 * Follows a scholarship nomination through its life, switching between the tutor account and calls
 * made through Program directly. The tutor sees its class tree and students, submits and commits a
 * nomination; the nomination's department, major and grade group is then reported, passed and
 * rejected, and each step is checked against APPLY_STATUS in the detail table. A second test
 * imports nominations from a workbook and checks that a duplicate row, a student outside the
 * tutor's classes and an unknown rank are rejected while the one valid row is saved. Each test
 * makes its own type and batch with unique names, so neither depends on the other's data.
 */
package com.drarara.stuwork.bonus;

import com.drarara.stuwork.bonus.excel.template.ImportNominateTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 奖学金提名：辅导员为所带班级的学生提名，院系上报，学工处通过或退回。
 */
class BonusNominateTest {

	/**
	 * Reads the apply status of the live, not soft-deleted, detail row of a nomination;
	 * JdbcTemplate.queryForObject throws unless exactly one row matches, so a missing or doubled
	 * detail fails the test.
	 */
	private static String status(String nominateId) {
		return Program.jdbc().queryForObject("SELECT APPLY_STATUS FROM STUWORK_BONUS_DETAIL WHERE NOMINATE_ID = ? AND IS_DELETED = 0", String.class, nominateId);
	}

	@Test
	void tutorNominatesItsStudentsAndTheNominationIsReportedPassedAndRejected() {
		Account tutor = Bonus.tutor();
		JsonNode type = Bonus.type(Program.unique("提名项目"), "2");
		String typeId = type.path("id").asText();
		String batchId = Bonus.batch(Program.unique("提名批次"), typeId);

		// The tutor's class sits two levels below the first root of its condition tree.
		assertEquals("提名1班", tutor.get("/bonusnominate/getConditionOrgTree", Map.of()).path("data").get(0).path("children").get(0)
			.path("children").get(0).path("title").asText());
		JsonNode students = tutor.get("/bonusnominate/getStudents", Map.of("typeId", typeId)).path("data");
		assertEquals("NOM-S1", students.get(0).path("children").get(0).path("studentNo").asText());
		// findValuesAsText collects every EXAMINE_STATUS, so List.of("0") means exactly one
		// pending entry before the submit.
		JsonNode todo = tutor.get("/bonusnominate/pageNominate", Map.of("bonusTypeId", typeId)).path("data");
		assertEquals(List.of("0"), todo.findValuesAsText("EXAMINE_STATUS"));

		// Submit returns the new nomination id in data; the nominee is given the first rank set of
		// the new type.
		String nominateId = tutor.postJson("/bonusnominate/submit", Map.of("batchId", batchId, "bonusTypeId", typeId, "deptId", Bonus.DEPT,
			"bonusDetails", List.of(Map.of("account", "NOM-S1", "username", "提名学生甲", "rankId", type.path("bonusRankSets").get(0).path("id").asText(),
				"deptId", Bonus.DEPT, "majorId", Bonus.MAJOR, "gradeId", "2025", "classId", Bonus.CLASS)))).path("data").asText();
		assertEquals("NOM-S1", Program.get("/bonusnominate/detail", Map.of("id", nominateId)).path("data").path("bonusDetails").get(0).path("account").asText());
		// After commit, list reports examineStatus as the code 2, while the tutor's pageNominate
		// shows the text 审核中.
		assertTrue(tutor.postJson("/bonusnominate/commit?id=" + nominateId, Map.of()).path("success").asBoolean());
		assertEquals("2", Program.get("/bonusnominate/list", Map.of("bonusTypeId", typeId)).path("data").path("records").get(0).path("examineStatus").asText());
		assertEquals(1, Program.get("/bonusnominate/page", Map.of("bonusTypeId", typeId)).path("data").path("records").size());
		assertEquals(List.of("审核中"), tutor.get("/bonusnominate/pageNominate", Map.of("bonusTypeId", typeId)).path("data").findValuesAsText("EXAMINE_STATUS"));

		// Report, pass and reject take a group key of nomination, department, major and grade
		// joined by colons; a key with only two parts is refused further down.
		String group = nominateId + ":" + Bonus.DEPT + ":" + Bonus.MAJOR + ":2025";
		assertEquals("提名学生甲", Program.get("/bonusnominate/getNominateDetail", Map.of("nominateId", group)).path("data").get(0).path("studentName").asText());
		assertTrue(Program.post("/bonusnominate/report", Map.of("ids", group)).path("success").asBoolean());
		// After report the detail reads 待上报, and the studentWorker account's quota view counts one
		// first-rank applicant with APPLY_STATUS 10.
		assertEquals("待上报", status(nominateId));
		JsonNode quota = Bonus.studentWorker().get("/bonusnominate/queryNominateInfo", Map.of("typeId", typeId, "schoolYear", Bonus.YEAR)).path("data").get(0);
		assertEquals(1, quota.path("一等申请人数").asInt(), quota.toString());
		assertEquals("10", quota.path("APPLY_STATUS").asText());
		// Pass and then reject act on the same group, so a passed nomination can still be sent
		// back; the tutor then finds it under examineStatus 99.
		assertTrue(Program.post("/bonusnominate/pass", Map.of("ids", group)).path("success").asBoolean());
		assertEquals("通过", status(nominateId));
		assertTrue(Program.postJson("/bonusnominate/reject", Map.of("ids", group, "rejectReason", "名额已满")).path("success").asBoolean());
		assertEquals("退回", status(nominateId));
		assertEquals(List.of("退回"), tutor.get("/bonusnominate/pageNominate", Map.of("bonusTypeId", typeId, "examineStatus", "99")).path("data")
			.findValuesAsText("EXAMINE_STATUS"));

		// Removing by the bare nomination id afterwards leaves the list total at 0 for this type.
		assertEquals("参数格式错误", Program.post("/bonusnominate/report", Map.of("ids", nominateId + ":" + Bonus.DEPT)).path("msg").asText());
		assertTrue(Program.post("/bonusnominate/remove", Map.of("ids", nominateId)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonusnominate/list", Map.of("bonusTypeId", typeId)).path("data").path("total").asInt());
	}

	/**
	 * Builds one import row with only student number, name and rank name set.
	 */
	private static ImportNominateTemplate nominee(String studentNo, String name, String rank) {
		ImportNominateTemplate row = new ImportNominateTemplate();
		row.setAccount(studentNo);
		row.setUsername(name);
		row.setRankName(rank);
		return row;
	}

	@Test
	void tutorImportsNominationsOfItsOwnStudentsOnly() throws Exception {
		JsonNode type = Bonus.type(Program.unique("导入提名项目"), "2");
		String typeId = type.path("id").asText();
		String batchId = Bonus.batch(Program.unique("导入提名批次"), typeId);
		// Sheet 1 of the template must list the type's rank names, the same names the rows below
		// use.
		List<Map<Integer, String>> template = Sheets.rows(Program.raw("POST", "/bonusFlow/downloadExcelTemplate", Map.of("bonusTypeId", typeId),
			"bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(template, "一等") && Sheets.contains(template, "二等"), template.toString());

		// Three rows: a valid first-rank nomination, the same student again at second rank, and a
		// student outside the tutor's classes with a rank the type lacks.
		JsonNode keys = Bonus.tutorImport("/bonusFlow/importExcel?batchId=" + batchId + "&bonusTypeId=" + typeId, Sheets.xlsx(ImportNominateTemplate.class,
			List.of(nominee("NOM-S1", "提名学生甲", "一等"), nominee("NOM-S1", "提名学生甲", "二等"), nominee("BD-201", "录入学生", "特等"))));
		// Only the first row is saved, with applyStatus 10 and money 5000; the error sheet must
		// name the in-workbook duplicate, the student outside the tutor's classes and the unknown
		// rank.
		JsonNode saved = Program.get("/bonusdetail/list", Map.of("batchId", batchId)).path("data").path("records");
		assertEquals(List.of("NOM-S1"), saved.findValuesAsText("account"));
		assertEquals("10", saved.get(0).path("applyStatus").asText());
		assertEquals(5000, saved.get(0).path("money").asInt());
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("POST", "/bonusFlow/exportError", Map.of("bonusTypeId", typeId,
			"errorKey", keys.path("errorKey").asText()), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "在该Excel中已经存在数据") && Sheets.contains(errors, "不在您所带班级下")
			&& Sheets.contains(errors, "[奖学金等级]不存在"), errors.toString());
	}
}
