/*
 * Exercises the class-leading endpoints end to end over HTTP, checking JSON responses and reading
 * or clearing tables directly through JDBC. Before each test the shared base data is set up, and
 * the class-teacher links, class-teacher log rows and manager rows for the fixture class and the
 * two fixture teachers are deleted, so each test starts with the class unassigned. One test
 * assigns a teacher to lead a class and reads that back through listing, class, student-count and
 * student lookups, then removes it and checks the log. Another assigns head teachers by class,
 * replaces them, exports them and imports rows. The third checks the dept-manager lookup made
 * while logged in as the class leader.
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
import static com.drarara.stuwork.team.TeamFixture.TEACHER;
import static com.drarara.stuwork.team.TeamFixture.TEACHER2;
import static com.drarara.stuwork.team.TeamFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 辅导员、班主任带班：按教师设置带班、按班级设置带班、导入导出、带班异动记录、学生查带班老师。
 */
class TeamCounselorTest {

	/**
	 * Runs before every test; JUnit does not fix test order, so each test clears what the others
	 * may have written.
	 */
	@BeforeEach
	void noClassTeachers() {
		TeamFixture.base();
		// Clearing the class's log rows keeps the later log assertion limited to the add and
		// delete made in that test.
		Program.jdbc().update("DELETE FROM base_class_teacher WHERE class_id = ?", CLASS);
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_CLASS_TEACHER_LOG WHERE CLASS_ID = ?", CLASS);
		// Manager and dept-manager rows are cleared because
		// counselorFindsTheDeptManagerOfTheStudentsLed creates a dept-manager assignment for
		// TEACHER.
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_MANAGER WHERE USER_ID IN (?, ?)", TEACHER, TEACHER2);
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_DEPT_MANAGER WHERE TEACHER_ID IN (?, ?)", TEACHER, TEACHER2);
	}

	@Test
	void counselorLeadsAClassIsListedLoggedAndRemoved() {
		// The first call omits type and must be rejected with the missing-type message; the second
		// supplies type 16 and a single class for TEACHER2.
		assertEquals("带班类型不能为空", Program.postJson("/counselor/addManager", Map.of("teacherId", TEACHER2)).path("msg").asText());
		assertTrue(ok(Program.postJson("/counselor/addManager", Map.of("teacherId", TEACHER2, "type", "16", "classIdList", List.of(CLASS)))));

		// queryKey is TEACHER2's staff number; the first record must show the one led class and a
		// student count of 2, both compared as text.
		JsonNode row = Program.get("/counselor/counselorPage", Map.of("type", "16", "queryKey", "TEAM-T2")).path("data").path("records").get(0);
		assertEquals(List.of("队伍1班", "2"), List.of(row.path("managerClassName").asText(), row.path("stuCount").asText()));
		// isSelected 1 must list the led class and isSelected 0 with a name search must not
		// contain it, so the two views do not overlap for this class.
		assertEquals(String.valueOf(CLASS), Program.get("/counselor/getClassPage", Map.of("type", "16", "teacherId", TEACHER2, "isSelected", 1))
			.path("data").path("records").get(0).path("classId").asText());
		assertFalse(Program.get("/counselor/getClassPage", Map.of("type", "16", "teacherId", TEACHER2, "isSelected", 0, "queryKey", "队伍"))
			.path("data").path("records").toString().contains(String.valueOf(CLASS)));
		// The student-count endpoint must agree with the stuCount of 2 shown in the page row
		// above.
		assertEquals(2, Program.get("/counselor/get/stu/num", Map.of("classIds", CLASS)).path("data").asInt());
		// Seen from the student's side, the newly assigned teacher is the first instructor
		// returned.
		assertEquals("队伍教师乙", Program.get("/counselor/studentInstructor", Map.of("studentId", STUDENT)).path("data").path("instructor").get(0).path("instructorName").asText());
		// The lookup by teacher number and name keyword must return exactly one student number,
		// TEAM-S1.
		assertEquals(List.of("TEAM-S1"), Program.get("/v1/api/counselor/student/by/keyword", Map.of("teacherNo", "TEAM-T2", "keyword", "学生甲")).path("data").findValuesAsText("studentNo"));
		// A type 16 assignment must not appear in the type 18 head-teacher listing.
		assertEquals(0, Program.get("/counselor/headTeacherPage", Map.of("type", "18", "queryKey", "TEAM-T2")).path("data").path("records").size());

		// Removing by teacher and type clears the assignment, so the selected-class page becomes
		// empty.
		assertTrue(ok(Program.post("/counselor/remove", Map.of("teacherIds", TEACHER2, "type", "16"))));
		assertEquals(0, Program.get("/counselor/getClassPage", Map.of("type", "16", "teacherId", TEACHER2, "isSelected", 1)).path("data").path("records").size());
		JsonNode log = Program.get("/classTeacherLog/page", Map.of("queryKey", "TEAM-T2")).path("data").path("records");
		// The log must hold exactly two entries for TEAM-T2, with the removal listed before the
		// earlier addition.
		assertEquals(List.of("delete", "add"), log.findValuesAsText("operationType"));
	}

