/*
 * Drives the archives endpoints against a live database and checks the results in the JSON replies
 * and in the tables. A one-time setup inserts a shared archives item and deletes every lend, read,
 * alteration and archive row of students DADM-1 to DADM-4. Each test then builds its own material
 * through the material helper and calls lending, reading, filing or template endpoints over HTTP.
 * The helpers material and freeNum read STUWORK_ARCHIVES_STUDENT directly, so stock counts are
 * checked in the stored rows rather than only through the API. Each test uses different students,
 * so no test relies on rows made by another, but all rely on the item row from the setup.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.excel.template.ArchivesReadTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyAdmFixture.download;
import static com.drarara.stuwork.daily.DailyAdmFixture.ok;
import static com.drarara.stuwork.daily.DailyAdmFixture.records;
import static com.drarara.stuwork.daily.DailyAdmFixture.student;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 档案借出与归还、借阅（含导入）、日常模块的学生档案建档/驳回/存放地址/导出，档案导入模板与错误数据下载。
 */
class DailyAdmArchivesTest {

	/**
	 * A fixed id lets INSERT IGNORE skip the row on reruns, so every test refers to the same item.
	 */
	private static final long ITEM = 920300100L;
	/**
	 * The name is matched as text in lend summaries, read rows, export rows and template sheets.
	 */
	private static final String ITEM_NAME = "DADM-登记表";

