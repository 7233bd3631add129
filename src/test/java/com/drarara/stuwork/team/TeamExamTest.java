/*
 * Walks the staff appraisal chain over HTTP: a scored topic, a table that holds it, a flow whose
 * steps point at the table, and a batch that runs the flow for one post. The chain is built once
 * before all tests and its ids are kept in static fields that every test reads, so all tests share
 * one batch and can see each other's writes. The tests check the definitions and their guards,
 * appraise and score the batch roster, keep offline results, levels and grade ranges, and set
 * batch steps, participants and a copy of the batch. Setup and several checks also read or clear
 * tables through JDBC.
 */
package com.drarara.stuwork.team;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.team.TeamFixture.TEACHER;
import static com.drarara.stuwork.team.TeamFixture.TEACHER2;
import static com.drarara.stuwork.team.TeamFixture.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 学工队伍考核：题目、考核表、考核流程、批次与名单、测评打分与结果、附加分、线下结果、评级、参评范围、批次步骤与参评人。
 */
class TeamExamTest {

	private static String topicId;
	private static String tableId;
	private static String flowId;
	private static String batchId;
	/**
	 * Id of the first step in the flow detail, used as the student appraisal step.
	 */
	private static String studentStepId;

	/** One topic in one table, a flow with a student step and a plus-score step, and a batch for the fixture post. */
	@BeforeAll
	static void examChain() {
		TeamFixture.base();
		// Both teachers are given the post used by the table and batch, so the batch roster holds
		// both of them.
		Program.jdbc().update("UPDATE base_teacher SET current_position = 'TEAM-POST' WHERE id IN (?, ?)", TEACHER, TEACHER2);
		// Plus-score and offline-result rows for TEACHER are cleared so those tables hold only the
		// rows that this run writes.
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_EXAM_PLUS_SCORE WHERE TEACHER_ID = ?", TEACHER);
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_EXAM_RES_OFFLINE WHERE TEACHER_ID = ?", TEACHER);
		// The nanoTime suffix makes the name unique, so each page lookup by queryKey below returns
		// this run's record as its first entry.
		String name = "队伍题目" + System.nanoTime();
		// The topic carries two options scored 10 and 2, inside its 0 to 10 bounds.
		assertTrue(ok(Program.postJson("/examtopic/submit", Map.of("topicName", name, "topicCategory", "思想", "scoreMode", "02", "maxScore", 10, "minScore", 0,
			"topicOptionsList", List.of(Map.of("optionRank", "A", "optionName", "好", "optionScore", 10), Map.of("optionRank", "B", "optionName", "差", "optionScore", 2))))));
		// The topic submit result is not read for an id, so the id is fetched from the page by
		// name; the table submit returns its id directly.
		topicId = Program.get("/examtopic/page", Map.of("queryKey", name)).path("data").path("records").get(0).path("id").asText();
		tableId = Program.postJson("/teamexamtable/submit", Map.of("tableName", name, "examPost", "TEAM-POST", "examMode", "1", "isEnable", "1")).path("data").path("id").asText();
		// Places the topic as the first item of a single module in the table.
		assertTrue(ok(Program.postJson("/teamexamtable/submitTableTopic", List.of(Map.of("tableId", tableId, "itemTitle", "模块一", "sortNum", 1,
			"topicList", List.of(Map.of("topicId", topicId, "sortNum", 1, "optionLayout", "1")))))));
		// Two steps: mode 1 uses the table, with result ratio 60 and a cap of 100; mode 9 has no
		// table and a cap of 10.
		assertTrue(ok(Program.postJson("/teamexamflow/submit", Map.of("flowName", name, "isEnable", "1", "stepList", List.of(
			Map.of("stepName", "学生测评", "examMode", "1", "tableId", tableId, "sortNum", 1, "resultRatio", 60, "effectiveRate", 0, "scoreUpperLimit", 100),
			Map.of("stepName", "附加分", "examMode", "9", "sortNum", 2, "resultRatio", 0, "effectiveRate", 0, "scoreUpperLimit", 10))))));
		JsonNode flow = Program.get("/teamexamflow/page", Map.of("queryKey", name)).path("data").path("records").get(0);
		flowId = flow.path("id").asText();
		studentStepId = Program.get("/teamexamflow/detail", Map.of("id", flowId)).path("data").path("stepVoList").get(0).path("id").asText();
		// The end time lies far ahead, so the batch stays open while the tests run; it uses the
		// same post and flow.
		assertTrue(ok(Program.postJson("/exambatch/submit", Map.of("batchName", name, "schoolYear", "2026", "schoolTerm", "1", "startTime", "2026-01-01",
			"endTime", "2099-12-31", "examPost", "TEAM-POST", "flowId", flowId, "isEnable", "1"))));
		batchId = Program.get("/exambatch/page", Map.of("queryKey", name)).path("data").path("records").get(0).path("id").asText();
	}

