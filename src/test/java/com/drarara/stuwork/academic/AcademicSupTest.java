/*
 * Drives the academic-support endpoints over HTTP through Program, and checks the results through
 * responses, direct JDBC queries and the message-centre bean. Tests seed students under fixed IDs
 * with INSERT IGNORE and delete earlier rows for their own student numbers, so reruns start from a
 * known state. The BeforeAll step creates the record for the current year and term, which the
 * year-list, generation and remind tests depend on. First-class generation is checked by polling
 * the table, while second-class generation is read back immediately after its call returns.
 */
package com.drarara.stuwork.academic;

import com.alibaba.excel.EasyExcel;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.stub.msgcenter.MessageCentre;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学业帮扶：名单的增删改查与导出、学年学期记录、一课/二课帮扶名单生成、提醒。
 */
class AcademicSupTest {

	/** The seeded current term (base_school_calendar). */
	private static final String YEAR = "2026";
	/**
	 * Sent with YEAR as schoolYear and schoolTerm, and used to match STUWORK_ACADEMIC_SUP rows.
	 */
	private static final String TERM = "1";

	/**
	 * Must succeed before the other tests: updateYear records the current term, so the year lists
	 * contain YEAR and generation has a term to work on.
	 */
	@BeforeAll
	static void currentTermRecord() {
		assertTrue(Program.post("/academicSupYear/updateYear", Map.of()).path("success").asBoolean());
	}

	@Test
	void requestWithoutTokenIsRefused() {
		// raw with a null token sends no authorization, and the body then carries code 401.
		HttpResponse<byte[]> response = Program.raw("GET", "/academicSup/list", Map.of(), null);
		assertTrue(new String(response.body()).contains("\"code\":401"));
	}

	/**
	 * Takes one record through save, list, detail, update and remove, filtering by a student
	 * number used only here so other rows do not change the counts.
	 */
	@Test
	void supervisionRecordIsSavedListedShownUpdatedAndRemoved() {
		Map<String, Object> record = Map.of("studentNo", "AS-CRUD-1", "studentName", "学生甲", "schoolYear", YEAR,
			"schoolTerm", TERM, "firstLevel", "1", "firstReason", "GPA:1.9,");
		assertTrue(Program.postJson("/academicSup/save", record).path("success").asBoolean());

		JsonNode rows = Program.get("/academicSup/list", Map.of("studentNo", "AS-CRUD-1")).path("data").path("records");
		assertEquals(1, rows.size());
		// The ID is read from the list result and passed as a string to detail, update and remove.
		String id = rows.get(0).path("id").asText();

		JsonNode detail = Program.get("/academicSup/detail", Map.of("id", id)).path("data");
		assertEquals("学生甲", detail.path("studentName").asText());

		// update sends only id and firstLevel, and the next detail shows the level changed from 1
		// to 3.
		assertTrue(Program.postJson("/academicSup/update", Map.of("id", id, "firstLevel", "3")).path("success").asBoolean());
		assertEquals("3", Program.get("/academicSup/detail", Map.of("id", id)).path("data").path("firstLevel").asText());

		// remove takes ids as a form parameter; afterwards the filtered list is empty.
		assertTrue(Program.post("/academicSup/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/academicSup/list", Map.of("studentNo", "AS-CRUD-1")).path("data").path("records").size());
	}

	@Test
	void exportWritesTheSavedRecords() {
		Program.postJson("/academicSup/save", Map.of("studentNo", "AS-EXPORT-1", "studentName", "学生乙", "schoolYear", YEAR,
			"schoolTerm", TERM, "firstLevel", "2"));
		// Called through raw with an explicit bearer token because the body is a binary workbook,
		// not JSON.
		HttpResponse<byte[]> response = Program.raw("GET", "/academicSup/exportAcademicSup",
			Map.of("schoolYear", YEAR, "schoolTerm", TERM), "bearer " + Program.token());
		// Only checks that some row contains the student number, so column order and headers are
		// not asserted.
		List<Map<Integer, String>> sheet = EasyExcel.read(new ByteArrayInputStream(response.body())).sheet().doReadSync();
		assertTrue(sheet.stream().anyMatch(row -> row.containsValue("AS-EXPORT-1")), sheet.toString());
	}

	/**
	 * listForFirst must include YEAR and listForSecond must return at least one record; both rely
	 * on the BeforeAll record.
	 */
	@Test
	void yearSettingsListTheCurrentTerm() {
		JsonNode rows = Program.get("/academicSupYear/listForFirst", Map.of()).path("data").path("records");
		assertTrue(rows.findValuesAsText("schoolYear").contains(YEAR), rows.toString());
		assertTrue(Program.get("/academicSupYear/listForSecond", Map.of()).path("data").path("records").size() > 0);
	}

