package com.drarara.stuwork.bonus;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.bonus.excel.template.ImportDetailNationalTemplate;
import com.drarara.stuwork.bonus.excel.template.ImportDetailTemplate;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 奖学金数据：管理端录入与历史、流程平台的回调、批量审批、参评人群。
 */
class BonusDetailTest {

	@Test
	void enteredBonusIsListedExportedRecordedInHistoryAndRemoved() {
		JsonNode type = Bonus.type(Program.unique("录入项目"), "1");
		String typeId = type.path("id").asText();
		String batchId = Bonus.batch(Program.unique("录入批次"), typeId);
		Bonus.student(9400201, "BD-201", "录入学生", 9400200);
		Map<String, Object> entry = Map.of("account", "BD-201", "username", "录入学生", "batchId", batchId, "bonusTypeId", typeId,
			"rankId", type.path("bonusRankSets").get(1).path("id").asText(), "evaluateYear", Bonus.YEAR, "deptId", "1", "classId", "9400200");
		assertTrue(Program.postJson("/bonusdetail/save", entry).path("success").asBoolean());
		assertEquals("该学生在该学年已获得该奖学金，无法重复获得", Program.postJson("/bonusdetail/save", entry).path("msg").asText());

		JsonNode row = Program.get("/bonusdetail/page", Map.of("batchId", batchId)).path("data").path("records").get(0);
		assertEquals("二等", row.path("rankName").asText());
		assertEquals(3000, row.path("money").asInt());
		assertEquals("1", row.path("applyStatus").asText());
		assertEquals("奖学金班9400200", row.path("className").asText());
		String id = row.path("id").asText();
		assertEquals("BD-201", Program.get("/bonusdetail/detail", Map.of("id", id)).path("data").path("account").asText());

		List<Map<Integer, String>> sheet = EasyExcel.read(new ByteArrayInputStream(Program.raw("GET", "/bonusdetail/export",
			Map.of("ids", id), "bearer " + Program.token()).body())).sheet().doReadSync();
		assertTrue(sheet.stream().anyMatch(r -> r.containsValue("BD-201")), sheet.toString());

		assertEquals(List.of("2"), Program.get("/bonushistory/list", Map.of("bonusId", id)).path("data").path("records").findValuesAsText("operatorType"));
		assertTrue(Program.post("/bonusdetail/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonusdetail/page", Map.of("batchId", batchId)).path("data").path("total").asInt());
		JsonNode history = Program.get("/bonushistory/page", Map.of("bonusId", id)).path("data").path("records");
		assertEquals(List.of("0", "2"), history.findValuesAsText("operatorType"));
		assertTrue(Program.post("/bonushistory/remove", Map.of("ids", history.get(0).path("id").asText())).path("success").asBoolean());
		assertEquals(1, Program.get("/bonushistory/page", Map.of("bonusId", id)).path("data").path("total").asInt());
	}

	private static ImportDetailTemplate imported(String studentNo, String name, String typeName, String batchName) {
		ImportDetailTemplate row = new ImportDetailTemplate();
		row.setAccount(studentNo);
		row.setUsername(name);
		row.setEvaluateYear("2026-2027学年");
		row.setSchoolTermName("第一学期");
		row.setTypeName(typeName);
		row.setBatchName(batchName);
		row.setRankName("二等");
		return row;
	}

