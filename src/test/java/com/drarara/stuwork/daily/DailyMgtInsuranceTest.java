/*
 * Covers insurance types, batches, claims and payments over HTTP. typeAndBatch() is the shared
 * builder, also called from DailyMgtInsuranceStudentTest; it answers a list ordered type id, batch
 * id, type name, which callers index by position. Each test starts from fresh types, so filters by
 * type or batch id see only the rows that test made. Imports are judged both by the rows saved and
 * by the error sheet fetched with the import's errorKey.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.daily.excel.template.InsuranceClaimImportTemplate;
import com.drarara.stuwork.daily.excel.template.InsurancePayImportTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学生保险：险种、批次、理赔与缴费的登记、查询、导入导出。
 */
class DailyMgtInsuranceTest {

	@BeforeAll
	static void fixtures() {
		base();
	}

	/** Saves a type with a unique name and its batch of year 2026 through the API; answers type id, batch id and type name. */
	static List<String> typeAndBatch() {
		String name = "DMGT险种" + unique();
		assertOk(Program.postJson("/insurancetype/save", Map.of("insuranceName", name)));
		// The type is found by its unique name, and the batch by the type id, since the new type
		// has exactly this one batch.
		String typeId = records("/insurancetype/list", Map.of("insuranceName", name)).get(0).path("id").asText();
		// Callers read these values back: payAmount 300 and effectiveStartTime 2026-09-01 appear
		// in the enrolment detail.
		assertOk(Program.postJson("/insurancebatch/save", Map.of("insuranceTypeId", typeId, "batchName", name + "批次", "insuranceYear", "2026",
			"payAmount", 300, "effectiveStartTime", "2026-09-01", "effectiveEndTime", "2027-08-31")));
		return List.of(typeId, records("/insurancebatch/list", Map.of("insuranceTypeId", typeId)).get(0).path("id").asText(), name);
	}

	@Test
	void typeAndBatchAreSavedFoundUpdatedAndRemoved() {
		List<String> type = typeAndBatch();
		String renamed = type.get(2) + "改";
		assertEquals(type.get(0), records("/insurancetype/page", Map.of("queryKey", type.get(2))).get(0).path("id").asText());
		assertOk(Program.postJson("/insurancetype/update", Map.of("id", type.get(0), "insuranceName", renamed)));
		// This submit carries no id; the detail check below shows that the first type keeps the
		// name set by update.
		assertOk(Program.postJson("/insurancetype/submit", Map.of("insuranceName", renamed + "2")));
		assertEquals(renamed, Program.get("/insurancetype/detail", Map.of("id", type.get(0))).path("data").path("insuranceName").asText());

		// substring(6) drops the six-character 'DMGT险种' prefix, so batchName is matched on part of
		// the name; the batch row shows the type's current, renamed name.
		JsonNode batch = records("/insurancebatch/page", Map.of("batchName", type.get(2).substring(6))).get(0);
		assertEquals(List.of(type.get(1), renamed), List.of(batch.path("id").asText(), batch.path("insuranceName").asText()));
		// Given the id, submit edits the batch; the payAmount of 320 is read back as 320.0 through
		// asDouble.
		assertOk(Program.postJson("/insurancebatch/submit", Map.of("id", type.get(1), "payAmount", 320)));
		assertOk(Program.postJson("/insurancebatch/update", Map.of("id", type.get(1), "batchApplyEndTime", "2026-09-30")));
		JsonNode detail = Program.get("/insurancebatch/detail", Map.of("id", type.get(1))).path("data");
		assertEquals(320.0, detail.path("payAmount").asDouble());
		assertEquals(List.of(renamed, "2026-09-30"), List.of(detail.path("insuranceName").asText(), detail.path("batchApplyEndTime").asText()));

		// The batch is removed first, then its type; each removal reports 1 deleted, 0 failed.
		assertEquals("操作成功，删除1条，失败0条 (保险批次表数据已被使用，不可删除)", Program.post("/insurancebatch/remove", Map.of("ids", type.get(1))).path("msg").asText());
		assertEquals("操作成功，删除1条，失败0条 (险种管理数据已被使用，不可删除)", Program.post("/insurancetype/remove", Map.of("ids", type.get(0))).path("msg").asText());
		assertTrue(records("/insurancebatch/list", Map.of("insuranceTypeId", type.get(0))).isEmpty());
	}

