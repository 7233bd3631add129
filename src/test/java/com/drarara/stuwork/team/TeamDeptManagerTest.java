/*
 * Drives the department-manager endpoints over HTTP and checks stored rows through JDBC. Before
 * each test the shared base data is set up and the dept-manager and manager rows of both fixture
 * teachers are deleted. Tests assign TEACHER to departments and read the assignment back through
 * page, detail, list, check and client endpoints, log in as that teacher to see the managed
 * college and major, import managers from a generated workbook, and add a second identity in
 * batch.
 */
package com.drarara.stuwork.team;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.team.TeamFixture.DEPT;
import static com.drarara.stuwork.team.TeamFixture.DEPT2;
import static com.drarara.stuwork.team.TeamFixture.TEACHER;
import static com.drarara.stuwork.team.TeamFixture.TEACHER2;
import static com.drarara.stuwork.team.TeamFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 院系管理员：设置管理院系、查询、撤销、导入，以及其他模块经 client 查院系管理员。
 */
class TeamDeptManagerTest {

	@BeforeEach
	void noManagers() {
		// Both tables are cleared because submit and remove touch both of them, as
		// managerIsSetListedShownAndRemoved checks.
		TeamFixture.base();
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_DEPT_MANAGER WHERE TEACHER_ID IN (?, ?)", TEACHER, TEACHER2);
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_MANAGER WHERE USER_ID IN (?, ?)", TEACHER, TEACHER2);
	}

	@Test
	void managerIsSetListedShownAndRemoved() {
		// Submitting without deptArrary is rejected with the choose-college message; the second
		// call passes two department ids joined by a comma.
		assertEquals("请选择管理学院", Program.post("/deptmanager/submit", Map.of("teacherId", TEACHER)).path("msg").asText());
		assertTrue(ok(Program.post("/deptmanager/submit", Map.of("teacherId", TEACHER, "deptArrary", DEPT + "," + DEPT2))));

		// The row must join the two department names in submit order and report the identity
		// dept_manager with its display name, even though submit sent no identity.
		JsonNode row = Program.get("/deptmanager/page", Map.of("queryKey", "TEAM-T1")).path("data").path("records").get(0);
		assertEquals(List.of("队伍学院,队伍二院", "dept_manager", "院系负责人"),
			List.of(row.path("managerDepts").asText(), row.path("teamIdentity").asText(), row.path("teamIdentityName").asText()));
		// detail returns deptArrary as the same comma-joined id string that was submitted.
		assertEquals(DEPT + "," + DEPT2, Program.get("/deptmanager/detail", Map.of("teacherId", TEACHER)).path("data").path("deptArrary").asText());
		// list with status 1 and checkManager each return two entries, matching the two
		// departments.
		assertEquals(2, Program.get("/deptmanager/list", Map.of("teacherId", TEACHER, "status", "1")).path("data").path("records").size());
		assertEquals(2, Program.get("/deptmanager/checkManager", Map.of("teacherId", TEACHER)).path("data").size());
		// Filtering the page by one of the two department names still finds the teacher.
		assertEquals(1, Program.get("/deptmanager/page", Map.of("managerDepts", "队伍二院")).path("data").path("records").size());
		assertTrue(ok(Program.get("/deptmanager/queryDeptByDeptManger", Map.of())));

		// remove must clear both the dept-manager rows and the manager row for TEACHER; the direct
		// count checks the manager row.
		assertTrue(ok(Program.post("/deptmanager/remove", Map.of("teacherIds", TEACHER))));
		assertEquals(0, Program.get("/deptmanager/page", Map.of("queryKey", "TEAM-T1")).path("data").path("records").size());
		assertEquals(0, Program.jdbc().queryForObject("SELECT COUNT(*) FROM STUWORK_TEAM_MANAGER WHERE USER_ID = ?", Integer.class, TEACHER));
	}

	@Test
	void managerSeesTheCollegesAndMajorsThatAreManaged() throws Exception {
		// Only DEPT is assigned here, so each scoped endpoint called with TEACHER's token returns
		// that single college rather than DEPT2.
		Program.post("/deptmanager/submit", Map.of("teacherId", TEACHER, "deptArrary", String.valueOf(DEPT)));
		TeamFixture.allow("dept_manager", "/v1/api/deptmanager/**");
		String token = TeamFixture.login(TEACHER, "TEAM-T1");
		// This endpoint wraps the names in a value array, which is compared as JSON text.
		assertEquals("[\"队伍学院\"]", TeamFixture.getAs(token, "/v1/api/deptmanager/getDeptManagerManagedDepts", Map.of()).path("data").path("value").toString());
		// The major lookup is checked only by the name of its first entry.
		assertEquals("队伍专业", TeamFixture.getAs(token, "/deptmanager/queryMajorByDeptManger", Map.of()).path("data").get(0).path("majorName").asText());
		assertEquals("队伍学院", TeamFixture.getAs(token, "/deptmanager/queryDeptByDeptManger", Map.of()).path("data").get(0).path("deptName").asText());
		assertEquals("队伍学院", TeamFixture.getAs(token, "/client/get-dept-by-deptManger", Map.of()).path("data").get(0).path("deptName").asText());
	}

