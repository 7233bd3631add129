/*
 * Seeds the rows the subsidy, support-batch and brief tests share: one college, major and class,
 * three students and three dictionaries, all written through plain JDBC. Afterwards it clears the
 * student cache and both dictionary caches so the application reads the new rows. INSERT IGNORE
 * with fixed ids lets every test class call base() again without duplicates or errors.
 */
package com.drarara.stuwork.support;

import com.drarara.basedata.cache.BaseCache;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.List;

/**
 * Base rows of the subsidy, support-batch and brief jobs: a college with a major and a class (coded),
 * three students, and the dictionaries the jobs translate.
 */
final class SupSubFixture {

	static final long DEPT = 98213000001L;
	static final long MAJOR = 98213000011L;
	static final long CLASS = 98213000021L;
	static final long S1 = 98213000101L;
	static final long S2 = 98213000102L;
	static final long S3 = 98213000103L;

	private SupSubFixture() {
	}

	/**
	 * Synchronized so that two callers cannot run their inserts and cache clears interleaved.
	 */
	static synchronized void base() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, sort, classes, is_deleted) VALUES (?, '000000', 0, 'SS助学院', 98, '1', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (?, '000000', 'SS专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted) VALUES (?, '000000', 'SS1班', 'SS-C1', ?, ?, 2025, 0)",
			CLASS, DEPT, MAJOR);
		// Student numbers and names come from the offset to S1: S1 becomes SS-1/助学生1 and S3
		// becomes SS-3/助学生3, which the tests look up by those strings.
		for (long id : List.of(S1, S2, S3)) {
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, training_level, student_type, status, is_deleted)"
				+ " VALUES (?, '000000', ?, ?, ?, ?, ?, 2025, '1', '1', '01', 0)", id, "SS-" + (id - S1 + 1), "助学生" + (id - S1 + 1), DEPT, MAJOR, CLASS);
		}
		dict("blade_dict", "grant_mode", 98213000600L, List.of("一次性发放", "按月发放"));
		dict("blade_dict", "student_type", 98213000610L, List.of("本科生"));
		dict("blade_dict_biz", "grant_status", 98213000620L, List.of("发放成功", "发放失败"));
		// Runs after every insert so that no cached student or dictionary entry from before the
		// inserts survives.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		CacheUtil.clear("blade:dict");
		CacheUtil.clear("blade:dictBiz");
	}

	/**
	 * Writes a parent row at firstId with dict_key '-1' and the code as its value. The children go
	 * at firstId+1 onward with keys "1".."n" in list order, so grant_mode becomes 98213000601 →
	 * "1" 一次性发放 and 98213000602 → "2" 按月发放. The callers' firstIds are 10 apart, so a list of ten
	 * or more values would reach the next dictionary's ids, and INSERT IGNORE would drop those
	 * rows silently.
	 */
	private static void dict(String table, String code, long firstId, List<String> values) {
		Program.jdbc().update("INSERT IGNORE INTO " + table + " (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, 0, ?, '-1', ?, 0, 0)", firstId, code, code);
		for (int i = 0; i < values.size(); i++) {
			Program.jdbc().update("INSERT IGNORE INTO " + table + " (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, ?, ?, ?, ?, ?, 0)",
				firstId + i + 1, firstId, code, String.valueOf(i + 1), values.get(i), i + 1);
		}
	}
}
