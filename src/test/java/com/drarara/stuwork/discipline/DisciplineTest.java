/*
 * Drives the running program over HTTP to check the student discipline features: entering,
 * importing and removing punishments, their history entries, appeals and relieves from the admin
 * pages and from the workflow events, the portal and client lookups, and the expiry jobs. A
 * one-time fixture writes a class, three students and a class teacher straight into the database.
 * It also deletes any earlier discipline rows of those students, so each run starts with none.
 * Tests build bodies with record(), post them through submit(), and read records back by their
 * punishment number or id. They then assert on the status codes, dates and messages the server
 * returns.
 */
package com.drarara.stuwork.discipline;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineRelieveTemplate;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.system.cache.ParamCache;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学生违纪：处分的录入、导入与操作记录，申诉、解除（管理端与流程端），门户端查询，到期提醒与自动解除。
 */
class DisciplineTest {

	/**
	 * STU takes most records. STU2 is used by the portal and automatic-relief tests. STU3 gets a
	 * record only in the client test, whose first check needs the student to have no active
	 * punishment.
	 */
	private static final long STU = 7202000001L;
	private static final String NO = "T2-DIS-1";
	private static final long STU2 = 7202000002L;
	private static final String NO2 = "T2-DIS-2";
	private static final long STU3 = 7202000003L;
	private static final long TEACHER = 7202000101L;
	private static final String TEACHER_NO = "T2-DIS-T1";
	private static final long CLASS = 7202000201L;

