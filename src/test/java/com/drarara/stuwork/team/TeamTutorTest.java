package com.drarara.stuwork.team;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.team.TeamFixture.TEACHER;
import static com.drarara.stuwork.team.TeamFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 辅导员发展档案：各类记录的新增、按教师查询与统计、修改（留修改日志）、删除；基本信息；数据字典；查询统计。
 */
class TeamTutorTest {

	/**
	 * Set once in setup and shared by all tests of the class.
	 */
	private static String token;

	/** The fixture teacher signs in with the tutor role, which may call the tutor paths. */
	@BeforeAll
	static void tutor() throws Exception {
		TeamFixture.base();
		Program.jdbc().update("UPDATE blade_user SET role_id = (SELECT id FROM blade_role WHERE role_alias = 'tutor') WHERE id = ?", TEACHER);
		TeamFixture.allow("tutor", "/tutor*/**");
		token = TeamFixture.login(TEACHER, "TEAM-T1");
		// Each name becomes the table STUWORK_TUTOR_ plus that name; the list covers the eleven
		// kinds tested below.
		for (String table : List.of("AWARD", "CAREER", "CERTIFICATE", "COURSE", "EXAMINE", "JOB_TRAIN", "SCIENCE_INFO", "SCIENCE_ITEM", "STUDY", "TRAIN_LEARN", "WORK_RECORD")) {
			Program.jdbc().update("DELETE FROM STUWORK_TUTOR_" + table + " WHERE TEACHER_ID = ?", TEACHER);
		}
	}


