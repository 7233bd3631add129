/*
 * Checks the admin leave endpoints under /leaveandback against the running program and its tables.
 * Three static helpers are shared with DailyMgtLeaveExtendTest: clear empties a student's leaves,
 * leave registers one approved leave and answers its id, and detail reads one record. Tests call
 * clear before leave, because a student with an unbacked leave cannot get another. Simple-flow
 * tests show that a flow leave must be approved before it can be backed, and that its back step
 * needs its own approval. Other tests cover the reminders, the automatic back, the term statistics
 * and the signed flow-view token.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 请销假管理：管理端登记与销假、简易流程的请假与销假、自动销假与提醒、请假时长统计、流程查看签名。
 */
class DailyMgtLeaveTest {

	/**
	 * Path prefix for every leave controller call in this class and in the extension test.
	 */
	static final String BASE = "/leaveandback";

	@BeforeAll
	static void fixtures() {
		base();
	}

	/** Removes the student's leaves and their extensions, so that a new leave may be asked for. */
	static void clear(long student) {
		// Extensions go first: their subquery finds the leaves by student, so deleting the leaves
		// first would leave those extension rows behind.
		Program.jdbc().update("DELETE FROM STUWORK_LEAVE_EXTEND WHERE LEAVE_ID IN (SELECT ID FROM STUWORK_DY_LEAVE_AND_BACK WHERE STUDENT_ID = ?)", student);
		Program.jdbc().update("DELETE FROM STUWORK_DY_LEAVE_AND_BACK WHERE STUDENT_ID = ?", student);
	}

	/** Registers an approved leave of the student through the admin job and answers its id. */
	static String leave(long student, String type, String start, String end, Map<String, Object> more) {
		// A HashMap because Map.of is immutable. putAll below lets entries in more override these
		// defaults, e.g. outOvernight "0".
		Map<String, Object> leave = new HashMap<>(Map.of("studentId", student, "leaveType", type, "startTime", start, "endTime", end,
			"schoolYear", "2026", "schoolTerm", "1", "isLeaveSchool", "1", "outOvernight", "1"));
		leave.putAll(more);
		assertOk(Program.postJson(BASE + "/submit", leave));
		// Takes the first open leave of the student. This is the new one only because clear
		// removed any earlier leaves.
		return records(BASE + "/list", Map.of("studentId", student, "isBack", "0")).get(0).path("id").asText();
	}

	/**
	 * Each call fetches the record again, so it shows changes made by earlier calls.
	 */
	static JsonNode detail(String id) {
		return Program.get(BASE + "/detail", Map.of("id", id)).path("data");
	}

	@Test
	void leaveIsRegisteredOnceListedShownBackedAndRemoved() {
		clear(STUDENT);
		// The address codes are sent as an array and come back joined as "11,1101".
		Map<String, Object> where = Map.of("leaveGoAddressArray", List.of("11", "1101"));
		String id = leave(STUDENT, "01", "2026-10-08 08:00", "2026-10-10 18:00", where);
		// The first leave is still unbacked, so a second submit for the same student is refused
		// with this message.
		assertEquals("该学生有请假记录，请务必先销假，否则无法正常请假", Program.postJson(BASE + "/submit", Map.of("studentId", STUDENT,
			"startTime", "2026-10-09 08:00", "endTime", "2026-10-09 18:00")).path("msg").asText());
		JsonNode row = records(BASE + "/page", Map.of("studentId", STUDENT)).get(0);
		// From 08:00 on the first day to 18:00 two days later is 2天10小时, while leaveDays reads 3天.
		assertEquals(List.of(id, "11", "04", "11,1101", "2天10小时", "3天", "日常辅导员"), List.of(row.path("id").asText(), row.path("approvalStatus").asText(),
			row.path("dataSources").asText(), row.path("leaveGoAddress").asText(), row.path("leaveTimes").asText(), row.path("leaveDays").asText(),
			row.path("tutorName").asText()));
		assertEquals(List.of(id), records(BASE + "/pageCustomXjmu", Map.of("queryKey", STUDENT_NO)).findValuesAsText("id"));
		assertEquals(List.of(id), records(BASE + "/statisticsPage", Map.of("studentId", STUDENT)).findValuesAsText("id"));

		Program.jdbc().update("DELETE FROM STUWORK_DY_DOOR_RECORD WHERE STUDENT_ID = ?", STUDENT);
		// Two door passes: 东门 at 09:00 on the first day with IOFLAG '1', and 西门 at 17:00 on the
		// last day with IOFLAG '0'. STUDENT and STUDENT2 are reused only as row ids.
		Program.jdbc().update("INSERT INTO STUWORK_DY_DOOR_RECORD (ID, STUDENT_ID, DOOR_NAME, PASS_TIME, IOFLAG, IS_DELETED) VALUES"
			+ " (?, ?, '东门', '2026-10-08 09:00:00', '1', 0), (?, ?, '西门', '2026-10-10 17:00:00', '0', 0)", STUDENT, STUDENT, STUDENT2, STUDENT);
		JsonNode door = records(BASE + "/pageZzjm", Map.of("studentId", STUDENT)).get(0);
		// pageZzjm matches the passes to the leave: outDoor comes from the '1' row and intoDoor
		// from the '0' row.
		assertEquals(List.of("东门", "西门"), List.of(door.path("outDoor").asText(), door.path("intoDoor").asText()));

		assertOk(Program.postJson(BASE + "/update", Map.of("id", id, "leaveReason", "看病")));
		// Only leaveReason was sent, and startTime is unchanged, so update keeps the fields it was
		// not given.
		assertEquals(List.of("看病", "2026-10-08 08:00"), List.of(detail(id).path("leaveReason").asText(), detail(id).path("startTime").asText()));
		assertEquals("主键id不能为空", Program.postJson(BASE + "/back", Map.of()).path("msg").asText());
		assertOk(Program.postJson(BASE + "/back", Map.of("id", id, "backContent", "已返校")));
		assertEquals(List.of("1", "已返校"), List.of(detail(id).path("isBack").asText(), detail(id).path("backContent").asText()));
		// remove takes comma-joined ids; the empty list after it shows the leave is gone.
		assertOk(Program.post(BASE + "/remove", Map.of("ids", id)));
		assertTrue(records(BASE + "/list", Map.of("studentId", STUDENT)).isEmpty());
	}

