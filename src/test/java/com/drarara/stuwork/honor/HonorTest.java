/*
 * Covers honor types and grades, batches with per-department quotas, publicity, mutual exclusion
 * between honors, honor records and imports, flow callbacks and mobile approval, all through the
 * HTTP endpoints. fixtures seeds one department, major and class with two students and a class
 * teacher. These fixed ids are shared with HonorFlowTest, which also reuses newType, newBatch and
 * callback. Each test creates its own type and batch under unique names, so tests do not see each
 * other's rows. The helpers must run in order: newBatch needs an existing type id, and personal
 * records and callbacks need both the type and the batch.
 */
package com.drarara.stuwork.honor;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.Program.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 荣誉称号：种类与等级、批次与名额、不可兼得设置、荣誉数据（录入、导入、导出、撤销、档案）、流程回调、移动端申请与审批。
 */
class HonorTest {

	/**
	 * Fixed ids for the seeded rows. They are kept distinct so INSERT IGNORE in both test classes
	 * never collides.
	 */
	static final long DEPT = 7210000001L;
	static final long MAJOR = 7210000002L;
	static final long CLASS = 7210000003L;
	static final long STU = 7210000004L;
	static final long STU2 = 7210000005L;
	static final long TEACHER = 7210000006L;
	static final String NO = "HN-STU-1";
	static final String NO2 = "HN-STU-2";
	/**
	 * School year used for every batch, personal record and callback. Saved records must match it,
	 * as savedHonorMustMatchTheBatchYearAndType shows.
	 */
	static final String YEAR = "2026";

