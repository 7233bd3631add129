/*
 * Exercises student enrolment in insurance batches over HTTP. enrol() builds a fresh type and 2026
 * batch through DailyMgtInsuranceTest.typeAndBatch() and saves one record into it, so every test
 * works in its own batch and queries filtered by batchId see only their own rows. Tests cover
 * listing and export, online payment confirmed against an issued code, mutual-aid vouchers, zipped
 * attachments, the student form and two import formats. Program.raw is used where the answer is a
 * redirect, a zip or plain text, and it is given the bearer token explicitly.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 参保学生：登记、查询、导出、两种导入、在线缴费回调、互助金凭证、附件打包。
 */
class DailyMgtInsuranceStudentTest {

	private static final String BASE = "/insurancestudent";

	@BeforeAll
	static void fixtures() {
		base();
	}

	/** Enrols the student in a new type's 2026 batch through the API; answers the record id, type id, batch id and type name. */
	private static List<String> enrol(long student, Map<String, Object> fields) {
		List<String> type = DailyMgtInsuranceTest.typeAndBatch();
		// A HashMap copy is needed because Map.of is immutable and putAll must let callers add or
		// override fields; the defaults give payStatus 0 and idValidity as two dates joined by a
		// comma.
		Map<String, Object> record = new HashMap<>(Map.of("studentId", student, "batchId", type.get(1), "insuranceTypeId", type.get(0),
			"depositBank", "01", "bankCardNo", "6222000011112222", "payStatus", "0", "insuranceStatus", "1", "idValidity", "2020-01-01,2030-01-01"));
		record.putAll(fields);
		assertOk(Program.postJson(BASE + "/save", record));
		// The batch is new and holds only this record, so the first row listed by batchId is it;
		// the answer is ordered record id, type id, batch id, type name.
		return List.of(records(BASE + "/list", Map.of("batchId", type.get(1))).get(0).path("id").asText(), type.get(0), type.get(1), type.get(2));
	}

	@Test
	void enrolmentIsListedShownWithItsBatchUpdatedExportedAndRemoved() {
		List<String> enrolled = enrol(STUDENT, Map.of());
		String id = enrolled.get(0);
		Map<String, String> byBatch = Map.of("batchId", enrolled.get(2));
		JsonNode row = records(BASE + "/page", byBatch).get(0);
		// insuranceName and insuranceYear are not sent in the save; they come from the type and
		// the batch.
		assertEquals(List.of(id, "管理学生甲", enrolled.get(3), "2026"), List.of(row.path("id").asText(), row.path("studentName").asText(),
			row.path("insuranceName").asText(), row.path("insuranceYear").asText()));
		assertEquals(id, Program.get(BASE + "/getList", Map.of("insuranceName", enrolled.get(3))).path("data").get(0).path("id").asText());
		JsonNode detail = Program.get(BASE + "/detail", Map.of("id", id)).path("data");
		// Detail shows idValidity as 'start~end' instead of the comma-joined pair and takes
		// effectiveStartTime and payAmount (300, checked next) from the batch.
		assertEquals(List.of(STUDENT_NO, "2026", "2020-01-01~2030-01-01", "2026-09-01"), List.of(detail.path("studentNo").asText(),
			detail.path("insuranceYear").asText(), detail.path("idValidity").asText(), detail.path("effectiveStartTime").asText()));
		assertEquals(300.0, detail.path("payAmount").asDouble());
		assertOk(Program.postJson(BASE + "/update", Map.of("id", id, "payStatus", "1", "payTime", "2026-09-05")));
		assertOk(Program.postJson(BASE + "/submit", Map.of("id", id, "contactPhone", "13900000000")));
		// After the update and submit, dataSources reads '1'; rows added by import read '0' in the
		// import test below.
		assertEquals("1", records(BASE + "/page", byBatch).get(0).path("dataSources").asText());

		List<Map<Integer, String>> exported = sheet("POST", BASE + "/export", byBatch, 0);
		// Export turns codes into labels: depositBank '01' appears as 工商银行, year 2026 as 2026年,
		// payStatus 1 as 已缴费.
		assertTrue(Sheets.contains(exported, "工商银行") && Sheets.contains(exported, "2026年") && Sheets.contains(exported, "已缴费"), exported.toString());
		assertTrue(Sheets.contains(sheet("POST", BASE + "/exportNew", byBatch, 0), "13900000000"));
		// getListForPrint answers a template code plus a paramList whose first entry carries
		// STUDENT's id.
		JsonNode print = Program.get(BASE + "/getListForPrint", byBatch).path("data");
		assertEquals("voluntary_insurance_commitment", print.path("code").asText());
		assertEquals(STUDENT, print.path("paramList").get(0).path("studentId").asLong());

		assertEquals("操作成功，删除1条，失败0条 (参保学生管理表数据已被使用，不可删除)", Program.post(BASE + "/remove", Map.of("ids", id)).path("msg").asText());
		assertTrue(records(BASE + "/list", byBatch).isEmpty());
	}

