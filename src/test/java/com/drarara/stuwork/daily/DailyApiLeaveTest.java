/*
 * Tests the mobile leave-and-return endpoints, the extension callback from the flow platform, and
 * taking over records from the EpidemicLeaveSystem bean. Before each test the fixture students'
 * leave rows are wiped and one approved, unreturned leave for the first student is reinserted,
 * spanning a day either side of now. Every test therefore starts from that single leave. Counts,
 * tutor views, reminders and extensions all read it through the fixture's class and tutor.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springblade.stub.jyxy.EpidemicLeaveSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyApiFixture.DEPT;
import static com.drarara.stuwork.daily.DailyApiFixture.STUDENT;
import static com.drarara.stuwork.daily.DailyApiFixture.STUDENT2;
import static com.drarara.stuwork.daily.DailyApiFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学生请销假（移动端）与流程平台的续请回调：列表、详情、销假、统计与导出、未销假提醒、续请，及疫情请假系统的同步。
 */
class DailyApiLeaveTest {

	private static final String BASE = "/v1/api/leaveAndBack";
	private static final String EXTEND = "/v1/event/stuwork/leaveandback";
	/**
	 * Fixed id of the seeded leave, also reused as the id of a location check-in row.
	 */
	private static final long LEAVE = 1719202000000002001L;

	/** 学生甲一条已审批通过、未销假的请假（今天前后各一天）。 */
	@BeforeEach
	void oneApprovedLeave() {
		DailyApiFixture.base();
		// Extensions reference the leave by id, so they are cleared along with the leave rows.
		Program.jdbc().update("DELETE FROM STUWORK_LEAVE_EXTEND WHERE LEAVE_ID = ?", LEAVE);
		Program.jdbc().update("DELETE FROM STUWORK_DY_LEAVE_AND_BACK WHERE STUDENT_ID IN (?, ?)", STUDENT, STUDENT2);
		// The unapproved-leave test changes APPROVAL_STATUS on this row to 2, after which
		// returning from the leave is refused.
		Program.jdbc().update("INSERT INTO STUWORK_DY_LEAVE_AND_BACK (ID, TENANT_ID, STUDENT_ID, SCHOOL_YEAR, SCHOOL_TERM, LEAVE_TYPE, START_TIME, END_TIME,"
			+ " IS_LEAVE_SCHOOL, IS_BACK, APPROVAL_STATUS, OUT_OVERNIGHT, DATA_SOURCES, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, '000000', ?, '2026', '1', '01', NOW() - INTERVAL 1 DAY, NOW() + INTERVAL 1 DAY, '1', '0', '11', '1', '04', NOW(), 0)", LEAVE, STUDENT);
	}