	@Test
	void classGetsItsHeadTeachersSetReplacedAndExported() throws Exception {
		// batchAddManager links the listed teachers to the listed classes for type 18, and the
		// class page reports them under headmasterNames.
		assertTrue(ok(Program.postJson("/classManager/batchAddManager", Map.of("classIdList", List.of(CLASS), "teacherIdList", List.of(TEACHER), "type", "18"))));
		assertEquals("队伍教师甲", Program.get("/classManager/page", Map.of("queryKey", "队伍1班")).path("data").path("records").get(0).path("headmasterNames").asText());
		assertEquals(1, Program.get("/classManager/detail", Map.of("classId", CLASS, "type", "18")).path("data").path("userList").size());

		// aloneAddManager replaces the type 18 teachers of one class rather than adding to them:
		// afterwards only TEACHER2's name remains.
		assertTrue(ok(Program.postJson("/classManager/aloneAddManager", Map.of("classId", CLASS, "type", "18", "teacherIdList", List.of(TEACHER2)))));
		assertEquals("队伍教师乙", Program.get("/classManager/page", Map.of("queryKey", "队伍1班")).path("data").path("records").get(0).path("headmasterNames").asText());
		// The export is fetched raw with the admin bearer token so that the xlsx body can be
		// parsed; the first row returned must hold the class name in column 0 and the head-teacher
		// names in column 5.
		List<Map<Integer, String>> sheet = TeamFixture.sheet(Program.raw("POST", "/classManager/exportClassManager", Map.of("queryKey", "队伍1班"), "bearer " + Program.token()).body(), 0);
		assertEquals(List.of("队伍1班", "队伍教师乙"), List.of(sheet.get(0).get(0), sheet.get(0).get(5)));

		// One valid row and one with an unknown staff number; the upload as a whole must still
		// report success.
		byte[] file = TeamFixture.xlsx(List.of("*班级", "*带班人员工号", "*带班角色", "*带班类型"),
			List.of(List.of("队伍1班", "TEAM-T1", "教师", "辅导员带班"), List.of("队伍1班", "NO-SUCH", "教师", "辅导员带班")));
		assertTrue(ok(Program.upload("/classManager/importExcel", Map.of(), "classes.xlsx", file)));
		// The test polls for a live type 16 link, because the import is not assumed to be applied
		// when the upload call returns.
		TeamFixture.await(() -> Program.jdbc().queryForObject("SELECT COUNT(*) FROM base_class_teacher WHERE class_id = ? AND type = '16' AND is_deleted = 0", Integer.class, CLASS) > 0);
		// The valid imported row makes TEACHER appear under tutorNames for the class.
		assertEquals("队伍教师甲", Program.get("/classManager/page", Map.of("queryKey", "队伍1班")).path("data").path("records").get(0).path("tutorNames").asText());
	}

	@Test
	void counselorFindsTheDeptManagerOfTheStudentsLed() throws Exception {
		// TEACHER manages DEPT and TEACHER2 leads the class; the tutor role must be allowed the
		// flow path before TEACHER2 logs in, so that the calls run as that teacher.
		Program.post("/deptmanager/submit", Map.of("teacherId", TEACHER, "deptArrary", String.valueOf(DEPT)));
		Program.postJson("/counselor/addManager", Map.of("teacherId", TEACHER2, "type", "16", "classIdList", List.of(CLASS)));
		TeamFixture.allow("tutor", "/v1/event/common/flow/team/**");
		String token = TeamFixture.login(TEACHER2, "TEAM-T2");
		String path = "/v1/event/common/flow/team/getDeptManagerByTeamIdentityAndTutorLeadClassType";
		// Without teamIdentity the call is refused with the identity-required message. With
		// dept_manager it resolves to TEACHER, who manages DEPT. No one holds dept_xgb, so that
		// case reports none found.
		assertEquals("身份参数不可为空", TeamFixture.getAs(token, path, Map.of()).path("msg").asText());
		assertEquals("队伍教师甲", TeamFixture.getAs(token, path, Map.of("teamIdentity", "dept_manager")).path("data").path("realName").asText());
		assertEquals("未获取到学工办", TeamFixture.getAs(token, path, Map.of("teamIdentity", "dept_xgb")).path("msg").asText());
	}
}
