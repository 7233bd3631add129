/*
 * Checks the medical-insurance endpoints under /medicalinsurance. The fixture first deletes both
 * students' applications and makes sure a payment batch for 2026 exists; it then keeps that
 * batch's id and name for the forms, imports and exports. Applications start as drafts and are
 * then submitted. They are approved through updateStatusBatch by role, and finally settled by an
 * approval import. Once that import has run, the record can no longer be removed. Import errors
 * are fetched afterwards by the errorKey that importAndWait answers.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.daily.excel.template.MedicalApproveImportTemplate;
import com.drarara.stuwork.daily.excel.template.MedicalInsuranceImportTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学工医疗保险：学生申请（草稿、提交）、三级审核、导入审核、统计、导入导出。
 */
class DailyMgtMedicalTest {

	private static final String BASE = "/medicalinsurance";
	/** The 2026 payment batch (one per year), and its name. */
	private static String batch;
	/**
	 * Read back from the first 2026 batch. Import rows must name it exactly.
	 */
	private static String batchName;

	@BeforeAll
	static void fixtures() {
		base();
		// Earlier applications are deleted, because a student may apply only once per school year.
		Program.jdbc().update("DELETE FROM STUWORK_MEDICAL_INSURANCE WHERE STUDENT_ID IN (?, ?)", STUDENT, STUDENT2);
		// A batch is created only when none exists for 2026, so repeated runs reuse the same
		// batch.
		if (Program.get("/medicalinsurancepay/page", Map.of("schoolYear", "2026")).path("data").path("records").isEmpty()) {
			assertOk(Program.postJson("/medicalinsurancepay/submit", Map.of("batchName", "DMGT医保批次", "schoolYear", "2026", "payment", "380",
				"applyDate", "2026-09-01~2026-12-31")));
		}
		JsonNode found = records("/medicalinsurancepay/page", Map.of("schoolYear", "2026")).get(0);
		batch = found.path("id").asText();
		batchName = found.path("batchName").asText();
	}

	private static JsonNode approve(String id, String role, String status) {
		// Sends one id with its status for the given role, always with isPass "1".
		return Program.postJson(BASE + "/updateStatusBatch", Map.of("idList", List.of(Map.of("id", id, "status", status)), "roleName", role, "isPass", "1"));
	}