	@Test
	void importedBonusesAreCheckedAgainstStudentsYearsAndBatches() throws Exception {
		String typeName = Program.unique("导入项目");
		String typeId = Bonus.type(typeName, "1").path("id").asText();
		String batchName = Program.unique("导入批次");
		String batchId = Bonus.batch(batchName, typeId);
		Bonus.student(9400241, "BD-241", "导入学生", 9400240);
		Program.jdbc().update("INSERT IGNORE INTO base_student_snapshot (id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, is_deleted)"
			+ " SELECT id, tenant_id, student_no, student_name, dept_id, major_id, class_id, grade, is_deleted FROM base_student WHERE id = 9400241");
		CacheUtil.clear(BaseCache.STUDENT_CACHE);

		List<Map<Integer, String>> template = Sheets.rows(Program.raw("GET", "/bonusdetail/downloadExcelTemplate", Map.of(), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(template, "*奖学金批次名称"), template.toString());
		ImportDetailTemplate otherBatch = imported("BD-241", "导入学生", typeName, "无此批次");
		JsonNode keys = Sheets.importAndWait("/bonusdetail/importExcel", Sheets.xlsx(ImportDetailTemplate.class, List.of(imported("BD-241", "导入学生", typeName, batchName),
			imported("BD-241", "别人", typeName, batchName), otherBatch)));
		List<Map<Integer, String>> errors = Sheets.rows(Program.raw("POST", "/bonusdetail/importExcelError", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(errors, "[学号]和[姓名]不匹配") && Sheets.contains(errors, "在本次导入中已存在数据")
			&& Sheets.contains(errors, "奖学金批次不存在"), errors.toString());
		JsonNode saved = Program.get("/bonusdetail/list", Map.of("batchId", batchId)).path("data").path("records");
		assertEquals(List.of("BD-241"), saved.findValuesAsText("account"), errors.toString());
		assertEquals(3000, saved.get(0).path("money").asInt());
		assertEquals("3", saved.get(0).path("dataSource").asText());

		// 国家级奖学金：按项目名导入，取其（第一个）等级
		String national = Program.unique("国家奖学金");
		String nationalId = Bonus.type(national, "1").path("id").asText();
		assertTrue(Sheets.contains(Sheets.rows(Program.raw("GET", "/bonusdetail/downloadNationalBonusExcelTemplate", Map.of(), "bearer " + Program.token()).body(), 0),
			"*评定学年"));
		ImportDetailNationalTemplate nominee = new ImportDetailNationalTemplate();
		nominee.setAccount("BD-241");
		nominee.setUsername("导入学生");
		nominee.setEvaluateYear("2026-2027学年");
		ImportDetailNationalTemplate unknown = new ImportDetailNationalTemplate();
		unknown.setAccount("BD-NONE");
		unknown.setUsername("无此人");
		unknown.setEvaluateYear("2026-2027学年");
		keys = Sheets.importAndWait("/bonusdetail/importNationalBonusExcel?bonusTypeName=" + URLEncoder.encode(national, StandardCharsets.UTF_8),
			Sheets.xlsx(ImportDetailNationalTemplate.class, List.of(nominee, unknown)));
		JsonNode nationalRow = Program.get("/bonusdetail/list", Map.of("bonusTypeId", nationalId)).path("data").path("records").get(0);
		assertEquals("BD-241", nationalRow.path("account").asText());
		assertEquals("2026", nationalRow.path("evaluateYear").asText());
		assertTrue(Sheets.contains(Sheets.rows(Program.raw("POST", "/bonusdetail/importNationalBonusExcelErrorData", Map.of("errorKey", keys.path("errorKey").asText()),
			"bearer " + Program.token()).body(), 0), "[学号]:指定学生信息错误"));
	}

	@Test
	void flowPlatformCallbacksCreateTheApplicationAndItsApprovalIsListed() throws Exception {
		JsonNode type = Bonus.type(Program.unique("申请项目"), "1");
		String typeId = type.path("id").asText();
		String rankId = type.path("bonusRankSets").get(0).path("id").asText();
		String batchId = Bonus.batch(Program.unique("申请批次"), typeId);
		Bonus.student(9400211, "BD-211", "申请学生", 9400210);

		// 学生在流程平台上发起申请
		String flowToken = Program.get("/v1/openApi/poa/getToken", Map.of("account", "BD-211")).path("data").path("token").asText();
		HttpResponse<String> started = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + Program.PORT
				+ "/v1/stuwork/process/commitActFormBatch")).header("X-id-token", flowToken).header("Content-Type", "application/json")
			.POST(HttpRequest.BodyPublishers.ofString("{\"yyid\":\"bonus_apply\",\"instanceList\":[{\"xm\":\"申请学生\"}]}")).build(),
			HttpResponse.BodyHandlers.ofString());
		String processId = new com.fasterxml.jackson.databind.ObjectMapper().readTree(started.body()).path("data").get(0).path("processInstanceId").asText();

