/*
 * Drives the poverty-support endpoints over HTTP against a shared database. It covers admin
 * recognition records, evaluation groups with members, publicity dates, the workflow callbacks
 * that create quantization and poverty records, and the student-side batch lists. fixtures seeds
 * one department, class, student and two open batches with fixed ids through INSERT IGNORE, so
 * repeated runs, and other classes using the same ids, keep the first row. Tests that look records
 * up by student number first soft-delete that student's earlier rows, so the first page record is
 * the one just created. Other tests tag their rows with System.nanoTime and pick them out of the
 * page by that tag.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 贫困生认定、评定小组及成员、公示日期、家庭经济情况量化（管理端、学生端与流程回调）。
 */
class SupPovPovertyTest {

	static final long DEPT = 92110001L;
	static final long CLASS = 92110002L;
	static final long STUDENT = 92110041L;
	static final String STUDENT_NO = "SPOV-P-S41";
	/**
	 * Fixed batch ids, passed as strings in the flow forms and compared as strings in the
	 * student-side list assertions.
	 */
	static final long QUANTIZATION_BATCH = 92119201L;
	static final long POVERTY_BATCH = 92119202L;

	@BeforeAll
	static void fixtures() {
		// INSERT IGNORE leaves an existing row with the same id untouched, so reruns don't fail on
		// duplicate keys.
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, ancestors, dept_name, is_deleted) VALUES (?, '000000', 0, '0', 'SPOV学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, dept_id, grade, is_deleted) VALUES (?, 'SPOV班', ?, 2025, 0)", CLASS, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, status, is_deleted)"
			+ " VALUES (?, ?, '认定学生', ?, ?, 2025, '01', 0)", STUDENT, STUDENT_NO, DEPT, CLASS);
		// Both batches are seeded with IS_ALLOW_APPLY '1' and an end date of 2099-12-31. The
		// poverty flow test later expects the student-side list to report its batch as closed
		// anyway.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_SUPPORT_BATCH (ID, TENANT_ID, BATCH_NAME, BATCH_CATEGORY, SCHOOL_YEAR, SCHOOL_TERM, IS_ALLOW_APPLY,"
			+ " START_TIME, END_TIME, IS_DELETED) VALUES (?, '000000', 'SPOV量化批次', 'support_category_quantization', '2026', '1', '1', '2026-01-01', '2099-12-31', 0)", QUANTIZATION_BATCH);
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_SUPPORT_BATCH (ID, TENANT_ID, BATCH_NAME, BATCH_CATEGORY, SCHOOL_YEAR, SCHOOL_TERM, IS_ALLOW_APPLY,"
			+ " START_TIME, END_TIME, IS_DELETED) VALUES (?, '000000', 'SPOV认定批次', 'batch_category_poverty', '2026', '1', '1', '2026-01-01', '2099-12-31', 0)", POVERTY_BATCH);
	}

	@Test
	void povertyIsRecognisedCountedAndCancelled() {
		// Soft-deletes this student's earlier recognition rows so the page by student number
		// returns only the record submitted next.
		Program.jdbc().update("UPDATE STUWORK_POVERTY SET IS_DELETED = 1 WHERE STUDENT_ID = ?", STUDENT);
		assertTrue(Program.postJson("/poverty/submit", Map.of("studentId", STUDENT, "schoolYear", "2026", "povertyLevel", "1", "approvalStatus", "1"))
			.path("success").asBoolean());
		JsonNode row = Program.get("/poverty/page", Map.of("queryKey", STUDENT_NO)).path("data").path("records").get(0);
		assertEquals("1", row.path("povertyLevel").asText());
		String id = row.path("id").asText();
		assertEquals("1", Program.get("/poverty/getPovertyLevel", Map.of("studentNo", STUDENT_NO)).path("data").path("povertyLevel").asText());
		assertEquals(String.valueOf(STUDENT), Program.get("/poverty/detail", Map.of("id", id)).path("data").path("studentId").asText());
		// The fixture student's grade 2025 is expected among the labels counted for school year
		// 2026.
		assertTrue(Program.get("/poverty/countByGrade", Map.of("schoolYear", "2026")).path("data").findValuesAsText("label").contains("2025"));

		// Cancelling keeps the record and sets disqualificationFlag to 1. A body without an id is
		// refused.
		assertTrue(Program.postJson("/poverty/cancelPoverty", Map.of("id", id)).path("success").asBoolean());
		assertEquals("1", Program.get("/poverty/detail", Map.of("id", id)).path("data").path("disqualificationFlag").asText());
		assertEquals("id不能为空", Program.postJson("/poverty/cancelPoverty", Map.of()).path("msg").asText());
		assertTrue(Program.post("/poverty/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/poverty/page", Map.of("queryKey", STUDENT_NO)).path("data").path("records").size());
	}

	@Test
	void evaluationGroupKeepsItsMembersUntilRemoved() {
		String remark = "SPOV-G-" + System.nanoTime();
		// The group is saved with one member, the fixture student, and a remark unique to this
		// run. A submit without a member list is refused.
		assertTrue(Program.postJson("/povertyevalgroup/submit", Map.of("schoolYear", "2031", "classId", CLASS, "remark", remark,
			"povertyEvalMemberList", List.of(Map.of("memberId", STUDENT)))).path("success").asBoolean());
		assertEquals("小组成员不能为空", Program.postJson("/povertyevalgroup/submit", Map.of("schoolYear", "2031", "classId", CLASS)).path("msg").asText());

		// Groups from earlier runs may exist for the same class and year, so the loop keeps the
		// last one carrying this run's remark. If none matches, group stays null and the next line
		// throws.
		JsonNode group = null;
		for (JsonNode row : Program.get("/povertyevalgroup/page", Map.of("classId", CLASS, "schoolYear", "2031", "size", 100)).path("data").path("records")) {
			if (remark.equals(row.path("remark").asText())) {
				group = row;
			}
		}
		// memberNames and className are filled from the student and class rows seeded in fixtures.
		assertEquals("认定学生", group.path("memberNames").asText());
		assertEquals("SPOV班", group.path("className").asText());
		String id = group.path("id").asText();
		JsonNode detail = Program.get("/povertyevalgroup/detail", Map.of("id", id)).path("data");
		// The member in the detail carries stuWorkNo equal to the student number.
		assertEquals(STUDENT_NO, detail.path("povertyEvalMemberList").get(0).path("stuWorkNo").asText());
		JsonNode members = Program.get("/povertyevalmember/page", Map.of("groupId", id)).path("data").path("records");
		assertEquals(String.valueOf(STUDENT), members.get(0).path("memberId").asText());

		// Removing the group must also remove its members, so the member page by group id comes
		// back empty.
		assertTrue(Program.post("/povertyevalgroup/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/povertyevalmember/page", Map.of("groupId", id)).path("data").path("records").size());
	}

	@Test
	void publicityDateIsSetOncePerBatchAndRole() {
		// Random batch id, so no publicity date exists yet for this batch and type.
		long batch = 92110000000L + System.nanoTime() % 1000000;
		assertTrue(Program.postJson("/publicitydate/submit", Map.of("batchId", batch, "setType", "poverty", "startDate", "2026-01-01", "endDate", "2026-01-10"))
			.path("success").asBoolean());
		// A second submit for the same batch and setType is refused even without dates; only one
		// date range may exist per batch and type.
		assertEquals("已存在,不可新增", Program.postJson("/publicitydate/submit", Map.of("batchId", batch, "setType", "poverty")).path("msg").asText());
		JsonNode listed = Program.get("/publicitydate/getPublicityDateList", Map.of("batchId", batch, "setType", "poverty")).path("data");
		assertEquals("2026-01-10", listed.get(0).path("endDate").asText());
		String id = listed.get(0).path("id").asText();
		// The stored record must name admin as its creating account.
		assertEquals("admin", Program.get("/publicitydate/detail", Map.of("id", id)).path("data").path("createAccount").asText());
		assertEquals(1, Program.get("/publicitydate/page", Map.of("batchId", batch)).path("data").path("records").size());
		// The remove response reports the deleted count, here one row.
		assertTrue(Program.post("/publicitydate/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		// Without setType the list endpoint refuses instead of listing every type.
		assertEquals("设置类型不可为空!", Program.get("/publicitydate/getPublicityDateList", Map.of("batchId", batch)).path("msg").asText());
	}

	@Test
	void quantizationFlowCreatesTheRecordAndItsApprovalSetsTheLevel() {
		String flow = "SPOV-EQ-" + System.nanoTime();
		// Copied into a HashMap because Map.of is immutable and the second callback needs putAll.
		// The shared processInstanceId ties both callbacks to one record.
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flow, "ffid", "ff", "fid", "f", "studentNo", STUDENT_NO,
			"batchId", String.valueOf(QUANTIZATION_BATCH), "zpzf", "30", "mzpyzf", "20"));
		String api = "/v1/event/stuwork/support/flow/quantization/saveOrUpdate";
		// Status 99 is posted first, then status 1 with mzpyzf raised from 20 to 25 and
		// povertyLevel_xy set to 2. The record found below must show the later values.
		assertTrue(Program.postJson(api + "?approvalStatus=99", form).path("success").asBoolean());
		form.putAll(Map.of("mzpyzf", "25", "povertyLevel_xy", "2"));
		assertTrue(Program.postJson(api + "?approvalStatus=1", form).path("success").asBoolean());
		// A body missing the flow id is refused with the required-fields message.
		assertEquals("学号,流程相关id,审批状态不能为空", Program.postJson(api + "?approvalStatus=1", Map.of("studentNo", STUDENT_NO)).path("msg").asText());

		JsonNode row = null;
		// The page by student number may hold rows from earlier runs, so the loop keeps the one
		// with this run's flow id; row stays null if none matches.
		for (JsonNode r : Program.get("/economicsquantization/page", Map.of("queryKey", STUDENT_NO, "size", 100)).path("data").path("records")) {
			if (flow.equals(r.path("processInstanceId").asText())) {
				row = r;
			}
		}
		assertEquals("1", row.path("approvalStatus").asText());
		assertEquals("2", row.path("povertyLevel").asText());
		// democraticScore 25 comes from the second callback's mzpyzf. deptId must equal the
		// student's department, since the form carries no department.
		assertEquals(25, row.path("democraticScore").asInt());
		assertEquals(String.valueOf(DEPT), row.path("deptId").asText());
		String id = row.path("id").asText();
		assertEquals(flow, Program.get("/economicsquantization/detail", Map.of("id", id)).path("data").path("processInstanceId").asText());
		// Filtering the page by the department must also return this record.
		assertTrue(Program.get("/economicsquantization/page", Map.of("deptId", DEPT, "size", 100)).path("data").path("records").findValuesAsText("id").contains(id));

		// Signed in as the student, the quantization list must include the batch seeded as open.
		JsonNode batches = new Account(STUDENT, STUDENT_NO).get("/v1/api/stuwork/support/economicsquantization/getEconomicsquantizationBatch", Map.of("size", 100))
			.path("data").path("records");
		assertTrue(batches.findValuesAsText("id").contains(String.valueOf(QUANTIZATION_BATCH)), batches.toString());

		assertTrue(Program.post("/economicsquantization/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
	}

	@Test
	void povertyFlowCreatesTheApplicationAndTheStudentSeesItsBatchClosed() {
		// A separate student, so this flow's application does not clash with the recognition
		// record of the first test.
		long student = 92110042L;
		String no = "SPOV-P-S42";
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, is_deleted) VALUES (?, ?, '申请学生', ?, ?, 2025, 0)",
			student, no, DEPT, CLASS);
		Program.jdbc().update("UPDATE STUWORK_POVERTY SET IS_DELETED = 1 WHERE STUDENT_ID = ?", student);
		String flow = "SPOV-PF-" + System.nanoTime();
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flow, "ffid", "ff", "fid", "f", "studentNo", no,
			"batchId", String.valueOf(POVERTY_BATCH), "applyReason", "家庭困难"));
		String api = "/v1/event/stuwork/support/flow/poverty/saveOrUpdate";
		// The same two-step callback as the quantization flow: status 99, then status 1, on one
		// flow id.
		assertTrue(Program.postJson(api + "?approvalStatus=99", form).path("success").asBoolean());
		assertTrue(Program.postJson(api + "?approvalStatus=1", form).path("success").asBoolean());
		assertEquals("学号,流程相关id,审批状态不能为空", Program.postJson(api + "?approvalStatus=1", Map.of("studentNo", no)).path("msg").asText());

		JsonNode row = Program.get("/poverty/page", Map.of("queryKey", no)).path("data").path("records").get(0);
		assertEquals(flow, row.path("flowId").asText());
		assertEquals("1", row.path("approvalStatus").asText());
		// The flow-side level lookup by student number and batch must return the record this flow
		// created.
		JsonNode level = Program.get("/v1/event/stuwork/support/flow/poverty/getPovertyLevel", Map.of("studentNo", no, "batchId", POVERTY_BATCH)).path("data");
		assertEquals(flow, level.path("flowId").asText());

		// Read after this student's flow application: the list must report the poverty batch with
		// isAllowApply 0, although it was seeded with 1.
		JsonNode batches = new Account(student, no).get("/v1/api/stuwork/support/poverty/getPovertyBatch", Map.of("size", 100)).path("data").path("records");
		JsonNode batch = null;
		for (JsonNode b : batches) {
			if (String.valueOf(POVERTY_BATCH).equals(b.path("id").asText())) {
				batch = b;
			}
		}
		assertEquals("0", batch.path("isAllowApply").asText(), batches.toString());
	}

	@Test
	void importRecognisesTheListedStudentsOnce() throws Exception {
		// Dictionary entries for the poverty_level code: a root, and a child mapping key 1 to the
		// level label the import rows use.
		Program.jdbc().update("INSERT IGNORE INTO blade_dict (id, parent_id, code, dict_key, dict_value, sort, is_deleted)"
			+ " VALUES (92119501, 0, 'poverty_level', '-1', '困难等级', 0, 0), (92119502, 92119501, 'poverty_level', '1', '特别困难', 1, 0)");
		long student = 92110043L;
		String no = "SPOV-P-S43";
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, is_deleted) VALUES (?, ?, '导入学生', ?, ?, 2025, 0)",
			student, no, DEPT, CLASS);
		Program.jdbc().update("UPDATE STUWORK_POVERTY SET IS_DELETED = 1 WHERE STUDENT_ID = ?", student);
		PovertyTemplate good = new PovertyTemplate();
		good.setStudentNo(no);
		good.setStudentName("导入学生");
		good.setPovertyLevel("特别困难");
		good.setSchoolYear("2026-2027学年");
		// Same student number with a different name; the import must reject this row.
		PovertyTemplate wrongName = new PovertyTemplate();
		wrongName.setStudentNo(no);
		wrongName.setStudentName("别人");
		wrongName.setPovertyLevel("特别困难");
		wrongName.setSchoolYear("2026-2027学年");
		// The workbook is built from both template rows and posted to the import endpoint before
		// the page is read.
		Sheets.importAndWait("/poverty/import/excel", Sheets.xlsx(PovertyTemplate.class, List.of(good, wrongName)));
		JsonNode rows = Program.get("/poverty/page", Map.of("queryKey", no)).path("data").path("records");
		// Only the matching row is stored. Its level label becomes key 1, and its school-year
		// label is stored as 2026.
		assertEquals(1, rows.size(), rows.toString());
		assertEquals("1", rows.get(0).path("povertyLevel").asText());
		assertEquals("2026", rows.get(0).path("schoolYear").asText());
	}
}