	@BeforeAll
	static void fixtures() {
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, ancestors, dept_name, full_name, sort, is_deleted)"
			+ " VALUES (?, '000000', 1000000000000000001, '0,1000000000000000001', '荣誉测试学院', '荣誉测试学院', 90, 0)", DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_major (id, major_name, dept_id, is_deleted) VALUES (?, '荣誉测试专业', ?, 0)", MAJOR, DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, dept_id, major_id, grade, is_deleted) VALUES (?, '荣誉测试班', ?, ?, 2025, 0)", CLASS, DEPT, MAJOR);
		// Two students in the same class with different politics codes and educational systems.
		// The class counts in the callback test and the graduate check in the mobile test depend
		// on them.
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, major_id, class_id, grade, politics_code, educational_system, is_deleted)"
			+ " VALUES (?, ?, '荣誉甲', ?, ?, ?, 2025, '01', '1', 0), (?, ?, '荣誉乙', ?, ?, ?, 2025, '03', '4', 0)", STU, NO, DEPT, MAJOR, CLASS, STU2, NO2, DEPT, MAJOR, CLASS);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, teacher_no, teacher_name, is_deleted) VALUES (?, 'HN-T-1', '荣誉辅导员', 0)", TEACHER);
		// Links the teacher to the class, which lets that teacher's account see the class's
		// applications as tutor in the mobile test.
		Program.jdbc().update("INSERT IGNORE INTO base_class_teacher (id, class_id, teacher_id, type, is_deleted) VALUES (?, ?, ?, '16', 0)", TEACHER, CLASS, TEACHER);
		// The student cache is cleared after seeding, so lookups by student number see the new
		// students rather than a cached miss.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	/** A honor type (个人 1 / 集体 2) with a quota scheme by department and two grades, on the honor application flow form. */
	static String newType(String name, String honorType) {
		// Map.of takes at most ten pairs. The base fields therefore go into a mutable HashMap, and
		// the scheme and grades are added afterwards.
		Map<String, Object> type = new HashMap<>(Map.of("name", name, "honorType", honorType, "levelName", "4", "unit", "学校", "evaluateProcess", "1",
			"isEnable", 1, "isQuota", 1, "isRank", 1, "flowFormId", "2010000000000000121"));
		type.put("honorQuotaScheme", Map.of("quotaMode", "1", "quotaDimension", "1"));
		// Grades are saved in the order given. Tests later expect exactly [一等, 二等].
		type.put("honorTypeGrades", List.of(Map.of("gradeName", "一等"), Map.of("gradeName", "二等")));
		// The submit response carries the saved entity, so its id is the new type's id.
		return ok(Program.postJson("/honortype/submit", type)).path("id").asText();
	}

	/** A batch of the seeded school year open now, with the type linked and a quota of {@code quota} for the test department. */
	static String newBatch(String name, String typeId, int quota) {
		Map<String, Object> batch = new HashMap<>(Map.of("schoolYear", YEAR, "schoolTerm", "1", "batchName", name, "startTime", "2026-01-01 00:00:00",
			"endTime", "2099-12-31 00:00:00", "isEnable", 1));
		batch.put("honorBatchRefTypes", List.of(Map.of("honorTypeId", typeId)));
		// Quotas are nested as a list of lists. The single inner entry gives the test department
		// quota for typeId.
		batch.put("honorQuotaDetailList", List.of(List.of(Map.of("honorTypeId", typeId, "deptId", String.valueOf(DEPT), "allocationQuota", quota))));
		ok(Program.postJson("/honorbatch/submit", batch));
		// Submit does not answer the new id, so the batch is looked up by its unique name, and the
		// first record is the one just saved.
		return Program.get("/honorbatch/list", Map.of("batchName", name)).path("data").path("records").get(0).path("id").asText();
	}

	static Map<String, Object> personal(String typeId, String batchId, String studentNo) {
		// A personal record for the test department, major, class and grade. studentName is fixed
		// whichever student number is passed.
		return new HashMap<>(Map.of("honorTypeId", typeId, "batchId", batchId, "evaluateYear", YEAR, "studentNo", studentNo, "studentName", "荣誉甲",
			"deptId", String.valueOf(DEPT), "majorId", String.valueOf(MAJOR), "classId", String.valueOf(CLASS), "gradeId", "2025"));
	}

	static JsonNode personalRows(String typeId) {
		// Does not go through ok, so it reads data.records directly and an error answer yields an
		// empty node.
		return Program.get("/honordetail/personalHonorDetailPage", Map.of("honorTypeId", typeId)).path("data").path("records");
	}

	@Test
	void honorTypeIsSubmittedListedExportedUpdatedAndRemoved() {
		String name = unique("HN种类");
		String id = newType(name, "1");
		JsonNode listed = Program.get("/honortype/list", Map.of("name", name)).path("data").path("records");
		assertEquals(1, listed.size());
		// Type "1" is listed under its display name 个人荣誉称号.
		assertEquals("个人荣誉称号", listed.get(0).path("honorTypeName").asText());
		assertTrue(ok(Program.get("/honortype/typeDic", Map.of())).findValuesAsText("name").contains(name));
		assertTrue(ok(Program.get("/honortype/getHonorsByHonorType", Map.of("honorType", "1"))).findValuesAsText("id").contains(id));
		JsonNode grades = ok(Program.post("/honortypegrade/selectHonorTypeGradeByHonorTypeId", Map.of("honorTypeId", id)));
		assertEquals(List.of("一等", "二等"), grades.findValuesAsText("gradeName"));
		assertEquals("1", ok(Program.get("/honorquotascheme/detailByTypeId", Map.of("honorTypeId", id))).path("quotaDimension").asText());

		byte[] sheet = Program.raw("GET", "/honortype/export", Map.of("name", name), "bearer " + Program.token()).body();
		assertTrue(Sheets.contains(Sheets.rows(sheet, 0), name));

		// Resubmitting with the same id updates the type. Only one grade is sent, keeping the id
		// of the first, so the grade list afterwards holds only 特等.
		Map<String, Object> changed = new HashMap<>(Map.of("id", id, "name", name, "honorType", "1", "levelName", "3", "isQuota", 0, "isRank", 1, "isEnable", 1));
		changed.put("honorTypeGrades", List.of(Map.of("id", grades.get(0).path("id").asText(), "gradeName", "特等")));
		ok(Program.postJson("/honortype/submit", changed));
		assertEquals(List.of("特等"), ok(Program.post("/honortypegrade/selectHonorTypeGradeByHonorTypeId", Map.of("honorTypeId", id))).findValuesAsText("gradeName"));

		// Removal succeeds because no batch or application references this type.
		assertEquals("操作成功！", Program.post("/honortype/remove", Map.of("ids", id)).path("data").asText());
		assertEquals(0, Program.get("/honortype/list", Map.of("name", name)).path("data").path("records").size());
	}

	@Test
	void typeLinkedToABatchCannotBeChangedOrRemoved() {
		String name = unique("HN关联");
		String id = newType(name, "1");
		newBatch(unique("HN关联批次"), id, 1);
		// Once newBatch has linked the type, both update and removal are refused. Removal reports
		// 0 deleted and 1 kept instead of failing.
		JsonNode refused = Program.postJson("/honortype/submit", Map.of("id", id, "name", name, "honorType", "1"));
		assertEquals("该荣誉称号已有学生申请或已被批次关联，无法修改", refused.path("msg").asText());
		assertEquals("操作成功，删除0条，未删除1条(荣誉称号已有学生申请或已被批次关联，不可删除)！", Program.post("/honortype/remove", Map.of("ids", id)).path("data").asText());
	}

	@Test
	void batchIsSubmittedShownAllocatedExportedAndRemoved() {
		String typeId = newType(unique("HN批次种类"), "1");
		String name = unique("HN批次");
		String id = newBatch(name, typeId, 3);
		// The batch was created with quota 3. The allocation below changes that same quota row to
		// 5 by its id.
		JsonNode detail = ok(Program.get("/honorbatch/detail", Map.of("id", id)));
		assertEquals(typeId, detail.path("honorBatchRefTypes").get(0).path("honorTypeId").asText());
		JsonNode quota = detail.path("honorQuotaDetailList").get(0).get(0);
		assertEquals("3", quota.path("allocationQuota").asText());
		assertTrue(ok(Program.get("/honorbatch/selectHonorBatchesByCondition", Map.of("schoolYear", YEAR, "honorTypeId", typeId))).findValuesAsText("id").contains(id));

		Map<String, Object> allocation = new HashMap<>(Map.of("id", id, "honorBatchRefTypes", List.of(Map.of("honorTypeId", typeId))));
		allocation.put("honorQuotaDetailList", List.of(List.of(Map.of("id", quota.path("id").asText(), "deptId", String.valueOf(DEPT), "allocationQuota", 5))));
		ok(Program.postJson("/honorbatch/allocation", allocation));
		JsonNode quotas = Program.get("/honorquotadetail/page", Map.of("batchId", id)).path("data").path("records");
		assertEquals("5", quotas.get(0).path("allocationQuota").asText());
		assertEquals("荣誉测试学院", quotas.get(0).path("deptName").asText());

		byte[] sheet = Program.raw("GET", "/honorbatch/export", Map.of("ids", id), "bearer " + Program.token()).body();
		assertTrue(Sheets.contains(Sheets.rows(sheet, 0), name));

		ok(Program.postJson("/honorbatch/update", Map.of("id", id, "batchName", name, "remark", "改")));
		assertEquals("操作成功！", Program.post("/honorbatch/remove", Map.of("ids", id)).path("data").asText());
		assertEquals(0, Program.get("/honorbatch/list", Map.of("batchName", name)).path("data").path("records").size());
	}

	@Test
	void batchWithApprovedHonorsCannotBeUpdatedOrRemoved() {
		String typeId = newType(unique("HN已申请"), "1");
		String batchId = newBatch(unique("HN已申请批次"), typeId, 2);
		ok(Program.postJson("/honordetail/save", personal(typeId, batchId, NO)));
		// One manually saved record is enough to block both updating and removing the batch.
		assertEquals("该批次已有学生申请，不可修改", Program.postJson("/honorbatch/update", Map.of("id", batchId)).path("msg").asText());
		assertEquals("操作成功，删除0条，未删除1条(批次已有学生申请，不可删除)！", Program.post("/honorbatch/remove", Map.of("ids", batchId)).path("data").asText());
	}

	@Test
	void batchLinksQuotasSchemesAndPublicityAreKeptByTheirOwnJobs() {
		String typeId = newType(unique("HN关系"), "2");
		String batchId = newBatch(unique("HN关系批次"), typeId, 1);
		// Publicity window of the batch for one department. detail is looked up by batch and
		// department.
		ok(Program.postJson("/honorbatchdept/submit", Map.of("batchId", batchId, "deptId", String.valueOf(DEPT),
			"publicityStartTime", "2026-12-01 00:00:00", "publicityEndTime", "2027-01-01 00:00:00")));
		assertEquals("2027-01-01 00:00:00", ok(Program.get("/honorbatchdept/detail", Map.of("batchId", batchId, "deptId", DEPT))).path("publicityEndTime").asText());
		JsonNode publicity = ok(Program.get("/honorbatchdept/getAllPublicity", Map.of("deptId", DEPT, "batchId", batchId))).path("records");
		assertEquals(typeId, publicity.get(0).path("honorTypeId").asText());
		// Without batch or department the publicity query answers success false.
		assertFalse(Program.get("/honorbatchdept/getAllPublicity", Map.of()).path("success").asBoolean());

		// newBatch created exactly one type link, and the next steps read, update and remove it
		// through its own endpoints.
		String refId = ok(Program.get("/honorbatchreftype/page", Map.of("batchId", batchId))).path("records").get(0).path("id").asText();
		assertEquals(typeId, ok(Program.get("/honorbatchreftype/detail", Map.of("id", refId))).path("honorTypeId").asText());
		ok(Program.postJson("/honorbatchreftype/update", Map.of("id", refId, "remark", "关联")));
		assertEquals("关联", Program.get("/honorbatchreftype/list", Map.of("batchId", batchId)).path("data").path("records").get(0).path("remark").asText());
		ok(Program.post("/honorbatchreftype/remove", Map.of("ids", refId)));
		assertEquals(0, Program.get("/honorbatchreftype/list", Map.of("batchId", batchId)).path("data").path("records").size());

		ok(Program.postJson("/honorquotadetail/save", Map.of("batchId", batchId, "honorTypeId", typeId, "deptId", String.valueOf(DEPT), "remark", "HN名额")));
		// The quota is found again by its remark, because save does not answer an id.
		JsonNode quota = Program.get("/honorquotadetail/list", Map.of("remark", "HN名额", "batchId", batchId)).path("data").path("records").get(0);
		ok(Program.postJson("/honorquotadetail/submit", Map.of("id", quota.path("id").asText(), "allocationQuota", 7)));
		assertEquals("7", ok(Program.get("/honorquotadetail/detail", Map.of("id", quota.path("id").asText()))).path("allocationQuota").asText());
		ok(Program.post("/honorquotadetail/remove", Map.of("ids", quota.path("id").asText())));

		// The quota scheme created with the type in newType starts with dimension "1", and the
		// update changes it to "2".
		String schemeId = ok(Program.get("/honorquotascheme/page", Map.of("honorTypeId", typeId))).path("records").get(0).path("id").asText();
		ok(Program.postJson("/honorquotascheme/update", Map.of("id", schemeId, "quotaDimension", "2")));
		assertEquals("2", ok(Program.get("/honorquotascheme/detail", Map.of("id", schemeId))).path("quotaDimension").asText());
		ok(Program.post("/honorquotascheme/remove", Map.of("ids", schemeId)));
		assertEquals(0, Program.get("/honorquotascheme/list", Map.of("honorTypeId", typeId)).path("data").path("records").size());

	}

	@Test
	void deptTreeCountsTheStudentsByMajorAndGrade() {
		String typeId = newType(unique("HN树"), "1");
		JsonNode tree = ok(Program.get("/counterdept/tree", Map.of("honorTypeId", typeId, "schoolYear", YEAR)));
		JsonNode dept = null;
		// Picks the test department out of the whole tree. If it is missing, dept stays null and
		// the next line throws.
		for (JsonNode node : tree) {
			if (node.path("id").asText().equals(String.valueOf(DEPT))) {
				dept = node;
			}
		}
		// The two seeded students count. The first child is the major and its first child the 2025
		// grade.
		assertEquals(2, dept.path("userCount").asInt());
		assertEquals("2025", dept.path("children").get(0).path("children").get(0).path("title").asText());
		assertTrue(ok(Program.get("/counterdept/deptTreeList", Map.of())).findValuesAsText("title").contains("荣誉测试专业"));
		JsonNode count = ok(Program.get("/counterdept/selectSchoolStudentsCount", Map.of("honorTypeId", typeId, "schoolYear", YEAR)));
		// Other departments' students may also exist, so only a lower bound of 2 is checked.
		assertTrue(count.path("totalStudentsCount").asInt() >= 2);
		assertEquals(count.path("totalStudentsCount").asInt(), count.path("limitStudentsCount").asInt());
	}

	@Test
	void personalHonorIsSavedShownRescindedExportedAndKeptInTheArchive() {
		String typeId = newType(unique("HN个人"), "1");
		String batchId = newBatch(unique("HN个人批次"), typeId, 2);
		ok(Program.postJson("/honordetail/save", personal(typeId, batchId, NO)));
		// A second save for the same student, type and batch is refused as a duplicate.
		assertEquals("数据已经存在", Program.postJson("/honordetail/save", personal(typeId, batchId, NO)).path("msg").asText());
		JsonNode row = personalRows(typeId).get(0);
		String id = row.path("id").asText();
		// Manually entered records start with apply status "1".
		assertEquals("1", row.path("applyStatus").asText());
		assertEquals("荣誉测试班", row.path("className").asText());
		assertEquals("荣誉测试学院", ok(Program.get("/honordetail/detail", Map.of("id", id))).path("deptName").asText());
		assertEquals(1, Program.get("/honordetail/page", Map.of("honorTypeId", typeId)).path("data").path("records").size());

		ok(Program.postJson("/honordetail/rescindHonor", Map.of("honorDetailId", id, "rescindReason", "材料不实")));
		// Rescinding sets rescindStatus to "0". A second rescind of the same record is refused.
		assertEquals("0", personalRows(typeId).get(0).path("rescindStatus").asText());
		assertEquals("当前荣誉数据已经是撤销的状态", Program.postJson("/honordetail/rescindHonor", Map.of("honorDetailId", id)).path("msg").asText());

		byte[] sheet = Program.raw("GET", "/honordetail/exportPersonalHonorDetail", Map.of("honorTypeId", typeId), "bearer " + Program.token()).body();
		List<Map<Integer, String>> rows = Sheets.rows(sheet, 0);
		// The export shows the rescind reason and the 已撤销 label alongside the student number.
		assertTrue(Sheets.contains(rows, NO) && Sheets.contains(rows, "材料不实") && Sheets.contains(rows, "已撤销"), rows.toString());

		JsonNode archive = ok(Program.get("/honorhistory/page", Map.of("honorId", id))).path("records");
		// The manual save leaves one archive entry with operator type "1". The lines below update
		// and then remove it.
		assertEquals("1", archive.get(0).path("operatorType").asText());
		String historyId = archive.get(0).path("id").asText();
		ok(Program.postJson("/honorhistory/update", Map.of("id", historyId, "evaluateYear", "2025")));
		assertEquals("2025", ok(Program.get("/honorhistory/detail", Map.of("id", historyId))).path("evaluateYear").asText());
		ok(Program.post("/honorhistory/remove", Map.of("ids", historyId)));
		assertEquals(0, Program.get("/honorhistory/list", Map.of("honorId", id)).path("data").path("records").size());
	}

	@Test
	void manualHonorsAreRemovedButFlowHonorsStay() {
		String typeId = newType(unique("HN删除"), "1");
		String batchId = newBatch(unique("HN删除批次"), typeId, 2);
		ok(Program.postJson("/honordetail/save", personal(typeId, batchId, NO)));
		String manual = personalRows(typeId).get(0).path("id").asText();
		assertEquals("删除成功！", Program.post("/honordetail/remove", Map.of("ids", manual)).path("data").asText());
		assertEquals(0, personalRows(typeId).size());
		// Removal writes a history row with operator type "3"; ORDER BY ID DESC picks the latest
		// row for this honor.
		assertEquals("3", Program.jdbc().queryForObject("SELECT OPERATOR_TYPE FROM STUWORK_HONOR_HISTORY WHERE HONOR_ID = ? ORDER BY ID DESC LIMIT 1", String.class, manual));

		// A record created by the flow callback cannot be removed, unlike a manually entered one.
		// The message counts it as not deleted.
		callback(typeId, batchId, NO2, unique("HN-FLOW-"), "2");
		String applied = personalRows(typeId).get(0).path("id").asText();
		assertEquals("已删除0条，未删除1条(院系提名或学生申请数据，不可删除)！", Program.post("/honordetail/remove", Map.of("ids", applied)).path("data").asText());
	}

	@Test
	void savedHonorMustMatchTheBatchYearAndType() {
		String typeId = newType(unique("HN不匹配"), "1");
		String batchId = newBatch(unique("HN不匹配批次"), typeId, 1);
		Map<String, Object> detail = personal(typeId, batchId, NO);
		detail.put("evaluateYear", "2020");
		// The evaluate year differs from the batch's year, so the save is refused.
		assertEquals("评定学年，荣誉类型和批次不匹配", Program.postJson("/honordetail/save", detail).path("msg").asText());
	}

	@Test
	void teamHonorKeepsItsMembersAndIsUpdatedAndExported() {
		String typeId = newType(unique("HN集体"), "2");
		String batchId = newBatch(unique("HN集体批次"), typeId, 1);
		Map<String, Object> team = new HashMap<>(Map.of("honorTypeId", typeId, "batchId", batchId, "evaluateYear", YEAR, "honorTarget", String.valueOf(CLASS),
			"honorStudentNos", NO + "，" + NO + ",NOT-A-STUDENT", "deptId", String.valueOf(DEPT)));
		ok(Program.postJson("/honordetail/submit", team));
		JsonNode row = Program.get("/honordetail/teamHonorDetailPage", Map.of("honorTypeId", typeId)).path("data").path("records").get(0);
		assertEquals(NO, row.path("honorStudentNos").asText());

		team.put("id", row.path("id").asText());
		team.put("honorStudentNos", NO2);
		// Updating replaces the member list as a whole: afterwards it holds only NO2.
		ok(Program.postJson("/honordetail/update", team));
		assertEquals(NO2, ok(Program.get("/honordetail/detail", Map.of("id", row.path("id").asText()))).path("honorStudentNos").asText());

		byte[] sheet = Program.raw("GET", "/honordetail/exportTeamHonorDetail", Map.of("honorTypeId", typeId), "bearer " + Program.token()).body();
		assertTrue(Sheets.contains(Sheets.rows(sheet, 0), "荣誉测试班"));
		// Class search matches the seeded class by a name keyword, and student search matches both
		// seeded numbers by a number prefix.
		assertTrue(ok(Program.get("/honordetail/getClassData", Map.of("keywords", "荣誉测试"))).findValuesAsText("id").contains(String.valueOf(CLASS)));
		assertTrue(ok(Program.get("/honordetail/getListByKeyword", Map.of("keyword", "HN-STU"))).findValuesAsText("studentNo").contains(NO2));
	}

	@Test
	void personalAndTeamHonorsAreImportedAndWrongRowsReported() throws Exception {
		String typeName = unique("HN导入");
		String typeId = newType(typeName, "1");
		String batchName = unique("HN导入批次");
		newBatch(batchName, typeId, 1);
		ImportPersonalHonorTemplate good = new ImportPersonalHonorTemplate();
		good.setEvaluateYear("2026-2027学年");
		good.setHonorBatchName(batchName);
		good.setAccount(NO2);
		good.setAccountName("荣誉乙");
		good.setHonorName(typeName);
		good.setHonorTypeGradeName("二等");
		// Its name does not match the student number, so this row must be rejected while the good
		// row is still imported.
		ImportPersonalHonorTemplate wrongName = new ImportPersonalHonorTemplate();
		wrongName.setEvaluateYear("2026-2027学年");
		wrongName.setHonorBatchName(batchName);
		wrongName.setAccount(NO);
		wrongName.setAccountName("别人");
		wrongName.setHonorName(typeName);
		// Import runs in the background; importAndWait answers the result, whose errorKey fetches
		// the sheet of rejected rows.
		JsonNode keys = Sheets.importAndWait("/honordetail/importPersonalHonorExcel", Sheets.xlsx(ImportPersonalHonorTemplate.class, List.of(good, wrongName)));
		JsonNode rows = personalRows(typeId);
		// Only the good row is saved, with its grade 二等 resolved by name.
		assertEquals(1, rows.size(), rows.toString());
		assertEquals("二等", rows.get(0).path("honorTypeGradeName").asText());
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("POST", "/honordetail/importPersonalHonorExcelErrorData",
			Map.of("errorKey", keys.path("errorKey").asText()), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "[学号]和[姓名]不匹配;"), errors.toString());

		String teamName = unique("HN导入集体");
		String teamId = newType(teamName, "2");
		String teamBatch = unique("HN导入集体批次");
		newBatch(teamBatch, teamId, 1);
		ImportTeamHonorTemplate team = new ImportTeamHonorTemplate();
		team.setEvaluateYear("2026-2027学年");
		team.setHonorBatchName(teamBatch);
		team.setHonorTarget("荣誉测试班");
		team.setHonorName(teamName);
		Sheets.importAndWait("/honordetail/importTeamHonorExcel", Sheets.xlsx(ImportTeamHonorTemplate.class, List.of(team)));
		assertEquals("荣誉测试班", Program.get("/honordetail/teamHonorDetailPage", Map.of("honorTypeId", teamId)).path("data").path("records").get(0).path("honorTarget").asText());
		// The downloaded team template's first sheet holds the required column header *集体荣誉对象.
		assertTrue(Sheets.contains(Sheets.rows(Program.raw("GET", "/honordetail/downloadTeamHonorExcelTemplate", Map.of(), "bearer " + Program.token()).body(), 0), "*集体荣誉对象"));
	}

	@Test
	void notBothSettingIsKeptAndBlocksTheOtherHonor() {
		String acquiredName = unique("HN已获");
		String acquired = newType(acquiredName, "1");
		String blocked = newType(unique("HN不兼得"), "1");
		String other = newType(unique("HN另一"), "1");
		String batchId = newBatch(unique("HN不兼得批次"), acquired, 1);
		// Holding acquired makes blocked unavailable. A second setting for the same acquired type
		// is refused even with a different target.
		ok(Program.postJson("/honornotbothacquired/save", Map.of("acquiredHonorTypeId", acquired, "unavailVOList", List.of(Map.of("unavailHonorTypeId", blocked)))));
		assertEquals("荣誉项目(" + acquiredName + ")已经添加过不可兼得设置", Program.postJson("/honornotbothacquired/save",
			Map.of("acquiredHonorTypeId", acquired, "unavailVOList", List.of(Map.of("unavailHonorTypeId", other)))).path("msg").asText());
		JsonNode setting = null;
		// Settings from other tests may be listed, so the row is chosen by its acquired type id.
		for (JsonNode row : ok(Program.get("/honornotbothacquired/page", Map.of())).path("records")) {
			if (row.path("acquiredHonorTypeId").asText().equals(acquired)) {
				setting = row;
			}
		}
		String id = setting.path("id").asText();
		assertEquals(blocked, setting.path("unavailVOList").get(0).path("unavailHonorTypeId").asText());

		JsonNode free = Program.get("/v1/event/honordetail/checkHonorApplicable", Map.of("studentNo", NO, "honorTypeId", blocked, "evaluateYear", YEAR));
		// Before the student holds acquired, blocked is applicable (200). After the manual save in
		// the same year it is refused (500) with a message.
		assertEquals(200, free.path("data").asInt());
		ok(Program.postJson("/honordetail/save", personal(acquired, batchId, NO)));
		JsonNode refused = Program.get("/v1/event/honordetail/checkHonorApplicable", Map.of("studentNo", NO, "honorTypeId", blocked, "evaluateYear", YEAR));
		assertEquals(500, refused.path("data").asInt());
		assertTrue(refused.path("msg").asText().contains("不可以获得荣誉"), refused.toString());

		// Updating replaces the unavailable list, so blocked is swapped for other.
		ok(Program.postJson("/honornotbothacquired/update", Map.of("id", id, "acquiredHonorTypeId", acquired, "unavailVOList", List.of(Map.of("unavailHonorTypeId", other)))));
		assertEquals(other, ok(Program.get("/honornotbothacquired/detail", Map.of("id", id))).path("unavailVOList").get(0).path("unavailHonorTypeId").asText());
		ok(Program.post("/honornotbothacquired/remove", Map.of("ids", id)));
		// After removal the detail answers an empty value.
		assertEquals("", ok(Program.get("/honornotbothacquired/detail", Map.of("id", id))).asText());
	}

	/** The flow platform's callback for an application of {@code studentNo} in process {@code flowId} with the given status. */
	static JsonNode callback(String typeId, String batchId, String studentNo, String flowId, String status) {
		// studentName is fixed whichever number is passed. approvalStatus travels in the query
		// string, not in the form.
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flowId, "batchId", batchId, "honorTypeId", typeId, "evaluateYear", YEAR,
			"studentNo", studentNo, "studentName", "荣誉乙", "deptId", String.valueOf(DEPT), "classId", String.valueOf(CLASS), "gradeId", "2025"));
		return Program.postJson("/v1/event/honordetail/save?approvalStatus=" + status, form);
	}

	@Test
	void flowCallbacksSaveTheApplicationAndAnswerTheFlowForms() {
		String typeId = newType(unique("HN回调"), "1");
		String batchId = newBatch(unique("HN回调批次"), typeId, 1);
		String flowId = unique("HN-FLOW-");
		// Status "2" creates the record still in progress. A second callback with the same flowId
		// and status "1" updates that same record, adds one archive entry and binds the flow id.
		ok(callback(typeId, batchId, NO2, flowId, "2"));
		assertEquals("2", personalRows(typeId).get(0).path("applyStatus").asText());
		ok(callback(typeId, batchId, NO2, flowId, "1"));
		JsonNode row = personalRows(typeId).get(0);
		assertEquals("1", row.path("applyStatus").asText());
		assertEquals(flowId, row.path("flowId").asText());
		assertEquals(1, ok(Program.get("/honorhistory/page", Map.of("honorId", row.path("id").asText()))).path("records").size());
		assertTrue(ok(Program.get("/v1/event/honordetail/student/myHonorsForProcess", Map.of("studentNo", NO2, "isExecludePreSchoolHonor", "1")))
			.findValuesAsText("honorName").stream().anyMatch(n -> n.startsWith("HN回调")));

		String outside = unique("HN-OUT-");
		// A record for an honor outside the school is saved from its own callback with a level,
		// and it shows up in the outside-school page and in the student's own view.
		ok(Program.postJson("/v1/event/honordetail/outsideSchoolHonor/save?approvalStatus=1", Map.of("processInstanceId", outside, "studentNo", NO2,
			"studentName", "荣誉乙", "evaluateYear", YEAR, "honorName", "市优秀志愿者", "honorLevel", "3")));
		JsonNode outsideRows = Program.get("/honordetail/outsideSchoolHonorDetailPage", Map.of("studentNo", NO2)).path("data").path("records");
		assertTrue(outsideRows.findValuesAsText("flowId").contains(outside));
		JsonNode mine = ok(new Account(STU2, NO2).get("/honordetail/student/outsideSchool/getPage", Map.of("isOutsideSchoolHonor", "1"))).path("records");
		assertEquals("市优秀志愿者", mine.get(0).path("honorType").path("name").asText());
		// The level-3 outside honor counts toward municipalLevel. Earlier tests may add more,
		// hence the lower bound.
		assertTrue(ok(Program.get("/honordetail/student/getHonorInfo", Map.of("studentNo", NO2))).path("honorStatistics").path("municipalLevel").asInt() >= 1);

		assertEquals(List.of("一等", "二等"), ok(Program.get("/v1/event/honordetail/student/getHonorGrades", Map.of("honorTypeId", typeId))).findValuesAsText("gradeName"));
		assertEquals(typeId, ok(Program.get("/v1/event/honordetail/selectHonorByIdForProcess", Map.of("honorTypeId", typeId))).path("id").asText());
		JsonNode students = ok(Program.get("/v1/event/honordetail/teamHonor/getStudentsByClassId", Map.of("classId", CLASS)));
		// Both seeded students are in the class, and their differing politics codes give one in
		// each count.
		assertEquals(2, students.path("stuCount").asInt());
		assertEquals(1, students.path("communistCount").asInt());
		assertEquals(1, students.path("youthLeagueCount").asInt());
		JsonNode levels = ok(Program.get("/v1/event/honordetail/honorType", Map.of()));
		assertEquals(3, levels.get(0).path("children").size());
		// A callback without batch and type ids is refused with a message.
		assertEquals("批次ID和荣誉称号项目ID不可为空!", Program.postJson("/v1/event/honordetail/save?approvalStatus=2", Map.of("processInstanceId", flowId)).path("msg").asText());
	}

	@Test
	void studentAppliesOnTheMobileAndTheTutorAndDeptApprove() {
		String typeId = newType(unique("HN移动"), "1");
		String batchId = newBatch(unique("HN移动批次"), typeId, 1);
		Account student = new Account(STU, NO);
		// The seeded student STU is reported as graduating ("1") and may apply on the mobile.
		assertEquals("1", ok(student.get("/v1/api/stuwork/honor/isGraduate", Map.of())).asText());
		Map<String, Object> apply = Map.of("honorTypeId", typeId, "batchId", batchId, "evaluateYear", YEAR, "description", "申请");
		ok(student.postJson("/v1/api/stuwork/honor/submit", apply));
		// A second application for the same type and school year is refused.
		assertEquals("本学年该荣誉你已申请过了", student.postJson("/v1/api/stuwork/honor/submit", apply).path("msg").asText());
		JsonNode mine = ok(student.get("/v1/api/stuwork/honor/getPersonalHonorDetailList", Map.of())).path("records");
		String id = null;
		// The student's own list may hold other tests' records, so the one for this type is
		// chosen.
		for (JsonNode row : mine) {
			if (row.path("honorTypeId").asText().equals(typeId)) {
				id = row.path("id").asText();
			}
		}
		// A mobile application starts at apply status "2" until approved.
		assertEquals("2", Program.get("/honordetail/detail", Map.of("id", id)).path("data").path("applyStatus").asText());

		Account tutor = new Account(TEACHER, "HN-T-1");
		// The class teacher linked in fixtures sees the application among pending ones (status
		// "2") as tutor.
		JsonNode todo = ok(tutor.get("/v1/api/stuwork/honor/getPersonalHonorApplyPage", Map.of("applyRole", "tutor", "applyStatus", "2"))).path("records");
		assertTrue(todo.findValuesAsText("id").contains(id), todo.toString());
		ok(Program.post("/v1/api/stuwork/honor/apply", Map.of("applyRole", "tutor", "applyResult", "1", "applyOpinion", "同意", "id", id)));
		// Tutor approval alone leaves the record pending. The department manager's batch approval
		// then sets status "1", stores the opinion and adds one archive entry.
		ok(Program.post("/v1/api/stuwork/honor/batchApply", Map.of("applyRole", "dept_manager", "applyResult", "1", "applyOpinion", "同意", "ids", id)));
		JsonNode approved = Program.get("/honordetail/detail", Map.of("id", id)).path("data");
		assertEquals("1", approved.path("applyStatus").asText());
		assertEquals("同意", approved.path("deptOpinion").asText());
		assertEquals(1, ok(Program.get("/honorhistory/page", Map.of("honorId", id))).path("records").size());
		// The default caller holds no role on the mobile, so the list is empty.
		assertEquals(0, ok(Program.get("/v1/api/stuwork/honor/getRole", Map.of())).size());
	}
}
