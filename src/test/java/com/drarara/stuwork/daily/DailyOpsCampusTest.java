/*
 * Exercises the campus-side daily endpoints over HTTP through Program: public opinion reports,
 * safety journals for emphasis students, study members, plant administrators with their role and
 * campus-scoped plant lists, and project start and end numbering. Setup and some checks go
 * straight to the database through Program.jdbc(), while behaviour is checked through the
 * responses. Every test relies on DailyOpsFixture.base() having created the shared college, class,
 * teacher and student, and narrows its queries by RUN so that rows from other runs don't change
 * the counts it asserts.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyOpsFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 舆情上报、安全日志、研修人员、绿植管理员与校园绿植、项目立项与结项。
 */
class DailyOpsCampusTest {

	/**
	 * Two campus ids: the plant administrator is bound to CAMPUS, and the plant put on CAMPUS2
	 * checks that the administrator's page leaves other campuses out.
	 */
	private static final long CAMPUS = 1718205000000000301L;
	private static final long CAMPUS2 = 1718205000000000302L;
	/**
	 * Fixed id of the plant-manager role row; the plant test checks that this id appears in, then
	 * disappears from, the teacher's role_id string.
	 */
	private static final long PLANT_ROLE = 1718205000000000401L;

	@BeforeAll
	static void fixtures() {
		// INSERT IGNORE lets the two campus rows survive reruns against the same database without
		// failing on their fixed ids.
		base();
		Program.jdbc().update("INSERT IGNORE INTO base_areas (id, tenant_id, area_name, parent_id, is_deleted) VALUES (?, '000000', '日常东校区', 0, 0), (?, '000000', '日常西校区', 0, 0)", CAMPUS, CAMPUS2);
	}

	@Test
	void publicOpinionIsSubmittedFilteredByContentAndRemoved() {
		// The two reports differ only in their content, so the content filter below must find
		// exactly one of them.
		for (String content : List.of("食堂" + RUN, "宿舍" + RUN)) {
			assertOk(Program.postJson("/publicopinion/submit", Map.of("schoolYear", "2026", "opinionContent", "舆情" + content, "opinionPerson", "日常学生",
				"opinionSource", "1", "opinionLevel", "2", "startTime", "2026-12-01 10:00:00")));
		}
		// The stored content is "舆情食堂"+RUN while the filter is "食堂"+RUN, so finding one row shows
		// the filter matches on part of the content.
		JsonNode rows = records("/publicopinion/page", Map.of("opinionContent", "食堂" + RUN));
		assertEquals(1, rows.size(), rows.toString());
		String id = rows.get(0).path("id").asText();
		// The submit sent no userId, so the fixed id read back here is filled in by the server.
		assertEquals("1000000000000000001", Program.get("/publicopinion/detail", Map.of("id", id)).path("data").path("userId").asText());
		assertOk(Program.postJson("/publicopinion/update", Map.of("id", id, "reason", "已处理")));
		assertEquals("已处理", records("/publicopinion/list", Map.of("opinionContent", "舆情食堂" + RUN)).get(0).path("reason").asText());
		// queryKey RUN matches both reports, and each id found is removed in its own call.
		for (String found : records("/publicopinion/page", Map.of("queryKey", RUN)).findValuesAsText("id")) {
			assertOk(Program.post("/publicopinion/remove", Map.of("ids", found)));
		}
		// After both removals a bare draft saves, and queryKey RUN finds only it, so removed
		// reports no longer show on the page.
		assertOk(Program.postJson("/publicopinion/save", Map.of("opinionContent", "草稿" + RUN)));
		assertEquals(1, records("/publicopinion/page", Map.of("queryKey", RUN)).size());
	}

