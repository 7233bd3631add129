/*
 * Tests the work-study post endpoints against the running program, using the fixture's unit,
 * teacher and dictionaries. Each test makes its own post under a name from unique(), so posts left
 * by earlier runs never match its queries. The tests cover four areas: the post lifecycle (submit,
 * list, close, remove), the guards on a post that has students, the Excel import, and the two flow
 * callbacks. Those callbacks are savePost, where the unit applies for a post, and saveAudit, where
 * a yearly change to the post number is approved. Later steps in a test reuse the ids and names
 * made by earlier steps, so the steps must run in order.
 */
package com.drarara.stuwork.support;

import com.drarara.stuwork.support.excel.template.WorkstudyPostTemplate;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.Program.unique;
import static com.drarara.stuwork.support.SupWorkFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 勤工助学岗位：岗位的维护、启停、树与导入，用工部门的岗位申请流程与年度人数审核。
 */
class SupWorkPostTest {

	@BeforeAll
	static void fixtures() {
		// base() writes the rows only once per run, because the fixture's done flag stays set, so
		// every test class can call it safely.
		base();
	}

	@Test
	void postIsSubmittedListedShownClosedAndRemoved() {
		String name = unique("SW-POST-");
		// The post type and wages type are dictionary keys. Key 2 of stuwork_post is the second
		// value the fixture inserts, which is why the list shows 临时岗位.
		String id = post(name, "2", "2", "20", 2);
		JsonNode listed = ok(Program.get("/workstudypost/page", Map.of("queryKey", name))).path("records").get(0);
		assertEquals("临时岗位", listed.path("postTypeName").asText());
		assertEquals("11", listed.path("approvalStatus").asText());
		// post() submits the department array as "1" followed by the unit id, and the detail
		// endpoint gives it back in the same order.
		assertEquals("[\"1\",\"" + DEPT + "\"]", ok(Program.get("/workstudypost/detail", Map.of("id", id))).path("postDeptArray").toString());
		assertEquals(1, ok(Program.get("/workstudypost/list", Map.of("postName", name))).path("total").asInt());
		assertTrue(ok(Program.get("/workstudypost/listByPostType", Map.of("postType", "2"))).toString().contains(name));
		assertTrue(ok(Program.post("/workstudypost/getPostList", Map.of("deptId", DEPT))).toString().contains(name));
		assertEquals(1, ok(Program.get("/workstudypost/deptPostPage", Map.of("postDept", DEPT, "queryKey", name))).path("records").size());
		assertTrue(ok(Program.get("/workstudypost/postTree", Map.of())).toString().contains(name));
		assertTrue(ok(Program.get("/workstudypost/postTreeList", Map.of())).toString().contains(name));
		assertTrue(ok(Program.get("/workstudypost/stuDeptList", Map.of())).toString().contains(String.valueOf(DEPT)));
		// A second post with the same name, year and unit is refused. This is why every test takes
		// a fresh name from unique().
		assertEquals("对应学年和用工单位下已有同名的岗位信息", msg(Program.postJson("/workstudypost/submit", Map.of("postName", name, "postDept", DEPT, "schoolYear", YEAR))));

		// Closing works here because nobody is on the post. Compare the busy post in the next
		// test.
		ok(Program.post("/workstudypost/changePostState", Map.of("id", id, "postState", "0")));
		assertEquals("0", ok(Program.get("/workstudypost/detail", Map.of("id", id))).path("postState").asText());
		assertFalse(ok(Program.get("/workstudypost/postTree", Map.of())).toString().contains(name), "a closed post is not offered");
		// The message reports the deleted and failed counts, here one deleted and none failed.
		assertEquals("操作成功，删除1条，失败0条 (勤工助学岗位已被使用，不可删除)", msg(Program.post("/workstudypost/remove", Map.of("ids", id))));
		assertEquals(0, ok(Program.get("/workstudypost/page", Map.of("queryKey", name))).path("records").size());
	}

