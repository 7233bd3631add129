/*
 * Tests the follow-up records of one emphasis student at /tailingrecord. Submitting a record
 * writes its values back to the student, and the tests check those write-backs straight from the
 * tables. Setup runs before each test and resets every value a submit changes, so the tests do not
 * depend on run order. Pages are checked for newest-first order and for filters by date range and
 * attention type.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Follow-up records of an emphasis student (/tailingrecord): study, religion and poverty records, whose submit writes the
 * origin place and religion back to the student and the poverty level back to the student's poverty record of the year.
 */
class DailySubTailingRecordTest {

	private static final String BASE = "/tailingrecord";
	private static final long STUDENT = 98213100401L;

	/**
	 * Runs before each test because a submit changes the poverty level, origin place and religion
	 * that the checks compare against.
	 */
	@BeforeEach
	void emphasisStudent() {
		var db = Program.jdbc();
		db.update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (98213100002, '000000', 0, 'DSUB跟踪学院', 0)");
		db.update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, grade, is_deleted) VALUES (?, '000000', 'DSUB-9', '跟踪生', 98213100002, 2025, 0)", STUDENT);
		// The UPDATE after INSERT IGNORE resets the origin place even when the row survives from a
		// run whose submit changed it. The religion update below does the same.
		db.update("UPDATE base_student SET origin_place = '110101' WHERE id = ?", STUDENT);
		db.update("INSERT IGNORE INTO base_student_subinfo (id, tenant_id, student_id, is_deleted) VALUES (?, '000000', ?, 0)", STUDENT, STUDENT);
		db.update("UPDATE base_student_subinfo SET religion = '无' WHERE id = ?", STUDENT);
		db.update("INSERT IGNORE INTO STUWORK_EMPHASIS_STUDENT (ID, STUDENT_ID, ATTENTION_TYPE, ATTENTION_DATE, SCHOOL_YEAR, TAILING_STATUS, IS_DELETED) VALUES (98213100451, ?, '1,3', NOW(), '2094', '1', 0)", STUDENT);
		// REPLACE puts poverty level '1' back on every run, since the poverty submit sets it to
		// '2'.
		db.update("REPLACE INTO STUWORK_POVERTY (ID, TENANT_ID, STUDENT_ID, SCHOOL_YEAR, POVERTY_LEVEL, APPROVAL_STATUS, IS_DELETED) VALUES (98213100441, '000000', ?, '2094', '1', '1', 0)", STUDENT);
		// Deletes earlier follow-up records so page sizes count only this test's records.
		db.update("DELETE FROM STUWORK_ES_TAILING_RECORD WHERE STUDENT_ID = ?", STUDENT);
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	@Test
	void recordsAreKeptPerStudentAndWriteBackReligionOriginAndPovertyLevel() {
		// The student's attention types "1,3" give exactly these two dictionary entries, in this
		// order.
		assertEquals(List.of(Map.of("dictKey", "1", "dictValue", "心理问题"), Map.of("dictKey", "3", "dictValue", "经济困难")),
			list(ok(Program.get(BASE + "/attention/dict", Map.of("studentId", STUDENT)))));
		// For attention type "09" the init data carries the poverty level. For "08" it carries
		// origin place and religion.
		assertEquals("1", ok(Program.get(BASE + "/init/data", Map.of("studentId", STUDENT, "attentionType", "09"))).path("povertyLevel").asText());
		JsonNode religion = ok(Program.get(BASE + "/init/data", Map.of("studentId", STUDENT, "attentionType", "08")));
		assertEquals(List.of("110101", "无"), List.of(religion.path("originPlace").asText(), religion.path("religion").asText()));

		// save stores a plain study record. The submit calls after it also write their
		// povertyLevel, or their originPlace and religion, back to the tables checked next.
		ok(Program.postJson(BASE + "/save", Map.of("studentId", STUDENT, "attentionType", "02", "tailingRecord", "学业谈话", "recordDate", "2026-10-01 09:00:00")));
		ok(Program.postJson(BASE + "/submit", Map.of("studentId", STUDENT, "attentionType", "09", "tailingRecord", "家访", "povertyLevel", "2",
			"recordDate", "2026-11-01 09:00:00")));
		assertEquals("2", Program.jdbc().queryForObject("SELECT POVERTY_LEVEL FROM STUWORK_POVERTY WHERE ID = 98213100441", String.class));
		ok(Program.postJson(BASE + "/submit", Map.of("studentId", STUDENT, "attentionType", "08", "tailingRecord", "谈心", "originPlace", "310101",
			"religion", "佛教", "recordDate", "2026-12-01 09:00:00")));
		assertEquals(Map.of("origin_place", "310101", "religion", "佛教"), Program.jdbc().queryForMap(
			"SELECT s.origin_place, i.religion FROM base_student s JOIN base_student_subinfo i ON i.student_id = s.id WHERE s.id = ?", STUDENT));

		JsonNode records = ok(Program.get(BASE + "/page", Map.of("studentId", STUDENT))).path("records");
		// Pages list the newest recordDate first: December, November, then October.
		assertEquals(List.of("谈心", "家访", "学业谈话"), List.of(records.get(0).path("tailingRecord").asText(), records.get(1).path("tailingRecord").asText(),
			records.get(2).path("tailingRecord").asText()));
		String study = records.get(2).path("id").asText();
		assertEquals(1, ok(Program.get(BASE + "/page", Map.of("studentId", STUDENT, "queryKey", "2026-10-01,2026-10-31"))).path("records").size());
		// The range "2026-11-01,2026-12-01" also takes in the record at 2026-12-01 09:00, so the
		// end date covers that whole day and gives 2 records.
		assertEquals(2, ok(Program.get(BASE + "/page", Map.of("studentId", STUDENT, "queryKey", "2026-11-01,2026-12-01"))).path("records").size());
		assertEquals(1, ok(Program.get(BASE + "/page", Map.of("studentId", STUDENT, "attentionType", "09"))).path("records").size());

		ok(Program.postJson(BASE + "/update", Map.of("id", study, "studentId", STUDENT, "attentionType", "02", "tailingRecord", "补考辅导")));
		JsonNode detail = ok(Program.get(BASE + "/detail", Map.of("id", study)));
		assertEquals(List.of("补考辅导", "02"), List.of(detail.path("tailingRecord").asText(), detail.path("attentionType").asText()));
		// Removing the study record leaves the two submitted ones.
		ok(Program.post(BASE + "/remove", Map.of("ids", study)));
		assertEquals(2, ok(Program.get(BASE + "/page", Map.of("studentId", STUDENT))).path("records").size());
	}

	@Test
	void withoutStudentTheListsAnswerNothing() {
		// With no studentId the page and the dictionary are empty, and with no attentionType the
		// init data is empty too.
		for (JsonNode answer : List.of(Program.get(BASE + "/page", Map.of()), Program.get(BASE + "/attention/dict", Map.of()),
			Program.get(BASE + "/init/data", Map.of("studentId", STUDENT)))) {
			// An empty data node is compared through its msg. Otherwise the whole answer text is
			// compared, which fails and shows what came back.
			assertEquals("暂无承载数据", ok(answer).isEmpty() ? answer.path("msg").asText() : answer.toString());
		}
	}

	/**
	 * Keeps only dictKey and dictValue of each entry, so the comparison ignores any other fields.
	 */
	private static List<Map<String, String>> list(JsonNode array) {
		return java.util.stream.StreamSupport.stream(array.spliterator(), false)
			.map(n -> Map.of("dictKey", n.path("dictKey").asText(), "dictValue", n.path("dictValue").asText())).toList();
	}
}