	@Test
	void onlinePaymentIsConfirmedOnlyWithTheIssuedCode() {
		String id = enrol(STUDENT, Map.of()).get(0);
		// getPayCode without an id answers this message instead of a code.
		assertEquals("id不可为空!", Program.get(BASE + "/getPayCode", Map.of()).path("msg").asText());
		String code = Program.get(BASE + "/getPayCode", Map.of("id", id)).path("data").path("stuworkPayCode").asText();
		String auth = "bearer " + Program.token();
		// The Token field has the form '<id>_web_<code>'; with a code other than the issued one
		// the answer body contains 未验证通过!.
		assertTrue(new String(Program.raw("POST", BASE + "/updatePayStatus", Map.of("Token", id + "_web_wrong", "Succ", "Y"), auth).body()).contains("未验证通过!"));
		// With the issued code and Succ 'Y' the callback answers a 302 to the insurance page, and
		// the detail then shows payStatus '1', BillNo stored as payOrderNumber and Succ as
		// paySuccess.
		HttpResponse<byte[]> paid = Program.raw("POST", BASE + "/updatePayStatus", Map.of("Token", id + "_web_" + code, "Succ", "Y", "BillNo", "B-1"), auth);
		assertEquals(302, paid.statusCode());
		assertTrue(paid.headers().firstValue("Location").orElse("").endsWith("/#/stuwork/insurance/index"));
		JsonNode detail = Program.get(BASE + "/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("1", "B-1", "Y"), List.of(detail.path("payStatus").asText(), detail.path("payOrderNumber").asText(), detail.path("paySuccess").asText()));

		// updateMutualAidPaidFj is refused until isMutualAidPaid is set to 1 on the record; after
		// that the voucher is stored and shown in the detail.
		assertEquals("非共济缴费!", Program.postJson(BASE + "/updateMutualAidPaidFj", Map.of("id", id)).path("msg").asText());
		assertOk(Program.postJson(BASE + "/update", Map.of("id", id, "isMutualAidPaid", "1")));
		assertOk(Program.postJson(BASE + "/updateMutualAidPaidFj", Map.of("id", id, "mutualPaidSuccessFj", "凭证")));
		assertEquals("凭证", Program.get(BASE + "/detail", Map.of("id", id)).path("data").path("mutualPaidSuccessFj").asText());
	}

	@Test
	void attachmentsAreZippedPerStudent() throws Exception {
		// socialSecurityCardFj is a JSON string holding a link and an originalName; the zip entry
		// name joins class name, student number, student name and that originalName with hyphens.
		List<String> enrolled = enrol(STUDENT, Map.of("socialSecurityCardFj", "{\"link\":\"http://localhost:1/none\",\"originalName\":\"卡.png\"}"));
		HttpResponse<byte[]> zip = Program.raw("GET", BASE + "/exportFiles", Map.of("batchId", enrolled.get(2)), "bearer " + Program.token());
		// The body is read as a zip in memory, and only the first entry's name is checked.
		try (ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.body()))) {
			assertEquals("日常1班-" + STUDENT_NO + "-管理学生甲-卡.png", entries.getNextEntry().getName());
		}
		// A second fresh batch for STUDENT2 has no attachment fields, so exportFiles answers a
		// text message instead of a zip.
		String none = enrol(STUDENT2, Map.of()).get(2);
		assertTrue(new String(Program.raw("GET", BASE + "/exportFiles", Map.of("batchId", none), "bearer " + Program.token()).body()).contains("当前无附件可导出!"));
		// An unknown scheduleKey is answered with a not-found text in data.
		assertEquals("您所查询的信息不存在", Program.get(BASE + "/getExportFilesPer", Map.of("scheduleKey", "DMGT-none")).path("data").asText());
	}

	@Test
	void studentSubmitsTheFormWithAValidCertificateNumber() {
		List<String> type = DailyMgtInsuranceTest.typeAndBatch();
		// The first idCard is one digit shorter than the second; with idType 1 submitNew rejects
		// it, and once the digit is added it answers the new record's id in data.
		Map<String, Object> form = new HashMap<>(Map.of("studentId", STUDENT2, "batchId", type.get(1), "insuranceTypeId", type.get(0), "idType", "1",
			"idCard", "11010120000101002"));
		assertEquals("证件号格式错误，请重写", Program.postJson(BASE + "/submitNew", form).path("msg").asText());
		form.put("idCard", "110101200001010022");
		String id = Program.postJson(BASE + "/submitNew", form).path("data").asText();
		assertEquals("110101200001010022", Program.get(BASE + "/detail", Map.of("id", id)).path("data").path("idCard").asText());
	}

	@Test
	void bothImportsSaveNewEnrolmentsAndExportTheRejectedRows() throws Exception {
		List<String> enrolled = enrol(STUDENT, Map.of());
		InsuranceStudentImportTemplate good = oldRow(STUDENT2_NO, enrolled.get(3));
		// STUDENT is already enrolled in this type by enrol(), so this row must be rejected, while
		// the row for STUDENT2 is saved.
		InsuranceStudentImportTemplate again = oldRow(STUDENT_NO, enrolled.get(3));
		assertTrue(Sheets.contains(sheet("POST", BASE + "/exportTemplate", Map.of(), 1), "工商银行"));
		JsonNode keys = Sheets.importAndWait(BASE + "/import", Sheets.xlsx(InsuranceStudentImportTemplate.class, List.of(good, again)));
		// The imported row is found by batch and STUDENT2: 工商银行 maps back to '01', 已缴费 to '1', the
		// slash date 2026/09/05 to 2026-09-05, and dataSources is '0'.
		JsonNode imported = records(BASE + "/page", Map.of("batchId", enrolled.get(2), "studentId", STUDENT2)).get(0);
		assertEquals(List.of("01", "1", "2026-09-05", "0"), List.of(imported.path("depositBank").asText(), imported.path("payStatus").asText(),
			imported.path("payTime").asText(), imported.path("dataSources").asText()));
		List<Map<Integer, String>> errors = sheet("POST", BASE + "/exportError", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "[学号]" + STUDENT_NO + "已存在学生参保信息，请检查!"), errors.toString());

		// The new import format is tried on a second fresh type, whose name must appear among the
		// choices on sheet 1 of the new template.
		List<String> type = DailyMgtInsuranceTest.typeAndBatch();
		assertTrue(Sheets.contains(sheet("POST", BASE + "/exportTemplateNew", Map.of(), 1), type.get(2)));
		// The first row uses idType 其他 with 'HK123' and is saved; the second has an unknown
		// student and the id number '123' for 身份证, giving the two reasons checked below.
		keys = Sheets.importAndWait(BASE + "/importNew", Sheets.xlsx(InsuranceStudentImportNewTemplate.class,
			List.of(newRow(STUDENT_NO, "其他", "HK123", type.get(2)), newRow("DMGT-NOBODY", "身份证", "123", type.get(2)))));
		JsonNode added = records(BASE + "/page", Map.of("batchId", type.get(1))).get(0);
		// Labels map to codes: 其他 to idType '3', 参加 to insuranceStatus '1', 已缴费 to payStatus '1',
		// 在校 to '00' and 中国 to '156', while origiAddr 香港 comes back as internationalLocation.
		assertEquals(List.of(STUDENT_NO, "3", "香港", "1", "1", "00", "156"), List.of(added.path("studentNo").asText(), added.path("idType").asText(),
			added.path("internationalLocation").asText(), added.path("insuranceStatus").asText(), added.path("payStatus").asText(),
			added.path("studentStatusCustom").asText(), added.path("nationalityCustom").asText()));
		errors = sheet("POST", BASE + "/exportErrorNew", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "[学号]DMGT-NOBODY学生不存在, 请检查;") && Sheets.contains(errors, "[证件号]格式不正确;"), errors.toString());
	}

	/**
	 * Old-format row: the year as '2026年', the bank and pay status as labels, the pay time with
	 * slashes.
	 */
	private static InsuranceStudentImportTemplate oldRow(String studentNo, String typeName) {
		return row(InsuranceStudentImportTemplate.class, "studentNo", studentNo, "studentName", "学生", "insuranceName", typeName, "insuranceYear", "2026年",
			"depositBank", "工商银行", "bankCardNo", "6222000033334444", "payStatus", "已缴费", "payTime", "2026/09/05");
	}

	/**
	 * New-format row: id type, student status, nationality and insurance status are all given as
	 * labels for the import to map to codes.
	 */
	private static InsuranceStudentImportNewTemplate newRow(String studentNo, String idType, String idCard, String typeName) {
		return row(InsuranceStudentImportNewTemplate.class, "studentNo", studentNo, "studentName", "学生", "idType", idType, "idCard", idCard, "origiAddr", "香港",
			"nationalityCustom", "中国", "enrollDate", "2025-09-01", "studentStatusCustom", "在校", "insuranceStatus", "参加", "insuranceName", typeName,
			"insuranceYear", "2026年", "payStatus", "已缴费", "payTime", "2026-09-05");
	}
}
