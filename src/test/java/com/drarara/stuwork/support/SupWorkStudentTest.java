/*
 * Tests how students come onto work-study posts: the flow callback for applications, interview
 * invitations and results, direct placement, leaving, and Excel import. It also tests the limits
 * on post numbers and on fixed posts. The private helpers are meant to be used in sequence. apply
 * and applied produce an interview, interview finds its id by student, and pass records a passing
 * result with or without the second confirmation. Each test uses its own students and a freshly
 * named post, so the tests do not share rows, apart from the fixture's base rows.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.WorkstudystudentTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.Program.unique;
import static com.drarara.stuwork.support.SupWorkFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 上岗学生与面试：学生经流程申请岗位、面试邀约与结果、上岗学生的维护与离岗、导入，以及岗位人数与固定岗位的限制。
 */
class SupWorkStudentTest {

	@BeforeAll
	static void fixtures() {
		base();
	}

	/** The student's application through the flow callback; approvalStatus 1 (the unit agrees) creates the interview. */
	private static void apply(long student, String postId, String flowId, String approvalStatus) {
		// The student number comes from the id, so S3 gives "SW-" + (S3 - S1 + 1) = "SW-3",
		// matching the fixture's numbering.
		ok(Program.postJson("/v1/event/workstudy/save?approvalStatus=" + approvalStatus, Map.of("processInstanceId", flowId, "ffid", "f1", "fid", "n1",
			"studentNo", "SW-" + (student - S1 + 1), "postId", postId, "bankNo", "6222000011113333", "lxfs", "13800000000")));
	}

	/** Applied and agreed by the unit: the application waits for its interview. */
	private static void applied(long student, String postId) {
		// Both callbacks share one process id, so the status 1 call continues the application that
		// the status 2 call began.
		String flowId = unique("SW-SF-");
		apply(student, postId, flowId, "2");
		apply(student, postId, flowId, "1");
	}

	private static String interview(String postId, long student) {
		// The search scans the interview page of the post for a row with the student's id. If none
		// is found, the test fails with the student id in the message.
		for (JsonNode row : ok(Program.get("/workstudyinterview/page", Map.of("postId", postId))).path("records")) {
			if (row.path("studentId").asLong() == student) {
				return row.path("id").asText();
			}
		}
		throw new AssertionError("no interview of " + student);
	}

	private static JsonNode pass(String interviewId, String confirmStatus) {
		// confirmStatus "0" leaves the server free to stop and ask for a second confirmation, and
		// "1" supplies that confirmation (see the fixed-post test).
		return Program.post("/workstudyinterview/changeInterviewResult", Map.of("id", interviewId, "changeInterviewResult", "1", "remark", "通过", "confirmStatus", confirmStatus));
	}

