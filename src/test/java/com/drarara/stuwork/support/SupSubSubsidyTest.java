/*
 * Drives the subsidy endpoints over HTTP, and each test builds its own uniquely named item and
 * batch through item() and batch(), so tests share only the fixture students and dictionaries.
 * Most tests follow the chain item → batch → quota scheme → nomination or application → approval,
 * export or brief. Some state is checked or prepared directly through JDBC where the endpoints do
 * not expose it. Row counts are asserted per batch, so rows left by other tests do not change
 * them.
 */
package com.drarara.stuwork.support;

import cn.hutool.json.JSONObject;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.excel.template.SubsidyGrantDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.secure.BladeUser;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.Program.unique;
import static com.drarara.stuwork.support.SupSubFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 助学金：项目、资助批次、名额方案与院系名额、提名与申请明细（取消资格、替补、导入、导出）、发放记录、院系公示、
 * 资助简报、学生端与流程回调。
 */
class SupSubSubsidyTest {

	/** The nodes of the flow platform stand-in's default flow. */
	private static final List<String> NODES = List.of("辅导员审核", "院系负责人审核", "学生处初审", "学生处终审");

	/**
	 * Besides the base rows, this adds dictionary row 98213000630, whose key carries the form path
	 * with yyid=ss_subsidy_apply. The flow test points an item's FLOW_FORM_ID at this row and
	 * starts its instance under the same yyid.
	 */
	@BeforeAll
	static void fixtures() {
		base();
		Program.jdbc().update("INSERT IGNORE INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted)"
			+ " VALUES (98213000630, 0, 'subsidy_flow_form', '/flow/form?yyid=ss_subsidy_apply', '助学金申请表', 1, 0)");
	}

	/** A graded subsidy item (levels 一等 3000, 二等 2000) saved through /subsidyitem/save; answers its id. */
	static String item(String name) {
		// Payment mode "1" is sent together with paymentMonths "3". The first test expects the
		// months to come back empty. Level amounts 3000 and 2000 match the amounts the tests
		// nominate with, and the poverty mapping of 一等 is read back by the flow-event test.
		return ok(Program.postJson("/subsidyitem/save", Map.of("itemName", name, "isEnable", "1", "isGrade", "1", "isQuotaAllocation", "1",
			"quotaAllocationMode", "1", "itemType", "01", "paymentMode", "1", "paymentMonths", "3",
			"supportLevelList", List.of(Map.of("levelName", "一等", "levelAmount", 3000, "sortNum", 1), Map.of("levelName", "二等", "levelAmount", 2000, "sortNum", 2)),
			"subsidyPovertyLevelList", List.of(Map.of("supportLevelName", "一等", "povertyLevel", "1"))))).path("id").asText();
	}

	/** A subsidy batch open for applications holding the item; answers its id. */
	static String batch(String name, String itemId) {
		// Save gives back no id used here, so the id is found by paging on the unique name and
		// taking the first record. A name shared by two batches could return the wrong one. The
		// window from 2026-01-01 to 2099-12-31 keeps the batch open for applications.
		ok(Program.postJson("/support/batch/save", Map.of("batchName", name, "batchCategory", "support_category_subsidy", "schoolYear", "2026",
			"schoolTerm", "1", "isAllowApply", "1", "startTime", "2026-01-01", "endTime", "2099-12-31", "itemList", List.of(Map.of("itemId", itemId)))));
		return ok(Program.get("/support/batch/page", Map.of("batchCategory", "support_category_subsidy", "queryKey", name))).path("records").get(0).path("id").asText();
	}

	/**
	 * Walks the item's levels and returns the id of the one whose levelName matches exactly. It
	 * fails the test with an AssertionError if none matches.
	 */
	static String level(String itemId, String name) {
		for (JsonNode level : ok(Program.get("/subsidyitem/getLevelByItemId", Map.of("itemId", itemId)))) {
			if (name.equals(level.path("levelName").asText())) {
				return level.path("id").asText();
			}
		}
		throw new AssertionError("no level " + name);
	}

