/*
 * Exercises the student-support batch, brief, brief-management and subsidy-level endpoints over
 * HTTP through Program against a shared database. Calls wrapped in ok are expected to succeed and
 * their result is read as reply data; msg is read where the server should refuse. Names and school
 * years come from unique, so rows left by earlier runs do not match these tests' filters or trip
 * the one-batch-per-year-and-term rule. Batch tests remove their batches at the end, while the
 * brief tests delete their own rows through the remove endpoints. brief seeds the brief that both
 * brief tests start from.
 */
package com.drarara.stuwork.support;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 资助批次（困难生、量化、困难补助批次的保存与修改）、院系公示（困难补助）、资助工作简报、简报管理、助学金等级关联困难生等级。
 * The subsidy batch, its repeat check and removal, the subsidy publicity and the brief statistics are SupSubSubsidyTest's.
 */
class SupBatchTest {

	/**
	 * Department passed to the publicity endpoints; this file inserts no row for it.
	 */
	static final long DEPT = 7215000001L;

	/**
	 * Appends the last nine digits of System.nanoTime, e.g. 123456789012345 gives prefix +
	 * "789012345", so successive calls and reruns get different values.
	 */
	static String unique(String prefix) {
		return prefix + System.nanoTime() % 1000000000L;
	}

	@Test
	void povertyAndQuantizationBatchesAreOnePerYearAndTerm() {
		// A fresh school year, so this run's first poverty and quantization submits find no
		// existing batch for term 1.
		String year = unique("SB");
		Map<String, Object> poverty = new HashMap<>(Map.of("batchName", year + "困难生", "batchCategory", "batch_category_poverty", "schoolYear", year,
			"schoolTerm", "1", "startTime", "2026-01-01", "endTime", "2026-12-31", "isLimitApproveTime", "1",
			"batchApproveTimeDTOList", List.of(Map.of("nodeName", "辅导员审核", "nodeId", "tutor", "startTime", "2026-02-01", "endTime", "2026-02-10"),
				Map.of("nodeName", "学院审核"))));
		ok(Program.postJson("/support/batch/povertySubmit", poverty));
		JsonNode listed = ok(Program.get("/support/batch/nonPage", Map.of("batchCategory", "batch_category_poverty", "schoolYear", year)));
		assertEquals(1, listed.size());
		String id = listed.get(0).path("id").asText();
		JsonNode nodes = ok(Program.get("/support/batch/detail", Map.of("id", id))).path("batchApproveTimeDTOList");
		assertEquals(1, nodes.size(), "a node without id and times is dropped");
		assertEquals("辅导员审核", nodes.get(0).path("batchApproveTimeList").get(0).path("nodeName").asText());
		// The same request again, still without an id, hits the rule of one poverty batch per year
		// and term.
		assertEquals("本学年学期已有贫困生申请批次了", msg(Program.postJson("/support/batch/povertySubmit", poverty)));
		// With id set, the identical submit is treated as an edit and passes the duplicate check.
		poverty.put("id", id);
		poverty.put("batchName", year + "改");
		ok(Program.postJson("/support/batch/povertySubmit", poverty));
		assertEquals(year + "改", ok(Program.get("/support/batch/nonPage", Map.of("batchCategory", "batch_category_poverty", "schoolYear", year))).get(0).path("batchName").asText());

		Map<String, Object> quantization = Map.of("batchName", year + "量化", "batchCategory", "support_category_quantization", "schoolYear", year, "schoolTerm", "1",
			"startTime", "2026-01-01", "endTime", "2026-12-31");
		ok(Program.postJson("/support/batch/quantizationSubmit", quantization));
		assertEquals("本学年学期已有量化批次数据", msg(Program.postJson("/support/batch/quantizationSubmit", quantization)));
		// nonPage refuses to list without a schoolYear.
		assertEquals("学年不能为空", msg(Program.get("/support/batch/nonPage", Map.of("batchCategory", "support_category_quantization"))));
		String quantizationId = ok(Program.get("/support/batch/nonPage", Map.of("batchCategory", "support_category_quantization", "schoolYear", year))).get(0).path("id").asText();
		// remove takes comma-separated ids and clears both batches of this test.
		ok(Program.post("/support/batch/remove", Map.of("ids", id + "," + quantizationId)));
	}