	@Test
	void anApplicationIsInvitedInterviewedPassedAndItsResultSent() {
		// This is a fixed post (type 1) paid a fixed wage of 600 with a post number of 1, so one
		// passed student fills it.
		String postId = post(unique("SW-IV-"), "1", "1", "600", 1);
		String flowId = unique("SW-SF-");
		apply(S1, postId, flowId, "2");
		// The check succeeds while the application is still pending. After the pass below, the
		// same check is refused.
		ok(Program.get("/v1/event/workstudy/checkPostApplyNum", Map.of("postId", postId, "studentNo", "SW-1")));
		assertEquals(0, ok(Program.get("/workstudyinterview/page", Map.of("postId", postId))).path("records").size(), "no interview before the unit agrees");
		apply(S1, postId, flowId, "1");
		String id = interview(postId, S1);
		// Before any invitation the interview result reads 4, and after the invitation below it
		// reads 3.
		assertEquals("4", ok(Program.get("/workstudyinterview/detail", Map.of("id", id))).path("interviewResult").asText());

		ok(Program.post("/workstudyinterview/interviewStudent", Map.of("ids", id, "interviewTime", "2026/12/20 10:00:00", "interviewPlace", "SW楼101", "phone", "123")));
		JsonNode invited = ok(Program.get("/workstudyinterview/detail", Map.of("id", id)));
		assertEquals("3", invited.path("interviewResult").asText());
		assertEquals("SW楼101", invited.path("interviewPlace").asText());
		assertEquals(1, ok(Program.get("/workstudyinterview/list", Map.of("workstudyStudentId", invited.path("workstudyStudentId").asText()))).path("total").asInt());
		assertEquals(1, ok(Program.get("/v1/api/stuwork/support/workstudy/selectWorkstudyInterviewPage", Map.of("postId", postId, "queryNo", "SW-1"))).path("records").size());

		// The pass succeeds at once because S1 holds no other fixed post. The student is then on
		// post with the post's wage, and with the phone taken from the application's lxfs field.
		ok(pass(id, "0"));
		JsonNode onPost = ok(Program.get("/workstudystudent/page", Map.of("postId", postId))).path("records").get(0);
		assertEquals("1", onPost.path("studentState").asText());
		assertEquals("600", onPost.path("studentWages").asText());
		assertEquals("13800000000", onPost.path("phone").asText());
		assertEquals("岗位已申请,不可重复申请!", msg(Program.get("/v1/event/workstudy/checkPostApplyNum", Map.of("postId", postId, "studentNo", "SW-1"))));
		// Sending results marks the interview's result as published (resultEnable 1).
		ok(Program.post("/v1/api/stuwork/support/workstudy/sendInterviewResult", Map.of("postId", postId)));
		assertEquals("1", ok(Program.get("/workstudyinterview/detail", Map.of("id", id))).path("resultEnable").asText());

		applied(S2, postId);
		String second = interview(postId, S2);
		// The post allows 1 student, and 1 is already on post. Passing a second pending student
		// would go over the number, so the message carries both counts.
		assertTrue(msg(pass(second, "0")).contains("的岗位人数为1人，在岗的人数为 1人，待通过人数为1人，已超过岗位人数"));
		ok(Program.post("/workstudyinterview/changeInterviewResult", Map.of("id", second, "changeInterviewResult", "0", "remark", "名额已满")));
		// A failing result can still be published with resultEnable, and the interview can then be
		// removed, which leaves only S1's interview.
		ok(Program.post("/workstudyinterview/resultEnable", Map.of("ids", second)));
		JsonNode refused = ok(Program.get("/workstudyinterview/detail", Map.of("id", second)));
		assertEquals("0", refused.path("interviewResult").asText());
		assertEquals("1", refused.path("resultEnable").asText());
		ok(Program.post("/workstudyinterview/remove", Map.of("ids", second)));
		assertEquals(1, ok(Program.get("/workstudyinterview/page", Map.of("postId", postId))).path("records").size());
		// A save with only a process id is refused with the list of required fields.
		assertEquals("流程id,审批状态,ffid,fid,学号不能为空", msg(Program.postJson("/v1/event/workstudy/save", Map.of("processInstanceId", flowId))));
	}

	@Test
	void passingOneOfTwoFixedPostsAsksFirstAndThenFailsTheOther() {
		String first = post(unique("SW-FX1-"), "1", "1", "500", 2);
		String other = post(unique("SW-FX2-"), "1", "1", "500", 2);
		// S3 applies to two fixed posts in the same year, so both interviews wait at result 4.
		applied(S3, first);
		applied(S3, other);
		String id = interview(first, S3);
		JsonNode asked = pass(id, "0");
		// The message states the one-fixed-post rule and names the year and the student.
		assertTrue(msg(asked).startsWith("每个学生只能有一个固定岗位和若干个临时岗位通过面试。2026-2027学年 勤工生3(SW-3)1 个人申请了多个固定岗位"), msg(asked));
		// The answer is still a success, and it carries the confirmation key that the client sends
		// back as confirmStatus 1.
		assertEquals("workstudyInteviewBatchPassSecondConfirm", ok(asked).path("secondConfirmCheck").asText());
		assertEquals("4", ok(Program.get("/workstudyinterview/detail", Map.of("id", id))).path("interviewResult").asText(), "nothing is saved before the confirmation");

		// Once confirmed, the chosen interview passes and S3's interview on the other fixed post
		// is set to 0.
		ok(pass(id, "1"));
		assertEquals("1", ok(Program.get("/workstudyinterview/detail", Map.of("id", id))).path("interviewResult").asText());
		assertEquals("0", ok(Program.get("/workstudyinterview/detail", Map.of("id", interview(other, S3)))).path("interviewResult").asText());
	}

