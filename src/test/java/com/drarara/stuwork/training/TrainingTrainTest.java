/*
 * Exercises the training centre's training endpoints through the program: the trainee and expert
 * library with its degrees and results, Excel import and error export, training classes and
 * enrolment, feedback, subjects and their teachers, external persons, and the mobile and
 * school-teacher interfaces. Fixtures insert one school teacher and delete rows left by earlier
 * runs, so fixed T2-prefixed names and id cards find only this run's records. Helpers create
 * experts and training classes and read their ids back, and each test then checks its steps by
 * reading through list, page or detail. Calls through an Account use that account; the rest go
 * through Program directly.
 */
package com.drarara.stuwork.training;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.excel.templetment.TrainEnrolTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.BeanUtils;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.training.TrainingCrud.first;
import static com.drarara.stuwork.training.TrainingCrud.roundTrip;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 研修中心培训：学员/专家库及其学历、成果与导入，培训班、报名与导入，培训反馈，专题与专题老师，校外人员，移动端接口。
 */
class TrainingTrainTest {

	/**
	 * Id of the base_teacher row the fixtures insert; the school-teacher test acts through an
	 * account built from it.
	 */
	private static final long TEACHER = 7202002201L;
	/**
	 * The id card starts with T2, so library rows saved for this teacher fall under the fixture
	 * cleanup on a rerun.
	 */
	private static final String TEACHER_ID_CARD = "T2IDNO2201";
	/**
	 * Serves both as a registered external person's phone and as the director account's number,
	 * and the fixtures delete external persons by it.
	 */
	private static final String DIRECTOR_PHONE = "T2-TR-PHONE";
	/**
	 * The first four bytes of the PNG file signature; downloads are compared on just these bytes.
	 */
	private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