	/**
	 * Seeds a grade-2025 student with a GPA of 1.7 in eams_semester_gpa, runs first-class
	 * generation for the current term, and expects the student at first-class level 2.
	 */
	@Test
	void firstClassGenerationGradesTheStudentsByGpa() throws Exception {
		// INSERT IGNORE keeps the fixed student ID from failing on reruns, while the GPA rows are
		// deleted and inserted fresh.
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, is_deleted)"
			+ " VALUES (9100001, 'AS-GPA-1', '学生丙', 1, 1, 2025, 0)");
		Program.jdbc().update("DELETE FROM eams_semester_gpa WHERE STU_CODE = 'AS-GPA-1'");
		Program.jdbc().update("INSERT INTO eams_semester_gpa (STU_CODE, STU_NAME, SCHOOL_YEAR, SEMESTER, GPA, SORT, SEMESTER_GPA_RANK, CLASS_COUNT)"
			+ " VALUES ('AS-GPA-1', '学生丙', '2025-2026', '2', 1.7, 1, 5, 40)");

		// The call only has to succeed; the loop then polls every 500 ms, up to 60 times (about 30
		// seconds), until a non-deleted record exists for this student and term.
		assertTrue(Program.get("/academicSupYear/excuteForFirst", Map.of("schoolYear", YEAR, "schoolTerm", TERM)).path("success").asBoolean());
		String level = null;
		for (int i = 0; i < 60 && level == null; i++) {
			Thread.sleep(500);
			List<String> levels = Program.jdbc().queryForList("SELECT FIRST_LEVEL FROM STUWORK_ACADEMIC_SUP WHERE STUDENT_NO = 'AS-GPA-1'"
				+ " AND SCHOOL_YEAR = ? AND SCHOOL_TERM = ? AND IS_DELETED = 0", String.class, YEAR, TERM);
			level = levels.isEmpty() ? null : levels.get(0);
		}
		assertEquals("2", level);
	}

	/**
	 * Checks the guard first: with FIRST_STATUS set to 2, second-class generation is refused with
	 * the wait-for-first-class message. Status is then set back to 1 so the real call can proceed.
	 */
	@Test
	void secondClassGenerationWaitsForFirstAndFlagsMissingCredits() {
		Program.jdbc().update("UPDATE STUWORK_ACADEMIC_SUP_YEAR SET FIRST_STATUS = '2' WHERE SCHOOL_YEAR = ? AND SCHOOL_TERM = ?", YEAR, TERM);
		JsonNode refused = Program.get("/academicSupYear/excuteForSecond", Map.of("schoolYear", YEAR, "schoolTerm", TERM));
		assertEquals("一课名单生成中，请稍后，等待一课名单生成完毕后再点击生成二课名单", refused.path("msg").asText());
		Program.jdbc().update("UPDATE STUWORK_ACADEMIC_SUP_YEAR SET FIRST_STATUS = '1' WHERE SCHOOL_YEAR = ? AND SCHOOL_TERM = ?", YEAR, TERM);

		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, is_deleted)"
			+ " VALUES (9100002, 'AS-SEC-1', '学生丁', 1, 1, 2024, 0)");
		// Seeds a second-class row with 0 of 12 required credits and an unfinished compulsory
		// course for this term.
		Program.jdbc().update("DELETE FROM STUWORK_ACADEMIC_SUP_SECOND_CLASS WHERE STUDENT_NO = 'AS-SEC-1'");
		Program.jdbc().update("INSERT INTO STUWORK_ACADEMIC_SUP_SECOND_CLASS (STUDENT_NO, SCHOOL_YEAR, SCHOOL_TERM, GOT_SCORE, REQUIRE_SCORE, COMPULSORY_COURSE_RESULT)"
			+ " VALUES ('AS-SEC-1', ?, ?, 0, 12, '未完成')", YEAR, TERM);

		// No polling follows, so this test relies on the records being written by the time the
		// call returns.
		assertTrue(Program.get("/academicSupYear/excuteForSecond", Map.of("schoolYear", YEAR, "schoolTerm", TERM)).path("success").asBoolean());
		List<String> levels = Program.jdbc().queryForList("SELECT SECOND_LEVEL FROM STUWORK_ACADEMIC_SUP WHERE STUDENT_NO = 'AS-SEC-1' AND IS_DELETED = 0", String.class);
		assertEquals(1, levels.size());
		// Only checks that the single record has some level from 1 to 3, not which one.
		assertTrue(List.of("1", "2", "3").contains(levels.get(0)), levels.toString());
	}

	/**
	 * Inserts a record with SECOND_LEVEL 1 for grade 2024 in department 1, calls remind for that
	 * group, and waits for the message-centre bean to hold a new message mentioning the student
	 * number.
	 */
	@Test
	void remindSendsTheSecondClassMessagesToTheMessageCentre() throws Exception {
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, is_deleted)"
			+ " VALUES (9100003, 'AS-REM-1', '学生戊', 1, 1, 2024, 0)");
		Program.jdbc().update("DELETE FROM STUWORK_ACADEMIC_SUP WHERE STUDENT_NO = 'AS-REM-1'");
		Program.jdbc().update("INSERT INTO STUWORK_ACADEMIC_SUP (ID, TENANT_ID, STUDENT_NO, STUDENT_NAME, DEPT_ID, CLASS_ID, GRADE, SCHOOL_YEAR, SCHOOL_TERM,"
			+ " SECOND_LEVEL, SECOND_REASON, IS_DELETED) VALUES (9100003, '000000', 'AS-REM-1', '学生戊', 1, 1, 2024, ?, ?, '1', '二课应完成学分:0.0/4.00', 0)", YEAR, TERM);
		MessageCentre centre = Program.bean(MessageCentre.class);
		// Messages already present are counted, so skip(before) examines only the ones this call
		// adds.
		int before = centre.getMessages().size();

		// levelList, gradeS and deptIds match the inserted record's SECOND_LEVEL, GRADE and
		// DEPT_ID; itemS is sent as 1.
		JsonNode sent = Program.postJson("/academicSupYear/remind", Map.of("schoolYear", YEAR, "schoolTerm", TERM,
			"itemS", List.of("1"), "levelList", List.of("1"), "gradeS", List.of("2024"), "deptIds", List.of("1")));
		assertTrue(sent.path("success").asBoolean(), sent.toString());
		// Waits up to about ten seconds (40 checks, 250 ms apart) for the message count to grow.
		for (int i = 0; i < 40 && centre.getMessages().size() == before; i++) {
			Thread.sleep(250);
		}
		assertTrue(centre.getMessages().stream().skip(before).anyMatch(m -> String.valueOf(m).contains("AS-REM-1")));
	}

}
