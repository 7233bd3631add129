package com.drarara.stuwork.bonus;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 奖励工作简报：每个有批次的评定学年一份简报，管理设置决定简报显示哪些统计。
 */
class BonusBriefTest {

	@Test
	void briefOfAYearSumsItsPassedBonusesAndShowsTheChosenStatistics() {
		String year = String.valueOf(3000 + System.nanoTime() % 5000);
		JsonNode type = Bonus.type(Program.unique("简报项目"), "1");
		String typeId = type.path("id").asText();
		assertTrue(Program.postJson("/bonusbatch/submit", Map.of("batchName", Program.unique("简报批次"), "schoolYear", year, "isEnable", 1,
			"bonusBatchRefTypes", List.of(Map.of("bonusTypeId", typeId)))).path("success").asBoolean());
		String batchId = Program.get("/bonusbatch/selectBonusByTypeAndYear", Map.of("schoolYear", year)).path("data").get(0).path("id").asText();
		Bonus.student(9400301, "BB-301", "简报学生", 9400300);
		Program.jdbc().update("INSERT INTO STUWORK_BONUS_DETAIL (ID, ACCOUNT, USERNAME, BATCH_ID, BONUS_TYPE_ID, MONEY, APPLY_STATUS, DEPT_ID, CLASS_ID, IS_DELETED)"
			+ " VALUES (?, 'BB-301', '简报学生', ?, ?, 4000, '1', '1', '9400300', 0)", System.nanoTime(), batchId, typeId);

		JsonNode brief = Program.get("/bonusbrief/getList", Map.of("schoolYear", year)).path("data").get(0);
		assertEquals(year + "年度奖励工作简报", brief.path("bonusBriefName").asText());
		assertEquals(1, brief.path("bonusPersonCount").asInt());
		assertEquals(4000, brief.path("bonusAllCount").asInt());
		String briefId = Program.get("/bonusbrief/page", Map.of("schoolYear", year)).path("data").path("records").get(0).path("id").asText();
		assertTrue(Program.postJson("/bonusbrief/update", Map.of("id", briefId, "pushStatus", "1")).path("success").asBoolean());
		assertEquals("1", Program.get("/bonusbrief/detail", Map.of("id", briefId)).path("data").path("pushStatus").asText());

		assertTrue(Program.postJson("/bonusbriefmanage/submit", Map.of("bonusBriefId", briefId, "bonusList", typeId, "jobSummaryShow", "1",
			"jobTrendShow", "1", "bonusTotalShow", "1", "deptBonusShow", "1", "bonusStudentShow", "1", "bonusRankShow", "1")).path("success").asBoolean());
		JsonNode detail = Program.get("/bonusbriefmanage/detail", Map.of("schoolYear", year, "bonusBriefId", briefId)).path("data");
		assertEquals("4000.00", detail.path("jobSummaryMap").path("bonusAverageCount").asText());
		assertEquals(List.of(year), detail.path("jobTrendPersonList").findValuesAsText("label"));
		assertEquals(1, detail.path("bonusTotalList").get(0).path("personCount").asInt());
		assertEquals(4000, detail.path("deptBonusTotalList").get(0).path("deptAmount").asInt());
		assertEquals(List.of("BB-301"), detail.path("bonusStudentRankTotalList").findValuesAsText("studentNo"));
		assertEquals("工作简报ID不能为空", Program.get("/bonusbriefmanage/getDetail", Map.of("schoolYear", year)).path("msg").asText());
		JsonNode manage = Program.get("/bonusbriefmanage/page", Map.of("bonusBriefId", briefId)).path("data").path("records");
		assertEquals(year, manage.get(0).path("schoolYear").asText());
		assertTrue(Program.post("/bonusbriefmanage/remove", Map.of("ids", manage.get(0).path("id").asText())).path("success").asBoolean());
		assertTrue(Program.post("/bonusbrief/remove", Map.of("ids", briefId)).path("success").asBoolean());
	}
}
