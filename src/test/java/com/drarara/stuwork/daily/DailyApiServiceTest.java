/*
 * Tests the mobile endpoints through an authenticated student or tutor Account, and uses
 * Program.jdbc() to clear and seed rows so each test starts from a known state. The tests cover
 * three things: the card-reissue limits and counts, the refusal of a certificate request while one
 * is still open, and a tutor's leave report, which only its author can edit or see.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyApiFixture.DEPT;
import static com.drarara.stuwork.daily.DailyApiFixture.STUDENT;
import static com.drarara.stuwork.daily.DailyApiFixture.TEACHER;
import static com.drarara.stuwork.daily.DailyApiFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学生证补办、在校证明（移动端）与辅导员外出请假报备。
 */
class DailyApiServiceTest {

	/**
	 * Fixed id for the seeded reissue rows. The second reissue row uses CARD + 1, and the
	 * certificate test reuses CARD in its own table.
	 */
	private static final long CARD = 1719202000000003001L;

	@Test
	void cardReissuesAreListedLimitedAndCounted() throws Exception {
		Account student = DailyApiFixture.student();
		// Deleting this student's rows first keeps the counts exact on reruns. With one
		// application, reissueCount reads 1 and isApply is still true.
		Program.jdbc().update("DELETE FROM STUWORK_DY_STUCARD_REISSUE WHERE STUDENT_ID = ?", STUDENT);
		Program.jdbc().update("INSERT INTO STUWORK_DY_STUCARD_REISSUE (ID, STUDENT_ID, SCHOOL_YEAR, SCHOOL_TERM, REISSUE_TYPE, APPROVAL_STATUS, IS_DELETED)"
			+ " VALUES (?, ?, '2026', '1', '1', '11', 0)", CARD, STUDENT);
		String base = "/v1/api/stuCardReissue";
		JsonNode mine = student.get(base + "/myList", Map.of()).path("data").path("records");
		assertEquals("1", mine.get(0).path("reissueCount").asText(), mine.toString());
		assertTrue(student.get(base + "/isApply", Map.of()).path("data").asBoolean());

		// This second application falls in another term of the same year. By default the count
		// runs per school year, so two applications reach the limit of two and are refused. With
		// limitType=schoolTerm each term holds one application, so the request is allowed.
		Program.jdbc().update("INSERT INTO STUWORK_DY_STUCARD_REISSUE (ID, STUDENT_ID, SCHOOL_YEAR, SCHOOL_TERM, REISSUE_TYPE, APPROVAL_STATUS, IS_DELETED)"
			+ " VALUES (?, ?, '2026', '2', '1', '2', 0)", CARD + 1, STUDENT);
		JsonNode refused = student.get(base + "/isApply", Map.of());
		assertFalse(refused.path("data").asBoolean());
		assertEquals("你本学年/学期已申请补办学生证2次，已超过每学年/学期限定次数2次", refused.path("msg").asText());
		assertTrue(student.get(base + "/isApply", Map.of("limitType", "schoolTerm")).path("data").asBoolean());

		// These count endpoints read deptId from a JSON body even on GET, so the request is built
		// by hand with Program's token. The first row must hold both seeded applications, and only
		// one of their two statuses counts as passed.
		for (String path : List.of("/countByDept", "/countByMajor", "/countByClass")) {
			HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT + base + path))
				.header("blade-auth", "bearer " + Program.token()).header("Content-Type", "application/json")
				.method("GET", HttpRequest.BodyPublishers.ofString("{\"deptId\":\"" + DEPT + "\"}")).build();
			JsonNode counted = new ObjectMapper().readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
			assertEquals(2, counted.path("data").get(0).path("REISSUE_COUNT").asInt(), path + counted);
			assertEquals(1, counted.path("data").get(0).path("PASS_COUNT").asInt(), path);
		}
	}

	@Test
	void certificateIsRefusedWhileOneIsUnderway() {
		Account student = DailyApiFixture.student();
		Program.jdbc().update("DELETE FROM STUWORK_DY_STUDENT_CERTIFY WHERE STUDENT_ID = ?", STUDENT);
		assertTrue(student.get("/v1/api/studentcertify/isApply", Map.of()).path("data").asBoolean());
		// A stored application with this status makes isApply refuse with the open-application
		// message.
		Program.jdbc().update("INSERT INTO STUWORK_DY_STUDENT_CERTIFY (ID, STUDENT_ID, SCHOOL_YEAR, APPROVAL_STATUS, IS_DELETED) VALUES (?, ?, '2026', '2', 0)", CARD, STUDENT);
		JsonNode refused = student.get("/v1/api/studentcertify/isApply", Map.of());
		assertFalse(refused.path("data").asBoolean());
		assertEquals("你有未结束的学生在校证明申请", refused.path("msg").asText());
	}

	@Test
	void tutorReportsLeavesAndChangesOnlyHisOwn() {
		Account tutor = DailyApiFixture.teacher();
		Program.jdbc().update("DELETE FROM STUWORK_TEACHER_LEAVE WHERE TEACHER_ID = ?", TEACHER);
		String base = "/v1/api/teacherleave";
		assertTrue(ok(tutor.postJson(base + "/submit", Map.of("leaveType", "1", "startTime", "2026-10-09", "endTime", "2026-10-10",
			"leaveWhereabouts", "上海", "leaveReason", "DAPI-会议"))));
		JsonNode mine = tutor.get(base + "/page", Map.of()).path("data").path("records");
		assertEquals(List.of("DAPI-T1"), mine.findValuesAsText("teacherNo"));
		String id = mine.get(0).path("id").asText();
		// Sending an id edits the existing row rather than adding one, so the first page record
		// shows the new whereabouts.
		assertTrue(ok(tutor.postJson(base + "/submit", Map.of("id", id, "leaveWhereabouts", "杭州"))));
		assertEquals("杭州", tutor.get(base + "/page", Map.of()).path("data").path("records").get(0).path("leaveWhereabouts").asText());

		// A student sending the tutor's id is refused, and the student's own page is empty.
		assertEquals("无权修改该记录", DailyApiFixture.student().postJson(base + "/submit", Map.of("id", id, "leaveWhereabouts", "北京")).path("msg").asText());
		assertEquals(0, DailyApiFixture.student().get(base + "/page", Map.of()).path("data").path("records").size());
	}
}
