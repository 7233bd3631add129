package com.drarara.stuwork.honor;

import cn.hutool.json.JSONObject;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.secure.BladeUser;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.Program.unique;
import static com.drarara.stuwork.honor.HonorTest.NO;
import static com.drarara.stuwork.honor.HonorTest.NO2;
import static com.drarara.stuwork.honor.HonorTest.callback;
import static com.drarara.stuwork.honor.HonorTest.newBatch;
import static com.drarara.stuwork.honor.HonorTest.newType;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 荣誉审批：流程平台（替身）上的申请经批量审核、逐级上报直到终审，流程追踪、流程记录与导出。
 */
class HonorFlowTest {

	/** The nodes of the flow platform stand-in's default flow. */
	private static final List<String> NODES = List.of("辅导员审核", "院系负责人审核", "学生处初审", "学生处终审");

	@BeforeAll
	static void fixtures() {
		// Reuses the departments, classes and students seeded by HonorTest. Then it maps the final
		// node of honor_apply in base_flow_reflect, with is_final_node set to '1'. The final
		// approval test relies on this mapping. INSERT IGNORE lets the fixture run again without
		// failing on the fixed id.
		HonorTest.fixtures();
		Program.jdbc().update("INSERT IGNORE INTO base_flow_reflect (id, flow_yyid, node_id, node_name, stuwork_key, model, is_final_node, is_deleted)"
			+ " VALUES (7210000101, 'honor_apply', 'node3', '学生处终审', 'deptManagerPass', 'xsczsyxtg', '1', 0)");
	}

	/** An application started on the flow platform and reported back through the honor callback; answers its process instance id. */
	private static String apply(String typeId, String batchId, String studentNo) {
		// The committing user's account is the student number, so the platform starts the instance
		// on that student's behalf.
		BladeUser user = new BladeUser();
		user.setAccount(studentNo);
		JSONObject started = CommonBatchApproveUtils.commitActFormBatch(new JSONObject().set("yyid", "honor_apply")
			.set("instanceList", List.of(new JSONObject().set("studentNo", studentNo))), user);
		// Only one instance is submitted, so the first entry of data carries the new process
		// instance id.
		String flowId = started.getJSONArray("data").getJSONObject(0).getStr("processInstanceId");
		// Status "2" in the callback creates the honor detail row bound to flowId, which is what
		// the approval pages list.
		ok(callback(typeId, batchId, studentNo, flowId, "2"));
		return flowId;
	}

	/**
	 * Lists the rows still awaiting approval (tab noApprove) at node taskName. Type and batch are
	 * unique per test, so other tests' rows never appear.
	 */
	private static JsonNode todo(String typeId, String batchId, String taskName) {
		return ok(Program.get("/honorDetailFlow/getBatchApprovePage", Map.of("honorTypeId", typeId, "batchId", batchId, "tabType", "noApprove",
			"taskName", taskName))).path("records");
	}

	/** The row with the flow button (line) the approver chose as its next step. */
	private static JsonNode chosen(JsonNode row, String line) {
		// Mutates row in place, and it must be a JSON object for the cast. If no button has this
		// line, nextId keeps its old value. If several match, the last one wins.
		for (JsonNode button : ok(Program.get("/honorDetailFlow/getFlowButton", Map.of("taskId", row.path("taskId").asText())))) {
			if (button.path("line").asText().equals(line)) {
				((ObjectNode) row).put("nextId", button.path("id").asText());
			}
		}
		return row;
	}

	private static String status(String flowId) {
		// Reads the current apply status of the detail row bound to flowId. queryForObject throws
		// unless exactly one row matches.
		return Program.jdbc().queryForObject("SELECT APPLY_STATUS FROM STUWORK_HONOR_DETAIL WHERE FLOW_ID = ?", String.class, flowId);
	}