	@Test
	void safetyJournalIsKeptOnlyForEmphasisStudents() {
		// Clears any emphasis row so the first save is refused with the not-an-emphasis-student
		// message.
		Program.jdbc().update("DELETE FROM STUWORK_EMPHASIS_STUDENT WHERE STUDENT_ID = ?", STUDENT);
		Map<String, Object> journal = Map.of("studentId", STUDENT, "journalContent", "谈心" + RUN, "journalDate", "2026-12-01", "urgencyType", 1, "schoolYear", "2026", "schoolTerm", "1");
		assertEquals("该学生不是重点学生", Program.postJson("/safety/journal/save", journal).path("msg").asText());
		// A plain INSERT works because the DELETE above cleared the student; ATTENTION_TYPE '1,3'
		// is a list, so filtering by attentionType 3 finds the journal and 2 finds nothing.
		Program.jdbc().update("INSERT INTO STUWORK_EMPHASIS_STUDENT (ID, STUDENT_ID, TEACHER_ID, ATTENTION_TYPE, IS_DELETED) VALUES (?, ?, ?, '1,3', 0)", STUDENT, STUDENT, TEACHER);
		assertOk(Program.postJson("/safety/journal/submit", journal));
		String id = onlyId("/safety/journal/list", Map.of("journalContent", "谈心" + RUN));
		// The page may hold this student's journals from other runs, so the row is picked by id
		// from every node that has an id field.
		JsonNode row = records("/safety/journal/page", Map.of("studentId", STUDENT, "attentionType", "3", "queryKey", STUDENT_NO)).findParents("id").stream()
			.filter(n -> id.equals(n.path("id").asText())).findFirst().orElseThrow();
		// The journal request named no teacher, so the name comes from the teacher on the emphasis
		// row, the fixture teacher.
		assertEquals("日常教师", row.path("teacherName").asText());
		assertEquals("1", row.path("approvalStatus").asText());
		assertEquals(0, records("/safety/journal/page", Map.of("studentId", STUDENT, "attentionType", "2")).size());
		// The update carries only id and urgencyType, and detail then shows urgencyType 2, so the
		// other fields are left as they were.
		assertOk(Program.postJson("/safety/journal/update", Map.of("id", id, "urgencyType", 2)));
		assertEquals(2, Program.get("/safety/journal/detail", Map.of("id", id)).path("data").path("urgencyType").asInt());
		assertOk(Program.post("/safety/journal/remove", Map.of("ids", id)));
		assertEquals(0, records("/safety/journal/list", Map.of("journalContent", "谈心" + RUN)).size());
	}

	@Test
	void studyMemberIsSavedFoundUpdatedAndRemoved() {
		// idNo carries RUN, so the list by idNo below matches only this run's member.
		assertOk(Program.postJson("/studymember/submit", Map.of("memberName", "研修" + RUN, "memberSex", "1", "idNo", "DOPS-M" + RUN, "currentTitle", "讲师")));
		String id = onlyId("/studymember/page", Map.of("queryKey", "研修" + RUN));
		assertOk(Program.postJson("/studymember/update", Map.of("id", id, "currentTitle", "副教授")));
		assertEquals("副教授", Program.get("/studymember/detail", Map.of("id", id)).path("data").path("currentTitle").asText());
		assertEquals(id, records("/studymember/list", Map.of("idNo", "DOPS-M" + RUN)).get(0).path("id").asText());
		assertOk(Program.post("/studymember/remove", Map.of("ids", id)));
		// Saving the same name and idNo right after removal succeeds, and the list then counts
		// one, so the removed member is no longer listed.
		assertOk(Program.postJson("/studymember/save", Map.of("memberName", "研修" + RUN, "idNo", "DOPS-M" + RUN)));
		assertEquals(1, records("/studymember/list", Map.of("idNo", "DOPS-M" + RUN)).size());
	}