	@BeforeAll
	static void fixtures() {
		// INSERT IGNORE keeps reruns from failing; the name, id card and phone here are what the
		// school-teacher views must echo.
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, teacher_no, teacher_name, id_no, sex, phone, is_deleted) VALUES (?, 'T2-TR-T2', '培训教师', ?, '1', '13900002201', 0)",
			TEACHER, TEACHER_ID_CARD);
		// Enrolments go first because they are found through the T2 trainings' ids, which the next
		// statement deletes.
		Program.jdbc().update("DELETE FROM STUWORK_ST_TRAIN_ENROL WHERE TRAIN_ID IN (SELECT ID FROM STUWORK_ST_TRAIN WHERE TRAIN_PROJECT LIKE 'T2%')");
		Program.jdbc().update("DELETE FROM STUWORK_ST_TRAIN WHERE TRAIN_PROJECT LIKE 'T2%'");
		Program.jdbc().update("DELETE FROM STUWORK_ST_EXPERT_LIBRARY WHERE ID_CARD LIKE 'T2%'");
		Program.jdbc().update("DELETE FROM STUWORK_ST_EXTERNAL_PER WHERE ID_CARD LIKE 'T2%' OR PHONE = ?", DIRECTOR_PHONE);
	}

	private static String unique() {
		return String.valueOf(System.nanoTime());
	}

	/** An expert (identity type 2) saved through the admin job; answers its id. */
	private static String expert(String name, String idCard) {
		// Experts get a fixed phone; the lookup uses the caller's id card, which each call makes
		// unique, so first() finds this expert.
		assertTrue(Program.postJson("/expertlibrary/submit", Map.of("name", name, "idCard", idCard, "phoneNumber", "13900000000")).path("success").asBoolean());
		return first("/expertlibrary", Map.of("idCard", idCard)).path("id").asText();
	}

	/** A training class open from {@code start} to {@code end}; answers its id. */
	private static String train(String name, LocalDate start, LocalDate end, String teachers) {
		// The id is read back from page by name, so class names must stay unique per run, which
		// the fixture cleanup of T2 trainings secures.
		assertTrue(Program.postJson("/train/submit", Map.of("trainProject", name, "schoolYear", "2026", "objectOriented", "1", "startTime", start.toString(),
			"endTime", end.toString(), "trainTeacher", teachers)).path("success").asBoolean());
		return Program.get("/train/page", Map.of("trainProject", name)).path("data").path("records").get(0).path("id").asText();
	}

	private static String openTrain(String name, String teachers) {
		// Open from yesterday to thirty days ahead so today lies inside; getTrainById refuses a
		// class whose window has not started, as the feedback test shows with train().
		return train(name, LocalDate.now().minusDays(1), LocalDate.now().plusDays(30), teachers);
	}

	private static Map<String, Object> enrolment(String trainId, String name, String idCard) {
		// An enrolment body with one degree; the phone is 137 plus the last eight characters of
		// the id card, e.g. T2STU123456789012 gives 13756789012, so the id card needs at least
		// eight characters.
		return Map.of("trainId", trainId, "expertLibrary", Map.of("name", name, "idCard", idCard, "phoneNumber", "137" + idCard.substring(idCard.length() - 8)),
			"expertEducationList", List.of(Map.of("school", "师范大学", "major", "教育学")));
	}

	private static byte[] download(String path, Map<String, ?> params) {
		// Arrays.copyOf pads with zeros when the body is shorter than four bytes, so a short reply
		// fails the comparison instead of throwing.
		byte[] body = Program.raw("GET", path, params, "bearer " + Program.token()).body();
		return Arrays.copyOf(body, 4);
	}

	@Test
	void expertIsSubmittedWithDegreesAndResultsShownFoundAndRemoved() {
		String idCard = "T2EXP" + unique();
		// One degree and one result travel with the expert in a single submit and come back nested
		// in detail.
		Map<String, Object> expert = Map.of("name", "T2专家", "idCard", idCard, "expertEducationList", List.of(Map.of("school", "T2大学", "major", "管理")),
			"expertFruitList", List.of(Map.of("resultsName", "成果A", "getTime", "2024-05-01")));
		assertTrue(Program.postJson("/expertlibrary/submit", expert).path("success").asBoolean());
		JsonNode listed = first("/expertlibrary", Map.of("idCard", idCard));
		String id = listed.path("id").asText();
		// An expert submitted by the admin job is stored with identityType 2.
		assertEquals("2", listed.path("identityType").asText());
		JsonNode detail = Program.get("/expertlibrary/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("T2大学", "成果A"), List.of(detail.path("expertEducationList").get(0).path("school").asText(),
			detail.path("expertFruitList").get(0).path("resultsName").asText()));
		assertTrue(Program.get("/expertlibrary/page", Map.of("idCard", idCard, "identityType", "2")).path("data").path("records").findValuesAsText("id").contains(id));
		// getListByKeyword must find the expert when its id card is the keyword and type is 2.
		assertTrue(Program.get("/expertlibrary/getListByKeyword", Map.of("keyword", idCard, "type", "2")).path("data").findValuesAsText("id").contains(id));
		assertTrue(Program.postJson("/expertlibrary/update", Map.of("id", id, "workUnit", "研修中心")).path("success").asBoolean());
		assertEquals("研修中心", Program.get("/expertlibrary/detail", Map.of("id", id)).path("data").path("workUnit").asText());

		// A second submit with the same id card is refused, and getExpertLibraryView answers the
		// same refusal for an id card already in the library.
		assertEquals("专家库中已有该专家信息,不能重复添加", Program.postJson("/expertlibrary/submit", expert).path("msg").asText());
		assertEquals("专家库中已有该专家信息,不能重复添加", Program.get("/expertlibrary/getExpertLibraryView", Map.of("idCard", idCard)).path("msg").asText());
		// The library QR image endpoint takes no parameters and must answer a PNG.
		assertArrayEquals(PNG, download("/expertlibrary/downLoadExpertLibraryQRImage", Map.of()));
		assertTrue(Program.post("/expertlibrary/remove", Map.of("ids", id)).path("success").asBoolean());
		assertTrue(Program.get("/expertlibrary/list", Map.of("idCard", idCard)).path("data").path("records").isEmpty());
	}

	@Test
	void degreesAreKeptPerExpert() {
		roundTrip("/experteducation", Map.of("libraryId", unique(), "school", "T2大学", "major", "心理学", "startTime", "2010-09-01"), "libraryId", "education", "硕士");
	}

	@Test
	void resultsAreKeptPerExpert() {
		roundTrip("/expertfruit", Map.of("libraryId", unique(), "resultsName", "专著", "getTime", "2020-01-01"), "libraryId", "resultsForm", "著作");
	}

	@Test
	void registrationTimeIsOneRowThatEachSubmitRewrites() {
		// The second submit must not add a row: the row count stays as it was after the first, and
		// the first row carries the second end date.
		assertTrue(Program.postJson("/expertregtime/submit", Map.of("startTime", "2026-12-01", "endTime", "2026-12-31")).path("success").asBoolean());
		int rows = Program.get("/expertregtime/list", Map.of()).path("data").size();
		assertTrue(Program.postJson("/expertregtime/submit", Map.of("startTime", "2027-01-01", "endTime", "2027-01-31")).path("success").asBoolean());
		JsonNode times = Program.get("/expertregtime/list", Map.of()).path("data");
		assertEquals(rows, times.size());
		assertEquals("2027-01-31", times.get(0).path("endTime").asText());
	}

	@Test
	void expertImportSavesValidRowsAndExportsTheRejectedOnes() throws Exception {
		String idCard = "T2IMP" + unique();
		// Two rows in one workbook: one valid, one with a sex label the import does not accept.
		ExpertLibraryTemplate good = expertRow(idCard, "男");
		ExpertLibraryTemplate wrongSex = expertRow("T2IMPBAD" + unique(), "未知");
		// importAndWait answers the keys of the finished import; errorKey selects the rejected
		// rows for the error export.
		JsonNode keys = Sheets.importAndWait("/expertlibrary/importExcel", Sheets.xlsx(ExpertLibraryTemplate.class, List.of(good, wrongSex)));
		JsonNode imported = first("/expertlibrary", Map.of("idCard", idCard));
		// The valid row is stored with identityType 2 and its labels turned into codes: 男 to 1,
		// 中共党员 to 01, 讲师 to 03.
		assertEquals(List.of("2", "1", "01", "03"), List.of(imported.path("identityType").asText(), imported.path("sex").asText(),
			imported.path("politicsCode").asText(), imported.path("technical").asText()));
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("GET", "/exportError/expertLibrary", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "验证不通过"), errors.toString());
	}

	private static ExpertLibraryTemplate expertRow(String idCard, String sex) {
		// Every column gets a value the import accepts, so a test changes a single field to make a
		// row fail.
		ExpertLibraryTemplate row = new ExpertLibraryTemplate();
		row.setName("导入专家");
		row.setSex(sex);
		row.setIdCard(idCard);
		row.setBirthday("1980/01/02");
		row.setPoliticsCode("中共党员");
		row.setPhoneNumber("13700000000");
		row.setEmail("e@x.cn");
		row.setMailingAddress("某路1号");
		row.setPostalCode("100000");
		row.setWorkDate("2005/07/01");
		row.setWorkUnit("某大学");
		row.setDuty("处长");
		row.setTechnical("讲师");
		return row;
	}

	@Test
	void enrolmentImportSavesValidRowsAndExportsTheRejectedOnes() throws Exception {
		String trainId = openTrain("T2培训-导入", "");
		String idCard = "T2ENI" + unique();
		TrainEnrolTemplate good = new TrainEnrolTemplate();
		// BeanUtils.copyProperties copies the same-named properties of a valid expert row into the
		// enrolment row, leaving only the training name to set.
		BeanUtils.copyProperties(expertRow(idCard, "女"), good);
		good.setTrainProject("T2培训-导入");
		TrainEnrolTemplate unknownTrain = new TrainEnrolTemplate();
		BeanUtils.copyProperties(expertRow("T2ENIBAD" + unique(), "女"), unknownTrain);
		// A training name no class carries, so this row is rejected with the training-subject
		// column named in the error.
		unknownTrain.setTrainProject("T2没有的培训");
		JsonNode keys = Sheets.importAndWait("/trainenrol/importExcel", Sheets.xlsx(TrainEnrolTemplate.class, List.of(good, unknownTrain)));

		JsonNode enrolled = Program.get("/trainenrol/page", Map.of("trainId", trainId)).path("data").path("records").get(0);
		// An imported enrolment is stored with identityType 1, and 女 becomes sex 2.
		assertEquals(List.of(idCard, "1", "2"), List.of(enrolled.path("idCard").asText(), enrolled.path("identityType").asText(), enrolled.path("sex").asText()));
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("GET", "/exportError/trainEnrol", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "[培训专题]验证不通过;"), errors.toString());
	}

	@Test
	void importTemplatesListTheDictionariesAndTrainings() {
		openTrain("T2培训-模板", "");
		// The help sheet of each template lists current training names and dictionary labels, so a
		// freshly opened T2 class must appear in the enrolment template.
		List<Map<Integer, String>> help = Sheets.rows(Program.raw("POST", "/exportTemplate/trainEnrol", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(help, "T2培训-模板") && Sheets.contains(help, "共青团员"), help.toString());
		help = Sheets.rows(Program.raw("POST", "/exportTemplate/expertLibrary", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(help, "副教授") && Sheets.contains(help, "科员"), help.toString());
	}

	@Test
	void trainingIsSubmittedShownWithItsTeachersAndRemoved() {
		// The expert's id is the class's trainTeacher value, and page resolves it to the teacher's
		// name in trainTeacherList.
		String teacher = expert("T2授课专家", "T2TEA" + unique());
		String id = openTrain("T2培训-班级", teacher);
		JsonNode page = Program.get("/train/page", Map.of("trainProject", "T2培训-班级")).path("data").path("records").get(0);
		assertEquals("T2授课专家", page.path("trainTeacherList").get(0).path("name").asText());
		assertEquals(id, first("/train", Map.of("trainProject", "T2培训-班级")).path("id").asText());
		assertTrue(Program.postJson("/train/update", Map.of("id", id, "projectIntroduction", "班级简介")).path("success").asBoolean());
		assertEquals("班级简介", Program.get("/train/detail", Map.of("id", id)).path("data").path("projectIntroduction").asText());
		// The feedback QR image needs both teacher and class ids; the enrolment QR image needs
		// only the class.
		assertArrayEquals(PNG, download("/train/downLoadFeedbackQRImage", Map.of("teacherId", teacher, "trainId", id)));
		assertArrayEquals(PNG, download("/train/downLoadTrainEnrolQRImage", Map.of("trainId", id)));
		assertTrue(Program.post("/train/remove", Map.of("ids", id)).path("success").asBoolean());
		assertTrue(Program.get("/train/list", Map.of("trainProject", "T2培训-班级")).path("data").path("records").isEmpty());
	}

	@Test
	void enrolmentIsSubmittedOncePerTrainingAndKeepsTheTrainingFromRemoval() {
		String trainId = openTrain("T2培训-报名", "");
		String idCard = "T2STU" + unique();
		// Submitting the same person to the same class twice succeeds both times, yet page still
		// holds one enrolment.
		assertTrue(Program.postJson("/trainenrol/submit", enrolment(trainId, "T2学员", idCard)).path("success").asBoolean());
		assertTrue(Program.postJson("/trainenrol/submit", enrolment(trainId, "T2学员", idCard)).path("success").asBoolean());
		JsonNode enrolled = Program.get("/trainenrol/page", Map.of("trainId", trainId)).path("data").path("records");
		assertEquals(1, enrolled.size());
		String id = enrolled.get(0).path("id").asText();
		JsonNode detail = Program.get("/trainenrol/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("T2培训-报名", "T2学员", "师范大学"), List.of(detail.path("trainProject").asText(), detail.path("expertLibrary").path("name").asText(),
			detail.path("expertEducationList").get(0).path("school").asText()));
		// The enrolment view looked up by id card and class answers the enrolment's id as enrolId.
		assertEquals(id, Program.get("/trainenrol/getTrainEnrolView", Map.of("idCard", idCard, "trainId", trainId)).path("data").path("enrolId").asText());
		// While an enrolment exists the class cannot be removed; removal succeeds only after the
		// enrolment is moved and removed below.
		assertEquals("已有学员信息填报该培训班，不可删除", Program.post("/train/remove", Map.of("ids", trainId)).path("msg").asText());
		// A body with only trainId is refused because the person is missing.
		assertEquals("培训班及学员信息不能为空", Program.postJson("/trainenrol/submit", Map.of("trainId", trainId)).path("msg").asText());

		assertEquals(id, first("/trainenrol", Map.of("trainId", trainId)).path("id").asText());
		String otherTrain = openTrain("T2培训-转班", "");
		// update with another trainId moves the enrolment to that class, as detail's trainProject
		// shows.
		assertTrue(Program.postJson("/trainenrol/update", Map.of("id", id, "trainId", otherTrain)).path("success").asBoolean());
		assertEquals("T2培训-转班", Program.get("/trainenrol/detail", Map.of("id", id)).path("data").path("trainProject").asText());
		assertTrue(Program.post("/trainenrol/remove", Map.of("ids", id)).path("success").asBoolean());
		assertTrue(Program.post("/train/remove", Map.of("ids", trainId)).path("success").asBoolean());
	}

	@Test
	void enrolledStudentGivesFeedbackOncePerTeacherAndDay() {
		String teacher = expert("T2评价专家", "T2FBT" + unique());
		String trainId = openTrain("T2培训-反馈", teacher);
		String api = "/v1/api/stuwork/training/feedback";
		String idCard = "T2FBS" + unique();
		// The mobile enrolment answers a boolean under data; the view then shows the person and
		// the class.
		assertTrue(Program.postJson(api + "/saveTrainEnrol", enrolment(trainId, "T2反馈学员", idCard)).path("data").asBoolean());
		JsonNode view = Program.get(api + "/getTrainEnrolView", Map.of("idCard", idCard, "trainId", trainId)).path("data");
		assertEquals(List.of("T2反馈学员", "T2培训-反馈"), List.of(view.path("name").asText(), view.path("trainProject").asText()));

		JsonNode items = Program.get(api + "/getFeedbackItem", Map.of("trainId", trainId, "teacherId", teacher)).path("data");
		assertEquals("T2评价专家", items.path("teacherName").asText());
		// Feedback items for a class and teacher come grouped by item type; entirety_evaluation
		// must list these two labels in this order.
		assertEquals(List.of("培训整体满意度", "培训组织安排"), items.path("feedbackItem").path("entirety_evaluation").findValuesAsText("dictValue"));
		// Name and phone are taken from the enrolment; changing only the name below makes save
		// refuse the student as not enrolled.
		Map<String, Object> feedback = Map.of("trainId", trainId, "teacherId", teacher, "studentName", "T2反馈学员", "phone", view.path("phoneNumber").asText(),
			"feedbackDetailList", List.of(Map.of("itemType", "entirety_evaluation", "itemId", "1", "itemValue", "5", "sort", 1)));
		assertTrue(Program.postJson(api + "/save", feedback).path("success").asBoolean());
		// A second identical save on the same day is refused with this message.
		assertEquals("本次课程你已经评价过了", Program.postJson(api + "/save", feedback).path("msg").asText());
		Map<String, Object> stranger = new HashMap<>(feedback);
		stranger.put("studentName", "陌生人");
		assertEquals("你未报名本次培训,不能评价", Program.postJson(api + "/save", stranger).path("msg").asText());
		JsonNode saved = Program.get("/feedback/page", Map.of("trainId", trainId)).path("data").path("records").get(0);
		// The saved feedback's evaluationDay is today's date although the body sends none.
		assertEquals(List.of("T2反馈学员", "T2评价专家", LocalDate.now().toString()), List.of(saved.path("studentName").asText(),
			saved.path("teacherName").asText(), saved.path("evaluationDay").asText()));

		// getTrainById answers the audience as a label: objectOriented 1 comes back as 辅导员.
		assertEquals("辅导员", Program.get(api + "/getTrainById", Map.of("trainId", trainId)).path("data").path("objectOriented").asText());
		// A class starting in five days is refused by getTrainById as not yet open.
		String later = train("T2培训-未开始", LocalDate.now().plusDays(5), LocalDate.now().plusDays(9), "");
		assertEquals("该培训班报名还未开始", Program.get(api + "/getTrainById", Map.of("trainId", later)).path("msg").asText());
		assertTrue(Program.get(api + "/getTrain", Map.of()).path("data").has("trainProject"));
		// getExpertLibraryView by name and id card finds the person the enrolment saved, with
		// identityType 2 and the enrolment's degree.
		JsonNode asExpert = Program.get(api + "/getExpertLibraryView", Map.of("name", "T2反馈学员", "idCard", idCard)).path("data");
		assertEquals(List.of("2", "师范大学"), List.of(asExpert.path("identityType").asText(), asExpert.path("expertEducationList").get(0).path("school").asText()));
		// saveExpertLibrary answers a boolean under data; page with identityType 2 then finds the
		// person.
		assertTrue(Program.postJson(api + "/saveExpertLibrary", Map.of("name", "T2反馈学员", "idCard", idCard)).path("data").asBoolean());
		assertEquals("2", Program.get("/expertlibrary/page", Map.of("idCard", idCard, "identityType", "2")).path("data").path("records").get(0)
			.path("identityType").asText());
	}

	@Test
	void feedbackIsShownWithItsItemsAndRemovedWithThem() {
		String trainId = openTrain("T2培训-反馈管理", "");
		assertTrue(Program.postJson("/feedback/submit", Map.of("trainId", trainId, "libraryId", unique(), "teacherId", unique(), "evaluationDay", "2026-12-01"))
			.path("success").asBoolean());
		String id = first("/feedback", Map.of("trainId", trainId)).path("id").asText();
		// Items are saved with sort 2 before sort 1; detail must name them in ascending sort
		// order, not in saving order.
		Program.postJson("/feedbackdetail/save", Map.of("feedbackId", id, "itemType", "content_evaluation", "itemId", "2", "itemValue", "4", "sort", 2));
		Program.postJson("/feedbackdetail/save", Map.of("feedbackId", id, "itemType", "entirety_evaluation", "itemId", "1", "itemValue", "5", "sort", 1));
		JsonNode detail = Program.get("/feedback/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("培训整体满意度", "授课老师水平"), detail.path("feedbackDetailVOList").findValuesAsText("itemName"));
		assertEquals("T2培训-反馈管理", detail.path("trainProject").asText());
		assertTrue(Program.postJson("/feedback/update", Map.of("id", id, "evaluationDay", "2026-12-02")).path("success").asBoolean());
		assertEquals("2026-12-02", Program.get("/feedback/page", Map.of("trainId", trainId)).path("data").path("records").get(0).path("evaluationDay").asText());
		// Removing the feedback also removes its items, as the empty item list by feedbackId
		// shows.
		assertTrue(Program.post("/feedback/remove", Map.of("ids", id)).path("success").asBoolean());
		assertTrue(Program.get("/feedback/list", Map.of("trainId", trainId)).path("data").path("records").isEmpty());
		assertTrue(Program.get("/feedbackdetail/list", Map.of("feedbackId", id)).path("data").path("records").isEmpty());
	}

	@Test
	void feedbackItemsAreKeptPerFeedback() {
		roundTrip("/feedbackdetail", Map.of("feedbackId", unique(), "itemType", "opinion_consult", "itemId", "1", "itemValue", "无"), "feedbackId", "itemValue", "多组织实践");
	}

	@Test
	void subjectIsSubmittedReviewedAndRemoved() {
		String name = "T2专题" + unique();
		// After the round trip removes the first subject, a second one is submitted for
		// batchReview, which must set isPass and approveRemark.
		roundTrip("/trainsubject", Map.of("trainingSubject", name, "schoolYear", "2026", "peopleNumber", 30), "trainingSubject", "subjectIntroduce", "专题介绍");
		Program.postJson("/trainsubject/submit", Map.of("trainingSubject", name + "-2", "schoolYear", "2026"));
		String id = first("/trainsubject", Map.of("trainingSubject", name + "-2")).path("id").asText();
		assertTrue(Program.post("/trainsubject/batchReview", Map.of("ids", id, "status", "1", "approveRemark", "同意")).path("success").asBoolean());
		JsonNode reviewed = first("/trainsubject", Map.of("id", id));
		assertEquals(List.of("1", "同意"), List.of(reviewed.path("isPass").asText(), reviewed.path("approveRemark").asText()));
	}

	@Test
	void directorDeclaresASubjectWithItsTeachers() {
		String first = expert("T2专题老师甲", "T2SUB1" + unique());
		String second = expert("T2专题老师乙", "T2SUB2" + unique());
		String name = "T2申报专题" + unique();
		// teacherId takes several expert ids joined by a comma; page answers both ids and both
		// names as comma lists, compared sorted since their order is not asserted.
		assertTrue(Program.postJson("/v1/api/trainsubject/save", Map.of("trainingSubject", name, "schoolYear", "2026", "teacherId", first + "," + second))
			.path("success").asBoolean());
		JsonNode declared = Program.get("/v1/api/trainsubject/page", Map.of("queryKey", name)).path("data").path("records").get(0);
		assertEquals(List.of("T2专题老师乙", "T2专题老师甲"), List.of(declared.path("expertName").asText().split(",")).stream().sorted().toList());
		assertEquals(List.of(first, second).stream().sorted().toList(), List.of(declared.path("teacherId").asText().split(",")).stream().sorted().toList());
		assertEquals("admin", declared.path("teacherNo").asText());
		// A subject without teacherId is refused.
		assertEquals("培训老师不能为空!", Program.postJson("/v1/api/trainsubject/save", Map.of("trainingSubject", name + "-无老师")).path("msg").asText());
	}

	@Test
	void subjectTeachersAreKeptPerSubject() {
		roundTrip("/subjectexpert", Map.of("subjectId", unique(), "expertId", "1"), "subjectId", "expertId", "2");
	}

	@Test
	void externalPersonIsKeptAndAuthorisedAsDirector() {
		roundTrip("/externalper", Map.of("personalName", "校外甲", "idCard", "T2EXT" + unique(), "phone", "13600000000"), "idCard", "officeName", "学工部");
		String idCard = "T2EXT" + unique();
		// Saved with personType 1; authorize must change it to 3.
		Program.postJson("/externalper/submit", Map.of("personalName", "校外乙", "idCard", idCard, "personType", "1"));
		String id = first("/externalper", Map.of("idCard", idCard)).path("id").asText();
		assertTrue(Program.post("/externalper/authorize", Map.of("ids", id)).path("success").asBoolean());
		assertEquals("3", first("/externalper", Map.of("idCard", idCard)).path("personType").asText());
	}

	@Test
	void externalPersonRegistersOnceAndIsRecognisedAsDirectorOnceAuthorised() {
		String idCard = "T2EXTAPI" + unique();
		Map<String, Object> person = Map.of("personalName", "校外丙", "idCard", idCard, "phone", DIRECTOR_PHONE, "personType", "1");
		// Registering through the API is allowed once per id card, and a body without an id card
		// is refused.
		assertTrue(Program.postJson("/v1/api/externalper/save", person).path("success").asBoolean());
		assertEquals("该人员身份证号已注册,不可重复注册", Program.postJson("/v1/api/externalper/save", person).path("msg").asText());
		assertEquals("身份证号不能为空!", Program.postJson("/v1/api/externalper/save", Map.of("personalName", "无证")).path("msg").asText());

		// The account's number is the registered person's phone; validateSubjectDirector answers
		// false until the admin authorises that person, then true.
		Account director = new Account(7202002903L, DIRECTOR_PHONE);
		assertFalse(director.get("/v1/api/externalper/validateSubjectDirector", Map.of()).path("data").asBoolean());
		Program.post("/externalper/authorize", Map.of("ids", first("/externalper", Map.of("idCard", idCard)).path("id").asText()));
		assertTrue(director.get("/v1/api/externalper/validateSubjectDirector", Map.of()).path("data").asBoolean());
	}

	@Test
	void schoolTeacherEnrolsAndJoinsTheExpertLibraryFromTheirOwnRecord() {
		String trainId = openTrain("T2培训-本校", "");
		Account teacher = new Account(TEACHER, "T2-TR-T2");
		String api = "/v1/api/stuwork/training/trainSchool";
		// The library view is filled from the fixture teacher's own row, name, id card and phone,
		// with identityType 2, while the enrolment view for a class gives identityType 1.
		JsonNode asExpert = teacher.get(api + "/getExpertLibraryViewBySchool", Map.of()).path("data");
		assertEquals(List.of("培训教师", TEACHER_ID_CARD, "2", "13900002201"), List.of(asExpert.path("name").asText(), asExpert.path("idCard").asText(),
			asExpert.path("identityType").asText(), asExpert.path("phoneNumber").asText()));
		assertEquals("1", teacher.get(api + "/getTrainEnrolViewBySchool", Map.of("trainId", trainId)).path("data").path("identityType").asText());

		// saveTrainEnrol answers a boolean under data; the enrolment view for the class then
		// carries the class id.
		assertTrue(teacher.postJson(api + "/saveTrainEnrol", Map.of("trainId", trainId, "expertLibrary", Map.of("name", "培训教师", "idCard", TEACHER_ID_CARD)))
			.path("data").asBoolean());
		assertEquals(trainId, teacher.get(api + "/getTrainEnrolViewBySchool", Map.of("trainId", trainId)).path("data").path("trainId").asText());
		assertTrue(teacher.postJson(api + "/saveExpertLibrary", Map.of("name", "培训教师", "idCard", TEACHER_ID_CARD)).path("data").asBoolean());
		// After enrolling and joining the library, getLibraryList holds a trainee entry and then
		// an expert entry, the first showing 2026-2027学年 for a class whose school year was sent as
		// 2026.
		JsonNode libraries = teacher.get(api + "/getLibraryList", Map.of()).path("data");
		assertEquals(List.of("学员库", "专家库"), libraries.findValuesAsText("identityTypeName"));
		assertEquals("2026-2027学年", libraries.get(0).path("schoolYear").asText());
		assertTrue(teacher.get(api + "/getTrainSchool", Map.of()).path("data").has("trainProject"));
		// An account the fixtures insert no teacher row for gets this message instead of data.
		assertEquals("未查询到教师信息", new Account(7202002901L, "T2-TR-NOBODY").get(api + "/getLibraryList", Map.of()).path("msg").asText());
	}
}
