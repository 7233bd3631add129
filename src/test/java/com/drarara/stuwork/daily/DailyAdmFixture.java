package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

/**
 * Students DADM-1 … DADM-6 (ids 920300001 …) of one college and class, and small helpers of the DailyAdm tests.
 */
final class DailyAdmFixture {

	static final long DEPT = 920300900L;
	static final long CLASS = 920300901L;

	private DailyAdmFixture() {
	}

	/** The id of student DADM-n, inserted when missing. */
	static long student(int n) {
		long id = 920300000L + n;
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (?, '000000', 0, 'DADM学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, dept_id, grade, is_deleted) VALUES (?, '000000', 'DADM班', ?, 2025, 0)", CLASS, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, class_id, grade, is_deleted)"
			+ " VALUES (?, '000000', ?, ?, ?, ?, 2025, 0)", id, "DADM-" + n, "日管学生" + n, DEPT, CLASS);
		return id;
	}

	static boolean ok(JsonNode response) {
		return response.path("success").asBoolean();
	}

	static JsonNode records(String path, Map<String, ?> params) {
		return Program.get(path, params).path("data").path("records");
	}

	/** Sheet {@code sheet} (head row included) of the workbook that the endpoint writes. */
	static List<Map<Integer, String>> download(String method, String path, Map<String, ?> params, int sheet) {
		return Sheets.rows(Program.raw(method, path, params, "bearer " + Program.token()).body(), sheet);
	}
}