	@Test
	void aStudentHoldsOneFixedPostAYear() {
		String held = post(unique("SW-FH-"), "1", "1", "500", 2);
		// S10 is put on one fixed post directly, and each later attempt to give S10 a fixed post
		// must be refused.
		onPost(S10, held);
		String second = post(unique("SW-FS-"), "1", "1", "500", 2);
		// A second fixed post in the same year is refused for direct placement.
		assertEquals("对应学年该学生已有在岗勤工助学职位(固定岗位)", msg(Program.postJson("/workstudystudent/submit",
			Map.of("studentId", S10, "postId", second, "schoolYear", YEAR, "studentState", "1"))));
		// Putting S10 on the post S10 already holds is refused with a different message.
		assertEquals("对应学年该学生已有当前勤工助学职位或者对应学年该学生已有审核通过且在面试管理过程中的当前勤工助学职位的申请数据", msg(Program.postJson("/workstudystudent/submit",
			Map.of("studentId", S10, "postId", held, "schoolYear", YEAR, "studentState", "1"))));
		applied(S10, second);
		// The interview route enforces the same rule, because the pass is refused for a student
		// who is already on a fixed post.
		assertTrue(msg(pass(interview(second, S10), "0")).startsWith("学生:勤工生10,已有在岗勤工助学固定职位"));
	}

	@Test
	void studentOnPostIsMaintainedAndLeaves() {
		String name = unique("SW-ST-");
		String postId = post(name, "2", "2", "20", 3);
		// S9 goes onto a temporary post paid 20 per hour, with room for 3 students.
		String id = onPost(S9, postId);
		JsonNode detail = ok(Program.get("/workstudystudent/detail", Map.of("id", id)));
		assertEquals(name, detail.path("postName").asText());
		assertEquals("20", detail.path("studentWages").asText());
		// A student placed through submit reads approval status 11, while the import below gives
		// 12.
		assertEquals("11", detail.path("approvalStatus").asText());
		assertEquals(String.valueOf(DEPT), detail.path("postDeptArray").get(1).asText());
		assertEquals(1, ok(Program.get("/workstudystudent/page", Map.of("queryKey", name, "deptId", DEPT))).path("records").size());
		assertEquals(1, ok(Program.get("/workstudystudent/list", Map.of("postId", postId))).path("total").asInt());
		assertEquals(1, ok(Program.get("/v1/api/stuwork/support/workstudy/selectWorkstudyStudentPage", Map.of("postId", postId))).path("records").size());
		assertTrue(ok(Program.get("/workstudystudent/workStuList", Map.of("deptId", DEPT))).toString().contains(name));
		assertTrue(ok(Program.post("/workstudystudent/getStuDeptList", Map.of())).toString().contains("SW用工处"));
		assertTrue(ok(Program.post("/workstudystudent/getStuMajorList", Map.of("deptId", DEPT))).toString().contains("SW专业"));
		assertEquals("SW-9", ok(Program.get("/workstudystudent/getStudentDetail", Map.of("studentId", S9))).path("studentNo").asText());
		assertEquals("勤工助学", ok(Program.get("/workstudystudent/studentPostDetail", Map.of("studentId", S9))).get(0).path("supportCategory").asText());
		// The test expects exactly five years in the year list.
		assertEquals(5, ok(Program.get("/workstudystudent/queryWorkstudyYear", Map.of())).path("yearList").size());
		assertEquals("SW-9", ok(Program.get("/workstudystudent/getStudentInfoByKeyForWorkStudy", Map.of("queryKey", "SW-9"))).path("records").get(0).path("studentNo").asText());
		// This call is signed in as S9 with account SW-9, so it lists only that student's posts.
		assertTrue(ok(new Account(S9, "SW-9").get("/workstudystudent/workstudyStudentPage", Map.of())).toString().contains(name));

		// Changing the wage from 20 to 25 leaves a history row with both values.
		ok(Program.postJson("/workstudystudent/submit", Map.of("id", id, "studentWages", "25")));
		JsonNode his = ok(Program.get("/workstudywageshis/page", Map.of("workstudentId", id))).path("records").get(0);
		assertEquals("20", his.path("oldStudentWages").asText());
		assertEquals("25", his.path("newStudentWages").asText());

		String tomorrow = LocalDate.now().plusDays(1).toString();
		// The leave date is tomorrow, so the student stays on post for now.
		ok(Program.post("/workstudystudent/batchLeavePost", Map.of("ids", id, "leaveDate", tomorrow, "leaveReason", "毕业")));
		assertEquals("1", ok(Program.get("/workstudystudent/detail", Map.of("id", id))).path("studentState").asText(), "a later leave date keeps the student on post");
		// Moving the stored leave time back to yesterday lets the automatic leave job take S9 off
		// post without waiting a day.
		Program.jdbc().update("UPDATE STUWORK_WORKSTUDY_STUDENT SET LEAVE_TIME = ? WHERE ID = ?", LocalDate.now().minusDays(1).toString(), id);
		ok(Program.post("/workstudystudent/workstudyStudentAutoLeavePost", Map.of()));
		assertEquals("0", ok(Program.get("/workstudystudent/detail", Map.of("id", id))).path("studentState").asText());
		// A student who has already left is refused by both the batch and the single leave call,
		// each with its own message.
		assertEquals("请选择在岗学生", msg(Program.post("/workstudystudent/batchLeavePost", Map.of("ids", id, "leaveDate", tomorrow))));
		assertEquals("当前学生已是离岗状态", msg(Program.post("/workstudystudent/leavePost", Map.of("id", id, "leaveDate", tomorrow))));
		ok(Program.post("/workstudystudent/remove", Map.of("ids", id)));
		assertEquals(0, ok(Program.get("/workstudystudent/page", Map.of("queryKey", name))).path("records").size());
	}