	@Test
	void claimIsRecordedExportedImportedOncePerStudentTypeAndYearAndRemoved() throws Exception {
		List<String> type = typeAndBatch();
		// A second type lets the import add a claim where STUDENT has none yet, next to a type
		// where a claim already exists.
		List<String> other = typeAndBatch();
		assertOk(Program.postJson("/insuranceclaim/save", Map.of("studentId", STUDENT, "batchId", type.get(1), "insuranceTypeId", type.get(0),
			"incurredAmount", 800, "claimAmount", 600, "claimDate", "2026-10-10", "claimReason", "住院")));
		JsonNode row = records("/insuranceclaim/page", Map.of("batchId", type.get(1), "queryKey", STUDENT_NO)).get(0);
		assertEquals(List.of("管理学生甲", type.get(2), "2026"), List.of(row.path("studentName").asText(), row.path("insuranceName").asText(),
			row.path("insuranceYear").asText()));
		String id = row.path("id").asText();
		assertEquals(id, records("/insuranceclaim/list", Map.of("batchId", type.get(1))).get(0).path("id").asText());
		assertOk(Program.postJson("/insuranceclaim/update", Map.of("id", id, "claimReason", "门诊")));
		assertOk(Program.postJson("/insuranceclaim/submit", Map.of("id", id, "claimAmount", 500)));
		JsonNode detail = Program.get("/insuranceclaim/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("门诊", "2026-10-10"), List.of(detail.path("claimReason").asText(), detail.path("claimDate").asText()));
		List<Map<Integer, String>> exported = sheet("POST", "/insuranceclaim/export", Map.of("batchId", type.get(1)), 0);
		// The export shows the type name, the student's id number and the claim amount of 500 set
		// by submit.
		assertTrue(Sheets.contains(exported, type.get(2)) && Sheets.contains(exported, "110101200001010011") && Sheets.contains(exported, "500"), exported.toString());
		assertTrue(Sheets.contains(sheet("POST", "/insuranceclaim/exportTemplate", Map.of(), 1), "2026年"));

		// Both rows are for STUDENT: the one for other's type is saved, while the one for type's
		// type repeats the existing claim of the same student, type and year and is rejected.
		JsonNode keys = Sheets.importAndWait("/insuranceclaim/import", Sheets.xlsx(InsuranceClaimImportTemplate.class,
			List.of(claimRow(other.get(2)), claimRow(type.get(2)))));
		// other's batch holds exactly the one imported claim.
		assertEquals(1, records("/insuranceclaim/page", Map.of("batchId", other.get(1))).size());
		List<Map<Integer, String>> errors = sheet("POST", "/insuranceclaim/exportError", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "[学号]" + STUDENT_NO + "已存在学生参保信息，请检查!"), errors.toString());
		assertEquals("操作成功，删除1条，失败0条 (保险理赔管理表数据已被使用，不可删除)", Program.post("/insuranceclaim/remove", Map.of("ids", id)).path("msg").asText());
		assertTrue(records("/insuranceclaim/list", Map.of("batchId", type.get(1))).isEmpty());
	}

	/**
	 * Claim rows give the year as plain '2026', unlike the pay rows below, which use '2026年'.
	 */
	private static InsuranceClaimImportTemplate claimRow(String typeName) {
		return row(InsuranceClaimImportTemplate.class, "studentNo", STUDENT_NO, "studentName", "管理学生甲", "insuranceName", typeName, "insuranceYear", "2026",
			"incurredAmount", "100", "claimAmount", "80", "claimDate", "2026-11-01", "claimReason", "骨折");
	}

