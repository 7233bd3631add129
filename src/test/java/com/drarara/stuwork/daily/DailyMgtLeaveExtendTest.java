/*
 * Checks the leave-extension endpoints under /leaveExtend. Leaves come from DailyMgtLeaveTest's
 * leave helper, always after clear, because an unbacked leave blocks the next one. Extension rows
 * are written straight into STUWORK_LEAVE_EXTEND, and results are read from the JSON data or msg
 * fields. The settings test reads the current settings first and restores them in a finally block,
 * so other tests see the values they started with.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static com.drarara.stuwork.daily.DailyMgtLeaveTest.clear;
import static com.drarara.stuwork.daily.DailyMgtLeaveTest.detail;
import static com.drarara.stuwork.daily.DailyMgtLeaveTest.leave;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 请销假及续请：带续请的请假列表、续请中不能销假、离校请假按班级/专业/院系统计、请销假参数与销假提醒、学生当前的请假。
 */
class DailyMgtLeaveExtendTest {

	private static final String BASE = "/leaveExtend";

	@BeforeAll
	static void fixtures() {
		base();
	}

	@Test
	void leaveIsListedWithItsExtensionsAndBackedOnlyWhenNoneIsPending() {
		clear(STUDENT);
		// A one-day leave from 08:00 to 08:00 the next day; its id keys the extension rows below.
		String id = leave(STUDENT, "02", "2026-10-08 08:00", "2026-10-09 08:00", Map.of());
		// Two extensions get ids of leave id + 1 and + 2, which keeps them distinct from each
		// other. One has status '2' and the other '1'. Only the '2' row stops the back step later
		// on.
		Program.jdbc().update("INSERT INTO STUWORK_LEAVE_EXTEND (ID, LEAVE_ID, EXTEND_LEAVE_TIMES, EXTEND_LEAVE_STATUS, IS_DELETED) VALUES (?, ?, '1天2小时', '2', 0),"
			+ " (?, ?, '3小时', '1', 0)", Long.parseLong(id) + 1, id, Long.parseLong(id) + 2, id);
		// extendLeaveFlag "1" keeps leaves that have extensions. extendNum counts both rows.
		// extendTotalTimes adds 1天2小时 and 3小时 to give 1天5小时.
		JsonNode row = records(BASE + "/page", Map.of("studentId", STUDENT, "extendLeaveFlag", "1")).get(0);
		assertEquals(List.of(id, "2", "1天2小时", "1天5小时"), List.of(row.path("id").asText(), row.path("extendNum").asText(),
			row.path("extendLeaves").get(0).path("extendLeaveTimes").asText(), row.path("extendTotalTimes").asText()));
		// The student's only leave has extensions, so filtering with extendLeaveFlag "0" must come
		// back empty.
		assertTrue(records(BASE + "/page", Map.of("studentId", STUDENT, "extendLeaveFlag", "0")).isEmpty());

		assertEquals("主键id不能为空", Program.postJson(BASE + "/backNew", Map.of()).path("msg").asText());
		// The id is valid, but the status '2' extension is still pending, so backNew refuses.
		assertEquals("存在续请中的记录不能销假", Program.postJson(BASE + "/backNew", Map.of("id", id)).path("msg").asText());
		// Setting every extension to status '1' removes the block; backNew then succeeds and
		// stores backContent.
		Program.jdbc().update("UPDATE STUWORK_LEAVE_EXTEND SET EXTEND_LEAVE_STATUS = '1' WHERE LEAVE_ID = ?", id);
		assertOk(Program.postJson(BASE + "/backNew", Map.of("id", id, "backContent", "按时返校")));
		assertEquals(List.of("1", "按时返校"), List.of(detail(id).path("isBack").asText(), detail(id).path("backContent").asText()));
	}

