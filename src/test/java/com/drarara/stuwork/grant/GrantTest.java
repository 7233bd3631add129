/*
 * Tests grant handling end to end over HTTP: mutually exclusive check rules, generating grant
 * batches and details from approved subsidy and allowance applications, checking, confirming,
 * deleting, and editing batches and details by hand. A `@BeforeEach` method resets the shared
 * fixture with direct SQL. Tests then call endpoints through `Program` and sometimes read tables
 * directly. The helper `rule` builds check-rule request bodies. The helper `one` picks the single
 * row matching a field from a JSON list.
 */
package com.drarara.stuwork.grant;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 资助发放：核算规则（相互不可兼得的项目）、从审核通过的申请生成发放批次与明细、核算、确认、删除。
 * 资助批次 9090000（学年 G2026）下：助学金 9090011（一次性发放）、困难补助 9090012（按月 3、9 月发放）；
 * 学生 9090001（本科）申请两项，9090002（研究生）申请助学金，9090003 的助学金申请在审核中。
 */
class GrantTest {

	/**
	 * School year that ties the seeded support batch to the item-list and tree queries.
	 */
	private static final String YEAR = "G2026";
	/**
	 * Used both as the support batch ID and as the BATCH_ID that generated grant batches point
	 * back to.
	 */
	private static final long BATCH = 9090000L;
	/**
	 * Used as the subsidy item ID and also as the ID of its batch-item link row, which
	 * applications reference.
	 */
	private static final long SUBSIDY = 9090011L;
	private static final long ALLOWANCE = 9090012L;

