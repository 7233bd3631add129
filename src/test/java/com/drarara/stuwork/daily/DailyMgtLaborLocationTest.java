/*
 * Checks labor-practice week schedules and check-in locations over HTTP. The class setup writes
 * one STUWORK_LABOR_PRACTICE row directly through JDBC, placing CLASS in week 3 of term 1 of 2026,
 * and the first two tests read that row back through several endpoints. The location test stands
 * apart and works under its own unique service type.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 劳动实践课程的周次安排（按校历推算周次），与日常服务签到位置。
 */
class DailyMgtLaborLocationTest {

	/**
	 * Year and term filter, reused for the week list query.
	 */
	private static final Map<String, String> TERM = Map.of("schoolYear", "2026", "schoolTerm", "1");

	@BeforeAll
	static void fixtures() {
		base();
		// Deleting by the same id first lets the insert run again on a database left by an earlier
		// run without clashing on ID.
		Program.jdbc().update("DELETE FROM STUWORK_LABOR_PRACTICE WHERE ID = ?", CLASS);
		// ID and CLASS_ID are both CLASS; ZC '3' is the week number the tests look for.
		Program.jdbc().update("INSERT INTO STUWORK_LABOR_PRACTICE (ID, SCHOOL_YEAR, SCHOOL_TERM, ZC, CLASS_ID, IS_DELETED) VALUES (?, '2026', '1', '3', ?, 0)", CLASS, CLASS);
	}

	@Test
	void weeksOfTheTermListTheClassesWithTheirTutor() {
		// page without schoolYear answers this message instead of rows.
		assertEquals("学年不能为空", Program.get("/laborPractice/page", Map.of()).path("msg").asText());
		JsonNode row = records("/laborPractice/page", Map.of("schoolYear", "2026", "schoolTerm", "1", "classId", CLASS)).get(0);
		// For zc 3 the expected weekBeginEnd is 2026-09-15~2026-09-21; the row also carries the
		// class's tutor and a classCount of 1.
		assertEquals(List.of("3", "2026-09-15~2026-09-21", "日常1班", "日常辅导员", "1"), List.of(row.path("zc").asText(), row.path("weekBeginEnd").asText(),
			row.path("className").asText(), row.path("tutorName").asText(), row.path("classCount").asText()));
		assertTrue(Program.get("/laborPractice/getZC", TERM).path("data").findValuesAsText("zc").contains("3"));
		assertEquals("日常1班", Program.get("/laborPractice/getClassByZC", Map.of("zc", "3", "classCodeArr", "DMGT-C1")).path("data").get(0).path("className").asText());
		// getClassByZC needs both the week and classCodeArr; without classCodeArr it answers this
		// message.
		assertEquals("上课周次和辅导员所带班级代码不能为空", Program.get("/laborPractice/getClassByZC", Map.of("zc", "3")).path("msg").asText());
		List<Map<Integer, String>> exported = sheet("POST", "/laborPractice/exportExcel", Map.of("schoolYear", "2026", "schoolTerm", "1", "classId", CLASS), 0);
		assertTrue(Sheets.contains(exported, "2026-09-15~2026-09-21") && Sheets.contains(exported, "日常学院"), exported.toString());
	}

	@Test
	void tutorSeesTheirClassesAndTheirWeeks() {
		assertEquals("辅导员ID不可为空", Program.get("/laborPractice/getUserInfoByTutor", Map.of()).path("msg").asText());
		// With isCurrentTerm '0' the year and term must be given; with '1' they are filled in,
		// here as 2026.
		assertEquals("学年/学期不能为空", Program.get("/laborPractice/getUserInfoByTutor", Map.of("tutorId", TEACHER, "isCurrentTerm", "0")).path("msg").asText());
		JsonNode tutor = Program.get("/laborPractice/getUserInfoByTutor", Map.of("tutorId", TEACHER, "isCurrentTerm", "1")).path("data");
		assertEquals(List.of("日常学院", "2026", "DMGT-C1", "1"), List.of(tutor.path("deptName").asText(), tutor.path("schoolYear").asText(),
			tutor.path("classList").get(0).path("classCode").asText(), tutor.path("classList").get(0).path("classCount").asText()));
		assertEquals("学年和学期不能为空", Program.get("/laborPractice/getListByTutor", Map.of("tutorId", TEACHER)).path("msg").asText());
		JsonNode weeks = records("/laborPractice/getListByTutor", Map.of("schoolYear", "2026", "schoolTerm", "1", "tutorId", TEACHER));
		// findValuesAsText collects every zc in the result, so the list must be exactly ['3'], the
		// one seeded week.
		assertEquals(List.of("3"), weeks.findValuesAsText("zc"));
	}

	@Test
	void checkInLocationsAreKeptPerServiceTypeWithTheirCoordinates() {
		// 'DM' plus unique() gives a service type no earlier run used, so getByType sees only this
		// test's rows.
		String type = "DM" + unique();
		// submit takes a JSON array of locations; an empty array is refused.
		assertEquals("位置列表不能为空", Program.postJson("/locationcheckin/submit", List.of()).path("msg").asText());
		assertOk(Program.postJson("/locationcheckin/submit", List.of(Map.of("serviceType", type, "locationName", "东门", "positionLongitude", 116.397128,
			"positionLatitude", 39.916527, "checkInRange", 200))));
		JsonNode saved = Program.get("/locationcheckin/getByType", Map.of("type", type)).path("data");
		assertEquals(116.397128, saved.get(0).path("positionLongitude").asDouble());
		// An entry with an id renames that location; an entry with a serviceType and no id adds
		// another, and the two are read back in the order 西门, 南门.
		assertOk(Program.postJson("/locationcheckin/submit", List.of(Map.of("id", saved.get(0).path("id").asText(), "locationName", "西门"),
			Map.of("serviceType", type, "locationName", "南门"))));
		assertEquals(List.of("西门", "南门"), Program.get("/locationcheckin/getByType", Map.of("type", type)).path("data").findValuesAsText("locationName"));
	}
}
