/*
 * Exercises the training centre's project endpoints through the program: opening times, project
 * registration through the admin and flow interfaces, scoring, members, topics, results,
 * conclusions, mid-term inspections and bills. A @BeforeAll step inserts one teacher row and
 * deletes rows left by earlier runs, so each test finds its own records by fixed T2-prefixed names
 * or by nanoTime-based keys. Most tests create a project through register(), which saves it and
 * reads it back with TrainingCrud.first, then drive status changes and check each one through
 * list, page or detail reads. Calls through the teacher Account use that account; the rest go
 * through Program directly.
 */
package com.drarara.stuwork.training;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.training.TrainingCrud.first;
import static com.drarara.stuwork.training.TrainingCrud.roundTrip;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 研修中心项目：开放时间、立项登记（管理端与流程端）、评分、成员/课题/成果、结项、中期检查、报账。
 */
class TrainingProjectTest {

	/**
	 * Id and number of the teacher row the fixtures insert; the same id is the principal of every
	 * registered project and the appraiser in the scoring test, which lets the fixtures delete
	 * this class's scores and registrations by it.
	 */
	private static final long TEACHER = 7202002101L;
	private static final String TEACHER_NO = "T2-TR-T1";
	/**
	 * Today's date in the yyyy-MM-dd form LocalDate.toString gives, compared with the approval
	 * time that approve stamps on a project.
	 */
	private static final String TODAY = LocalDate.now().toString();
	private static Account teacher;