	@Test
	void itemAndBatchAreSavedListedAndTheItemIsLockedOnceInABatch() {
		String name = unique("SS-ITEM-");
		String itemId = item(name);
		JsonNode listed = ok(Program.get("/subsidyitem/page", Map.of("queryKey", name))).path("records").get(0);
		assertEquals("", listed.path("paymentMonths").asText(), "a once-paid item keeps no payment months");
		assertEquals(2, ok(Program.get("/subsidyitem/detail", Map.of("id", itemId))).path("supportLevelList").size());
		String batchName = unique("SS-BATCH-");
		String batchId = batch(batchName, itemId);
		ok(Program.get("/support/batch/repeatCheck", Map.of("schoolYear", "2026", "itemId", itemId)));
		assertFalse(Program.get("/support/batch/repeatCheck", Map.of("schoolYear", "2026", "itemId", itemId, "batchId", batchId)).path("success").asBoolean(), "its own batch is no repeat");
		assertEquals(name, ok(Program.get("/support/batch/detail", Map.of("id", batchId))).path("itemList").get(0).path("supportName").asText());
		assertTrue(ok(Program.get("/subsidy/batch/batchListByItemId", Map.of("itemId", itemId, "schoolYear", "2026"))).toString().contains(batchId));
		assertEquals(batchId, ok(Program.get("/client/support_batch_by_id", Map.of("batchId", batchId))).path("id").asText());
		JsonNode locked = Program.postJson("/subsidyitem/update", Map.of("id", itemId, "itemName", name, "isGrade", "0"));
		assertFalse(locked.path("success").asBoolean());
		assertEquals("该助学金项目已有关联的批次信息", msg(locked));
		ok(Program.post("/support/batch/remove", Map.of("ids", batchId)));
		assertEquals(0, ok(Program.get("/support/batch/page", Map.of("batchCategory", "support_category_subsidy", "queryKey", batchName))).path("total").asInt());
		assertEquals("操作成功，删除成功1条，失败0条！", msg(Program.post("/subsidyitem/remove", Map.of("ids", itemId))));
	}

