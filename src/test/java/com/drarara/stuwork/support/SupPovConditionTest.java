/*
 * Exercises the application-condition endpoints over HTTP. A condition is a Base64-encoded
 * counting SQL with named parameters. A condition set binds conditions and parameter values to one
 * item and use type, and the student check endpoint evaluates that set for the signed-in student.
 * gradeCondition is the shared setup step: it creates a condition and looks up its generated ids,
 * which the tests then feed into sets, parameter edits and removals. Names carry System.nanoTime
 * so lookups by name on repeated runs find only this run's rows.
 */
package com.drarara.stuwork.support;

import cn.hutool.core.codec.Base64;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 申请条件：条件（SQL 与参数）、条件设置及其明细与参数，学生端按项目的条件校验。
 */
class SupPovConditionTest {

	/**
	 * Student id inserted with grade 2025 in the set test; the condition SQL compares that grade
	 * with the configured minimum.
	 */
	static final long STUDENT = 92110031L;

	/** A SQL condition "grade at least :minGrade" saved through /condition/submit; answers its id and its parameter's id. */
	static String[] gradeCondition(String name) {
		// Only :minGrade is declared as a parameter below. :currentUserId is left to the check
		// endpoint, and the student check in the set test passes only if it resolves to that
		// student.
		String sql = "select count(1) from base_student where id = :currentUserId and grade >= :minGrade";
		JsonNode saved = Program.postJson("/condition/submit", Map.of("conditionName", name, "checkType", "01", "useType", "01",
			"sqlContent", Base64.encode(sql), "promptMessage", name + "不符合",
			"conditionParamList", List.of(Map.of("paramName", "最低年级", "paramCode", "minGrade", "paramType", "01"))));
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		// The list is filtered by the unique name, so its first record is this call's condition.
		// On an empty list get(0) returns null and the chained path call throws.
		String id = Program.get("/condition/list", Map.of("queryKey", name)).path("data").path("records").get(0).path("id").asText();
		String paramId = Program.get("/conditionparam/getByConditionId", Map.of("conditionId", id)).path("data").get(0).path("id").asText();
		return new String[]{id, paramId};
	}

	@Test
	void conditionIsSavedWithItsParametersAndRefusesNonQueries() {
		String name = "SPOV-COND-" + System.nanoTime();
		String[] ids = gradeCondition(name);
		JsonNode detail = Program.get("/condition/detail", Map.of("id", ids[0])).path("data");
		assertEquals(name, detail.path("conditionName").asText());
		assertEquals("minGrade", Program.get("/conditionparam/detail", Map.of("id", ids[1])).path("data").path("paramCode").asText());

		// A non-query statement must be refused with the endpoint's query-only message instead of
		// being saved.
		JsonNode refused = Program.postJson("/condition/submit", Map.of("conditionName", name + "X", "checkType", "01",
			"sqlContent", Base64.encode("delete from base_student"), "conditionParamList", List.of()));
		assertEquals("sql内容只能包含查询语句", refused.path("msg").asText());

		assertTrue(Program.post("/condition/remove", Map.of("ids", ids[0])).path("success").asBoolean());
		assertEquals(0, Program.get("/condition/list", Map.of("queryKey", name)).path("data").path("records").size());
	}

	@Test
	void itemConditionSetDecidesWhetherTheStudentMayApply() {
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, grade, is_deleted) VALUES (?, 'SPOV-C-S1', '条件学生', 2025, 0)", STUDENT);
		String name = "SPOV-COND-" + System.nanoTime();
		String[] ids = gradeCondition(name);
		// Random item id: for example, nanoTime 123456789 gives 92110000000 + 456789 =
		// 92110456789, so each run checks a set on a fresh item.
		long itemId = 92110000000L + System.nanoTime() % 1000000;
		Map<String, Object> set = Map.of("useType", "01", "bizCategory", "support_category_allowance", "itemId", itemId,
			"detailList", List.of(Map.of("conditionId", ids[0], "paramList", List.of(Map.of("paramId", ids[1], "paramValue", "2024")))));
		assertTrue(Program.postJson("/conditionset/submitConditionSet", set).path("success").asBoolean());

		JsonNode saved = Program.get("/conditionset/getOneByCondition", Map.of("itemId", itemId, "useType", "01")).path("data");
		assertEquals(name, saved.path("conditionUnionName").asText());
		String setId = saved.path("id").asText();
		String detailId = saved.path("detailList").get(0).path("id").asText();
		assertEquals(ids[0], Program.get("/conditionsetdetail/detail", Map.of("id", detailId)).path("data").path("conditionId").asText());
		assertEquals("2024", Program.get("/conditionsetparam/page", Map.of("setDetailId", detailId)).path("data").path("records").get(0).path("paramValue").asText());
		assertEquals(1, Program.get("/conditionset/page", Map.of("itemId", itemId)).path("data").path("records").size());

		Account student = new Account(STUDENT, "SPOV-C-S1");
		JsonNode pass = student.postJson("/v1/api/condition/checkCondition", Map.of("itemId", itemId, "useType", "01"));
		// Grade 2025 >= minGrade 2024 makes the count 1, which the endpoint reports as resultCode
		// 1.
		assertEquals("1", pass.path("data").path("resultCode").asText(), pass.toString());

		String paramRowId = Program.get("/conditionsetparam/page", Map.of("setDetailId", detailId)).path("data").path("records").get(0).path("id").asText();
		// Raising the stored value to 2030 makes 2025 >= 2030 false, so the next check must fail
		// and list the condition's prompt message.
		assertTrue(Program.postJson("/conditionsetparam/update", Map.of("id", paramRowId, "paramValue", "2030")).path("success").asBoolean());
		JsonNode fail = student.postJson("/v1/api/condition/checkCondition", Map.of("itemId", itemId, "useType", "01")).path("data");
		assertEquals("0", fail.path("resultCode").asText());
		assertEquals(name + "不符合", fail.path("failMsg").get(0).asText());

		// itemId + 1 has no condition set, which the endpoint is expected to report as resultCode
		// -1.
		JsonNode none = student.postJson("/v1/api/condition/checkCondition", Map.of("itemId", itemId + 1, "useType", "01")).path("data");
		assertEquals("-1", none.path("resultCode").asText());

		// The detail row is removed before its set, and the page by item id must then be empty.
		assertTrue(Program.post("/conditionsetdetail/remove", Map.of("ids", detailId)).path("success").asBoolean());
		assertTrue(Program.post("/conditionset/remove", Map.of("ids", setId)).path("success").asBoolean());
		assertEquals(0, Program.get("/conditionset/page", Map.of("itemId", itemId)).path("data").path("records").size());
	}
}