	@Test
	void plantAdministratorGetsTheRoleAndSeesOnlyTheCampusPlants() {
		// Role row with alias plant_manager under the fixed PLANT_ROLE id; INSERT IGNORE keeps
		// reruns from failing.
		Program.jdbc().update("INSERT IGNORE INTO blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted) VALUES (?, '000000', 0, '绿植管理员', 9, 'plant_manager', 0)", PLANT_ROLE);
		// Resets the teacher's role_id to a single value so the checks below start without
		// PLANT_ROLE in it.
		Program.jdbc().update("UPDATE blade_user SET role_id = '1000000000000000001' WHERE id = ?", TEACHER);
		// Requests through this Account are made as the teacher, which is why the plant page below
		// shows only the teacher's campus.
		Account teacher = new Account(TEACHER, TEACHER_NO);
		// Soft-deletes administrator rows left by earlier runs so page and list by teacher find
		// exactly one row.
		Program.jdbc().update("UPDATE STUWORK_DY_PLANT_ADMINISTRATOR SET IS_DELETED = 1 WHERE TEACHER_ID = ?", TEACHER);
		// Submitting an administrator is expected to append PLANT_ROLE to the teacher's comma-free
		// role_id string as well as store the campus binding.
		assertOk(Program.postJson("/plantadministrator/submit", Map.of("campusId", CAMPUS, "teacherId", TEACHER)));
		String roles = Program.jdbc().queryForObject("SELECT role_id FROM blade_user WHERE id = ?", String.class, TEACHER);
		assertTrue(roles.contains(String.valueOf(PLANT_ROLE)), roles);
		String adminId = onlyId("/plantadministrator/page", Map.of("teacherId", TEACHER, "queryKey", TEACHER_NO));
		assertEquals(String.valueOf(CAMPUS), Program.get("/plantadministrator/detail", Map.of("id", adminId)).path("data").path("campusId").asText());
		assertEquals(1, records("/plantadministrator/list", Map.of("teacherId", TEACHER)).size());
		assertOk(Program.postJson("/plantadministrator/update", Map.of("id", adminId, "campusId", CAMPUS)));

		// The same plant name goes on both campuses, so the teacher's page and the admin page can
		// be told apart by count: 1 against 2.
		for (long campus : List.of(CAMPUS, CAMPUS2)) {
			assertOk(Program.postJson("/plantmanage/submit", Map.of("campusId", campus, "plantName", "银杏" + RUN, "plantType", "乔木", "plantArea", "操场", "plantNum", 3)));
		}
		JsonNode mine = teacher.get("/plantmanage/page", Map.of("queryKey", "银杏" + RUN)).path("data").path("records");
		assertEquals(1, mine.size(), mine.toString());
		assertEquals("日常东校区", mine.get(0).path("campusName").asText());
		assertEquals(2, records("/plantmanage/page", Map.of("queryKey", "银杏" + RUN)).size());
		String plantId = mine.get(0).path("id").asText();
		assertOk(Program.postJson("/plantmanage/update", Map.of("id", plantId, "plantNum", 5)));
		assertEquals(5, Program.get("/plantmanage/detail", Map.of("id", plantId)).path("data").path("plantNum").asInt());
		assertEquals(2, records("/plantmanage/list", Map.of("plantName", "银杏" + RUN)).size());
		// Export runs with Program's token, so it covers both campuses and its first sheet must
		// contain the west campus name.
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/plantmanage/export", Map.of("queryKey", "银杏" + RUN)), 0), "日常西校区"));
		// Both plant ids are joined with commas, the form every remove endpoint here takes in its
		// ids parameter.
		String ids = String.join(",", records("/plantmanage/list", Map.of("plantName", "银杏" + RUN)).findValuesAsText("id"));
		assertTrue(Program.post("/plantmanage/remove", Map.of("ids", ids)).path("msg").asText().startsWith("操作成功，删除2条"));
		assertOk(Program.postJson("/plantmanage/save", Map.of("campusId", CAMPUS, "plantName", "草稿" + RUN)));

		// Removing the administrator must also take PLANT_ROLE back out of the teacher's role_id.
		assertTrue(Program.post("/plantadministrator/remove", Map.of("ids", adminId)).path("msg").asText().startsWith("操作成功，删除1条"));
		assertFalse(Program.jdbc().queryForObject("SELECT role_id FROM blade_user WHERE id = ?", String.class, TEACHER).contains(String.valueOf(PLANT_ROLE)));
		assertOk(Program.postJson("/plantadministrator/save", Map.of("campusId", CAMPUS2, "teacherId", TEACHER)));
		// The administrator saved just above is soft-deleted at once, so the next run's page by
		// teacher still finds a single row.
		Program.jdbc().update("UPDATE STUWORK_DY_PLANT_ADMINISTRATOR SET IS_DELETED = 1 WHERE TEACHER_ID = ?", TEACHER);
	}