	@BeforeAll
	static void itemAndStudents() {
		// INSERT IGNORE keeps the seeding idempotent; IS_ENABLE '1' matters because the template
		// test expects this item among the listed materials.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_ARCHIVES_ITEM (ID, TENANT_ID, ARCHIVES_NAME, IS_ENABLE, UNIT, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, '000000', ?, '1', '份', '2000-01-02', 0)", ITEM, ITEM_NAME);
		// Only students 1 to 4 are cleaned, which are the students these tests use.
		for (int n = 1; n <= 4; n++) {
			long id = student(n);
			// The subquery is built from a numeric id and is reused for both child tables that are
			// keyed by ARCHIVES_ID rather than STUDENT_ID.
			String archives = "(SELECT ID FROM STUWORK_ARCHIVES_STUDENT WHERE STUDENT_ID = " + id + ")";
			// Lend and read rows go first because the subquery finds them through the archive
			// rows; deleting STUWORK_ARCHIVES_STUDENT earlier would leave them unreachable.
			Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_LEND WHERE ARCHIVES_ID IN " + archives);
			Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_READ WHERE ARCHIVES_ID IN " + archives);
			Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_ALTERATION WHERE STUDENT_ID = ?", id);
			Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_STUDENT WHERE STUDENT_ID = ?", id);
		}
		// student(n) may have just inserted rows, so a cached student lookup could otherwise miss
		// them.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	/** Saves the student's material with the given count and status, confirmed; answers its id. */
	private static long material(long studentId, int num, String status) {
		// freeNum starts equal to archivesNum, so every copy is available to lend; the save reply
		// is only checked for success, and the id is read back from the table.
		assertTrue(ok(Program.postJson("/archivesstudent/save", Map.of("studentId", studentId, "itemId", ITEM, "archivesNum", num,
			"freeNum", num, "status", status, "archivesConfirm", "1"))));
		// queryForObject needs exactly one non-deleted row per student, which the setup's cleanup
		// provides; a second row would make it throw.
		return Program.jdbc().queryForObject("SELECT ID FROM STUWORK_ARCHIVES_STUDENT WHERE STUDENT_ID = ? AND IS_DELETED = 0", Long.class, studentId);
	}

	/**
	 * Reads the stored FREE_NUM so stock changes are checked in the table itself.
	 */
	private static int freeNum(long archivesId) {
		return Program.jdbc().queryForObject("SELECT FREE_NUM FROM STUWORK_ARCHIVES_STUDENT WHERE ID = ?", Integer.class, archivesId);
	}

	@Test
	void lentCopiesLeaveTheStockAndComeBackOnceOnReturn() {
		long student = student(1);
		// Five copies, all free, stored with status "2".
		long archives = material(student, 5, "2");
		// Lending 2 of 5 copies must leave FREE_NUM at 5 - 2 = 3.
		assertTrue(ok(Program.postJson("/archiveslend/submit", List.of(Map.of("archivesId", archives, "lendNum", 2, "lendStatus", "1",
			"lendDate", "2026-03-01 09:00")))));
		assertEquals(3, freeNum(archives));

		// Each page row carries the item name with the lent count in parentheses, the total and
		// the formatted lend date; its "ids" value is the lend id used by list, detail, update and
		// remove below.
		JsonNode row = records("/archiveslend/page", Map.of("studentId", student)).get(0);
		assertEquals(List.of(ITEM_NAME + "(2)", "2", "2026-03-01 09:00"), List.of(row.path("lendArchives").asText(), row.path("totalNum").asText(),
			row.path("lendDate1").asText()));
		String id = row.path("ids").asText();
		assertEquals(ITEM_NAME, Program.get("/archiveslend/list", Map.of("ids", id)).path("data").get(0).path("archivesName").asText());
		assertEquals(2, Program.get("/archiveslend/detail", Map.of("id", id)).path("data").path("lendNum").asInt());

		// The return date travels in the query string, with its space encoded as %20, while the
		// body lists the records being returned.
		String back = "/archiveslend/update?returnDate=2026-03-05%2010:00";
		// This endpoint reports success as a boolean in data, not through the success flag.
		assertTrue(Program.postJson(back, List.of(Map.of("id", id, "lendStatus", "2"))).path("data").asBoolean());
		assertEquals(5, freeNum(archives));
		assertEquals("2026-03-05 10:00", Program.get("/archiveslend/detail", Map.of("id", id)).path("data").path("returnDate").asText());
		// A second return of the same record gets the refusal text in data, and the next check
		// shows the stock stays at 5 rather than rising to 7.
		assertEquals("该借出记录已归还,不允许重复操作!", Program.postJson(back, List.of(Map.of("id", id, "lendStatus", "2"))).path("data").asText());
		assertEquals(5, freeNum(archives));

		// remove reports the number of deleted records in msg.
		assertTrue(Program.post("/archiveslend/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertTrue(records("/archiveslend/page", Map.of("studentId", student)).isEmpty());
		// An empty list is refused, with the message in data.
		assertEquals("参数列表为空", Program.postJson("/archiveslend/submit", List.of()).path("data").asText());
	}

	@Test
	void readsAreRecordedPerMaterialImportedAndRemoved() throws Exception {
		// Two materials, one with status "2" and one with status "1", for different students.
		long filed = material(student(2), 1, "2");
		long unfiled = material(student(3), 1, "1");
		// The ids are comma-joined in the query string while the reader and date go in the body,
		// giving one read row per id, hence the size of 2 below.
		assertTrue(ok(Program.postJson("/archivesread/submit?archivesIds=" + filed + "," + unfiled, Map.of("readUser", "DADM-阅档人",
			"readDate", "2026-03-02 08:30"))));
		JsonNode rows = records("/archivesread/page", Map.of("queryKey", "DADM-阅档人"));
		assertEquals(2, rows.size(), rows.toString());
		assertEquals(ITEM_NAME, rows.get(0).path("readArchives").asText());
		// Filtering by archivesId returns the single read of the first material.
		String id = records("/archivesread/list", Map.of("archivesId", filed)).get(0).path("id").asText();
		assertTrue(ok(Program.postJson("/archivesread/update", Map.of("id", id, "approvalStatus", "1"))));
		assertEquals("1", Program.get("/archivesread/detail", Map.of("id", id)).path("data").path("approvalStatus").asText());

		// The two template rows name the students of both materials; importAndWait returns the
		// reply holding the errorKey of the rejected rows.
		JsonNode keys = Sheets.importAndWait("/archivesread/importExcel", Sheets.xlsx(ArchivesReadTemplate.class,
			List.of(read("DADM-2", "DADM-导入阅档"), read("DADM-3", "DADM-导入阅档"))));
		// Only the status "2" material gets the imported read, and READ_DATE keeps the day of the
		// template's date-time without its time.
		assertEquals(List.of(filed), Program.jdbc().queryForList("SELECT ARCHIVES_ID FROM STUWORK_ARCHIVES_READ WHERE READ_USER = 'DADM-导入阅档'"
			+ " AND READ_DATE = '2026-03-03' AND IS_DELETED = 0", Long.class));
		// The error sheet holds the DADM-3 row with the reason that the lendable archives have no
		// such student.
		List<Map<Integer, String>> errors = download("POST", "/exportError/errorArchivesRead", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "DADM-3") && Sheets.contains(errors, "允许借阅档案库不存在该学生档案"), errors.toString());

		// Both submitted reads are removed by joining their ids; the imported read has another
		// reader, so the page query after stays empty.
		assertTrue(Program.post("/archivesread/remove", Map.of("ids", rows.get(0).path("ids").asText() + "," + rows.get(1).path("ids").asText()))
			.path("msg").asText().contains("删除2条"));
		assertTrue(records("/archivesread/page", Map.of("queryKey", "DADM-阅档人")).isEmpty());
	}

	/**
	 * The reader name tells imported reads apart from the submitted ones.
	 */
	private static ArchivesReadTemplate read(String studentNo, String reader) {
		ArchivesReadTemplate row = new ArchivesReadTemplate();
		row.setStudentNo(studentNo);
		row.setArchivesName(ITEM_NAME);
		row.setReadDate("2026-03-03 10:00");
		row.setReadUser(reader);
		return row;
	}

	@Test
	void filingRebuttingAndMovingArchivesAreLoggedAndExported() {
		long student = student(4);
		// submit takes the ids as strings; its reply is not checked, and the alteration log below
		// shows its effect.
		Program.postJson("/archivesstudent/submit", List.of(Map.of("studentId", String.valueOf(student), "itemId", String.valueOf(ITEM),
			"archivesNum", 2, "status", "1", "archivesConfirm", "1")));
		// Student ids go in the query string and the reason in the body; msg reports how many
		// students succeeded.
		JsonNode rebut = Program.postJson("/archivesstudent/rebut?studentIds=" + student, Map.of("againstReason", "缺页"));
		assertTrue(rebut.path("msg").asText().contains("成功1条学生"), rebut.toString());
		assertTrue(Program.post("/archivesstudent/update", Map.of("studentIds", student, "archiveStorageLocation", "DADM-柜A")).path("msg").asText()
			.contains("成功1条学生"));
		// Two log rows ordered by time, then type: type "3" with status "1" and the item name,
		// then type "4" with status "2" and no detail; IFNULL turns a null detail into '' so the
		// maps compare equal.
		assertEquals(List.of(Map.of("CHANGE_TYPE", "3", "ARCHIVES_STATUS", "1", "CHANGE_DETAIL", ITEM_NAME),
			Map.of("CHANGE_TYPE", "4", "ARCHIVES_STATUS", "2", "CHANGE_DETAIL", "")), Program.jdbc().queryForList("SELECT CHANGE_TYPE, ARCHIVES_STATUS,"
			+ " IFNULL(CHANGE_DETAIL, '') AS CHANGE_DETAIL FROM STUWORK_ARCHIVES_ALTERATION WHERE STUDENT_ID = ? ORDER BY CREATE_TIME, CHANGE_TYPE", student));
		// A second rebut is refused with a message about the student's state instead of a success
		// count.
		assertTrue(Program.postJson("/archivesstudent/rebut?studentIds=" + student, Map.of()).path("msg").asText().contains("为非未建档状态"));

		// updateAddress replaces the location that update set, as the page shows.
		assertTrue(ok(Program.post("/archivesstudent/updateAddress", Map.of("studentIds", student, "archiveStorageLocation", "DADM-柜B"))));
		assertEquals("DADM-柜B", records("/archivesstudent/page", Map.of("studentId", student)).get(0).path("archiveStorageLocation").asText());
		// The export is filtered by student number, so sheet 0 holds the header plus one data row.
		List<Map<Integer, String>> sheet = download("GET", "/archivesstudent/archivesStudentExport", Map.of("queryKey", "DADM-4"), 0);
		assertEquals(2, sheet.size(), sheet.toString());
		// The data row shows the student number, the filed label, a yes flag, the item name and
		// the count 2 as text.
		assertTrue(sheet.get(1).values().containsAll(List.of("DADM-4", "已建档", "是", ITEM_NAME, "2")), sheet.toString());

		assertTrue(ok(Program.post("/archivesstudent/remove", Map.of("studentIds", student))));
		// After removal, detail returns empty data.
		assertEquals(0, Program.get("/archivesstudent/detail", Map.of("studentId", student)).path("data").size());
	}

	@Test
	void importTemplatesListTheEnabledMaterials() {
		// Template downloads keep their option lists on sheet 1, which must name the enabled item
		// or the filed label; error downloads without an errorKey still write sheet 0 with an
		// error-message header.
		assertTrue(Sheets.contains(download("POST", "/exportTemplate/templateArchivesRead", Map.of(), 1), ITEM_NAME));
		assertTrue(Sheets.contains(download("POST", "/exportTemplate/templateArchivesStudent", Map.of(), 1), ITEM_NAME));
		assertTrue(Sheets.contains(download("POST", "/exportTemplate/templateArchivesDireciton", Map.of(), 1), "已建档"));
		assertTrue(Sheets.contains(download("POST", "/exportError/errorArchivesStudent", Map.of(), 0), "错误信息"));
		assertTrue(Sheets.contains(download("POST", "/exportError/errorArchivesDireciton", Map.of(), 0), "错误信息"));
	}
}
