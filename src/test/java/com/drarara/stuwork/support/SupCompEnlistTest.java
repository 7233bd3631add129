/*
 * Exercises enlistment through three routes. The first is the admin endpoints for enlisted
 * students, compensation and retirement reduction. The second is the flow callbacks under
 * /v1/event, which take the approval status as a query parameter. The third is the student-side
 * my-application endpoints, reached through an Account. Each test first creates an enlisted
 * student with enlist(), and compensation and retirement rows hang off that row's id. S5 is never
 * enlisted, which supplies the not-enlisted case.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.EnlistStudentTemplate;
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
import static com.drarara.stuwork.support.SupCompFixture.S4;
import static com.drarara.stuwork.support.SupCompFixture.S5;
import static com.drarara.stuwork.support.SupCompFixture.download;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 入伍：入伍学生（管理、导入、流程申请、移动端我的申请）、入伍补偿/代偿与退役学费减免（管理、流程、移动端）。
 */
class SupCompEnlistTest {

	@BeforeAll
	static void fixtures() {
		SupCompFixture.base();
		// The ids are numeric constants, so they are joined straight into the subquery text.
		// Compensation and retirement rows point at enlisted-student ids, so they are deleted
		// before the enlisted students.
		String students = "SELECT ID FROM STUWORK_ENLIST_STUDENT WHERE STUDENT_ID IN (" + S1 + "," + S2 + "," + S3 + "," + S4 + "," + S5 + ")";
		Program.jdbc().update("DELETE FROM STUWORK_ENLIST_COMPEN WHERE ENLIST_STUDENT_ID IN (" + students + ")");
		Program.jdbc().update("DELETE FROM STUWORK_ENLIST_RETIRE_COMPEN WHERE ENLIST_STUDENT_ID IN (" + students + ")");
		Program.jdbc().update("DELETE FROM STUWORK_ENLIST_STUDENT WHERE STUDENT_ID IN (?, ?, ?, ?, ?)", S1, S2, S3, S4, S5);
	}

	/**
	 * Enlists the student as classify 1 (义务兵) for 2026, with an enlist day of 2026-03-01, and
	 * answers the new row id found by student id.
	 */
	private static String enlist(long student) {
		ok(Program.postJson("/enliststudent/submit", Map.of("studentId", String.valueOf(student), "schoolYear", "2026", "enlistClassify", "1",
			"enlistDay", "2026-03-01", "retireDay", "2028-03-01")));
		return ok(Program.get("/enliststudent/page", Map.of("studentId", student))).path("records").get(0).path("id").asText();
	}

	/**
	 * Posts the form to a flow callback with approvalStatus appended to the path.
	 */
	private static JsonNode flow(String path, String status, Map<String, Object> form) {
		return Program.postJson(path + "?approvalStatus=" + status, form);
	}

	@Test
	void enlistedStudentsAreKeptImportedAndAppliedForThroughTheFlow() throws Exception {
		String id = enlist(S1);
		assertEquals("该生已存在,不能重复添加", msg(Program.postJson("/enliststudent/submit", Map.of("studentId", String.valueOf(S1)))));
		JsonNode row = ok(Program.get("/enliststudent/page", Map.of("queryKey", "SC-" + S1))).path("records").get(0);
		assertEquals("资助生1", row.path("studentName").asText());
		// The range 2026-02-01 to 2026-04-01 covers the enlist day 2026-03-01, while a start of
		// 2026-04-01 finds nothing.
		assertEquals(1, ok(Program.get("/enliststudent/getListByQueryKey", Map.of("queryKey", "SC-" + S1, "enlistStartDay", "2026-02-01", "enlistEndDay", "2026-04-01"))).size());
		assertEquals(0, ok(Program.get("/enliststudent/getListByQueryKey", Map.of("queryKey", "SC-" + S1, "enlistStartDay", "2026-04-01"))).size());
		assertEquals("2028-03-01", ok(Program.get("/enliststudent/detail", Map.of("id", id))).path("retireDay").asText());

		assertTrue(Sheets.contains(Sheets.rows(download("/exportTemplate/enlistStudent", Map.of()), 1), "义务兵"));
		// The import accepts both 2026/03/01 and 2028/3/1 as dates, turns 2026-2027学年 into 2026,
		// and turns 士官 into key 2.
		EnlistStudentTemplate t = new EnlistStudentTemplate();
		t.setStudentNo("SC-" + S2);
		t.setSchoolYear("2026-2027学年");
		t.setEnlistClassify("士官");
		t.setEnlistDay("2026/03/01");
		t.setRetireDay("2028/3/1");
		Sheets.importAndWait("/enliststudent/importExcel", Sheets.xlsx(EnlistStudentTemplate.class, List.of(t)));
		JsonNode imported = ok(Program.get("/enliststudent/page", Map.of("studentId", S2))).path("records").get(0);
		assertEquals("2", imported.path("enlistClassify").asText());
		assertEquals("2026", imported.path("schoolYear").asText());
		// The imported row has nothing attached to it, so it is deleted.
		assertEquals("操作成功，删除1条，失败0条 (入伍学生管理已被使用，不可删除)", msg(Program.post("/enliststudent/remove", Map.of("ids", imported.path("id").asText()))));

		// the flow platform hands in a student's application; the student then sees it under my applications
		ok(flow("/v1/event/enliststudent/saveOrUpdate", "2", Map.of("processInstanceId", "SC-P-ENLIST", "ffid", "f1", "fid", "f2", "taskId", "t1", "studentNo", "SC-" + S3)));
		// A callback missing the process id, ffid and fid is refused with one combined message.
		assertEquals("流程id,审批状态,ffid,fid,学号不能为空", msg(flow("/v1/event/enliststudent/saveOrUpdate", "2", Map.of("studentNo", "SC-" + S3))));
		JsonNode mine = new Account(S3, "SC-" + S3).get("/v1/api/stuwork/support/enlistcompen/getMyApplyForEnlist", Map.of()).path("data");
		// With one application on file, isCanApply is 0 and the list shows the callback's process
		// id as flowId.
		assertEquals("0", mine.path("isCanApply").asText());
		assertEquals("SC-P-ENLIST", mine.path("list").get(0).path("flowId").asText());
	}