		Map<String, Object> form = Map.of("processInstanceId", processId, "account", "BD-211", "username", "申请学生", "batchId", batchId,
			"bonusTypeId", typeId, "rankId", rankId, "evaluateYear", Bonus.YEAR, "deptId", "1", "classId", "9400210");
		assertTrue(Program.postJson("/v1/event/bonus/save?approvalStatus=2", form).path("success").asBoolean());
		JsonNode detail = Program.get("/bonusdetail/list", Map.of("processId", processId)).path("data").path("records").get(0);
		assertEquals("2", detail.path("applyStatus").asText());
		assertEquals("1", detail.path("dataSource").asText());
		assertEquals(5000, detail.path("money").asInt());

		JsonNode pending = Program.get("/bonusFlow/getBatchApprovePage", Map.of("batchId", batchId, "bonusTypeId", typeId,
			"tabType", "noApprove", "taskName", "辅导员审核")).path("data").path("records");
		assertEquals(List.of("BD-211"), pending.findValuesAsText("account"));
		List<Map<Integer, String>> todo = Sheets.rows(Program.raw("POST", "/bonusFlow/export", Map.of("batchId", batchId, "bonusTypeId", typeId,
			"tabType", "noApprove", "taskName", "辅导员审核"), "bearer " + Program.token()).body(), 0);
		assertTrue(Sheets.contains(todo, "BD-211"), todo.toString());
		JsonNode counts = Program.get("/bonusFlow/getBatchApproveNumber", Map.of()).path("data");
		assertTrue(counts.toString().contains(typeId), counts.toString());

		// 流程结束（通过）时回调：记录进历史
		assertTrue(Program.postJson("/v1/event/bonus/save?approvalStatus=1", form).path("success").asBoolean());
		assertEquals("1", Program.get("/bonusdetail/detail", Map.of("id", detail.path("id").asText())).path("data").path("applyStatus").asText());
		JsonNode history = Program.get("/bonushistory/list", Map.of("bonusId", detail.path("id").asText())).path("data").path("records");
		assertEquals(List.of("1", "2"), history.findValuesAsText("operatorType").stream().sorted().collect(java.util.stream.Collectors.toList()));

