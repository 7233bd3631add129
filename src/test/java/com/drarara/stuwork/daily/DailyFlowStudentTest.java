/*
 * Drives each student flow callback the way the flow platform would. A form is started through
 * DailyFlowFixture.started, which adds the instance ids, and is posted with an approvalStatus; the
 * test then reads the rows written under that FLOW_ID. Most tests call once with status 2 and
 * again with 1, and expect the second call to update the status of the rows the first call wrote
 * rather than add new ones. The base students, teacher and archive items are inserted once before
 * all tests with INSERT IGNORE, so reruns do not fail on duplicates.
 */
package com.drarara.stuwork.daily;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyFlowFixture.NO;
import static com.drarara.stuwork.daily.DailyFlowFixture.NO2;
import static com.drarara.stuwork.daily.DailyFlowFixture.STUDENT;
import static com.drarara.stuwork.daily.DailyFlowFixture.STUDENT2;
import static com.drarara.stuwork.daily.DailyFlowFixture.callback;
import static com.drarara.stuwork.daily.DailyFlowFixture.column;
import static com.drarara.stuwork.daily.DailyFlowFixture.flowId;
import static com.drarara.stuwork.daily.DailyFlowFixture.started;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学生发起的流程（档案借阅、缓免训、节假日去向与返校、请销假、学生证补办、在校证明、安全日志）：流程平台回调写入与审批状态回写。
 */
class DailyFlowStudentTest {

	/**
	 * Archive item ids. The STUWORK_ARCHIVES_STUDENT rows reuse them as their own ids, and ITEM2 +
	 * 1 is the row that links the second student to ITEM.
	 */
	private static final long ITEM = 1719201000000000301L;
	private static final long ITEM2 = 1719201000000000302L;

