/*
 * Drives the retired-student endpoints end to end through HTTP helpers. It registers one student
 * by number and checks the page and detail views. It then imports a two-row sheet where only one
 * row should pass, checks the retired-soldier check for two signed-in accounts, and removes the
 * registered row. The single test runs in order and reuses the page row it fetched early on for
 * the final removal.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.RetireStudentReadTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.SupCompFixture.S1;
import static com.drarara.stuwork.support.SupCompFixture.S2;
import static com.drarara.stuwork.support.SupCompFixture.S3;
import static com.drarara.stuwork.support.SupCompFixture.download;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 退役学生：按学号登记、导入（模板、错误数据）、当前登录人是否退役士兵。
 */
class SupCompRetireTest {

	@BeforeAll
	static void fixtures() {
		SupCompFixture.base();
		// Clears earlier registrations of the three fixture students so the single-row page count
		// below still holds on reruns.
		Program.jdbc().update("DELETE FROM STUWORK_RETIRE_STUDENT_INFO WHERE STUDENT_ID IN (?, ?, ?)", S1, S2, S3);
	}

	@Test
	void retiredStudentsAreRegisteredImportedAndRecognisedAtSignIn() throws Exception {
		ok(Program.postJson("/retirestudentinfo/submit", Map.of("studentNo", "SC-" + S1)));
		// A second submit of the same number still succeeds; the page count of 1 that follows
		// shows it adds no second row.
		ok(Program.postJson("/retirestudentinfo/submit", Map.of("studentNo", "SC-" + S1)));
		assertEquals("学号不能为空!", msg(Program.postJson("/retirestudentinfo/submit", Map.of("studentNo", ""))));
		assertEquals("未查询到学生信息!", msg(Program.postJson("/retirestudentinfo/submit", Map.of("studentNo", "SC-NONE"))));
		JsonNode page = ok(Program.get("/retirestudentinfo/page", Map.of("queryKey", "SC-" + S1))).path("records");
		assertEquals(1, page.size());
		assertEquals("SC1班", page.get(0).path("className").asText());
		assertEquals(String.valueOf(S1), ok(Program.get("/retirestudentinfo/detail", Map.of("studentId", S1))).path("studentId").asText());

		assertTrue(Sheets.contains(Sheets.rows(download("/retirestudentinfo/exportTemplate", Map.of()), 0), "*学号"));
		RetireStudentReadTemplate good = new RetireStudentReadTemplate();
		good.setStudentNo("SC-" + S2);
		good.setStudentName("资助生2");
		RetireStudentReadTemplate wrongName = new RetireStudentReadTemplate();
		wrongName.setStudentNo("SC-" + S3);
		// The name does not match S3's record, so this row is expected in the error sheet and S3
		// stays unregistered.
		wrongName.setStudentName("别人");
		JsonNode data = Sheets.importAndWait("/retirestudentinfo/importExcel", Sheets.xlsx(RetireStudentReadTemplate.class, List.of(good, wrongName)));
		assertTrue(Sheets.contains(Sheets.rows(download("/retirestudentinfo/exportError", Map.of("errorKey", data.path("errorKey").asText())), 0), "不匹配"));
		assertEquals(1, ok(Program.get("/retirestudentinfo/page", Map.of("queryKey", "SC-" + S2))).path("records").size());
		assertEquals(0, ok(Program.get("/retirestudentinfo/page", Map.of("queryKey", "SC-" + S3))).path("records").size());

		// Signs in as S2, which the import registered, so the check succeeds; S3 was rejected and
		// gets the refusal message instead.
		assertTrue(new Account(S2, "SC-" + S2).get("/retirestudentinfo/isRetireStudent", Map.of()).path("success").asBoolean());
		JsonNode other = new Account(S3, "SC-" + S3).get("/retirestudentinfo/isRetireStudent", Map.of());
		assertFalse(other.path("success").asBoolean());
		assertEquals("当前登录人不是退役士兵, 不可申请退役士兵助学金!", msg(other));

		// Removes the S1 row by the id read from the first page query; the message reports one
		// deleted and none failed.
		assertEquals("操作成功，删除1条，失败0条 (退役学生表数据已被使用，不可删除)", msg(Program.post("/retirestudentinfo/remove", Map.of("ids", page.get(0).path("id").asText()))));
	}
}