	@BeforeAll
	static void fixtures() {
		// INSERT IGNORE lets a rerun skip rows that already exist instead of failing on their
		// fixed ids.
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, dept_id, grade, is_deleted) VALUES (?, 'T2违纪班', 1000000000000000001, 2025, 0)", CLASS);
		// STU and STU2 sit in CLASS, and the flow test expects the class teacher's student search
		// to return both of them; STU3 is put in dept 1 and class 1 instead.
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, is_deleted) VALUES"
			+ " (?, ?, '违纪甲', 1000000000000000001, ?, 2025, 0), (?, ?, '违纪乙', 1000000000000000001, ?, 2025, 0), (?, 'T2-DIS-3', '违纪丙', 1, 1, 2025, 0)",
			STU, NO, CLASS, STU2, NO2, CLASS, STU3);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, teacher_no, teacher_name, is_deleted) VALUES (?, ?, '违纪辅导员', 0)", TEACHER, TEACHER_NO);
		// Links TEACHER to CLASS, reusing the teacher id as the id of the link row.
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, class_id, teacher_id, type, is_deleted) VALUES (?, ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		// Appeal, relieve and history rows are deleted before the STUWORK_DISCIPLINE rows they
		// point at; together these deletes clear every discipline row of the three students left
		// by an earlier run.
		for (String table : List.of("STUWORK_DISCIPLINE_APPEAL", "STUWORK_DISCIPLINE_RELIEVE", "STUWORK_DISCIPLINE_HISTORY", "STUWORK_DISCIPLINE")) {
			Program.jdbc().update("DELETE FROM " + table + " WHERE STUDENT_ID IN (?, ?, ?)", STU, STU2, STU3);
		}
		// Clears cached student data so lookups by the server see the rows inserted above.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	/**
	 * Builds a submit body for STU with every value as a string. The punishment day is 10 days
	 * after the discipline day and the period is "6". So a record dated 2026-03-01 gets punishment
	 * day 2026-03-11 and, as the first test asserts, end day 2026-09-11. The map is a mutable
	 * HashMap so callers can override studentId or punishmentName. Each caller passes its own
	 * punishment number, because byNumber finds records by it.
	 */
	private static Map<String, Object> record(String number, LocalDate day, String type) {
		Map<String, Object> record = new HashMap<>(Map.of("studentId", String.valueOf(STU), "disciplineYear", "2026", "disciplineDay", day.toString(),
			"disciplineType", type, "punishmentDay", day.plusDays(10).toString(), "punishmentName", "01", "punishmentPeriod", "6"));
		record.put("punishmentNumber", number);
		return record;
	}

	/** Submits through the admin job and answers the new record. */
	private static JsonNode submit(Map<String, Object> record) {
		// Only the success flag of the response is checked; the stored record, with its id, is
		// read back afterwards by its punishment number.
		JsonNode saved = Program.postJson("/discipline/submit", record);
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		return byNumber(record.get("punishmentNumber"));
	}

	private static JsonNode byNumber(Object number) {
		// Takes the first row of the filtered list; when nothing matches, get(0) gives null and
		// the caller's next path() call throws.
		return Program.get("/discipline/list", Map.of("punishmentNumber", number)).path("data").path("records").get(0);
	}

	private static JsonNode discipline(String id) {
		return Program.get("/discipline/detail", Map.of("id", id)).path("data");
	}

	@Test
	void recordIsSubmittedShownUpdatedAndRemovedWithItsHistory() {
		// The id comes from the list row, then the detail endpoint is read by that id.
		String id = submit(record("T2-D-CRUD", LocalDate.of(2026, 3, 1), "01")).path("id").asText();
		JsonNode detail = discipline(id);
		// An admin submit is expected to store approvalStatus "11" and isTerminate "1". The end
		// day is the punishment day 2026-03-11 plus the 6-month period, which gives 2026-09-11.
		assertEquals("11", detail.path("approvalStatus").asText());
		assertEquals("1", detail.path("isTerminate").asText());
		assertEquals("2026-09-11", detail.path("punishmentDayEnd").asText());

		// The page is filtered by both id and student number, and its rows carry the student's
		// name joined from base_student.
		JsonNode page = Program.get("/discipline/page", Map.of("id", id, "studentNo", NO)).path("data").path("records");
		assertEquals("违纪甲", page.get(0).path("studentName").asText());
		// selectList matches the student number given as queryKey, so the new id must be among its
		// ids.
		assertTrue(Program.get("/discipline/selectList", Map.of("queryKey", NO)).path("data").findValuesAsText("id").contains(id));
		// The update body carries only the id and the changed field; the detail read after it
		// shows the new punishmentResult.
		assertTrue(Program.postJson("/discipline/update", Map.of("id", id, "punishmentResult", "批评教育")).path("success").asBoolean());
		assertEquals("批评教育", discipline(id).path("punishmentResult").asText());
		// The appeal parameter is expected to read "1" in the test environment.
		assertEquals("1", Program.get("/discipline/getAppealParam", Map.of()).path("data").asText());

		// Removal takes a comma-separated ids parameter, here a single id.
		assertTrue(Program.post("/discipline/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/discipline/list", Map.of("punishmentNumber", "T2-D-CRUD")).path("data").path("records").size());
		// History survives the removal: the submit wrote an entry with operatorType "2" and the
		// removal adds one with "0", and the page lists the removal entry first.
		JsonNode history = Program.get("/disciplinehistory/page", Map.of("disciplineId", id)).path("data").path("records");
		assertEquals(List.of("0", "2"), history.findValuesAsText("operatorType"));
	}

	@Test
	void sameStudentTypeAndDayIsReportedOnce() {
		// The first submit of type "02" on 2026-03-02 must succeed for the duplicate check below
		// to apply.
		submit(record("T2-D-DUP", LocalDate.of(2026, 3, 2), "02"));
		// A new punishment number does not help: the same student, type and day are refused.
		JsonNode refused = Program.postJson("/discipline/submit", record("T2-D-DUP2", LocalDate.of(2026, 3, 2), "02"));
		assertEquals("同一学生同一违纪类型同一日期不能上报多次", refused.path("msg").asText());
		// Changing only the type to "03" on the same day is accepted, so the check keys on all
		// three values.
		assertTrue(Program.postJson("/discipline/submit", record("T2-D-DUP3", LocalDate.of(2026, 3, 2), "03")).path("success").asBoolean());
	}

	@Test
	void recordWithAnAppealOrARelieveIsNotRemoved() {
		// An appeal saved against a record blocks its removal with a message naming the appeal.
		String appealed = submit(record("T2-D-RM1", LocalDate.of(2026, 3, 3), "01")).path("id").asText();
		Program.postJson("/disciplineappeal/save", Map.of("studentId", STU, "disciplineId", appealed, "appealReason", "事出有因"));
		assertEquals("该违纪记录下已有申诉记录,不能删除", Program.post("/discipline/remove", Map.of("ids", appealed)).path("msg").asText());

		// A relieve blocks removal the same way, and the list check afterwards shows the record is
		// kept.
		String relieved = submit(record("T2-D-RM2", LocalDate.of(2026, 3, 4), "01")).path("id").asText();
		Program.postJson("/disciplinerelieve/save", Map.of("studentId", STU, "disciplineId", relieved, "applyReason", "表现良好"));
		assertEquals("该违纪记录下已有解除记录,不能删除", Program.post("/discipline/remove", Map.of("ids", relieved)).path("msg").asText());
		assertEquals(1, Program.get("/discipline/list", Map.of("punishmentNumber", "T2-D-RM2")).path("data").path("records").size());
	}

	@Test
	void importSavesValidRowsAndExportsTheRejectedOnes() throws Exception {
		// One row with a known student number and one with an unknown one go into the same sheet,
		// so valid rows are saved while bad rows are reported.
		DisciplineTemplate good = importRow(NO, "T2-D-IMP");
		DisciplineTemplate unknown = importRow("T2-NOBODY", "T2-D-IMP-BAD");
		// importAndWait returns a node whose errorKey is used below to download the rejected rows.
		JsonNode keys = Sheets.importAndWait("/discipline/importExcel", Sheets.xlsx(DisciplineTemplate.class, List.of(good, unknown)));

		JsonNode imported = byNumber("T2-D-IMP");
		// Imported records are expected to have approvalStatus "12", unlike the "11" of an admin
		// submit.
		assertEquals("12", imported.path("approvalStatus").asText());
		// The label "考试作弊" in the sheet is stored as type code "02".
		assertEquals("02", imported.path("disciplineType").asText());
		// Punishment day 2026/04/05 plus the "6个月" period gives end day 2026-10-05.
		assertEquals("2026-10-05", imported.path("punishmentDayEnd").asText());
		// Sheet 0 of the error export holds the rejected rows with their reasons; the unknown
		// student number is reported as "[学号]:指定学生信息错误;".
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("GET", "/exportError/discipline", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "[学号]:指定学生信息错误;"), errors.toString());
	}

	/**
	 * Fills a template row with display text rather than codes: a school-year label,
	 * slash-separated dates, and dictionary labels for type, punishment, period and validity. The
	 * server has to map each one back to its code.
	 */
	private static DisciplineTemplate importRow(String studentNo, String number) {
		DisciplineTemplate row = new DisciplineTemplate();
		row.setStudentNo(studentNo);
		row.setDisciplineYear("2026-2027学年");
		row.setDisciplineDay("2026/04/01");
		row.setDisciplineStartTime("2026/04/01");
		row.setDisciplineEndTime("2026/04/01");
		row.setDisciplineType("考试作弊");
		row.setPunishmentDay("2026/04/05");
		row.setPunishmentName("警告");
		row.setPunishmentPeriod("6个月");
		row.setIsTerminate("有效");
		row.setPunishmentNumber(number);
		return row;
	}

	@Test
	void importTemplatesListTheDictionaries() {
		// Sheet 1 of each import template lists the dictionary labels a user may type, such as
		// school years, discipline types and periods.
		List<Map<Integer, String>> help = Sheets.rows(Program.raw("POST", "/exportTemplate/discipline", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(help, "2026-2027学年") && Sheets.contains(help, "考试作弊") && Sheets.contains(help, "12个月"), help.toString());
		help = Sheets.rows(Program.raw("POST", "/exportTemplate/disciplineRelieve", Map.of(), "bearer " + Program.token()).body(), 1);
		assertTrue(Sheets.contains(help, "留校察看"), help.toString());
		// Without an errorKey the relieve error export still returns a sheet whose header contains
		// the required column "*解除日期".
		List<Map<Integer, String>> empty = Sheets.rows(Program.raw("GET", "/exportError/disciplineRelieve", Map.of(), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(empty, "*解除日期"), empty.toString());
	}

	@Test
	void historyRecordsAreSavedListedShownAndRemoved() {
		// Submitting a record writes its first history entry by itself.
		String disciplineId = submit(record("T2-D-HIS", LocalDate.of(2026, 3, 6), "01")).path("id").asText();
		JsonNode added = Program.get("/disciplinehistory/list", Map.of("disciplineId", disciplineId)).path("data").path("records").get(0);
		// That automatic entry carries operatorType "2", and its detail repeats the record's
		// punishment number.
		assertEquals("2", added.path("operatorType").asText());
		assertEquals("T2-D-HIS", Program.get("/disciplinehistory/detail", Map.of("id", added.path("id").asText())).path("data").path("punishmentNumber").asText());

		// A history entry can also be posted directly; here operatorType "1" is added for the same
		// record.
		assertTrue(Program.postJson("/disciplinehistory/submit", Map.of("disciplineId", disciplineId, "studentId", STU, "operatorType", "1")).path("success").asBoolean());
		// Filtered by record and by student number as queryKey, the page lists the manual "1"
		// entry before the automatic "2".
		assertEquals(List.of("1", "2"), Program.get("/disciplinehistory/page", Map.of("disciplineId", disciplineId, "queryKey", NO))
			.path("data").path("records").findValuesAsText("operatorType"));
		// Removing the automatic entry leaves only the manual one.
		assertTrue(Program.post("/disciplinehistory/remove", Map.of("ids", added.path("id").asText())).path("success").asBoolean());
		assertEquals(1, Program.get("/disciplinehistory/list", Map.of("disciplineId", disciplineId)).path("data").path("records").size());
	}

	@Test
	void appealIsSavedListedUpdatedAndRemoved() {
		String disciplineId = submit(record("T2-D-AP", LocalDate.of(2026, 3, 7), "01")).path("id").asText();
		// save stores an appeal without applying any result to the record.
		assertTrue(Program.postJson("/disciplineappeal/save", Map.of("studentId", STU, "disciplineId", disciplineId, "appealReason", "申诉理由")).path("success").asBoolean());
		String id = Program.get("/disciplineappeal/list", Map.of("disciplineId", disciplineId)).path("data").path("records").get(0).path("id").asText();
		assertEquals("申诉理由", Program.get("/disciplineappeal/detail", Map.of("id", id)).path("data").path("appealReason").asText());
		// The page joins the student's name and the record's punishment code "01" onto each appeal
		// row.
		JsonNode page = Program.get("/disciplineappeal/page", Map.of("disciplineId", disciplineId)).path("data").path("records").get(0);
		assertEquals("违纪甲", page.path("studentName").asText());
		assertEquals("01", page.path("punishmentName").asText());

		// The update sends only id and remark, and the detail read afterwards shows the new
		// remark.
		assertTrue(Program.postJson("/disciplineappeal/update", Map.of("id", id, "remark", "已受理")).path("success").asBoolean());
		assertEquals("已受理", Program.get("/disciplineappeal/detail", Map.of("id", id)).path("data").path("remark").asText());
		assertTrue(Program.post("/disciplineappeal/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/disciplineappeal/list", Map.of("disciplineId", disciplineId)).path("data").path("records").size());
	}

	@Test
	void appealResultCancelsOrChangesThePunishment() {
		String cancelled = submit(record("T2-D-AP2", LocalDate.of(2026, 3, 8), "01")).path("id").asText();
		// submit, unlike save, applies appealResult to the record at once.
		JsonNode submitted = Program.postJson("/disciplineappeal/submit", Map.of("studentId", STU, "disciplineId", cancelled, "appealResult", "2"));
		assertTrue(submitted.path("success").asBoolean(), submitted.toString());
		// appealResult "2" sets the record's isTerminate to "2" and gives the appeal
		// approvalStatus "11".
		assertEquals("2", discipline(cancelled).path("isTerminate").asText());
		assertEquals("11", Program.get("/disciplineappeal/list", Map.of("disciplineId", cancelled)).path("data").path("records").get(0).path("approvalStatus").asText());

		String changed = submit(record("T2-D-AP3", LocalDate.of(2026, 3, 9), "01")).path("id").asText();
		// appealResult "3" carries a new punishment code, period and number, which replace the
		// record's own.
		Program.postJson("/disciplineappeal/submit", Map.of("studentId", STU, "disciplineId", changed, "appealResult", "3", "punishmentName", "03",
			"punishmentPeriod", "12", "punishmentNumber", "T2-D-AP3-NEW"));
		JsonNode detail = discipline(changed);
		// With result "3" the record keeps isTerminate "1" and takes punishment "03" for 12
		// months. A history entry with operatorType "1" is written for it.
		assertEquals("1", detail.path("isTerminate").asText());
		assertEquals("03", detail.path("punishmentName").asText());
		assertEquals("12", detail.path("punishmentPeriod").asText());
		assertTrue(Program.get("/disciplinehistory/list", Map.of("disciplineId", changed, "operatorType", "1")).path("data").path("records").size() > 0);
	}

	@Test
	void relieveEndsThePunishmentOnceAndItsRemovalRestoresIt() {
		String disciplineId = submit(record("T2-D-RL", LocalDate.of(2026, 3, 10), "01")).path("id").asText();
		// The same body is posted twice so the second post hits the once-only check.
		Map<String, Object> relieve = Map.of("studentId", STU, "disciplineId", disciplineId, "relieveDate", "2026-12-01", "applyReason", "表现良好");
		// A relieve submit sets the record's isTerminate to "2".
		assertTrue(Program.postJson("/disciplinerelieve/submit", relieve).path("success").asBoolean());
		assertEquals("2", discipline(disciplineId).path("isTerminate").asText());
		// A second relieve of the same record is refused with a message instead of being stored.
		assertEquals("该学生已经解除过这次违纪信息！", Program.postJson("/disciplinerelieve/submit", relieve).path("msg").asText());

		String id = Program.get("/disciplinerelieve/list", Map.of("disciplineId", disciplineId)).path("data").path("records").get(0).path("id").asText();
		// A relieve entered from the admin page gets approvalStatus "11".
		assertEquals("11", Program.get("/disciplinerelieve/detail", Map.of("id", id)).path("data").path("approvalStatus").asText());
		// The relieve page accepts the student's name as queryKey and returns the relieve date as
		// posted.
		JsonNode page = Program.get("/disciplinerelieve/page", Map.of("disciplineId", disciplineId, "queryKey", "违纪甲")).path("data").path("records");
		assertEquals("2026-12-01", page.get(0).path("relieveDate").asText());
		assertTrue(Program.postJson("/disciplinerelieve/update", Map.of("id", id, "remark", "已公示")).path("success").asBoolean());
		assertEquals("已公示", Program.get("/disciplinerelieve/detail", Map.of("id", id)).path("data").path("remark").asText());

		// Removing the relieve puts isTerminate back to "1" and leaves no relieve for the record.
		assertTrue(Program.post("/disciplinerelieve/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals("1", discipline(disciplineId).path("isTerminate").asText());
		assertEquals(0, Program.get("/disciplinerelieve/list", Map.of("disciplineId", disciplineId)).path("data").path("records").size());
	}

	@Test
	void relieveImportRelievesTheMatchingRecord() throws Exception {
		// The record is dated 2026-03-11 with type "04", and its punishment day is 2026-03-21. The
		// sheet rows below repeat these values as text so the import can find this record.
		String disciplineId = submit(record("T2-D-RLI", LocalDate.of(2026, 3, 11), "04")).path("id").asText();
		DisciplineRelieveTemplate row = relieveRow("违纪甲");
		DisciplineRelieveTemplate wrongName = relieveRow("别人");
		// Both rows name NO; the second carries a wrong student name and must be rejected.
		JsonNode keys = Sheets.importAndWait("/disciplinerelieve/importExcel", Sheets.xlsx(DisciplineRelieveTemplate.class, List.of(row, wrongName)));

		JsonNode relieve = Program.get("/disciplinerelieve/list", Map.of("disciplineId", disciplineId)).path("data").path("records").get(0);
		// The imported relieve gets approvalStatus "12" and ends the record, so isTerminate
		// becomes "2".
		assertEquals("12", relieve.path("approvalStatus").asText());
		assertEquals("2", discipline(disciplineId).path("isTerminate").asText());
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("GET", "/exportError/disciplineRelieve", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		// The rejected row is reported with "[学号]和[姓名]不匹配;", because the student number and the
		// name belong to different people.
		assertTrue(Sheets.contains(errors, "[学号]和[姓名]不匹配;"), errors.toString());
	}

	/**
	 * Always uses student number NO with the given name. Its discipline day, type label "其他",
	 * punishment day and punishment label describe the record made in the relieve import test. The
	 * relieve date is 2026/11/30.
	 */
	private static DisciplineRelieveTemplate relieveRow(String name) {
		DisciplineRelieveTemplate row = new DisciplineRelieveTemplate();
		row.setStudentNo(NO);
		row.setStudentName(name);
		row.setDisciplineDay("2026/03/11");
		row.setDisciplineType("其他");
		row.setPunishmentDay("2026/03/21");
		row.setPunishmentName("警告");
		row.setRelieveDate("2026/11/30");
		return row;
	}

	@Test
	void clientTellsWhetherTheStudentHasAnActivePunishment() {
		// STU3 has no records at the start, since the fixture deletes them, so the check answers
		// false.
		assertFalse(Program.get("/client/isDiscipline", Map.of("studentId", STU3)).path("data").asBoolean());
		Map<String, Object> record = record("T2-D-CLI", LocalDate.of(2026, 3, 12), "01");
		record.put("studentId", String.valueOf(STU3));
		String id = submit(record).path("id").asText();
		// A record with isTerminate "1" makes the student count as punished.
		assertTrue(Program.get("/client/isDiscipline", Map.of("studentId", STU3)).path("data").asBoolean());
		// Relieving the only record ends it, and the check goes back to false.
		Program.postJson("/disciplinerelieve/submit", Map.of("studentId", STU3, "disciplineId", id, "relieveDate", "2026-12-01"));
		assertFalse(Program.get("/client/isDiscipline", Map.of("studentId", STU3)).path("data").asBoolean());
	}

	@Test
	void portalListsTheStudentsOwnRecordsAndShowsOne() {
		// The record goes to STU2 and gets an appeal, so the portal detail has something to show
		// under disciplineAppeal.
		Map<String, Object> record = record("T2-D-PORTAL", LocalDate.of(2026, 3, 13), "01");
		record.put("studentId", String.valueOf(STU2));
		String id = submit(record).path("id").asText();
		Program.postJson("/disciplineappeal/save", Map.of("studentId", STU2, "disciplineId", id, "appealReason", "门户申诉"));

		// Account signs in as STU2 with NO2, and the list is taken from that login rather than
		// from a parameter.
		JsonNode own = new Account(STU2, NO2).get("/v1/api/stuwork/discipline/getStudentDisciplineList", Map.of()).path("data");
		assertTrue(own.findValuesAsText("id").contains(id), own.toString());
		// Every row listed must belong to STU2, so another student's records must not leak into
		// the portal list.
		assertTrue(own.findValuesAsText("studentId").stream().allMatch(String.valueOf(STU2)::equals));
		// The detail node holds the record under "discipline" and its appeals as an array under
		// "disciplineAppeal".
		JsonNode detail = Program.get("/v1/api/stuwork/discipline/disciplineDetail", Map.of("disciplineId", id)).path("data");
		assertEquals("T2-D-PORTAL", detail.path("discipline").path("punishmentNumber").asText());
		assertEquals("门户申诉", detail.path("disciplineAppeal").get(0).path("appealReason").asText());

		// A login that has no student row, here the teacher, is answered with the "学生库没有该学生！"
		// message.
		assertEquals("学生库没有该学生！", new Account(TEACHER, TEACHER_NO).get("/v1/api/stuwork/discipline/getStudentDisciplineList", Map.of()).path("msg").asText());
		// Leaving out disciplineId gives a validation message rather than an empty result.
		assertEquals("违纪id不能为空", Program.get("/v1/api/stuwork/discipline/disciplineDetail", Map.of()).path("msg").asText());
	}

	@Test
	void flowReportCreatesTheRecordAndItsApprovalSetsThePunishment() {
		// The nano-time suffix keeps the process instance id new on every run, because the record
		// is later found by flowId.
		String flow = "T2-FLOW-D-" + System.nanoTime();
		// Wrapped in a HashMap so the evidence list and the approval fields can be added to the
		// same form later.
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flow, "studentNo", NO, "teacherId", TEACHER_NO, "ffid", "ff", "fid", "f",
			"taskId", "t1", "disciplineDay", "2026-05-01", "disciplineType", "03", "punishmentDay", "2026-05-10"));
		form.put("disciplineEvidence", List.of(Map.of("url", "/a.png", "name", "a"), Map.of("url", "/b.png", "name", "b")));
		// approvalStatus=0 in the query creates the record from the report step.
		assertTrue(Program.postJson("/v1/event/stuwork/discipline/flow/discipline/saveOrUpdate?approvalStatus=0", form).path("success").asBoolean());
		JsonNode created = Program.get("/discipline/list", Map.of("flowId", flow)).path("data").path("records").get(0);
		// The school year "2026" is taken from the discipline day 2026-05-01. The evidence entries
		// are stored as their URLs joined by a comma.
		assertEquals("2026", created.path("disciplineYear").asText());
		assertEquals("/a.png,/b.png", created.path("disciplineEvidence").asText());
		// The report step writes no history entry.
		assertEquals(0, Program.get("/disciplinehistory/list", Map.of("disciplineId", created.path("id").asText())).path("data").path("records").size());

		// The approval step reuses the form with a new task id and adds the punishment fields
		// prefixed "xsc_".
		form.putAll(Map.of("taskId", "t2", "xsc_punishmentName", "02", "xsc_punishmentPeriod", "6", "xsc_punishmentNumber", "T2-FLOW-N", "xsc_punishmentDay", "2026-05-20"));
		assertTrue(Program.postJson("/v1/event/stuwork/discipline/flow/discipline/saveOrUpdate?approvalStatus=1", form).path("success").asBoolean());
		JsonNode approved = discipline(created.path("id").asText());
		// After approval the record has approvalStatus "1" and punishment "02". Its end day is
		// 2026-05-20 plus 6 months, 2026-11-20.
		assertEquals("1", approved.path("approvalStatus").asText());
		assertEquals("02", approved.path("punishmentName").asText());
		assertEquals("2026-11-20", approved.path("punishmentDayEnd").asText());

		// Lookup by student number and year returns the punishment's label next to its code,
		// "严重警告" for "02".
		JsonNode byNo = Program.get("/v1/event/stuwork/discipline/flow/discipline/getDisciplineListByStuNo", Map.of("studentNo", NO, "schoolYear", "2026")).path("data");
		assertTrue(byNo.findValuesAsText("punishmentNameStr").contains("严重警告"), byNo.toString());
		// The student search, called as the class teacher with the shared prefix "T2-DIS", must
		// return both students of CLASS.
		JsonNode students = new Account(TEACHER, TEACHER_NO).get("/v1/event/stuwork/discipline/flow/discipline/getDisciplineStudent", Map.of("queryKey", "T2-DIS")).path("data");
		assertTrue(students.findValuesAsText("studentNo").containsAll(List.of(NO, NO2)), students.toString());
		// A form holding only the student number is refused with one message listing all the
		// required fields.
		assertEquals("学号,上报人工号,流程id,ffid,fid,审批状态不能为空",
			Program.postJson("/v1/event/stuwork/discipline/flow/discipline/saveOrUpdate?approvalStatus=1", Map.of("studentNo", NO)).path("msg").asText());
	}

	@Test
	void flowAppealListsRecentPunishmentsAndItsApprovalCancelsOne() {
		// This record's punishment day falls 2 days ago. The older record falls 32 days ago, and
		// only the first is expected among the recent punishments that can still be appealed.
		LocalDate recent = LocalDate.now().minusDays(12);
		String id = submit(record("T2-D-FAP", recent, "01")).path("id").asText();
		String old = submit(record("T2-D-FAP-OLD", recent.minusDays(30), "01")).path("id").asText();
		String api = "/v1/event/stuwork/discipline/flow/disciplineappeal";
		List<String> listed = Program.get(api + "/selectList", Map.of("studentNo", NO)).path("data").findValuesAsText("id");
		assertTrue(listed.contains(id) && !listed.contains(old), listed.toString());
		assertEquals("T2-D-FAP", Program.get(api + "/detail", Map.of("disciplineId", id)).path("data").path("punishmentNumber").asText());

		// A new process instance id per run lets the appeal be found by flowId below.
		String flow = "T2-FLOW-A-" + System.nanoTime();
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flow, "disciplineId", id, "ffid", "ff", "fid", "f", "appealReason", "流程申诉"));
		assertTrue(Program.postJson(api + "/saveOrUpdate?approvalStatus=0", form).path("success").asBoolean());
		// The approval step adds the committee fields; "2" ends the punishment and the text ends
		// up as the appeal's remark.
		form.putAll(Map.of("sswyhssjg", "2", "wyhclyjyj", "撤销处分"));
		assertTrue(Program.postJson(api + "/saveOrUpdate?approvalStatus=1", form).path("success").asBoolean());
		JsonNode appeal = Program.get("/disciplineappeal/list", Map.of("flowId", flow)).path("data").path("records").get(0);
		assertEquals("撤销处分", appeal.path("remark").asText());
		assertEquals("2", discipline(id).path("isTerminate").asText());
		// Without the approvalStatus query parameter and the flow ids the call is refused with a
		// message listing them.
		assertEquals("违纪id,流程id,ffid,fid,审批状态不能为空", Program.postJson(api + "/saveOrUpdate", Map.of("disciplineId", id)).path("msg").asText());
	}

	@Test
	void flowRelieveListsExpiredPunishmentsAndItsApprovalRelievesOne() {
		// The first record ends about 20 days ago: discipline 7 months back, plus 10 days to the
		// punishment day, plus the 6-month period. The second ends about 4 months from now, so
		// only the first is offered for relief.
		String expired = submit(record("T2-D-FRL", LocalDate.now().minusMonths(7), "02")).path("id").asText();
		String running = submit(record("T2-D-FRL-RUN", LocalDate.now().minusMonths(2), "02")).path("id").asText();
		String api = "/v1/event/stuwork/discipline/flow/disciplineRelieve";
		List<String> listed = Program.get(api + "/selectList", Map.of("studentNo", NO)).path("data").findValuesAsText("id");
		assertTrue(listed.contains(expired) && !listed.contains(running), listed.toString());
		assertEquals("T2-D-FRL", Program.get(api + "/detail", Map.of("disciplineId", expired)).path("data").path("punishmentNumber").asText());

		String flow = "T2-FLOW-R-" + System.nanoTime();
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flow, "disciplineId", expired, "ffid", "ff", "fid", "f", "applyReason", "申请解除"));
		// Starting the relieve flow with approvalStatus=0 leaves the record active, with
		// isTerminate still "1".
		assertTrue(Program.postJson(api + "/saveOrUpdate?approvalStatus=0", form).path("success").asBoolean());
		assertEquals("1", discipline(expired).path("isTerminate").asText());
		// The approval step carries isRelieve "1", a relieve date and a relieve number. These end
		// the record and are stored on the relieve found by flowId.
		form.putAll(Map.of("isRelieve", "1", "relieveDate", "2026-12-10", "punishmentRelieveNumber", "T2-JC-1"));
		assertTrue(Program.postJson(api + "/saveOrUpdate?approvalStatus=1", form).path("success").asBoolean());
		JsonNode relieve = Program.get("/disciplinerelieve/list", Map.of("flowId", flow)).path("data").path("records").get(0);
		assertEquals("T2-JC-1", relieve.path("punishmentRelieveNumber").asText());
		assertEquals("2", discipline(expired).path("isTerminate").asText());
		// The relieve selectList needs a student number and says so when it is missing.
		assertEquals("学号不能为空", Program.get(api + "/selectList", Map.of()).path("msg").asText());
	}

	@Test
	void expiryJobsRemindTheStudentsAndRelieveOnlyInAnAutomaticMode() {
		// The discipline day is 6 months and 7 days ago, with the punishment day 10 days later and
		// a 6-month period. So the punishment ends about three days from now, close enough for the
		// reminder jobs.
		String due = submit(record("T2-D-DUE", LocalDate.now().minusMonths(6).minusDays(7), "03")).path("id").asText();
		// Reminders are counted before and after, so messages left by earlier runs do not matter.
		long before = messages();
		assertTrue(Program.post("/job/handler/disciplineMessageRemind", Map.of()).path("success").asBoolean());
		assertTrue(Program.post("/job/handler/disciplineMessageRemindOld", Map.of()).path("success").asBoolean());
		// Each of the two reminder jobs is expected to add exactly one message for NO.
		assertEquals(2, messages() - before);
		// With the relieve mode left at its normal value "01", the automatic relief job refuses to
		// run, and the due record stays active.
		assertEquals("非自动解除处分方式!", Program.post("/job/handler/disciplineRelieveAuto", Map.of()).path("msg").asText());
		assertEquals("1", discipline(due).path("isTerminate").asText());
	}

	@Test
	void automaticReliefSparesExpulsions() {
		// Both records start 8 months back with the 6-month period, so both have ended. The STU2
		// record has punishment "05" and the STU record "01".
		Map<String, Object> expelled = record("T2-D-AUTO05", LocalDate.now().minusMonths(8), "04");
		expelled.put("studentId", String.valueOf(STU2));
		expelled.put("punishmentName", "05");
		String expulsion = submit(expelled).path("id").asText();
		String warning = submit(record("T2-D-AUTO01", LocalDate.now().minusMonths(8), "04")).path("id").asText();
		// Switches the relieve mode to "02" and clears the parameter cache so the job reads the
		// new value.
		Program.jdbc().update("UPDATE blade_param SET param_value = '02' WHERE param_key = 'DISCIPLINE_RELIEVE_MODE'");
		CacheUtil.clear(ParamCache.PARAM_CACHE);
		try {
			assertTrue(Program.post("/job/handler/disciplineRelieveAuto", Map.of()).path("success").asBoolean());
		} finally {
			// The mode is put back to "01" even when the job call fails, because the expiry test
			// expects the job to refuse in that mode.
			Program.jdbc().update("UPDATE blade_param SET param_value = '01' WHERE param_key = 'DISCIPLINE_RELIEVE_MODE'");
			CacheUtil.clear(ParamCache.PARAM_CACHE);
		}
		// Automatic relief ends the "01" record but leaves the "05" record active.
		assertEquals("2", discipline(warning).path("isTerminate").asText());
		assertEquals("1", discipline(expulsion).path("isTerminate").asText());
	}

	/**
	 * Counts discipline reminder messages whose receiver numbers contain NO.
	 */
	private static long messages() {
		return Program.jdbc().queryForObject("SELECT COUNT(*) FROM THIRDPART_MESSAGE_RECEPTION WHERE CLASSIFY = 'MESSAGE_CLASSIFY_DISCIPLINE_REMIND'"
			+ " AND PERSON_NO LIKE ?", Long.class, "%" + NO + "%");
	}
}