	@Test
	void batchUpdateKeepsItsNameReplacesItsItemsAndTheDeptPublicityListsThem() {
		// Item ids are a fixed base plus the nanoTime remainder; second is the next id, so both
		// stay distinct within one run.
		long first = 7215000000000L + System.nanoTime() % 1000000000L;
		long second = first + 1;
		for (long item : List.of(first, second)) {
			// Items are inserted straight into the table, since the batch only refers to them by
			// id.
			Program.jdbc().update("INSERT INTO STUWORK_ALLOWANCE_ITEM (ID, TENANT_ID, ITEM_NAME, IS_DELETED) VALUES (?, '000000', ?, 0)", item, "SB补助" + item);
		}
		String name = unique("SB-ALW-");
		Map<String, Object> batch = new HashMap<>(Map.of("batchName", name, "batchCategory", "support_category_allowance", "schoolYear", "2026", "schoolTerm", "1",
			"startTime", "2026-01-01", "endTime", "2026-12-31", "isLimitApproveTime", "1", "itemList", List.of(Map.of("itemId", first)),
			"batchApproveTimeDTOList", List.of(Map.of("typeId", first, "typeName", "SB补助", "nodeName", "学院审核", "nodeId", "dept",
				"startTime", "2026-02-01", "endTime", "2026-02-10"))));
		ok(Program.postJson("/support/batch/submit", batch));
		// list is paged: the batch is found under records by its unique name.
		String id = ok(Program.get("/support/batch/list", Map.of("batchName", name))).path("records").get(0).path("id").asText();
		// Detail returns the typeName as submitted ("SB补助"), not the item's own name "SB补助" +
		// first.
		assertEquals("SB补助", ok(Program.get("/support/batch/detail", Map.of("id", id))).path("batchApproveTimeDTOList").get(0).path("typeName").asText());

		// The update still carries batchApproveTimeDTOList from the first submit, but
		// isLimitApproveTime is now "0" and the item list is swapped to second.
		batch.putAll(Map.of("id", id, "batchName", name + "改", "endTime", "2026-06-30", "isLimitApproveTime", "0", "itemList", List.of(Map.of("itemId", second))));
		ok(Program.postJson("/support/batch/update", batch));
		JsonNode detail = ok(Program.get("/support/batch/detail", Map.of("id", id)));
		// Even though the update sent a changed batchName, detail shows the original one.
		assertEquals(name, detail.path("batchName").asText(), "an update keeps the batch's name");
		// The end date is stored as the last second of that day, read back by casting the column
		// in SQL.
		assertEquals("2026-06-30 23:59:59", Program.jdbc().queryForObject("SELECT CAST(END_TIME AS CHAR) FROM STUWORK_SUPPORT_BATCH WHERE ID = ?", String.class, id));
		assertEquals(1, detail.path("itemList").size());
		assertEquals("SB补助" + second, detail.path("itemList").get(0).path("supportName").asText());
		// The node times sent with the update are not kept once approval time is unlimited.
		assertEquals(0, detail.path("batchApproveTimeDTOList").size(), "unlimited approval keeps no node times");

		ok(Program.postJson("/supportbatchdept/submit", Map.of("batchId", id, "deptId", DEPT, "publicityStartTime", "2026-03-01 00:00:00",
			"publicityEndTime", "2026-03-07 00:00:00")));
		JsonNode publicity = ok(Program.get("/supportbatchdept/getAllPublicityAllowance", Map.of("deptId", DEPT, "batchId", id))).path("records");
		assertEquals(1, publicity.size());
		// The publicity lists the replacement item, confirming the update replaced the item list
		// rather than adding to it.
		assertEquals("SB补助" + second, publicity.get(0).path("itemName").asText());
		assertEquals("2026-03-01 00:00:00", publicity.get(0).path("publicityStartTime").asText());
		ok(Program.post("/support/batch/remove", Map.of("ids", id)));
	}

	/**
	 * Saves an unpublished brief (pushStatus "0"), finds it by name through queryKey, insists on
	 * exactly one match and answers its id; name must therefore be unique.
	 */
	static String brief(String name, String year) {
		ok(Program.postJson("/supportbrief/save", Map.of("supportBriefName", name, "schoolYear", year, "pushStatus", "0")));
		JsonNode rows = ok(Program.get("/supportbrief/page", Map.of("queryKey", name))).path("records");
		assertEquals(1, rows.size());
		return rows.get(0).path("id").asText();
	}