	@Test
	void leaveIsListedShownCountedAndReportedBack() {
		Account student = DailyApiFixture.student();
		assertEquals(List.of(String.valueOf(LEAVE)), student.get(BASE + "/myList", Map.of()).path("data").path("records").findValuesAsText("id"));
		assertEquals(String.valueOf(LEAVE), student.get(BASE + "/getOneLeaveAndBack", Map.of()).path("data").path("id").asText());
		assertEquals("DAPI-S1", student.get(BASE + "/getStuLeaveAndBack", Map.of("id", LEAVE)).path("data").path("studentNo").asText());
		assertEquals("01", Program.get(BASE + "/detail", Map.of("id", LEAVE)).path("data").path("leaveType").asText());
		assertEquals(1, Program.get(BASE + "/list", Map.of("queryKey", "DAPI-S1")).path("data").path("records").size());

		Account tutor = DailyApiFixture.teacher();
		// The tutor's class holds the first student, so the not-yet-returned count and the
		// on-leave total are both 1.
		assertEquals(1, tutor.get(BASE + "/collectByTutor", Map.of()).path("data").get(0).path("WXJ").asInt());
		assertEquals(1, tutor.get(BASE + "/collectTotalByTutor", Map.of()).path("data").path("QJZRS").asInt());
		assertEquals(List.of("DAPI-S1"), tutor.get(BASE + "/notBackByTutor", Map.of()).path("data").path("records").findValuesAsText("studentNo"));

		Map<String, Object> dept = Map.of("deptId", DEPT);
		for (String path : List.of("/countByClass", "/countByMajor", "/countByDept", "/collectByDept")) {
			JsonNode counted = Program.get(BASE + path, dept).path("data").get(0);
			// The count column for leave type 01 is named with its quotes, so path uses the quoted
			// name.
			assertEquals(1, counted.path("'01'").asInt(), path + counted);
			assertEquals(1, counted.path("WXJ").asInt(), path + counted);
		}
		assertTrue(ok(Program.get(BASE + "/countByBuilding", dept)));
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_DY_LOCATION_CHECK_IN (ID, SERVICE_TYPE, LOCATION_NAME, IS_DELETED) VALUES (?, '21', 'DAPI-宿舍', 0)", LEAVE);
		assertTrue(student.get(BASE + "/getLocationCheckIn", Map.of()).path("data").path("records").findValuesAsText("locationName").contains("DAPI-宿舍"));
		for (String path : List.of("/exportCountByDept", "/exportCountByMajor", "/exportCountByClass")) {
			// Export returns raw spreadsheet bytes rather than JSON, so the call goes through raw
			// with the bearer token and the first sheet is searched for the summary row.
			byte[] sheet = Program.raw("POST", BASE + path, dept, "bearer " + Program.token()).body();
			assertTrue(Sheets.contains(Sheets.rows(sheet, 0), "汇总"), path);
		}

		// After returning, IS_BACK becomes 1 and there is no open leave left to fetch.
		assertTrue(ok(student.postJson(BASE + "/back", Map.of("id", LEAVE, "backContent", "已返校"))));
		assertEquals("1", Program.jdbc().queryForObject("SELECT IS_BACK FROM STUWORK_DY_LEAVE_AND_BACK WHERE ID = ?", String.class, LEAVE));
		assertEquals(0, student.get(BASE + "/getOneLeaveAndBack", Map.of()).path("data").size());
	}

	@Test
	void unapprovedLeaveCannotBeReportedBack() {
		Program.jdbc().update("UPDATE STUWORK_DY_LEAVE_AND_BACK SET APPROVAL_STATUS = '2' WHERE ID = ?", LEAVE);
		// A missing id is checked separately and has its own message.
		assertEquals("未审核通过不能销假", Program.postJson(BASE + "/back", Map.of("id", LEAVE)).path("msg").asText());
		assertEquals("参数id不能为空", Program.postJson(BASE + "/back", Map.of()).path("msg").asText());
	}

	@Test
	void overdueLeaveRemindsTheStudentAndTheTutor() {
		// Moving the end an hour into the past makes the leave overdue for the reminder job.
		Program.jdbc().update("UPDATE STUWORK_DY_LEAVE_AND_BACK SET END_TIME = NOW() - INTERVAL 1 HOUR WHERE ID = ?", LEAVE);
		// Old reminders are deleted so the concatenated result covers only this run.
		Program.jdbc().update("DELETE FROM THIRDPART_MESSAGE_RECEPTION WHERE PERSON_NO IN ('DAPI-S1', 'DAPI-T1')");
		assertTrue(ok(Program.get(BASE + "/noBackSendMessage", Map.of())));
		// GROUP_CONCAT collapses the recipients and contents into one row, so one queryForMap
		// checks both.
		Map<String, Object> sent = Program.jdbc().queryForMap("SELECT GROUP_CONCAT(PERSON_NO ORDER BY PERSON_NO) AS P, GROUP_CONCAT(CONTENT) AS C"
			+ " FROM THIRDPART_MESSAGE_RECEPTION WHERE PERSON_NO IN ('DAPI-S1', 'DAPI-T1') AND TITLE = '销假提醒'");
		assertEquals("DAPI-S1,DAPI-T1", sent.get("P"));
		assertTrue(String.valueOf(sent.get("C")).contains("[日常移动1班]:日常学生甲"), String.valueOf(sent.get("C")));
	}

