/*
 * Covers the staff roster (identities, spreadsheet import, removal rules), assessed classes per
 * batch, talk records between a teacher and students, and the download of import templates and
 * error sheets. The @BeforeEach step seeds the fixture and removes roster, department-manager,
 * batch and class-teacher rows, so imports, refusals and inserts start from a known state. The
 * talk test signs in as TEACHER2 with the tutor role for the calls that need it, and all other
 * calls use Program's own get and post helpers.
 */
package com.drarara.stuwork.team;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.team.TeamFixture.CLASS;
import static com.drarara.stuwork.team.TeamFixture.DEPT;
import static com.drarara.stuwork.team.TeamFixture.STUDENT;
import static com.drarara.stuwork.team.TeamFixture.STUDENT2;
import static com.drarara.stuwork.team.TeamFixture.TEACHER;
import static com.drarara.stuwork.team.TeamFixture.TEACHER2;
import static com.drarara.stuwork.team.TeamFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学工队伍名单与身份、考核对象班级、谈心谈话记录、导入模板与错误数据下载。
 */
class TeamStaffTest {

	/**
	 * Batch id used both when submitting assessed classes and when cleaning them up.
	 */
	private static final long BATCH = 1717000000000000501L;

	@BeforeEach
	void clean() {
		TeamFixture.base();
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_MANAGER WHERE USER_ID IN (?, ?)", TEACHER, TEACHER2);
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_DEPT_MANAGER WHERE TEACHER_ID IN (?, ?)", TEACHER, TEACHER2);
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_TEACHER_CLASS WHERE BATCH_ID = ?", BATCH);
		// The talk test inserts a class-teacher row whose id is CLASS, so deleting by class_id
		// first keeps that insert from hitting a duplicate key.
		Program.jdbc().update("DELETE FROM base_class_teacher WHERE class_id = ?", CLASS);
	}

