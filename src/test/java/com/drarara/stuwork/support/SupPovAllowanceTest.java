/*
 * Exercises hardship allowances end to end through HTTP calls. It covers items with graded levels,
 * batches with per-node approval windows, travel fares per province, and quota schemes split over
 * a department and its levels. It also covers apply records and per-student apply details entered
 * by form, import, flow callback and tutor nomination, plus the student-side views. The fixture
 * inserts its own department, class and student once, and the item and batch helpers create a
 * fresh graded item and an open batch for each test. Names come from unique, so the tests share no
 * item or batch and read stored state back through page, detail or list endpoints.
 */
package com.drarara.stuwork.support;

import cn.hutool.core.date.DateUtil;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 困难补助：项目、批次（含各级审核时间）、路费补贴、名额分配方案与明细、申请及申请明细（含导入）、学生端与流程回调。
 */
class SupPovAllowanceTest {

	/**
	 * Fixed ids and number for the department, class and student inserted in the fixture; INSERT
	 * IGNORE keeps reruns on the same rows.
	 */
	static final long DEPT = 92110001L;
	static final long CLASS = 92110002L;
	static final long STUDENT = 92110011L;
	static final String STUDENT_NO = "SPOV-A-S1";

	@BeforeAll
	static void fixtures() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, ancestors, dept_name, is_deleted) VALUES (?, '000000', 0, '0', 'SPOV学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, dept_id, grade, is_deleted) VALUES (?, 'SPOV班', ?, 2025, 0)", CLASS, DEPT);
		// The student sits in the class and department above with status 01; the apply and
		// nomination tests find it by STUDENT_NO.
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, status, is_deleted)"
			+ " VALUES (?, ?, '困补学生', ?, ?, 2025, '01', 0)", STUDENT, STUDENT_NO, DEPT, CLASS);
	}

	/** A graded allowance item with two levels, saved through /allowanceitem/submit; answers the saved item. */
	static JsonNode item(String name, String flowType) {
		// Levels 一等 at 1000 and 二等 at 500; later tests expect these amounts on imported and
		// nominated rows.
		JsonNode saved = Program.postJson("/allowanceitem/submit", Map.of("itemName", name, "isGrade", "1", "amountType", "1",
			"flowType", flowType, "isQuotaAllocation", "1",
			"supportLevelList", List.of(Map.of("levelName", "一等", "levelAmount", 1000, "sortNum", 1), Map.of("levelName", "二等", "levelAmount", 500, "sortNum", 2))));
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		return saved.path("data");
	}

	/** A batch open for applications holding the item, saved through /allowancebatch/submit; answers its id. */
	static String batch(String name, String itemId) {
		JsonNode saved = Program.postJson("/allowancebatch/submit", Map.of("batchName", name, "schoolYear", "2026", "isAllowApply", "1",
			"startTime", "2026-01-01", "endTime", "2099-12-31", "allowanceBatchItemList", List.of(Map.of("itemId", itemId))));
		assertTrue(saved.path("success").asBoolean(), saved.toString());
		// Finds the batch again by its name, which unique makes distinct, so the first record is
		// this batch.
		return Program.get("/allowancebatch/page", Map.of("batchName", name)).path("data").path("records").get(0).path("id").asText();
	}

	@Test
	void itemIsSavedWithItsLevelsListedAndRemovedOnlyWhenUnused() {
		String name = unique("SPOV-ITEM-");
		// flowType 1 is used for every item here except in the nomination test, which uses 2.
		String id = item(name, "1").path("id").asText();

		// The page search by name must find exactly this item, and the detail carries both levels
		// and isShowDetail 1.
		JsonNode page = Program.get("/allowanceitem/page", Map.of("queryKey", name)).path("data").path("records");
		assertEquals(1, page.size());
		JsonNode detail = Program.get("/allowanceitem/detail", Map.of("id", id)).path("data");
		assertEquals(2, detail.path("supportLevelList").size());
		assertEquals("1", detail.path("isShowDetail").asText());
		assertEquals(2, Program.get("/allowanceitem/getLevelListByItemId", Map.of("itemId", id)).path("data").size());
		assertEquals(1, Program.get("/allowanceitem/list", Map.of("itemName", name)).path("data").size());

		assertEquals("困难补助项目名称不能重复", Program.postJson("/allowanceitem/submit", Map.of("itemName", name, "isGrade", "0")).path("msg").asText());
		String ungraded = unique("SPOV-ITEM-");
		// A graded item with no level list is refused and, as the next check shows, nothing is
		// stored under that name.
		assertEquals("困难补助等级不可为空", Program.postJson("/allowanceitem/submit", Map.of("itemName", ungraded, "isGrade", "1")).path("msg").asText());
		assertEquals(0, Program.get("/allowanceitem/page", Map.of("queryKey", ungraded)).path("data").path("records").size());

		String batchId = batch(unique("SPOV-B-"), id);
		// While the batch refers to the item, removal reports one failure; once the batch is
		// removed, the same call deletes the item.
		assertTrue(Program.post("/allowanceitem/remove", Map.of("ids", id)).path("msg").asText().contains("失败1条"));
		assertTrue(Program.post("/allowancebatch/remove", Map.of("ids", batchId)).path("msg").asText().contains("删除1条"));
		assertTrue(Program.post("/allowanceitem/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/allowanceitem/page", Map.of("queryKey", name)).path("data").path("records").size());
	}

	@Test
	void batchKeepsItsItemsAndApproveTimesAndRefusesDuplicateNames() {
		String itemName = unique("SPOV-BI-");
		String itemId = item(itemName, "1").path("id").asText();
		String name = unique("SPOV-BATCH-");
		// isLimitApproveTime 1 with one window for the counsellor review node from 2026-01-01 to
		// 2026-06-30, keyed by the item as typeId.
		JsonNode saved = Program.postJson("/allowancebatch/submit", Map.of("batchName", name, "schoolYear", "2026", "startTime", "2026-01-01",
			"endTime", "2026-12-31", "isLimitApproveTime", "1", "allowanceBatchItemList", List.of(Map.of("itemId", itemId)),
			"batchApproveTimeDTOList", List.of(Map.of("typeId", itemId, "typeName", itemName, "nodeName", "辅导员审核", "nodeId", "n1",
				"startTime", "2026-01-01", "endTime", "2026-06-30"))));
		assertTrue(saved.path("success").asBoolean(), saved.toString());

		JsonNode row = Program.get("/allowancebatch/page", Map.of("queryKey", name)).path("data").path("records").get(0);
		// With a single item, itemNames equals that item's name; the item was saved with
		// isQuotaAllocation 1, and the batch row is expected to show isShowQuota 1.
		assertEquals(itemName, row.path("itemNames").asText());
		assertEquals("1", row.path("isShowQuota").asText());
		String id = row.path("id").asText();
		JsonNode detail = Program.get("/allowancebatch/detail", Map.of("id", id)).path("data");
		assertEquals(itemId, detail.path("allowanceBatchItemList").get(0).path("itemId").asText());
		JsonNode times = detail.path("batchApproveTimeDTOList").get(0);
		assertEquals(itemName, times.path("typeName").asText());
		assertEquals("辅导员审核", times.path("batchApproveTimeList").get(0).path("nodeName").asText());
		assertEquals(itemId, Program.get("/allowancebatch/getQuotaItemByBatchId", Map.of("batchId", id)).path("data").get(0).path("id").asText());
		assertEquals(1, Program.get("/allowancebatch/list", Map.of("batchName", name)).path("data").size());
		JsonNode approveTime = Program.get("/batchapprovetime/checkApproveTime", Map.of("batchId", id, "nodeName", "辅导员审核")).path("data");
		// Compares yyyy-MM-dd strings, whose text order follows date order: a run on 2026-07-01 is
		// past the window end and expects 0, while earlier runs expect 1.
		assertEquals(DateUtil.today().compareTo("2026-06-30") > 0 ? "0" : "1", approveTime.path("isEnableApprove").asText());
		assertEquals("审核节点不可为空!", Program.get("/batchapprovetime/checkApproveTime", Map.of("batchId", id)).path("msg").asText());

		// A second batch with the same name is refused even without items.
		assertEquals("困难补助批次名称不能重复", Program.postJson("/allowancebatch/submit", Map.of("batchName", name, "startTime", "2026-01-01",
			"endTime", "2026-12-31")).path("msg").asText());
		assertTrue(Program.post("/allowancebatch/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/allowancebatch/page", Map.of("queryKey", name)).path("data").path("records").size());
	}

	@Test
	void faresAreSeededPerProvinceAndSetThroughSubmit() {
		Program.jdbc().update("INSERT IGNORE INTO base_province_city_county (id, code, name, parent_code, level) VALUES (92119001, '921190', 'SPOV省', '0', 1)");
		// Scans up to 500 fare rows for the province just inserted; the fare may already exist,
		// and only when it doesn't is it saved and then read back by name.
		JsonNode page = Program.get("/allowancefare/page", Map.of("size", 500)).path("data").path("records");
		JsonNode fare = null;
		for (JsonNode row : page) {
			if ("921190".equals(row.path("destination").asText())) {
				fare = row;
			}
		}
		if (fare == null) {
			assertTrue(Program.postJson("/allowancefare/save", Map.of("destination", "921190")).path("success").asBoolean());
			fare = Program.get("/allowancefare/list", Map.of("destinationName", "SPOV省")).path("data").get(0);
		}
		assertEquals("SPOV省", fare.path("destinationName").asText());
		// submit takes a list and sets the amount on the existing row; the list by name must then
		// hold that one row at 300.
		assertTrue(Program.postJson("/allowancefare/submit", List.of(Map.of("id", fare.path("id").asText(), "destination", "921190", "amount", 300)))
			.path("success").asBoolean());
		JsonNode listed = Program.get("/allowancefare/list", Map.of("destinationName", "SPOV省")).path("data");
		assertEquals(1, listed.size());
		assertEquals(300, listed.get(0).path("amount").asInt());
		assertEquals("921190", Program.get("/allowancefare/detail", Map.of("id", fare.path("id").asText())).path("data").path("destination").asText());
	}

	@Test
	void quotaSchemeSplitsTheQuotaOverDepartmentsAndLevels() {
		JsonNode item = item(unique("SPOV-Q-"), "1");
		String itemId = item.path("id").asText();
		String levelId = item.path("supportLevelList").get(0).path("id").asText();
		String batchId = batch(unique("SPOV-QB-"), itemId);

		// Scheme for the first level: plan 10, actual 8 and level plan 5; the department gets
		// quota 3, with 3 at the same level.
		JsonNode saved = Program.postJson("/allowancequotascheme/submit", Map.of("batchId", batchId, "itemId", itemId, "isGrade", "1",
			"planQuota", 10, "actualQuota", 8,
			"allowanceQuotaLevelList", List.of(Map.of("allowanceGradeId", levelId, "planCount", 5)),
			"allowanceQuotaDetailList", List.of(Map.of("deptId", DEPT, "quotaCount", 3,
				"allowanceQuotaLevelList", List.of(Map.of("allowanceGradeId", levelId, "planCount", 3))))));
		assertTrue(saved.path("success").asBoolean(), saved.toString());

		// Read back with the same batch, item and isGrade; the top-level level plan appears under
		// allowanceQuotaLevelVOList.
		JsonNode scheme = Program.get("/allowancequotascheme/detail", Map.of("batchId", batchId, "itemId", itemId, "isGrade", "1")).path("data");
		assertEquals(8, scheme.path("actualQuota").asInt());
		assertEquals(levelId, scheme.path("allowanceQuotaLevelVOList").get(0).path("allowanceGradeId").asText());
		assertEquals(5, scheme.path("allowanceQuotaLevelVOList").get(0).path("planCount").asInt());
		// Picks the row for this class's department out of the per-department list.
		JsonNode dept = null;
		for (JsonNode row : scheme.path("allowanceQuotaDetailList")) {
			if (String.valueOf(DEPT).equals(row.path("deptId").asText())) {
				dept = row;
			}
		}
		assertEquals(3, dept.path("quotaCount").asInt(), scheme.toString());
		assertTrue(dept.path("totalCount").asInt() >= 1);
		assertEquals(3, dept.path("allowanceQuotaLevelVOList").get(0).path("planCount").asInt());
		assertEquals(1, Program.get("/allowancequotascheme/page", Map.of("batchId", batchId)).path("data").path("records").size());

		String schemeId = scheme.path("id").asText();
		JsonNode details = Program.get("/allowancequotadetail/page", Map.of("schemeId", schemeId)).path("data").path("records");
		assertEquals("SPOV学院", details.get(0).path("deptName").asText());
		String detailId = details.get(0).path("id").asText();
		// The edit of the department row to 4 is read back through detail; removing the detail and
		// then the scheme empties the scheme page for the batch.
		assertTrue(Program.postJson("/allowancequotadetail/update", Map.of("id", detailId, "quotaCount", 4)).path("success").asBoolean());
		assertEquals(4, Program.get("/allowancequotadetail/detail", Map.of("id", detailId)).path("data").path("quotaCount").asInt());
		assertTrue(Program.post("/allowancequotadetail/remove", Map.of("ids", detailId)).path("success").asBoolean());
		assertTrue(Program.post("/allowancequotascheme/remove", Map.of("ids", schemeId)).path("success").asBoolean());
		assertEquals(0, Program.get("/allowancequotascheme/page", Map.of("batchId", batchId)).path("data").path("records").size());
	}

	@Test
	void applyRecordsAreSavedPagedAndRemoved() {
		String flow = unique("SPOV-AF-");
		// The unique flowId is the only handle used to find the record again, in both page and
		// list.
		assertTrue(Program.postJson("/allowanceapply/save", Map.of("applicantId", STUDENT, "approvalStatus", "11", "flowId", flow)).path("success").asBoolean());
		JsonNode row = Program.get("/allowanceapply/page", Map.of("flowId", flow)).path("data").path("records").get(0);
		assertEquals(String.valueOf(STUDENT), row.path("applicantId").asText());
		String id = row.path("id").asText();
		// submit with the id updates the existing record from status 11 to 1.
		assertTrue(Program.postJson("/allowanceapply/submit", Map.of("id", id, "approvalStatus", "1")).path("success").asBoolean());
		assertEquals("1", Program.get("/allowanceapply/detail", Map.of("id", id)).path("data").path("approvalStatus").asText());
		// list answers a paged result here, so the rows sit under records.
		assertEquals(1, Program.get("/allowanceapply/list", Map.of("flowId", flow)).path("data").path("records").size());
		assertTrue(Program.post("/allowanceapply/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/allowanceapply/page", Map.of("flowId", flow)).path("data").path("records").size());
	}

	@Test
	void applyDetailIsSavedOnceImportedListedToTheStudentAndRemovedWhileNotApproved() throws Exception {
		JsonNode item = item(unique("SPOV-D-"), "1");
		String itemId = item.path("id").asText();
		// Second level, 二等 at 500, matching the amount 500 submitted below.
		String levelId = item.path("supportLevelList").get(1).path("id").asText();
		String batchName = unique("SPOV-DB-");
		String batchId = batch(batchName, itemId);

		Map<String, Object> detail = Map.of("studentId", STUDENT, "batchId", batchId, "itemId", itemId, "schoolYear", "2026",
			"allowanceGradeId", levelId, "allowanceAmount", 500);
		assertTrue(Program.postJson("/allowanceapplydetail/submit", detail).path("success").asBoolean());
		assertEquals("本批次该学生指定补助项目已存在，不可重复添加", Program.postJson("/allowanceapplydetail/submit", detail).path("msg").asText());

		// Searched by STUDENT_NO within the batch; the form-entered row sits at status 11 and
		// carries the level and department names.
		JsonNode row = Program.get("/allowanceapplydetail/page", Map.of("batchId", batchId, "queryKey", STUDENT_NO)).path("data").path("records").get(0);
		assertEquals("11", row.path("approvalStatus").asText());
		assertEquals("二等", row.path("levelName").asText());
		assertEquals("SPOV学院", row.path("deptName").asText());
		assertEquals(1, Program.get("/allowanceapplydetail/list", Map.of("batchId", batchId)).path("data").path("records").size());
		String id = row.path("id").asText();
		assertEquals(itemId, Program.get("/allowanceapplydetail/detail", Map.of("id", id)).path("data").path("itemId").asText());

		// The student account can read its own detail, which carries the batch name.
		JsonNode own = new Account(STUDENT, STUDENT_NO).get("/v1/api/stuwork/support/allowance/getAllowanceDetail", Map.of("id", id)).path("data");
		assertEquals(batchName, own.path("batchName").asText());

		// While still at status 11, the detail can be removed.
		assertEquals("删除成功！", Program.post("/allowanceapplydetail/remove", Map.of("ids", id)).path("data").asText());
		// Soft-deletes every remaining row for this student and batch, so the page after the
		// import holds only the imported row.
		Program.jdbc().update("UPDATE STUWORK_ALLOWANCE_APPLY_DETAIL SET IS_DELETED = 1 WHERE STUDENT_ID = ? AND BATCH_ID = ?", STUDENT, batchId);

		AllowanceApplyDetailTemplate good = new AllowanceApplyDetailTemplate();
		good.setStudentNo(STUDENT_NO);
		good.setBatchName(batchName);
		good.setItemName(item.path("itemName").asText());
		good.setAllowanceGradeName("一等");
		// An unknown student number with no grade; the test expects it to be skipped, which leaves
		// one imported row.
		AllowanceApplyDetailTemplate unknown = new AllowanceApplyDetailTemplate();
		unknown.setStudentNo("SPOV-NO-SUCH");
		unknown.setBatchName(batchName);
		unknown.setItemName(item.path("itemName").asText());
		Sheets.importAndWait("/allowanceapplydetail/allowanceApplyDetailImportExcel", Sheets.xlsx(AllowanceApplyDetailTemplate.class, List.of(good, unknown)));
		JsonNode imported = Program.get("/allowanceapplydetail/page", Map.of("batchId", batchId)).path("data").path("records");
		assertEquals(1, imported.size());
		// Imported rows come in at status 12, and the amount 1000 is the one for the named grade
		// 一等.
		assertEquals("12", imported.get(0).path("approvalStatus").asText());
		assertEquals(1000, imported.get(0).path("allowanceAmount").asInt());

		// The student's own list must include this batch among its records.
		JsonNode records = new Account(STUDENT, STUDENT_NO).get("/v1/api/stuwork/support/allowance/getStuAllowanceList", Map.of()).path("data").path("records");
		assertTrue(records.findValuesAsText("batchId").contains(batchId), records.toString());

		// Forces status 99 on the live row; the removal message then treats the row as in review
		// or approved and deletes none.
		Program.jdbc().update("UPDATE STUWORK_ALLOWANCE_APPLY_DETAIL SET APPROVAL_STATUS = '99' WHERE STUDENT_ID = ? AND BATCH_ID = ? AND IS_DELETED = 0", STUDENT, batchId);
		String importedId = imported.get(0).path("id").asText();
		assertEquals("已删除0条，未删除1条(审核中或已通过的数据，不可删除)！", Program.post("/allowanceapplydetail/remove", Map.of("ids", importedId)).path("data").asText());
	}

	@Test
	void studentSeesTheItemsOfOpenBatchesUntilApplied() {
		JsonNode item = item(unique("SPOV-APP-"), "1");
		String itemId = item.path("id").asText();
		String batchId = batch(unique("SPOV-AB-"), itemId);
		Account student = new Account(STUDENT, STUDENT_NO);

		// Asks for up to 500 offers and picks the one for this item in this batch; before any
		// detail exists, that offer must have canApply 1.
		JsonNode items = student.get("/v1/api/stuwork/support/allowance/getApplyItem", Map.of("size", 500)).path("data").path("records");
		JsonNode offered = null;
		for (JsonNode row : items) {
			if (itemId.equals(row.path("id").asText()) && batchId.equals(row.path("batchId").asText())) {
				offered = row;
			}
		}
		assertEquals("1", offered.path("canApply").asText(), items.toString());

		// A detail without grade or amount is enough to mark the item as applied for in this
		// batch.
		Program.postJson("/allowanceapplydetail/submit", Map.of("studentId", STUDENT, "batchId", batchId, "itemId", itemId, "schoolYear", "2026"));
		items = student.get("/v1/api/stuwork/support/allowance/getApplyItem", Map.of("size", 500)).path("data").path("records");
		for (JsonNode row : items) {
			if (itemId.equals(row.path("id").asText()) && batchId.equals(row.path("batchId").asText())) {
				assertEquals("0", row.path("canApply").asText());
			}
		}
		assertFalse(Program.get("/allowanceapplydetail/isLimit", Map.of()).path("data").asText().isEmpty());
	}

	@Test
	void exportTemplateListsTheBatchesAndItems() {
		String itemName = unique("SPOV-T-");
		batch(unique("SPOV-TB-"), item(itemName, "1").path("id").asText());
		// Posts with the admin bearer token and reads the raw bytes; the sheet must list the item
		// that was just placed in an open batch.
		HttpResponse<byte[]> response = Program.raw("POST", "/exportTemplate/allowanceApplyDetail", Map.of(), "bearer " + Program.token());
		assertTrue(Sheets.contains(Sheets.rows(response.body(), 1), itemName));
	}

	@Test
	void applicationFlowCreatesTheDetailAndItsApprovalUpdatesIt() {
		JsonNode item = item(unique("SPOV-F-"), "1");
		String itemId = item.path("id").asText();
		String batchId = batch(unique("SPOV-FB-"), itemId);
		String api = "/v1/event/stuwork/support/flow/allowance";
		String flow = unique("SPOV-FLOW-");
		Map<String, Object> form = Map.of("processInstanceId", flow, "studentNo", STUDENT_NO, "batchId", batchId, "itemId", itemId,
			"applyReason", "家庭困难", "allowanceAmount", "600");
		// Two callbacks share the processInstanceId, first at status 99 and then at 1; the page
		// then shows the row at 1 with amount 600 and flowId set to that id.
		assertTrue(Program.postJson(api + "/saveOrUpdate?approvalStatus=99", form).path("success").asBoolean());
		assertTrue(Program.postJson(api + "/saveOrUpdate?approvalStatus=1", form).path("success").asBoolean());
		// A form carrying only studentNo is refused for lacking the flow id.
		assertEquals("studentNo,流程id,审批状态不能为空", Program.postJson(api + "/saveOrUpdate?approvalStatus=1", Map.of("studentNo", STUDENT_NO)).path("msg").asText());

		JsonNode row = Program.get("/allowanceapplydetail/page", Map.of("batchId", batchId)).path("data").path("records").get(0);
		assertEquals(flow, row.path("flowId").asText());
		assertEquals("1", row.path("approvalStatus").asText());
		assertEquals(600, row.path("allowanceAmount").asInt());
		// The student's application list shows the flow by its id.
		JsonNode applied = new Account(STUDENT, STUDENT_NO).get("/v1/api/stuwork/support/allowance/getStuApplyList", Map.of()).path("data").path("records");
		assertTrue(applied.findValuesAsText("flowId").contains(flow), applied.toString());

		// The flow endpoint returns the item together with both of its levels.
		assertEquals(2, Program.get(api + "/getAllowanceItem", Map.of("itemId", itemId)).path("data").path("supportLevelList").size());
		// The fixture student has no poverty grade for this batch, so the flow is expected to
		// report 非困难生.
		assertEquals("非困难生", Program.get(api + "/getPovertyGradeByBatch", Map.of("studentNo", STUDENT_NO, "batchId", batchId)).path("data").asText());
		assertEquals("studentNo不能为空", Program.get(api + "/getPovertyGrade", Map.of()).path("msg").asText());
	}

	@Test
	void tutorNominatesTheStudentsOfTheirClassesByImport() throws Exception {
		// Links the admin user's id to the class as a teacher of type 16, so the nominate page,
		// run as admin, offers that class's student.
		long admin = Program.jdbc().queryForObject("SELECT id FROM blade_user WHERE account = 'admin'", Long.class);
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, class_id, teacher_id, type, is_deleted) VALUES (92119601, ?, ?, '16', 0)", CLASS, admin);
		JsonNode item = item(unique("SPOV-N-"), "2");
		String itemId = item.path("id").asText();
		String batchName = unique("SPOV-NB-");
		String batchId = batch(batchName, itemId);

		// Before nomination, the fixture student is the first candidate when searched by number,
		// and a call without batchId is refused.
		JsonNode candidates = Program.get("/allowanceapplydetail/getNominateStudentPage", Map.of("batchId", batchId, "itemId", itemId, "queryKey", STUDENT_NO))
			.path("data").path("records");
		assertEquals(String.valueOf(STUDENT), candidates.get(0).path("id").asText());
		assertEquals("困难补助批次不能为空", Program.get("/allowanceapplydetail/getNominateStudentPage", Map.of("itemId", itemId)).path("msg").asText());

		AllowanceNominateTemplate row = new AllowanceNominateTemplate();
		row.setStudentNo(STUDENT_NO);
		row.setStudentName("困补学生");
		row.setBatchName(batchName);
		row.setItemName(item.path("itemName").asText());
		row.setAllowanceGradeName("二等");
		// Same student with the wrong name; only the first row should be nominated.
		AllowanceNominateTemplate wrongName = new AllowanceNominateTemplate();
		wrongName.setStudentNo(STUDENT_NO);
		wrongName.setStudentName("别人");
		wrongName.setBatchName(batchName);
		wrongName.setItemName(item.path("itemName").asText());
		wrongName.setAllowanceGradeName("二等");
		// The import runs in the background and answers a scheduleKey whose value in Redis reports
		// its progress.
		JsonNode keys = Program.upload("/allowanceapplydetail/allowanceNominateImportExcel?batchId=" + batchId + "&itemId=" + itemId, Map.of(),
			"nominate.xlsx", Sheets.xlsx(AllowanceNominateTemplate.class, List.of(row, wrongName))).path("data");
		String scheduleKey = keys.path("scheduleKey").asText();
		// Polls every 250 ms for at most 80 rounds, about 20 s, until the value starts with
		// 导入状态:1. String.valueOf turns a missing value into "null", so polling goes on, and the
		// loop ends without failing if that status never arrives.
		for (int i = 0; i < 80 && !String.valueOf(Program.bean(org.springblade.core.redis.cache.BladeRedis.class).<Object>get(scheduleKey)).startsWith("导入状态:1"); i++) {
			Thread.sleep(250);
		}
		JsonNode nominated = Program.get("/allowanceapplydetail/page", Map.of("batchId", batchId)).path("data").path("records");
		assertEquals(1, nominated.size(), nominated.toString());
		// A nominated row has status 10 and the 二等 amount of 500, and afterwards the student is no
		// longer a candidate for this batch and item.
		assertEquals("10", nominated.get(0).path("approvalStatus").asText());
		assertEquals(500, nominated.get(0).path("allowanceAmount").asInt());
		assertEquals(0, Program.get("/allowanceapplydetail/getNominateStudentPage", Map.of("batchId", batchId, "itemId", itemId, "queryKey", STUDENT_NO))
			.path("data").path("records").size());
	}
}