	@Test
	void compensationAndRetirementReductionAreKeptAppliedForAndShownToTheStudent() {
		String enlisted = enlist(S4);
		// Compensation attaches to the enlisted-student row id, not to the student id.
		ok(Program.postJson("/enlistcompen/submit", Map.of("enlistStudentId", enlisted, "compenWay", "1", "payableTuition", 5000)));
		assertEquals("该生已存在,不能重复添加", msg(Program.postJson("/enlistcompen/submit", Map.of("enlistStudentId", enlisted))));
		JsonNode compen = ok(Program.get("/enlistcompen/page", Map.of("queryKey", "SC-" + S4))).path("records").get(0);
		assertEquals("SC1班", compen.path("className").asText());
		assertEquals("1", compen.path("enlistClassify").asText());
		String compenId = compen.path("id").asText();
		assertEquals(5000, ok(Program.get("/enlistcompen/detail", Map.of("id", compenId))).path("payableTuition").asInt());
		// S4's enlisted row now has a compensation row, so its removal fails.
		assertEquals("操作成功，删除0条，失败1条 (入伍学生管理已被使用，不可删除)", msg(Program.post("/enliststudent/remove", Map.of("ids", enlisted))));

		// This callback for S4 carries bank details, which end up on the enlisted-student row, as
		// the next check shows.
		ok(flow("/v1/event/enlistcompen/saveOrUpdate", "2", Map.of("processInstanceId", "SC-P-COMPEN", "ffid", "f1", "fid", "f2", "studentNo", "SC-" + S4,
			"compenWay", "2", "loanAmount", "3000", "bankNo", "6222", "bankName", "SC银行")));
		assertEquals("6222", ok(Program.get("/enliststudent/detail", Map.of("id", enlisted))).path("bankNo").asText());
		// S5 has no enlisted row, so the callback is refused.
		assertEquals("该生未入伍", msg(flow("/v1/event/enlistcompen/saveOrUpdate", "2", Map.of("processInstanceId", "SC-P-X", "ffid", "f1", "fid", "f2", "studentNo", "SC-" + S5))));

		ok(Program.postJson("/enlistretirecompen/submit", Map.of("enlistStudentId", enlisted, "compenType", "1", "creditAmount", 8000)));
		String retireId = ok(Program.get("/enlistretirecompen/page", Map.of("enlistStudentId", enlisted))).path("records").get(0).path("id").asText();
		assertEquals("资助生4", ok(Program.get("/enlistretirecompen/detail", Map.of("id", retireId))).path("studentName").asText());
		// enrollmentDay comes in as a year and month and is read back later as the first of that
		// month.
		ok(flow("/v1/event/enlistretirecompen/saveOrUpdate", "1", Map.of("processInstanceId", "SC-P-RETIRE", "ffid", "f1", "fid", "f2", "studentNo", "SC-" + S4,
			"enrollmentDay", "2024-09", "educationSystemYear", "4", "allowReductionAmount", "4000")));

		Account student = new Account(S4, "SC-" + S4);
		// The compensation list holds a single entry, and that entry has the loan amount 3000 from
		// the flow callback.
		JsonNode mine = student.get("/v1/api/stuwork/support/enlistcompen/getMyApplyForCompen", Map.of()).path("data");
		assertEquals("0", mine.path("isCanApply").asText());
		assertEquals(1, mine.path("list").size());
		assertEquals(3000, mine.path("list").get(0).path("loanAmount").asInt());
		JsonNode retire = student.get("/v1/api/stuwork/support/enlistcompen/getMyApplyForRetireCompen", Map.of()).path("data");
		assertEquals("0", retire.path("isCanApply").asText());
		assertEquals("4", retire.path("list").get(0).path("educationSystemYear").asText());
		assertEquals("2024-09-01", retire.path("list").get(0).path("enrollmentDay").asText());

		// Both rows are deleted, and each message still carries its reason suffix.
		assertEquals("操作成功，删除1条，失败0条 (入伍补偿/代偿已被使用，不可删除)", msg(Program.post("/enlistcompen/remove", Map.of("ids", compenId))));
		assertEquals("操作成功，删除1条，失败0条 (退役补偿已被使用，不可删除)", msg(Program.post("/enlistretirecompen/remove", Map.of("ids", retireId))));
	}
}
