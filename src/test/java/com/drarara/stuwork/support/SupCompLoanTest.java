/*
 * Checks student loans end to end. Campus contracts are imported from workbooks, edited for
 * leaving information, paid out through submit and import, shown to the student through an
 * Account, and removed payouts first, then the contract. The origin-loan test imports a contract
 * through its own endpoint, then imports the unconfirmed list with one unknown student number.
 * Each import's error workbook is fetched with the errorKey from Sheets.importAndWait.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.StudentLoanMakeTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanTemplate;
import com.drarara.stuwork.support.excel.template.StudentLoanUnTemplate;
import com.drarara.stuwork.support.excel.template.StudentOriginLoanTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.SupCompFixture.S1;
import static com.drarara.stuwork.support.SupCompFixture.S2;
import static com.drarara.stuwork.support.SupCompFixture.S3;
import static com.drarara.stuwork.support.SupCompFixture.download;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 助学贷款：校园地与生源地贷款合同（导入、离校信息维护、移动端）、放款记录、生源地贷款未确认名单，及其模板与错误数据。
 */
class SupCompLoanTest {

	@BeforeAll
	static void fixtures() {
		SupCompFixture.base();
		// Payouts are deleted before the contracts they belong to.
		Program.jdbc().update("DELETE FROM STUWORK_STUDENT_LOAN_MAKE WHERE STUDENT_ID IN (?, ?, ?)", S1, S2, S3);
		Program.jdbc().update("DELETE FROM STUWORK_STUDENT_LOAN WHERE STUDENT_ID IN (?, ?, ?)", S1, S2, S3);
	}

	@Test
	void campusLoanIsImportedMaintainedPaidOutAndShownToTheStudent() throws Exception {
		// The template offers sign years as a comma-separated list.
		assertTrue(Sheets.contains(Sheets.rows(download("/exportTemplate/studentLoan", Map.of()), 1), "2019,2020,2021"));
		StudentLoanTemplate loan = new StudentLoanTemplate();
		loan.setSignYear("2026");
		loan.setStudentName("资助生1");
		loan.setStudentNo("SC-" + S1);
		loan.setContractNumber("SC-C1");
		loan.setContractAmount("10000");
		loan.setPlanRepaymentDay("2030/09/01");
		// A contract amount of 0 is reported as a format error and is not imported.
		StudentLoanTemplate bad = new StudentLoanTemplate();
		bad.setSignYear("2026");
		bad.setStudentName("资助生2");
		bad.setStudentNo("SC-" + S2);
		bad.setContractNumber("SC-C2");
		bad.setContractAmount("0");
		bad.setPlanRepaymentDay("2030/09/01");
		JsonNode data = Sheets.importAndWait("/studentloan/importExcel", Sheets.xlsx(StudentLoanTemplate.class, List.of(loan, bad)));
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/studentLoan", Map.of("errorKey", data.path("errorKey").asText())), 0), "[合同金额]格式不正确"));

		JsonNode row = ok(Program.get("/studentloan/page", Map.of("queryKey", "SC-C1"))).path("records").get(0);
		assertEquals("SC-" + S1, row.path("studentNo").asText());
		// Rows from this import carry loan type 2; origin loans below are filtered with type 1.
		assertEquals("2", row.path("loanType").asText());
		String loanId = row.path("id").asText();
		assertTrue(ok(Program.get("/studentloan/getSignYearList", Map.of())).toString().contains("2026"));
		// leaveEdit stores the leaving information, and the detail is then read by contract number
		// instead of id.
		ok(Program.postJson("/studentloan/leaveEdit", Map.of("id", loanId, "isAgreement", "1", "agreementType", "1", "remark", "已签")));
		assertEquals("已签", ok(Program.get("/studentloan/detail", Map.of("contractNumber", "SC-C1"))).path("remark").asText());

		ok(Program.postJson("/studentloanmake/submit", Map.of("loanId", loanId, "studentId", String.valueOf(S1), "schoolYear", "2025", "makeLoanAmount", 4000)));
		// The contract is 10000 and 4000 has already been paid, so another 6001 would bring
		// payouts to 10001 and is refused.
		assertEquals("校园地贷款放款金额要小于等于合同金额", msg(Program.postJson("/studentloanmake/submit", Map.of("loanId", loanId, "makeLoanAmount", 6001))));
		assertTrue(Sheets.contains(Sheets.rows(download("/exportTemplate/studentLoanMake", Map.of()), 1), "2026-2027学年"));
		// The imported payout's 2026-2027学年 is stored as school year 2026, beside the 2025 payout
		// from submit, which makes two payouts.
		StudentLoanMakeTemplate make = new StudentLoanMakeTemplate();
		make.setSchoolYear("2026-2027学年");
		make.setStudentNo("SC-" + S1);
		make.setContractNumber("SC-C1");
		make.setMakeLoanAmount("3000");
		Sheets.importAndWait("/studentloanmake/importExcel", Sheets.xlsx(StudentLoanMakeTemplate.class, List.of(make)));
		JsonNode makes = ok(Program.get("/studentloanmake/page", Map.of("queryKey", "SC-C1"))).path("records");
		assertEquals(2, makes.size());
		assertEquals("资助生1", makes.get(0).path("studentName").asText());
		assertEquals(3000, ok(Program.get("/studentloanmake/detail", Map.of("loanId", loanId, "schoolYear", "2026"))).path("makeLoanAmount").asInt());

		// The student's view nests both payouts under the contract.
		JsonNode mine = new Account(S1, "SC-" + S1).get("/v1/api/stuwork/support/studentLoan/getStudentLoan", Map.of()).path("data");
		assertEquals("SC-C1", mine.get(0).path("contractNumber").asText());
		assertEquals(2, mine.get(0).path("studentLoanMakeList").size());
		assertEquals(1, ok(Program.get("/v1/api/stuwork/support/studentLoan/getStudentLoanList", Map.of("studentNo", "SC-" + S1))).path("records").size());

		// A contract with payouts cannot be removed, so the payouts go first.
		assertEquals("该贷款记录下已有放款记录，不可删除", msg(Program.post("/studentloan/remove", Map.of("ids", loanId))));
		for (JsonNode m : makes) {
			ok(Program.post("/studentloanmake/remove", Map.of("ids", m.path("id").asText())));
		}
		ok(Program.post("/studentloan/remove", Map.of("ids", loanId)));
	}

