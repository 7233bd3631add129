/*
 * Tests student cadre posts in CLASS through the admin pages, the spreadsheet import, the app
 * endpoints and the client endpoints used by other modules. Every test seeds the fixture and first
 * deletes all cadre rows of CLASS, so lists and duplicate checks see only rows made in that test.
 * Posts are sent as codes and shown as names: here code 01 is shown as 班长 and 02 as 团支部书记, and the
 * import stores 学习委员 as 03.
 */
package com.drarara.stuwork.team;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.team.TeamFixture.CLASS;
import static com.drarara.stuwork.team.TeamFixture.STUDENT;
import static com.drarara.stuwork.team.TeamFixture.STUDENT2;
import static com.drarara.stuwork.team.TeamFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学生干部：后台维护、导入导出、app 端设置与查询、供其他模块调用的 client。
 */
class TeamStuCadreTest {

	@BeforeEach
	void cleanClass() {
		TeamFixture.base();
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_STU_CADRE WHERE CLASS_ID = ?", CLASS);
	}

	@Test
	void cadreIsSubmittedListedShownRetiredAndRemoved() {
		assertTrue(ok(Program.postJson("/stucadre/submit", Map.of("studentId", STUDENT, "classId", CLASS, "cadreCode", "02", "tenureStatus", "1"))));
		// A second submit of the same student, class and code is refused with this message.
		assertEquals("学生该职位已存在", Program.postJson("/stucadre/submit",
			Map.of("studentId", STUDENT, "classId", CLASS, "cadreCode", "02", "tenureStatus", "1")).path("msg").asText());

		JsonNode row = Program.get("/stucadre/page", Map.of("classId", CLASS)).path("data").path("records").get(0);
		assertEquals(List.of("TEAM-S1", "团支部书记", "队伍1班"), List.of(row.path("studentNo").asText(), row.path("cadreCodeName").asText(), row.path("className").asText()));
		String id = row.path("id").asText();
		assertEquals("队伍学生甲", Program.get("/stucadre/detail", Map.of("id", id)).path("data").path("studentName").asText());
		assertEquals(1, Program.get("/stucadre/list", Map.of("classId", CLASS)).path("data").size());

		// The trailing path segment is the new tenure status; 0 marks the post as no longer held,
		// which detail then shows.
		assertTrue(ok(Program.post("/stucadre/updateTenureStatus/0", Map.of("ids", id))));
		assertEquals("0", Program.get("/stucadre/detail", Map.of("id", id)).path("data").path("tenureStatus").asText());
		assertTrue(Program.post("/stucadre/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/stucadre/list", Map.of("classId", CLASS)).path("data").size());
	}

	@Test
	void importReadsTheTemplateRowsAndExportsTheHelp() throws Exception {
		List<Map<Integer, String>> help = TeamFixture.sheet(Program.raw("POST", "/stucadre/exportTemplate", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(help.toString().contains("班长"), help.toString());
		byte[] file = TeamFixture.xlsx(List.of("*学号", "*姓名", "*职务", "*任职开始时间", "任职结束时间", "*是否在职"),
			List.of(List.of("TEAM-S2", "队伍学生乙", "学习委员", "2025-09-01", "", "是"), List.of("TEAM-S2", "别人", "班长", "2025-09-01", "", "是")));
		assertTrue(ok(Program.upload("/stucadre/importExcel", Map.of(), "cadre.xlsx", file)));
		// The import runs asynchronously, so polling stops once any live row for CLASS exists.
		TeamFixture.await(() -> Program.jdbc().queryForObject("SELECT COUNT(*) FROM STUWORK_TEAM_STU_CADRE WHERE CLASS_ID = ? AND IS_DELETED = 0", Integer.class, CLASS) > 0);
		// The expected map holds STUDENT2 as a Long and the other values as strings, so the query
		// must return those types; 是 is stored as tenure status "1".
		assertEquals(List.of(Map.of("STUDENT_ID", STUDENT2, "CADRE_CODE", "03", "TENURE_STATUS", "1")), Program.jdbc().queryForList(
			"SELECT STUDENT_ID, CADRE_CODE, TENURE_STATUS FROM STUWORK_TEAM_STU_CADRE WHERE CLASS_ID = ? AND IS_DELETED = 0", CLASS));
	}

	@Test
	void appSetsACadreThenReplacesItAndShowsThePost() {
		// saveOrUpdate without an id creates a post and returns its id in data.
		String id = Program.post("/v1/api/stucadre/saveOrUpdate", Map.of("studentId", STUDENT, "classId", CLASS, "cadreCode", "01")).path("data").asText();
		assertEquals(List.of("班长"), List.of(Program.get("/v1/api/stucadre/getStudentCadre", Map.of("studentId", STUDENT)).path("data").get(0).asText()));
		// Passing the existing id with STUDENT2 reassigns that post, so STUDENT holds no post
		// afterwards.
		String next = Program.post("/v1/api/stucadre/saveOrUpdate", Map.of("id", id, "studentId", STUDENT2, "classId", CLASS, "cadreCode", "01")).path("data").asText();
		assertEquals(0, Program.get("/v1/api/stucadre/getStudentCadre", Map.of("studentId", STUDENT)).path("data").size());

		// Posts are grouped per class under a list field, and only serving posts are requested.
		JsonNode classes = Program.get("/v1/api/stucadre/getStudentCadreList", Map.of("classId", CLASS, "tenureStatus", "1")).path("data");
		assertEquals("TEAM-S2", classes.get(0).path("list").get(0).path("studentNo").asText());
		// Both students matching TEAM-S are returned, not only the one holding a post.
		assertEquals(2, Program.get("/v1/api/stucadre/getStudentList", Map.of("classId", CLASS, "queryKey", "TEAM-S")).path("data").get(0).path("list").size());
		// Program's default caller is reported as not being a class monitor.
		assertFalse(Program.get("/v1/api/stucadre/isClassMonitor", Map.of()).path("data").asBoolean());
		assertTrue(ok(Program.post("/v1/api/stucadre/updateTenureStatus/0", Map.of("ids", next))));
		// After the status change, getStudentCadre no longer lists STUDENT2's post, so it returns
		// only posts still held.
		assertEquals(0, Program.get("/v1/api/stucadre/getStudentCadre", Map.of("studentId", STUDENT2)).path("data").size());
	}

	@Test
	void clientFindsServingCadresOfAClass() {
		Program.post("/v1/api/stucadre/saveOrUpdate", Map.of("studentId", STUDENT, "classId", CLASS, "cadreCode", "02"));
		// The client endpoint and /stucadre/getStuCadreByClassId must give the same first student
		// for this class and code.
		JsonNode byClass = Program.get("/client/get_stu_cadre_by_class_id", Map.of("classId", CLASS, "cadreCode", "02")).path("data");
		assertEquals("TEAM-S1", byClass.get(0).path("studentNo").asText());
		assertEquals("TEAM-S1", Program.get("/stucadre/getStuCadreByClassId", Map.of("classId", CLASS, "cadreCode", "02")).path("data").get(0).path("studentNo").asText());
		// get_stu_cadre takes its filter as a JSON body, and the student id it returns is compared
		// as text.
		JsonNode found = Program.postJson("/client/get_stu_cadre", Map.of("classId", CLASS, "tenureStatus", "1")).path("data");
		assertEquals(String.valueOf(STUDENT), found.get(0).path("studentId").asText());
	}
}
