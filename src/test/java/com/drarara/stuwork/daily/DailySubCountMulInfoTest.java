/*
 * Seeds a small fixed data set of a college, a major, one class of three students, a tutor, an
 * emphasis student, a leave, tutor journals and a support batch, then calls the /countmulinfo
 * dashboard endpoints and compares their fields with figures worked out from that seed. The
 * seeding runs once in @BeforeAll, mostly as INSERT IGNORE with fixed ids, so reruns leave the
 * same rows in place. Tutor-scoped calls go through the tutor Account built last, and the others
 * through the default Program client. Year 2093 is used for data that should belong to no other
 * run, and the third test relies on that year holding nothing for most dashboards.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import static com.drarara.stuwork.support.Program.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Dashboard statistics (/countmulinfo): a tutor's own class (three students, an emphasis student, a leave, work journals),
 * and the support figures of school year 2093 (two granted subsidies of 1500 and 2500, one poor student).
 */
class DailySubCountMulInfoTest {

	private static final String BASE = "/countmulinfo";
	private static final String YEAR = "2093";
	private static final long DEPT = 98213100001L;
	private static final long CLASS = 98213100021L;
	/**
	 * First of three student ids. Students are S1, S1 + 1 and S1 + 2.
	 */
	private static final long S1 = 98213100101L;
	private static final long TEACHER = 98213100201L;
	private static final long BATCH = 98213100301L;
	/**
	 * Created only after the user row it logs in as has been inserted.
	 */
	private static Account tutor;