	@Test
	void briefIsSavedListedShownUpdatedAndRemoved() {
		String name = unique("SB-BRIEF-");
		String year = unique("SBY");
		String id = brief(name, year);
		assertEquals(year, ok(Program.get("/supportbrief/detail", Map.of("id", id))).path("schoolYear").asText());
		// update publishes the brief; submit with the id then renames it.
		ok(Program.postJson("/supportbrief/update", Map.of("id", id, "pushStatus", "1")));
		ok(Program.postJson("/supportbrief/submit", Map.of("id", id, "supportBriefName", name + "改")));
		JsonNode shown = ok(Program.get("/supportbrief/detail", Map.of("id", id)));
		assertEquals(name + "改", shown.path("supportBriefName").asText());
		assertEquals(1, ok(Program.get("/supportbrief/page", Map.of("schoolYear", year, "pushStatus", "1"))).path("records").size());
		// remove reports counts in its message: one deleted, none failed.
		assertTrue(msg(Program.post("/supportbrief/remove", Map.of("ids", id))).contains("删除1条，失败0条"));
		assertEquals(0, ok(Program.get("/supportbrief/page", Map.of("schoolYear", year))).path("records").size());
	}

	@Test
	void briefManagementIsSavedListedShownUpdatedAndRemoved() {
		String name = unique("SB-BM-");
		String year = unique("SBY");
		String briefId = brief(name, year);
		// The management record hangs off the brief by supportBriefId.
		ok(Program.postJson("/supportbriefmanage/save", Map.of("supportBriefId", briefId, "jobSummaryShow", "0", "supportRateShow", "1")));
		JsonNode listed = ok(Program.get("/supportbriefmanage/list", Map.of("supportBriefId", briefId))).path("records");
		assertEquals(1, listed.size());
		String id = listed.get(0).path("id").asText();
		// page matches queryKey against the brief's name and returns the brief's schoolYear with
		// each record.
		JsonNode paged = ok(Program.get("/supportbriefmanage/page", Map.of("queryKey", name))).path("records");
		assertEquals(year, paged.get(0).path("schoolYear").asText());
		ok(Program.postJson("/supportbriefmanage/update", Map.of("id", id, "jobSummaryShow", "1")));
		// getDetail is keyed by supportBriefId, not by the management record's id.
		JsonNode shown = ok(Program.get("/supportbriefmanage/getDetail", Map.of("supportBriefId", briefId)));
		assertEquals(name, shown.path("supportBriefName").asText());
		assertEquals("1", shown.path("jobSummaryShow").asText());
		// Without supportBriefId, getDetail is refused with this message.
		assertEquals("工作简报ID不能为空", msg(Program.get("/supportbriefmanage/getDetail", Map.of())));
		assertTrue(msg(Program.post("/supportbriefmanage/remove", Map.of("ids", id))).contains("删除1条，失败0条"));
		assertEquals(0, ok(Program.get("/supportbriefmanage/list", Map.of("supportBriefId", briefId))).path("records").size());
	}

	@Test
	void subsidyGradesAreLinkedToPovertyLevelsInABatchAndRelinked() {
		// A unique item id, so list by itemId sees only this test's rows; no item row is created
		// for it.
		String item = unique("SB-ITEM-");
		// Rows without an id are created, one per grade.
		ok(Program.postJson("/subsidyPovertyLevel/submitBatch", List.of(Map.of("itemId", item, "supportLevelName", "一等", "povertyLevel", "1"),
			Map.of("itemId", item, "supportLevelName", "二等", "povertyLevel", "2"))));
		JsonNode rows = ok(Program.get("/subsidyPovertyLevel/list", Map.of("itemId", item))).path("records");
		assertEquals(2, rows.size());
		// detail can look a row up by itemId and supportLevelName together.
		String id = ok(Program.get("/subsidyPovertyLevel/detail", Map.of("itemId", item, "supportLevelName", "一等"))).path("id").asText();
		// A row carrying its id is updated in place: grade 一等 moves to poverty level 3.
		ok(Program.postJson("/subsidyPovertyLevel/submitBatch", List.of(Map.of("id", id, "itemId", item, "supportLevelName", "一等", "povertyLevel", "3"))));
		assertEquals("3", ok(Program.get("/subsidyPovertyLevel/detail", Map.of("id", id))).path("povertyLevel").asText());
		// Still two rows, so the resubmit changed the existing row rather than adding one.
		assertEquals(2, ok(Program.get("/subsidyPovertyLevel/list", Map.of("itemId", item))).path("records").size());
	}
}