	@Test
	void aPostWithStudentsOnItIsNeitherClosedNorRemoved() {
		String name = unique("SW-BUSY-");
		String id = post(name, "2", "2", "20", 3);
		onPost(S4, id);
		// Trying to close through submit with postState 0 is refused because S4 was put on the
		// post just above.
		JsonNode closing = Program.postJson("/workstudypost/submit", Map.of("id", id, "postName", name, "postDept", DEPT, "schoolYear", YEAR, "postState", "0"));
		assertEquals("岗位下还有在职学生！", msg(closing));
		// For the same reason the remove call deletes nothing and reports one failure.
		assertEquals("操作成功，删除0条，失败1条 (勤工助学岗位已被使用，不可删除)", msg(Program.post("/workstudypost/remove", Map.of("ids", id))));
		// When postDetail is given a student number, it marks whether that student already holds
		// the post.
		JsonNode detail = ok(Program.get("/workstudypost/postDetail", Map.of("id", id, "studentNo", "SW-4")));
		assertEquals("1", detail.path("isApply").asText(), "the student's own post is marked as applied");
	}

	@Test
	void importedPostsAreApprovedAndARowWithoutAValidNumberIsPutAside() throws Exception {
		String good = unique("SW-IMP-");
		String bad = unique("SW-IMPBAD-");
		// The sheet has two rows that differ only in name and number. The row with number 0 is the
		// one the test expects to be put aside.
		JsonNode data = Sheets.importAndWait("/workstudypost/importExcel", Sheets.xlsx(WorkstudyPostTemplate.class, List.of(template(good, "3"), template(bad, "0"))));
		JsonNode saved = ok(Program.get("/workstudypost/page", Map.of("queryKey", good))).path("records");
		assertEquals(1, saved.size());
		// An imported post reads approval status 12, while a post submitted directly reads 11
		// (checked in the first test).
		assertEquals("12", saved.get(0).path("approvalStatus").asText());
		// The display names in the sheet are translated back to keys. 固定岗位 is the first
		// stuwork_post value, so it becomes key 1, and SW校区 becomes the fixture's base_areas id.
		assertEquals("1", saved.get(0).path("postType").asText());
		assertEquals("7214000031", saved.get(0).path("campusId").asText());
		assertEquals(0, ok(Program.get("/workstudypost/page", Map.of("queryKey", bad))).path("records").size());
		// The error list is read from Redis under the errorKey that the import answered.
		assertTrue(importErrors(data).contains(bad) && !importErrors(data).contains(good), importErrors(data));
	}

	/**
	 * The template holds display text rather than keys or ids: names for the unit, year, types and
	 * campus, and 是 for the yes flags.
	 */
	private static WorkstudyPostTemplate template(String name, String number) {
		WorkstudyPostTemplate row = new WorkstudyPostTemplate();
		row.setPostName(name);
		row.setPostDeptName("SW用工处");
		row.setPostType("固定岗位");
		row.setSchoolYearName("2026-2027学年");
		row.setWagesType("固定工资");
		row.setPostWages("600");
		row.setPostNumber(number);
		row.setPostState("是");
		row.setTrainingLevel("本科");
		row.setCampusId("SW校区");
		row.setIsAllDept("是");
		return row;
	}

