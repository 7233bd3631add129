/*
 * Checks competition award details and their history records over HTTP. Each test works under its
 * own unique game name, so lookups by that name find only the rows it made. The first test links
 * the two modules: once a detail is removed, exactly one history row refers to it.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyMgtFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 科技创新：竞赛获奖明细与其变更历史。
 */
class DailyMgtInnovationTest {

	@BeforeAll
	static void fixtures() {
		base();
	}

	@Test
	void detailIsSavedFoundByGameNameUpdatedAndItsRemovalIsLogged() {
		String game = "DMGT挑战杯" + unique();
		assertOk(Program.postJson("/innovationdetail/save", Map.of("studentId", STUDENT, "projectType", "1", "gameName", game, "gameDay", "2026-05",
			"winningRank", "1", "hostUnit", "团中央")));
		// gameName is sent as game.substring(4), which drops the 'DMGT' prefix, so the page must
		// match on part of the name, while queryKey picks the student by number.
		JsonNode row = records("/innovationdetail/page", Map.of("gameName", game.substring(4), "queryKey", STUDENT_NO)).get(0);
		assertEquals(List.of(game, "管理学生甲", "日常学院", "2026-05"), List.of(row.path("gameName").asText(), row.path("studentName").asText(),
			row.path("deptName").asText(), row.path("gameDay").asText()));
		String id = row.path("id").asText();
		// list with the full name answers the same record that page found.
		assertEquals(id, records("/innovationdetail/list", Map.of("gameName", game)).get(0).path("id").asText());
		assertOk(Program.postJson("/innovationdetail/update", Map.of("id", id, "winningRank", "2")));
		// update and submit both edit the record in place when given its id; the detail then shows
		// both changes.
		assertOk(Program.postJson("/innovationdetail/submit", Map.of("id", id, "awardUnit", "教育部")));
		JsonNode detail = Program.get("/innovationdetail/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("2", "教育部"), List.of(detail.path("winningRank").asText(), detail.path("awardUnit").asText()));

		assertOk(Program.post("/innovationdetail/remove", Map.of("ids", id)));
		assertEquals(0, records("/innovationdetail/list", Map.of("gameName", game)).size());
		// The history for the removed id holds exactly one row with operatorType '0', so of the
		// save, the two edits and the removal, only one left a history row.
		JsonNode logged = records("/innovationhistory/page", Map.of("innovationId", id));
		assertEquals(1, logged.size());
		assertEquals("0", logged.get(0).path("operatorType").asText());
	}

	@Test
	void historyIsSavedListedShownUpdatedAndRemoved() {
		String game = "DMGT历史" + unique();
		// History rows can also be saved directly; here gameDay is a full date, while the detail
		// above used year and month only.
		assertOk(Program.postJson("/innovationhistory/save", Map.of("studentId", STUDENT, "gameName", game, "operatorType", "2", "gameDay", "2026-05-01")));
		JsonNode row = records("/innovationhistory/page", Map.of("gameName", game, "queryKey", "管理学生甲")).get(0);
		String id = row.path("id").asText();
		assertEquals("2026-05-01", row.path("gameDay").asText());
		assertEquals(id, records("/innovationhistory/list", Map.of("gameName", game)).get(0).path("id").asText());
		assertOk(Program.postJson("/innovationhistory/update", Map.of("id", id, "operatorType", "1")));
		assertOk(Program.postJson("/innovationhistory/submit", Map.of("id", id, "winningWork", "作品")));
		JsonNode detail = Program.get("/innovationhistory/detail", Map.of("id", id)).path("data");
		assertEquals(List.of("1", "作品"), List.of(detail.path("operatorType").asText(), detail.path("winningWork").asText()));
		assertOk(Program.post("/innovationhistory/remove", Map.of("ids", id)));
		// After removal the list by game name is empty.
		assertTrue(records("/innovationhistory/list", Map.of("gameName", game)).isEmpty());
	}
}