	@Test
	void flowLeaveIsAskedApprovedAndBackedThroughItsBackFlow() {
		clear(STUDENT2);
		// Without studentId the add is refused before anything is saved. An unknown type gives
		// 保存失败.
		assertEquals("未查询到学生信息", Program.postJson(BASE + "/flowSimpleLeave", Map.of("type", "add")).path("msg").asText());
		assertEquals("保存失败", Program.postJson(BASE + "/flowSimpleLeave", Map.of("type", "other")).path("msg").asText());
		// Flow times are at hour precision, e.g. "2026-11-02 08". The new id comes back as data.
		String id = Program.postJson(BASE + "/flowSimpleLeave", Map.of("type", "add", "studentId", String.valueOf(STUDENT2), "leaveType", "02",
			"startTime", "2026-11-02 08", "endTime", "2026-11-04 18", "leaveReason", "回家")).path("data").asText();
		JsonNode asked = Program.get(BASE + "/flowSimpleLeaveDetail", Map.of("applyTableId", id)).path("data");
		assertEquals(List.of("2026-11-02 08", "02", "回家"), List.of(asked.path("startTime").asText(), asked.path("leaveType").asText(), asked.path("leaveReason").asText()));
		// The flow leave carries schoolYear and schoolTerm even though the request sent neither.
		assertEquals(List.of("2", "07", "2026", "1"), List.of(detail(id).path("approvalStatus").asText(), detail(id).path("dataSources").asText(),
			detail(id).path("schoolYear").asText(), detail(id).path("schoolTerm").asText()));
		// Before approval both the single back and the batch back are refused.
		assertEquals("未审核通过不能销假", Program.postJson(BASE + "/back", Map.of("id", id)).path("msg").asText());
		assertFalse(ok(Program.post(BASE + "/backBatch", Map.of("ids", id))));

		assertOk(Program.postJson(BASE + "/flowSimpleLeave", Map.of("type", "approve", "applyTableId", id, "approvalStatus", "1")));
		assertOk(Program.postJson(BASE + "/flowSimpleBack", Map.of("type", "add", "tableId", id, "backContent", "回校")));
		assertEquals("回校", Program.get(BASE + "/flowSimpleBackDetail", Map.of("applyTableId", id)).path("data").path("backContent").asText());
		// The back request alone does not back the leave; isBack becomes "1" only after the back
		// flow is approved.
		assertEquals("0", detail(id).path("isBack").asText());
		assertOk(Program.postJson(BASE + "/flowSimpleBack", Map.of("type", "approve", "applyTableId", id, "approvalStatus", "1")));
		assertEquals("1", detail(id).path("isBack").asText());

		// A second leave is possible only because the first was backed just above. An admin leave
		// can be backed in batch directly.
		String other = leave(STUDENT2, "02", "2026-11-10 08:00", "2026-11-10 18:00", Map.of());
		assertOk(Program.post(BASE + "/backBatch", Map.of("ids", other)));
		assertEquals("1", detail(other).path("isBack").asText());
	}