	@Test
	void topicsTablesAndFlowsAreBuiltShownAndGuarded() {
		// Topic detail must return both options submitted in setup.
		assertEquals(2, Program.get("/examtopic/detail", Map.of("id", topicId)).path("data").path("topicOptionsList").size());
		JsonNode table = Program.get("/teamexamtable/getTopicListByTableId", Map.of("tableId", tableId)).path("data");
		assertEquals(topicId, table.path("moduleList").get(0).path("topicList").get(0).path("topicId").asText());
		assertTrue(Program.get("/teamexamtable/getTableListByMode", Map.of("examMode", "1")).path("data").toString().contains(tableId));
		// copyTable only has to succeed; the copy itself is not inspected.
		assertTrue(ok(Program.get("/teamexamtable/copyTable", Map.of("tableId", tableId))));
		assertTrue(Program.get("/teamexamflow/getUsableList", Map.of()).path("data").toString().contains(flowId));
		assertTrue(Program.get("/teamexamflow/getExamRoleList", Map.of()).path("data").toString().contains("超级管理员"));
		// Because the batch references the flow, editing it is refused with the referenced-flow
		// message, and removing it is reported as one failure.
		assertEquals("该流程已被批次引用，不可编辑", Program.postJson("/teamexamflow/submit", Map.of("id", flowId, "flowName", "改名", "stepList", List.of())).path("msg").asText());
		assertTrue(Program.post("/teamexamflow/remove", Map.of("ids", flowId)).path("msg").asText().contains("失败1条"));
		// The batch detail must report an allocationStatus of 1.
		assertEquals(1, Program.get("/exambatch/detail", Map.of("id", batchId)).path("data").path("allocationStatus").asInt());
	}