	@Test
	void teamMemberIsSubmittedFoundEditedImportedAndRemoved() throws Exception {
		// id and userId are both TEACHER2, so the roster row is keyed by the teacher id, which is
		// what remove is later called with.
		assertTrue(ok(Program.postJson("/teamManager/teamManagerSubmit", Map.of("id", TEACHER2, "userId", TEACHER2, "userType", "teacher", "teamIdentity", "tutor"))));
		JsonNode row = Program.get("/teamManager/page", Map.of("queryKey", "TEAM-T2", "teamIdentity", "tutor")).path("data").path("records").get(0);
		assertEquals(List.of("队伍教师乙", "队伍二院"), List.of(row.path("teacherName").asText(), row.path("deptName").asText()));
		assertEquals("tutor", Program.get("/teamManager/teamManagerDetail", Map.of("userId", TEACHER2)).path("data").path("teamIdentity").asText());
		assertTrue(ok(Program.postJson("/teamManager/updateTeacherInfo", Map.of("userId", TEACHER2, "phone", "13911112222", "sex", "2"))));
		assertEquals("13911112222", Program.get("/teamManager/getInfoDetail", Map.of("teacherId", TEACHER2)).path("data").path("phone").asText());
		assertEquals(List.of("TEAM-T2"), Program.get("/teamManager/getList", Map.of("queryKey", "TEAM-T2", "teamIdentity", "tutor")).path("data").findValuesAsText("teacherNo"));

		// The template's second sheet (index 1) must mention the work type 专职, the value the
		// import row below uses.
		assertTrue(TeamFixture.sheet(Program.raw("POST", "/teamManager/export/template", Map.of(), "bearer " + Program.token()).body(), 1).toString().contains("专职"));
		// The second row has an unknown number and empty cells; the checks after the import look
		// only at TEACHER, so this row must not stop TEACHER's row from being written.
		byte[] file = TeamFixture.xlsx(List.of("*学/工号", "姓名", "性别", "职务", "工作类型", "开始从事学生工作时间", "电话", "办公电话"),
			List.of(List.of("TEAM-T1", "队伍教师甲", "男", "", "专职", "2019/9", "13800000001", ""), List.of("NO-SUCH", "", "", "", "", "", "", "")));
		// The identity and college come from request parameters, not from the file.
		assertTrue(ok(Program.upload("/teamManager/import/excel", Map.of("teamIdentity", "headmaster", "managerDeptId", DEPT), "team.xlsx", file)));
		// The import finishes asynchronously, so the test polls until TEACHER's roster row
		// appears.
		TeamFixture.await(() -> Program.jdbc().queryForObject("SELECT COUNT(*) FROM STUWORK_TEAM_MANAGER WHERE USER_ID = ?", Integer.class, TEACHER) > 0);
		// All expected values are strings, so the equality needs MANAGER_DEPT_ID and job_type to
		// come back as strings; the 专职 cell is stored as job type "1" on base_teacher.
		assertEquals(List.of(Map.of("TEAM_IDENTITY", "headmaster", "MANAGER_DEPT_ID", String.valueOf(DEPT), "JOB_TYPE", "1")), Program.jdbc().queryForList(
			"SELECT m.TEAM_IDENTITY, m.MANAGER_DEPT_ID, t.job_type AS JOB_TYPE FROM STUWORK_TEAM_MANAGER m JOIN base_teacher t ON t.id = m.USER_ID WHERE m.USER_ID = ?", TEACHER));

		// Linking TEACHER to a college as department manager is what makes the next removal fail
		// with the message about existing class or college assignments.
		Program.post("/deptmanager/submit", Map.of("teacherId", TEACHER, "deptArrary", String.valueOf(DEPT)));
		assertEquals("已有带班/院系信息，禁止删除！", Program.post("/teamManager/remove", Map.of("ids", TEACHER)).path("msg").asText());
		// TEACHER2 has no such link, so its removal succeeds.
		assertTrue(ok(Program.post("/teamManager/remove", Map.of("ids", TEACHER2))));
		assertEquals(0, Program.get("/teamManager/page", Map.of("queryKey", "TEAM-T2")).path("data").path("records").size());

		// The batch call takes the acting user's id as a query parameter; the admin account's id
		// is used.
		long admin = Program.jdbc().queryForObject("SELECT id FROM blade_user WHERE account = 'admin'", Long.class);
		// The batch call adds the tutor identity back after the removal, and detail then shows it
		// again.
		assertTrue(ok(Program.postJson("/teamManagerBatch/addIdentityBatch?currentUserId=" + admin + "&identity=tutor", List.of(Map.of("teacherId", String.valueOf(TEACHER2))))));
		assertEquals("tutor", Program.get("/teamManager/teamManagerDetail", Map.of("userId", TEACHER2)).path("data").path("teamIdentity").asText());
	}

