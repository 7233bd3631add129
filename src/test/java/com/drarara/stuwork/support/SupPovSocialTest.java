/*
 * Covers the hardship-grant, social-support, special-group and data-report-template endpoints over
 * HTTP, on both the admin CRUD paths and the workflow callbacks and student-side views. fixtures
 * seeds a department, class and student with INSERT IGNORE. It reuses the department and class ids
 * and names of the poverty tests, so whichever class runs first leaves rows that satisfy both.
 * Items, flows and templates take names from Program.unique, so lookups by name find only this
 * run's rows. Per-student rows are soft-deleted first where a test expects a single or first
 * record.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.SocialSupportTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 临时困难补助（项目、申请明细、流程回调）、社会资助（项目、明细、导入、学生端与流程回调）、特殊群体、数据上报模板。
 */
class SupPovSocialTest {

	static final long DEPT = 92110001L;
	static final long CLASS = 92110002L;
	static final long STUDENT = 92110051L;
	static final String STUDENT_NO = "SPOV-S-S51";

	@BeforeAll
	static void fixtures() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, ancestors, dept_name, is_deleted) VALUES (?, '000000', 0, '0', 'SPOV学院', 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, dept_id, grade, is_deleted) VALUES (?, 'SPOV班', ?, 2025, 0)", CLASS, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, status, is_deleted)"
			+ " VALUES (?, ?, '资助学生', ?, ?, 2025, '01', 0)", STUDENT, STUDENT_NO, DEPT, CLASS);
	}

	@Test
	void poorItemAndItsApplicationsAreSavedListedAndGuardedAgainstRepeats() {
		// The item restricts applicants by nation, province and school range codes and defines one
		// level, 甲, with amount 800. That level's id is read back below for the application.
		String name = unique("SPOV-POOR-");
		assertTrue(Program.postJson("/pooritem/submit", Map.of("supportName", name, "isEnable", "1", "isAllowApply", "1", "isGrade", "1",
			"supportNationRangeArray", List.of("01"), "supportProvinceRangeArray", List.of("921190"), "supportSchoolRangeArray", List.of("2025"),
			"supportLevelList", List.of(Map.of("levelName", "甲", "levelAmount", 800, "sortNum", 1)))).path("success").asBoolean());
		JsonNode item = Program.get("/pooritem/page", Map.of("queryKey", name)).path("data").path("records").get(0);
		assertEquals("甲", item.path("supportLevelList").get(0).path("levelName").asText());
		String itemId = item.path("id").asText();
		assertEquals(name, Program.get("/pooritem/detail", Map.of("id", itemId)).path("data").path("supportName").asText());
		String levelId = Program.get("/pooritem/getSupportLevelsByItemId", Map.of("id", itemId)).path("data").get(0).path("id").asText();
		// The item was saved with isEnable 1, so it must appear among the enabled items.
		assertTrue(Program.get("/pooritem/getEnableItems", Map.of()).path("data").findValuesAsText("id").contains(itemId));

		String year = "2026";
		// The same map is submitted twice; the second submit is refused as a repeat for this
		// student and item.
		Map<String, Object> apply = Map.of("studentId", STUDENT, "itemId", itemId, "schoolYear", year, "supportGradeId", levelId, "supportAmount", 800);
		assertTrue(Program.postJson("/poorapplydetail/submit", apply).path("success").asBoolean());
		assertEquals("该学生指定资助项目已存在，不可重复添加", Program.postJson("/poorapplydetail/submit", apply).path("msg").asText());
		JsonNode row = Program.get("/poorapplydetail/page", Map.of("itemId", itemId)).path("data").path("records").get(0);
		// An application entered on the admin side is expected with approvalStatus 11, with the
		// student's name and the level name joined in.
		assertEquals("11", row.path("approvalStatus").asText());
		assertEquals("资助学生", row.path("stu").path("studentName").asText());
		assertEquals("甲", row.path("supportGrade").asText());
		assertEquals("困难补助", Program.get("/poorapplydetail/listOfStu", Map.of("itemId", itemId)).path("data").get(0).path("supportCategory").asText());
		// The event detail by student number joins in the class name of the fixture class.
		assertEquals("SPOV班", Program.get("/v1/event/poorsupport/detail", Map.of("studentNo", STUDENT_NO)).path("data").path("stu").path("className").asText());

		// checkItemUsed is called while the application still exists, and only its success flag is
		// checked.
		assertTrue(Program.get("/pooritem/checkItemUsed", Map.of("itemId", itemId)).path("success").asBoolean());
		String applyId = row.path("id").asText();
		// The application is removed before its item, and each page must then be empty.
		assertTrue(Program.post("/poorapplydetail/remove", Map.of("ids", applyId)).path("success").asBoolean());
		assertEquals(0, Program.get("/poorapplydetail/page", Map.of("itemId", itemId)).path("data").path("records").size());
		assertTrue(Program.post("/pooritem/remove", Map.of("ids", itemId)).path("success").asBoolean());
		assertEquals(0, Program.get("/pooritem/page", Map.of("queryKey", name)).path("data").path("records").size());
	}

	@Test
	void poorSupportFlowSavesTheApplicationOfTheNamedItem() {
		// Fixed-id item inserted by name only. The flow form below carries no item id, yet the
		// saved application must point at this item.
		Program.jdbc().update("INSERT IGNORE INTO STUWORK_SP_POOR_ITEM (ID, TENANT_ID, SUPPORT_NAME, IS_ENABLE, IS_DELETED) VALUES (92119301, '000000', '突发困难补助', '1', 0)");
		String flow = unique("SPOV-PS-");
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flow, "studentNo", STUDENT_NO, "bankNumber", "6222", "familySize", "4",
			"avgMonthlyIncome", "500", "applyAmount", "1200", "applyReason", "突发疾病", "applyTypeCode", "02", "ffid", "ff"));
		// Two callbacks share one flow id, the first with status 99 and the second with 1. The
		// query below expects exactly one live row, with the latter status.
		assertTrue(Program.postJson("/v1/event/poorsupport/saveOrUpdate?approvalStatus=99", form).path("success").asBoolean());
		assertTrue(Program.postJson("/v1/event/poorsupport/saveOrUpdate?approvalStatus=1", form).path("success").asBoolean());
		List<Map<String, Object>> rows = Program.jdbc().queryForList("SELECT APPROVAL_STATUS, SUPPORT_AMOUNT, ITEM_ID FROM STUWORK_SP_POOR_APPLY_DETAIL WHERE FLOW_ID = ? AND IS_DELETED = 0", flow);
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).get("APPROVAL_STATUS"));
		// 1200 comes from the form's applyAmount. The value is read through Number because JDBC
		// may return any numeric subtype for the column.
		assertEquals(1200, ((Number) rows.get(0).get("SUPPORT_AMOUNT")).intValue());
		assertEquals("92119301", String.valueOf(rows.get(0).get("ITEM_ID")));
		// A body without a flow id is refused with the required-fields message.
		assertEquals("流程id,审批状态,学号不能为空", Program.postJson("/v1/event/poorsupport/saveOrUpdate?approvalStatus=1", Map.of("studentNo", STUDENT_NO)).path("msg").asText());
	}

	@Test
	void socialItemTakesApplicationsByFormImportAndFlow() throws Exception {
		String name = unique("SPOV-SOC-");
		assertTrue(Program.postJson("/socialitem/submit", Map.of("supportName", name, "isEnable", "1", "isAllowApply", "1", "isGrade", "1",
			"supportRangeArray", List.of("2025", "2026"), "supportLevelList", List.of(Map.of("levelName", "A档", "levelAmount", 2000, "sortNum", 1)))).path("success").asBoolean());
		JsonNode item = Program.get("/socialitem/page", Map.of("queryKey", name)).path("data").path("records").get(0);
		String itemId = item.path("id").asText();
		JsonNode detail = Program.get("/socialitem/detail", Map.of("id", itemId)).path("data");
		// The range codes must come back in the order they were submitted.
		assertEquals(List.of("2025", "2026"), List.of(detail.path("supportRangeArray").get(0).asText(), detail.path("supportRangeArray").get(1).asText()));
		String levelId = detail.path("supportLevelList").get(0).path("id").asText();
		// The level id from the item detail must match the first level returned by the flow-side
		// lookup.
		assertEquals(levelId, Program.get("/v1/event/social/getLevelByItemId", Map.of("itemId", itemId)).path("data").get(0).path("id").asText());

		// Soft-deletes this student's earlier social applications so that the duplicate guard, the
		// counts and the import see only this run's rows.
		Program.jdbc().update("UPDATE STUWORK_SP_SOCIAL_APPLY_DETAIL SET IS_DELETED = 1 WHERE STUDENT_ID = ?", STUDENT);
		Map<String, Object> apply = Map.of("studentId", STUDENT, "itemId", itemId, "schoolYear", "2026", "supportGradeId", levelId);
		assertTrue(Program.postJson("/socialapplydetail/submit", apply).path("success").asBoolean());
		assertEquals("该学生指定资助项目已存在，不可重复添加", Program.postJson("/socialapplydetail/submit", apply).path("msg").asText());
		// Grade id 1 is not a level of this item, so the submit is refused even for a school year
		// with no application yet.
		assertEquals("指定等级有误，请确认", Program.postJson("/socialapplydetail/submit", Map.of("studentId", STUDENT, "itemId", itemId,
			"schoolYear", "2027", "supportGradeId", 1)).path("msg").asText());
		JsonNode row = Program.get("/socialapplydetail/page", Map.of("itemId", itemId)).path("data").path("records").get(0);
		// The application carries no amount, so 2000 is expected to come from level A档.
		assertEquals(2000, row.path("supportAmount").asInt());
		assertEquals("A档", row.path("supportGrade").asText());
		assertEquals("SPOV学院", row.path("stu").path("deptName").asText());
		assertEquals(itemId, Program.get("/socialapplydetail/detail", Map.of("id", row.path("id").asText())).path("data").path("itemId").asText());

		Account student = new Account(STUDENT, STUDENT_NO);
		// Signed in as the student, the item must be among the items offered to it.
		assertTrue(student.get("/v1/api/socialSupport/getSupportItemsByStudent", Map.of()).path("data").findValuesAsText("id").contains(itemId));
		JsonNode mine = student.get("/v1/api/socialSupport/getSocialSupports", Map.of()).path("data");
		assertEquals(name, mine.get(0).path("supportName").asText());
		// One application exists at this point, so both the overall count and the department count
		// are 1.
		assertEquals(1, mine.get(0).path("cntAll").asInt());
		assertEquals(1, mine.get(0).path("cntDept").asInt());
		// Removing the level while an application references it is refused. The application is
		// removed right after, which frees the 2026 year for the import below.
		assertTrue(Program.post("/socialitem/removeLevel", Map.of("levelId", levelId)).path("msg").asText().contains("不可删除"));
		assertTrue(Program.post("/socialapplydetail/remove", Map.of("ids", row.path("id").asText())).path("success").asBoolean());

		String flow = unique("SPOV-SF-");
		Map<String, Object> form = Map.of("processInstanceId", flow, "ffid", "ff", "studentNo", STUDENT_NO, "itemId", itemId, "gradeId", levelId,
			"schoolYear", "2027", "applyReason", "家庭困难");
		// The status 99 callback creates an application for 2027, which the page filtered by that
		// year then reports with status 99.
		assertTrue(Program.postJson("/v1/event/social/saveOrUpdate?approvalStatus=99", form).path("success").asBoolean());
		// Without gradeId the callback is refused with a message that ends in the student number.
		assertEquals("资助等级为空，请检查" + STUDENT_NO, Program.postJson("/v1/event/social/saveOrUpdate?approvalStatus=99",
			Map.of("studentNo", STUDENT_NO, "itemId", itemId)).path("msg").asText());
		assertEquals("99", Program.get("/socialapplydetail/page", Map.of("itemId", itemId, "schoolYear", "2027")).path("data").path("records").get(0).path("approvalStatus").asText());

		SocialSupportTemplate good = new SocialSupportTemplate();
		good.setStudentNo(STUDENT_NO);
		good.setSchoolYearName("2026-2027学年");
		good.setItemName(name);
		good.setGradeName("A档");
		// Same student, item and year as the good row, but a grade name the item does not define;
		// the import must skip this row.
		SocialSupportTemplate wrongGrade = new SocialSupportTemplate();
		wrongGrade.setStudentNo(STUDENT_NO);
		wrongGrade.setSchoolYearName("2026-2027学年");
		wrongGrade.setItemName(name);
		wrongGrade.setGradeName("Z档");
		Sheets.importAndWait("/socialapplydetail/importExcel", Sheets.xlsx(SocialSupportTemplate.class, List.of(good, wrongGrade)));
		// Filtering by approvalStatus 12 keeps the imported row apart from the flow's status 99
		// row. Its amount again comes from level A档.
		JsonNode imported = Program.get("/socialapplydetail/page", Map.of("itemId", itemId, "approvalStatus", "12")).path("data").path("records");
		assertEquals(1, imported.size(), imported.toString());
		assertEquals(2000, imported.get(0).path("supportAmount").asInt());
	}

	@Test
	void specialGroupStudentsAreSavedListedAndRemoved() {
		// Soft-deletes earlier special-group rows so the first page record is the one submitted
		// next.
		Program.jdbc().update("UPDATE STUWORK_SPECIAL_GROUPS SET IS_DELETED = 1 WHERE STUDENT_ID = ?", STUDENT);
		assertTrue(Program.postJson("/specialgroups/submit", Map.of("studentId", STUDENT, "specialGroupsType", "01", "schoolYear", "2026")).path("success").asBoolean());
		JsonNode row = Program.get("/specialgroups/page", Map.of("queryKey", STUDENT_NO)).path("data").path("records").get(0);
		// className is joined in from the fixture class.
		assertEquals("SPOV班", row.path("className").asText());
		assertEquals("01", row.path("specialGroupsType").asText());
		String id = row.path("id").asText();
		assertEquals(String.valueOf(STUDENT), Program.get("/specialgroups/detail", Map.of("id", id)).path("data").path("studentId").asText());
		// The event list by student number must return the same record.
		JsonNode listed = Program.get("/v1/event/specialgroups/list", Map.of("studentNo", STUDENT_NO)).path("data");
		assertEquals(id, listed.get(0).path("id").asText());
		assertTrue(Program.post("/specialgroups/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/specialgroups/page", Map.of("queryKey", STUDENT_NO)).path("data").path("records").size());
	}

	@Test
	void dataReportTemplatesAreFiledUnderTheirModule() {
		// Registers template type key 92119 in the business dictionary so the template can be
		// filed under it.
		Program.jdbc().update("INSERT IGNORE INTO blade_dict_biz (id, tenant_id, parent_id, code, dict_key, dict_value, sort, is_deleted)"
			+ " VALUES (92119401, '000000', 0, 'data_report_template_type', '92119', 'SPOV模块', 1, 0)");
		String name = unique("SPOV-TPL-");
		assertTrue(Program.postJson("/datareporttemplate/submit", Map.of("templateType", "92119", "templateName", name)).path("success").asBoolean());
		JsonNode row = Program.get("/datareporttemplate/page", Map.of("queryKey", name)).path("data").path("records").get(0);
		String id = row.path("id").asText();
		// The page accepts id and type filters together; with this id and type exactly one record
		// matches.
		assertEquals(1, Program.get("/datareporttemplate/page", Map.of("ids", id, "templateTypes", "92119")).path("data").path("records").size());
		assertEquals(name, Program.get("/datareporttemplate/detail", Map.of("id", id)).path("data").path("templateName").asText());
		// The current role behind these calls is expected to be named administrator.
		assertEquals("administrator", Program.get("/datareporttemplate/getCurrentRole", Map.of()).path("data").path("roleName").asText());
		// The remove response reports the deleted count, here one row.
		assertTrue(Program.post("/datareporttemplate/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/datareporttemplate/page", Map.of("queryKey", name)).path("data").path("records").size());
	}
}