	@BeforeAll
	static void fixtures() {
		// INSERT IGNORE keeps a rerun from failing when the teacher row already exists; its name
		// is the principalName and teacherName several assertions expect.
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, teacher_no, teacher_name, is_deleted) VALUES (?, ?, '研修负责人', 0)", TEACHER, TEACHER_NO);
		// Earlier runs leave scores, registrations and opening times behind; removing them lets
		// lookups by fixed names such as T2项目-登记, which TrainingCrud.first resolves to the first
		// listed match, reach only this run's rows.
		Program.jdbc().update("DELETE FROM STUWORK_ST_PROJECT_SCORE WHERE APPRAISER_ID = ?", TEACHER);
		Program.jdbc().update("DELETE FROM STUWORK_ST_PROJECT_REGISTER WHERE PRINCIPAL_ID = ? OR PROJECT_NAME LIKE 'T2%'", TEACHER);
		Program.jdbc().update("DELETE FROM STUWORK_ST_PROJECT_TIME WHERE SCHOOL_YEAR LIKE 'T2%'");
		// Account built from the fixture teacher's id and number; the own-project list and the
		// score submission go through it.
		teacher = new Account(TEACHER, TEACHER_NO);
	}

	/** Registers a project of the fixture teacher through the admin job and answers it. */
	private static JsonNode register(String name, String approvalStatus, String projectStatus) {
		// Saves through the admin save endpoint with a fixed register year and category, then
		// reads the row back by name, so each name must be unique among listed rows, which the
		// fixture cleanup secures for the T2 names used here.
		assertTrue(Program.postJson("/projectregister/save", Map.of("principalId", TEACHER, "projectName", name, "approvalStatus", approvalStatus,
			"projectStatus", projectStatus, "registerYear", "2026", "projectCategory", "1")).path("success").asBoolean());
		return first("/projectregister", Map.of("projectName", name));
	}

	/**
	 * System.nanoTime as text gives each call a fresh key, used where a record must be found by a
	 * value no earlier run or other test shares.
	 */
	private static String unique() {
		return String.valueOf(System.nanoTime());
	}

	@Test
	void openingTimesAreSavedListedAndTheCurrentOneIsOffered() {
		// The T2- prefix puts this school year under the fixture cleanup if the test stops before
		// removing it.
		String year = "T2-" + unique();
		// The window runs from yesterday to thirty days ahead so today falls inside it, which the
		// current-time lookup below relies on.
		assertTrue(Program.postJson("/projecttime/submit", Map.of("schoolYear", year, "startTime", LocalDate.now().minusDays(1).toString(),
			"endTime", LocalDate.now().plusDays(30).toString())).path("success").asBoolean());
		String id = Program.get("/projecttime/page", Map.of("schoolYear", year)).path("data").path("records").get(0).path("id").asText();
		// list takes no filter, so ids are gathered from anywhere under data with findValuesAsText
		// rather than through a records array.
		assertTrue(Program.get("/projecttime/list", Map.of()).path("data").findValuesAsText("id").contains(id));
		assertTrue(Program.postJson("/projecttime/update", Map.of("id", id, "endTime", LocalDate.now().plusDays(60).toString())).path("success").asBoolean());
		assertEquals(LocalDate.now().plusDays(60).toString(), Program.get("/projecttime/detail", Map.of("id", id)).path("data").path("endTime").asText());

		// Asks only that some current opening time is offered, which holds while the window saved
		// above contains today.
		assertTrue(Program.get("/v1/api/stuwork/training/projectManage/getProjectTime", Map.of()).path("data").has("id"));
		assertTrue(Program.post("/projecttime/remove", Map.of("ids", id)).path("success").asBoolean());
		assertTrue(Program.get("/projecttime/page", Map.of("schoolYear", year)).path("data").path("records").isEmpty());
	}

	@Test
	void teacherSeesTheirOwnRegisteredProjects() {
		// Registered with approvalStatus 1 and projectStatus 0, the same pair the flow
		// registration test finds after its approved submit.
		String id = register("T2项目-本人", "1", "0").path("id").asText();
		// The own-project list goes through the teacher account with no filter; it must hold the
		// new id and no project whose principal name differs.
		JsonNode own = teacher.get("/v1/api/stuwork/training/projectManage/getProjectRegisterList", Map.of()).path("data");
		assertTrue(own.findValuesAsText("id").contains(id));
		assertTrue(own.findValuesAsText("principalName").stream().allMatch("研修负责人"::equals));
		// The fixtures insert no base_teacher row for 7202002901, and the same call through that
		// account is expected to answer this message instead of data.
		assertEquals("未查询到教师信息", new Account(7202002901L, "T2-TR-NOBODY").get("/v1/api/stuwork/training/projectManage/getProjectRegisterList",
			Map.of()).path("msg").asText());
	}

	@Test
	void registrationIsShownApprovedReopenedDelayedAndRemoved() {
		String id = register("T2项目-登记", "1", "0").path("id").asText();
		// A member saved against the project id shows up in detail's projectMemberList, which
		// detail returns along with the principal's name.
		Program.postJson("/projectmember/save", Map.of("projectId", id, "name", "成员甲"));
		JsonNode detail = Program.get("/projectregister/detail", Map.of("id", id)).path("data");
		assertEquals("研修负责人", detail.path("principalName").asText());
		assertEquals("成员甲", detail.path("projectMemberList").get(0).path("name").asText());
		// Before approval, tabType 1 with queryKey set to the name must include the project.
		assertTrue(Program.get("/projectregister/page", Map.of("tabType", "1", "queryKey", "T2项目-登记")).path("data").path("records")
			.findValuesAsText("id").contains(id));

		// approve is expected to set projectStatus 2 and stamp projectApprovalTime with today's
		// date, after which the project appears under tabType 2 for its principal.
		assertTrue(Program.post("/projectregister/approve", Map.of("ids", id)).path("success").asBoolean());
		JsonNode approved = first("/projectregister", Map.of("id", id));
		assertEquals(List.of("2", TODAY), List.of(approved.path("projectStatus").asText(), approved.path("projectApprovalTime").asText()));
		assertTrue(Program.get("/projectregister/page", Map.of("tabType", "2", "principalId", TEACHER)).path("data").path("records")
			.findValuesAsText("id").contains(id));
		// Each status action is checked by reading the row back: cancelApproval gives 0, noApprove
		// gives 1, delayEnding gives 5.
		Program.post("/projectregister/cancelApproval", Map.of("ids", id));
		assertEquals("0", first("/projectregister", Map.of("id", id)).path("projectStatus").asText());
		Program.post("/projectregister/noApprove", Map.of("ids", id));
		assertEquals("1", first("/projectregister", Map.of("id", id)).path("projectStatus").asText());
		assertTrue(Program.post("/projectregister/delayEnding", Map.of("ids", id)).path("success").asBoolean());
		assertEquals("5", first("/projectregister", Map.of("id", id)).path("projectStatus").asText());

		// submit with an existing id changes that row just as update does; both new values are
		// then read back together.
		assertTrue(Program.postJson("/projectregister/submit", Map.of("id", id, "researchType", "2")).path("success").asBoolean());
		assertTrue(Program.postJson("/projectregister/update", Map.of("id", id, "projectCategory", "3")).path("success").asBoolean());
		assertEquals(List.of("2", "3"), List.of(first("/projectregister", Map.of("id", id)).path("researchType").asText(),
			first("/projectregister", Map.of("id", id)).path("projectCategory").asText()));
		assertTrue(Program.post("/projectregister/remove", Map.of("ids", id)).path("success").asBoolean());
		assertTrue(Program.get("/projectregister/list", Map.of("id", id)).path("data").path("records").isEmpty());
	}

	@Test
	void teachersScoreRegisteredProjectsOnce() {
		// Before scoring the project appears in the tabType 1 page for this appraiser, and after
		// the teacher's submit the same query is empty, so that tab holds only projects the
		// appraiser has not yet scored.
		String id = register("T2项目-评分", "1", "0").path("id").asText();
		assertTrue(Program.get("/projectscore/page", Map.of("tabType", "1", "appraiserId", TEACHER, "queryKey", "T2项目-评分")).path("data").path("records")
			.findValuesAsText("id").contains(id));
		assertTrue(teacher.postJson("/projectscore/submit", Map.of("projectId", id, "score", 85, "reviewComment", "选题新颖")).path("success").asBoolean());
		assertTrue(Program.get("/projectscore/page", Map.of("tabType", "1", "appraiserId", TEACHER, "queryKey", "T2项目-评分")).path("data").path("records").isEmpty());

		// Without tabType, the page filtered by appraiser and project returns the score row
		// itself, whose id is then used for score detail, update and remove.
		JsonNode graded = Program.get("/projectscore/page", Map.of("appraiserId", TEACHER, "projectId", id)).path("data").path("records").get(0);
		assertEquals(List.of("85", "研修负责人"), List.of(graded.path("score").asText(), graded.path("teacherName").asText()));
		String scoreId = graded.path("id").asText();
		// Score detail nests the scored project under projectRegister.
		assertEquals("T2项目-评分", Program.get("/projectscore/detail", Map.of("id", scoreId)).path("data").path("projectRegister").path("projectName").asText());
		assertEquals("T2项目-评分", Program.get("/projectscore/getProjectRegister", Map.of("id", id, "appraiserId", TEACHER)).path("data").path("projectName").asText());
		// Once scored, this project must not be the one getNotGradeProject offers this appraiser.
		assertNotEquals(id, Program.get("/projectscore/getNotGradeProject", Map.of("appraiserId", TEACHER)).path("data").path("id").asText());
		// getGradeExpert lists the teachers who scored the project, here only the fixture teacher.
		assertEquals(List.of("研修负责人"), Program.get("/projectregister/getGradeExpert", Map.of("id", id)).path("data").findValuesAsText("teacherName"));
		// With a single score of 85, the project's totalScore on the register page is 85.
		assertEquals("85", Program.get("/projectregister/page", Map.of("queryKey", "T2项目-评分")).path("data").path("records").get(0).path("totalScore").asText());

		assertTrue(Program.postJson("/projectscore/update", Map.of("id", scoreId, "score", 90)).path("success").asBoolean());
		assertEquals("90", first("/projectscore", Map.of("projectId", id)).path("score").asText());
		assertTrue(Program.post("/projectscore/remove", Map.of("ids", scoreId)).path("success").asBoolean());
		assertTrue(Program.get("/projectscore/list", Map.of("projectId", id)).path("data").path("records").isEmpty());
		// Submitting through an account the fixtures insert no teacher row for is refused with
		// this message.
		assertEquals("该用户不是教师,不能进行项目评分!", new Account(7202002901L, "T2-TR-NOBODY").postJson("/projectscore/submit",
			Map.of("projectId", id, "score", 60)).path("msg").asText());
	}

	@Test
	void membersAreKeptPerProject() {
		// roundTrip needs list filtered by its key to find exactly one record, so the nanoTime
		// projectId keeps rows from earlier runs out of the count.
		roundTrip("/projectmember", Map.of("projectId", unique(), "name", "成员乙", "unit", "学工部"), "projectId", "division", "数据分析");
	}

	@Test
	void topicsAreKeptPerProject() {
		roundTrip("/projecttask", Map.of("projectId", unique(), "topicName", "课题一", "approveTime", "2025-06-01"), "projectId", "performance", "已结题");
	}

	@Test
	void resultsAreKeptPerProject() {
		roundTrip("/projectresults", Map.of("projectId", unique(), "resultName", "论文一", "author", "研修负责人"), "projectId", "publishJournals", "学报");
	}

	@Test
	void conclusionsAreKeptPerProject() {
		// Here the changed field is approvalStatus itself, moved from 0 to 1 and read back through
		// detail.
		roundTrip("/projectpdsp", Map.of("projectId", unique(), "approvalStatus", "0", "workSummary", "/w.pdf"), "projectId", "approvalStatus", "1");
	}

	@Test
	void midInspectionsAreKeptAndReceived() {
		String projectId = unique();
		// One Map serves both calls: roundTrip removes its copy, then the same record is saved
		// again so updateReceiveTime has a row to act on.
		Map<String, Object> record = Map.of("projectId", projectId, "allocatedFunds", 10, "issuedFunds", 5, "workProgress", "过半");
		roundTrip("/midinspection", record, "projectId", "resultSummary", "按期推进");
		Program.postJson("/midinspection/save", record);
		String id = first("/midinspection", Map.of("projectId", projectId)).path("id").asText();
		// updateReceiveTime answers a boolean under data rather than under success; detail then
		// shows the new date.
		assertTrue(Program.post("/midinspection/updateReceiveTime", Map.of("ids", id, "receiveTime", "2026-12-01")).path("data").asBoolean());
		assertEquals("2026-12-01", Program.get("/midinspection/detail", Map.of("id", id)).path("data").path("receiveTime").asText());
	}

	@Test
	void flowMidInspectionIsSavedOncePerProcess() {
		// The project is registered with projectStatus 2, the value approve sets, before a
		// mid-term inspection is filed against it.
		String projectId = register("T2项目-中期", "1", "2").path("id").asText();
		String api = "/v1/event/flow/stuwork/training/midinspection/saveOrUpdate";
		// A HashMap copy, since Map.of is immutable and issuedFunds is changed before the second
		// submit.
		Map<String, Object> form = new HashMap<>(Map.of("projectId", projectId, "processInstanceId", "T2-FLOW-M-" + unique(), "ffid", "ff", "fid", "f",
			"allocatedFunds", "10", "issuedFunds", "4", "workProgress", "过半", "resultFile", List.of(Map.of("url", "/m1.pdf"), Map.of("url", "/m2.pdf"))));
		// Both submits carry the same processInstanceId, first with approvalStatus 0 and then 1;
		// the page must still hold one row, carrying the later status and funds (8 comes back as
		// 8.0) and the two file urls joined by a comma.
		assertTrue(Program.postJson(api + "?approvalStatus=0", form).path("success").asBoolean());
		form.put("issuedFunds", "8");
		assertTrue(Program.postJson(api + "?approvalStatus=1", form).path("success").asBoolean());
		JsonNode saved = Program.get("/midinspection/page", Map.of("projectId", projectId)).path("data").path("records");
		assertEquals(1, saved.size());
		assertEquals(List.of("1", "8.0", "/m1.pdf,/m2.pdf", "T2项目-中期"), List.of(saved.get(0).path("approvalStatus").asText(),
			saved.get(0).path("issuedFunds").asText(), saved.get(0).path("resultFile").asText(), saved.get(0).path("projectName").asText()));
		// A form without projectId is refused with this message.
		assertEquals("项目ID不能为空!", Program.postJson(api + "?approvalStatus=1", Map.of("processInstanceId", "x")).path("msg").asText());
	}

	@Test
	void flowBillsAreListedReceivedAndRemoved() {
		String projectId = register("T2项目-报账", "1", "2").path("id").asText();
		String api = "/v1/event/flow/stuwork/training/projectbill/saveOrUpdate";
		Map<String, Object> form = Map.of("teacherId", String.valueOf(TEACHER), "projectId", projectId, "processInstanceId", "T2-FLOW-B-" + unique(),
			"invoiceOrgan", "书店", "invoiceValue", 120.5, "invoiceTime", "2026-11-20", "invoiceFile", List.of(Map.of("url", "/i.pdf")));
		assertTrue(Program.postJson(api + "?approvalStatus=1", form).path("success").asBoolean());
		JsonNode bill = Program.get("/projectbill/page", Map.of("projectId", projectId)).path("data").path("records").get(0);
		assertEquals(List.of("T2项目-报账", TEACHER_NO, "120.5"), List.of(bill.path("projectName").asText(), bill.path("teacherNo").asText(),
			bill.path("invoiceValue").asText()));
		String id = bill.path("id").asText();
		// The receipt time set here is what the startTime1/endTime1 filter matches: a range from
		// 2026-12-02 to 2026-12-02 must find this one bill.
		assertTrue(Program.post("/projectbill/updateReceiptTime", Map.of("ids", id, "receiptInvoiceTime", "2026-12-02")).path("data").asBoolean());
		assertEquals(1, Program.get("/projectbill/page", Map.of("projectId", projectId, "startTime1", "2026-12-02", "endTime1", "2026-12-02"))
			.path("data").path("records").size());
		assertTrue(Program.post("/projectbill/remove", Map.of("ids", id)).path("success").asBoolean());
		assertTrue(Program.get("/projectbill/page", Map.of("projectId", projectId)).path("data").path("records").isEmpty());
		// A mutable copy with a teacher id the fixtures never insert, which the flow endpoint
		// refuses.
		Map<String, Object> unknown = new HashMap<>(form);
		unknown.put("teacherId", "7202002999");
		assertEquals("该辅导员不存在!", Program.postJson(api + "?approvalStatus=1", unknown).path("msg").asText());
	}

	@Test
	void flowRegistersApprovesAndConcludesAProject() {
		String api = "/v1/event/stuwork/training/flow/projectManage";
		// A fresh processInstanceId per run; the registered project is later found by it through
		// the flowId filter.
		String flow = "T2-FLOW-REG-" + unique();
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flow, "teacherNo", TEACHER_NO, "ffid", "ff", "fid", "f",
			"projectName", "T2项目-流程", "projectType", "2", "politicalPhone", "13900002101", "expectationTime", "2027-06-30",
			"projectOutcomeType", List.of("论文", "报告")));
		// The first submit carries approvalStatus 0 and no child lists; the second adds members,
		// results and topics under the form's sub-form keys and sets approvalStatus 1.
		assertTrue(Program.postJson(api + "/projectRegisterSubmit?approvalStatus=0", form).path("success").asBoolean());
		form.put("sonform_colorful_egg_1596520685770", List.of(Map.of("memberName", "成员丙", "memberOrganization", "学院")));
		form.put("sonform_colorful_egg_1596521077771", List.of(Map.of("outcomeName", "成果一", "releaseTime", "2025-05-01")));
		form.put("sonform_colorful_egg_1596521166671", List.of(Map.of("subjectName", "课题二", "approvalTime", "2025-03-01")));
		assertTrue(Program.postJson(api + "/projectRegisterSubmit?approvalStatus=1", form).path("success").asBoolean());

		JsonNode registered = first("/projectregister", Map.of("flowId", flow));
		String id = registered.path("id").asText();
		// registerYear is the current year although the form sends none, and resultsForm holds 论文,
		// the first of the two outcome types sent.
		assertEquals(List.of("1", "0", String.valueOf(LocalDate.now().getYear()), "论文"), List.of(registered.path("approvalStatus").asText(),
			registered.path("projectStatus").asText(), registered.path("registerYear").asText(), registered.path("resultsForm").asText()));
		JsonNode detail = Program.get("/projectregister/detail", Map.of("id", id)).path("data");
		// Each sub-form row is stored as a member, result or topic of the project: memberName
		// becomes name, outcomeName becomes resultName, subjectName becomes topicName.
		assertEquals(List.of("成员丙", "成果一", "课题二"), List.of(detail.path("projectMemberList").get(0).path("name").asText(),
			detail.path("projectResultsList").get(0).path("resultName").asText(), detail.path("projectTaskList").get(0).path("topicName").asText()));
		// politicalPhone from the registration form comes back as phone.
		assertEquals("13900002101", Program.get(api + "/getProjectById", Map.of("projectId", id)).path("data").path("phone").asText());

		String pdspFlow = "T2-FLOW-PDSP-" + unique();
		Map<String, Object> pdsp = new HashMap<>(Map.of("processInstanceId", pdspFlow, "teacherNo", TEACHER_NO, "projectId", id, "ffid", "ff", "fid", "f",
			"workSummary", List.of(Map.of("url", "/w1.pdf", "name", "总结1"), Map.of("url", "/w2.pdf", "name", "总结2"))));
		// A conclusion submitted with approvalStatus 0 moves the project to status 3; the same
		// process with approvalStatus 1 moves it to 4 and gives it both numbers.
		assertTrue(Program.postJson(api + "/projectPdspSubmit?approvalStatus=0", pdsp).path("success").asBoolean());
		assertEquals("3", first("/projectregister", Map.of("id", id)).path("projectStatus").asText());
		assertTrue(Program.postJson(api + "/projectPdspSubmit?approvalStatus=1", pdsp).path("success").asBoolean());
		JsonNode concluded = first("/projectregister", Map.of("id", id));
		assertEquals("4", concluded.path("projectStatus").asText());
		// postProjectNumber is the current year, a fixed infix and two digits; projectNumber is
		// two digits, a fixed infix and two digits.
		assertTrue(concluded.path("postProjectNumber").asText().matches(LocalDate.now().getYear() + "-SZYXZX-\\d{2}"), concluded.toString());
		assertTrue(concluded.path("projectNumber").asText().matches("\\d{2}-KYP-\\d{2}"), concluded.toString());
		JsonNode conclusion = first("/projectpdsp", Map.of("flowId", pdspFlow));
		// The two uploaded files are stored as comma-joined urls in workSummary and comma-joined
		// names in workSummaryName.
		assertEquals(List.of("1", "/w1.pdf,/w2.pdf", "总结1,总结2"), List.of(conclusion.path("approvalStatus").asText(),
			conclusion.path("workSummary").asText(), conclusion.path("workSummaryName").asText()));
		// A submit with only teacherNo is refused with a message naming the fields it needs.
		assertEquals("teacher_no,流程id,ffid,审批状态不能为空", Program.postJson(api + "/projectRegisterSubmit", Map.of("teacherNo", TEACHER_NO)).path("msg").asText());
	}
}