	@Test
	void applicationIsSavedSubmittedAndReportedUpToTheFinalApproval() {
		String typeId = newType(unique("HN审批"), "1");
		String batchId = newBatch(unique("HN审批批次"), typeId, 1);
		String flowId = apply(typeId, batchId, NO);

		JsonNode batches = ok(Program.get("/honorDetailFlow/getBatchApproveNumber", Map.of("taskName", NODES.get(0))));
		assertTrue(batches.toString().contains(typeId), batches.toString());
		assertEquals(NODES.get(3), ok(Program.get("/honorDetailFlow/getTaskNameList", Map.of("honorTypeId", typeId))).get(3).asText());
		JsonNode row = todo(typeId, batchId, NODES.get(0)).get(0);
		assertEquals(flowId, row.path("flowId").asText());
		// A fresh row at the first node defaults its next step to node1, the pass branch, so the
		// submit below needs no chosen().
		assertEquals("node1", row.path("nextId").asText());
		assertEquals("通过", ok(Program.get("/honorDetailFlow/getFlowButton", Map.of("taskId", row.path("taskId").asText()))).get(0).path("line").asText());
		assertEquals("1", ok(Program.get("/honorDetailFlow/getTaskNameNumListByUser", Map.of("honorTypeId", typeId, "batchId", batchId))).get(0).path("applyCount").asText());

		ok(Program.postJson("/honorDetailFlow/batchApproveSave", Map.of("ids", row.path("id").asText(), "taskName", NODES.get(0),
			"flowFormUrl", row.path("flowFormUrl").asText(), "batchApproveOpinion", "同意", "batchSubmitStatus", "1")));
		assertEquals("1", Program.jdbc().queryForObject("SELECT BATCH_APPROVE_STATUS FROM STUWORK_HONOR_DETAIL WHERE FLOW_ID = ?", String.class, flowId));
		// The batch quota is 1 and one row is reported, so the quota check passes.
		assertEquals("名额限制校验通过", Program.postJson("/honorDetailFlow/checkQuota", Map.of("honorDetailFlowVOList", List.of(row))).path("msg").asText());

		// After the first node the detail is still in progress ("2"). It only becomes "1" once the
		// final node, mapped in fixtures, approves it.
		ok(Program.postJson("/honorDetailFlow/batchApproveSubmit?handler=admin&nodeApproveStatus=通过", Map.of("honorDetailFlowVOList", List.of(row))));
		assertEquals("2", status(flowId));
		// Walks the remaining three nodes in flow order, approving this test's only pending row at
		// each, so the loop relies on NODES matching the platform's flow.
		for (String node : NODES.subList(1, NODES.size())) {
			JsonNode next = todo(typeId, batchId, node).get(0);
			assertEquals("操作成功", Program.postJson("/honorDetailFlow/approveSubmit?handler=admin&nodeApproveStatus=通过", next).path("msg").asText());
		}
		assertEquals("1", status(flowId));

		JsonNode instances = ok(Program.get("/honorDetailFlow/honorInstancePage", Map.of("honorTypeId", typeId, "batchId", batchId))).path("records");
		assertEquals("流程结束-通过", instances.get(0).path("flowStatus").asText());
		assertEquals(NODES.get(3) + "通过", ok(Program.get("/honorDetailFlow/getFlowTraceList", Map.of("processInstanceIds", flowId, "honorTypeId", typeId)))
			.path("records").get(0).path("batchApproveStatus").asText());
		JsonNode trace = ok(Program.get("/honorDetailFlow/getFlowTrace", Map.of("honorTypeId", typeId, "batchId", batchId)));
		assertEquals("荣誉测试学院", trace.path("table").get(0).path("deptName").asText());
		// The allocation quota of 1 comes from newBatch(…, 1) above.
		assertEquals("1", trace.path("table").get(0).path("allocationQuota").asText());
		// Exports are read as raw bytes with the bearer token and parsed as the first sheet.
		byte[] sheet = Program.raw("GET", "/honorDetailFlow/exportHonorFlowData", Map.of("honorTypeId", typeId, "batchId", batchId), "bearer " + Program.token()).body();
		assertTrue(Sheets.contains(Sheets.rows(sheet, 0), NO));
		byte[] done = Program.raw("POST", "/honorDetailFlow/export", Map.of("honorTypeId", typeId, "batchId", batchId, "tabType", "approve"), "bearer " + Program.token()).body();
		assertTrue(Sheets.contains(Sheets.rows(done, 0), "流程结束-通过"));
	}

	@Test
	void rejectedApplicationEndsWithoutTheHonorAndReturnedOneGoesBackToDraft() {
		String typeId = newType(unique("HN驳回"), "1");
		String batchId = newBatch(unique("HN驳回批次"), typeId, 1);
		String rejected = apply(typeId, batchId, NO);
		String returned = apply(typeId, batchId, NO2);
		// Both applications sit at the first node, and their order is not fixed. Each row
		// therefore picks its button by flow id: 不通过 for one, 通过 for the other.
		for (JsonNode row : todo(typeId, batchId, NODES.get(0))) {
			String decision = row.path("flowId").asText().equals(rejected) ? "不通过" : "通过";
			ok(Program.postJson("/honorDetailFlow/batchApproveSubmit?handler=admin&nodeApproveStatus=" + decision,
				Map.of("honorDetailFlowVOList", List.of(chosen(row, decision)))));
		}
		// A rejection at the first node ends the flow with apply status "0".
		assertEquals("0", status(rejected));
		JsonNode atDept = todo(typeId, batchId, NODES.get(1)).get(0);
		assertEquals(returned, atDept.path("flowId").asText());
		assertEquals("操作成功", Program.postJson("/honorDetailFlow/approveSubmit?handler=admin&nodeApproveStatus=退回", chosen(atDept, "退回")).path("msg").asText());
		assertEquals("99", status(returned));
		assertEquals(returned, todo(typeId, batchId, NODES.get(0)).get(0).path("flowId").asText());
	}

	@Test
	void approvalChecksRefuseMissingInput() {
		// Each endpoint is called with empty or missing input and must answer with its refusal
		// message rather than fail.
		assertEquals("荣誉审批信息获取失败", Program.postJson("/honorDetailFlow/batchApproveSubmit?handler=admin&nodeApproveStatus=通过",
			Map.of("honorDetailFlowVOList", List.of())).path("msg").asText());
		assertEquals("获取当前用户参与流程审批环节为空!", Program.postJson("/honorDetailFlow/batchApproveSave", Map.of("ids", "1")).path("msg").asText());
		assertEquals("上报列表为空", Program.postJson("/honorDetailFlow/checkQuota", Map.of()).path("msg").asText());
		// The default caller is neither tutor nor department manager and has no limit, so each
		// check answers "0".
		assertEquals("0", ok(Program.get("/honorDetailFlow/isTutor", Map.of())).asText());
		assertEquals("0", ok(Program.get("/honorDetailFlow/isDeptManager", Map.of())).asText());
		assertEquals("0", ok(Program.get("/honorDetailFlow/isLimit", Map.of())).asText());
	}
}
