/*
 * Covers tuition remission end to end against one tuition batch that the class fixture creates
 * once. Its id and the id of its first batch level are kept in static fields for every test. One
 * test sets global levels and types and enters records by form and by two import versions: V1
 * derives the amount from the major's tuition standard, while V2 uses the batch's own levels.
 * Another test builds and saves the quota scheme for the fixture college. The last starts a
 * workflow, feeds its callback, and approves the student's application as admin.
 */
package com.drarara.stuwork.support;

import cn.hutool.json.JSONObject;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.excel.template.TuitionTemplateV2;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.secure.BladeUser;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.SupCompFixture.S1;
import static com.drarara.stuwork.support.SupCompFixture.S2;
import static com.drarara.stuwork.support.SupCompFixture.S3;
import static com.drarara.stuwork.support.SupCompFixture.S4;
import static com.drarara.stuwork.support.SupCompFixture.S5;
import static com.drarara.stuwork.support.SupCompFixture.download;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学费减免：等级、类型、批次设置，记录的录入与导入（两版），名额分配方案，流程申请与审批，移动端申请与结果。
 */
class SupCompTuitionTest {

	/**
	 * Set once in the fixture from the submitted batch and its only level; the tests read these
	 * fields rather than looking the batch up again.
	 */
	private static String batchId;
	private static String batchLevelId;

	@BeforeAll
	static void fixtures() {
		SupCompFixture.base();
		// Subquery text reused by the deletes below to target every tuition-category batch.
		String tuitionBatches = "SELECT ID FROM STUWORK_SUPPORT_BATCH WHERE BATCH_CATEGORY = 'batch_category_tuition'";
		// Removes details, batch levels, quota details and schemes before the batches themselves,
		// because each of those deletes selects its rows through the batch ids that the final
		// batch delete removes.
		Program.jdbc().update("DELETE FROM STUWORK_TUITION_DETAIL WHERE BATCH_ID IN (" + tuitionBatches + ") OR STUDENT_ID IN (?, ?, ?, ?, ?)", S1, S2, S3, S4, S5);
		Program.jdbc().update("DELETE FROM STUWORK_TUITION_BATCH_LEVEL WHERE BATCH_ID IN (" + tuitionBatches + ")");
		Program.jdbc().update("DELETE FROM STUWORK_TUITION_QUOTA_DETAIL WHERE SCHEME_ID IN (SELECT ID FROM STUWORK_TUITION_QUOTA_SCHEME WHERE BATCH_ID IN (" + tuitionBatches + "))");
		Program.jdbc().update("DELETE FROM STUWORK_TUITION_QUOTA_SCHEME WHERE BATCH_ID IN (" + tuitionBatches + ")");
		Program.jdbc().update("DELETE FROM STUWORK_SUPPORT_BATCH WHERE BATCH_CATEGORY = 'batch_category_tuition'");
		Program.jdbc().update("DELETE FROM STUWORK_TUITION_TYPE WHERE TYPE_NAME LIKE 'SC%'");
		Program.jdbc().update("DELETE FROM STUWORK_TUITION_LEVEL WHERE LEVEL_NAME LIKE 'SC%'");
		// Registers the flow address for stuwork_tuition_apply under the flow_url dictionary and
		// marks node3 of sc_tuition_flow as its final node; INSERT IGNORE keeps reruns from
		// failing on the fixed ids.
		Program.jdbc().update("INSERT IGNORE INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES (7212000600, 0, 'flow_url', '-1', '流程地址', 0, 0),"
			+ " (7212000601, 7212000600, 'flow_url', 'stuwork_tuition_apply', 'http://localhost/form?yyid=sc_tuition_flow', 1, 0)");
		Program.jdbc().update("INSERT IGNORE INTO base_flow_reflect (id, flow_yyid, node_id, node_name, is_final_node, is_deleted) VALUES (7212000610, 'sc_tuition_flow', 'node3', '学生处终审', '1', 0)");
		// Drops cached dictionary entries so the rows just inserted are read on the next lookup.
		CacheUtil.clear("blade:dict");
		// Copied into a HashMap because Map.of is immutable, and the level list is added after the
		// first, rejected submit.
		Map<String, Object> batch = new HashMap<>(Map.of("batchName", "SC学费减免批次", "batchCategory", "batch_category_tuition", "schoolYear", "2026", "schoolTerm", "1",
			"isAllowApply", "1", "startTime", LocalDate.now().minusDays(1).toString(), "endTime", LocalDate.now().plusDays(1).toString(), "levelAmountType", "02"));
		assertEquals("批次等级列表不可为空!", msg(Program.postJson("/tuition/tuitionBatchSubmit", batch)));
		batch.put("tuitionBatchLevelList", List.of(Map.of("levelName", "SC甲档", "levelRatio", 1000, "sortNum", 1)));
		batchId = ok(Program.postJson("/tuition/tuitionBatchSubmit", batch)).path("id").asText();
		// Submitting the same batch again for school year 2026 is refused, so only one tuition
		// batch can exist per school year.
		assertEquals("本学年已有学费减免申请批次了", msg(Program.postJson("/tuition/tuitionBatchSubmit", batch)));
		// Relies on the new batch being first in the list; levelAmountType 02 must round-trip, and
		// the single level's id feeds the V2 checks.
		JsonNode listed = ok(Program.get("/tuition/tuitionBatchList", Map.of())).get(0);
		assertEquals("02", listed.path("levelAmountType").asText());
		batchLevelId = listed.path("tuitionBatchLevelList").get(0).path("id").asText();
	}

