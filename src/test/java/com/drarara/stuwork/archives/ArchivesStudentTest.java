/*
 * Tests the archives-student endpoints under BASE using one seeded material item and five seeded
 * students, each test working on its own student. Before all tests, those students' material rows
 * and change logs are deleted, so each test starts with no materials for its student. Results are
 * checked through response messages and by reading STUWORK_ARCHIVES_STUDENT directly through
 * stored. The codes seen are: a save with confirm 0 stores ARCHIVES_CONFIRM 0, a rebut sets it to
 * 2, and /update moves the reported status from 1 to 2.
 */
package com.drarara.stuwork.archives;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.excel.template.ArchivesStudentTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 档案管理学生记录（档案管理模块的接口，挂在 /drarara-stuwork-archives 下）：材料确认、建档、驳回、批量填录、导入。
 */
class ArchivesStudentTest {

	/**
	 * Archives endpoints sit under this path prefix.
	 */
	private static final String BASE = "/drarara-stuwork-archives/archivesstudent";
	/**
	 * Fixed item ID; the seeded student IDs are this value plus 1 to 5.
	 */
	private static final long ITEM = 9105000L;
	/**
	 * Name of the seeded item; the page result shows it followed by the count in parentheses.
	 */
	private static final String ITEM_NAME = "AR-学籍卡";