	@Test
	void rosterIsAppraisedScoredAndRanked() {
		// The roster already holds both teachers with the post, listed as TEAM-T1 and then
		// TEAM-T2.
		JsonNode roster = Program.get("/exambatchlist/page", Map.of("batchId", batchId)).path("data").path("records");
		assertEquals(List.of("TEAM-T1", "TEAM-T2"), roster.findValuesAsText("teacherNo"));
		assertEquals(2, Program.get("/exambatchlist/all/info", Map.of("batchId", batchId)).path("data").size());
		// After TEACHER is submitted by id, the result page for the batch holds exactly one
		// record.
		assertTrue(ok(Program.postJson("/exambatchlist/submit", Map.of("batchId", batchId, "teacherIdList", List.of(String.valueOf(TEACHER))))));
		assertEquals(1, Program.get("/exambatchlist/result/page", Map.of("batchId", batchId)).path("data").path("records").size());

		// TEACHER is appraised in mode 1 on the table, with one topic at 90 and a total of 90;
		// getMyAppraise, the table results for the student step and the step results all read that
		// 90 back.
		assertTrue(ok(Program.postJson("/v1/api/teamexam/appraise", Map.of("batchId", batchId, "examMode", "1", "tableId", tableId, "appraiseeId", TEACHER,
			"totalScore", 90, "detailList", List.of(Map.of("topicId", topicId, "topicScore", 90))))));
		assertEquals(90, Program.get("/v1/api/teamexam/getMyAppraise", Map.of("batchId", batchId, "appraiseeId", TEACHER, "examMode", "1")).path("data").path("totalScore").asInt());
		assertEquals(tableId, Program.get("/v1/api/teamexam/getTableListByBatchAndMode", Map.of("batchId", batchId, "examMode", "1")).path("data").get(0).path("id").asText());
		assertEquals(1, Program.get("/examresult/getTableResultList", Map.of("batchId", batchId, "appraiseeId", TEACHER, "stepId", studentStepId)).path("data").path("records").size());
		assertEquals(90, Program.get("/examresult/getStepResultList", Map.of("batchId", batchId, "teacherId", TEACHER)).path("data").get(0).path("totalScore").asInt());
		// Header entry 1 must be the student appraisal progress label.
		assertEquals("学生测评进度", Program.get("/examresult/getTableHeaderByBatchId", Map.of("batchId", batchId)).path("data").get(1).path("label").asText());

		// A plus score of 5 for TEACHER in the batch's term must land as the step total of the
		// mode 9 step, as the JDBC join checks; 5 is under that step's cap of 10.
		assertTrue(ok(Program.postJson("/examplusscore/submit", Map.of("schoolYear", "2026", "schoolTerm", "1", "teacherId", TEACHER, "scoreCategory", "1", "scoreValue", 5))));
		JsonNode plus = Program.get("/examplusscore/page", Map.of("queryKey", "TEAM-T1", "schoolYear", "2026")).path("data").path("records").get(0);
		assertEquals("队伍教师甲", Program.get("/examplusscore/detail", Map.of("id", plus.path("id").asText())).path("data").path("teacherName").asText());
		assertEquals(5, Program.jdbc().queryForObject("SELECT TOTAL_SCORE FROM STUWORK_TEAM_EXAM_RES_STEP s JOIN STUWORK_TEAM_EXAM_FLOW_STEP f ON f.ID = s.STEP_ID"
			+ " WHERE s.BATCH_ID = ? AND s.APPRAISEE_ID = ? AND f.EXAM_MODE = '9'", Integer.class, batchId, TEACHER));
		assertTrue(ok(Program.post("/examplusscore/remove", Map.of("ids", plus.path("id").asText()))));

		// TEACHER, the only teacher appraised, ranks first, and the exported rank sheet must hold
		// the staff number in column 1 of its first row.
		assertEquals("TEAM-T1", Program.get("/exambatchlist/rank/page", Map.of("batchId", batchId)).path("data").path("records").get(0).path("teacherNo").asText());
		List<Map<Integer, String>> sheet = TeamFixture.sheet(Program.raw("POST", "/exambatchlist/rank/export", Map.of("batchId", batchId), "bearer " + Program.token()).body(), 0);
		assertEquals("TEAM-T1", sheet.get(0).get(1));
		// Removing the first roster entry, TEAM-T1, empties the result page again.
		assertTrue(ok(Program.post("/exambatchlist/remove", Map.of("ids", roster.get(0).path("id").asText()))));
		assertEquals(0, Program.get("/exambatchlist/result/page", Map.of("batchId", batchId)).path("data").path("records").size());
	}