	@Test
	void originLoanAndTheUnconfirmedListAreImported() throws Exception {
		assertTrue(Sheets.contains(Sheets.rows(download("/exportTemplate/studentOriginLoan", Map.of()), 1), "2026-2027学年"));
		StudentOriginLoanTemplate origin = new StudentOriginLoanTemplate();
		// 2026-2027学年 is stored as sign year 2026.
		origin.setSignYear("2026-2027学年");
		origin.setStudentName("资助生3");
		origin.setStudentNo("SC-" + S3);
		origin.setProvinceFundingCenter("省中心");
		origin.setCountyFundingCenter("县中心");
		origin.setContractNumber("SC-O3");
		origin.setContractAmount("8000");
		origin.setPlanRepaymentDay("2030/09/01");
		Sheets.importAndWait("/studentloan/studentOriginLoanImportExcel", Sheets.xlsx(StudentOriginLoanTemplate.class, List.of(origin)));
		JsonNode row = ok(Program.get("/studentloan/page", Map.of("queryKey", "SC-O3", "loanType", "1"))).path("records").get(0);
		assertEquals("2026", row.path("signYear").asText());
		assertEquals("县中心", row.path("countyFundingCenter").asText());

		assertTrue(Sheets.contains(Sheets.rows(download("/exportTemplate/studentLoanUn", Map.of()), 1), "2026-2027学年"));
		StudentLoanUnTemplate un = new StudentLoanUnTemplate();
		un.setSchoolYear("2026-2027学年");
		un.setStudentNo("SC-" + S2);
		// An unknown student number fails with a student-information error in the error workbook,
		// so only S2 is listed.
		StudentLoanUnTemplate unknown = new StudentLoanUnTemplate();
		unknown.setSchoolYear("2026-2027学年");
		unknown.setStudentNo("SC-NONE");
		JsonNode data = Sheets.importAndWait("/studentloanun/importExcel", Sheets.xlsx(StudentLoanUnTemplate.class, List.of(un, unknown)));
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/studentLoanUn", Map.of("errorKey", data.path("errorKey").asText())), 0), "[学号]:指定学生信息错误"));
		JsonNode listed = ok(Program.get("/studentloanun/page", Map.of("studentNo", "SC-" + S2))).path("records");
		assertEquals(1, listed.size());
		assertEquals("2026", listed.get(0).path("schoolYear").asText());
		String id = listed.get(0).path("id").asText();
		// Submit with the id updates the school year in place.
		ok(Program.postJson("/studentloanun/submit", Map.of("id", id, "schoolYear", "2025")));
		assertEquals("2025", ok(Program.get("/studentloanun/detail", Map.of("id", id))).path("schoolYear").asText());
		ok(Program.post("/studentloanun/remove", Map.of("ids", id)));
		assertEquals(0, ok(Program.get("/studentloanun/page", Map.of("studentNo", "SC-" + S2))).path("records").size());
	}
}
