/*
 * Covers the scholarship setup endpoints: types with their ranks and quota schemes, batches that
 * link types, quota details per department and rank, and department publicity periods. Each test
 * builds its own type, and mostly a batch, through the Bonus helpers with unique names, then
 * drives list, detail, update, export and remove calls and checks what comes back. Several tests
 * check refusals: a type linked to a batch cannot be changed or removed, a batch holding bonus
 * detail rows keeps its name and type links, and publicity needs dates. Exports are read back with
 * EasyExcel and matched on cell values.
 */
package com.drarara.stuwork.bonus;

import com.alibaba.excel.EasyExcel;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 奖学金的设置：项目（等级、名额分配方式）、批次（关联项目、名额分配、院系公示）。
 */
class BonusSetupTest {

	@Test
	void typeIsSavedWithRanksListedDisabledExportedAndRemoved() {
		String name = Program.unique("项目");
		String id = Bonus.type(name, "1").path("id").asText();

		// A type saved with flag 1 comes back with the two ranks 一等 and 二等, a flow form URL ending
		// in yyid=bonus_apply and isEditable 1.
		JsonNode row = Program.get("/bonustype/page", Map.of("keywords", name)).path("data").path("records").get(0);
		assertEquals(List.of("一等", "二等"), row.path("bonusRankSets").findValuesAsText("rankName"));
		assertTrue(row.path("flowFormUrl").asText().endsWith("yyid=bonus_apply"), row.toString());
		assertEquals("1", row.path("isEditable").asText());

		// The detail carries the type's quota scheme, whose dimension is 1 here.
		assertEquals("1", Program.get("/bonustype/detail", Map.of("id", id)).path("data").path("bonusQuotaScheme").path("quotaDimension").asText());
		// Disabling hides the type from allUsable, and after enabling it is offered by
		// getSchoolBonusType.
		assertTrue(Program.post("/bonustype/disable", Map.of("id", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonustype/list", Map.of("name", name)).path("data").path("records").get(0).path("isEnable").asInt());
		assertTrue(Program.get("/bonustype/allUsable", Map.of()).path("data").findValuesAsText("name").stream().noneMatch(name::equals));
		assertTrue(Program.post("/bonustype/enable", Map.of("id", id)).path("success").asBoolean());
		assertTrue(Program.get("/bonustype/getSchoolBonusType", Map.of()).path("data").findValuesAsText("name").contains(name));
		// The type is disabled again so the export below shows it as 未启用.
		assertTrue(Program.post("/bonustype/disable", Map.of("id", id)).path("success").asBoolean());

		// EasyExcel's synchronous read of the first sheet gives each row as a map from column
		// index to cell text, so the check looks for one row holding both the name and the
		// disabled label.
		List<Map<Integer, String>> sheet = EasyExcel.read(new ByteArrayInputStream(Program.raw("GET", "/bonustype/export",
			Map.of("ids", id), "bearer " + Program.token()).body())).sheet().doReadSync();
		assertTrue(sheet.stream().anyMatch(r -> r.containsValue(name) && r.containsValue("未启用")), sheet.toString());

		// Removal leaves no page record matching the name.
		assertTrue(Program.post("/bonustype/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonustype/page", Map.of("keywords", name)).path("data").path("total").asInt());
	}

	@Test
	void typeUsedByABatchIsNeitherEditableNorRemovable() {
		String name = Program.unique("在用项目");
		JsonNode type = Bonus.type(name, "1");
		String id = type.path("id").asText();
		Bonus.batch(Program.unique("批次"), id);

		JsonNode refused = Program.post("/bonustype/remove", Map.of("ids", id));
		assertTrue(refused.path("data").asText().contains("删除0条，未删除1条"), refused.toString());
		JsonNode update = Program.postJson("/bonustype/update", Map.of("id", id, "name", name, "isQuota", 0, "isRank", 0));
		assertEquals("批次已开启，不能修改项目信息。", update.path("msg").asText());
		// checkBonusTypeUsed returns text beginning with the type name for this year and term, and
		// both condition-type endpoints still list the type.
		assertTrue(Program.get("/bonustype/checkBonusTypeUsed", Map.of("schoolYear", Bonus.YEAR, "schoolTerm", "1", "bonusTypeIds", id))
			.path("data").asText().startsWith(name));
		assertTrue(Program.get("/bonustype/getConditionType", Map.of("schoolYear", Bonus.YEAR)).path("data").findValuesAsText("name").contains(name));
		assertTrue(Program.get("/bonustype/getConditionTypeNew", Map.of("schoolYear", Bonus.YEAR)).path("data").findValuesAsText("name").contains(name));
	}

	@Test
	void typeLimitedToARoleIsOfferedOnlyToThatRole() {
		Account studentWorker = Bonus.studentWorker();
		assertTrue(Program.get("/bonustype/role/tree", Map.of()).path("data").findValuesAsText("title").contains("学工处"));
		String name = Program.unique("学工处项目");
		JsonNode saved = Program.postJson("/bonustype/submit", Map.of("name", name, "typeName", "21", "levelName", "3", "evaluateProcess", "1",
			"isQuota", 0, "isRank", 0, "isEnable", 1, "adminRoleId", "2004000000000009201"));
		assertEquals("2004000000000009201", Program.get("/bonustype/detail", Map.of("id", saved.path("data").path("id").asText()))
			.path("data").path("adminRoleIdList").get(0).get(0).asText());
		// Only the studentWorker account is offered the type in allUsable; calls made through
		// Program see it neither there nor in getSchoolBonusType.
		assertTrue(studentWorker.get("/bonustype/allUsable", Map.of()).path("data").findValuesAsText("name").contains(name));
		assertTrue(Program.get("/bonustype/allUsable", Map.of()).path("data").findValuesAsText("name").stream().noneMatch(name::equals));
		assertTrue(Program.get("/bonustype/getSchoolBonusType", Map.of()).path("data").findValuesAsText("name").stream().noneMatch(name::equals));
	}

	@Test
	void ranksAndQuotaSchemesOfATypeAreKept() {
		String typeId = Bonus.type(Program.unique("等级项目"), "1").path("id").asText();
		// A third rank with sort 3 is listed after the two the type starts with, so get(2) is the
		// new rank; after it is removed two ranks remain.
		assertTrue(Program.postJson("/bonusrankset/save", Map.of("bonusTypeId", typeId, "rankName", "三等", "rankValue", 1000, "sort", 3))
			.path("success").asBoolean());
		JsonNode ranks = Program.get("/bonusrankset/page", Map.of("bonusTypeId", typeId)).path("data").path("records");
		assertEquals(List.of("一等", "二等", "三等"), ranks.findValuesAsText("rankName"));
		String rankId = ranks.get(2).path("id").asText();
		assertEquals("三等", Program.get("/bonusrankset/detail", Map.of("id", rankId)).path("data").path("rankName").asText());
		assertTrue(Program.post("/bonusrankset/remove", Map.of("ids", rankId)).path("success").asBoolean());
		assertEquals(2, Program.get("/bonusrankset/list", Map.of("bonusTypeId", typeId)).path("data").path("records").size());

		// The type comes with one quota scheme at dimension 1; it is changed to 2, read back, then
		// removed so list reports a total of 0.
		JsonNode schemes = Program.get("/bonusquotascheme/page", Map.of("bonusTypeId", typeId)).path("data").path("records");
		assertEquals("1", schemes.get(0).path("quotaDimension").asText());
		String schemeId = schemes.get(0).path("id").asText();
		assertTrue(Program.postJson("/bonusquotascheme/update", Map.of("id", schemeId, "quotaDimension", "2")).path("success").asBoolean());
		assertEquals("2", Program.get("/bonusquotascheme/detail", Map.of("id", schemeId)).path("data").path("quotaDimension").asText());
		assertTrue(Program.post("/bonusquotascheme/remove", Map.of("ids", schemeId)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonusquotascheme/list", Map.of("bonusTypeId", typeId)).path("data").path("total").asInt());
	}

	@Test
	void batchIsSavedAllocatedExportedDisabledAndRemoved() {
		JsonNode type = Bonus.type(Program.unique("批次项目"), "1");
		String typeId = type.path("id").asText();
		String rankId = type.path("bonusRankSets").get(0).path("id").asText();
		String name = Program.unique("批次");
		String batchId = Bonus.batch(name, typeId);

		// The batch detail lists the linked type under bonusTypes.
		JsonNode detail = Program.get("/bonusbatch/detail", Map.of("id", batchId)).path("data");
		assertEquals(typeId, detail.path("bonusTypes").get(0).path("id").asText());
		// 项目所属类型的字典路径：学校奖学金 → 综合奖学金 → 项目
		List<String> path = new java.util.ArrayList<>();
		// bonusTypeIdList holds, per linked type, an id path that ends with the type's own id; the
		// two leading ids are compared as literals.
		detail.path("bonusTypeIdList").get(0).forEach(node -> path.add(node.asText()));
		assertEquals(List.of("2004000000000000102", "2004000000000000103", typeId), path);

		// Allocation sends the linked types and a nested list of quota rows; here department 1
		// gets 2 places and 10000 for the first rank.
		assertTrue(Program.postJson("/bonusbatch/allocation", Map.of("id", batchId, "bonusBatchRefTypes", List.of(Map.of("bonusTypeId", typeId)),
			"bonusQuotaDetailList", List.of(List.of(Map.of("rankId", rankId, "deptId", 1, "allocationQuota", 2, "allocationAmount", 10000)))))
			.path("success").asBoolean());
		// After allocation the quota reads back as 2, the batch page reports isAllocation 1 and
		// the quota detail resolves the rank name.
		JsonNode allocation = Program.get("/bonusbatch/allocationDetail", Map.of("id", batchId)).path("data");
		assertEquals(2, allocation.path("bonusQuotaDetailList").get(0).get(0).path("allocationQuota").asInt());
		assertEquals(1, Program.get("/bonusbatch/page", Map.of("batchName", name)).path("data").path("records").get(0).path("isAllocation").asInt());
		JsonNode quotas = Program.get("/bonusquotadetail/page", Map.of("batchId", batchId)).path("data").path("records");
		assertEquals("一等", quotas.get(0).path("bonusRankSet").path("rankName").asText());

		// The batch is disabled before export so the sheet shows 未启用; selectBonusByTypeAndYear
		// still returns this disabled batch for its type and year.
		assertTrue(Program.post("/bonusbatch/disable", Map.of("id", batchId)).path("success").asBoolean());
		List<Map<Integer, String>> sheet = EasyExcel.read(new ByteArrayInputStream(Program.raw("GET", "/bonusbatch/export",
			Map.of("ids", batchId), "bearer " + Program.token()).body())).sheet().doReadSync();
		assertTrue(sheet.stream().anyMatch(r -> r.containsValue(name) && r.containsValue("未启用")), sheet.toString());
		assertEquals(1, Program.get("/bonusbatch/selectBonusByTypeAndYear", Map.of("schoolYear", Bonus.YEAR, "bonusTypeId", typeId)).path("data").size());

		// Removal leaves no batch matching the name.
		assertTrue(Program.post("/bonusbatch/remove", Map.of("ids", batchId)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonusbatch/page", Map.of("batchName", name)).path("data").path("total").asInt());
	}

	@Test
	void quotaDetailsAreKeptAndShownToTheStudentAffairsOffice() {
		Bonus.department();
		JsonNode type = Bonus.type(Program.unique("名额项目"), "1");
		String typeId = type.path("id").asText();
		String batchId = Bonus.batch(Program.unique("名额批次"), typeId);
		// Saved with 3 places and 15000, then updated to 2 by id and allocationQuota alone; the
		// detail reads back 2.
		assertTrue(Program.postJson("/bonusquotadetail/save", Map.of("batchId", batchId, "bonusTypeId", typeId, "deptId", Bonus.DEPT,
			"rankId", type.path("bonusRankSets").get(0).path("id").asText(), "allocationQuota", 3, "allocationAmount", 15000)).path("success").asBoolean());
		String id = Program.get("/bonusquotadetail/list", Map.of("batchId", batchId)).path("data").path("records").get(0).path("id").asText();
		assertTrue(Program.postJson("/bonusquotadetail/update", Map.of("id", id, "allocationQuota", 2)).path("success").asBoolean());
		assertEquals(2, Program.get("/bonusquotadetail/detail", Map.of("id", id)).path("data").path("allocationQuota").asInt());

		// The studentWorker account's quota view shows the department name and 2 under the
		// first-rank column.
		JsonNode info = Bonus.studentWorker().get("/bonusquotadetail/queryQuotaInfo", Map.of("typeId", typeId, "schoolYear", Bonus.YEAR)).path("data");
		assertEquals("奖学金学院", info.get(0).path("deptName").asText(), info.toString());
		assertEquals(2, info.get(0).path("一等人数").asInt());
		// 学工处与有所管院系的院系负责人之外的角色看不到名额
		assertEquals(0, Program.get("/bonusquotadetail/queryQuotaInfo", Map.of("typeId", typeId, "schoolYear", Bonus.YEAR)).path("data").size());

		// Removing the only quota row leaves the batch's page empty.
		assertTrue(Program.post("/bonusquotadetail/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonusquotadetail/page", Map.of("batchId", batchId)).path("data").path("records").size());
	}

	@Test
	void batchWithBonusDataKeepsItsNameAndTypes() {
		String typeId = Bonus.type(Program.unique("锁定项目"), "1").path("id").asText();
		String name = Program.unique("锁定批次");
		String batchId = Bonus.batch(name, typeId);
		// A bonus detail row is written straight into the table so the batch holds data;
		// System.nanoTime() gives a fresh id on each run.
		Program.jdbc().update("INSERT INTO STUWORK_BONUS_DETAIL (ID, ACCOUNT, BATCH_ID, BONUS_TYPE_ID, APPLY_STATUS, IS_DELETED) VALUES (?, 'LOCK-1', ?, ?, '2', 0)",
			System.nanoTime(), batchId, typeId);

		// The update reports success, yet the old name and type link stay while isEnable 0 is
		// applied, and remove then keeps the batch.
		assertTrue(Program.postJson("/bonusbatch/update", Map.of("id", batchId, "batchName", "改名", "isEnable", 0,
			"bonusBatchRefTypes", List.of())).path("success").asBoolean());
		JsonNode batch = Program.get("/bonusbatch/detail", Map.of("id", batchId)).path("data");
		assertEquals(name, batch.path("batchName").asText());
		assertEquals(0, batch.path("isEnable").asInt());
		assertEquals(typeId, batch.path("bonusBatchRefTypes").get(0).path("bonusTypeId").asText());
		JsonNode refused = Program.post("/bonusbatch/remove", Map.of("ids", batchId));
		assertTrue(refused.path("data").asText().contains("未删除1条"), refused.toString());
	}

	@Test
	void batchTypeLinksAreListedAndRemoved() {
		String typeId = Bonus.type(Program.unique("关联项目"), "1").path("id").asText();
		String batchId = Bonus.batch(Program.unique("关联批次"), typeId);
		// The link row made with the batch is read by id, then removed, after which the batch
		// lists none.
		JsonNode links = Program.get("/bonusbatchreftype/page", Map.of("batchId", batchId)).path("data").path("records");
		assertEquals(typeId, links.get(0).path("bonusTypeId").asText());
		String linkId = links.get(0).path("id").asText();
		assertEquals(batchId, Program.get("/bonusbatchreftype/detail", Map.of("id", linkId)).path("data").path("batchId").asText());
		assertTrue(Program.post("/bonusbatchreftype/remove", Map.of("ids", linkId)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonusbatchreftype/list", Map.of("batchId", batchId)).path("data").path("total").asInt());
	}

	@Test
	void departmentPublicityPeriodsAreSavedAndListed() {
		String typeName = Program.unique("公示项目");
		String typeId = Bonus.type(typeName, "1").path("id").asText();
		String batchId = Bonus.batch(Program.unique("公示批次"), typeId);
		// Submitting a department without publicity dates is refused with a message.
		JsonNode refused = Program.postJson("/bonusbatchdept/submitBatch", List.of(Map.of("batchId", batchId, "deptId", 1)));
		assertEquals("公示日期不可为空!", refused.path("msg").asText());
		// With start and end given, the period is read back in the same text form, and
		// getAllPublicity returns it with the type name.
		assertTrue(Program.postJson("/bonusbatchdept/submitBatch", List.of(Map.of("batchId", batchId, "deptId", 1,
			"publicityStartTime", "2026-10-01 00:00:00", "publicityEndTime", "2026-10-07 00:00:00"))).path("success").asBoolean());

		assertEquals("2026-10-01 00:00:00", Program.get("/bonusbatchdept/detail", Map.of("batchId", batchId, "deptIdStr", "1"))
			.path("data").path("publicityStartTime").asText());
		assertEquals(1, Program.get("/bonusbatchdept/getDetailList", Map.of("batchId", batchId, "deptIdStr", "1")).path("data").size());
		JsonNode publicity = Program.get("/bonusbatchdept/getAllPublicity", Map.of("batchId", batchId, "deptIdStr", "1")).path("data").path("records");
		assertEquals(typeName, publicity.get(0).path("bonusTypeName").asText());
	}
}
