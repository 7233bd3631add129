/*
 * Exercises task transfer for scholarship to-dos. It starts one workflow instance and links it to
 * a bonus detail row by process id, then records the pending to-do with batchAdd. It hands the
 * to-do to S2's account with doTransfer and checks the transferred row and the lookup endpoints.
 * The row moves one way, from pending status 0 to done status 1, so a second transfer finds
 * nothing.
 */
package com.drarara.stuwork.support;

import cn.hutool.json.JSONObject;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.secure.BladeUser;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.SupCompFixture.S1;
import static com.drarara.stuwork.support.SupCompFixture.S2;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 任务转办：奖学金申请的待办登记为待转办，再转给另一位办理人；任务节点、可选老师、奖学金项目。
 */
class SupCompTaskTransferTest {

	/**
	 * Fixed ids for the batch and bonus type rows inserted below; the cleanup deletes transfer and
	 * detail rows by this batch id.
	 */
	private static final long BATCH = 7212000801L;
	private static final long BONUS = 7212000802L;

	@BeforeAll
	static void fixtures() {
		SupCompFixture.base();
		// INSERT IGNORE leaves an existing row with the same id alone, so reruns reuse these
		// fixture rows instead of failing.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_BONUS_BATCH (ID, SCHOOL_YEAR, BATCH_NAME, IS_DELETED) VALUES (?, '2026', 'SC奖学金批次', 0)", BATCH);
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_BONUS_TYPE (ID, NAME, IS_DELETED) VALUES (?, 'SC奖学金', 0)", BONUS);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, is_deleted) VALUES (7212000901, '000000', 'SC-T1', 'SC老师', 0)");
		Program.jdbc().update("DELETE FROM STUWORK_TASK_TRANSFER WHERE BATCH_ID = ?", BATCH);
		Program.jdbc().update("DELETE FROM STUWORK_BONUS_DETAIL WHERE BATCH_ID = ?", BATCH);
	}

	@Test
	void bonusToDosAreRecordedThenTransferredOnce() {
		BladeUser admin = new BladeUser();
		admin.setAccount("admin");
		// Starts one instance of the sc_bonus_flow form as admin; the first entry of the returned
		// data supplies the processInstanceId, ffid and taskId used below.
		JSONObject task = CommonBatchApproveUtils.commitActFormBatch(new JSONObject().set("yyid", "sc_bonus_flow")
			.set("instanceList", List.of(new JSONObject().set("xm", "资助生1"))), admin).getJSONArray("data").getJSONObject(0);
		// Ties S1's bonus application to that process instance; the page row checked below is
		// expected to carry the same instance's taskId.
		Program.jdbc().update("INSERT INTO STUWORK_BONUS_DETAIL (ID, ACCOUNT, BATCH_ID, BONUS_TYPE_ID, PROCESS_ID, F_ID, FF_ID, IS_DELETED) VALUES (?, ?, ?, ?, ?, 'f', ?, 0)",
			7212000811L, "SC-" + S1, BATCH, BONUS, task.getStr("processInstanceId"), task.getStr("ffid"));
		Map<String, Object> add = Map.of("itemType", "bonus", "schoolYear", "2026", "batchId", BATCH, "itemId", BONUS, "taskName", "辅导员审核",
			"account1", "admin", "yyid", "sc_bonus_flow");
		assertEquals("保存待转办任务1条", msg(ok2(Program.get("/task/transfer/batchAdd", add))));
		assertEquals("itemType不支持", msg(Program.get("/task/transfer/batchAdd", Map.of("itemType", "other"))));

		JsonNode row = ok(Program.get("/task/transfer/page", Map.of("batchId", BATCH, "keyword", "资助生1"))).path("records").get(0);
		assertEquals("SC奖学金", row.path("itemName").asText());
		assertEquals("SC奖学金批次", row.path("batchName").asText());
		assertEquals("0", row.path("status").asText());
		assertEquals(task.getStr("taskId"), row.path("taskId").asText());

		new Account(S2, "SC-" + S2);
		assertEquals("转办成功1条任务", msg(ok2(Program.get("/task/transfer/doTransfer", Map.of("batchId", BATCH, "account2", "SC-" + S2)))));
		JsonNode done = ok(Program.get("/task/transfer/page", Map.of("batchId", BATCH, "status", "1"))).path("records").get(0);
		assertEquals("SC-" + S2, done.path("account2").asText());
		assertEquals("admin", done.path("operator").asText());
		// The only row for the batch is now at status 1, so the same transfer is expected to find
		// no pending data.
		assertEquals("未查询到相关的待转办数据", msg(Program.get("/task/transfer/doTransfer", Map.of("batchId", BATCH, "account2", "SC-" + S2))));

		assertTrue(ok(Program.get("/task/transfer/getTaskNameList", Map.of("yyid", "sc_bonus_flow"))).toString().contains("辅导员审核"));
		assertEquals("SC老师", ok(Program.get("/task/transfer/taskUserInfo", Map.of("keyword", "SC-T1"))).get(0).path("teacherName").asText());
		assertTrue(ok(Program.get("/task/transfer/allBonusItems", Map.of())).toString().contains("SC奖学金"));
	}

	/**
	 * Applies ok's success check but returns the whole response instead of ok's result, so msg can
	 * still read the message.
	 */
	private static JsonNode ok2(JsonNode answer) {
		ok(answer);
		return answer;
	}
}
