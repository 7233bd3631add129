/*
 * Seeds the shared college, major, class, tutor link and two students, and hands out signed-in
 * accounts for the first student and the tutor. base() is synchronized and returns early once
 * student is set, so repeated or concurrent calls seed only once. INSERT IGNORE keeps reruns
 * against an already-seeded database from failing on duplicate ids.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Base rows the daily mobile and archives jobs read (a college, a class with two students and their tutor), and the
 * sign-ins of the first student and the tutor (their user ids are their student and teacher ids).
 */
final class DailyApiFixture {

	static final long DEPT = 1719202000000000001L;
	static final long MAJOR = 1719202000000000011L;
	static final long CLASS = 1719202000000000021L;
	static final long TEACHER = 1719202000000000101L;
	static final long STUDENT = 1719202000000000201L;
	static final long STUDENT2 = 1719202000000000202L;
	/**
	 * Null until base() completes, so it also serves as the already-seeded flag.
	 */
	private static Account student;
	private static Account teacher;

	private DailyApiFixture() {
	}

	static synchronized void base() {
		if (student != null) {
			return;
		}
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (?, '000000', 0, '日常移动学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (?, '000000', '日常移动专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted)"
			+ " VALUES (?, '000000', '日常移动1班', 'DAPI-C1', ?, ?, 2025, 0)", CLASS, DEPT, MAJOR);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, '000000', 'DAPI-T1', '日常辅导员', ?, 0)", TEACHER, DEPT);
		// Reuses TEACHER as the link row's id; any fixed id lets INSERT IGNORE skip the row on a
		// rerun.
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, tenant_id, class_id, teacher_id, type, is_deleted) VALUES (?, '000000', ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		// One statement inserts both students into the same class, so tutor-scoped queries cover
		// both.
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, status, is_deleted) VALUES"
			+ " (?, '000000', 'DAPI-S1', '日常学生甲', ?, ?, ?, 2025, '1', 0), (?, '000000', 'DAPI-S2', '日常学生乙', ?, ?, ?, 2025, '1', 0)",
			STUDENT, DEPT, MAJOR, CLASS, STUDENT2, DEPT, MAJOR, CLASS);
		// Assigned only after every insert, so a failed insert leaves student null and the next
		// call retries all seeding.
		student = new Account(STUDENT, "DAPI-S1");
		teacher = new Account(TEACHER, "DAPI-T1");
	}

	static Account student() {
		base();
		return student;
	}

	static Account teacher() {
		base();
		return teacher;
	}

	/**
	 * A missing success field reads as false, so a reply without it counts as a failure.
	 */
	static boolean ok(JsonNode response) {
		return response.path("success").asBoolean();
	}
}
