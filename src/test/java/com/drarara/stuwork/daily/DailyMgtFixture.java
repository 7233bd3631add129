/*
 * Seeds the shared base data for the daily management tests: a college with one major and class, a
 * tutor assigned to that class, two students, and the school_term dictionary. It then clears the
 * student and dictionary caches so lookups see those rows. The seeding uses INSERT IGNORE and
 * base() is synchronized, so test classes may call it repeatedly or at the same time. The
 * remaining helpers build import rows, unique values and request shortcuts around Program.
 */
package com.drarara.stuwork.daily;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Base rows the daily management jobs read (a college, a class with its tutor and two students, dictionaries) and small helpers.
 */
final class DailyMgtFixture {

	/**
	 * Fixed ids so tests can query and assert on the seeded rows directly; the major, class, tutor
	 * link and students all point back to DEPT.
	 */
	static final long DEPT = 2020400000000000001L;
	static final long MAJOR = 2020400000000000011L;
	static final long CLASS = 2020400000000000021L;
	static final long TEACHER = 2020400000000000101L;
	static final long STUDENT = 2020400000000000201L;
	static final long STUDENT2 = 2020400000000000202L;
	static final String STUDENT_NO = "DMGT-S1";
	static final String STUDENT2_NO = "DMGT-S2";

	private DailyMgtFixture() {
	}

	static synchronized void base() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (?, '000000', 0, '日常学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (?, '000000', '日常专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted) VALUES (?, '000000', '日常1班', 'DMGT-C1', ?, ?, 2025, 0)", CLASS, DEPT, MAJOR);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, '000000', 'DMGT-T1', '日常辅导员', ?, 0)", TEACHER, DEPT);
		// The tutor's id is also used as the id of the class-tutor link row.
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, tenant_id, class_id, teacher_id, type, is_deleted) VALUES (?, '000000', ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, id_card, dept_id, major_id, class_id, grade, training_level, status, is_deleted) VALUES"
			+ " (?, '000000', ?, '管理学生甲', '110101200001010011', ?, ?, ?, 2025, '1', '01', 0), (?, '000000', ?, '管理学生乙', '110101200001010022', ?, ?, ?, 2025, '1', '01', 0)",
			STUDENT, STUDENT_NO, DEPT, MAJOR, CLASS, STUDENT2, STUDENT2_NO, DEPT, MAJOR, CLASS);
		// the school_term dictionary as the league module seeds it
		Program.jdbc().update("INSERT IGNORE INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES"
			+ " (2013000000000000100, 0, 'school_term', '-1', '学期', 0, 0), (2013000000000000101, 2013000000000000100, 'school_term', '1', '第一学期', 1, 0),"
			+ " (2013000000000000102, 2013000000000000100, 'school_term', '2', '第二学期', 2, 0)");
		// Clearing after the inserts matters: a student or dictionary lookup cached earlier would
		// otherwise hide the new rows.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		CacheUtil.clear(DictCache.DICT_CACHE);
		CacheUtil.clear(DictBizCache.DICT_BIZ_CACHE);
	}

	/** An import template row with the given field values (name, value, name, value, ...). */
	static <T> T row(Class<T> template, String... fieldsAndValues) {
		// Builds an import template row from name-value pairs. Jackson converts the map by
		// property names, so field names must match the template's properties, and an odd argument
		// count fails at the missing value, i + 1.
		Map<String, String> values = new java.util.HashMap<>();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			values.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		return new com.fasterxml.jackson.databind.ObjectMapper().convertValue(values, template);
	}

	static String unique() {
		// The current nanosecond clock as text, used to make names and numbers differ between
		// runs.
		return String.valueOf(System.nanoTime());
	}

	static boolean ok(JsonNode response) {
		// A reply without a success field counts as false, because path never returns null.
		return response.path("success").asBoolean();
	}

	static JsonNode records(String path, Map<String, ?> params) {
		// The records array of a paged reply, or a missing node if the reply has none.
		return Program.get(path, params).path("data").path("records");
	}

	/** The rows of one sheet of the workbook the endpoint answers (head row included). */
	static List<Map<Integer, String>> sheet(String method, String path, Map<String, ?> params, int index) {
		// Fetches the raw workbook bytes with the current token and hands them to Sheets.rows for
		// the sheet at the given index.
		return com.drarara.stuwork.support.Sheets.rows(Program.raw(method, path, params, "bearer " + Program.token()).body(), index);
	}

	static void assertOk(JsonNode response) {
		assertTrue(ok(response), response.toString());
	}
}