	@BeforeAll
	static void tutorClassAndYear() {
		var db = Program.jdbc();
		db.update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (?, '000000', 0, 'DSUB学院', 0)", DEPT);
		db.update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (98213100011, '000000', 'DSUB专业', ?, 0)", DEPT);
		db.update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted) VALUES (?, '000000', 'DSUB1班', 'DSUB-C1', ?, 98213100011, 2025, 0)", CLASS, DEPT);
		// Inserts students DSUB-1 to DSUB-3. Only the third gets status "02", the other two "01".
		for (int n = 1; n <= 3; n++) {
			db.update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, training_level, status, id_card, is_deleted)"
				+ " VALUES (?, '000000', ?, ?, ?, 98213100011, ?, 2025, '1', ?, ?, 0)", S1 + n - 1, "DSUB-" + n, "统计生" + n, DEPT, CLASS, n == 3 ? "02" : "01", "1101012000020100" + n + "1");
		}
		db.update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, '000000', 'DSUB-T1', '统计辅导员', ?, 0)", TEACHER, DEPT);
		// Links the tutor to the class with type '16', reusing TEACHER as the link row's id.
		db.update("INSERT IGNORE INTO base_class_teacher (id, tenant_id, class_id, teacher_id, type, is_deleted) VALUES (?, '000000', ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		// Copies tenant_id, password and dept_id from the admin user row into the new DSUB-T1
		// user, which has two role ids.
		db.update("INSERT IGNORE INTO blade_user (id, tenant_id, account, password, name, real_name, role_id, dept_id, status, is_deleted) SELECT ?, tenant_id, 'DSUB-T1', password,"
			+ " 'DSUB-T1', '统计辅导员', '1000000000000000001,2017000000000000001', dept_id, 1, 0 FROM blade_user WHERE account = 'admin'", TEACHER);
		// Only S1 is an emphasis student, with attention types "1,3". The emphasis page therefore
		// lists DSUB-1 alone, and a filter on type "2" finds nothing.
		db.update("INSERT IGNORE INTO STUWORK_EMPHASIS_STUDENT (ID, STUDENT_ID, ATTENTION_TYPE, ATTENTION_DATE, SCHOOL_YEAR, TAILING_STATUS, IS_DELETED) VALUES (98213100351, ?, '1,3', NOW(), ?, '1', 0)", S1, YEAR);
		// The leave row is deleted and inserted again rather than kept by INSERT IGNORE, so
		// START_TIME is NOW() on every run and falls in the current month that isNowMonth=1 asks
		// for. Its school year is '2026', which is what the leave queries pass.
		db.update("DELETE FROM STUWORK_DY_LEAVE_AND_BACK WHERE ID = 98213100361");
		db.update("INSERT INTO STUWORK_DY_LEAVE_AND_BACK (ID, TENANT_ID, STUDENT_ID, SCHOOL_YEAR, LEAVE_TYPE, IS_LEAVE_SCHOOL, START_TIME, END_TIME, IS_DELETED)"
			+ " VALUES (98213100361, '000000', ?, '2026', '01', '1', NOW(), DATE_ADD(NOW(), INTERVAL 1 DAY), 0)", S1);
		db.update("INSERT IGNORE INTO STUWORK_TUTOR_JOURNAL_TYPE (ID, NAME, CREATE_USER, CREATE_TIME, IS_DELETED) VALUES (98213100371, 'DSUB周志', ?, NOW(), 0)", TEACHER);
		db.update("INSERT IGNORE INTO STUWORK_TUTOR_JOURNAL_ROSTER (ID, TYPE_ID, TEACHER_ID, SCHOOL_YEAR, IS_DELETED) VALUES (98213100372, 98213100371, ?, ?, 0)", TEACHER, YEAR);
		// Two journals of one type with approve status '1' and '2'. These give totalCount 2, and
		// complete 1 and going 1 in the journal list.
		db.update("INSERT IGNORE INTO STUWORK_TUTOR_JOURNAL (ID, TYPE_ID, TEACHER_ID, SCHOOL_YEAR, APPROVE_STATUS, CREATE_TIME, IS_DELETED) VALUES"
			+ " (98213100373, 98213100371, ?, ?, '1', NOW(), 0), (98213100374, 98213100371, ?, ?, '2', NOW(), 0)", TEACHER, YEAR, TEACHER, YEAR);
		db.update("INSERT IGNORE INTO STUWORK_SUPPORT_BATCH (ID, TENANT_ID, BATCH_NAME, SCHOOL_YEAR, IS_DELETED) VALUES (?, '000000', 'DSUB批次', ?, 0)", BATCH, YEAR);
		db.update("INSERT IGNORE INTO STUWORK_SUBSIDY_ITEM (ID, TENANT_ID, ITEM_NAME, IS_DELETED) VALUES (98213100311, '000000', 'DSUB助学金', 0)");
		db.update("INSERT IGNORE INTO STUWORK_SUPPORT_BATCH_ITEM (ID, BATCH_ID, ITEM_ID, IS_DELETED) VALUES (98213100321, ?, 98213100311, 0)", BATCH);
		// Amounts are 1000 * n + 500, giving 1500, 2500 and 3500. Only the first two are approved
		// ('1'), so the granted total is 4000 over 2 students, an average of 2000.
		for (int n = 1; n <= 3; n++) {
			db.update("INSERT IGNORE INTO STUWORK_SUBSIDY_APPLY_DETAIL (ID, TENANT_ID, BATCH_ITEM_ID, STUDENT_ID, SUPPORT_AMOUNT, APPROVAL_STATUS, IS_DELETED)"
				+ " VALUES (?, '000000', 98213100321, ?, ?, ?, 0)", 98213100330L + n, S1 + n - 1, 1000 * n + 500, n == 3 ? "0" : "1");
		}
		// Only S1 has a poverty record, at level '1'. This gives one poor student and a per-level
		// average of 1500.
		db.update("INSERT IGNORE INTO STUWORK_POVERTY (ID, TENANT_ID, STUDENT_ID, SCHOOL_YEAR, POVERTY_LEVEL, APPROVAL_STATUS, IS_DELETED) VALUES (98213100341, '000000', ?, ?, '1', '1', 0)", S1, YEAR);
		// Clears the student cache so the service reads the students just inserted by SQL rather
		// than earlier cached data.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		tutor = new Account(TEACHER, "DSUB-T1");
	}

	@Test
	void tutorSeesHisOwnClassStudentsLeavesEmphasisAndJournals() {
		JsonNode classes = ok(tutor.get(BASE + "/getClassCount", Map.of("isTutor", "1")));
		assertEquals(1, classes.size(), classes.toString());
		assertEquals(List.of("DSUB1班", "3", "DSUB-C1", "DSUB专业", "DSUB学院"), texts(classes.get(0), "className", "classCount", "classCode", "majorName", "deptName"));
		JsonNode base = ok(tutor.get(BASE + "/getBaseInfo", Map.of("isTutor", "1")));
		assertEquals(List.of("3", "2"), texts(base.path("inSchoolMap"), "isAbsentee", "inSchool"));
		assertEquals(List.of("2", "1"), texts(base.path("sexMap"), "1", "2"));
		assertEquals(List.of("DSUB1班", "3"), texts(ok(tutor.get(BASE + "/getBaseInfoByTutor", Map.of())).get(0), "CLASS_NAME", "STUDENT_COUNT"));
		// Training level "9" matches none of the seeded students (all '1'), so the class row still
		// comes back but with a count of 0.
		assertEquals("0", ok(tutor.get(BASE + "/getBaseInfoByTutor", Map.of("trainingLevel", "9"))).get(0).path("STUDENT_COUNT").asText());
		assertEquals(List.of("2025", "3"), texts(ok(Program.get(BASE + "/getBaseInfoByDept", Map.of("deptId", DEPT))).get(0), "GRADE", "STUDENT_COUNT"));

		JsonNode emphasis = ok(tutor.get(BASE + "/getEmphasisPage", Map.of("isTutor", "1"))).path("records");
		assertEquals(List.of("DSUB-1", "1,3"), texts(emphasis.get(0), "STUDENT_NO", "ATTENTION_TYPE"));
		assertEquals(1, emphasis.size());
		assertEquals(0, ok(tutor.get(BASE + "/getEmphasisPage", Map.of("isTutor", "1", "attentionType", "2"))).path("records").size());
		JsonNode byMajor = ok(tutor.get(BASE + "/getEmphasisInfo", Map.of("isTutor", "1"))).path("attenCountByMajor");
		assertTrue(StreamSupport.stream(byMajor.spliterator(), false).anyMatch(m -> m.path("majorName").asText().equals("DSUB专业") && m.path("majorCount").asInt() == 1));

		JsonNode leaves = ok(tutor.get(BASE + "/getLeaveAndBackInfo", Map.of("schoolYear", "2026", "isNowMonth", "1", "isTutor", "1"))).path("leaveMap");
		assertEquals(List.of("1", "1", "0"), texts(leaves, "leaveCount", "leaveSchoolCount", "noBack"));
		JsonNode page = ok(tutor.get(BASE + "/getLeaveAndBackInfoPage", Map.of("schoolYear", "2026", "isNowMonth", "1", "isTutor", "1"))).path("records");
		// The leave ends a day after it starts at NOW(), so it is not yet overdue and IS_DELAY
		// reads "0".
		assertEquals(List.of("DSUB-1", "0"), texts(page.get(0), "STUDENT_NO", "IS_DELAY"));

		JsonNode types = ok(tutor.get(BASE + "/getMyTypeList", Map.of("schoolYear", YEAR)));
		assertEquals(List.of("DSUB周志", "2", "false", "DSUB-T1"), texts(types.get(0), "name", "totalCount", "editable", "createUserName"));
		JsonNode journals = ok(Program.get(BASE + "/getJournalList", Map.of("schoolYear", YEAR)));
		assertEquals(List.of("统计辅导员", "1", "1", "1"), texts(journals.get(0), "teacherName", "classNum", "complete", "going"));
	}

	@Test
	void supportFiguresOfTheYearCountGrantedSubsidiesAndPoorStudents() {
		JsonNode total = ok(Program.get(BASE + "/getSupportTotal", Map.of("schoolYear", YEAR)));
		assertEquals(List.of("1", "2"), texts(total, "difficultStudentCount", "supportPersonCount"));
		// 1500 + 2500 = 4000 granted to 2 students, so the average is 4000 / 2 = 2000.
		assertEquals(List.of(4000.0, 2000.0), List.of(total.path("supportAllCount").asDouble(), total.path("supportAverageCount").asDouble()));
		JsonNode trend = ok(Program.get(BASE + "/getSupportTrendTotal", Map.of("schoolYear", YEAR)));
		assertEquals(List.of(YEAR, "2"), texts(last(trend.path("supportAmountList")), "schoolYear", "supportCount"));
		assertEquals(4000.0, last(trend.path("supportAmountList")).path("supportAmount").asDouble());
		// the average is taken per poverty level, over the poor students only (DSUB-1 with 1500)
		assertEquals(List.of("1", "1500.0"), texts(last(trend.path("supportAverageAmountList")), "povertyLevel", "averageAmount"));
		assertEquals(List.of(YEAR, "1"), texts(last(trend.path("povertyPersonList")), "schoolYear", "supportCount"));
		JsonNode poverty = ok(Program.get(BASE + "/getPovertyInfo", Map.of("schoolYear", YEAR)));
		assertEquals(1, poverty.path("povertyCount").asInt());
		// Of the 2 subsidized students 1 is poor, so the rate is 1 / 2 = 50.0.
		assertEquals(List.of("2", "1", "50.0"), texts(poverty.path("povertySubsidyRate"), "subsidyCount", "povertySubsidyCount", "subsidyRate"));
		assertEquals("0", poverty.path("povertyBonusRate").path("bonusCount").asText());
		JsonNode emphasis = ok(Program.get(BASE + "/getDeptEmphasisStudentTotal", Map.of("schoolYear", YEAR)));
		assertEquals(List.of("DSUB学院", "1"), texts(emphasis.get(0), "label", "value"));
	}

	@Test
	void otherDashboardsAnswerForAYearWithoutData() {
		assertEquals("0", ok(Program.get(BASE + "/getDisciplineInfo", Map.of("schoolYear", YEAR))).path("disciplineMap").path("disciplineTimes").asText());
		assertEquals(List.of("0", "0"), texts(ok(Program.get(BASE + "/getHolidayLeaveAndBackTotal", Map.of("schoolYear", YEAR))), "holidayDestinationCount", "holidayBackCount"));
		JsonNode depts = ok(Program.get(BASE + "/getDeptHolidayLeaveAndBackTotal", Map.of("schoolYear", YEAR)));
		assertTrue(StreamSupport.stream(depts.spliterator(), false).anyMatch(d -> d.path("deptName").asText().equals("DSUB学院") && d.path("holidayDestinationCount").asInt() == 0));
		assertEquals("0", ok(Program.get(BASE + "/getBonusTotal", Map.of("schoolYear", YEAR))).path("bonusPersonCount").asText());
		ok(Program.get(BASE + "/getBonusTrendPersonList", Map.of("schoolYear", YEAR)));
		assertTrue(ok(Program.get(BASE + "/getBonusInfo", Map.of())).path("bonusRateMap").has("rate"));
		JsonNode team = ok(Program.get(BASE + "/getTeamManagerInfo", Map.of()));
		// Only the number of buckets in each map is checked here, not their contents.
		assertEquals(List.of(5, 4), List.of(team.path("ageMap").size(), team.path("workYearMap").size()));
		JsonNode exams = ok(Program.get(BASE + "/getTutorExamList", Map.of("schoolYear", YEAR)));
		assertEquals(List.of(0, 4), List.of(exams.path("list").size(), exams.path("scoreList").size()));
		assertEquals(0, ok(Program.get(BASE + "/getDeptExamList", Map.of("schoolYear", YEAR))).size());
		assertEquals(0.0, ok(Program.get(BASE + "/getEvalSortInfo", Map.of("schoolYear", YEAR))).path("rate").asDouble());
		ok(Program.get(BASE + "/getLeaveAndBackInfoPie", Map.of("schoolYear", YEAR)));
	}

	/**
	 * Returns the final element, so the array must be non-empty.
	 */
	private static JsonNode last(JsonNode list) {
		return list.get(list.size() - 1);
	}

	/**
	 * Reads each named field as text, so numbers compare as strings, e.g. 3 as "3" and 1500.0 as
	 * "1500.0".
	 */
	private static List<String> texts(JsonNode node, String... fields) {
		return java.util.Arrays.stream(fields).map(f -> node.path(f).asText()).toList();
	}
}
