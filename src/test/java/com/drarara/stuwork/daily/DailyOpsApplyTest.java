/*
 * Checks six simple application controllers: news, part-time tutors with their courses,
 * student-card reissue, school certificates, card printing and teacher leave. Most tests submit a
 * record, find it again through page, list or detail, and then remove it. saveUpdateRemove
 * finishes each of them with a second record handled through save, update and remove. The suffix
 * RUN from DailyOpsFixture goes into names, codes and reasons, so rows left by earlier runs never
 * match the filters. Records are found by those unique values, so the checks do not depend on the
 * order of rows or of tests.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyOpsFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 申请类：消息发布、辅导员兼课与课程、学生证补办与打印、学生套打、在校证明、教师外出请假。
 */
class DailyOpsApplyTest {

	/**
	 * The tutor-course controller is reached under this longer prefix, unlike the others, which
	 * use short paths.
	 */
	private static final String TUTOR_COURSE = "/drarara-stuwork-daily/tutorcourse";

	@BeforeAll
	static void fixtures() {
		base();
	}

	/** Saves a plain record, changes one field through update, and removes it through the controller's own paths. */
	private static void saveUpdateRemove(String base, Map<String, Object> record, String key, String field, String value) {
		assertOk(Program.postJson(base + "/save", record));
		// onlyId expects the key value to match a single row, so callers pass a RUN-suffixed or
		// otherwise unique value.
		String id = onlyId(base + "/list", Map.of(key, record.get(key)));
		assertOk(Program.postJson(base + "/update", Map.of("id", id, field, value)));
		assertEquals(value, records(base + "/list", Map.of(key, record.get(key))).get(0).path(field).asText());
		assertOk(Program.post(base + "/remove", Map.of("ids", id)));
		// Listing by the same key must come back empty once the record has been removed.
		assertEquals(0, records(base + "/list", Map.of(key, record.get(key))).size());
	}

	@Test
	void newsIsSubmittedListedShownAndRemoved() {
		// The phone number carries RUN, so each run uses its own number as the draft's lookup key.
		String phone = "139" + RUN;
		assertOk(Program.postJson("/newsdistrib/submit", Map.of("content", "通知" + RUN, "deviceArray", List.of("1", "2"), "sendTypeArray", List.of("1"),
			"isMust", "1", "telephone", phone, "userId", 1000000000000000001L)));
		JsonNode row = records("/newsdistrib/page", Map.of("queryKey", "通知" + RUN)).get(0);
		// deviceArray is stored joined, as "1,2".
		assertEquals("1,2", row.path("device").asText());
		assertEquals("11", row.path("approvalStatus").asText());
		JsonNode detail = Program.get("/newsdistrib/detail", Map.of("id", row.path("id").asText())).path("data");
		// detail answers the account of the user the news was posted by.
		assertEquals("admin", detail.path("account").asText());
		assertEquals("主键不能为空", Program.get("/newsdistrib/detail", Map.of()).path("msg").asText());
		// The result is not checked; the remove only clears the row before the draft round.
		Program.post("/newsdistrib/remove", Map.of("ids", row.path("id").asText()));
		saveUpdateRemove("/newsdistrib", Map.of("content", "草稿" + RUN, "telephone", phone), "telephone", "content", "改稿" + RUN);
	}