	@Test
	void paymentIsRecordedExportedByStatusNameImportedOnceAndRemoved() throws Exception {
		List<String> type = typeAndBatch();
		// A payment refers to the type directly, not to a batch, with the name and year sent as
		// fields.
		assertOk(Program.postJson("/insurancepay/save", Map.of("studentId", STUDENT, "insuranceTypeId", type.get(0), "insuranceName", type.get(2),
			"insuranceYear", "2026", "payAmount", 300, "payStatus", "0")));
		JsonNode row = records("/insurancepay/page", Map.of("insuranceTypeId", type.get(0), "queryKey", "管理学生甲")).get(0);
		String id = row.path("id").asText();
		assertEquals(STUDENT_NO, row.path("studentNo").asText());
		assertEquals(id, records("/insurancepay/list", Map.of("insuranceTypeId", type.get(0))).get(0).path("id").asText());
		assertOk(Program.postJson("/insurancepay/update", Map.of("id", id, "payTime", "2026-09-02")));
		assertOk(Program.postJson("/insurancepay/submit", Map.of("id", id, "payStatus", "1")));
		JsonNode detail = Program.get("/insurancepay/detail", Map.of("id", id)).path("data");
		// After the update and submit, dataSources reads '1', the same as for enrolments edited by
		// hand.
		assertEquals(List.of("1", "1", "2026-09-02"), List.of(detail.path("payStatus").asText(), detail.path("dataSources").asText(), detail.path("payTime").asText()));
		List<Map<Integer, String>> exported = sheet("POST", "/insurancepay/export", Map.of("insuranceTypeId", type.get(0)), 0);
		assertTrue(Sheets.contains(exported, "已缴费") && Sheets.contains(exported, "2026年") && Sheets.contains(exported, "110101200001010011"), exported.toString());
		assertTrue(Sheets.contains(sheet("POST", "/insurancepay/exportTemplate", Map.of(), 1), "未缴费"));

		// Three rows: the first is saved; the second repeats STUDENT, who already has a payment
		// under this type; the third uses 欠费, which is not an accepted status label.
		JsonNode keys = Sheets.importAndWait("/insurancepay/import", Sheets.xlsx(InsurancePayImportTemplate.class,
			List.of(payRow(STUDENT2_NO, type.get(2), "已缴费"), payRow(STUDENT_NO, type.get(2), "已缴费"), payRow(STUDENT2_NO, type.get(2), "欠费"))));
		JsonNode imported = records("/insurancepay/page", Map.of("studentId", STUDENT2, "insuranceTypeId", type.get(0))).get(0);
		// The saved STUDENT2 row has '2026年' stored as 2026, 已缴费 as '1', and dataSources '0' for
		// an import.
		assertEquals(List.of("2026", "1", "0"), List.of(imported.path("insuranceYear").asText(), imported.path("payStatus").asText(), imported.path("dataSources").asText()));
		List<Map<Integer, String>> errors = sheet("POST", "/insurancepay/exportError", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "[学号]" + STUDENT_NO + "已存在学生参保信息，请检查!") && Sheets.contains(errors, "[缴费状态]格式错误;"), errors.toString());
		assertEquals("操作成功，删除1条，失败0条 (保险缴费管理表数据已被使用，不可删除)", Program.post("/insurancepay/remove", Map.of("ids", id)).path("msg").asText());
	}

	/**
	 * Builds one pay import row with the year and status given as labels.
	 */
	private static InsurancePayImportTemplate payRow(String studentNo, String typeName, String status) {
		return row(InsurancePayImportTemplate.class, "studentNo", studentNo, "studentName", "学生", "insuranceName", typeName, "insuranceYear", "2026年",
			"payAmount", "300", "payStatus", status, "payTime", "2026-09-03");
	}
}
