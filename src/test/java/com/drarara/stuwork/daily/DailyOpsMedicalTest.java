/*
 * Covers the medical insurance endpoints: payment-amount batches, insured-year batches, the person
 * list with its bank-card sync, statistics, imports and exports, and reimbursements with their
 * remaining-cap calculation. Most tests first call openBatch to open a fresh insured year, then
 * person to enrol the fixture student in it, and remove what they made at the end. The batch test
 * shows that a batch with a person still on it can't be removed. The paid-status dictionary
 * written in fixtures lets the person import turn "已缴费" into key "1".
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.daily.excel.template.MiPersonImportTemplate;
import com.drarara.stuwork.daily.excel.template.MiReimburiseImportTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import static com.drarara.stuwork.daily.DailyOpsFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 医保：缴费金额批次、医保批次、医保名单（导入、统计、银行卡）、报销（计算、导入、统计）。
 */
class DailyOpsMedicalTest {

	@BeforeAll
	static void fixtures() {
		base();
		// The values get keys 1, 2 and 3, so an imported "已缴费" is stored as "1".
		dictBiz("stuwork_paid_status", 1718205000000000900L, List.of("已缴费", "未缴费", "待缴费"));
	}

	/** A batch of an unused future insured year, open today; answers the year. */
	private static String openBatch() {
		// nextInt draws from 3000 to 9998, always past the current year, so the
		// not-before-this-year check passes; the UPDATE clears earlier batches of that year so the
		// save doesn't hit the duplicate-year check.
		String year = String.valueOf(ThreadLocalRandom.current().nextInt(3000, 9999));
		Program.jdbc().update("UPDATE STUWORK_MI_BATCH SET IS_DELETED = 1 WHERE INSURED_YEAR = ?", year);
		// The window runs from yesterday to 30 days ahead, so person saves fall inside the
		// application time; ratio 80 and cap 1000 are what the reimbursement checks compute
		// against.
		assertOk(Program.postJson("/mibatch/save", Map.of("batchName", "医保" + year + RUN, "insuredYear", year, "paymentAmount", 320,
			"startDate", LocalDate.now().minusDays(1).toString(), "endDate", LocalDate.now().plusDays(30).toString(), "reimburseRadio", "80", "maxReimburse", 1000)));
		return year;
	}

	/** Puts the fixture student on the list of the year; answers the person id. */
	private static String person(String year) {
		// The bank number carries the year, so the test can see that this save was copied onto
		// base_student.
		assertOk(Program.postJson("/stuworkmiperson/save", Map.of("personName", "日常学生", "idCard", ID_CARD, "insuredYear", year, "paidAmount", 320,
			"isMinimum", "0", "telNumber", "13900000000", "bankName", "农业银行", "bankNumber", "6228" + year)));
		return onlyId("/stuworkmiperson/page", Map.of("insuredYear", year, "idCard", ID_CARD));
	}

