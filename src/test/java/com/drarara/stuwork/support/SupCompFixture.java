/*
 * Seeds a college, major and class, five students of grade 2025 at training level 1, one province
 * and six business dictionaries. It uses INSERT IGNORE, so repeated calls add nothing. It then
 * clears the caches holding students, dictionaries and areas so that lookups reread the rows. Test
 * classes call base() from their setup and use the id constants, plus download() to fetch
 * workbooks.
 */
package com.drarara.stuwork.support;

import com.drarara.basedata.cache.BaseCache;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.List;
import java.util.Map;

/**
 * Base rows of the compensation, enlistment, loan and tuition jobs: a college with a major and a class, three students,
 * a province and the business dictionaries the imports translate.
 */
final class SupCompFixture {

	static final long DEPT = 7212000001L;
	static final long MAJOR = 7212000011L;
	static final long CLASS = 7212000021L;
	static final long S1 = 7212000101L;
	static final long S2 = 7212000102L;
	static final long S3 = 7212000103L;
	static final long S4 = 7212000104L;
	static final long S5 = 7212000105L;

	private SupCompFixture() {
	}

	/**
	 * Synchronized so that test classes calling it at the same time take turns seeding.
	 */
	static synchronized void base() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, sort, is_deleted) VALUES (?, '000000', 0, 'SC资助学院', 99, 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (?, '000000', 'SC专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, dept_id, major_id, grade, is_deleted) VALUES (?, '000000', 'SC1班', ?, ?, 2025, 0)", CLASS, DEPT, MAJOR);
		for (long id : List.of(S1, S2, S3, S4, S5)) {
			// Student numbers are SC- plus the id, and names count from 1, so S3 becomes 资助生3.
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, training_level, is_deleted)"
				+ " VALUES (?, '000000', ?, ?, ?, ?, ?, 2025, '1', 0)", id, "SC-" + id, "资助生" + (id - S1 + 1), DEPT, MAJOR, CLASS);
		}
		Program.jdbc().update("INSERT IGNORE INTO base_province_city_county (id, code, name, parent_code, level) VALUES (7212000901, '721200', 'SC省', '0', 1)");
		dictBiz("compensate_type", 7212000500L, List.of("学费补偿", "贷款代偿"));
		dictBiz("compensate_status", 7212000510L, List.of("资助中", "已停止"));
		dictBiz("service_year", 7212000520L, List.of("三年", "五年"));
		dictBiz("compensate_count", 7212000530L, List.of("第一年", "第二年", "第三年"));
		dictBiz("is_submit", 7212000540L, List.of("已提交", "未提交"));
		dictBiz("enlist_classify", 7212000550L, List.of("义务兵", "士官"));
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		CacheUtil.clear("blade:dictBiz");
		CacheUtil.clear(BaseCache.AREA_CACHE);
	}

	/**
	 * Writes a parent row with key -1, then one child per value with key and sort order 1, 2, 3 in
	 * list order. Imports turn labels into keys through these rows, so 贷款代偿 maps to 2.
	 */
	private static void dictBiz(String code, long firstId, List<String> values) {
		Program.jdbc().update("INSERT IGNORE INTO blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, '000000', 0, ?, '-1', ?, 0, 0)", firstId, code, code);
		for (int i = 0; i < values.size(); i++) {
			Program.jdbc().update("INSERT IGNORE INTO blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, '000000', ?, ?, ?, ?, ?, 0)",
				firstId + i + 1, firstId, code, String.valueOf(i + 1), values.get(i), i + 1);
		}
	}

	/**
	 * Answers the raw body of an authorised POST, which is a workbook for the template and error
	 * endpoints.
	 */
	static byte[] download(String path, Map<String, ?> params) {
		return Program.raw("POST", path, params, "bearer " + Program.token()).body();
	}
}
