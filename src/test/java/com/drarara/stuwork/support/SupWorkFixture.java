package com.drarara.stuwork.support;

import com.drarara.basedata.cache.BaseCache;
import com.fasterxml.jackson.databind.JsonNode;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.system.cache.SysCache;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.ok;

/**
 * Base rows of the work-study jobs: an employing unit (also the students' college), twelve students (SW-1 … SW-12), a teacher of that unit
 * who signs in under his own id, a campus and the dictionaries the jobs translate. Work-study rows of these students
 * left by earlier runs are removed, so each run starts with students who hold no post.
 */
final class SupWorkFixture {

	static final long DEPT = 7214000001L;
	static final long S1 = 7214000101L;
	static final long S2 = S1 + 1;
	static final long S3 = S1 + 2;
	static final long S4 = S1 + 3;
	static final long S6 = S1 + 5;
	static final long S7 = S1 + 6;
	static final long S9 = S1 + 8;
	static final long S10 = S1 + 9;
	static final long S8 = S1 + 7;
	static final long S11 = S1 + 10;
	static final long S12 = S1 + 11;
	static final long TEACHER = 7214000201L;
	static final String YEAR = "2026";
	private static Account teacher;
	private static boolean done;

	private SupWorkFixture() {
	}

	static synchronized void base() {
		if (done) {
			return;
		}
		done = true;
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, sort, classes, is_deleted) VALUES (?, '000000', 0, 'SW用工处', 97, '1', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (7214000011, '000000', 'SW专业', ?, 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_areas (id, tenant_id, area_name, is_deleted) VALUES (7214000031, '000000', 'SW校区', 0)");
		for (long id = S1; id < S1 + 12; id++) {
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, grade, training_level, student_type, status, is_deleted)"
				+ " VALUES (?, '000000', ?, ?, ?, 7214000011, 2025, '1', '1', '01', 0)", id, "SW-" + (id - S1 + 1), "勤工生" + (id - S1 + 1), DEPT);
			Program.jdbc().update("DELETE FROM STUWORK_WORKSTUDY_HOURS WHERE WORKSTUDENT_ID IN (SELECT ID FROM STUWORK_WORKSTUDY_STUDENT WHERE STUDENT_ID = ?)", id);
			Program.jdbc().update("DELETE FROM STUWORK_WORKSTUDY_WAGES WHERE WORKSTUDENT_ID IN (SELECT ID FROM STUWORK_WORKSTUDY_STUDENT WHERE STUDENT_ID = ?)", id);
			Program.jdbc().update("DELETE FROM STUWORK_WORKSTUDY_STUDENT WHERE STUDENT_ID = ?", id);
		}
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, '000000', 'SW-T1', 'SW老师', ?, 0)", TEACHER, DEPT);
		dict("blade_dict_biz", "stuwork_post", 7214000500L, List.of("固定岗位", "临时岗位"));
		dict("blade_dict_biz", "stuwork_wages", 7214000510L, List.of("固定工资", "按小时计"));
		dict("blade_dict_biz", "stuwork_bank", 7214000520L, List.of("SW银行"));
		dict("blade_dict", "dwlbm", 7214000530L, List.of("行政单位"));
		dict("blade_dict", "student_type", 7214000540L, List.of("本科生"));
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
		CacheUtil.clear("blade:dict");
		CacheUtil.clear("blade:dictBiz");
		CacheUtil.clear(SysCache.SYS_CACHE);
	}

	/** The teacher SW-T1 of the employing unit, signed in as himself (user id = teacher id, account = teacher number). */
	static synchronized Account teacher() {
		if (teacher == null) {
			base();
			teacher = new Account(TEACHER, "SW-T1");
		}
		return teacher;
	}

	/** A dictionary with keys 1, 2, … unless another fixture already holds it. */
	private static void dict(String table, String code, long firstId, List<String> values) {
		if (Program.jdbc().queryForObject("SELECT COUNT(1) FROM " + table + " WHERE code = ? AND dict_key = '1' AND is_deleted = 0", Integer.class, code) > 0) {
			return;
		}
		Program.jdbc().update("INSERT IGNORE INTO " + table + " (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, 0, ?, '-1', ?, 0, 0)", firstId, code, code);
		for (int i = 0; i < values.size(); i++) {
			Program.jdbc().update("INSERT IGNORE INTO " + table + " (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (?, ?, ?, ?, ?, ?, 0)",
				firstId + i + 1, firstId, code, String.valueOf(i + 1), values.get(i), i + 1);
		}
	}

	/** An enabled post of the unit in the current year, saved through /workstudypost/submit; answers its id. */
	static String post(String name, String postType, String wagesType, String wages, int number) {
		ok(Program.postJson("/workstudypost/submit", Map.of("postName", name, "postDeptArray", List.of("1", String.valueOf(DEPT)), "schoolYear", YEAR,
			"postType", postType, "wagesType", wagesType, "postWages", wages, "postNumber", number, "postState", "1")));
		return ok(Program.get("/workstudypost/page", Map.of("queryKey", name))).path("records").get(0).path("id").asText();
	}

	/** The student put on the post through /workstudystudent/submit; answers the work-study record id. */
	static String onPost(long studentId, String postId) {
		ok(Program.postJson("/workstudystudent/submit", Map.of("studentId", studentId, "postId", postId, "schoolYear", YEAR, "studentState", "1",
			"bankName", "1", "bankNo", "6222000011112222")));
		return Program.jdbc().queryForObject("SELECT CAST(ID AS CHAR) FROM STUWORK_WORKSTUDY_STUDENT WHERE STUDENT_ID = ? AND POST_ID = ? AND IS_DELETED = 0",
			String.class, studentId, postId);
	}

	/** The rows an import put aside, with their messages. */
	static String importErrors(JsonNode importData) {
		return String.valueOf(Program.bean(BladeRedis.class).lRange(importData.path("errorKey").asText(), 0, -1));
	}
}