	@Test
	void medicalInsurancePayBatchIsSubmittedListedShownAndRemoved() {
		String name = "缴费批次" + RUN;
		// applyDate is one string with both dates joined by "~".
		assertOk(Program.postJson("/medicalinsurancepay/submit", Map.of("batchName", name, "schoolYear", "Y" + RUN, "payment", "280", "applyDate", "2026-09-01~2026-10-31")));
		String id = onlyId("/medicalinsurancepay/page", Map.of("batchName", name));
		assertEquals("2026-09-01~2026-10-31", Program.get("/medicalinsurancepay/detail", Map.of("id", id)).path("data").path("applyDate").asText());
		assertTrue(Program.get("/medicalinsurancepay/list", Map.of()).path("data").findValuesAsText("batchName").contains(name));

		// A second batch with the same schoolYear is refused whatever its name and amount.
		JsonNode repeated = Program.postJson("/medicalinsurancepay/submit", Map.of("batchName", "另一批次" + RUN, "schoolYear", "Y" + RUN, "payment", "1", "applyDate", "2026-09-01~2026-10-31"));
		assertEquals("该年度已建批次,不可重复建立", repeated.path("msg").asText());
		// Only batchName is given, so the message lists the required fields.
		assertEquals("批次名称,自然年度,缴费金额,申请起止日期不可为空", Program.postJson("/medicalinsurancepay/submit", Map.of("batchName", name)).path("msg").asText());

		// Submitting with the existing id and the same year updates the batch instead of being
		// refused like the new batch above.
		assertOk(Program.postJson("/medicalinsurancepay/submit", Map.of("id", id, "batchName", name, "schoolYear", "Y" + RUN, "payment", "300", "applyDate", "2026-09-01~2026-11-30")));
		assertEquals("300", Program.get("/medicalinsurancepay/detail", Map.of("id", id)).path("data").path("payment").asText());
		assertTrue(Program.post("/medicalinsurancepay/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));
		assertEquals(0, records("/medicalinsurancepay/page", Map.of("batchName", name)).size());
	}

	@Test
	void miBatchIsSavedShownUpdatedAndRemovedOnlyWhenUnused() {
		String year = openBatch();
		String id = onlyId("/mibatch/page", Map.of("insuredYear", year));
		assertEquals("80", Program.get("/mibatch/detail", Map.of("id", id)).path("data").path("reimburseRadio").asText());
		assertEquals(320, Program.get("/mibatch/detailPaymentAcount", Map.of("insuredYear", year)).path("data").path("paymentAmount").asInt());

		Map<String, Object> again = Map.of("batchName", "重复" + RUN, "insuredYear", year, "paymentAmount", 1, "reimburseRadio", "80", "maxReimburse", 1);
		// The duplicate check answers in data on save but in msg on submit.
		assertEquals("参保年度或批次名称不可重复设置", Program.postJson("/mibatch/save", again).path("data").asText());
		assertEquals(year + "年度批次已存在,不可重复设置", Program.postJson("/mibatch/submit", again).path("msg").asText());
		assertEquals("参保年度不得小于当前年", Program.postJson("/mibatch/update", Map.of("id", id, "insuredYear", "2000", "paymentAmount", 1,
			"reimburseRadio", "80", "maxReimburse", 1)).path("msg").asText());
		assertOk(Program.postJson("/mibatch/submit", Map.of("id", id, "batchName", "医保" + year + RUN, "insuredYear", year, "paymentAmount", 320,
			"reimburseRadio", "90", "maxReimburse", 1000)));
		assertEquals("90", Program.get("/mibatch/detail", Map.of("id", id)).path("data").path("reimburseRadio").asText());

		String personId = person(year);
		// The enrolled person keeps the batch from being removed: 0 removed, 1 failed.
		assertTrue(Program.post("/mibatch/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除0条，失败1条"));
		// This removal's result isn't checked; the next remove only succeeds once the person is
		// gone.
		Program.post("/stuworkmiperson/remove", Map.of("ids", personId));
		assertTrue(Program.post("/mibatch/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));
	}

	@Test
	void miPersonIsSavedImportedCountedAndRemoved() throws Exception {
		String year = openBatch();
		String id = person(year);
		JsonNode row = records("/stuworkmiperson/page", Map.of("insuredYear", year)).get(0);
		assertEquals(STUDENT_NO, row.path("studentNo").asText());
		assertEquals("日常学院", row.path("deptName").asText());
		// The person save wrote the bank number given in person() onto the student's base row.
		assertEquals("6228" + year, Program.jdbc().queryForObject("SELECT bank_number FROM base_student WHERE id = ?", String.class, STUDENT));
		assertOk(Program.postJson("/stuworkmiperson/update", Map.of("id", id, "insuredYear", year, "telNumber", "13911111111")));
		assertEquals("13911111111", Program.get("/stuworkmiperson/detail", Map.of("id", id)).path("data").path("telNumber").asText());
		assertEquals(320, Program.get("/stuworkmiperson/detailPaymentAcount", Map.of("insuredYear", year)).path("data").path("paidAmount").asInt());
		assertTrue(Program.get("/stuworkmiperson/detailAppliedMobile", Map.of("idCard", ID_CARD)).path("data").findValuesAsText("insuredYear").contains(year));
		// updateBank finds the student by student number and writes base_student directly.
		assertOk(Program.post("/stuworkmiperson/updateBank", Map.of("studentNo", STUDENT_NO, "bankName", "建设银行", "bankNumber", "6217000")));
		assertEquals("6217000", Program.jdbc().queryForObject("SELECT bank_number FROM base_student WHERE id = ?", String.class, STUDENT));

		JsonNode statistic = Program.get("/stuworkmiperson/detailStatistic", Map.of("insuredYear", year, "deptId", DEPT));
		assertOk(statistic);
		JsonNode dept = statistic.path("data").path("records").findParents("deptName").stream().filter(n -> "日常学院".equals(n.path("deptName").asText())).findFirst().orElseThrow();
		assertEquals(1, dept.path("insuredNum").asInt());
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/stuworkmiperson/exportStatistic", Map.of("insuredYear", year)), 0), "日常学院"));
		// The template's second sheet must contain the year of the open batch.
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/stuworkmiperson/exportTemplate", Map.of()), 1), year));

		// This id card matches no student, so the good row is imported as an outside person.
		String outsider = "DOPS-ID-" + year + RUN;
		MiPersonImportTemplate good = new MiPersonImportTemplate();
		good.setPersonName("校外人员");
		good.setIdCard(outsider);
		good.setInsuredYear(year);
		good.setPaidAcount("320");
		good.setPaidTime("2026-12-01");
		good.setIsMinimum("否");
		good.setTelNumber("13922222222");
		good.setPaidStatus("已缴费");
		MiPersonImportTemplate bad = new MiPersonImportTemplate();
		// The bad row has only an id card, so its error reads that the name is required.
		bad.setIdCard("DOPS-BAD");
		JsonNode keys = importAndWait("/stuworkmiperson/import", Map.of(), Sheets.xlsx(MiPersonImportTemplate.class, List.of(good, bad)));
		JsonNode imported = records("/stuworkmiperson/page", Map.of("insuredYear", year, "queryKey", outsider));
		assertEquals("1", imported.get(0).path("paidStatus").asText());
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/stuworkmiperson/exportError", Map.of("errorKey", keys.path("errorKey").asText())), 0), "[姓名]不能为空"));

		// Removes the enrolled and the imported person together; their ids are comma-joined.
		assertTrue(Program.post("/stuworkmiperson/remove", Map.of("ids", id + "," + imported.get(0).path("id").asText())).path("msg").asText().startsWith("操作成功，删除2条"));
		assertEquals(0, records("/stuworkmiperson/page", Map.of("insuredYear", year)).size());
	}

	@Test
	void miPersonIsRefusedOutsideTheApplicationTime() {
		// 1999 has no batch open today, so saving for it is refused.
		assertEquals("1999年度医保申请已结束或未开始,不可申请或修改", Program.postJson("/stuworkmiperson/save", Map.of("idCard", ID_CARD, "insuredYear", "1999")).path("msg").asText());
	}

	@Test
	void miReimburseIsSavedCalculatedImportedCountedAndRemoved() throws Exception {
		String year = openBatch();
		String personId = person(year);
		// Overall 160 plus personal 40 equals the consultation amount of 200.
		assertOk(Program.postJson("/mireimburse/save", Map.of("personId", personId, "idCard", ID_CARD, "reimburseYear", year, "reimburseType", "1",
			"reimburseTime", LocalDate.now().toString(), "consultationAmount", 200, "overallReimburseAmount", 160, "personPayAmount", 40)));
		String id = onlyId("/mireimburse/page", Map.of("reimburseYear", year));
		JsonNode detail = Program.get("/mireimburse/detail", Map.of("id", id)).path("data");
		assertEquals(STUDENT_NO, detail.path("studentNo").asText());
		assertEquals(LocalDate.now().toString(), detail.path("reimburseDate").asText());
		// Submitting with bank details also changes the person's bank number, as the next line
		// checks.
		assertOk(Program.postJson("/mireimburse/submit", Map.of("id", id, "personId", personId, "idCard", ID_CARD, "consultationAmount", 200,
			"bankName", "交通银行", "bankNumber", "6222600")));
		assertEquals("6222600", Program.get("/stuworkmiperson/detail", Map.of("id", personId)).path("data").path("bankNumber").asText());
		assertOk(Program.postJson("/mireimburse/update", Map.of("id", id, "overallReimburseAmount", 150)));

		// The cap from openBatch is 1000 and the only reimbursement now pays 150 after the update,
		// so 1000 - 150 leaves 850.
		assertEquals(850, Program.get("/mireimburse/detailUserInfo", Map.of("idCard", ID_CARD, "insuredYear", year)).path("data").path("remainReimburse").asInt());
		assertEquals(850, Program.get("/mireimburse/detailRemainReimburse", Map.of("idCard", ID_CARD, "reimburseYear", year)).path("data").path("remainReimburse").asInt());
		assertFalse(Program.get("/mireimburse/queryUser", Map.of("queryKey", ID_CARD)).path("data").isEmpty());
		assertEquals("当前年度该人员未参保!", Program.get("/mireimburse/queryUser", Map.of("queryKey", "DOPS-NOBODY")).path("msg").asText());
		// 200 at 80% would pay 160, but only 100 remains, so overall is capped at 100 and the
		// person pays 200 - 100 = 100.
		JsonNode calculated = Program.get("/mireimburse/calculate", Map.of("reimburseRadio", "80", "consultationAmount", "200", "remainReimburse", "100")).path("data");
		assertEquals(0, new BigDecimal("100").compareTo(calculated.path("overallReimburseAmount").decimalValue()));
		assertEquals(0, new BigDecimal("100").compareTo(calculated.path("personPayAmount").decimalValue()));
		assertEquals("诊费金额不得小于0", Program.postJson("/mireimburse/save", Map.of("consultationAmount", -1)).path("msg").asText());

		MiReimburiseImportTemplate good = new MiReimburiseImportTemplate();
		good.setPersonName("日常学生");
		good.setIdCard(ID_CARD);
		good.setReimburseYear(year);
		// The good row is the fixture student; the bad row's id card is not enrolled and fails
		// with "该人员未参保".
		good.setOverallReimburseAmount(new BigDecimal("50"));
		good.setPersonPayAmount(new BigDecimal("10"));
		MiReimburiseImportTemplate bad = new MiReimburiseImportTemplate();
		bad.setIdCard("DOPS-NOBODY");
		// The template is downloaded only to check that the request answers 200.
		download("POST", "/mireimburse/exportTemplate", Map.of());
		JsonNode keys = importAndWait("/mireimburse/import", Map.of("reimburseType", "2"), Sheets.xlsx(MiReimburiseImportTemplate.class, List.of(good, bad)));
		// Two rows: the saved reimbursement and the good imported row.
		assertEquals(2, records("/mireimburse/page", Map.of("reimburseYear", year)).size());
		assertTrue(Sheets.contains(Sheets.rows(download("POST", "/mireimburse/exportError", Map.of("errorKey", keys.path("errorKey").asText())), 0), "该人员未参保"));
		assertEquals(2, records("/mireimburse/detailRMBStatistic", Map.of("reimburseYear", year)).size());
		// listMyReimburse groups the person's reimbursements under their year as key.
		assertEquals(2, Program.get("/mireimburse/listMyReimburse", Map.of("idCard", ID_CARD, "reimburseYear", year)).path("data").path(year).size());

		List<String> ids = records("/mireimburse/page", Map.of("reimburseYear", year)).findValuesAsText("id");
		assertTrue(Program.post("/mireimburse/remove", Map.of("ids", String.join(",", ids))).path("msg").asText().startsWith("操作成功，删除2条"));
		assertTrue(Program.post("/stuworkmiperson/remove", Map.of("ids", personId)).path("msg").asText().startsWith("操作成功，删除1条"));
	}
}