	/**
	 * Builds a mutable map with teacherId already set, then reads the arguments as key, value
	 * pairs: record("a", 1, "b", 2) gives teacherId, a and b. An odd number of arguments fails on
	 * the missing value.
	 */
	private static Map<String, Object> record(Object... pairs) {
		Map<String, Object> map = new HashMap<>();
		map.put("teacherId", TEACHER);
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	void recordsAreSavedQueriedCountedUpdatedAndRemoved() throws Exception {
		// The log is cleared because the final assertion counts its entries.
		Program.jdbc().update("DELETE FROM STUWORK_TUTOR_UPDATE_LOG WHERE TEACHER_ID = ?", TEACHER);
		// Each entry holds the base path, the list suffix, the statistics suffix, the body to
		// save, and the field that the update changes.
		Object[][] kinds = {
			{"/tutoraward", "/queryAwardList", "/staticAward", record("honorName", "优秀辅导员", "honorLevel", "1", "obtainTime", "2026-01-01", "moduleFlag", "0"), "honorName"},
			{"/tutorcertificate", "/queryCertificateList", "/staticCertificateInfo", record("certificateId", "1", "certificateName", "心理咨询师", "awardUnit", "人社部", "obtainTime", "2026-01-01"), "certificateName"},
			{"/tutorcourse", "/queryCourseList", "/staticCourseInfo", record("courseName", "形势与政策", "courseType", "1", "courseNature", "1", "courseHour", 32, "teachNum", 60, "beginDate", "2026-02-01", "endDate", "2026-06-30"), "courseName"},
			{"/tutorexamine", "/queryExamineList", "/staticExamine", record("assessmentYear", "2026", "annualAssessmentSchool", "优秀", "moduleFlag", "0"), "annualAssessmentSchool"},
			{"/tutorjobtrain", "/queryJobTrainList", "/staticJobTrainInfo", record("organizationalUnit", "学工部", "receivingUnit", "团委", "receivingUnitTypeId", "1", "receivingUnitTypeName", "党政",
				"exerciseNatureId", "1", "exerciseNatureName", "挂职", "position", "干事", "exerciseLevel", "1", "beginDate", "2026-01-01", "endDate", "2026-06-30"), "position"},
			{"/tutorscienceinfo", "/queryScienceInfoList", "/staticScienceInfo", record("title", "论辅导员", "kind", "1", "publicationDate", "2026-01-01", "selfRank", "1", "moduleFlag", "0"), "title"},
			{"/tutorscienceitem", "/queryScienceItemList", "/staticScienceItemInfo", record("projectName", "思政课题", "projectLevel", "1", "projectNo", "P-1", "beginDate", "2026-01-01",
				"endDate", "2026-12-31", "actualFund", 1000, "selfRank", "1", "ratifyDept", "教育厅"), "projectName"},
			{"/tutorstudy", "/queryList", "/staticStudyInfo", record("educationCategory", "1", "graduateUniversity", "某大学", "graduateUniversityCategory", "1", "graduationDate", "2020-06-30",
				"educationalSystem", "3", "degreeAwardDate", "2020-06-30", "universityCategoryName", "双一流", "majorId", "1", "majorName", "教育学", "degreeId", "1", "degreeName", "硕士"), "graduateUniversity"},
			{"/tutortrainlearn", "/queryTrainLearnList", "/staticTrainLearn", record("trainName", "骨干培训", "organizeUnit", "教育部", "trainPlace", "北京", "beginDate", "2026-01-01",
				"endDate", "2026-01-10", "trainProperty", "1", "trainLevel", "1", "moduleFlag", "0"), "trainName"},
			{"/tutorworkrecord", "/queryWorkRecordList", "/staticWorkRecord", record("avWeekWorkHourDaily", "1", "mostTimeContentDaily", "谈心谈话", "moreTimeContentDaily", "班会", "avWeekWorkHourAbove", "2"), "mostTimeContentDaily"},
			{"/tutorcareer", "/queryAdministrativePositionList", "/staticAdministrativePosition", record("jobTitle", "科长", "jobLevel", "1", "beginDate", "2025-01-01", "endDate", "2026-01-01", "moduleFlag", "0"), "jobTitle"},
		};
		for (Object[] kind : kinds) {
			String base = (String) kind[0];
			@SuppressWarnings("unchecked") Map<String, Object> body = (Map<String, Object>) kind[3];
			String field = (String) kind[4];
			assertTrue(ok(Program.postJson(base + "/save", body)), base);
			// Queries filter on the teacher and moduleFlag 0, the same value that the bodies
			// carrying moduleFlag save.
			Map<String, Object> query = new HashMap<>(Map.of("teacherId", TEACHER, "moduleFlag", "0"));
			JsonNode row = Program.get(base + kind[1], query).path("data").path("records").get(0);
			// teacherNo is not in the saved body, so the list must add it from TEACHER's base row.
			assertEquals("TEAM-T1", row.path("teacherNo").asText(), base);
			assertTrue(Program.get(base + kind[2], query).path("data").size() > 0, base);

			Map<String, Object> changed = new HashMap<>(body);
			changed.put("id", row.path("id").asText());
			// The changed field gets the prefix 改: for example 优秀辅导员 becomes 改优秀辅导员, which detail
			// must then return.
			changed.put(field, "改" + body.get(field));
			assertTrue(ok(TeamFixture.postAs(token, base + "/update", changed)), base);
			assertEquals("改" + body.get(field), Program.get(base + "/detail", Map.of("id", row.path("id").asText())).path("data").path(field).asText(), base);
			assertTrue(ok(Program.post(base + "/remove", Map.of("ids", row.path("id").asText()))), base);
			// The list must be empty after removal, which relies on setup having cleared TEACHER's
			// earlier rows.
			assertEquals(0, Program.get(base + "/list", Map.of("teacherId", TEACHER)).path("data").path("records").size(), base);
		}
		// One update per kind gives 11 entries, and the total must equal that count, so the saves
		// and removals in the loop must add no log entries for this teacher.
		assertEquals(kinds.length, Program.get("/tutorupdatelog/list", Map.of("teacherId", TEACHER)).path("data").path("total").asInt());
	}

	@Test
	void basicInfoIsSubmittedShownPagedAndCounted() throws Exception {
		// Puts TEACHER on the roster as a tutor before the basic-info calls; the row id reuses the
		// teacher id, and INSERT IGNORE keeps any existing row.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_TEAM_MANAGER (ID, USER_ID, USER_TYPE, TEAM_IDENTITY, IS_DELETED) VALUES (?, ?, 'teacher', 'tutor', 0)", TEACHER, TEACHER);
		Map<String, Object> info = record("id", TEACHER, "teacherNo", "TEAM-T1", "teacherName", "队伍教师甲", "graduateUniversity", "某大学", "secondaryUnit", "队伍学院",
			"maritalStatus", "1", "photoUrl", "photo.png");
		// teacherId is dropped because the basic-info record is identified by id, which equals the
		// teacher id.
		info.remove("teacherId");
		assertTrue(ok(TeamFixture.postAs(token, "/tutorextend/submit", info)));
		JsonNode detail = Program.get("/tutorextend/detail", Map.of("teacherId", TEACHER)).path("data");
		assertEquals(List.of("队伍学院", "photo.png", "某大学"), List.of(detail.path("secondaryUnit").asText(), detail.path("photoUrl").asText(), detail.path("graduateUniversity").asText()));
		assertEquals("TEAM-T1", Program.get("/tutorextend/pageTutorInfo", Map.of("teacherName", "队伍教师甲")).path("data").path("records").get(0).path("teacherNo").asText());
		assertTrue(Program.get("/tutorextend/staticTutorInfo", Map.of("teacherName", "队伍教师甲")).path("data").has("sex"));
		// The basic-info submit must leave a log entry named 辅导员基本信息.
		assertTrue(Program.get("/tutorupdatelog/list", Map.of("teacherId", TEACHER)).path("data").path("records").toString().contains("辅导员基本信息"));
		// Only the success flag of the statistics page is checked.
		assertTrue(ok(Program.get("/tutorQueryStat/tutorPage", Map.of("type", "16", "queryKey", "TEAM-T1"))));
	}

	@Test
	void dictionariesAreListedAsTrees() {
		// The second degree points at the first through PARENT_ID, so finding the child's label in
		// the returned JSON shows that child entries appear in the tree.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_TUTOR_DEGREE (ID, PARENT_ID, LABEL, VALUE, SORT) VALUES (1717000000000800001, 0, '硕士', 'ss', 1), (1717000000000800002, 1717000000000800001, '教育硕士', 'jyss', 1)");
		JsonNode degrees = Program.get("/tutordatadictionary/degree/list", Map.of()).path("data");
		assertTrue(degrees.toString().contains("\"label\":\"教育硕士\""), degrees.toString());
		for (String kind : List.of("technicalposition", "jobnature", "schoolCategory", "certificateType", "receivingUnitType", "major")) {
			// The other dictionaries are checked only for a successful reply.
			assertTrue(ok(Program.get("/tutordatadictionary/" + kind + "/list", Map.of())), kind);
		}
	}
}
