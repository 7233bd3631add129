/*
 * Runs three record types of the team module end to end over HTTP: parent contacts, dormitory
 * visits and work-team members. Each test saves a row carrying a marker value, finds it by that
 * marker to get its id, reads, changes or exports it, removes it, and checks that the search comes
 * back empty. The @BeforeEach step seeds the fixture rows and deletes leftovers with the same
 * markers, so an earlier failed run cannot leave a second match at records index 0.
 */
package com.drarara.stuwork.team;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.team.TeamFixture.TEACHER;
import static com.drarara.stuwork.team.TeamFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 家长联系、寝室走访记录与工作队伍名单的维护和导出。
 */
class TeamRecordTest {

	@BeforeEach
	void clean() {
		TeamFixture.base();
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_CONTACT_PARENT WHERE STUDENT_NAME = '家长联系学生'");
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_DORM_VISIT WHERE DORM = 'TEAM-DORM-1'");
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_MANAGER WHERE TEACHER_ID = ?", TEACHER);
	}

	@Test
	void parentContactIsSavedFoundUpdatedExportedAndRemoved() {
		assertTrue(ok(Program.postJson("/contactparent/save", Map.of("studentNo", 17170001, "studentName", "家长联系学生", "parentName", "家长甲",
			"contactTime", "2026-09-01", "description", "学习情况", "teacherName", "队伍教师甲", "schoolYear", "2026", "schoolTerm", "1"))));
		// save does not return the id, so the new row is found by searching for its student name.
		JsonNode row = Program.get("/contactparent/page", Map.of("keywords", "家长联系学生")).path("data").path("records").get(0);
		String id = row.path("id").asText();
		assertEquals("家长甲", Program.get("/contactparent/detail", Map.of("id", id)).path("data").path("parentName").asText());
		// Only id and parentName are sent; the export check below also confirms that studentName
		// and contactTime survive this partial update.
		assertTrue(ok(Program.postJson("/contactparent/update", Map.of("id", id, "parentName", "家长乙"))));
		assertEquals("家长乙", Program.get("/contactparent/list", Map.of("studentName", "家长联系学生")).path("data").path("records").get(0).path("parentName").asText());
		// The export is fetched as raw bytes with Program's token and parsed from its first sheet.
		List<Map<Integer, String>> sheet = TeamFixture.sheet(Program.raw("GET", "/contactparent/export", Map.of("keywords", "家长联系学生"), "bearer " + Program.token()).body(), 0);
		// Column 1 is not compared. Columns 0, 2, 3 and 4 of the first data row must be "1", the
		// student name, the updated parent name and the contact date.
		assertEquals(List.of("1", "家长联系学生", "家长乙", "2026-09-01"), List.of(sheet.get(0).get(0), sheet.get(0).get(2), sheet.get(0).get(3), sheet.get(0).get(4)));
		assertTrue(ok(Program.post("/contactparent/remove", Map.of("ids", id))));
		assertEquals(0, Program.get("/contactparent/page", Map.of("keywords", "家长联系学生")).path("data").path("records").size());
	}

	@Test
	void dormVisitIsSavedFoundExportedAndRemoved() {
		// visitor carries the teacher's numeric id, while teacherNo and teacherName carry the
		// fixture's text values.
		assertTrue(ok(Program.postJson("/dormvisit/submit", Map.of("teacherNo", "TEAM-T1", "teacherName", "队伍教师甲", "visitor", TEACHER,
			"dorm", "TEAM-DORM-1", "visitTime", "2026-10-08", "schoolYear", "2026", "schoolTerm", "1", "description", "卫生良好"))));
		JsonNode row = Program.get("/dormvisit/page", Map.of("keywords", "TEAM-DORM-1")).path("data").path("records").get(0);
		String id = row.path("id").asText();
		assertEquals("卫生良好", Program.get("/dormvisit/detail", Map.of("id", id)).path("data").path("description").asText());
		assertEquals(1, Program.get("/dormvisit/list", Map.of("dorm", "TEAM-DORM-1")).path("data").path("records").size());
		// This export is filtered by ids rather than keywords, and the dorm value only has to
		// appear somewhere in the row, so column order is not checked.
		List<Map<Integer, String>> sheet = TeamFixture.sheet(Program.raw("GET", "/dormvisit/export", Map.of("ids", id), "bearer " + Program.token()).body(), 0);
		assertTrue(sheet.get(0).containsValue("TEAM-DORM-1"), sheet.toString());
		assertTrue(ok(Program.post("/dormvisit/remove", Map.of("ids", id))));
		assertEquals(0, Program.get("/dormvisit/page", Map.of("keywords", "TEAM-DORM-1")).path("data").path("records").size());
	}

	@Test
	void workTeamMemberIsSubmittedShownUpdatedAndRemoved() {
		// Only teacherId identifies the person; the page result must fill teacherName and deptName
		// from the fixture's teacher and college rows.
		assertTrue(ok(Program.postJson("/manager/submit", Map.of("teacherId", TEACHER, "schoolYear", "2026", "isInstructor", "1", "phone", "13900000009"))));
		// queryKey is matched against the teacher number TEAM-T1.
		JsonNode row = Program.get("/manager/page", Map.of("queryKey", "TEAM-T1")).path("data").path("records").get(0);
		assertEquals(List.of("队伍教师甲", "队伍学院"), List.of(row.path("teacherName").asText(), row.path("deptName").asText()));
		String id = row.path("id").asText();
		assertEquals("1", Program.get("/manager/detail", Map.of("id", id)).path("data").path("isInstructor").asText());
		assertTrue(ok(Program.postJson("/manager/update", Map.of("id", id, "isInstructor", "0"))));
		assertEquals("0", Program.get("/manager/list", Map.of("teacherId", TEACHER)).path("data").path("records").get(0).path("isInstructor").asText());
		assertTrue(ok(Program.post("/manager/remove", Map.of("ids", id))));
		assertEquals(0, Program.get("/manager/page", Map.of("queryKey", "TEAM-T1")).path("data").path("records").size());
	}
}