	/**
	 * Deletes last run's batches and rules, then seeds missing rows and overwrites the
	 * applications, so each test starts from the same state.
	 */
	@BeforeEach
	void applicationsOfTheSupportBatch() {
		// Details go first, because the subquery finds them through the batch rows deleted next.
		Program.jdbc().update("DELETE FROM STUWORK_GRANT_DETAIL WHERE BATCH_ID IN (SELECT ID FROM STUWORK_GRANT_BATCH WHERE BATCH_ID = ?)", BATCH);
		Program.jdbc().update("DELETE FROM STUWORK_GRANT_BATCH WHERE BATCH_ID = ?", BATCH);
		Program.jdbc().update("DELETE FROM STUWORK_GRANT_CHECK_RULE_SET WHERE UNAVAILABLE_ITEM_ID IN (?, ?)", SUBSIDY, ALLOWANCE);
		// `INSERT IGNORE` keeps existing rows, so reference data is only created once across runs.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_SUPPORT_BATCH (ID, BATCH_NAME, SCHOOL_YEAR, IS_ALLOW_APPLY, IS_DELETED) VALUES (?, '资助批次G', ?, '0', 0)", BATCH, YEAR);
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_SUBSIDY_ITEM (ID, ITEM_NAME, PAYMENT_TYPE, PAYMENT_MODE, IS_DELETED) VALUES (?, '助学金G', '银行卡', '1', 0)", SUBSIDY);
		// Payment mode '2' with months '3,9' makes this allowance pay in two monthly batches. The
		// subsidy above uses mode '1' and pays once.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_ALLOWANCE_ITEM (ID, ITEM_NAME, PAYMENT_TYPE, PAYMENT_MODE, PAYMENT_MONTHS, IS_DELETED) VALUES (?, '困难补助G', '饭卡', '2', '3,9', 0)", ALLOWANCE);
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_SUPPORT_BATCH_ITEM (ID, BATCH_ID, ITEM_ID, IS_DELETED) VALUES (?, ?, ?, 0)", SUBSIDY, BATCH, SUBSIDY);
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_SUPPORT_BATCH_ITEM (ID, BATCH_ID, ITEM_ID, IS_DELETED) VALUES (?, ?, ?, 0)", ALLOWANCE, BATCH, ALLOWANCE);
		// Index 0 is a placeholder so that `levels[i]` lines up with student 9090000 + i.
		String[] levels = {"", "本科", "研究生", "本科"};
		for (int i = 1; i <= 3; i++) {
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, training_level, is_deleted) VALUES (?, ?, ?, ?, 0)",
				9090000 + i, "GR-" + i, "资助学生" + i, levels[i]);
		}
		// `REPLACE` overwrites the approval statuses on every run. A generation test asserts that
		// 9090103's status becomes "0".
		Program.jdbc().update("REPLACE INTO STUWORK_SUBSIDY_APPLY_DETAIL (ID, STUDENT_ID, BATCH_ITEM_ID, APPROVAL_STATUS, SUPPORT_AMOUNT, IS_DELETED) VALUES"
			+ " (9090101, 9090001, ?, '1', 3000, 0), (9090102, 9090002, ?, '11', 2000, 0), (9090103, 9090003, ?, '2', 1000, 0)", SUBSIDY, SUBSIDY, SUBSIDY);
		Program.jdbc().update("REPLACE INTO STUWORK_ALLOWANCE_APPLY_DETAIL (ID, STUDENT_ID, BATCH_ID, ITEM_ID, APPROVAL_STATUS, ALLOWANCE_AMOUNT, IS_DELETED)"
			+ " VALUES (9090201, 9090001, ?, ?, '1', 1001, 0)", BATCH, ALLOWANCE);
	}

	/**
	 * Covers check-rule validation, creation, paging by item name, update, detail, the item tree
	 * and removal.
	 */
	@Test
	void checkRuleIsSavedPagedShownChangedAndRemoved() {
		assertEquals("相互不可兼得的项目不能为空", Program.postJson("/checkrule/save", Map.of("grantCheckRuleSetVOList", List.of())).path("msg").asText());
		assertTrue(Program.postJson("/checkrule/save", rule(null, SUBSIDY, ALLOWANCE)).path("success").asBoolean());
		JsonNode page = Program.get("/checkrule/page", Map.of("grantItemName", "困难补助G", "size", 100)).path("data").path("records");
		assertEquals(1, page.size());
		String id = page.get(0).path("id").asText();
		// The saved rule lists both exclusive items in the order they were sent.
		assertEquals(List.of("助学金G", "困难补助G"), page.get(0).path("grantCheckRuleSetVOList").findValuesAsText("itemName"));

		// An update with only the subsidy replaces the rule's item list, as the detail below
		// shows.
		assertTrue(Program.postJson("/checkrule/update", rule(id, SUBSIDY)).path("success").asBoolean());
		JsonNode detail = Program.get("/checkrule/detail", Map.of("id", id)).path("data");
		assertEquals(List.of(String.valueOf(SUBSIDY)), detail.path("grantCheckRuleSetVOList").findValuesAsText("unavailableItemId"));

		// Item type "3" selects the allowance items in the tree.
		JsonNode tree = Program.get("/checkrule/getGrantItemTree", Map.of("itemType", "3", "itemName", "困难补助G")).path("data");
		assertEquals(List.of("困难补助G"), tree.get(0).path("grantItemFirstVOList").findValuesAsText("itemName"));

		assertTrue(Program.post("/checkrule/remove", Map.of("ids", id)).path("success").asBoolean());
		// After removal, paging by the other item name finds no rule either.
		assertEquals(0, Program.get("/checkrule/page", Map.of("grantItemName", "助学金G", "size", 100)).path("data").path("records").size());
	}

	/**
	 * Seeds nothing extra: the batch tree from setup is fed back to generation. The results are
	 * then checked, confirmed and removed.
	 */
	@Test
	void batchesAreGeneratedFromPassedApplicationsThenCheckedConfirmedAndRemoved() {
		assertEquals("学年不能为空", Program.get("/grantbatch/getItemTree", Map.of()).path("msg").asText());
		List<String> items = Program.get("/grantbatch/getItemList", Map.of("schoolYear", YEAR)).path("data").findValuesAsText("itemName");
		assertEquals(List.of("助学金G", "困难补助G"), items);
		JsonNode typeNodes = Program.get("/grantbatch/getItemTree", Map.of("schoolYear", YEAR)).path("data");
		List<JsonNode> itemNodes = new ArrayList<>();
		// Flattens the tree (item type, then support batch, then item) into the item nodes that
		// `saveBatch` takes.
		typeNodes.forEach(type -> type.path("children").forEach(batch -> batch.path("children").forEach(itemNodes::add)));
		assertEquals(List.of("助学金G", "困难补助G"), itemNodes.stream().map(n -> n.path("title").asText()).toList());

		assertTrue(Program.postJson("/grantbatch/saveBatch", Map.of("isSplit", 0, "treeVOList", itemNodes)).path("success").asBoolean());
		assertEquals("0", Program.jdbc().queryForObject("SELECT APPROVAL_STATUS FROM STUWORK_SUBSIDY_APPLY_DETAIL WHERE ID = 9090103", String.class));
		JsonNode batches = Program.get("/grantbatch/page", Map.of("batchId", BATCH, "size", 100)).path("data").path("records");
		// One subsidy batch (one-time payment) plus one allowance batch for each of months 3 and
		// 9.
		assertEquals(3, batches.size());
		JsonNode subsidy = one(batches, "itemId", SUBSIDY);
		// 3000 + 2000 from the two approved applications. The under-review 1000 is left out, which
		// gives 2 students at levels 本科 and 研究生.
		assertEquals(List.of(5000, 2, "本科,研究生", "1"), List.of(subsidy.path("standardAmount").asInt(), subsidy.path("studentNumber").asInt(),
			subsidy.path("trainingLevel").asText(), subsidy.path("grantMode").asText()));
		// Grant numbers look like four digits, then "01", then at least four more digits.
		assertTrue(subsidy.path("grantNumber").asText().matches("\\d{4}01\\d{4,}"), subsidy.toString());
		List<JsonNode> monthly = new ArrayList<>();
		batches.forEach(b -> { if (b.path("itemId").asLong() == ALLOWANCE) monthly.add(b); });
		monthly.sort((a, b) -> a.path("grantMonth").asText().compareTo(b.path("grantMonth").asText()));
		// The 1001 allowance is split over two months, and the later month takes the odd unit: 500
		// then 501.
		assertEquals(List.of(500, 501), monthly.stream().map(b -> b.path("standardAmount").asInt()).toList());

		// 两项不可兼得：学生 9090001 最多领取其中最高的标准金额 3000，困难补助先领 500，助学金余 2500
		Program.postJson("/checkrule/save", rule(null, SUBSIDY, ALLOWANCE));
		String subsidyId = subsidy.path("id").asText();
		assertTrue(Program.postJson("/grantbatch/check", Map.of("grantBatchVOList", List.of(Map.of("id", subsidyId, "itemId", SUBSIDY),
			Map.of("id", monthly.get(0).path("id").asText(), "itemId", ALLOWANCE)))).path("success").asBoolean());
		// GR-1 is capped at 3000 and 500 is already paid by allowance, which leaves 2500. Adding
		// GR-2's 2000 gives a batch total of 4500.
		assertEquals(4500, Program.get("/grantbatch/detail", Map.of("id", subsidyId)).path("data").path("actualAmount").asInt());
		JsonNode details = Program.get("/grantdetail/page", Map.of("batchId", subsidyId)).path("data").path("records");
		assertEquals(2500, one(details, "studentNo", "GR-1").path("actualAmount").asInt());
		// Checked on its own, without the allowance batch in the request, the subsidy batch
		// returns to its full 5000.
		assertTrue(Program.postJson("/grantbatch/check", Map.of("grantBatchVOList", List.of(Map.of("id", subsidyId, "itemId", SUBSIDY)))).path("success").asBoolean());
		assertEquals(5000, Program.get("/grantbatch/detail", Map.of("id", subsidyId)).path("data").path("actualAmount").asInt());

		assertTrue(Program.postJson("/grantbatch/confirm", Map.of("id", monthly.get(0).path("id").asText())).path("success").asBoolean());
		// Once one month's batch is confirmed, the other batch under the same batch item can no
		// longer be deleted.
		assertEquals("删除0条，未删除1条(所关联的批次项目下有已确认的发放批次，不可删除)！",
			Program.post("/grantbatch/remove", Map.of("ids", monthly.get(1).path("id").asText())).path("data").asText());
		assertEquals("删除成功！", Program.post("/grantbatch/remove", Map.of("ids", subsidyId)).path("data").asText());
		assertEquals(0, Program.get("/grantdetail/list", Map.of("batchId", subsidyId)).path("data").path("records").size());
		// Only the two allowance batches remain under the support batch.
		assertEquals(2, Program.get("/grantbatch/list", Map.of("batchId", BATCH)).path("data").path("records").size());
	}

	/**
	 * The test builds the tree node by hand instead of reading it from the tree endpoint.
	 */
	@Test
	void splitGenerationMakesOneBatchPerTrainingLevelAndRepeatsReuseTheNumber() {
		Map<String, Object> node = Map.of("id", SUBSIDY, "parentId", BATCH, "parentName", "资助批次G", "itemType", "2", "level", "LEVEL_ITEM",
			"title", "助学金G", "schoolYear", YEAR);
		// A split request makes one batch per training level: 本科 gets GR-1's 3000 and 研究生 gets
		// GR-2's 2000.
		assertTrue(Program.postJson("/grantbatch/saveBatch", Map.of("isSplit", 1, "treeVOList", List.of(node))).path("success").asBoolean());
		JsonNode batches = Program.get("/grantbatch/page", Map.of("batchId", BATCH)).path("data").path("records");
		assertEquals(3000, one(batches, "trainingLevel", "本科").path("standardAmount").asInt());
		assertEquals(2000, one(batches, "trainingLevel", "研究生").path("standardAmount").asInt());
		String number = one(batches, "trainingLevel", "本科").path("grantNumber").asText();

		// Running generation again adds a second 本科 batch. Both rows must share the same grant
		// number.
		assertTrue(Program.postJson("/grantbatch/saveBatch", Map.of("isSplit", 1, "treeVOList", List.of(node))).path("success").asBoolean());
		assertEquals(List.of(number, number), Program.jdbc().queryForList(
			"SELECT GRANT_NUMBER FROM STUWORK_GRANT_BATCH WHERE BATCH_ID = ? AND TRAINING_LEVEL = '本科' AND IS_DELETED = 0", String.class, BATCH));
	}

	/**
	 * The batch total is set to 300 on save but is later recomputed from its details.
	 */
	@Test
	void batchAndDetailAreSavedAndEditedDirectlyAndTheBatchTotalFollowsTheDetail() {
		Map<String, Object> batch = Map.of("batchId", BATCH, "itemId", SUBSIDY, "itemType", "2", "schoolYear", YEAR, "standardAmount", 300, "actualAmount", 300);
		assertTrue(Program.postJson("/grantbatch/save", batch).path("success").asBoolean());
		String id = Program.get("/grantbatch/list", Map.of("batchId", BATCH)).path("data").path("records").get(0).path("id").asText();
		assertTrue(Program.postJson("/grantbatch/update", Map.of("id", id, "itemName", "手工批次")).path("success").asBoolean());
		assertTrue(Program.postJson("/grantbatch/submit", Map.of("id", id, "grantMonth", "2026-12-01")).path("success").asBoolean());
		JsonNode saved = Program.get("/grantbatch/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("手工批次", "2026-12-01"), List.of(saved.path("itemName").asText(), saved.path("grantMonth").asText()));

		assertTrue(Program.postJson("/grantdetail/save", Map.of("batchId", id, "studentId", 9090001, "standardAmount", 100, "actualAmount", 100)).path("success").asBoolean());
		assertTrue(Program.postJson("/grantdetail/submit", Map.of("batchId", id, "studentId", 9090002, "standardAmount", 200, "actualAmount", 200)).path("success").asBoolean());
		JsonNode details = Program.get("/grantdetail/list", Map.of("batchId", id)).path("data").path("records");
		String first = one(details, "studentId", 9090001L).path("id").asText();
		assertTrue(Program.postJson("/grantdetail/update", Map.of("id", first, "batchId", id, "actualAmount", 50, "remark", "扣减")).path("success").asBoolean());
		// After GR-1's detail drops to 50, the batch total becomes 50 + 200 = 250.
		assertEquals(250, Program.get("/grantbatch/detail", Map.of("id", id)).path("data").path("actualAmount").asInt());
		JsonNode detail = Program.get("/grantdetail/detail", Map.of("id", first)).path("data");
		assertEquals(List.of(50, "扣减"), List.of(detail.path("actualAmount").asInt(), detail.path("remark").asText()));
		assertEquals("GR-1", one(Program.get("/grantdetail/page", Map.of("batchId", id)).path("data").path("records"), "id", Long.parseLong(first)).path("studentNo").asText());

		assertTrue(Program.post("/grantdetail/remove", Map.of("ids", first)).path("success").asBoolean());
		assertEquals(1, Program.get("/grantdetail/list", Map.of("batchId", id)).path("data").path("records").size());
	}

	/**
	 * With a null id the body suits `/checkrule/save`. With an id it suits `/checkrule/update`.
	 * Each item becomes one entry keyed by `unavailableItemId`.
	 */
	private static Map<String, Object> rule(String id, Long... items) {
		List<Map<String, Object>> sets = new ArrayList<>();
		for (Long item : items) {
			sets.add(Map.of("unavailableItemId", item));
		}
		return id == null ? Map.of("grantCheckRuleSetVOList", sets) : Map.of("id", id, "grantCheckRuleSetVOList", sets);
	}

	/**
	 * Values are compared as text through `String.valueOf`, so Long ids match JSON numbers or
	 * strings. The helper fails on zero matches or on more than one.
	 */
	private static JsonNode one(JsonNode rows, String field, Object value) {
		JsonNode found = null;
		for (JsonNode row : rows) {
			if (String.valueOf(value).equals(row.path(field).asText())) {
				assertEquals(null, found, "more than one row with " + field + "=" + value);
				found = row;
			}
		}
		assertTrue(found != null, field + "=" + value + " not in " + rows);
		return found;
	}
}
