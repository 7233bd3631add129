/*
 * Drives the international exchange endpoints over HTTP: batches, projects, student sign-ups,
 * schedules, conclusions, exports and the flow-form endpoints under /v1. The setup seeds one class
 * of six students and a teacher, and clears every earlier T2- project with its child rows and the
 * current-term batch. It then creates a fresh current batch whose id, held in batchId, every test
 * shares. Projects are created through project, which saves projectForm and recovers the id by
 * name, and sign-ups through signUp. Account sends requests as the teacher or a student, and
 * Sheets builds and reads the workbooks for import and export checks.
 */
package com.drarara.stuwork.intl;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.intl.excel.template.IntlProjectTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 国际交流：批次、项目（申报流程、导入、汇总）、学生报名（流程与名单）、结项与日程、导出。
 */
class IntlTest {

	/**
	 * DEPT is both the department of the seeded people and the collegeId of every project form;
	 * detail and summary checks show it under the name 学校.
	 */
	private static final String DEPT = "1000000000000000001";
	/**
	 * TEACHER is also reused as the id of the class-teacher row, and TEACHER_NO serves both as the
	 * login account and as the number the project import looks teachers up by.
	 */
	private static final long TEACHER = 7202001101L;
	private static final String TEACHER_NO = "T2-INTL-T1";
	private static final long CLASS = 7202001201L;
	/** Students 7202001001 … 7202001006, numbers T2-INTL-1 … T2-INTL-6: one sign-up each in the current batch. */
	private static final long STU = 7202001000L;
	/**
	 * Set once in fixtures and read by every test, so each test relies on the setup having created
	 * the current batch.
	 */
	private static String batchId;

