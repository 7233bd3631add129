/*
 * Seeds shared database rows for the team tests and wraps the HTTP, permission and spreadsheet
 * steps they repeat. Callers run base() first so the college, major, class, teacher, student and
 * user rows exist. login() depends on the blade_user rows base() created, and allow() grants a
 * role the paths that the signed-in user will call. getAs and postAs send requests with the token
 * login returns, sheet and xlsx read downloaded workbooks and build upload files in memory, and
 * await polls until an asynchronous import has written its rows.
 */
package com.drarara.stuwork.team;

import com.alibaba.excel.EasyExcel;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.DigestUtil;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Base rows the team jobs read (a college, two teachers, a class with two students) and small helpers.
 */
final class TeamFixture {

	private static final ObjectMapper JSON = new ObjectMapper();

	/**
	 * Fixed ids let every test find and clean up the rows this fixture inserts; DEPT2 gives
	 * TEACHER2 a different college from TEACHER, so results that join the college can tell the two
	 * apart.
	 */
	static final long DEPT = 1717000000000000001L;
	static final long DEPT2 = 1717000000000000002L;
	static final long MAJOR = 1717000000000000011L;
	static final long CLASS = 1717000000000000021L;
	static final long TEACHER = 1717000000000000101L;
	static final long TEACHER2 = 1717000000000000102L;
	static final long STUDENT = 1717000000000000201L;
	static final long STUDENT2 = 1717000000000000202L;

	private TeamFixture() {
	}

	/**
	 * INSERT IGNORE leaves existing rows untouched, so test classes can call this before every
	 * test, and synchronized stops concurrent callers from interleaving the inserts. STUDENT2 gets
	 * no blade_user row, and the three user rows start with an empty role_id.
	 */
	static synchronized void base() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (?, '000000', 0, '队伍学院', 0), (?, '000000', 0, '队伍二院', 0)", DEPT, DEPT2);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (?, '000000', '队伍专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted) VALUES (?, '000000', '队伍1班', 'TEAM-C1', ?, ?, 2025, 0)", CLASS, DEPT, MAJOR);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, sex, dept_id, phone, is_deleted) VALUES"
			+ " (?, '000000', 'TEAM-T1', '队伍教师甲', '1', ?, '13800000001', 0), (?, '000000', 'TEAM-T2', '队伍教师乙', '2', ?, '13800000002', 0)", TEACHER, DEPT, TEACHER2, DEPT2);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, training_level, is_deleted) VALUES"
			+ " (?, '000000', 'TEAM-S1', '队伍学生甲', ?, ?, ?, 2025, '1', 0), (?, '000000', 'TEAM-S2', '队伍学生乙', ?, ?, ?, 2025, '1', 0)",
			STUDENT, DEPT, MAJOR, CLASS, STUDENT2, DEPT, MAJOR, CLASS);
		Program.jdbc().update("INSERT IGNORE INTO blade_user (id, tenant_id, account, name, real_name, role_id, dept_id, status, is_deleted) VALUES"
			+ " (?, '000000', 'TEAM-T1', '队伍教师甲', '队伍教师甲', '', ?, 1, 0), (?, '000000', 'TEAM-T2', '队伍教师乙', '队伍教师乙', '', ?, 1, 0),"
			+ " (?, '000000', 'TEAM-S1', '队伍学生甲', '队伍学生甲', '', ?, 1, 0)", TEACHER, DEPT, TEACHER2, DEPT2, STUDENT, DEPT);
	}

	/** Signs in as a fixture user (password "team") and returns the token. */
	static String login(long userId, String account) throws Exception {
		// The stored password is DigestUtil.encrypt of the md5 hex of "team", while the request
		// below sends the plain "team".
		Program.jdbc().update("UPDATE blade_user SET password = ? WHERE id = ?", DigestUtil.encrypt(DigestUtil.md5Hex("team")), userId);
		// Tenant, account and password go as query parameters, and the client credentials go in a
		// Basic Authorization header.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT + "/blade-auth/token?tenantId=000000&account=" + account + "&password=team"))
			.header("Authorization", "Basic " + Base64.getEncoder().encodeToString("sword:sword_secret".getBytes(StandardCharsets.UTF_8)))
			.POST(HttpRequest.BodyPublishers.noBody()).build();
		String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		// The token is taken from data.accessToken of the JSON reply.
		return JSON.readTree(body).path("data").path("accessToken").asText();
	}

	/** A GET as the signed-in fixture user. */
	static JsonNode getAs(String token, String path, Map<String, ?> params) throws Exception {
		return JSON.readTree(Program.raw("GET", path, params, "bearer " + token).body());
	}

	/** A JSON POST as the signed-in fixture user. */
	static JsonNode postAs(String token, String path, Object body) throws Exception {
		// Unlike getAs, the token is sent in a blade-auth header, and the body is serialized to
		// JSON by the shared ObjectMapper.
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT + path)).header("blade-auth", "bearer " + token)
			.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body))).build();
		return JSON.readTree(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
	}

	/** Lets a role call the paths matching the pattern (blade_scope_api). */
	static void allow(String roleAlias, String pattern) {
		// The id depends only on the two strings, so repeated calls for the same role and pattern
		// target the same rows and INSERT IGNORE skips them. Math.abs makes each remainder
		// non-negative: a pattern remainder of -123 and a role remainder of 7 give
		// 1717000000000900000 + 1230 + 7 = 1717000000000901237.
		long id = 1717000000000900000L + Math.abs(pattern.hashCode() % 1000) * 10 + Math.abs(roleAlias.hashCode() % 10);
		Program.jdbc().update("INSERT IGNORE INTO blade_scope_api (id, scope_path, is_deleted) VALUES (?, ?, 0)", id, pattern);
		// The scope row and the role-scope row share one id; the SELECT inserts nothing when no
		// role has the given alias.
		Program.jdbc().update("INSERT IGNORE INTO blade_role_scope (id, scope_id, role_id) SELECT ?, ?, id FROM blade_role WHERE role_alias = ?", id, id, roleAlias);
	}

	static boolean ok(JsonNode response) {
		// A reply without a success field counts as false.
		return response.path("success").asBoolean();
	}

	/** Waits for an asynchronous import to have written what the check looks for. */
	static void await(Supplier<Boolean> done) throws InterruptedException {
		// At most 60 checks 250 ms apart, roughly 15 seconds, before the final check decides.
		for (int i = 0; i < 60 && !done.get(); i++) {
			Thread.sleep(250);
		}
		// The condition is evaluated once more, so a write that lands during the last sleep still
		// passes.
		assertTrue(done.get(), "import did not finish");
	}

	static List<Map<Integer, String>> sheet(byte[] xlsx, int index) {
		// By default EasyExcel takes the first row as the header, so the list starts at the first
		// data row, and each map goes from column index to cell text.
		return EasyExcel.read(new ByteArrayInputStream(xlsx)).sheet(index).doReadSync();
	}

	static byte[] xlsx(List<String> head, List<List<String>> rows) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// EasyExcel expects each column's header as a list of header lines, so every name becomes
		// a one-element list; the rows are written under it on a sheet named sheet1.
		EasyExcel.write(out).head(head.stream().map(List::of).collect(Collectors.toList())).sheet("sheet1").doWrite(rows);
		return out.toByteArray();
	}
}