	@Test
	void parttimeTutorIsSubmittedWithCoursesShownAndRemoved() {
		Map<String, Object> course = Map.of("courseName", "形势与政策", "courseCode", "DOPS-C" + RUN, "studyScore", "2", "studyHours", "32");
		assertOk(Program.postJson("/parttimetutor/submit", Map.of("teacherId", TEACHER, "schoolYear", "2026", "semester", "1", "reason", "兼课" + RUN,
			"tutorCourseList", List.of(course))));
		// The new application is found by teacher, teacher number and approvalStatus "11".
		String id = onlyId("/parttimetutor/page", Map.of("teacherId", TEACHER, "queryKey", TEACHER_NO, "approvalStatus", "11"));
		JsonNode detail = Program.get("/parttimetutor/detail", Map.of("id", id)).path("data");
		assertEquals("日常教师", detail.path("teacherName").asText());
		assertEquals("DOPS-C" + RUN, detail.path("tutorCourseList").get(0).path("courseCode").asText());
		assertEquals(id, records("/parttimetutor/list", Map.of("reason", "兼课" + RUN)).get(0).path("id").asText());

		// A resubmit with the id and a new course list replaces the courses: afterwards the tutor
		// has one course, 职业规划.
		assertOk(Program.postJson("/parttimetutor/submit", Map.of("id", id, "teacherId", TEACHER, "reason", "兼课" + RUN,
			"tutorCourseList", List.of(Map.of("courseName", "职业规划", "courseCode", "DOPS-D" + RUN)))));
		String courseId = onlyId(TUTOR_COURSE + "/page", Map.of("parttimeTutorId", id));
		assertEquals("职业规划", Program.get(TUTOR_COURSE + "/detail", Map.of("id", courseId)).path("data").path("courseName").asText());
		// A course submit with an id updates just the fields it sends, here studyHours.
		assertOk(Program.postJson(TUTOR_COURSE + "/submit", Map.of("id", courseId, "studyHours", "16")));
		assertEquals("16", records(TUTOR_COURSE + "/list", Map.of("parttimeTutorId", id)).get(0).path("studyHours").asText());
		assertOk(Program.post(TUTOR_COURSE + "/remove", Map.of("ids", courseId)));
		assertEquals(0, records(TUTOR_COURSE + "/page", Map.of("parttimeTutorId", id)).size());
		// The extra course is linked to the tutor through parttimeTutorId and found by its
		// RUN-suffixed code.
		saveUpdateRemove(TUTOR_COURSE, Map.of("courseName", "心理健康", "courseCode", "DOPS-E" + RUN, "parttimeTutorId", id), "courseCode", "studyScore", "1");

		assertOk(Program.post("/parttimetutor/remove", Map.of("ids", id)));
		assertEquals(0, records("/parttimetutor/list", Map.of("reason", "兼课" + RUN)).size());
		// The draft application is found by its RUN-suffixed reason.
		saveUpdateRemove("/parttimetutor", Map.of("teacherId", TEACHER, "reason", "草稿" + RUN), "reason", "semester", "2");
	}

	@Test
	void stucardReissueIsSubmittedFilteredShownAndRemoved() {
		assertOk(Program.postJson("/stucardreissue/submit", Map.of("studentId", STUDENT, "schoolYear", "2026", "schoolTerm", "1", "reissueTypeArray", List.of("1", "2"),
			"reissueReason", "1", "remark", "补办" + RUN)));
		// Filtering by reissueType "2" still finds a record typed "1,2". The run's row is then
		// picked by remark, since the page may hold other rows.
		JsonNode row = records("/stucardreissue/page", Map.of("studentId", STUDENT, "reissueType", "2")).findParents("remark").stream()
			.filter(n -> ("补办" + RUN).equals(n.path("remark").asText())).findFirst().orElseThrow();
		assertEquals("1,2", row.path("reissueType").asText());
		// reissueCount counts this student's reissues, so it is at least 1 after this submit.
		assertTrue(row.path("reissueCount").asInt() >= 1);
		String id = row.path("id").asText();
		JsonNode detail = Program.get("/stucardreissue/detail", Map.of("id", id)).path("data");
		assertEquals("11", detail.path("approvalStatus").asText());
		// The birthday is filled in from the student's own record; no birthday was sent.
		assertTrue(detail.path("birthday").asText().startsWith("2006-05-01"), detail.toString());
		assertEquals(id, records("/stucardreissue/list", Map.of("remark", "补办" + RUN)).get(0).path("id").asText());
		assertOk(Program.post("/stucardreissue/remove", Map.of("ids", id)));
		saveUpdateRemove("/stucardreissue", Map.of("studentId", STUDENT, "remark", "草稿" + RUN), "remark", "drivingRange", "郑州-北京");
	}

	@Test
	void studentCertifyIsSubmittedShownAndRemoved() {
		assertOk(Program.postJson("/studentcertify/submit", Map.of("studentId", STUDENT, "schoolYear", "2026", "semester", "1", "certifyType", "1", "applicationReason", "证明" + RUN)));
		String id = onlyId("/studentcertify/list", Map.of("applicationReason", "证明" + RUN));
		JsonNode detail = Program.get("/studentcertify/detail", Map.of("id", id)).path("data");
		assertEquals(STUDENT_NO, detail.path("studentNo").asText());
		// Records submitted from the admin side carry dataSources "04", as admin leaves do.
		assertEquals("04", detail.path("dataSources").asText());
		assertTrue(records("/studentcertify/page", Map.of("studentId", STUDENT, "queryKey", STUDENT_NO)).findValuesAsText("id").contains(id));
		assertEquals("主键不能为空", Program.get("/studentcertify/detail", Map.of()).path("msg").asText());
		assertOk(Program.post("/studentcertify/remove", Map.of("ids", id)));
		saveUpdateRemove("/studentcertify", Map.of("studentId", STUDENT, "applicationReason", "草稿" + RUN), "applicationReason", "remark", "已改");
	}