	@BeforeAll
	static void fixtures() {
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, dept_id, grade, is_deleted) VALUES (?, 'T2交流班', ?, 2025, 0)", CLASS, DEPT);
		for (int i = 1; i <= 6; i++) {
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, is_deleted) VALUES (?, ?, ?, ?, ?, 2025, 0)",
				STU + i, "T2-INTL-" + i, "交流" + i, DEPT, CLASS);
		}
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, ?, '交流老师', ?, 0)", TEACHER, TEACHER_NO, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, class_id, teacher_id, type, is_deleted) VALUES (?, ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		// Clears sign-ups of the student ids STU to STU+9, so the once-per-term checks start
		// without earlier records.
		Program.jdbc().update("DELETE FROM STUWORK_INTL_STUDENT WHERE STUDENT_ID BETWEEN ? AND ?", STU, STU + 9);
		// Child rows of earlier T2- projects are deleted before the projects themselves, because
		// their PROJECT_ID subquery needs the project rows to still exist.
		for (String table : List.of("STUWORK_INTL_STUDENT", "STUWORK_INTL_SCHEDULE", "STUWORK_INTL_CONCLUSION")) {
			Program.jdbc().update("DELETE FROM " + table + " WHERE PROJECT_ID IN (SELECT ID FROM STUWORK_INTL_PROJECT WHERE PROJECT_NAME LIKE 'T2-%')");
		}
		Program.jdbc().update("DELETE FROM STUWORK_INTL_PROJECT WHERE PROJECT_NAME LIKE 'T2-%'");
		// Removes the intl batch of term 2026/1 and the older test batch; submit below refuses a
		// second batch in a term, so a leftover would make the setup fail.
		Program.jdbc().update("DELETE FROM STUWORK_SUPPORT_BATCH WHERE BATCH_CATEGORY = 'batch_category_intl'"
			+ " AND (SCHOOL_YEAR = '2026' AND SCHOOL_TERM = '1' OR BATCH_NAME = 'T2旧批次')");
		// Both caches are cleared so that the freshly inserted students and teacher are read.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		CacheUtil.clear(BaseCache.TEACHER_CACHE);

		// submit gives no year or term; the detail check later shows the batch placed in the first
		// term of 2026-2027.
		JsonNode created = Program.postJson("/intlbatch/submit", Map.of("batchName", "T2交流批次", "startTime", "2026-09-01", "endTime", "2027-01-31"));
		assertTrue(created.path("success").asBoolean(), created.toString());
		// queryNowBatch answers the current batch, which is the one just created.
		batchId = Program.get("/intlbatch/queryNowBatch", Map.of()).path("data").path("id").asText();
	}

	/**
	 * Returns a mutable HashMap because callers add and remove keys; it is filled in two steps
	 * since Map.of takes at most ten pairs.
	 */
	private static Map<String, Object> projectForm(String name, String state) {
		// Detail later shows partnerCountry "840" and projectCycle "2" as names, and collegeId as
		// the department name.
		Map<String, Object> form = new HashMap<>(Map.of("batchId", batchId, "projectName", name, "projectType", "1", "projectCycle", "2",
			"collegeId", DEPT, "partnerName", "合作大学", "partnerCountry", "840", "expectedScale", "10", "majorName", "全部专业", "startTime", "2027-03-01"));
		form.putAll(Map.of("endTime", "2027-06-30", "applyTime", "2026-12-01", "teacherId", String.valueOf(TEACHER), "projectStats", state, "perCost", "2.5"));
		return form;
	}

	/** Saves a project through the admin job and answers its id. */
	private static String project(String name, String state) {
		// The save answer is not used for the id; it is read back by exact name.
		assertTrue(Program.postJson("/intlproject/save", projectForm(name, state)).path("success").asBoolean());
		return projectByName(name).path("id").asText();
	}

	private static JsonNode projectByName(String name) {
		// Only a page record whose projectName equals name exactly is kept, and orElseThrow fails
		// the test when none does.
		JsonNode records = Program.get("/intlproject/page", Map.of("projectName", name)).path("data").path("records");
		return StreamSupport.stream(records.spliterator(), false).filter(p -> name.equals(p.path("projectName").asText())).findFirst().orElseThrow();
	}

	/**
	 * Saves a sign-up with an IELTS score of 6.5 without checking the answer, then takes the id
	 * from the first list record for that project and student.
	 */
	private static String signUp(long student, String project, String status) {
		Program.postJson("/student/save", Map.of("projectId", project, "studentId", student, "approvalStatus", status, "ieltsScore", "6.5"));
		return Program.get("/student/list", Map.of("projectId", project, "studentId", student)).path("data").path("records").get(0).path("id").asText();
	}

	@Test
	void currentBatchIsShownListedUpdatedAndCarriesItsProjects() {
		// Projects in states "2" and "3" let the cascade checks tell the state-two list apart from
		// the full one.
		String approved = project("T2-P-BATCH-A", "2");
		String running = project("T2-P-BATCH-B", "3");
		JsonNode detail = Program.get("/intlbatch/detail", Map.of("id", batchId)).path("data");
		assertEquals("2026-2027学年第一学期", detail.path("schoolTermName").asText());
		assertTrue(Program.get("/intlbatch/list", Map.of()).path("data").findValuesAsText("id").contains(batchId));
		JsonNode page = Program.get("/intlbatch/page", Map.of("schoolYear", "2026", "schoolTerm", "1")).path("data").path("records").get(0);
		// The batch listed for 2026/1 reports isEditName "1" and isEditTime "0".
		assertEquals(List.of("1", "0"), List.of(page.path("isEditName").asText(), page.path("isEditTime").asText()));
		assertTrue(Program.postJson("/intlbatch/update", Map.of("id", batchId, "endTime", "2027-02-28")).path("success").asBoolean());
		assertEquals("2027-02-28", Program.get("/intlbatch/detail", Map.of("id", batchId)).path("data").path("endTime").asText());

		JsonNode withProjects = Program.get("/intlbatch/queryBatchAndProjectList", Map.of()).path("data");
		JsonNode mine = StreamSupport.stream(withProjects.spliterator(), false).filter(b -> batchId.equals(b.path("id").asText())).findFirst().orElseThrow();
		assertTrue(mine.path("hasIntlProject").asBoolean());
		assertTrue(mine.path("intlProjectList").findValuesAsText("id").containsAll(List.of(approved, running)));
		// Cascade nodes are labelled by name, so both project names appear among the labels.
		List<String> cascade = Program.get("/intlbatch/getBatchAndProjectDto", Map.of()).path("data").findValuesAsText("label");
		assertTrue(cascade.containsAll(List.of("T2-P-BATCH-A", "T2-P-BATCH-B")), cascade.toString());
		cascade = Program.get("/intlbatch/getBatchAndProjectOfStateTwoDto", Map.of()).path("data").findValuesAsText("label");
		assertTrue(cascade.contains("T2-P-BATCH-A") && !cascade.contains("T2-P-BATCH-B"), cascade.toString());
		// data is an array whose first element is the current batch id and whose second is not
		// null.
		JsonNode now = Program.get("/intlbatch/getNowBatchAndProjectId", Map.of()).path("data");
		assertEquals(batchId, now.get(0).asText());
		assertFalse(now.get(1).isNull());
		assertTrue(Program.get("/intlbatch/getIntlBatchListBySchoolYear", Map.of("schoolYear", "2026")).path("data").findValuesAsText("id").contains(batchId));
		// Without schoolYear the lookup answers an error message instead of a list.
		assertEquals("学年不为空", Program.get("/intlbatch/getIntlBatchListBySchoolYear", Map.of()).path("msg").asText());
	}

	@Test
	void oneBatchPerTermAndOnlyBatchesWithoutProjectsAreRemoved() {
		// A project in the current batch makes that batch undeletable in the remove check below.
		project("T2-P-KEEP", "2");
		// A second submit in the same term is refused, while save with an explicit year and term
		// 2025/2 is accepted.
		assertEquals("当前学期内已有批次,无法新建", Program.postJson("/intlbatch/submit", Map.of("batchName", "T2第二批次")).path("msg").asText());
		assertTrue(Program.postJson("/intlbatch/save", Map.of("batchName", "T2旧批次", "batchCategory", "batch_category_intl", "schoolYear", "2025",
			"schoolTerm", "2")).path("success").asBoolean());
		// Collects the ids of batches listed for 2025, drops the current one and keeps the last
		// via reduce((a, b) -> b); orElseThrow fails if none remains.
		String old = Program.get("/intlbatch/getIntlBatchListBySchoolYear", Map.of("schoolYear", "2025")).path("data").findValues("id").stream()
			.map(JsonNode::asText).filter(id -> !id.equals(batchId)).reduce((a, b) -> b).orElseThrow();

		// Removing both at once deletes the old batch and answers a message naming only the batch
		// that holds projects, as the list check then shows.
		JsonNode removed = Program.post("/intlbatch/remove", Map.of("ids", batchId + "," + old));
		assertEquals("T2交流批次，已有项目不允许删除。", removed.path("msg").asText());
		List<String> left = Program.get("/intlbatch/list", Map.of()).path("data").findValuesAsText("id");
		assertTrue(left.contains(batchId) && !left.contains(old));
	}

	@Test
	void projectIsSavedShownChangedSummarisedAndRemoved() {
		// Created in state "1"; changeState later moves it to "2".
		String id = project("T2-P-CRUD", "1");
		JsonNode detail = Program.get("/intlproject/detail", Map.of("id", id)).path("data");
		// Detail resolves the teacher id, the cycle code, the country code and the college id into
		// names.
		assertEquals(List.of("交流老师", "学期", "美国", "学校"), List.of(detail.path("teacherName").asText(), detail.path("projectCycleName").asText(),
			detail.path("partnerCountryName").asText(), detail.path("deptName").asText()));
		assertTrue(Program.postJson("/intlproject/update", Map.of("id", id, "majorName", "英语")).path("success").asBoolean());
		assertTrue(Program.post("/intlproject/changeState", Map.of("id", id, "state", "2")).path("success").asBoolean());
		assertEquals("英语", projectByName("T2-P-CRUD").path("majorName").asText());
		assertTrue(Program.get("/intlproject/queryProject", Map.of("batchId", batchId)).path("data").findValuesAsText("id").contains(id));
		assertTrue(Program.get("/intlproject/queryProjectPage", Map.of("projectName", "T2-P-CRUD")).path("data").path("records").findValuesAsText("id").contains(id));
		assertTrue(Program.get("/intlproject/getExistProjectCountryList", Map.of()).path("data").toString().contains("840"));
		assertTrue(Program.get("/intlproject/getProjectListByDeptManager", Map.of("projectName", "T2-P-CRUD")).path("data").path("records")
			.findValuesAsText("id").contains(id));
		// countProjectByDept maps a department name to its project count.
		assertTrue(Program.get("/intlproject/countProjectByDept", Map.of()).path("data").path("学校").asInt() > 0);
		assertEquals("状态不能为空", Program.post("/intlproject/changeState", Map.of("id", id)).path("msg").asText());

		Map<String, Object> copy = projectForm("T2-P-COPY-IGNORED", "1");
		// projectType "2" with oldProjectId copies the old project: the copy is found under the
		// old name with the new start time, so the form's own name is not used.
		copy.putAll(Map.of("projectType", "2", "oldProjectId", id, "startTime", "2027-09-01"));
		assertTrue(Program.postJson("/intlproject/save", copy).path("success").asBoolean());
		JsonNode records = Program.get("/intlproject/page", Map.of("projectName", "T2-P-CRUD")).path("data").path("records");
		assertTrue(records.findValuesAsText("startTime").contains("2027-09-01"), records.toString());

		assertTrue(Program.post("/intlproject/remove", Map.of("ids", id)).path("success").asBoolean());
		assertFalse(Program.get("/intlproject/queryProject", Map.of("batchId", batchId)).path("data").findValuesAsText("id").contains(id));
		// After removal, detail answers the project-missing message.
		assertEquals("该项目不存在!", Program.get("/intlproject/detail", Map.of("id", id)).path("msg").asText());
	}

	@Test
	void counsellorSeesTheProjectsOfTheDeptsTheyServe() {
		String id = project("T2-P-TUTOR", "3");
		// The list requested under the teacher's login includes the teacher's project.
		assertTrue(new Account(TEACHER, TEACHER_NO).get("/intlproject/list", Map.of()).path("data").findValuesAsText("id").contains(id));
	}

	@Test
	void studentSignsUpOncePerTerm() {
		String open = project("T2-P-OPEN", "2");
		Account student = new Account(STU + 3, "T2-INTL-3");
		// Before signing up, student 3 is offered the open project.
		assertTrue(student.get("/intlproject/queryProjectByStu", Map.of()).path("data").findValuesAsText("id").contains(open));
		signUp(STU + 3, open, "1");
		// Once signed up, the same call answers a message instead, because only one sign-up per
		// school year and term is allowed.
		assertEquals("当前学年学期已有申报项目,不允许再次报名,请在我的报名中查看报名记录!",
			student.get("/intlproject/queryProjectByStu", Map.of()).path("msg").asText());
	}

	@Test
	void projectImportSavesValidRowsAndExportsTheRejectedOnes() throws Exception {
		// One row names the seeded teacher number and one an unknown number; importAndWait returns
		// the import answer that holds the errorKey.
		IntlProjectTemplate good = importRow("T2-P-IMPORT", TEACHER_NO);
		IntlProjectTemplate unknownTeacher = importRow("T2-P-IMPORT-BAD", "T2-NOBODY");
		JsonNode keys = Sheets.importAndWait("/intlproject/importExcel", Sheets.xlsx(IntlProjectTemplate.class, List.of(good, unknownTeacher)));

		JsonNode imported = projectByName("T2-P-IMPORT");
		// Names in the row are stored as codes: the imported project is in state "2" with type
		// "1", country 276, cycle "3", the seeded department, and the current batch found by its
		// name.
		assertEquals(List.of("2", "1", "276", "3", DEPT, batchId), List.of(imported.path("projectStats").asText(), imported.path("projectType").asText(),
			imported.path("partnerCountry").asText(), imported.path("projectCycle").asText(), imported.path("collegeId").asText(), imported.path("batchId").asText()));
		// The slash date in the row is stored in dash form.
		assertEquals("2027-04-01", imported.path("startTime").asText());
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("GET", "/exportError/intlProject", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		// The row with the unknown teacher number is rejected with the invalid-teacher-number
		// reason.
		assertTrue(Sheets.contains(errors, "[无效数据]:教师工号信息错误;"), errors.toString());
		// The template is fetched with POST; its sheet 1 lists the batch, country and cycle names
		// that the import accepts.
		List<Map<Integer, String>> help = Sheets.rows(Program.raw("POST", "/exportTemplate/intlProject", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(help, "T2交流批次") && Sheets.contains(help, "德国") && Sheets.contains(help, "学年"), help.toString());
	}

	/**
	 * Fills every column of one import row with names rather than codes and dates with slashes;
	 * the import resolves both.
	 */
	private static IntlProjectTemplate importRow(String name, String teacherNo) {
		IntlProjectTemplate row = new IntlProjectTemplate();
		row.setBatchName("T2交流批次");
		row.setProjectName(name);
		row.setProjectCycleName("学年");
		row.setCollegeName("学校");
		row.setApplyTime("2026/12/01");
		row.setPartnerName("柏林大学");
		row.setPartnerCountryName("德国");
		row.setExpectedScale("5");
		row.setMajorName("机械");
		row.setStartTime("2027/04/01");
		row.setEndTime("2027/07/01");
		row.setTeacherNo(teacherNo);
		return row;
	}

	@Test
	void signUpIsSubmittedListedShownAndRemoved() {
		String projectId = project("T2-P-SIGN", "2");
		JsonNode submitted = Program.postJson("/student/submit", Map.of("projectId", projectId, "studentId", STU + 1, "approvalStatus", "1", "ieltsScore", "6.5"));
		assertTrue(submitted.path("success").asBoolean(), submitted.toString());
		// The project is new, so its only sign-up is the first record.
		String id = Program.get("/student/list", Map.of("projectId", projectId)).path("data").path("records").get(0).path("id").asText();
		JsonNode detail = Program.get("/student/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("T2-INTL-1", "T2-P-SIGN", "美国"), List.of(detail.path("studentNo").asText(), detail.path("projectName").asText(),
			detail.path("partnerCountryName").asText()));
		// batchIdAndProjectId joins the batch id and the project id with '@'.
		JsonNode page = Program.get("/student/page", Map.of("batchIdAndProjectId", batchId + "@" + projectId)).path("data").path("records").get(0);
		// The IELTS score comes back as labelled text ending in a semicolon, and the batch term as
		// its label.
		assertEquals(List.of("雅思：6.5;", "2026-2027学年第一学期"), List.of(page.path("score").asText(), page.path("schoolTermName").asText()));

		// Each of these three list endpoints filters by projectId and must include the sign-up.
		for (String list : List.of("/student/queryStudentList", "/student/queryStudentListOfApply", "/student/queryStudentDetailPage")) {
			assertTrue(Program.get(list, Map.of("projectId", projectId)).path("data").path("records").findValuesAsText("id").contains(id), list);
		}
		assertEquals("交流1", Program.get("/student/selectStudentOfProjectDetail", Map.of("studentId", STU + 1, "projectId", projectId))
			.path("data").path("studentName").asText());
		// queryProjectOfStuList returns the sign-up id under applyId.
		assertTrue(Program.get("/student/queryProjectOfStuList", Map.of("studentId", STU + 1)).path("data").findValuesAsText("applyId").contains(id));
		assertTrue(new Account(TEACHER, TEACHER_NO).get("/student/queryStudentListByDept", Map.of()).path("data").path("records")
			.findValuesAsText("id").contains(id));
		// queryStudentList without projectId answers an error instead of listing.
		assertEquals("已立项项目id不能为空", Program.get("/student/queryStudentList", Map.of()).path("msg").asText());

		// Marks the sign-up abandoned with a reason, which detail then returns.
		assertTrue(Program.postJson("/student/update", Map.of("id", id, "isAbandon", "1", "abandonReason", "个人原因")).path("success").asBoolean());
		assertEquals("个人原因", Program.get("/student/detail", Map.of("id", id)).path("data").path("abandonReason").asText());
		assertTrue(Program.post("/student/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/student/list", Map.of("projectId", projectId)).path("data").path("records").size());
	}

	@Test
	void signUpRulesHoldPerBatchAndForEnteredRecords() {
		String first = project("T2-P-RULE-1", "2");
		String second = project("T2-P-RULE-2", "2");
		// Sign-up status "11" is what the remove check below treats as the entered state.
		assertTrue(Program.postJson("/student/submit", Map.of("projectId", first, "studentId", STU + 4, "approvalStatus", "11")).path("success").asBoolean());
		// A second project in the same term is refused for the same student.
		assertEquals("学生当前学年学期已存在该项目报名记录！",
			Program.postJson("/student/submit", Map.of("projectId", second, "studentId", STU + 4)).path("msg").asText());
		// Without projectId, submit answers the missing-project message.
		assertEquals("该项目不存在,项目id不能为空!", Program.postJson("/student/submit", Map.of("studentId", STU + 4)).path("msg").asText());

		String entered = Program.get("/student/list", Map.of("projectId", first)).path("data").path("records").get(0).path("id").asText();
		// Removal is refused with the student's name and the reason, and the record stays.
		assertEquals("交流4;学生是录入状态,不允许删除;", Program.post("/student/remove", Map.of("ids", entered)).path("msg").asText());
		assertEquals(1, Program.get("/student/list", Map.of("projectId", first)).path("data").path("records").size());
	}

	@Test
	void exportsWriteTheSignUpsAndProjects() {
		String projectId = project("T2-P-EXPORT", "2");
		// Student 5 signs up with the IELTS score that the student export writes as labelled text.
		signUp(STU + 5, projectId, "1");
		List<Map<Integer, String>> students = Sheets.rows(Program.raw("GET", "/exportData/student", Map.of("batchId", batchId), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(students, "T2-INTL-5") && Sheets.contains(students, "雅思：6.5;"), students.toString());
		// The project export resolves the teacher id and the country code into names.
		List<Map<Integer, String>> projects = Sheets.rows(Program.raw("GET", "/exportData/project", Map.of("projectName", "T2-P-EXPORT"), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(projects, "T2-P-EXPORT") && Sheets.contains(projects, "交流老师") && Sheets.contains(projects, "美国"), projects.toString());
	}

	@Test
	void scheduleIsSavedListedShownAndRemoved() {
		String projectId = project("T2-P-SCHEDULE", "3");
		// submit and save both add a schedule entry; the entry starting 2027-03-01 is saved
		// second.
		assertTrue(Program.postJson("/schedule/submit", Map.of("projectId", projectId, "startTime", "2027-03-02", "endTime", "2027-03-03",
			"learningContent", "课堂学习")).path("success").asBoolean());
		Program.postJson("/schedule/save", Map.of("projectId", projectId, "startTime", "2027-03-01", "endTime", "2027-03-01", "learningContent", "报到"));
		// The list puts the earlier-starting entry first, even though it was saved after the
		// other.
		assertEquals(List.of("报到", "课堂学习"), Program.get("/schedule/queryScheduleList", Map.of("projectId", projectId)).path("data").findValuesAsText("learningContent"));
		// queryKey matches part of the learning content.
		String id = Program.get("/schedule/page", Map.of("projectId", projectId, "queryKey", "课堂")).path("data").path("records").get(0).path("id").asText();
		assertTrue(Program.postJson("/schedule/update", Map.of("id", id, "learningContent", "课堂与实践")).path("success").asBoolean());
		assertEquals("课堂与实践", Program.get("/schedule/detail", Map.of("id", id)).path("data").path("learningContent").asText());
		assertTrue(Program.post("/schedule/remove", Map.of("ids", id)).path("success").asBoolean());
		// After one of the two entries is removed, one remains.
		assertEquals(1, Program.get("/schedule/list", Map.of("projectId", projectId)).path("data").path("records").size());
		assertEquals("项目主键为空", Program.get("/schedule/queryScheduleList", Map.of()).path("msg").asText());
	}

	@Test
	void flowDeclaresNewAndRepeatedProjects() {
		String api = "/v1/stuwork/intl/intlproject";
		// nanoTime gives each run its own process instance id.
		String flow = "T2-FLOW-P-" + System.nanoTime();
		Map<String, Object> form = projectForm("T2-P-FLOWNEW", "1");
		// The flow form adds plan, cost and contact fields; scheduleFile arrives as a list of url
		// objects.
		form.putAll(Map.of("processInstanceId", flow, "ffid", "ff", "educationTarget", "开拓视野", "educationModel", "交换", "projectFeasibility", "可行",
			"projectManage", "专人管理", "perCollegeSupport", "1", "perSupport", "1", "totalCost", "25", "totalCollegeSupport", "10"));
		form.putAll(Map.of("totalSupport", "10", "teacherEmail", "t@x.cn", "teacherPhone", "123", "scheduleFile", List.of(Map.of("url", "/s1.pdf"), Map.of("url", "/s2.pdf"))));
		// Saving twice under the same processInstanceId, with projectStats 1 and then 2, leaves
		// one project in state "2", as the page count of 1 shows, so the second call updates the
		// first.
		assertTrue(Program.postJson(api + "/saveOrUpdateNew?projectStats=1", form).path("success").asBoolean());
		assertTrue(Program.postJson(api + "/saveOrUpdateNew?projectStats=2", form).path("success").asBoolean());
		JsonNode declared = projectByName("T2-P-FLOWNEW");
		// The file urls are stored joined by commas, and type "1" and the current batch are filled
		// in by the endpoint.
		assertEquals(List.of("2", "1", batchId, "/s1.pdf,/s2.pdf"), List.of(declared.path("projectStats").asText(), declared.path("projectType").asText(),
			declared.path("batchId").asText(), declared.path("scheduleFile").asText()));
		assertEquals(1, Program.get("/intlproject/page", Map.of("projectName", "T2-P-FLOWNEW")).path("data").path("records").size());

		Map<String, Object> repeat = new HashMap<>(form);
		// yyyzxxm points at the declared project; with partnerName removed from the form, the copy
		// takes it from that project, type becomes "2", and startTime comes from the form.
		repeat.putAll(Map.of("processInstanceId", flow + "-OLD", "yyyzxxm", declared.path("id").asText(), "projectName", "T2-P-FLOWOLD", "startTime", "2027-10-01"));
		repeat.remove("partnerName");
		assertTrue(Program.postJson(api + "/saveOrUpdateOld?projectStats=1", repeat).path("success").asBoolean());
		JsonNode copied = projectByName("T2-P-FLOWOLD");
		assertEquals(List.of("2", "合作大学", "2027-10-01"), List.of(copied.path("projectType").asText(), copied.path("partnerName").asText(),
			copied.path("startTime").asText()));
		form.remove("projectName");
		// Without projectName the endpoint answers an error message that ends in null.
		assertEquals("项目名称为空,请检查null", Program.postJson(api + "/saveOrUpdateNew?projectStats=1", form).path("msg").asText());
	}

	@Test
	void flowConclusionIsReviewedShownAndPaysTheApprovedStudents() {
		String projectId = project("T2-P-ENDING", "3");
		// Student 6 signs up with status "1", and the project detail later lists this student.
		signUp(STU + 6, projectId, "1");
		Map<String, Object> ending = new HashMap<>(Map.of("processInstanceId", "T2-FLOW-E-" + System.nanoTime(), "ffid", "ff", "projectId", projectId,
			"projectIntroduction", "项目简介", "scholarship", "2000", "projectLevel", "1", "reportFile", List.of(Map.of("url", "/r.pdf"))));
		// Each sub-form row holds a date range, a content text and pictures; the project detail
		// later shows the picture urls joined by commas.
		ending.put("sonform_colorful_egg_1608173539252", List.of(Map.of("fxgcrq", List.of("2027-03-01", "2027-03-05"), "rcapjxxnr", "参观学习",
			"gqt", List.of(Map.of("url", "/p1.png"), Map.of("url", "/p2.png")))));
		// projectStats=4 moves the project to state "4" and stores a conclusion whose scholarship
		// is kept as a number, read back as 2000.0.
		assertTrue(Program.postJson("/v1/stuwork/intl/intlproject/saveOrUpdateEnding?projectStats=4", ending).path("success").asBoolean());
		assertEquals("4", projectByName("T2-P-ENDING").path("projectStats").asText());
		JsonNode conclusion = Program.get("/intlconclusion/detail", Map.of("projectId", projectId)).path("data");
		assertEquals(List.of("2000.0", "/r.pdf"), List.of(conclusion.path("scholarship").asText(), conclusion.path("reportFile").asText()));

		// The conclusion endpoint then overrides the level, remark and scholarship with 3000.
		assertTrue(Program.postJson("/intlconclusion/conclusion", Map.of("projectId", projectId, "projectLevel", "2", "remark", "优秀", "scholarship", 3000))
			.path("success").asBoolean());
		JsonNode detail = Program.get("/intlproject/projectDetail", Map.of("projectId", projectId)).path("data");
		assertEquals(List.of("2", "优秀"), List.of(detail.path("intlConclusion").path("projectLevel").asText(), detail.path("intlConclusion").path("remark").asText()));
		assertEquals("/p1.png,/p2.png", detail.path("scheduleList").get(0).path("picUrl").asText());
		assertEquals("T2-INTL-6", detail.path("stuList").get(0).path("studentNo").asText());
		JsonNode summary = Program.get("/intlproject/queryScholarshipPage", Map.of("projectName", "T2-P-ENDING")).path("data").path("records").get(0);
		// With one signed-up student, the project total and that student's scholarship both come
		// out at 3000.0.
		assertEquals(3000.0, summary.path("totalScholarship").asDouble());
		assertEquals(3000.0, Program.get("/student/queryScholarshipListPage", Map.of("projectId", projectId)).path("data").path("records").get(0)
			.path("scholarship").asDouble());
		assertTrue(Program.get("/intlproject/queryGoodProjectList", Map.of("deptId", DEPT)).path("data").findValuesAsText("id").contains(projectId));
		// The /v1 variant of the good-project list also carries the teacher number.
		JsonNode good = Program.get("/v1/stuwork/intl/intlproject/queryGoodProjectList", Map.of("deptId", DEPT)).path("data");
		assertTrue(good.findValuesAsText("teacherNo").contains(TEACHER_NO), good.toString());

		String open = project("T2-P-NOEND", "3");
		// A project without a saved conclusion is refused with the no-conclusion message.
		assertEquals("未查到结项数据", Program.postJson("/intlconclusion/conclusion", Map.of("projectId", open)).path("msg").asText());
	}

	@Test
	void flowSignUpSavesTheScoresAndContactsOfTheStudent() {
		String projectId = project("T2-P-FLOWSTU", "2");
		String api = "/v1/stuwork/intl/intlstudent";
		// getProjectById returns the project with its teacher number and department name.
		JsonNode project = Program.get(api + "/getProjectById", Map.of("id", projectId)).path("data");
		assertEquals(List.of("T2-P-FLOWSTU", TEACHER_NO, "学校"), List.of(project.path("projectName").asText(), project.path("teacherNo").asText(),
			project.path("deptName").asText()));

		// xh carries the student number, the sub-form lists foreign-language type "03" with score
		// 520, and phone is stored as personalTel.
		Map<String, Object> form = Map.of("processInstanceId", "T2-FLOW-S-" + System.nanoTime(), "ffid", "ff", "xh", "T2-INTL-2", "projectId", projectId,
			"sonform_colorful_egg_1605174522409", List.of(Map.of("foreign_language_type", "03", "foreign_language_score", "520")),
			"phone", "13800000002", "email", "s2@x.cn");
		assertTrue(Program.postJson(api + "/saveOrUpdate?approvalStatus=1", form).path("success").asBoolean());
		JsonNode listed = Program.get(api + "/queryStudentList", Map.of("projectId", projectId)).path("data").get(0);
		assertEquals(List.of("T2-INTL-2", "13800000002"), List.of(listed.path("studentNo").asText(), listed.path("personalTel").asText()));
		// The score comes back with the label for type "03" and as a number, 520.0.
		assertEquals("四级：520.0;", Program.get("/student/page", Map.of("projectId", projectId)).path("data").path("records").get(0).path("score").asText());
		// Without xh the save answers the missing-number message.
		assertEquals("学号为空，请检查null", Program.postJson(api + "/saveOrUpdate?approvalStatus=1", Map.of("projectId", projectId, "processInstanceId", "x",
			"sonform_colorful_egg_1605174522409", List.of())).path("msg").asText());
	}
}
