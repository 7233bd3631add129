/*
 * Creates, once per JVM, the base rows that every daily test reads, and supplies helpers over
 * Program that check the common response envelope of success flag, data and records. base() must
 * run before a test touches STUDENT or TEACHER; it clears the student and teacher caches after
 * inserting so the server sees the new rows. records and onlyId assert success before reading
 * data.records, so a failing call stops the test with the whole response as its message.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.redis.cache.BladeRedis;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Base rows the daily jobs read (a college, a class, a teacher, a student with id card and bank account) and small helpers.
 */
final class DailyOpsFixture {

	static final long DEPT = 1718205000000000001L;
	static final long MAJOR = 1718205000000000011L;
	static final long CLASS = 1718205000000000021L;
	static final long TEACHER = 1718205000000000101L;
	static final long STUDENT = 1718205000000000201L;
	static final String TEACHER_NO = "DOPS-T1";
	static final String STUDENT_NO = "DOPS-S1";
	static final String ID_CARD = "DOPS-ID-S1";
	/** A key unique to this run, for names that the code keeps unique. */
	static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36);

	/**
	 * Set only inside the synchronized base(), so test classes running together insert the rows
	 * once.
	 */
	private static boolean done;

	private DailyOpsFixture() {
	}

	static synchronized void base() {
		if (done) {
			return;
		}
		// INSERT IGNORE with fixed ids lets reruns against the same database keep the existing
		// rows.
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (?, '000000', 0, '日常学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (?, '000000', '日常专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted) VALUES (?, '000000', '日常1班', 'DOPS-C1', ?, ?, 2025, 0)", CLASS, DEPT, MAJOR);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, sex, dept_id, is_deleted) VALUES (?, '000000', ?, '日常教师', '1', ?, 0)", TEACHER, TEACHER_NO, DEPT);
		// The class-teacher link reuses TEACHER as its own id.
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, class_id, teacher_id, type, is_deleted) VALUES (?, ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, id_card, dept_id, major_id, class_id, grade, status, bank_name, bank_number,"
			+ " native_place, birthday, enrollment_date, is_deleted) VALUES (?, '000000', ?, '日常学生', ?, ?, ?, ?, 2025, '01', '工商银行', '6222000', '410000,410100,410102',"
			+ " '2006-05-01', '2025-09-01', 0)", STUDENT, STUDENT_NO, ID_CARD, DEPT, MAJOR, CLASS);
		// Without these clears, cached student and teacher lookups on the server could miss the
		// rows just inserted.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		CacheUtil.clear(BaseCache.TEACHER_CACHE);
		done = true;
	}

	static boolean ok(JsonNode response) {
		// A response without a success field reads as false.
		return response.path("success").asBoolean();
	}

	static void assertOk(JsonNode response) {
		assertTrue(ok(response), response.toString());
	}

	static JsonNode records(String path, Map<String, ?> params) {
		JsonNode response = Program.get(path, params);
		assertOk(response);
		// path never yields null here: a missing data or records gives a node of size 0, so empty
		// pages read as 0 records.
		return response.path("data").path("records");
	}

	/** The id of the only record the page finds. */
	static String onlyId(String path, Map<String, ?> params) {
		JsonNode rows = records(path, params);
		assertTrue(rows.size() == 1, path + " " + rows);
		return rows.get(0).path("id").asText();
	}

	static byte[] download(String method, String path, Map<String, ?> params) {
		// Goes through Program.raw with Program's own token, so exports see everything the test
		// account sees, and the raw bytes are returned.
		HttpResponse<byte[]> response = Program.raw(method, path, params, "bearer " + Program.token());
		// On a non-200 status the body is printed as text to show the server's error.
		assertTrue(response.statusCode() == 200, path + " " + new String(response.body()));
		return response.body();
	}

	/** Uploads a workbook with extra form fields and waits until the import reports itself done; answers its data. */
	static JsonNode importAndWait(String path, Map<String, ?> params, byte[] file) throws InterruptedException {
		JsonNode response = Program.upload(path, params, "import.xlsx", file);
		assertOk(response);
		String scheduleKey = response.path("data").path("scheduleKey").asText();
		// Polls Redis at most 80 times, 250 ms apart, about 20 seconds; a missing key reads as
		// "null" and keeps polling, and after the last try the method returns without failing.
		for (int i = 0; i < 80 && !String.valueOf(Program.bean(BladeRedis.class).<Object>get(scheduleKey)).startsWith("导入状态:1"); i++) {
			Thread.sleep(250);
		}
		// The data holds keys such as errorKey, which the tests pass to the error export.
		return response.path("data");
	}

	/**
	 * Writes one parent row with id firstId and key '-1', then a child per value with ids
	 * firstId+1 upward and keys from "1"; three values get keys 1, 2 and 3.
	 */
	static void dictBiz(String code, long firstId, List<String> values) {
		for (int i = 0; i < values.size(); i++) {
			Program.jdbc().update("INSERT IGNORE INTO blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, '000000', ?, ?, ?, ?, ?, 0)",
				firstId + i + 1, firstId, code, String.valueOf(i + 1), values.get(i), i + 1);
		}
		Program.jdbc().update("INSERT IGNORE INTO blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, '000000', 0, ?, '-1', ?, 0, 0)",
			firstId, code, code);
		// Clears the dictionary cache so the new keys are seen at once.
		CacheUtil.clear("blade:dictBiz");
	}
}
