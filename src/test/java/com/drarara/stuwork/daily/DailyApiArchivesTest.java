/*
 * Exercises the archives endpoints end to end against a shared database: material categories,
 * change records, alterations and destinations, including a spreadsheet import. A one-time setup
 * clears rows left by earlier runs for the fixture's two students. It then seeds one archive row
 * for the first student under a fixed id. The tests share that row: the item test briefly points
 * it at a new category, change records are keyed by it, and the direction test reads the STATUS
 * that saving a destination writes back onto it.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.excel.template.ArchivesDirectionTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyApiFixture.STUDENT;
import static com.drarara.stuwork.daily.DailyApiFixture.STUDENT2;
import static com.drarara.stuwork.daily.DailyApiFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 档案管理：材料类别、材料更新记录、变动记录、去向（含导入）。
 */
class DailyApiArchivesTest {

	/**
	 * Fixed id of the seeded archive row, used as the key for change records and as the row whose
	 * STATUS the direction test checks.
	 */
	private static final long ARCHIVES = 1719202000000004001L;
	/**
	 * The prefixed name lets setup delete a category left by a previous run; without that delete
	 * the first submit would fail as a duplicate.
	 */
	private static final String ITEM_NAME = "DAPI-成绩单";

	@BeforeAll
	static void studentArchives() {
		DailyApiFixture.base();
		Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_ITEM WHERE ARCHIVES_NAME = ?", ITEM_NAME);
		// Direction, alteration and archive rows are all keyed by student, so one loop clears
		// them; the table name is concatenated because a JDBC placeholder cannot stand for a table
		// name.
		for (String table : List.of("STUWORK_ARCHIVES_DIRECTION", "STUWORK_ARCHIVES_ALTERATION", "STUWORK_ARCHIVES_STUDENT")) {
			Program.jdbc().update("DELETE FROM " + table + " WHERE STUDENT_ID IN (?, ?)", STUDENT, STUDENT2);
		}
		// Change records hang off the archive id rather than the student, so they need their own
		// delete.
		Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_CHANGE WHERE ARCHIVES_ID = ?", ARCHIVES);
		// ITEM_ID starts at 0 so no category is referenced yet; the item test sets and resets it
		// to show removal blocked and then allowed.
		Program.jdbc().update("INSERT INTO STUWORK_ARCHIVES_STUDENT (ID, TENANT_ID, STUDENT_ID, ITEM_ID, ARCHIVES_NUM, STATUS, IS_DELETED) VALUES (?, '000000', ?, 0, 1, '2', 0)",
			ARCHIVES, STUDENT);
		// Cleared after the direct inserts so endpoints that look students up through this cache
		// see the current rows.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	@Test
	void materialItemsAreKeptUniqueAndGuardedWhileInUse() {
		// The same map is submitted twice: the first call creates the category, the second must
		// hit the unique-name check.
		Map<String, Object> item = Map.of("archivesName", ITEM_NAME, "isEnable", "1", "unit", "份");
		assertTrue(ok(Program.postJson("/archivesitem/submit", item)));
		assertEquals("该材料名称已存在,请重新设置材料名称!", Program.postJson("/archivesitem/submit", item).path("msg").asText());
		JsonNode page = Program.get("/archivesitem/page", Map.of("queryKey", ITEM_NAME)).path("data").path("records");
		// The page is filtered by the unique name, so its first record is the category just
		// created.
		String id = page.get(0).path("id").asText();
		assertTrue(Program.get("/archivesitem/list", Map.of()).findValuesAsText("archivesName").contains(ITEM_NAME));
		assertTrue(ok(Program.postJson("/archivesitem/update", Map.of("id", id, "unit", "册"))));
		assertEquals("册", Program.get("/archivesitem/detail", Map.of("id", id)).path("data").path("unit").asText());

		// Referencing the category from the archive row makes it in use, so disabling it through
		// submit is refused and remove reports 0 deleted and 1 failed.
		Program.jdbc().update("UPDATE STUWORK_ARCHIVES_STUDENT SET ITEM_ID = ? WHERE ID = ?", Long.valueOf(id), ARCHIVES);
		assertEquals("该材料已被启用且被引用,不允许修改！", Program.postJson("/archivesitem/submit", Map.of("id", id, "isEnable", "0")).path("msg").asText());
		assertTrue(Program.post("/archivesitem/remove", Map.of("ids", id)).path("msg").asText().contains("删除0条，失败1条"));
		// Dropping the reference lets the same remove succeed, which the empty page that follows
		// confirms.
		Program.jdbc().update("UPDATE STUWORK_ARCHIVES_STUDENT SET ITEM_ID = 0 WHERE ID = ?", ARCHIVES);
		assertTrue(Program.post("/archivesitem/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条，失败0条"));
		assertEquals(0, Program.get("/archivesitem/page", Map.of("queryKey", ITEM_NAME)).path("data").path("records").size());
	}

	@Test
	void changeRecordsAreSavedListedByStudentAndRemoved() {
		// Saved against the seeded archive, so filtering the page by archivesId should return
		// exactly this one record.
		assertTrue(ok(Program.postJson("/archiveschange/save", Map.of("archivesId", ARCHIVES, "operationMode", "1", "changeNum", 2, "operationResult", 3))));
		JsonNode page = Program.get("/archiveschange/page", Map.of("archivesId", ARCHIVES)).path("data").path("records");
		assertEquals(1, page.size());
		String id = page.get(0).path("id").asText();
		assertTrue(ok(Program.postJson("/archiveschange/submit", Map.of("id", id, "changeNum", 5))));
		assertEquals(5, Program.get("/archiveschange/detail", Map.of("id", id)).path("data").path("changeNum").asInt());
		// Listing by student returns only this record, which reaches STUDENT through the archive
		// row seeded for that student.
		JsonNode byStudent = Program.get("/archiveschange/list", Map.of("studentId", STUDENT)).path("data");
		assertEquals(List.of(id), byStudent.findValuesAsText("id"), byStudent.toString());
		assertTrue(Program.post("/archiveschange/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/archiveschange/page", Map.of("archivesId", ARCHIVES)).path("data").path("records").size());
	}

	@Test
	void alterationsAreSavedFoundShownUpdatedAndRemoved() {
		// Saved for STUDENT; the page search by the student number DAPI-S1 is expected to find it.
		assertTrue(ok(Program.postJson("/archivesalteration/save", Map.of("studentId", STUDENT, "archivesStatus", "2", "changeType", "1", "changeDetail", "补交"))));
		JsonNode page = Program.get("/archivesalteration/page", Map.of("queryKey", "DAPI-S1")).path("data").path("records");
		assertEquals(1, page.size());
		String id = page.get(0).path("id").asText();
		assertTrue(ok(Program.postJson("/archivesalteration/update", Map.of("id", id, "changeDetail", "补交成绩单"))));
		// Submitting with an id changes the status to 3, so the list filtered by status 3 then
		// finds exactly one row.
		assertTrue(ok(Program.postJson("/archivesalteration/submit", Map.of("id", id, "archivesStatus", "3"))));
		JsonNode detail = Program.get("/archivesalteration/detail", Map.of("id", id)).path("data");
		assertEquals("补交成绩单", detail.path("changeDetail").asText());
		assertEquals(1, Program.get("/archivesalteration/list", Map.of("studentId", STUDENT, "archivesStatus", "3")).path("data").path("records").size());
		assertTrue(Program.post("/archivesalteration/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/archivesalteration/list", Map.of("studentId", STUDENT)).path("data").path("records").size());
	}

	@Test
	void directionIsRecordedOncePerStudentAndImported() throws Exception {
		// This endpoint returns its validation message in data rather than msg, so these checks
		// read data.
		assertEquals("学生Id不能为空!", Program.postJson("/archivesdirection/submit", Map.of("status", "3")).path("data").asText());
		assertTrue(ok(Program.postJson("/archivesdirection/submit", Map.of("studentId", STUDENT, "status", "3", "moveIntoPlace", "人才中心"))));
		// Saving a destination also writes its status onto the student's archive row.
		assertEquals("3", Program.jdbc().queryForObject("SELECT STATUS FROM STUWORK_ARCHIVES_STUDENT WHERE ID = ?", String.class, ARCHIVES));
		// A second submit for the same student is refused, so the count below stays at 1.
		assertEquals("该学生档案已存在去向记录,不可新增操作!", Program.postJson("/archivesdirection/submit", Map.of("studentId", STUDENT, "status", "4")).path("data").asText());
		assertEquals(1, Program.get("/archivesdirection/count", Map.of("studentId", STUDENT)).path("data").asInt());

		String id = Program.get("/archivesdirection/page", Map.of("queryKey", "DAPI-S1")).path("data").path("records").get(0).path("id").asText();
		assertTrue(ok(Program.postJson("/archivesdirection/update", Map.of("id", id, "express", "顺丰"))));
		assertEquals("顺丰", Program.get("/archivesdirection/detail", Map.of("id", id)).path("data").path("express").asText());
		assertEquals(1, Program.get("/archivesdirection/list", Map.of("studentId", STUDENT)).path("data").path("records").size());

		// Two template rows: one for the second student, who has no destination yet, and one for
		// the first, who already has one.
		ArchivesDirectionTemplate sent = new ArchivesDirectionTemplate();
		sent.setStudentNo("DAPI-S2");
		sent.setStatus("未派遣");
		ArchivesDirectionTemplate again = new ArchivesDirectionTemplate();
		again.setStudentNo("DAPI-S1");
		again.setStatus("未派遣");
		Sheets.importAndWait("/archivesdirection/importExcel", Sheets.xlsx(ArchivesDirectionTemplate.class, List.of(sent, again)));
		// The second student is expected to gain exactly one active destination row with status 5.
		assertEquals(List.of("5"), Program.jdbc().queryForList("SELECT STATUS FROM STUWORK_ARCHIVES_DIRECTION WHERE STUDENT_ID = ? AND IS_DELETED = 0", String.class, STUDENT2));
		// The first student's row from the import is not added, so the count is still 1.
		assertEquals(1, Program.get("/archivesdirection/count", Map.of("studentId", STUDENT)).path("data").asInt());

		// Removing the only record by id brings the student's count back to 0.
		assertTrue(Program.post("/archivesdirection/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/archivesdirection/count", Map.of("studentId", STUDENT)).path("data").asInt());
	}
}