	@Test
	void assessedClassesOfATeacherAreKept() {
		// Class ids travel in the query string, while teacher and batch travel in the JSON body.
		assertTrue(ok(Program.postJson("/teamteacherclass/submit?classIds=" + CLASS, Map.of("teacherId", TEACHER, "batchId", BATCH))));
		JsonNode row = Program.get("/teamteacherclass/page", Map.of("batchId", BATCH)).path("data").path("records").get(0);
		assertEquals(List.of("队伍1班", "队伍教师甲"), List.of(row.path("className").asText(), row.path("teacherName").asText()));
		String id = row.path("id").asText();
		assertTrue(ok(Program.postJson("/teamteacherclass/update", Map.of("id", id, "assessmentMethod", "0"))));
		// list returns a plain array under data, unlike page's records, so size counts rows
		// directly.
		assertEquals(1, Program.get("/teamteacherclass/list", Map.of("batchId", BATCH, "assessmentMethod", "0")).path("data").size());
		assertEquals("0", Program.get("/teamteacherclass/detail", Map.of("id", id)).path("data").path("assessmentMethod").asText());
		// remove reports the number of deleted rows in its message.
		assertTrue(Program.post("/teamteacherclass/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
	}

	@Test
	void teacherTalksWithStudentsLedAndTheRecordIsListedExportedAndRemoved() throws Exception {
		Program.jdbc().update("INSERT INTO base_class_teacher (id, tenant_id, class_id, teacher_id, type, is_deleted) VALUES (?, '000000', ?, ?, '16', 0)", CLASS, CLASS, TEACHER2);
		Program.jdbc().update("UPDATE blade_user SET role_id = (SELECT id FROM blade_role WHERE role_alias = 'tutor') WHERE id = ?", TEACHER2);
		TeamFixture.allow("tutor", "/workmanage/**");
		String token = TeamFixture.login(TEACHER2, "TEAM-T2");
		// Both students of CLASS match the TEAM-S prefix and must come back in this order.
		assertEquals(List.of("TEAM-S1", "TEAM-S2"), TeamFixture.getAs(token, "/workmanage/talk/searchAvailableStudents", Map.of("studentNo", "TEAM-S")).path("data").path("records").findValuesAsText("studentNo"));

		Map<String, Object> talk = Map.of("talkType", 1, "studentIds", STUDENT + "," + STUDENT2, "talkTime", "2026-10-09", "talkContent", "学业", "talkYear", "2026", "talkTerm", "1");
		// talkType 1 accepts only one student, so listing two is rejected with this message.
		assertEquals("单个学生谈话不可以添加多个学生", TeamFixture.postAs(token, "/workmanage/talk/save", talk).path("msg").asText());
		// talkType 2 takes several students; year and term are left out here.
		assertTrue(ok(TeamFixture.postAs(token, "/workmanage/talk/save", Map.of("talkType", 2, "studentIds", STUDENT + "," + STUDENT2, "talkTime", "2026-10-09", "talkContent", "学业谈心"))));
		// The talk is found through TEAM-S1, one of its students, and talkTeacherName must be the
		// signed-in TEACHER2.
		JsonNode rows = Program.get("/workmanage/talk/searchTalkPage", Map.of("studentNo", "TEAM-S1")).path("data").path("records");
		String talkId = rows.get(0).path("id").asText();
		assertEquals("队伍教师乙", rows.get(0).path("talkTeacherName").asText());
		assertEquals(2, Program.get("/workmanage/talk/searchTalkDetail", Map.of("talkId", talkId)).path("data").get(0).path("baseStudentResultVOList").size());
		// Sending one student replaces the talk's student list, as the detail count dropping from
		// 2 to 1 shows.
		assertTrue(ok(TeamFixture.postAs(token, "/workmanage/talk/update", Map.of("id", talkId, "studentIds", String.valueOf(STUDENT), "talkContent", "改谈心"))));
		assertEquals(1, Program.get("/workmanage/talk/searchTalkDetail", Map.of("talkId", talkId)).path("data").get(0).path("baseStudentResultVOList").size());
		List<Map<Integer, String>> sheet = TeamFixture.sheet(Program.raw("GET", "/workmanage/talk/exportTalks", Map.of("talkIds", talkId), "bearer " + Program.token()).body(), 0);
		assertTrue(sheet.toString().contains("改谈心"), sheet.toString());
		assertTrue(Program.get("/workmanage/talk/searchAllDepts", Map.of()).path("data").toString().contains("队伍学院"));
		assertTrue(ok(Program.post("/workmanage/talk/remove", Map.of("workManageTalkIds", talkId))));
		// Talk rows are not cleaned before the test, so earlier runs may leave other talks for
		// TEAM-S1; only this talk's id is counted.
		assertEquals(0, Program.get("/workmanage/talk/searchTalkPage", Map.of("studentNo", "TEAM-S1")).path("data").path("records").findValuesAsText("id").stream().filter(talkId::equals).count());
	}

	@Test
	void importTemplatesAndErrorSheetsAreDownloaded() {
		for (String path : List.of("/exportTemplate/templateDeptManager", "/exportTemplate/examResOffline", "/exportTemplate/examPlusScore", "/exportError/errorDeptManager",
			"/exportError/examResOffline", "/exportError/examPlusScore")) {
			// An xlsx file is a zip archive, which starts with the bytes P and K; a JSON error
			// body fails this check and is printed in the message.
			byte[] body = Program.raw("POST", path, Map.of(), "bearer " + Program.token()).body();
			assertTrue(body.length > 4 && body[0] == 'P' && body[1] == 'K', path + " " + new String(body));
		}
	}

}