	@Test
	void projectIsStartedAndEndedWithNumbers() {
		// The current time serves as the id of both the project row and its ending row.
		long project = System.currentTimeMillis();
		// The project is inserted not started (IS_START '0'), so agreeing to start it below
		// assigns its grant number.
		Program.jdbc().update("INSERT INTO STUWORK_PROJECT_INFO (ID, PROJECT_NAME, PROJECT_TYPE, POLITICAL_NAME, START_YEAR, IS_START, APPROVAL_STATUS, TENANT_ID, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, ?, '1', '日常教师', '2026', '0', '1', '000000', NOW(), 0)", project, "课题" + RUN);
		String id = onlyId("/projectinfo/page", Map.of("projectName", "课题" + RUN));
		assertEquals("日常教师", Program.get("/projectinfo/detail", Map.of("id", id)).path("data").path("politicalName").asText());
		// Started projects are counted just before agreeing; the new grant number must end in that
		// count plus one, padded to two digits, so 4 started gives a suffix of 05.
		int started = Program.jdbc().queryForObject("SELECT COUNT(*) FROM STUWORK_PROJECT_INFO WHERE IS_START = '1' AND IS_DELETED = 0", Integer.class);
		assertOk(Program.post("/projectinfo/agree/start", Map.of("ids", id)));
		JsonNode info = Program.get("/projectinfo/detail", Map.of("id", id)).path("data");
		assertEquals("1", info.path("isStart").asText());
		assertEquals("ZZUKFZD2026" + String.format("%02d", started + 1), info.path("projectGrantNo").asText());

		// The ending row points at the project through PROJECT_ID and is not yet ended (IS_END
		// '0').
		Program.jdbc().update("INSERT INTO STUWORK_PROJECT_ENDING (ID, PROJECT_ID, PROJECT_NO, END_YEAR, IS_END, APPROVAL_STATUS, TENANT_ID, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, ?, ?, '2026', '0', '1', '000000', NOW(), 0)", project, project, "KYP" + RUN);
		String endingId = onlyId("/projectending/page", Map.of("projectNo", "KYP" + RUN));
		// Same scheme as for starting: 11 ended certificates make the next one end in 012, padded
		// to three digits.
		int ended = Program.jdbc().queryForObject("SELECT COUNT(*) FROM STUWORK_PROJECT_ENDING WHERE IS_END = '1' AND IS_DELETED = 0", Integer.class);
		assertOk(Program.post("/projectending/agree/end", Map.of("ids", endingId)));
		assertEquals("2026-SZYXZX-" + String.format("%03d", ended + 1), records("/projectending/page", Map.of("projectNo", "KYP" + RUN)).get(0).path("endCertificateNo").asText());
		// The ending is removed before the project it points at.
		assertOk(Program.post("/projectending/remove", Map.of("ids", endingId)));
		assertEquals(0, records("/projectending/page", Map.of("projectNo", "KYP" + RUN)).size());
		assertOk(Program.post("/projectinfo/remove", Map.of("ids", id)));
		assertEquals(0, records("/projectinfo/page", Map.of("projectName", "课题" + RUN)).size());
	}
}