	@Test
	void importNamesTheCollegesAndIdentitiesOfEachTeacher() throws Exception {
		// Sheet 1 of the downloaded template must mention the identity label that the import rows
		// below use.
		List<Map<Integer, String>> help = TeamFixture.sheet(Program.raw("POST", "/exportTemplate/templateDeptManager", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(help.toString().contains("学工办"), help.toString());
		// Row one puts two identity labels in one cell, separated by a comma; row two has an
		// unknown staff number, yet the upload must still succeed.
		byte[] file = TeamFixture.xlsx(List.of("*教工号", "姓名", "*管理学院", "*院系工作队伍类型"),
			List.of(List.of("TEAM-T2", "队伍教师乙", "队伍二院", "院系负责人,学工办"), List.of("NO-SUCH", "", "队伍二院", "学工办")));
		assertTrue(ok(Program.upload("/deptmanager/importExcel", Map.of(), "managers.xlsx", file)));
		// Polls until a row exists for TEACHER2, because the import is not assumed to be applied
		// when the upload returns.
		TeamFixture.await(() -> Program.jdbc().queryForObject("SELECT COUNT(*) FROM STUWORK_TEAM_DEPT_MANAGER WHERE TEACHER_ID = ?", Integer.class, TEACHER2) > 0);
		// Exactly one row is stored for TEACHER2, for DEPT2: the two labels become the codes
		// dept_manager,dept_xgb in the same order, and STATUS is 1.
		assertEquals(List.of(Map.of("DEPT_ID", DEPT2, "TEAM_IDENTITY", "dept_manager,dept_xgb", "STATUS", "1")),
			Program.jdbc().queryForList("SELECT DEPT_ID, TEAM_IDENTITY, STATUS FROM STUWORK_TEAM_DEPT_MANAGER WHERE TEACHER_ID = ?", TEACHER2));
	}

	@Test
	void clientsAnswerOtherModulesFromTheManagers() {
		// With TEACHER managing DEPT alone, each client endpoint answers from that one assignment:
		// by department it gives the teacher id or staff number, by teacher the department id, and
		// by user id the identity.
		Program.post("/deptmanager/submit", Map.of("teacherId", TEACHER, "deptArrary", String.valueOf(DEPT)));
		assertEquals(String.valueOf(TEACHER), Program.get("/client/get-deptManager-by-dept", Map.of("deptId", DEPT)).path("data").get(0).path("teacherId").asText());
		assertEquals("TEAM-T1", Program.get("/client/get-flowDeptManager-by-dept", Map.of("deptId", DEPT)).path("data").get(0).path("teacherNo").asText());
		assertEquals(List.of(String.valueOf(DEPT)), List.of(Program.get("/client/get_manager_dept_id_by_teacher_id", Map.of("teacherId", TEACHER)).path("data").get(0).asText()));
		// These two checks only require TEAM-T1 to appear somewhere in the returned data.
		assertTrue(Program.get("/client/get-tutor-and-deptManager", Map.of()).path("data").toString().contains("TEAM-T1"));
		JsonNode managers = Program.get("/client/list-deptManager", Map.of("type", "dept")).path("data");
		assertTrue(managers.toString().contains("TEAM-T1"), managers.toString());
		assertEquals("dept_manager", Program.get("/client/get_team_manager_by_user_id", Map.of("userId", TEACHER)).path("data").path("teamIdentity").asText());

		// The acting user and identity go in the query string and the target ids go in a JSON
		// array body. dept_xgb is appended to TEACHER's dept_manager, and TEACHER2, who had no
		// identity, gets dept_xgb alone.
		assertTrue(ok(Program.postJson("/client/add_identity_batch?currentUserId=" + TEACHER + "&identity=dept_xgb", List.of(TEACHER, TEACHER2))));
		assertEquals("dept_manager,dept_xgb", Program.get("/client/get_team_manager_by_user_id", Map.of("userId", TEACHER)).path("data").path("teamIdentity").asText());
		assertEquals("dept_xgb", Program.get("/client/get_team_manager_by_user_id", Map.of("userId", TEACHER2)).path("data").path("teamIdentity").asText());
	}
}