	@Test
	void offlineResultsLevelsAndCollegeGradesAreKept() {
		// An offline result for TEACHER is created and its id is read by page. batchSet with the
		// same teacher, year and post then changes that record to 良好 in place, because the old id
		// now shows the new result.
		assertTrue(ok(Program.postJson("/examresoffline/submit", Map.of("schoolYear", "2025", "schoolTerm", "1", "teacherId", TEACHER, "examType", "1", "examPost", "TEAM-POST", "examResult", "优秀"))));
		String id = Program.get("/examresoffline/page", Map.of("queryKey", "TEAM-T1", "schoolYear", "2025")).path("data").path("records").get(0).path("id").asText();
		assertTrue(ok(Program.postJson("/examresoffline/batchSet?examType=1", List.of(Map.of("teacherId", TEACHER, "schoolYear", "2025", "examPost", "TEAM-POST", "examResult", "良好")))));
		assertEquals("良好", Program.get("/examresoffline/detail", Map.of("id", id)).path("data").path("examResult").asText());
		assertTrue(ok(Program.post("/examresoffline/remove", Map.of("ids", id))));

		// Levels are posted as a list, while the post type, online flag and dimension are also
		// given as query parameters.
		assertTrue(ok(Program.postJson("/examreslevel/submit?examPostType=TEAM&isOnline=1&levelDimension=score",
			List.of(Map.of("levelDimension", "score", "levelLimit", 90, "levelName", "优秀", "examPostType", "TEAM", "isOnline", "1", "sortNum", "1")))));
		assertTrue(Program.get("/examreslevel/list", Map.of("examPostType", "TEAM", "isOnline", "1")).path("data").toString().contains("优秀"));

		// The grade list is keyed by trainingLevel, so level 1 maps to the array holding 2025.
		assertTrue(ok(Program.postJson("/teamdeptgrade/saveOrUpdate?batchId=" + batchId, List.of(Map.of("trainingLevel", "1", "grade", "2025")))));
		assertEquals("[\"2025\"]", Program.get("/teamdeptgrade/list", Map.of("batchId", batchId)).path("data").path("1").toString());
		assertTrue(Program.get("/teamdeptgrade/page", Map.of("batchId", batchId)).path("data").path("total").asInt() > 0);
	}

	@Test
	void batchStepsAndParticipantsAreSetAndCopied() {
		// Without batchId the detail shows both flow steps; after the batch flow is saved with
		// only the student step, the view with batchId shows one step.
		JsonNode flow = Program.get("/stuworkexamflowstepbatch/batchFlowDetail", Map.of("flowId", flowId)).path("data");
		assertEquals(2, flow.path("stepListNew").size());
		assertTrue(ok(Program.postJson("/stuworkexamflowstepbatch/saveOrUpdateBatchFlow", Map.of("id", batchId, "flowId", flowId, "stepListNew", List.of(
			Map.of("stepId", studentStepId, "stepName", "学生测评", "examMode", "1", "flowId", flowId, "sortNum", 1, "scoreMethod", "1",
				"startTime", "2026-02-01", "endTime", "2026-03-01"))))));
		assertEquals(1, Program.get("/stuworkexamflowstepbatch/batchFlowDetail", Map.of("flowId", flowId, "batchId", batchId)).path("data").path("stepListNew").size());

		// TEACHER2 is set as the participant who assesses TEACHER under method 1;
		// checkedParticipants must return TEACHER2's id and queryParticipantsList TEACHER2's staff
		// number.
		assertTrue(ok(Program.postJson("/stuworkexamflowstepbatch/submitClassOrParticipants", Map.of("batchId", batchId, "teacherId", TEACHER,
			"assessmentMethod", "1", "assessmentTeacherIds", String.valueOf(TEACHER2)))));
		assertEquals(List.of(String.valueOf(TEACHER2)), List.of(Program.get("/stuworkexamflowstepbatch/checkedParticipants",
			Map.of("batchId", batchId, "teacherId", TEACHER, "assessmentMethod", "1")).path("data").get(0).asText()));
		assertEquals("TEAM-T2", Program.get("/stuworkexamflowstepbatch/queryParticipantsList", Map.of("batchId", batchId, "assessmentMethod", "1"))
			.path("data").path("records").get(0).path("assessmentTeacherNo").asText());
		// allParticipants only has to succeed; its data is not checked.
		assertTrue(ok(Program.get("/stuworkexamflowstepbatch/allParticipants", Map.of())));

		// The copy is named after the source batch id, set for term 2 with new step times, and
		// afterwards it is found by that name.
		assertTrue(ok(Program.postJson("/stuworkexamflowstepbatch/copyBatch", Map.of("id", batchId, "flowId", flowId, "batchName", "复制批次" + batchId,
			"schoolYear", "2026", "schoolTerm", "2", "stepListNew", List.of(Map.of("stepId", studentStepId, "sortNum", 1, "startTime", "2026-04-01", "endTime", "2026-05-01"))))));
		assertEquals(1, Program.get("/exambatch/page", Map.of("queryKey", "复制批次" + batchId)).path("data").path("records").size());
	}
}