	@BeforeAll
	static void fixtures() {
		DailyFlowFixture.base();
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_ARCHIVES_STUDENT (ID, STUDENT_ID, ITEM_ID, IS_DELETED) VALUES (?, ?, ?, 0), (?, ?, ?, 0), (?, ?, ?, 0)",
			ITEM, STUDENT, ITEM, ITEM2, STUDENT, ITEM2, ITEM2 + 1, STUDENT2, ITEM);
	}

	/**
	 * Fails with the whole response as the message, so a refused callback shows its msg.
	 */
	private static void ok(JsonNode response) {
		assertTrue(response.path("success").asBoolean(), response.toString());
	}

	@Test
	void archivesReadRecordsEachBorrowedFileThenItsApproval() {
		// Besides the callback, the archives module answers two lookups: a role name for a staff
		// number and a student by number.
		assertTrue(Program.get("/v1/event/stuwork/daily/flow/archivesread/getRoleName", Map.of("gh", "admin")).path("data").asText().length() > 0);
		assertEquals("流程学生甲", Program.get("/v1/event/stuwork/daily/flow/archivesread/getStudentByNo", Map.of("studentNo", NO))
			.path("data").path("studentName").asText());
		// Two archive items in one form yield two rows, one per item in the form's order, and both
		// rows get the later status.
		Map<String, Object> form = started(Map.of("studentNo", NO, "archiveItems", List.of(ITEM, ITEM2), "readDate", "2026-10-01", "readUser", "借阅人"));
		ok(callback("archivesread/saveOrUpdate", "2", form));
		ok(callback("archivesread/saveOrUpdate", "1", form));
		assertEquals(List.of("1", "1"), column("STUWORK_ARCHIVES_READ", "APPROVAL_STATUS", form));
		assertEquals(List.of(String.valueOf(ITEM), String.valueOf(ITEM2)), column("STUWORK_ARCHIVES_READ", "ARCHIVES_ID", form));
	}

	@Test
	void drillApplyKeepsTheAttachmentsAndUpdatesItsRow() {
		// The attachment list is stored as two comma-joined columns, one for the urls and one for
		// the names, each in list order.
		Map<String, Object> form = started(Map.of("studentNo", NO, "schoolYear", "2026", "appliedType", "1", "appliedReason", "伤病",
			"attachment", List.of(Map.of("url", "/f/a.pdf", "name", "a.pdf"), Map.of("url", "/f/b.pdf", "name", "b.pdf"))));
		ok(callback("drillApply/saveOrUpdate", "2", form));
		ok(callback("drillApply/saveOrUpdate", "1", form));
		assertEquals(List.of("1"), column("STUWORK_DRILL_APPLY", "APPROVAL_STATUS", form));
		assertEquals(List.of("/f/a.pdf,/f/b.pdf"), column("STUWORK_DRILL_APPLY", "ATTACHMENT", form));
		assertEquals(List.of("a.pdf,b.pdf"), column("STUWORK_DRILL_APPLY", "ATTACHMENT_NAME", form));
	}

	@Test
	void holidayDestinationAndReturnAreRegisteredForTheRecentHoliday() {
		// A fresh id per run keeps the holiday name unique, so getOne by name finds only this
		// holiday.
		long holidayId = IdWorker.getId();
		String name = "流程节假日" + holidayId;
		// The last eleven digits of the id serve as a per-run phone number. For example, an id
		// ending in ...12345678901 gives 12345678901, so the assertions below can only match
		// values written by this run.
		String phone = String.valueOf(holidayId % 100000000000L);
		// The holiday starts now and ends three days later, so it counts as the recent holiday
		// that the destination and return lookups search for.
		Program.jdbc().update("INSERT INTO STUWORK_DY_HOLIDAY (ID, HOLIDAY_NAME, SCHOOL_YEAR, SEMESTER, IS_ENABLE, HOLIDAY_START_TIME, HOLIDAY_END_TIME, IS_DELETED)"
			+ " VALUES (?, ?, '2026', '1', '1', NOW(), DATE_ADD(NOW(), INTERVAL 3 DAY), 0)", holidayId, name);
		assertEquals(String.valueOf(holidayId), Program.post("/v1/event/stuwork/daily/flow/holiday/getOne", Map.of("holidayName", name)).path("data").path("id").asText());
		assertEquals(name, Program.get("/v1/event/stuwork/daily/flow/holidayBack/getHoliday", Map.of("holidayId", holidayId)).path("data").path("holidayName").asText());

		Map<String, Object> away = started(Map.of("studentNo", NO, "holidayId", String.valueOf(holidayId), "holidayDirection", "回家",
			"leaveSchoolDate", "2026-10-01", "estimatedBackTime", "2026-10-07"));
		ok(callback("holidayDestination/saveOrUpdate", "1", away));
		// The destination callback's flow id is how getHolidayDestination ties a student's return
		// to the destination filed for the same holiday.
		assertEquals(flowId(away), Program.get("/v1/event/stuwork/daily/flow/holidayBack/getHolidayDestination",
			Map.of("studentNo", NO, "holidayId", holidayId)).path("data").path("flowId").asText());

		// The return form carries nested values: the selected regions are joined with commas, only
		// the certificate url is kept, and phone and campus are also written back to the student's
		// base records.
		Map<String, Object> back = started(Map.of("studentNo", NO, "holidayId", String.valueOf(holidayId), "backStatus", "1", "backTime", "2026-10-07",
			"backCertify", List.of(Map.of("url", "/f/ticket.jpg")), "directionRegion", Map.of("selectValue", List.of("河南省", "郑州市")),
			"startAddress", Map.of("formatted_address", "郑州站"), "phone", phone, "campus", "校区" + phone));
		ok(callback("holidayBack/saveOrUpdate", "2", back));
		ok(callback("holidayBack/saveOrUpdate", "1", back));
		assertEquals(List.of("1"), column("STUWORK_DY_HOLIDAY_BACK", "APPROVAL_STATUS", back));
		assertEquals(List.of("河南省,郑州市"), column("STUWORK_DY_HOLIDAY_BACK", "DIRECTION_REGION", back));
		assertEquals(List.of("/f/ticket.jpg"), column("STUWORK_DY_HOLIDAY_BACK", "BACK_CERTIFY", back));
		assertEquals("校区" + phone, Program.jdbc().queryForObject("SELECT campus FROM base_student WHERE id = ?", String.class, STUDENT));
		assertEquals(phone, Program.jdbc().queryForObject("SELECT personal_tel FROM base_student_connection WHERE student_id = ? LIMIT 1", String.class, STUDENT));
	}

	@Test
	void leaveIsRecordedCountedListedAndThenClosed() {
		// The leave runs from 08:00 on one day to 18:00 two days later. That span counts as 3
		// calendar days in LEAVE_DAYS and as 2 days 10 hours of elapsed time in LEAVE_TIMES, and
		// the school year is filled in from the leave dates.
		Map<String, Object> form = started(Map.of("xh", NO, "qjlx", "1", "qjkssj", "2026-10-01 08:00", "qjjssj", "2026-10-03 18:00", "qjyy", "回家",
			"sflx", "1", "fj", List.of(Map.of("url", "/f/1.jpg"), Map.of("url", "/f/2.jpg"))));
		ok(callback("laveAndBack/saveOrUpdate", "1", form));
		assertEquals(List.of("3天"), column("STUWORK_DY_LEAVE_AND_BACK", "LEAVE_DAYS", form));
		assertEquals(List.of("2天10小时"), column("STUWORK_DY_LEAVE_AND_BACK", "LEAVE_TIMES", form));
		assertEquals(List.of("/f/1.jpg,/f/2.jpg"), column("STUWORK_DY_LEAVE_AND_BACK", "ATTACHMENT_URL", form));
		assertEquals(List.of("2026"), column("STUWORK_DY_LEAVE_AND_BACK", "SCHOOL_YEAR", form));
		assertTrue(Program.get("/v1/event/stuwork/daily/flow/laveAndBack/getStuLeaveList", Map.of("studentNo", NO)).path("data").findValuesAsText("flowId").contains(flowId(form)));

		// The return form points at the leave row by its id; updateById then marks the row as
		// returned and records the return flow's id, status and trip attachment on that same row.
		String leaveId = column("STUWORK_DY_LEAVE_AND_BACK", "ID", form).get(0);
		Map<String, Object> back = started(Map.of("leaveBackId", leaveId, "xjsm", "已返校", "tripAttachmentUrl", List.of(Map.of("url", "/f/trip.jpg"))));
		ok(callback("laveAndBack/updateById", "1", back));
		Map<String, Object> row = Program.jdbc().queryForMap("SELECT IS_BACK, BACK_APPROVAL_STATUS, BACK_FLOW_ID, TRIP_ATTACHMENT_URL FROM STUWORK_DY_LEAVE_AND_BACK WHERE ID = ?", leaveId);
		assertEquals(Map.of("IS_BACK", "1", "BACK_APPROVAL_STATUS", "1", "BACK_FLOW_ID", flowId(back), "TRIP_ATTACHMENT_URL", "/f/trip.jpg"), row);
	}

	@Test
	void stucardReissueAndStudentCertifyAreSavedThenUpdated() {
		// The list of reissue types is saved comma-joined as 1,2 in a single row.
		Map<String, Object> card = started(Map.of("xh", NO, "bblx", List.of("1", "2"), "sslx", "遗失", "issueDate", "2026-09-01",
			"zmcl", List.of(Map.of("url", "/f/lost.jpg"))));
		ok(callback("stucardReissue/saveOrUpdate", "2", card));
		ok(callback("stucardReissue/saveOrUpdate", "1", card));
		assertEquals(List.of("1,2"), column("STUWORK_DY_STUCARD_REISSUE", "REISSUE_TYPE", card));
		assertEquals(List.of("1"), column("STUWORK_DY_STUCARD_REISSUE", "APPROVAL_STATUS", card));

		// The form spells the term key as semestar, and the callback still stores it in the
		// SEMESTER column.
		Map<String, Object> certify = started(Map.of("studentNo", NO, "applicationDate", "2026-09-10 10:00:00", "applicationReason", "办签证",
			"schoolYear", "2026", "semestar", "1", "certifyType", "1"));
		ok(callback("studentcertify/saveOrUpdate", "2", certify));
		ok(callback("studentcertify/saveOrUpdate", "1", certify));
		assertEquals(List.of("1"), column("STUWORK_DY_STUDENT_CERTIFY", "SEMESTER", certify));
		assertEquals(List.of("1"), column("STUWORK_DY_STUDENT_CERTIFY", "APPROVAL_STATUS", certify));
	}

	@Test
	void safetyJournalIsKeptOnlyForAnEmphasisStudent() {
		// Marks the first student as an emphasis student of the fixture teacher, reusing the
		// student id as the row id. The journal callback needs this link to fill TEACHER_ID.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_EMPHASIS_STUDENT (ID, STUDENT_ID, TEACHER_ID, ATTENTION_TYPE, IS_DELETED) VALUES (?, ?, ?, '1', 0)",
			STUDENT, STUDENT, DailyFlowFixture.TEACHER);
		assertEquals(String.valueOf(DailyFlowFixture.TEACHER), Program.get("/v1/event/stuwork/daily/flow/safetyJournal/emp/by/stu/no", Map.of("studentNo", NO))
			.path("data").path("teacherId").asText());
		// The combined term value is split into SCHOOL_YEAR and SCHOOL_TERM, as the two column
		// assertions below show.
		Map<String, Object> form = started(Map.of("studentNo", NO, "journalContent", "情绪稳定", "schoolTerm", "20261", "urgencyType", 1));
		ok(callback("safetyJournal/saveOrUpdate", "2", form));
		ok(callback("safetyJournal/saveOrUpdate", "1", form));
		assertEquals(List.of("2026"), column("STUWORK_SAFETY_JOURNAL", "SCHOOL_YEAR", form));
		assertEquals(List.of("1"), column("STUWORK_SAFETY_JOURNAL", "SCHOOL_TERM", form));
		assertEquals(List.of(String.valueOf(DailyFlowFixture.TEACHER)), column("STUWORK_SAFETY_JOURNAL", "TEACHER_ID", form));
		assertEquals(List.of("1"), column("STUWORK_SAFETY_JOURNAL", "APPROVAL_STATUS", form));

		// The second student has no emphasis row, so the journal callback refuses it.
		assertEquals("该学生不是重点学生", callback("safetyJournal/saveOrUpdate", "2", started(Map.of("studentNo", NO2, "schoolTerm", "20261"))).path("msg").asText());
	}

	@Test
	void callbacksRefuseMissingIdsAndUnknownStudents() {
		// This form skips started, so it lacks the instance ids, and the callback reports every
		// required field at once. The next lines cover forms that carry the ids but name an
		// unknown student or holiday; those messages end with the value that was looked up.
		assertEquals("学号,流程id,ffid,fid,审批状态不能为空", callback("archivesread/saveOrUpdate", "1", Map.of("studentNo", NO)).path("msg").asText());
		assertEquals("未获取到学生信息，请检查DFLOW-NONE", callback("drillApply/saveOrUpdate", "1", started(Map.of("studentNo", "DFLOW-NONE"))).path("msg").asText());
		assertEquals("未获取到节假日信息，请检查0", callback("holidayBack/saveOrUpdate", "1", started(Map.of("studentNo", NO, "holidayId", "0"))).path("msg").asText());
		assertEquals("未获取到节假日", Program.post("/v1/event/stuwork/daily/flow/holiday/getOne", Map.of("holidayName", "无此节假日")).path("msg").asText());
		// Both leave callbacks answer an unknown student or leave id with a generic failure
		// message instead of naming the value.
		assertEquals("系统异常", callback("laveAndBack/saveOrUpdate", "1", started(Map.of("xh", "DFLOW-NONE"))).path("msg").asText());
		assertEquals("系统异常", callback("laveAndBack/updateById", "1", started(Map.of("leaveBackId", "1"))).path("msg").asText());
		assertEquals("xh,flowId,ffid,fid,approvalStatus不能为空", callback("stucardReissue/saveOrUpdate", "1", Map.of("xh", NO)).path("msg").asText());
	}
}