	@Test
	void studentsSeeTheOpenPostsOfTheirCollegeAndLeaveOnTheGivenDay() {
		String name = unique("SW-OPEN-");
		String postId = post(name, "2", "2", "20", 3);
		Account student = new Account(S11, "SW-11");
		// Before placement the student's view of the open posts of the college does not mark this
		// post as applied.
		assertNotEquals("1", ok(student.get("/workstudypost/stuPostPage", Map.of("queryKey", name))).path("records").get(0).path("isApply").asText());
		String id = onPost(S11, postId);
		assertEquals("1", ok(student.get("/workstudypost/stuPostPage", Map.of("queryKey", name))).path("records").get(0).path("isApply").asText());
		assertEquals("SW-11", ok(Program.get("/v1/event/workstudy/getStuPoorLevel", Map.of("studentNo", "SW-11"))).path("studentNo").asText());
		// A leave date of today takes the student off post at once, unlike tomorrow in the
		// previous test.
		ok(Program.post("/workstudystudent/leavePost", Map.of("id", id, "leaveDate", LocalDate.now().toString(), "leaveReason", "退岗")));
		assertEquals("0", ok(Program.get("/workstudystudent/detail", Map.of("id", id))).path("studentState").asText());
		// SW-404 is outside the fixture's SW-1 to SW-12, so no student is found.
		assertEquals("学生信息获取失败", msg(Program.get("/v1/event/workstudy/getStuPoorLevel", Map.of("studentNo", "SW-404"))));
	}

	@Test
	void importedStudentsArePutOnTheirPostAndABadCardNumberIsPutAside() throws Exception {
		String name = unique("SW-SIMP-");
		String postId = post(name, "2", "2", "20", 3);
		WorkstudystudentTemplate good = row(name, "SW-5", "6222000011114444");
		WorkstudystudentTemplate bad = row(name, "SW-12", "123");
		// Both rows name the same post. SW-12's card number is 123, and the test expects that row
		// to be put aside.
		JsonNode data = Sheets.importAndWait("/workstudystudent/importExcel", Sheets.xlsx(WorkstudystudentTemplate.class, List.of(good, bad)));
		JsonNode saved = ok(Program.get("/workstudystudent/page", Map.of("postId", postId))).path("records");
		// The error list is passed as the failure message so that a wrong count shows why.
		assertEquals(1, saved.size(), importErrors(data));
		assertEquals("SW-5", saved.get(0).path("studentNo").asText());
		assertEquals("12", saved.get(0).path("approvalStatus").asText());
		assertEquals("1", saved.get(0).path("studentState").asText());
		// The bank display name SW银行 is translated to the fixture's stuwork_bank key 1.
		assertEquals("1", saved.get(0).path("bankName").asText());
		// The trailing comma keeps the check from matching SW-5 inside a longer number, in case
		// SW-5 appears in the error text.
		assertTrue(importErrors(data).contains("bankNo=123") && !importErrors(data).contains("SW-5,"), importErrors(data));
	}

	private static WorkstudystudentTemplate row(String post, String studentNo, String card) {
		WorkstudystudentTemplate row = new WorkstudystudentTemplate();
		row.setStudentNo(studentNo);
		row.setDeptName("SW用工处");
		row.setPostName(post);
		row.setSchoolYear(YEAR);
		row.setBankName("SW银行");
		row.setBankNo(card);
		row.setStudentState("是");
		return row;
	}
}