	@Test
	void applicationIsDraftedSubmittedOnceAndApprovedLevelByLevel() throws Exception {
		assertEquals("日常1班", Program.get(BASE + "/studentInfo", Map.of("studentId", STUDENT)).path("data").path("className").asText());
		assertEquals(false, Program.get(BASE + "/checkExist", Map.of("studentId", STUDENT, "schoolYear", "2026")).path("data").asBoolean());
		Map<String, Object> form = new HashMap<>(Map.of("studentId", STUDENT, "batchId", batch, "schoolYear", "2026", "isSave", "1",
			"householdPlaceArray", List.of("11", "1101")));
		assertOk(Program.postJson(BASE + "/submit", form));
		JsonNode draft = records(BASE + "/page", Map.of("studentId", STUDENT)).get(0);
		// The draft has status "-1" and shows the fixture batch's name.
		assertEquals(List.of("-1", "11,1101", batchName), List.of(draft.path("status").asText(), draft.path("householdPlace").asText(), draft.path("batchName").asText()));
		// Even a draft counts as this year's application, so a second submit is refused, with the
		// message in data.
		assertEquals("该学生本学年已存在申请记录,不可重复申请!", Program.postJson(BASE + "/submit", form).path("data").asText());
		assertTrue(Program.get(BASE + "/checkExist", Map.of("studentId", STUDENT, "schoolYear", "2026")).path("data").asBoolean());

		String id = draft.path("id").asText();
		// Sending the draft's id with isSave "0" turns it into a submitted application instead of
		// a new one.
		form.putAll(Map.of("id", id, "isSave", "0", "approvalStatus", "2", "bankName", "DMGT银行", "maritalStatus", "1"));
		assertOk(Program.postJson(BASE + "/submit", form));
		// The bankName from the form is written back to the student, so studentInfo shows it.
		assertEquals("DMGT银行", Program.get(BASE + "/studentInfo", Map.of("studentId", STUDENT)).path("data").path("bankName").asText());
		JsonNode detail = Program.get(BASE + "/detail", Map.of("id", id)).path("data");
		// schoolYear "2026" is shown as the name 2026-2027学年.
		assertEquals(List.of("1", "2", "日常辅导员", "2026-2027学年"), List.of(detail.path("status").asText(), detail.path("approvalStatus").asText(),
			detail.path("tutorName").asText(), detail.path("schoolYearName").asText()));
		JsonNode waiting = new Account(TEACHER, "DMGT-T1").get(BASE + "/getBatchApprove", Map.of()).path("data");
		// The tutor account sees one application waiting for approval.
		assertEquals(1, waiting.get(0).path("approveNum").asInt(), waiting.toString());

		assertEquals("待审核记录id集合,角色名称,审批结果不可为空", Program.postJson(BASE + "/updateStatusBatch", Map.of("roleName", "tutor")).path("msg").asText());
		// The message counts the selected, waiting and approved ids: here 1, 1 and 1.
		assertEquals("操作成功，共选择数据1条, 待审核1条，审核成功1条, (已审核的记录不可重复审核)", approve(id, "tutor", "1").path("msg").asText());
		// A second tutor approval of the same id approves 0, because approved records are not
		// approved again.
		assertTrue(approve(id, "tutor", "1").path("msg").asText().contains("审核成功0条"));
		approve(id, "dept_manager", "2");
		// The dept_manager step with status "2" leaves the record at status "3".
		assertEquals("3", Program.get(BASE + "/detail", Map.of("id", id)).path("data").path("status").asText());

		assertTrue(Sheets.contains(sheet("POST", BASE + "/exportApproveTemp", Map.of(), 1), "2026年"));
		// Both rows carry the same ID-card number; only the name differs, so just the matching row
		// is applied.
		JsonNode keys = Sheets.importAndWait(BASE + "/importApprove", Sheets.xlsx(MedicalApproveImportTemplate.class, List.of(approval("管理学生甲"), approval("错名"))));
		detail = Program.get(BASE + "/detail", Map.of("id", id)).path("data");
		// The matching import row moves the record to status "4" with approvalStatus "1".
		assertEquals(List.of("4", "1"), List.of(detail.path("status").asText(), detail.path("approvalStatus").asText()));
		List<Map<Integer, String>> errors = sheet("POST", BASE + "/exportApproveError", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		// The rejected row is reported in the error sheet with its name and ID-card number.
		assertTrue(Sheets.contains(errors, "[姓名]错名[身份证号]110101200001010011不符,请检查;"), errors.toString());
		// After the import the record is insured, so remove deletes 0 and fails 1.
		assertEquals("操作成功，删除0条，失败1条 (已入保学生，不可删除)", Program.post(BASE + "/remove", Map.of("ids", id)).path("msg").asText());
	}

	@Test
	void collegeCountsShowTheInsuredShareOfTheYear() {
		// Only STUDENT2 gets a 2025 draft, to be counted against the college's two students.
		assertOk(Program.postJson(BASE + "/submit", Map.of("studentId", STUDENT2, "batchId", batch, "schoolYear", "2025", "isSave", "1")));
		JsonNode dept = records(BASE + "/stuwork/count", Map.of("schoolYear", "2025", "deptId", DEPT)).get(0);
		// One of two students has a 2025 record, so insureCount is 1, uninsureCount is 1 and the
		// rate is 1 / 2 = 50.00%.
		assertEquals(List.of("日常学院", "2", "1", "1", "50.00%"), List.of(dept.path("deptName").asText(), dept.path("total").asText(),
			dept.path("insureCount").asText(), dept.path("uninsureCount").asText(), dept.path("insureRate").asText()));
		JsonNode major = records(BASE + "/dept/count", Map.of("schoolYear", "2025", "deptId", DEPT)).get(0);
		assertEquals(List.of("日常专业", "1"), List.of(major.path("majorName").asText(), major.path("insureCount").asText()));
		String id = records(BASE + "/page", Map.of("studentId", STUDENT2, "schoolYear", "2025")).get(0).path("id").asText();
		// A draft that is not insured can be removed: 1 deleted, 0 failed.
		assertEquals("操作成功，删除1条，失败0条 (已入保学生，不可删除)", Program.post(BASE + "/remove", Map.of("ids", id)).path("msg").asText());
	}

	@Test
	void importEnrolsStudentsInTheBatchAndExportListsThem() throws Exception {
		// Sheet 1 of the template lists the current batch names, including the fixture batch.
		assertTrue(Sheets.contains(sheet("POST", BASE + "/exportTemplate", Map.of(), 1), batchName));
		// One row names STUDENT2 and one an unknown student number; the unknown row goes to the
		// error sheet.
		JsonNode keys = Sheets.importAndWait(BASE + "/import", Sheets.xlsx(MedicalInsuranceImportTemplate.class, List.of(enrolment(STUDENT2_NO), enrolment("DMGT-NOBODY"))));
		JsonNode imported = records(BASE + "/page", Map.of("studentId", STUDENT2, "schoolYear", "2026")).get(0);
		// Imported records get status "4" and approvalStatus "12". The 否/是 answers are stored as
		// "0"/"1".
		assertEquals(List.of("4", "12", "0", "1"), List.of(imported.path("status").asText(), imported.path("approvalStatus").asText(),
			imported.path("isBasicAllowance").asText(), imported.path("isLoseFarm").asText()));
		List<Map<Integer, String>> errors = sheet("POST", BASE + "/exportError", Map.of("errorKey", keys.path("errorKey").asText()), 0);
		assertTrue(Sheets.contains(errors, "[学号]DMGT-NOBODY该租户下不存在该学生信息,请检查该学生信息!"), errors.toString());
		// The export is a GET, unlike the other exports here, which are POSTs.
		List<Map<Integer, String>> exported = sheet("GET", BASE + "/export", Map.of("studentId", STUDENT2), 0);
		assertTrue(Sheets.contains(exported, STUDENT2_NO) && Sheets.contains(exported, "日常辅导员") && Sheets.contains(exported, "大中专学生"), exported.toString());
	}

	private static MedicalApproveImportTemplate approval(String name) {
		// Every approval row uses the same ID-card number, so only the name decides whether a row
		// matches.
		return row(MedicalApproveImportTemplate.class, "studentName", name, "idCard", "110101200001010011", "schoolYear", "2026年");
	}

	private static MedicalInsuranceImportTemplate enrolment(String studentNo) {
		// The batch name must equal the fixture batch, and the year is written as its display
		// name.
		return row(MedicalInsuranceImportTemplate.class, "studentNo", studentNo, "batchName", batchName, "schoolYear", "2026-2027学年",
			"isBasicAllowance", "否", "isDeformity", "否", "isLoseFarm", "是");
	}
}
