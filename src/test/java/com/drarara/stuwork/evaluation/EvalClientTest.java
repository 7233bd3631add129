/*
 * Checks the evaluation client endpoint that summarises a student's course scores by student
 * number. The test seeds rows straight into the score table and then reads the endpoint's JSON.
 * The `courseCode` field carries the count of live courses, `credit` their summed credit, and
 * `point` their mean point.
 */
package com.drarara.stuwork.evaluation;

import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 综合测评 feign 接口（国际交流经 IEvalClient 调用）：按学号取课程数、总学分与平均绩点，已删除的成绩不计，无成绩时为 0。
 */
class EvalClientTest {

	private static final String PATH = "/client/eval-course-credit-point-by-student-no";

	@Test
	void creditPointSumsTheStudentsLiveCourseScores() {
		// Clears this test's student numbers first so reruns do not add to earlier rows.
		Program.jdbc().update("DELETE FROM STUWORK_EVAL_COURSE_SCORE WHERE STUDENT_NO IN ('EV-CP-1', 'EV-CP-2')");
		String insert = "INSERT INTO STUWORK_EVAL_COURSE_SCORE (ID, STUDENT_NO, COURSE_CODE, CREDIT, POINT, IS_DELETED) VALUES (?, ?, ?, ?, ?, ?)";
		Program.jdbc().update(insert, 9080001, "EV-CP-1", "C1", 3, 4.0, 0);
		Program.jdbc().update(insert, 9080002, "EV-CP-1", "C2", 2.5, 3.5, 0);
		// This row is marked deleted (IS_DELETED = 1), so its 4 credits and 1.0 point must not
		// count.
		Program.jdbc().update(insert, 9080003, "EV-CP-1", "C3", 4, 1.0, 1);
		// This row belongs to another student and must not leak into EV-CP-1's totals.
		Program.jdbc().update(insert, 9080004, "EV-CP-2", "C1", 6, 2.0, 0);

		JsonNode data = Program.get(PATH, Map.of("studentNo", "EV-CP-1")).path("data");
		// Two live rows remain: 3 + 2.5 = 5.5 credits, and points (4.0 + 3.5) / 2 = 3.75, an
		// unweighted mean. A credit-weighted mean would give about 3.77.
		assertEquals(List.of("2", 5.5, 3.75), List.of(data.path("courseCode").asText(), data.path("credit").asDouble(), data.path("point").asDouble()));
		JsonNode none = Program.get(PATH, Map.of("studentNo", "EV-NONE")).path("data");
		// A student with no rows still gets a data object, with a count of "0" and zero credit and
		// point.
		assertEquals(List.of("0", 0.0, 0.0), List.of(none.path("courseCode").asText(), none.path("credit").asDouble(), none.path("point").asDouble()));
	}
}