	@Test
	void extensionFromTheFlowIsSavedOnceAndListed() {
		// A mutable copy so the student number can be swapped for the failing call at the end.
		Map<String, Object> body = new HashMap<>(Map.of("processInstanceId", "DAPI-EXT-1", "ffid", "DAPI-FF", "xh", "DAPI-S1", "qjjssj", "2026-10-02 08:00",
			"xqjssj", "2026-10-04 08:00", "xqyy", "病未愈", "dwkcjc", "4", "dwkc", "高等数学"));
		// The first callback is sent with status 2 and the second, with notifications on, with
		// status 1; queryForMap below fails unless there is exactly one extension row.
		assertTrue(ok(Program.postJson(EXTEND + "/saveOrUpdate?extendLeaveStatus=2", body)));
		Program.jdbc().update("DELETE FROM THIRDPART_MESSAGE_RECEPTION WHERE PERSON_NO IN ('DAPI-S1', 'DAPI-T1')");
		// The notify flag is a row in the property table; finally sets it back to 0 even if the
		// call fails.
		Program.jdbc().update("UPDATE STUWORK_DY_LEAVE_AND_BACK_PROP SET PROP_VALUE = '1' WHERE PROP_CODE = 'leave_notify_flag'");
		try {
			assertTrue(ok(Program.postJson(EXTEND + "/saveOrUpdate?extendLeaveStatus=1", body)));
		} finally {
			Program.jdbc().update("UPDATE STUWORK_DY_LEAVE_AND_BACK_PROP SET PROP_VALUE = '0' WHERE PROP_CODE = 'leave_notify_flag'");
		}
		assertEquals(List.of("DAPI-S1", "DAPI-T1"), Program.jdbc().queryForList("SELECT PERSON_NO FROM THIRDPART_MESSAGE_RECEPTION"
			+ " WHERE PERSON_NO IN ('DAPI-S1', 'DAPI-T1') AND TITLE = '请假提醒' ORDER BY PERSON_NO", String.class));
		Map<String, Object> extension = Program.jdbc().queryForMap("SELECT * FROM STUWORK_LEAVE_EXTEND WHERE LEAVE_ID = ?", LEAVE);
		assertEquals("1", extension.get("EXTEND_LEAVE_STATUS"));
		// 2天 matches the two days between the qjjssj and xqjssj values.
		assertEquals("2天", extension.get("EXTEND_LEAVE_TIMES"));
		assertEquals("3天", extension.get("EXTEND_LEAVE_DAYS"));
		// The dwkc value is copied onto the leave row as its delayed courses.
		assertEquals("高等数学", Program.jdbc().queryForObject("SELECT DELAYED_COURSES FROM STUWORK_DY_LEAVE_AND_BACK WHERE ID = ?", String.class, LEAVE));

		Account student = DailyApiFixture.student();
		assertEquals(1, student.get(EXTEND + "/myList", Map.of()).path("data").path("records").get(0).path("extendNum").asInt());
		JsonNode passed = student.get(EXTEND + "/getExtendListByApprovalStatus", Map.of("id", LEAVE, "extendLeaveStatus", "1")).path("data");
		assertEquals(List.of("病未愈"), passed.findValuesAsText("extendLeaveReason"));

		// The second student has no leave after setup, and the test expects the callback to fail
		// with the generic error.
		body.put("xh", "DAPI-S2");
		assertEquals("系统异常", Program.postJson(EXTEND + "/saveOrUpdate?extendLeaveStatus=2", body).path("msg").asText());
	}

	@Test
	void epidemicLeavesOfTheDayAreTakenOver() {
		// A record beginning on 2026-10-03 for the second student.
		Program.bean(EpidemicLeaveSystem.class).add(Map.of("STUDENT_NUMBER", "DAPI-S2", "BEGIN_TIME", "2026-10-03 08:00:00",
			"END_TIME", "2026-10-05 18:00:00", "REASON", "DAPI-隔离", "VEHICLE", "1"));
		// Syncing that date creates a leave for the second student marked with source 07 and not
		// yet back.
		assertTrue(ok(Program.post("/leaveandback/syncJyxyLeaveBackTemp", Map.of("cxrq", "2026-10-03"))));
		Map<String, Object> taken = Program.jdbc().queryForMap("SELECT * FROM STUWORK_DY_LEAVE_AND_BACK WHERE STUDENT_ID = ?", STUDENT2);
		assertEquals("DAPI-隔离", taken.get("LEAVE_REASON"));
		assertEquals("07", taken.get("DATA_SOURCES"));
		assertEquals("0", taken.get("IS_BACK"));
		// The test expects syncing 2026-10-04 to fail with the fetch-failure message.
		assertEquals("获取疫情请假系统记录失败", Program.post("/leaveandback/syncJyxyLeaveBackTemp", Map.of("cxrq", "2026-10-04")).path("msg").asText());
	}
}
