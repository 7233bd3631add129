package com.drarara.stuwork.bonus;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 大班：设置（所含班级）、删减学生、大班内的绩点排名。
 */
class BigClassTest {

	/** 两个班级（各一名学生），本次运行专用 */
	private static long[] classes() {
		long base = 95000000L + (System.nanoTime() / 1000 % 1000000) * 10;
		Bonus.student(base + 1, "BC" + (base + 1), "大班学生甲", base);
		Bonus.student(base + 3, "BC" + (base + 3), "大班学生乙", base + 2);
		return new long[]{base, base + 2, base + 1, base + 3};
	}

	private static String bigClass(String name, long[] c) {
		assertTrue(Program.postJson("/bigclass/submit", Map.of("bigClassName", name, "schoolYear", Bonus.YEAR,
			"classIds", c[0] + "," + c[1])).path("success").asBoolean());
		return Program.get("/bigclass/page", Map.of("queryKey", name)).path("data").path("records").get(0).path("id").asText();
	}

	@Test
	void bigClassIsSavedListedCountedAndRemoved() {
		long[] c = classes();
		String name = Program.unique("大班");
		String id = bigClass(name, c);

		JsonNode row = Program.get("/bigclass/page", Map.of("queryKey", name)).path("data").path("records").get(0);
		assertEquals(2, row.path("bigClassNum").asInt());
		assertEquals("奖学金班" + c[0] + ",奖学金班" + c[1], row.path("classNames").asText());
		assertEquals(2, Program.get("/bigclass/detail", Map.of("id", id)).path("data").path("majorClassIdList").size());
		assertEquals(2, Program.get("/bigclass/getClassNumAndTutor", Map.of("classIds", c[0] + "," + c[1])).path("data").path("bigClassNum").asInt());
		assertTrue(Program.get("/bigclass/getBigClassList", Map.of("schoolYear", Bonus.YEAR)).path("data").findValuesAsText("bigClassName").contains(name));
		assertTrue(Program.get("/bigclass/getBigClassSchoolYear", Map.of()).path("data").findValuesAsText("schoolYearKey").contains(Bonus.YEAR));

		assertEquals("大班名称已存在,不可重复添加", Program.postJson("/bigclass/submit", Map.of("bigClassName", name, "schoolYear", Bonus.YEAR,
			"classIds", String.valueOf(c[0]))).path("msg").asText());
		assertEquals("存在所含班级已属于其他大班", Program.postJson("/bigclass/submit", Map.of("bigClassName", name + "乙", "schoolYear", Bonus.YEAR,
			"classIds", String.valueOf(c[1]))).path("msg").asText());

		assertTrue(Program.post("/bigclass/remove", Map.of("ids", id)).path("msg").asText().contains("删除1条"));
		assertEquals(0, Program.get("/bigclass/page", Map.of("queryKey", name)).path("data").path("total").asInt());
	}

	@Test
	void cutStudentsLeaveTheBigClassAndItsGpaRanking() {
		long[] c = classes();
		String id = bigClass(Program.unique("删减大班"), c);
		for (int k = 2; k < 4; k++) {
			Program.jdbc().update("INSERT INTO STUWORK_EVAL_SCORE_UG (ID, STUDENT_ID, SCHOOL_YEAR, SCHOOL_TERM, GPA, IS_DELETED) VALUES (?, ?, ?, '2', ?, 0)",
				c[k] * 10, c[k], Bonus.YEAR, k == 2 ? 3.5 : 3.9);
		}
		JsonNode ranking = Program.get("/gradepointrank/page", Map.of("bigClassId", id)).path("data").path("records");
		assertEquals(List.of("BC" + c[3], "BC" + c[2]), ranking.findValuesAsText("studentNo"));
		assertEquals("2/2", ranking.get(1).path("gpaRankCount").asText());

		assertTrue(Program.postJson("/bigclasscutstudent/save", Map.of("bigClassId", id, "studentId", c[3])).path("success").asBoolean());
		JsonNode cut = Program.get("/bigclasscutstudent/page", Map.of("bigClassId", id)).path("data").path("records");
		assertEquals(List.of("BC" + c[3]), cut.findValuesAsText("studentNo"));
		assertEquals(List.of("BC" + c[2]), Program.get("/bigclasscutstudent/getAllStuByClassIds", Map.of("bigClassId", id)).path("data").findValuesAsText("studentNo"));
		assertEquals(List.of("BC" + c[3]), Program.get("/bigclasscutstudent/getSelectStudent", Map.of("bigClassId", id)).path("data").findValuesAsText("studentNo"));
		assertEquals("1/1", Program.get("/gradepointrank/detailByStuNo", Map.of("studentNo", "BC" + c[2])).path("data").get(0).path("gpaRankCount").asText());

		// 在大班中重新选上被删减的学生
		assertTrue(Program.postJson("/bigclass/selectStudent", Map.of("id", id, "selectStu", List.of(Map.of("classId", String.valueOf(c[1]),
			"isAllStudent", "0", "selectStudentId", List.of(String.valueOf(c[3])))))).path("success").asBoolean());
		assertEquals(0, Program.get("/bigclasscutstudent/page", Map.of("bigClassId", id)).path("data").path("total").asInt());
		assertTrue(Program.post("/bigclasscutstudent/remove", Map.of("ids", cut.get(0).path("id").asText())).path("success").asBoolean());
	}
}
