/*
 * Tests the focus-student endpoints, together with education records and two Excel exports. The
 * setup inserts a teacher linked to the fixture class and deletes the focus rows of DADM-7 and
 * DADM-8; that link is where the teacher name on the page and the TEACHER_ID of imported rows are
 * expected to come from. Focus rows are saved once per student, retyped through an array of types,
 * have their tracking status switched, and are imported from Excel with row-level checks.
 * Education records are keyed by a fresh member id each run, and the reissue and leave exports
 * read rows inserted by plain SQL.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.excel.template.EmphasisStudentTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyAdmFixture.CLASS;
import static com.drarara.stuwork.daily.DailyAdmFixture.DEPT;
import static com.drarara.stuwork.daily.DailyAdmFixture.download;
import static com.drarara.stuwork.daily.DailyAdmFixture.ok;
import static com.drarara.stuwork.daily.DailyAdmFixture.records;
import static com.drarara.stuwork.daily.DailyAdmFixture.student;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 重点学生（跟踪状态、关注类型多选、导入与错误数据），学历信息，学生证补办与请销假的数据导出。
 */
class DailyAdmEmphasisTest {

	/**
	 * Used as both the teacher id and the class-teacher link id, since they live in different
	 * tables.
	 */
	private static final long TEACHER = 920300950L;
	private static final String BASE = "/emphasis/student";