	@Test
	void overdueLeavesAreRemindedAndThoseWithoutOvernightAreBackedAutomatically() {
		clear(STUDENT);
		// outOvernight "0" is what lets schedAutoBack back this leave below.
		String id = leave(STUDENT, "02", "2026-09-02 08:00", "2026-09-03 08:00", Map.of("outOvernight", "0"));
		// Old messages are cleared so the list below holds only this run's reminders.
		Program.jdbc().update("DELETE FROM THIRDPART_MESSAGE_RECEPTION WHERE PERSON_NO IN ('DMGT-S1', 'DMGT-T1')");
		assertOk(Program.post(BASE + "/stuBackMessageRemind", Map.of()));
		List<String> sent = Program.jdbc().queryForList("SELECT CONTENT FROM THIRDPART_MESSAGE_RECEPTION WHERE PERSON_NO IN ('DMGT-S1', 'DMGT-T1')", String.class);
		assertTrue(sent.contains("管理学生甲你好，您存在超期未销假的请假，为了不影响您的请假，请及时进行销假申请。")
			&& sent.contains("日常辅导员您好，您的学生管理学生甲在请假结束后未及时进行销假，请及时督促学生进行销假申请。"), sent.toString());
		assertOk(Program.post(BASE + "/schedAutoBack", Map.of()));
		// The automatic back stamps backTime with the leave's own end, 08:00:00 on its last day.
		assertEquals(List.of("1", "2026-09-03 08:00:00"), List.of(detail(id).path("isBack").asText(), detail(id).path("backTime").asText()));
	}

	@Test
	void termStatisticSumsSickAndPersonalLeaveWithinTheTerm() {
		clear(STUDENT);
		// The first leave is backed right away so the second can be registered. It spans four
		// days, yet only 2天8小时 of it, the 56 hours before its end that fall inside the term, are
		// counted.
		Program.post(BASE + "/backBatch", Map.of("ids", leave(STUDENT, "01", "2026-08-30 08:00", "2026-09-03 08:00", Map.of())));
		// 08:00 to 12:30 on one day gives 4小时30分钟.
		leave(STUDENT, "02", "2026-10-20 08:00", "2026-10-20 12:30", Map.of());
		// Without year and term the message comes back in data, not in msg.
		assertEquals("学年/学期不可为空!", Program.get(BASE + "/leaveAndBackDaysStatistic", Map.of()).path("data").asText());
		JsonNode row = records(BASE + "/leaveAndBackDaysStatistic", Map.of("schoolYear", "2026", "schoolTerm", "1", "queryKey", STUDENT_NO)).get(0);
		// allDays is the sum: 2天8小时 + 4小时30分钟 = 2天12小时30分钟.
		assertEquals(List.of("2天8小时", "4小时30分钟", "2天12小时30分钟"), List.of(row.path("bingjiaDays").asText(), row.path("shijiaDays").asText(), row.path("allDays").asText()));
		List<Map<Integer, String>> exported = sheet("POST", BASE + "/exportLeaveAndBackStatistic", Map.of("schoolYear", "2026", "schoolTerm", "1", "queryKey", STUDENT_NO), 0);
		assertTrue(Sheets.contains(exported, "2天12小时30分钟") && Sheets.contains(exported, "日常1班"), exported.toString());
	}

	@Test
	void flowLookingSignIsAcceptedOnlyUnchanged() {
		// The sign comes back as "&sign=" followed by a URL-encoded Base64 string.
		String sign = Program.get(BASE + "/getFlowLookingSign", Map.of()).path("data").asText();
		assertTrue(sign.startsWith("&sign="), sign);
		String base64 = URLDecoder.decode(sign.substring("&sign=".length()), StandardCharsets.UTF_8);
		assertOk(Program.get(BASE + "/flowLookingDecode", Map.of("base64Str", base64)));
		// The decoded text is two parts separated by a space, and the second part parses as a
		// long.
		String[] signed = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8).split(" ");
		// Lowering the second part by one but keeping the first makes a token that must fail
		// verification.
		String forged = Base64.getEncoder().encodeToString((signed[0] + " " + (Long.parseLong(signed[1]) - 1)).getBytes(StandardCharsets.UTF_8));
		assertEquals("验签失败", Program.get(BASE + "/flowLookingDecode", Map.of("base64Str", forged)).path("msg").asText());
	}

	@Test
	void leavePassDateIsFilledFromTheRegistrationOfAdminLeaves() {
		clear(STUDENT2);
		String id = leave(STUDENT2, "02", "2026-12-01 08:00", "2026-12-01 18:00", Map.of());
		// LEAVE_PASS_DATE is emptied and CREATE_TIME set to a known value, so the fill can be
		// checked against it.
		Program.jdbc().update("UPDATE STUWORK_DY_LEAVE_AND_BACK SET LEAVE_PASS_DATE = NULL, CREATE_TIME = '2026-11-30 10:00:00' WHERE ID = ?", id);
		assertOk(Program.post(BASE + "/putLeavePassDate", Map.of("studentId", STUDENT2)));
		// putLeavePassDate has copied the registration time into the empty pass date.
		assertEquals("2026-11-30 10:00:00", detail(id).path("leavePassDate").asText());
	}
}