	@Test
	void leavesAwayFromSchoolAreCountedByTypePerClassMajorAndCollege() {
		clear(STUDENT);
		clear(STUDENT2);
		// The sums below come from three leaves. STUDENT has type "01", left open. STUDENT2 has
		// type "02", backed at once. STUDENT2 also has type "03" with isLeaveSchool "0".
		leave(STUDENT, "01", "2026-10-12 08:00", "2026-10-13 08:00", Map.of());
		// STUDENT2's first leave has to be backed before the second one, or the admin submit would
		// refuse the second.
		assertOk(Program.post(DailyMgtLeaveTest.BASE + "/backBatch", Map.of("ids", leave(STUDENT2, "02", "2026-10-12 08:00", "2026-10-13 08:00", Map.of()))));
		leave(STUDENT2, "03", "2026-10-14 08:00", "2026-10-15 08:00", Map.of("isLeaveSchool", "0"));
		// Year "2026" and term "1" match the defaults that leave submits, so all three leaves fall
		// inside this filter.
		Map<String, Object> filter = Map.of("schoolYear", "2026", "schoolTerm", "1", "deptId", DEPT);
		for (String[] count : new String[][] {{"countByClass", "CLASS_NAME", "日常1班"}, {"countByMajor", "MAJOR_NAME", "日常专业"}, {"countByDept", "DEPT_NAME", "日常学院"}}) {
			JsonNode rows = Program.get(BASE + "/" + count[0], filter).path("data");
			// Each grouping answers one row for the group and a closing 汇总 summary row.
			assertEquals(List.of(count[2], "汇总"), rows.findValuesAsText(count[1]), rows.toString());
			// The column keys include the quote marks, e.g. "'01'". '03' reads 0 because that
			// leave did not leave school. QJZRS is 2, one per student. WXJ on the summary row is
			// 1, since only STUDENT's leave is unbacked.
			assertEquals(List.of("1", "1", "0", "2", "1"), List.of(rows.get(0).path("'01'").asText(), rows.get(0).path("'02'").asText(),
				rows.get(0).path("'03'").asText(), rows.get(0).path("QJZRS").asText(), rows.get(1).path("WXJ").asText()), count[0]);
		}
		JsonNode all = Program.get(BASE + "/collectByDept", filter).path("data").get(0);
		assertEquals(List.of("2", "1", "1"), List.of(all.path("QJZRS").asText(), all.path("'01'").asText(), all.path("'02'").asText()));
	}

	@Test
	void leaveSettingsAreCheckedSavedAndDriveTheBackReminder() {
		// The settings as found, kept so the finally block can put them back.
		JsonNode settings = Program.get(BASE + "/getPostApplyProp", Map.of()).path("data");
		// A mutable copy, so releaveApply can be changed after "2" is rejected.
		Map<String, Object> changed = new HashMap<>(Map.of("releaveApply", "2", "leaveDaysLimit", "0", "leaveDurationLimit", "0", "leaveNotifyFlag", "0",
			"backNotifyFlag", "1", "backNotifyDays", "1", "backNotifyObj", "student,tutor", "backNotifyWay", "sys"));
		assertEquals("是否开启续假配置有误", Program.postJson(BASE + "/submitBaseProp", changed).path("msg").asText());
		changed.put("releaveApply", "0");
		assertOk(Program.postJson(BASE + "/submitBaseProp", changed));
		assertEquals("1", Program.get(BASE + "/getPostApplyProp", Map.of()).path("data").path("backNotifyFlag").asText());
		try {
			clear(STUDENT);
			leave(STUDENT, "02", "2026-09-02 08:00", "2026-09-03 08:00", Map.of());
			// Earlier messages to the two test people are deleted, so the check below sees only
			// what backNotice sends.
			Program.jdbc().update("DELETE FROM THIRDPART_MESSAGE_RECEPTION WHERE PERSON_NO IN ('DMGT-S1', 'DMGT-T1')");
			assertOk(Program.post(BASE + "/backNotice", Map.of()));
			List<String> sent = Program.jdbc().queryForList("SELECT CONTENT FROM THIRDPART_MESSAGE_RECEPTION WHERE PERSON_NO IN ('DMGT-S1', 'DMGT-T1')", String.class);
			// The student gets the fixed reminder. The tutor gets one starting with 您的学生 that
			// names the student with their number.
			assertTrue(sent.contains("您有一条假期已结束但未销假，请尽快到学工系统中进行销假。") && sent.stream().anyMatch(m -> m.startsWith("您的学生")
				&& m.contains("管理学生甲（DMGT-S1）")), sent.toString());
		} finally {
			assertOk(Program.postJson(BASE + "/submitBaseProp", settings));
		}
		// With the original settings back, a backNotifyFlag other than "1" means the no-cancel
		// notice has nothing to push.
		if (!"1".equals(settings.path("backNotifyFlag").asText())) {
			assertEquals("没有要推送的消息", Program.get(BASE + "/leaveAndNoCancleNotice", Map.of()).path("msg").asText());
		}
	}

	@Test
	void studentsOpenLeaveIsFoundByTheirAccount() {
		clear(STUDENT);
		// The leave runs from 08:00 to 10:00 the next day: 24 + 2 = 26 hours, which leaveHours
		// must show.
		String id = leave(STUDENT, "02", "2026-12-20 08:00", "2026-12-21 10:00", Map.of());
		Account student = new Account(STUDENT, STUDENT_NO);
		// No parameters are sent here, so the leave is found from the logged-in student account
		// alone.
		JsonNode own = student.get(BASE + "/getOneLeaveAndBackNew", Map.of()).path("data");
		assertEquals(List.of(id, "26"), List.of(own.path("id").asText(), own.path("leaveHours").asText()));
		assertEquals(id, Program.get(BASE + "/getOneLeaveAndBackNew", Map.of("studentNo", STUDENT_NO)).path("data").path("id").asText());
		// An unknown student number gives a message rather than data.
		assertEquals("未查询到用户id", Program.get(BASE + "/getOneLeaveAndBackNew", Map.of("studentNo", "DMGT-NOBODY")).path("msg").asText());
	}
}