	@BeforeAll
	static void studentsAndTutor() {
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, '000000', 'DADM-T1', '日管辅导员', ?, 0)", TEACHER, DEPT);
		// The expected teacher name and TEACHER_ID below come from this link to the fixture class;
		// INSERT IGNORE keeps reruns harmless.
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, tenant_id, class_id, teacher_id, type, is_deleted) VALUES (?, '000000', ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		Program.jdbc().update("DELETE FROM STUWORK_EMPHASIS_STUDENT WHERE STUDENT_ID IN (?, ?)", student(7), student(8));
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	@Test
	void emphasisStudentIsTrackedRetypedAndRemoved() {
		long student = student(7);
		// Type "1" is shown on the page as its label, and the tracking status starts at "1".
		Map<String, Object> record = Map.of("studentId", student, "attentionType", "1", "attentionDate", "2026-10-01", "schoolYear", "2026",
			"schoolTerm", "1", "situationDescription", "失眠", "takeMeasures", "约谈");
		assertTrue(ok(Program.postJson(BASE + "/save", record)));
		// A second save for a student who is already a focus student is refused.
		assertEquals("该学生已经是重点学生", Program.postJson(BASE + "/save", record).path("msg").asText());
		JsonNode row = records(BASE + "/page", Map.of("studentId", student)).get(0);
		assertEquals(List.of("心理问题", "日管辅导员", "1"), List.of(row.path("attentionType").asText(), row.path("teacherName").asText(),
			row.path("tailingStatus").asText()));
		String id = row.path("id").asText();
		// is/emp answers with a boolean in data.
		assertTrue(Program.get(BASE + "/is/emp", Map.of("stuId", student)).path("data").asBoolean());

		// Given only an id, update/tailing moves the tracking status from "1" to "0".
		assertTrue(ok(Program.postJson(BASE + "/update/tailing", Map.of("id", id))));
		assertEquals("0", Program.get(BASE + "/detail", Map.of("id", id)).path("data").path("tailingStatus").asText());
		// attentionTypeArray replaces type "1" and is stored comma-joined in the given order, here
		// "3,2".
		assertTrue(ok(Program.postJson(BASE + "/submit", Map.of("id", id, "studentId", student, "attentionTypeArray", List.of("3", "2")))));
		assertTrue(ok(Program.postJson(BASE + "/update", Map.of("id", id, "urgencyType", "1"))));
		JsonNode detail = Program.get(BASE + "/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("3,2", "1"), List.of(detail.path("attentionType").asText(), detail.path("urgencyType").asText()));
		// Filtering by type "2" matches the multi-type row, whose labels come back joined in
		// stored order.
		assertEquals("学业困难,经济困难", records(BASE + "/page", Map.of("studentId", student, "attentionType", "2")).get(0).path("attentionType").asText());

		assertTrue(ok(Program.post(BASE + "/remove", Map.of("ids", id))));
		// After removal, is/emp answers false.
		assertFalse(Program.get(BASE + "/is/emp", Map.of("stuId", student)).path("data").asBoolean());
	}

	@Test
	void importChecksNumbersNamesAndTypesAgainstTheLists() throws Exception {
		// Sheet 1 of the template lists the type, school-year and term labels.
		List<Map<Integer, String>> help = download("GET", BASE + "/export/template", Map.of(), 1);
		assertTrue(Sheets.contains(help, "经济困难") && Sheets.contains(help, "2026-2027学年") && Sheets.contains(help, "第一学期"), help.toString());
		// DADM-8 is valid, with two types split by a full-width comma; DADM-8 again duplicates it
		// within the sheet; DADM-7 has a wrong name and an unknown type.
		JsonNode keys = Sheets.importAndWait(BASE + "/import/excel", Sheets.xlsx(EmphasisStudentTemplate.class, List.of(
			row("DADM-8", "日管学生8", "心理问题，经济困难"), row("DADM-8", "日管学生8", "心理问题"), row("DADM-7", "别人", "无此类型"))));
		// Only the first row is stored: types become "1,3", the year label becomes "2026", the
		// term label "1", tracking starts at "1", and the slash date is matched through
		// ATTENTION_DATE.
		assertEquals(List.of(Map.of("ATTENTION_TYPE", "1,3", "TEACHER_ID", TEACHER, "SCHOOL_YEAR", "2026", "SCHOOL_TERM", "1", "TAILING_STATUS", "1")),
			Program.jdbc().queryForList("SELECT ATTENTION_TYPE, TEACHER_ID, SCHOOL_YEAR, SCHOOL_TERM, TAILING_STATUS FROM STUWORK_EMPHASIS_STUDENT"
				+ " WHERE STUDENT_ID = ? AND ATTENTION_DATE = '2026-10-02'", student(8)));
		List<Map<Integer, String>> errors = download("GET", BASE + "/export/error", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		// The third row's two reasons appear one after another in a single cell.
		assertTrue(Sheets.contains(errors, "[学号]在表格中已存在;") && Sheets.contains(errors, "关注类型填写错误学号姓名不匹配"), errors.toString());
	}

	private static EmphasisStudentTemplate row(String studentNo, String name, String types) {
		EmphasisStudentTemplate row = new EmphasisStudentTemplate();
		row.setStudentNo(studentNo);
		row.setStudentName(name);
		row.setAttentionType(types);
		row.setAttentionDate("2026/10/02");
		row.setSituationDescription("家庭变故");
		row.setTakeMeasures("定期谈话");
		row.setSchoolYear("2026-2027学年");
		row.setSchoolTerm("第一学期");
		return row;
	}

	@Test
	void educationRecordsAreKeptPerMember() {
		// nanoTime gives a new member id each run, so no earlier rows match and no cleanup is
		// needed.
		String member = String.valueOf(System.nanoTime());
		assertTrue(ok(Program.postJson("/educationinfo/submit", Map.of("memberId", member, "schoolName", "DADM大学", "educationName", "本科"))));
		assertTrue(ok(Program.postJson("/educationinfo/save", Map.of("memberId", member, "schoolName", "DADM学院", "educationName", "硕士研究生"))));
		// The schoolName filter narrows the member's two rows to one.
		JsonNode rows = records("/educationinfo/list", Map.of("memberId", member, "schoolName", "DADM大学"));
		assertEquals(1, rows.size());
		String id = rows.get(0).path("id").asText();
		// The queryKey matches both school names, so the page holds both rows.
		assertEquals(2, records("/educationinfo/page", Map.of("memberId", member, "queryKey", "DADM")).size());
		assertTrue(ok(Program.postJson("/educationinfo/update", Map.of("id", id, "degreeName", "学士"))));
		assertEquals("学士", Program.get("/educationinfo/detail", Map.of("id", id)).path("data").path("degreeName").asText());
		assertTrue(ok(Program.post("/educationinfo/remove", Map.of("ids", id))));
		// Only the row that was not removed remains.
		assertEquals(List.of("DADM学院"), records("/educationinfo/list", Map.of("memberId", member)).findValuesAsText("schoolName"));
	}

	@Test
	void reissuesAndLeavesAreExported() {
		// The student's id is reused as the row id in both tables, so deleting by student first
		// keeps the inserts from clashing on reruns.
		long student = student(9);
		Program.jdbc().update("DELETE FROM STUWORK_DY_STUCARD_REISSUE WHERE STUDENT_ID = ?", student);
		Program.jdbc().update("DELETE FROM STUWORK_DY_LEAVE_AND_BACK WHERE STUDENT_ID = ?", student);
		Program.jdbc().update("INSERT INTO STUWORK_DY_STUCARD_REISSUE (ID, STUDENT_ID, SCHOOL_YEAR, SCHOOL_TERM, REMARK, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, ?, '2026', '1', 'DADM-遗失', NOW(), 0)", student, student);
		Program.jdbc().update("INSERT INTO STUWORK_DY_LEAVE_AND_BACK (ID, STUDENT_ID, SCHOOL_TERM, START_TIME, END_TIME, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, ?, '1', '2026-10-08 08:00', '2026-10-09 18:00', NOW(), 0)", student, student);
		// Filtered by student, the export shows the remark and the student's name.
		List<Map<Integer, String>> reissues = download("GET", "/exportData/stucardReissue", Map.of("studentId", student), 0);
		assertTrue(Sheets.contains(reissues, "DADM-遗失") && Sheets.contains(reissues, "日管学生9"), reissues.toString());
		List<Map<Integer, String>> leaves = download("GET", "/exportData/leaveAndBack", Map.of("studentId", student), 0);
		// The header plus one data row that holds the student number.
		assertEquals(2, leaves.size(), leaves.toString());
		assertTrue(leaves.get(1).containsValue("DADM-9"), leaves.toString());
	}
}
