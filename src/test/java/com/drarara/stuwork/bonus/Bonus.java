package com.drarara.stuwork.bonus;

import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springblade.core.redis.cache.BladeRedis;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 奖学金测试共用的数据：经接口建立的项目（两个等级、按院系分名额）与批次，以及学生。
 */
final class Bonus {

	static final String YEAR = "2026";
	/** 提名用的院系、专业、班级（2025 级），辅导员带此班 */
	static final String DEPT = "2004000000000009001";
	static final String MAJOR = "2004000000000009011";
	static final String CLASS = "2004000000000009021";
	private static Account tutor;
	private static Account studentWorker;
	private static final ObjectMapper JSON = new ObjectMapper();

	private Bonus() {
	}

	/** 院系（奖学金学院）、专业与 2025 级的提名班级（学生 NOM-S1） */
	static void department() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, is_deleted) VALUES (?, '000000', 0, '奖学金学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, tenant_id, major_name, dept_id, is_deleted) VALUES (?, '000000', '奖学金专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, tenant_id, class_name, class_code, dept_id, major_id, grade, is_deleted)"
			+ " VALUES (?, '000000', '提名1班', 'NOM-C1', ?, ?, 2025, 0)", CLASS, DEPT, MAJOR);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, is_deleted)"
			+ " VALUES (2004000000000009031, '000000', 'NOM-S1', '提名学生甲', ?, ?, ?, 2025, 0)", DEPT, MAJOR, CLASS);
	}

	/** 带提名班级的辅导员（角色 tutor） */
	static synchronized Account tutor() {
		if (tutor == null) {
			department();
			Program.jdbc().update("INSERT IGNORE INTO blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted)"
				+ " VALUES (2017000000000000001, '000000', 0, '辅导员', 11, 'tutor', 0)");
			Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, tenant_id, class_id, teacher_id, type, is_deleted)"
				+ " VALUES (2004000000000009041, '000000', ?, 2004000000000009101, '1', 0)", CLASS);
			tutor = user(2004000000000009101L, "bonus-tutor", "2017000000000000001");
		}
		return tutor;
	}

	/** 学工处（角色 student_worker）的用户 */
	static synchronized Account studentWorker() {
		if (studentWorker == null) {
			Program.jdbc().update("INSERT IGNORE INTO blade_role (id, tenant_id, parent_id, role_name, sort, role_alias, is_deleted)"
				+ " VALUES (2004000000000009201, '000000', 0, '学工处', 1, 'student_worker', 0)");
			studentWorker = user(2004000000000009102L, "bonus-sw", "2004000000000009201");
		}
		return studentWorker;
	}

	/** 角色为 roleId 的用户（密码同 admin），其角色可调用奖学金（/bonus*）的接口 */
	private static Account user(long id, String account, String roleId) {
		Program.jdbc().update("INSERT IGNORE INTO blade_scope_api (id, scope_name, scope_path, is_deleted) VALUES (2004000000000009211, '奖学金', '/bonus*/**', 0)");
		Program.jdbc().update("INSERT IGNORE INTO blade_role_scope (id, scope_id, role_id) VALUES (?, 2004000000000009211, ?)", id + 1000, roleId);
		Program.jdbc().update("INSERT IGNORE INTO blade_user (id, tenant_id, code, account, password, name, real_name, sex, role_id, dept_id, status, is_deleted)"
			+ " SELECT ?, tenant_id, ?, ?, password, ?, ?, sex, ?, dept_id, 1, 0 FROM blade_user WHERE account = 'admin'", id, account, account, account, account, roleId);
		return new Account(id, account);
	}

	/** 以辅导员身份上传导入文件（multipart 字段 file），等导入结束；返回 errorKey 等 */
	static JsonNode tutorImport(String pathAndQuery, byte[] file) throws Exception {
		tutor();
		HttpClient http = HttpClient.newHttpClient();
		String token = JSON.readTree(http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT
				+ "/blade-auth/token?tenantId=000000&account=bonus-tutor&password=admin")).header("Authorization", "Basic c3dvcmQ6c3dvcmRfc2VjcmV0")
			.POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString()).body()).path("data").path("accessToken").asText();
		String boundary = "----bonus" + System.nanoTime();
		byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"import.xlsx\"\r\n\r\n").getBytes(StandardCharsets.UTF_8);
		JsonNode data = JSON.readTree(http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT + pathAndQuery))
			.header("blade-auth", "bearer " + token).header("Content-Type", "multipart/form-data; boundary=" + boundary)
			.POST(HttpRequest.BodyPublishers.ofByteArrays(List.of(head, file, ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8)))).build(),
			HttpResponse.BodyHandlers.ofString()).body()).path("data");
		for (int i = 0; i < 80 && !String.valueOf(Program.bean(BladeRedis.class).<Object>get(data.path("scheduleKey").asText())).startsWith("导入状态:1"); i++) {
			Thread.sleep(250);
		}
		return data;
	}

	/** 新建项目，返回项目详情（带等级） */
	static JsonNode type(String name, String evaluateProcess) {
		JsonNode saved = Program.postJson("/bonustype/submit", Map.of("name", name, "typeName", "21", "levelName", "3",
			"evaluateProcess", evaluateProcess, "isQuota", 1, "isRank", 1, "isEnable", 1, "flowFormId", "2004000000000000131",
			"bonusQuotaScheme", Map.of("quotaMode", "1", "quotaDimension", "1"),
			"bonusRankSets", List.of(Map.of("rankName", "一等", "rankValue", 5000, "sort", 1), Map.of("rankName", "二等", "rankValue", 3000, "sort", 2))));
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		return saved.path("data");
	}

	/** 新建学年内、申请期包含今天的批次，关联所给项目，返回批次 id */
	static String batch(String name, String typeId) {
		JsonNode saved = Program.postJson("/bonusbatch/submit", Map.of("batchName", name, "schoolYear", YEAR, "schoolTerm", "1",
			"startTime", "2020-01-01 00:00:00", "endTime", "2099-12-31 00:00:00", "isEnable", 1,
			"bonusBatchRefTypes", List.of(Map.of("bonusTypeId", typeId))));
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		return Program.get("/bonusbatch/page", Map.of("batchName", name)).path("data").path("records").get(0).path("id").asText();
	}

	static void student(long id, String no, String name, long classId) {
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, class_code, dept_id, major_id, grade, is_deleted)"
			+ " VALUES (?, ?, ?, 1, 1, 2025, 0)", classId, "奖学金班" + classId, "BC" + classId);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, major_id, class_id, grade, is_deleted)"
			+ " VALUES (?, ?, ?, 1, 1, ?, 2025, 0)", id, no, name, classId);
	}
}