		assertEquals(List.of("一等", "二等"), Program.get("/v1/event/bonus/getBonusRank", Map.of("bonusTypeId", typeId)).path("data").findValuesAsText("rankName"));
		assertEquals(typeId, Program.get("/v1/event/bonus/getBonusTypeById", Map.of("bonusTypeId", typeId)).path("data").path("id").asText());
	}

	@Test
	void notBothSettingMakesAnAcquiredBonusBlockTheOther() {
		String acquiredId = Bonus.type(Program.unique("已获项目"), "1").path("id").asText();
		JsonNode other = Bonus.type(Program.unique("互斥项目"), "1");
		String otherId = other.path("id").asText();
		String batchId = Bonus.batch(Program.unique("互斥批次"), acquiredId);
		Bonus.student(9400221, "BD-221", "互斥学生", 9400220);
		Program.jdbc().update("INSERT INTO STUWORK_BONUS_DETAIL (ID, ACCOUNT, BATCH_ID, BONUS_TYPE_ID, APPLY_STATUS, IS_DELETED) VALUES (?, 'BD-221', ?, ?, '1', 0)",
			System.nanoTime(), batchId, acquiredId);

		assertTrue(Program.postJson("/bonusnotbothacquired/save", Map.of("acquiredBonusTypeId", acquiredId,
			"unavailVOList", List.of(Map.of("unavailBonusTypeId", otherId)))).path("success").asBoolean());
		JsonNode check = Program.get("/v1/event/bonus/checkBonusApplicable", Map.of("studentNo", "BD-221", "bonusTypeId", otherId, "evaluateYear", Bonus.YEAR));
		assertEquals(500, check.path("data").asInt(), check.toString());
		assertTrue(check.path("msg").asText().contains("不可以获得奖学金"), check.toString());
	}

	@Test
	void notBothSettingIsListedChangedAndRemoved() {
		String acquiredName = Program.unique("已获设置项目");
		String acquiredId = Bonus.type(acquiredName, "1").path("id").asText();
		String firstId = Bonus.type(Program.unique("互斥一"), "1").path("id").asText();
		JsonNode second = Bonus.type(Program.unique("互斥二"), "1");
		Map<String, Object> setting = Map.of("acquiredBonusTypeId", acquiredId, "unavailVOList", List.of(Map.of("unavailBonusTypeId", firstId)));
		assertTrue(Program.postJson("/bonusnotbothacquired/save", setting).path("success").asBoolean());
		assertEquals("奖学金项目(" + acquiredName + ")已经添加过不可兼得设置", Program.postJson("/bonusnotbothacquired/save", setting).path("msg").asText());

		String id = Program.get("/bonusnotbothacquired/page", Map.of("acquiredBonusTypeName", acquiredName)).path("data").path("records").get(0).path("id").asText();
		assertTrue(Program.postJson("/bonusnotbothacquired/update", Map.of("id", id, "acquiredBonusTypeId", acquiredId,
			"unavailVOList", List.of(Map.of("unavailBonusTypeId", second.path("id").asText())))).path("success").asBoolean());
		JsonNode detail = Program.get("/bonusnotbothacquired/detail", Map.of("id", id)).path("data");
		assertEquals(List.of(second.path("name").asText()), detail.path("unavailVOList").findValuesAsText("name"));
		assertTrue(Program.postJson("/bonusnotbothacquired/update", Map.of("id", id, "acquiredBonusTypeId", acquiredId, "unavailVOList", List.of()))
			.path("msg").asText().contains("must not be empty"));
		for (String dict : List.of("bonusTypeDict", "bonusTypeDictBonusesDetail")) {
			assertTrue(Program.get("/bonusnotbothacquired/" + dict, Map.of()).path("data").findValuesAsText("name").contains(acquiredName), dict);
		}
		assertEquals("学校奖学金", Program.get("/bonusnotbothacquired/bonusTypeDictDetail", Map.of()).path("data").get(1).path("dictValue").asText());

		assertTrue(Program.post("/bonusnotbothacquired/remove", Map.of("ids", id)).path("success").asBoolean());
		assertEquals(0, Program.get("/bonusnotbothacquired/page", Map.of("acquiredBonusTypeName", acquiredName)).path("data").path("total").asInt());
	}

	@Test
	void crowdTreeCountsTheStudentsByDepartmentMajorAndGrade() {
		String typeId = Bonus.type(Program.unique("人群项目"), "1").path("id").asText();
		Bonus.student(9400231, "BD-231", "人群学生", 9400230);
		JsonNode tree = Program.get("/bonuscounterdept/tree", Map.of("bonusTypeId", typeId)).path("data");
		assertTrue(tree.findValuesAsText("title").contains("2025"), tree.toString());
		JsonNode counts = Program.get("/bonuscounterdept/selectSchoolStudentsCount", Map.of("bonusTypeId", typeId)).path("data");
		assertTrue(counts.path("totalStudentsCount").asInt() > 0);
		assertEquals(counts.path("totalStudentsCount").asInt(), counts.path("limitStudentsCount").asInt());
	}
}