	/**
	 * Uses INSERT IGNORE so reruns keep the same rows. Change logs are deleted before the material
	 * rows, because their subquery finds the logs through those rows. The student cache is then
	 * cleared so the service sees the inserted students.
	 */
	@BeforeAll
	static void itemAndStudents() {
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_ARCHIVES_ITEM (ID, TENANT_ID, ARCHIVES_NAME, IS_ENABLE, UNIT, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, '000000', ?, '1', '份', '2000-01-01', 0)", ITEM, ITEM_NAME);
		for (int i = 1; i <= 5; i++) {
			long id = 9105000L + i;
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, grade, is_deleted)"
				+ " VALUES (?, '000000', ?, ?, 2025, 0)", id, "AR-" + i, "档案学生" + i);
			Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_CHANGE WHERE ARCHIVES_ID IN (SELECT ID FROM STUWORK_ARCHIVES_STUDENT WHERE STUDENT_ID = ?)", id);
			Program.jdbc().update("DELETE FROM STUWORK_ARCHIVES_STUDENT WHERE STUDENT_ID = ?", id);
		}
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	/**
	 * One material row in the shape the endpoints take, with IDs sent as strings and the status
	 * and confirm codes as given.
	 */
	private static Map<String, Object> material(long studentId, int num, String status, String confirm) {
		return Map.of("studentId", String.valueOf(studentId), "itemId", String.valueOf(ITEM), "archivesNum", num,
			"status", status, "archivesConfirm", confirm);
	}

	/**
	 * Reads the live row for the student and the seeded item straight from the table; queryForMap
	 * throws unless exactly one row matches.
	 */
	private static Map<String, Object> stored(long studentId) {
		return Program.jdbc().queryForMap("SELECT * FROM STUWORK_ARCHIVES_STUDENT WHERE STUDENT_ID = ? AND ITEM_ID = ? AND IS_DELETED = 0", studentId, ITEM);
	}

	/**
	 * Takes one student from submit through listing, filing and removal, then saves again with
	 * confirm 0.
	 */
	@Test
	void materialsAreSubmittedListedShownFiledAndRemoved() {
		long student = 9105001L;
		// Submitting a confirmed count of 2 reports one successful material.
		JsonNode submitted = Program.postJson(BASE + "/submit", List.of(material(student, 2, "1", "1")));
		assertTrue(submitted.path("msg").asText().contains("成功1条材料"), submitted.toString());

		JsonNode page = Program.get(BASE + "/page", Map.of("queryKey", "AR-1")).path("data").path("records");
		assertEquals(1, page.size(), page.toString());
		assertEquals("档案学生1", page.get(0).path("studentName").asText());
		// archivesDetail joins the name and count, giving AR-学籍卡(2).
		assertEquals(ITEM_NAME + "(2)", page.get(0).path("archivesDetail").asText());
		assertEquals(1, Program.get(BASE + "/list", Map.of("studentId", student)).path("data").path("records").size());
		assertEquals(ITEM_NAME, Program.get(BASE + "/detail", Map.of("studentId", student)).path("data").get(0).path("archivesName").asText());
		assertEquals("1", Program.get(BASE + "/getArchivesStatus", Map.of("studentId", student)).path("data").path("status").asText());

		// Filing through /update reports one student and moves the status from 1 to 2.
		JsonNode filed = Program.post(BASE + "/update", Map.of("studentIds", student));
		assertTrue(filed.path("msg").asText().contains("成功1条学生"), filed.toString());
		assertEquals("2", Program.get(BASE + "/getArchivesStatus", Map.of("studentId", student)).path("data").path("status").asText());

		// After remove, detail returns an empty list; the following save with confirm 0 stores
		// ARCHIVES_CONFIRM 0.
		assertTrue(Program.post(BASE + "/remove", Map.of("studentIds", student)).path("success").asBoolean());
		assertEquals(0, Program.get(BASE + "/detail", Map.of("studentId", student)).path("data").size());

		assertTrue(Program.postJson(BASE + "/save", material(student, 1, "1", "0")).path("success").asBoolean());
		assertEquals("0", stored(student).get("ARCHIVES_CONFIRM"));
	}

	/**
	 * While ARCHIVES_CONFIRM is 0, rebut, filing and a status-4 resubmit are each refused with a
	 * message. After a confirmed resubmit the rebut goes through, setting ARCHIVES_CONFIRM to 2
	 * and storing the reason.
	 */
	@Test
	void unconfirmedMaterialsAreNeitherRebuttedNorFiledNorUpdated() {
		long student = 9105002L;
		Program.postJson(BASE + "/save", material(student, 2, "1", "0"));

		// studentIds travels in the query string while the reason is the JSON body.
		JsonNode rebut = Program.postJson(BASE + "/rebut?studentIds=" + student, Map.of("againstReason", "缺页"));
		assertTrue(rebut.path("msg").asText().contains("成功0条学生") && rebut.path("msg").asText().contains("AR-2 该学号学生档案未确认"), rebut.toString());
		JsonNode filed = Program.post(BASE + "/update", Map.of("studentIds", student));
		assertTrue(filed.path("msg").asText().contains("AR-2 档案未确认,辅导员处确认后方可建档"), filed.toString());
		JsonNode updated = Program.postJson(BASE + "/submit", List.of(material(student, 5, "4", "0")));
		assertTrue(updated.path("msg").asText().contains("该条更新材料尚未确认"), updated.toString());
		// The refused status-4 submit with count 5 left the stored 2 in place.
		assertEquals(2, stored(student).get("ARCHIVES_NUM"));

		Program.postJson(BASE + "/submit", List.of(material(student, 2, "1", "1")));
		rebut = Program.postJson(BASE + "/rebut?studentIds=" + student, Map.of("againstReason", "缺页"));
		assertTrue(rebut.path("msg").asText().contains("成功1条学生"), rebut.toString());
		assertEquals("2", stored(student).get("ARCHIVES_CONFIRM"));
		assertEquals("缺页", stored(student).get("AGAINST_REASON"));
	}

	/**
	 * Once filed, the same material cannot be confirmed again. Each later status-4 submit logs a
	 * change: 2 to 5 records mode 1 with change 3 and result 5, then 5 to 4 records mode 2 with
	 * change 1 and result 4.
	 */
	@Test
	void filedMaterialsAreNotConfirmedAgainAndCountChangesAreLogged() {
		long student = 9105003L;
		Program.postJson(BASE + "/submit", List.of(material(student, 2, "1", "1")));
		Program.post(BASE + "/update", Map.of("studentIds", student));
		JsonNode again = Program.postJson(BASE + "/submit", List.of(material(student, 2, "1", "1")));
		assertTrue(again.path("msg").asText().contains("该条材料确认已建档,不允许重复确认操作"), again.toString());

		Program.postJson(BASE + "/submit", List.of(material(student, 5, "4", "1")));
		Program.postJson(BASE + "/submit", List.of(material(student, 4, "4", "1")));
		// Ordered by CREATE_TIME and then ID, so the two changes compare in submission order.
		List<Map<String, Object>> changes = Program.jdbc().queryForList("SELECT OPERATION_MODE, CHANGE_NUM, OPERATION_RESULT"
			+ " FROM STUWORK_ARCHIVES_CHANGE WHERE ARCHIVES_ID = ? ORDER BY CREATE_TIME, ID", stored(student).get("ID"));
		assertEquals(List.of(Map.of("OPERATION_MODE", "1", "CHANGE_NUM", 3, "OPERATION_RESULT", 5),
			Map.of("OPERATION_MODE", "2", "CHANGE_NUM", 1, "OPERATION_RESULT", 4)), changes);
	}

	/**
	 * submitBatch replaces the count and confirms the row (1 becomes 3). submitBatchByManager adds
	 * to the count: with FREE_NUM preset to 1, adding 2 gives ARCHIVES_NUM 3 + 2 = 5 and FREE_NUM
	 * 1 + 2 = 3.
	 */
	@Test
	void batchConfirmReplacesAndManagerBatchAddsTheCounts() {
		long student = 9105004L;
		Program.postJson(BASE + "/save", material(student, 1, "1", "0"));
		Map<String, Object> row = Map.of("itemId", String.valueOf(ITEM), "archivesNum", 3, "status", "1");
		assertTrue(Program.postJson(BASE + "/submitBatch?studentIds=" + student, List.of(row)).path("success").asBoolean());
		assertEquals("1", stored(student).get("ARCHIVES_CONFIRM"));
		assertEquals(3, stored(student).get("ARCHIVES_NUM"));

		// FREE_NUM is set directly so the addition to it can be seen.
		Program.jdbc().update("UPDATE STUWORK_ARCHIVES_STUDENT SET FREE_NUM = 1 WHERE STUDENT_ID = ?", student);
		Map<String, Object> added = Map.of("itemId", String.valueOf(ITEM), "archivesNum", 2, "status", "4");
		assertTrue(Program.postJson(BASE + "/submitBatchByManager?studentIds=" + student, List.of(added)).path("success").asBoolean());
		assertEquals(5, stored(student).get("ARCHIVES_NUM"));
		assertEquals(3, stored(student).get("FREE_NUM"));
	}

	/**
	 * A tutor import writes count 2 with status 1. A manager import before filing leaves the count
	 * at 2. After /update files the material, the same manager import adds 3, giving 5, and the
	 * row stays confirmed.
	 */
	@Test
	void tutorImportsUnfiledMaterialsAndManagerImportAddsToFiledOnes() throws Exception {
		long student = 9105005L;
		byte[] sheet = sheet("AR-5", "2");
		Sheets.importAndWait(BASE + "/importExcelByTutor", sheet);
		assertEquals(2, stored(student).get("ARCHIVES_NUM"));
		assertEquals("1", stored(student).get("STATUS"));

		Sheets.importAndWait(BASE + "/importExcelByManager", sheet("AR-5", "3"));
		assertEquals(2, stored(student).get("ARCHIVES_NUM"));

		Program.post(BASE + "/update", Map.of("studentIds", student));
		Sheets.importAndWait(BASE + "/importExcelByManager", sheet("AR-5", "3"));
		assertEquals(5, stored(student).get("ARCHIVES_NUM"));
		assertEquals("1", stored(student).get("ARCHIVES_CONFIRM"));
	}

	@Test
	void missingStudentIdIsRefused() {
		// Calling detail without studentId returns this validation message instead of data.
		assertEquals("学生id不能为空!", Program.get(BASE + "/detail", Map.of()).path("msg").asText());
	}

	/** One row for the student with every enabled material (in the template's order), each with the given count. */
	private static byte[] sheet(String studentNo, String count) {
		// Ordered by CREATE_TIME so the Nth item fills the Nth numbered column pair.
		List<String> items = Program.jdbc().queryForList("SELECT ARCHIVES_NAME FROM STUWORK_ARCHIVES_ITEM"
			+ " WHERE IS_ENABLE = '1' AND IS_DELETED = 0 ORDER BY CREATE_TIME", String.class);
		ArchivesStudentTemplate row = new ArchivesStudentTemplate();
		row.setStudentNo(studentNo);
		// The template exposes numbered properties item1, itemNum1, item2 and so on, so they are
		// set by name. With three enabled items, item1 to item3 are filled; more items than the
		// template has columns would make setPropertyValue throw.
		BeanWrapper bean = PropertyAccessorFactory.forBeanPropertyAccess(row);
		for (int i = 1; i <= items.size(); i++) {
			bean.setPropertyValue("item" + i, items.get(i - 1));
			bean.setPropertyValue("itemNum" + i, count);
		}
		// Sheets.xlsx turns the single row into workbook bytes for upload.
		return Sheets.xlsx(ArchivesStudentTemplate.class, List.of(row));
	}

}