	@Test
	void levelsTypesAndRecordsAreSetEnteredAndImportedInBothVersions() throws Exception {
		// Global level with ratio 50 and amount type 01; the type saved next points at it by id.
		ok(Program.postJson("/tuition/levelSet/submit", List.of(Map.of("levelName", "SC一等", "levelRatio", 50, "levelAmountType", "01", "sortNum", 1))));
		JsonNode level = find(ok(Program.get("/tuition/levelSet/detail", Map.of())), "levelName", "SC一等");
		assertEquals(50, level.path("levelRatio").asInt());
		ok(Program.postJson("/tuition/typeSet/submit", List.of(Map.of("typeName", "SC类型", "tuitionLevelId", level.path("id").asText(), "sortNum", 1))));
		JsonNode type = find(ok(Program.get("/tuition/typeSet/detail", Map.of())), "typeName", "SC类型");
		assertEquals("SC一等", type.path("levelName").asText());

		// V1: the amount is the tuition standard of the student's major times the level ratio
		Map<String, Object> record = Map.of("batchId", batchId, "studentId", String.valueOf(S3), "levelId", level.path("id").asText(), "typeId", type.path("id").asText());
		// With no tuition standard on the fixture major the submit must fail; setting the standard
		// to 8000 makes it succeed.
		Program.jdbc().update("UPDATE base_major SET TUITION_STANDARD = NULL WHERE id = ?", SupCompFixture.MAJOR);
		assertEquals("学费标准金额查询失败，请检查是否已设置该学生所学专业的学费标准！", msg(Program.postJson("/tuition/submit", record)));
		Program.jdbc().update("UPDATE base_major SET TUITION_STANDARD = 8000 WHERE id = ?", SupCompFixture.MAJOR);
		ok(Program.postJson("/tuition/submit", record));
		assertEquals("该学生已经申请过该批次学费减免", msg(Program.postJson("/tuition/submit", record)));
		JsonNode v1 = ok(Program.get("/tuition/page", Map.of("batchId", batchId, "queryKey", "SC-" + S3))).path("records").get(0);
		assertEquals("SC一等", v1.path("levelName").asText());
		assertEquals("SC类型", v1.path("typeName").asText());
		// A record entered through the form is expected at approval status 11, while the V2 import
		// below yields 12.
		assertEquals("11", v1.path("approvalStatus").asText());
		assertTrue(Sheets.contains(Sheets.rows(download("/tuition/export/template", Map.of()), 1), "SC类型"));
		TuitionTemplate t1 = new TuitionTemplate();
		t1.setStudentNo("SC-" + S4);
		t1.setStudentName("资助生4");
		t1.setTypeName("SC类型");
		t1.setLevelName("SC一等");
		t1.setSchoolYear("2026-2027学年");
		Sheets.importAndWait("/tuition/import/excel", Sheets.xlsx(TuitionTemplate.class, List.of(t1)));
		// S4's imported record uses the same level, so 8000 at ratio 50 gives 4000; the ratio acts
		// as a percentage of the standard.
		assertEquals(4000, ok(Program.get("/tuition/page", Map.of("queryKey", "SC-" + S4))).path("records").get(0).path("amount").asInt());

		// V2: levels are the batch's own
		Map<String, Object> v2 = Map.of("batchId", batchId, "studentId", String.valueOf(S1), "levelId", batchLevelId, "amount", 1000);
		// V2 takes the amount directly, here 1000, together with the batch-level id instead of a
		// global level.
		ok(Program.postJson("/tuition/submitV2", v2));
		assertEquals("该学生已经申请过该批次学费减免", msg(Program.postJson("/tuition/submitV2", v2)));
		JsonNode row = ok(Program.get("/tuition/pageV2", Map.of("batchId", batchId, "queryKey", "SC-" + S1))).path("records").get(0);
		assertEquals("SC甲档", row.path("levelName").asText());
		assertEquals("1", row.path("schoolTerm").asText());
		assertEquals("资助生1", ok(Program.get("/tuition/detailV2", Map.of("id", row.path("id").asText()))).path("studentName").asText());
		assertTrue(Sheets.contains(Sheets.rows(download("/tuition/export/templateV2", Map.of()), 1), "SC甲档"));
		TuitionTemplateV2 good = v2Row(S2, "资助生2");
		// S1 already has a V2 record for this batch, so this row must land in the error sheet with
		// the duplicate-term message while S2's row is saved.
		TuitionTemplateV2 twice = v2Row(S1, "资助生1");
		JsonNode data = Sheets.importAndWait("/tuition/import/excelV2", Sheets.xlsx(TuitionTemplateV2.class, List.of(good, twice)));
		assertTrue(Sheets.contains(Sheets.rows(download("/tuition/export/errorV2", Map.of("errorKey", data.path("errorKey").asText())), 0), "该学生该学年学期已有学费减免记录"));
		JsonNode imported = ok(Program.get("/tuition/pageV2", Map.of("batchId", batchId, "queryKey", "SC-" + S2))).path("records").get(0);
		assertEquals("12", imported.path("approvalStatus").asText());
		assertEquals(batchLevelId, imported.path("levelId").asText());
		ok(Program.post("/tuition/remove", Map.of("ids", imported.path("id").asText())));
		assertEquals(0, ok(Program.get("/tuition/pageV2", Map.of("batchId", batchId, "queryKey", "SC-" + S2))).path("records").size());
	}