	@Test
	void nominatedStudentsFillTheDeptQuotaAndACancelledOneIsSubstitutedOnce() throws Exception {
		String itemId = item(unique("SS-Q-"));
		String batchId = batch(unique("SS-QB-"), itemId);
		String first = level(itemId, "一等");
		// Dept quota is 2, with the whole 2 on the 一等 level. Only deptId is given, so the scheme
		// detail is expected to carry an empty majorId and grade -1.
		ok(Program.postJson("/subsidyquotascheme/submit", Map.of("batchId", batchId, "itemId", itemId, "isGrade", "1", "actualQuota", 2,
			"detailList", List.of(Map.of("deptId", DEPT, "quotaCount", 2, "isGrade", "1", "quotaLevelList", List.of(Map.of("supportGradeId", first, "levelCount", 2)))))));
		JsonNode scheme = ok(Program.get("/subsidyquotascheme/getSchemeDetail", Map.of("batchId", batchId, "itemId", itemId)));
		assertTrue(scheme.path("detailList").toString().contains("\"deptId\":\"" + DEPT + "\",\"majorId\":\"\",\"grade\":-1,\"quotaCount\":2"), scheme.toString());
		JsonNode deptQuota = ok(Program.get("/subsidyquotadetail/getSubsidyDeptQuotaDetail", Map.of("batchId", batchId, "itemId", itemId))).path("records").get(0);
		assertEquals(List.of(String.valueOf(DEPT), "一等", "2"), List.of(deptQuota.path("deptId").asText(), deptQuota.path("quotaLevelList").get(0).path("levelName").asText(),
			deptQuota.path("quotaLevelList").get(0).path("levelCount").asText()));
		ok(Program.postJson("/subsidyFlow/subsidyNominateStudentSave", Map.of("ids", S1 + "," + S2, "batchId", batchId, "itemId", itemId,
			"supportGradeId", first, "supportAmount", 3000, "approvalStatus", "12")));
		JsonNode page = ok(Program.get("/subsidyapplydetail/page", Map.of("batchId", batchId)));
		assertEquals(2, page.path("total").asInt());
		assertEquals("助学生1", ok(Program.get("/subsidyapplydetail/page", Map.of("batchId", batchId, "queryKey", "SS-1"))).path("records").get(0).path("stu").path("studentName").asText());
		// Reads S1's detail id from the tables, joining through the batch item, because
		// substitution and cancellation take the detail id.
		String cancelled = Program.jdbc().queryForObject("SELECT d.ID FROM STUWORK_SUBSIDY_APPLY_DETAIL d JOIN STUWORK_SUPPORT_BATCH_ITEM bi ON bi.ID = d.BATCH_ITEM_ID"
			+ " WHERE bi.BATCH_ID = ? AND d.STUDENT_ID = ?", String.class, batchId, S1);
		assertEquals("取消资格的学生才可被替补!", msg(Program.postJson("/subsidyapplydetail/addSubstituteStudent", Map.of("id", cancelled, "studentId", S3))));
		ok(Program.postJson("/subsidyapplydetail/cancelQualification", Map.of("id", cancelled, "cancelReason", "退学", "grantAmount", 1000)));
		assertEquals("该学生存在已通过或审核中的数据, 不可替补!", msg(Program.get("/subsidyapplydetail/checkIsCanSubstitute", Map.of("batchId", batchId, "itemId", itemId, "studentId", S2))));
		ok(Program.get("/subsidyapplydetail/checkIsCanSubstitute", Map.of("batchId", batchId, "itemId", itemId, "studentId", S3)));
		ok(Program.postJson("/subsidyapplydetail/addSubstituteStudent", Map.of("id", cancelled, "studentId", S3, "substituteAmount", 2000, "substituteReason", "替补")));
		// A cancelled row takes only one substitute, so a second attempt is refused with the given
		// message.
		assertEquals("当前学生已被其他学生替补, 不可重复替补!", msg(Program.postJson("/subsidyapplydetail/addSubstituteStudent", Map.of("id", cancelled, "studentId", S3))));
		JsonNode passed = ok(Program.get("/subsidyapplydetail/getSubsidyPage", Map.of("batchId", batchId)));
		// Three records: S1's cancelled row, S2, and S3 as substitute.
		assertEquals(3, passed.path("records").size());
		assertTrue(passed.toString().contains("\"STUDENT_NO\":\"SS-3\""), "the cancelled row names its substitute");
		List<Map<Integer, String>> sheet = Sheets.rows(Program.raw("GET", "/subsidyapplydetail/exportSubsidyApplyDetail", Map.of("batchId", batchId), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(sheet, "助学生3") && Sheets.contains(sheet, "SS-1"));
		// The flow export holds the 资助等级 header but not S2, whose nominated row has not been
		// handled in the flow.
		List<Map<Integer, String>> handled = Sheets.rows(Program.raw("GET", "/subsidyapplydetail/exportSubsidy", Map.of("batchId", batchId), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(handled, "资助等级") && !Sheets.contains(handled, "助学生2"), "only rows handled in the flow are exported");
		// Removing S1's cancelled row leaves two rows on the page.
		ok(Program.post("/subsidyapplydetail/remove", Map.of("ids", cancelled)));
		assertEquals(2, ok(Program.get("/subsidyapplydetail/page", Map.of("batchId", batchId))).path("total").asInt());
	}

	@Test
	void importedApplicationsTakeTheirGradeAndBadRowsAreReported() throws Exception {
		String itemName = unique("SS-IMP-");
		String itemId = item(itemName);
		String batchName = unique("SS-IB-");
		String batchId = batch(batchName, itemId);
		// The scheme is ungraded with a quota of 3, yet the imported row still stores the grade
		// name it carries (二等).
		ok(Program.postJson("/subsidyquotascheme/submit", Map.of("batchId", batchId, "itemId", itemId, "isGrade", "0", "actualQuota", 3,
			"detailList", List.of(Map.of("deptId", DEPT, "quotaCount", 3, "isGrade", "0")))));
		SubsidySupportTemplate good = new SubsidySupportTemplate();
		good.setStudentNo("SS-2");
		good.setBatchName(batchName);
		good.setItemName(itemName);
		good.setGradeName("二等");
		good.setSupportAmount("2000");
		SubsidySupportTemplate unknown = new SubsidySupportTemplate();
		unknown.setStudentNo("SS-404");
		unknown.setBatchName(batchName);
		unknown.setItemName(itemName);
		unknown.setGradeName("二等");
		unknown.setSupportAmount("2000");
		// One valid row (SS-2) and one with an unknown student number (SS-404). Only the first is
		// saved, and the result's errorKey fetches the error sheet naming the second.
		JsonNode data = Sheets.importAndWait("/subsidyapplydetail/importExcel", Sheets.xlsx(SubsidySupportTemplate.class, List.of(good, unknown)));
		JsonNode records = ok(Program.get("/subsidyapplydetail/page", Map.of("batchId", batchId))).path("records");
		assertEquals(1, records.size());
		assertEquals("二等", records.get(0).path("supportGrade").asText());
		assertEquals("12", records.get(0).path("approvalStatus").asText());
		// The dept quota situation counts the single imported row: one pass and 2000 in amount.
		JsonNode quota = ok(Program.get("/subsidyapplydetail/getDeptQuotaSituationCnt", Map.of("batchId", batchId, "itemId", itemId, "deptId", DEPT))).path("records").get(0);
		assertEquals(1, quota.path("passCount").asInt());
		assertEquals(2000, quota.path("passAmount").asInt());
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("POST", "/exportError/subsidySupport", Map.of("errorKey", data.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "指定学生信息错误"), errors.toString());
	}

	@Test
	void grantRecordsAreImportedListedNotifiedAndRemoved() throws Exception {
		// No subsidy item is created here. Grant rows carry the item by name, and the listing
		// filters on that unique name.
		String item = unique("SS-GRANT-");
		SubsidyGrantDetailTemplate row = new SubsidyGrantDetailTemplate();
		row.setStudentNo("SS-1");
		row.setItemName(item);
		row.setGrantMode("一次性发放");
		row.setGrantMonth("2026-03");
		row.setGrantAmount("1000");
		row.setActualGrantAmount("1000");
		row.setGrantStatus("发放失败");
		row.setGrantFailReason("卡号错误");
		SubsidyGrantDetailTemplate badMonth = new SubsidyGrantDetailTemplate();
		badMonth.setStudentNo("SS-2");
		badMonth.setItemName(item);
		badMonth.setGrantMode("一次性发放");
		badMonth.setGrantMonth("三月");
		badMonth.setGrantAmount("1000");
		badMonth.setActualGrantAmount("1000");
		badMonth.setGrantStatus("发放成功");
		// Only the first row is saved: "2026-03" is stored as 2026年3月, and the mode text maps to
		// key "1" of the fixture's grant_mode dictionary. The notice status moves from "02" to
		// "01" after sendNotice. "三月" fails the month format and is reported under the errorKey.
		JsonNode data = Sheets.importAndWait("/subsidygrantdetail/importExcel", Sheets.xlsx(SubsidyGrantDetailTemplate.class, List.of(row, badMonth)));
		JsonNode saved = ok(Program.get("/subsidygrantdetail/page", Map.of("batchItemName", item))).path("records");
		assertEquals(1, saved.size());
		assertEquals("2026年3月", saved.get(0).path("grantMonth").asText());
		assertEquals("1", saved.get(0).path("grantMode").asText());
		assertEquals("02", saved.get(0).path("noticeStatus").asText());
		assertTrue(ok(Program.get("/subsidygrantdetail/getQueryBatchItem", Map.of())).toString().contains(item));
		assertTrue(Sheets.contains(Sheets.rows(Program.raw("POST", "/subsidygrantdetail/exportError", Map.of("errorKey", data.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0), "[发放月份]格式错误"));
		String id = saved.get(0).path("id").asText();
		ok(Program.postJson("/subsidygrantdetail/sendNotice", Map.of("ids", id)));
		assertEquals("01", ok(Program.get("/subsidygrantdetail/page", Map.of("batchItemName", item))).path("records").get(0).path("noticeStatus").asText());
		ok(Program.post("/subsidygrantdetail/remove", Map.of("ids", id)));
		assertEquals(0, ok(Program.get("/subsidygrantdetail/page", Map.of("batchItemName", item))).path("total").asInt());
	}

	@Test
	void deptPublicityAndTheBriefCountTheApprovedSubsidies() {
		String itemId = item(unique("SS-BR-"));
		String batchId = batch(unique("SS-BRB-"), itemId);
		// The publicity query is refused without a deptId.
		assertEquals("院系id不能为空", msg(Program.get("/supportbatchdept/getAllPublicitySubsidy", Map.of())));
		ok(Program.postJson("/supportbatchdept/submit", Map.of("batchId", batchId, "deptId", DEPT, "publicityStartTime", "2026-03-01 00:00:00",
			"publicityEndTime", "2026-03-07 00:00:00")));
		assertEquals("2026-03-07 00:00:00", ok(Program.get("/supportbatchdept/detail", Map.of("batchId", batchId, "deptId", DEPT))).path("publicityEndTime").asText());
		JsonNode publicity = ok(Program.get("/supportbatchdept/getAllPublicitySubsidy", Map.of("deptId", DEPT, "batchId", batchId))).path("records").get(0);
		assertEquals("2026-03-01 00:00:00", publicity.path("publicityStartTime").asText());
		// S3 is nominated at 二等/2000 with approvalStatus "1", so the brief for 2026 has at least
		// one supported person.
		ok(Program.postJson("/subsidyFlow/subsidyNominateStudentSave", Map.of("ids", String.valueOf(S3), "batchId", batchId, "itemId", itemId,
			"supportGradeId", level(itemId, "二等"), "supportAmount", 2000, "approvalStatus", "1")));
		JsonNode brief = ok(Program.get("/supportbrief/getList", Map.of("schoolYear", "2026"))).get(0);
		// The check uses >= because other tests add supported people in the same school year.
		assertTrue(brief.path("supportPersonCount").asInt() >= 1);
		String briefId = brief.path("id").asText();
		// Removes any stored display settings for this brief, so the submit below starts from
		// none.
		Program.jdbc().update("DELETE FROM STUWORK_SUPPORT_BRIEF_MANAGE WHERE SUPPORT_BRIEF_ID = ?", briefId);
		ok(Program.postJson("/supportbriefmanage/submit", Map.of("supportBriefId", briefId, "jobSummaryShow", "1", "supportRateShow", "1", "supportProjectShow", "1")));
		JsonNode detail = ok(Program.get("/supportbriefmanage/detail", Map.of("supportBriefId", briefId, "schoolYear", "2026")));
		assertEquals(brief.path("supportPersonCount").asText(), detail.path("jobSummaryMap").path("supportPersonCount").asText());
		assertTrue(detail.path("supportTotalList").toString().contains(ok(Program.get("/subsidyitem/detail", Map.of("id", itemId))).path("itemName").asText()));
		// The same detail call without schoolYear is refused, so the year is required.
		assertEquals("年度不能为空", msg(Program.get("/supportbriefmanage/detail", Map.of("supportBriefId", briefId))));
	}

	@Test
	void studentsSeeOpenItemsAndTheFlowCallbackSavesTheirApplication() {
		String itemId = item(unique("SS-APP-"));
		String batchId = batch(unique("SS-APB-"), itemId);
		// Student S3 signs in with number SS-3. Its offer list is read with size 100 so that this
		// batch falls on the first page.
		Account student = new Account(S3, "SS-3");
		assertTrue(ok(student.get("/v1/api/subsidySupport/getApplyItemOfStu", Map.of("size", 100))).toString().contains(batchId));
		String flowId = unique("SS-FLOW-");
		Map<String, String> params = Map.of("studentNo", "SS-3", "processInstanceId", flowId, "itemId", itemId, "batchId", batchId,
			"levelInfo", level(itemId, "一等"), "money", "3000", "applyReason", "家庭困难");
		// The callback with approvalStatus=2 saves the application under the unique flow id, and
		// the item is then no longer offered to the student. Repeating the same parameters with
		// approvalStatus=1 moves the application onto the student's passed list.
		ok(Program.postJson("/v1/event/subsidy/support/saveOrUpdateApply?approvalStatus=2", params));
		JsonNode mine = ok(student.get("/v1/api/subsidySupport/getApplyDetailOfStu", Map.of()));
		assertTrue(mine.toString().contains(flowId), mine.toString());
		assertFalse(ok(student.get("/v1/api/subsidySupport/getApplyItemOfStu", Map.of("size", 100))).toString().contains(batchId), "an applied item is no longer offered");
		ok(Program.postJson("/v1/event/subsidy/support/saveOrUpdateApply?approvalStatus=1", params));
		assertTrue(ok(student.get("/v1/api/subsidySupport/getPassedListOfStu", Map.of())).toString().contains(flowId));
		assertEquals(itemId, ok(Program.get("/v1/event/subsidy/support/getSubsidyItemById", Map.of("subsidyItemId", itemId))).path("id").asText());
		assertEquals("一等", ok(Program.get("/v1/event/stuwork/support/flow/subsidypovertylevel/getSubsidyPovertyLevel", Map.of("itemId", itemId))).get(0).path("supportLevelName").asText());
		// A body without studentNo is refused with a message starting 学号为空.
		assertTrue(msg(Program.postJson("/v1/event/subsidy/support/saveOrUpdateApply?approvalStatus=1", Map.of("itemId", "1"))).startsWith("学号为空"));
	}

	@Test
	void anApplicationIsSavedThenReportedNodeByNodeUpToTheFinalPass() {
		String itemId = item(unique("SS-FL-"));
		// Links the item to the form dictionary row seeded in fixtures(), so the flow endpoints
		// can read the item's node names.
		Program.jdbc().update("UPDATE STUWORK_SUBSIDY_ITEM SET FLOW_FORM_ID = 98213000630 WHERE ID = ?", itemId);
		String batchId = batch(unique("SS-FLB-"), itemId);
		BladeUser user = new BladeUser();
		user.setAccount("SS-2");
		// Starts a flow instance for SS-2 under yyid ss_subsidy_apply. Its processInstanceId and
		// ffid are passed to the save callback, so the application row is tied to that instance.
		JSONObject started = CommonBatchApproveUtils.commitActFormBatch(new JSONObject().set("yyid", "ss_subsidy_apply")
			.set("instanceList", List.of(new JSONObject().set("studentNo", "SS-2"))), user).getJSONArray("data").getJSONObject(0);
		String flowId = started.getStr("processInstanceId");
		ok(Program.postJson("/v1/event/subsidy/support/saveOrUpdateApply?approvalStatus=2", Map.of("studentNo", "SS-2", "processInstanceId", flowId,
			"ffid", started.getStr("ffid"), "itemId", itemId, "batchId", batchId, "levelInfo", level(itemId, "二等"), "money", "2000")));
		// Both sides are normalised before comparing: spaces are removed from List.toString and
		// quotes from the JSON. "[辅导员审核, 院系负责人审核, …]" and ["辅导员审核","院系负责人审核",…] thus both become
		// [辅导员审核,院系负责人审核,…].
		assertEquals(NODES.toString().replace(" ", ""), ok(Program.get("/subsidyFlow/getSubsidyTaskNameList", Map.of("itemId", itemId))).toString().replace("\"", ""));
		int waiting = -1;
		// Scans the waiting counts of every batch at the first node and keeps only this batch's.
		// It stays -1 if the batch is absent.
		for (JsonNode open : ok(Program.get("/subsidyFlow/getSubsidyBatchApproveNumber", Map.of("taskName", NODES.get(0))))) {
			waiting = open.path("id").asText().equals(batchId) ? open.path("approveCount").asInt() : waiting;
		}
		assertEquals(1, waiting);

		JsonNode row = todo(batchId, itemId, NODES.get(0));
		assertEquals(List.of(flowId, "node1", "SS-2"), List.of(row.path("flowId").asText(), row.path("nextId").asText(), row.path("studentNo").asText()));
		// The batch save records the opinion and overrides the amount from 2000 to 2500, which the
		// decimal column returns as "2500.00" when cast to CHAR.
		ok(Program.postJson("/subsidyFlow/subsidyBatchApproveSave", Map.of("ids", row.path("id").asText(), "itemId", itemId, "batchId", batchId,
			"taskName", NODES.get(0), "batchApproveOpinion", "同意", "batchSubmitStatus", "1", "supportAmount", 2500)));
		assertEquals(Map.of("BATCH_APPROVE_STATUS", "1", "BATCH_APPROVE_OPINION", "同意", "SUPPORT_AMOUNT", "2500.00"), Program.jdbc().queryForMap(
			"SELECT BATCH_APPROVE_STATUS, BATCH_APPROVE_OPINION, CAST(SUPPORT_AMOUNT AS CHAR) AS SUPPORT_AMOUNT FROM STUWORK_SUBSIDY_APPLY_DETAIL WHERE FLOW_ID = ?", flowId));
		assertEquals("名额限制校验通过", msg(Program.postJson("/subsidyFlow/checkQuota", Map.of("subsidyApplyDetails", List.of(row)))));
		ok(Program.postJson("/subsidyFlow/subsidyBatchApproveSubmit?handler=admin&nodeApprovalStatus=", Map.of("subsidyApplyDetails", List.of(row))));
		for (String node : NODES.subList(1, NODES.size())) {
			assertEquals("操作成功", msg(Program.postJson("/subsidyFlow/approveSubmit?handler=admin&nodeApproveStatus=", todo(batchId, itemId, node))));
		}
		// After the final node, both the overall approval and the dept manager pass read "1".
		assertEquals(Map.of("APPROVAL_STATUS", "1", "DEPT_MANAGER_PASS", "1"), Program.jdbc().queryForMap(
			"SELECT APPROVAL_STATUS, DEPT_MANAGER_PASS FROM STUWORK_SUBSIDY_APPLY_DETAIL WHERE FLOW_ID = ?", flowId));
		JsonNode traced = ok(Program.get("/subsidyFlow/getSubsidyFlowTraceList", Map.of("processInstanceIds", flowId, "itemId", itemId))).path("records").get(0);
		assertEquals(NODES.get(3) + "通过", traced.path("batchApproveStatus").asText());
		// The trace has four top entries, one per node in NODES.
		assertEquals(4, ok(Program.get("/subsidyFlow/getSubsidyFlowTrace", Map.of("itemId", itemId, "batchId", batchId))).path("top").size());
	}

	/** The one application waiting at the node. */
	private static JsonNode todo(String batchId, String itemId, String node) {
		JsonNode records = ok(Program.get("/subsidyFlow/getSubsidyBatchApprovePage", Map.of("batchId", batchId, "itemId", itemId, "tabType", "noApprove",
			"taskName", node))).path("records");
		assertEquals(1, records.size(), records.toString());
		return records.get(0);
	}
}