	@Test
	void theUnitAppliesForAPostThroughTheFlowAndItsApprovalOpensIt() {
		String flowId = unique("SW-PF-");
		String name = unique("SW-FLOWPOST-");
		// Map.of takes at most ten pairs, so the remaining fields are put into the HashMap copy
		// afterwards. The copy is also mutable, which the second callback needs when applyNumber
		// is added.
		Map<String, Object> form = new HashMap<>(Map.of("processInstanceId", flowId, "ffid", "f1", "fid", "n1", "username", "SW-T1",
			"schoolYear", YEAR, "postName", name, "postType", "2", "wagesType", "2", "postWages", "18"));
		form.put("postNumber", "2");
		form.put("trainingLevel", "[\"1\"]");
		// With approvalStatus 2 the callback saves the post closed (state 0) under the unit of the
		// teacher named by username, and the two assertions below check both.
		ok(Program.postJson("/v1/event/workstudy/savePost?approvalStatus=2", form));
		JsonNode applied = ok(Program.get("/workstudypost/page", Map.of("queryKey", name))).path("records").get(0);
		assertEquals("0", applied.path("postState").asText());
		assertEquals(String.valueOf(DEPT), applied.path("postDept").asText());
		String id = applied.path("id").asText();
		assertEquals(1, ok(Program.get("/v1/event/workstudy/checkCurentSchoolYearDeptUniquePost", Map.of("schoolYear", YEAR, "teacherNo", "SW-T1", "postName", name))).size());

		// The second callback reuses the same form and process id. With approvalStatus 1 the post
		// is opened and its number becomes the applyNumber, so 2 becomes 5.
		form.put("applyNumber", "5");
		ok(Program.postJson("/v1/event/workstudy/savePost?approvalStatus=1", form));
		JsonNode opened = ok(Program.get("/v1/event/workstudy/getPostById", Map.of("postId", id)));
		assertEquals("1", opened.path("postState").asText());
		assertEquals(5, opened.path("postNumber").asInt());
		assertTrue(ok(Program.post("/v1/event/workstudy/getPostList", Map.of("account", "SW-T1"))).toString().contains(name));
		assertTrue(ok(Program.post("/v1/event/workstudy/postTree", Map.of())).toString().contains(name));
		// Without the approvalStatus query parameter the callback is refused with the listed
		// required fields.
		assertEquals("流程id,审批状态,ffid,fid,teacherNo不能为空", msg(Program.postJson("/v1/event/workstudy/savePost", form)));
		assertEquals("未获取到岗位信息", msg(Program.get("/v1/event/workstudy/getPostById", Map.of("postId", "1"))));
	}

	@Test
	void yearlyAuditChangesThePostNumberOnceApproved() {
		String id = post(unique("SW-AUD-"), "2", "2", "20", 4);
		String flowId = unique("SW-AF-");
		// changeType 2 with changeNumber 1 takes the number from 4 to 3, which matches the
		// oldNumber and newNumber asserted below.
		ok(Program.postJson("/v1/event/workstudy/saveAudit?approvalStatus=2", Map.of("processInstanceId", flowId, "postId", id, "changeType", "2", "changeNumber", "1")));
		JsonNode audit = ok(Program.get("/workstudyaudit/page", Map.of("postId", id))).path("records").get(0);
		assertEquals(4, audit.path("oldNumber").asInt());
		assertEquals(3, audit.path("newNumber").asInt());
		assertEquals("2026-2027学年", audit.path("schoolYearName").asText());
		// The approval carries its own result: type 1 with number 2. The original 4 therefore
		// becomes 6, and the requested 3 is not used.
		ok(Program.postJson("/v1/event/workstudy/saveAudit?approvalStatus=1", Map.of("processInstanceId", flowId, "postId", id,
			"changeTypeResult", "1", "changerNumberResult", "2")));
		assertEquals(6, ok(Program.get("/workstudypost/detail", Map.of("id", id))).path("postNumber").asInt());
		assertEquals(1, ok(Program.get("/workstudypost/postDetail", Map.of("id", id, "studentNo", "SW-3"))).path("auditList").size());

		String auditId = audit.path("id").asText();
		assertEquals("1", ok(Program.get("/workstudyaudit/detail", Map.of("id", auditId))).path("approvalStatus").asText());
		ok(Program.postJson("/workstudyaudit/update", Map.of("id", auditId, "changeNumber", 3)));
		assertEquals(3, ok(Program.get("/workstudyaudit/list", Map.of("postId", id))).path("records").get(0).path("changeNumber").asInt());
		ok(Program.postJson("/workstudyaudit/submit", Map.of("postId", id, "changeType", "1", "changeNumber", 1, "schoolYear", YEAR)));
		ok(Program.postJson("/workstudyaudit/save", Map.of("postId", id, "changeType", "1", "changeNumber", 1, "schoolYear", YEAR)));
		// The three audits are the one from the flow, one from submit and one from save.
		assertEquals(3, ok(Program.get("/workstudyaudit/page", Map.of("postId", id))).path("total").asInt());
		ok(Program.post("/workstudyaudit/remove", Map.of("ids", auditId)));
		assertEquals(2, ok(Program.get("/workstudyaudit/page", Map.of("postId", id))).path("total").asInt());
		// Without approvalStatus the audit callback names its required fields.
		assertEquals("流程id,审批状态,岗位id不能为空", msg(Program.postJson("/v1/event/workstudy/saveAudit", Map.of("processInstanceId", flowId, "postId", id))));
	}
}