	@Test
	void quotaSchemeIsBuiltFromTheCollegesAndSaved() {
		// The scheme is built from the fixture college and the batch's level list before any
		// scheme has been saved.
		JsonNode scheme = ok(Program.get("/tuitionquotascheme/getSchemeDetail", Map.of("batchId", batchId, "deptIdList", SupCompFixture.DEPT)));
		assertEquals("SC学费减免批次", scheme.path("batchName").asText());
		JsonNode dept = scheme.path("quotaDetailVOList").get(0);
		assertEquals("SC资助学院", dept.path("deptName").asText());
		assertEquals(5, dept.path("totalCount").asInt());
		assertEquals("SC甲档", dept.path("quotaLevelList").get(0).path("levelName").asText());
		// Saves a batch-wide quota of 3 with isLevel 0 and a college quota of 2; the reread detail
		// and getApplyCondition must return these numbers.
		ok(Program.postJson("/tuitionquotascheme/submit", Map.of("batchId", batchId, "quotaCount", 3, "isLevel", "0",
			"quotaDetailVOList", List.of(Map.of("deptId", String.valueOf(SupCompFixture.DEPT), "quotaCount", 2)))));
		JsonNode saved = ok(Program.get("/tuitionquotascheme/getSchemeDetail", Map.of("batchId", batchId, "deptIdList", SupCompFixture.DEPT)));
		assertEquals(3, saved.path("quotaCount").asInt());
		assertEquals(2, saved.path("quotaDetailVOList").get(0).path("quotaCount").asInt());
		assertEquals(3, ok(Program.get("/tuition/getApplyCondition", Map.of("batchId", batchId))).path("quotaCount").asInt());
		ok(Program.postJson("/tuition/checkQuota", Map.of("tuitionDetailVOList", List.of(Map.of("batchId", batchId)))));
	}