	@Test
	void stucardIsMarkedPrintedAndTheCardDataIsPrinted() {
		// The print row's ID is the student id itself, so this delete resets the student's print
		// state.
		Program.jdbc().update("DELETE FROM STUWORK_DY_STUCARD_PRINT WHERE ID = ?", STUDENT);
		// studentIds is a comma-joined string, so one id is sent as text.
		assertOk(Program.postJson("/stucardprint/submit", Map.of("studentIds", String.valueOf(STUDENT), "isPrint", "1")));
		JsonNode row = records("/stucardprint/page", Map.of("studentId", STUDENT)).get(0);
		assertEquals(STUDENT_NO, row.path("studentNo").asText());
		assertEquals("1", row.path("isPrint").asText());
		assertOk(Program.postJson("/stucardprint/submit", Map.of("studentIds", String.valueOf(STUDENT), "isPrint", "0")));
		// detail takes the student id as its id, matching the key used above.
		assertEquals("0", Program.get("/stucardprint/detail", Map.of("id", STUDENT)).path("data").path("isPrint").asText());
		assertOk(Program.postJson("/stucardprint/update", Map.of("id", STUDENT, "isPrint", "1")));
		assertEquals("1", records("/stucardprint/list", Map.of("studentId", STUDENT)).get(0).path("isPrint").asText());
		assertTrue(Program.post("/stucardprint/remove", Map.of("ids", STUDENT)).path("msg").asText().startsWith("操作成功，删除1条"));
		// save creates the student's print row again after the remove, so the student has a row
		// when the test ends.
		assertOk(Program.postJson("/stucardprint/save", Map.of("studentId", STUDENT, "isPrint", "0")));
		assertEquals("studentIds不能为空", Program.postJson("/stucardprint/submit", Map.of("isPrint", "1")).path("msg").asText());

		// With a code the program accepts, the endpoint answers an array whose first element holds
		// the card data.
		JsonNode card = Program.get("/print/getStuCardInfoByNo", Map.of("studentNo", STUDENT_NO, "userId", 1000000000000000001L, "code", "YOUR_CHECK_CODE")).get(0);
		assertEquals("日常学院", card.path("deptName").asText());
		assertEquals("2025", card.path("enrollmentYear").asText());
		// A wrong code is refused with a message instead of card data.
		assertEquals("校验码不正确", Program.get("/print/getStuCardInfoByNo", Map.of("studentNo", STUDENT_NO, "userId", 1, "code", "x")).path("msg").asText());
	}

	@Test
	void teacherLeaveIsSavedBackAndRemovedOnlyWhenPassed() {
		// Saved already approved with approvalStatus "1" and not back, so it can be backed and
		// later removed.
		Map<String, Object> leave = Map.of("teacherId", TEACHER, "schoolYear", "2026", "leaveType", "1", "startTime", "2026-12-01 08:00:00",
			"endTime", "2026-12-03 18:00:00", "approvalStatus", "1", "isBack", "0", "leaveReason", "外出" + RUN);
		assertOk(Program.postJson("/teacherleave/save", leave));
		String id = onlyId("/teacherleave/list", Map.of("leaveReason", "外出" + RUN));
		assertEquals("日常教师", records("/teacherleave/page", Map.of("teacherId", TEACHER, "queryKey", TEACHER_NO)).findParents("id").stream()
			.filter(n -> id.equals(n.path("id").asText())).findFirst().orElseThrow().path("teacherName").asText());
		assertOk(Program.postJson("/teacherleave/update", Map.of("id", id, "leaveWhereabouts", "北京")));
		assertEquals("北京", Program.get("/teacherleave/detail", Map.of("id", id)).path("data").path("leaveWhereabouts").asText());
		// backBatch words its result like remove. The first call counts one success and sets
		// isBack to "1".
		assertTrue(Program.post("/teacherleave/backBatch", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));
		assertEquals("1", Program.get("/teacherleave/detail", Map.of("id", id)).path("data").path("isBack").asText());
		// The leave is already backed, so a second backBatch counts it as failed.
		assertTrue(Program.post("/teacherleave/backBatch", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除0条，失败1条"));

		// approvalStatus "2" gives a leave that remove will not delete.
		assertOk(Program.postJson("/teacherleave/submit", Map.of("teacherId", TEACHER, "approvalStatus", "2", "leaveReason", "审核中" + RUN)));
		String pending = onlyId("/teacherleave/list", Map.of("leaveReason", "审核中" + RUN));
		// Of the two ids, only the approved and backed leave is deleted; the pending one fails.
		assertTrue(Program.post("/teacherleave/remove", Map.of("ids", id + "," + pending)).path("msg").asText().startsWith("操作成功，删除1条，失败1条"));
		// The pending leave is flagged deleted directly in the table, so it stays out of later
		// lists.
		Program.jdbc().update("UPDATE STUWORK_TEACHER_LEAVE SET IS_DELETED = 1 WHERE ID = ?", Long.valueOf(pending));
	}
}