	@Test
	void studentAppliesThroughTheFlowAndTheApplicationIsApproved() {
		BladeUser admin = new BladeUser();
		admin.setAccount("admin");
		// Starts one sc_tuition_flow instance for S5 as admin; its ids fill the form that the
		// callback receives.
		JSONObject task = CommonBatchApproveUtils.commitActFormBatch(new JSONObject().set("yyid", "sc_tuition_flow")
			.set("instanceList", List.of(new JSONObject().set("studentNo", "SC-" + S5))), admin).getJSONArray("data").getJSONObject(0);
		Map<String, Object> form = Map.of("processInstanceId", task.getStr("processInstanceId"), "ffid", task.getStr("ffid"), "fid", task.getStr("fid"),
			"taskId", task.getStr("taskId"), "studentNo", "SC-" + S5, "batchId", batchId, "applyReason", "家庭困难");
		// A form missing the number and flow ids is refused; saveOrUpdate, unlike
		// saveOrUpdateNoType, also demands a remission type, which this form lacks.
		assertEquals("学号,流程相关id,审批状态不能为空", msg(Program.postJson("/v1/event/stuwork/support/flow/tuition/saveOrUpdateNoType?approvalStatus=2", Map.of("batchId", batchId))));
		ok(Program.postJson("/v1/event/stuwork/support/flow/tuition/saveOrUpdateNoType?approvalStatus=2", form));
		assertEquals("学号,流程相关id,审批状态,学费减免类型不能为空", msg(Program.postJson("/v1/event/stuwork/support/flow/tuition/saveOrUpdate?approvalStatus=2", form)));
		assertEquals(batchLevelId, ok(Program.get("/v1/event/stuwork/support/flow/tuition/getLevelListByBatchId", Map.of("batchId", batchId)))
			.path("tuitionBatchLevelList").get(0).path("id").asText());

		Account student = new Account(S5, "SC-" + S5);
		JsonNode batches = student.get("/v1/api/stuwork/support/tuition/getTuitionBatch", Map.of()).path("data").path("records");
		// S5 already has an application in this batch through the callback, so the batch is
		// offered with canApply 0.
		assertEquals("0", find(batches, "id", batchId).path("canApply").asText());
		JsonNode applied = student.get("/v1/api/stuwork/support/tuition/getTuitionList", Map.of()).path("data").get(0);
		assertEquals("SC学费减免批次", applied.path("supportBatch").path("batchName").asText());

		assertTrue(ok(Program.get("/tuition/getTaskNameList", Map.of())).toString().contains("辅导员审核"));
		// Exactly one application, S5's, waits at the counsellor review node for this batch.
		assertEquals(1, find(ok(Program.get("/tuition/getBatchApproveNumber", Map.of("taskName", "辅导员审核"))), "id", batchId).path("approveCount").asInt());
		JsonNode todo = ok(Program.get("/tuition/getBatchApprovePage", Map.of("batchId", batchId, "taskName", "辅导员审核", "tabType", "noApprove"))).path("records").get(0);
		assertEquals("node1", todo.path("nextId").asText());
		assertTrue(ok(Program.get("/tuition/getFlowButton", Map.of("taskId", todo.path("taskId").asText()))).toString().contains("不通过"));
		assertEquals(1, ok(Program.get("/tuition/getBatchApproveScheduleStatics", Map.of("batchId", batchId, "operationType", "3"))).path("records").get(0).path("applyCount").asInt());

		// Approval payload built from the to-do's own ids; nextId repeats the node1 value that the
		// to-do row reported.
		Map<String, Object> approve = new HashMap<>(Map.of("id", todo.path("id").asText(), "taskName", "辅导员审核", "taskId", todo.path("taskId").asText(),
			"ffid", todo.path("ffid").asText(), "fid", todo.path("fid").asText(), "nextId", "node1", "sid", "node0", "batchApproveOpinion", "同意"));
		// After approval as admin the detail row moves to status 2, the next node 院系负责人审核 appears
		// in the user's task names, and the student's approve list is empty.
		ok(Program.postJson("/tuition/approveSubmit?handler=admin&nodeApproveStatus=通过", approve));
		assertEquals("2", Program.jdbc().queryForObject("SELECT APPROVAL_STATUS FROM STUWORK_TUITION_DETAIL WHERE ID = ?", String.class, todo.path("id").asLong()));
		assertTrue(ok(Program.get("/tuition/getTaskNameListByUser", Map.of("batchId", batchId))).toString().contains("院系负责人审核"));
		assertTrue(student.get("/v1/api/stuwork/support/tuition/getTuitionApproveList", Map.of()).path("data").isEmpty());
	}

	/**
	 * Builds a V2 import row at level SC甲档 with amount 1000 for the first term of 2026-2027; only
	 * the student number and name vary between rows.
	 */
	private static TuitionTemplateV2 v2Row(long student, String name) {
		TuitionTemplateV2 t = new TuitionTemplateV2();
		t.setStudentNo("SC-" + student);
		t.setStudentName(name);
		t.setLevelName("SC甲档");
		t.setAmount("1000");
		t.setSchoolYear("2026-2027学年");
		t.setSchoolTerm("第一学期");
		return t;
	}

	/**
	 * Returns the first node of the array whose field text equals value, and fails the test with
	 * the whole array in the message when none does.
	 */
	private static JsonNode find(JsonNode list, String field, String value) {
		for (JsonNode node : list) {
			if (value.equals(node.path(field).asText())) {
				return node;
			}
		}
		throw new AssertionError(value + " not in " + list);
	}
}
