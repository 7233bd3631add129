/*
 * Drives each teacher flow callback with forms started through DailyFlowFixture, then checks the
 * main row written under the flow id and the child rows linked to it by parent id. Most tests post
 * the same form with status 2 and then 1, and expect one row whose status the second call
 * overwrites. Subforms arrive as lists under fixed keys and become child tables (courses, project
 * members, subjects, education and outcome records), and lists of choices or files are stored
 * comma-joined. The last test checks how each callback refuses an unknown teacher number.
 */
package com.drarara.stuwork.daily;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyFlowFixture.NO;
import static com.drarara.stuwork.daily.DailyFlowFixture.NO2;
import static com.drarara.stuwork.daily.DailyFlowFixture.TEACHER;
import static com.drarara.stuwork.daily.DailyFlowFixture.TEACHER_NO;
import static com.drarara.stuwork.daily.DailyFlowFixture.callback;
import static com.drarara.stuwork.daily.DailyFlowFixture.column;
import static com.drarara.stuwork.daily.DailyFlowFixture.started;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 教师发起的流程（学院信息发布、辅导员兼课、外出请假报备、科技创新上报、项目立项与结项、专家与实习人员）：流程平台回调写入与审批状态回写。
 */
class DailyFlowTeacherTest {

	@BeforeAll
	static void fixtures() {
		DailyFlowFixture.base();
	}

	private static void ok(JsonNode response) {
		assertTrue(response.path("success").asBoolean(), response.toString());
	}

	/**
	 * Reads one column of the child rows that are not deleted, keyed by PROJECT_ID. Member outcome
	 * rows use this column for the member id.
	 */
	private static List<String> children(String table, String key, String parentId) {
		return Program.jdbc().queryForList("SELECT " + key + " FROM " + table + " WHERE PROJECT_ID = ? AND IS_DELETED = 0", String.class, parentId);
	}

	@Test
	void newsDistribJoinsItsChoicesAndUpdatesItsRow() {
		// The teacher number resolves to the base teacher's id, which is stored as USER_ID. Device
		// and send-type lists are joined with commas.
		Map<String, Object> form = started(Map.of("teacherNo", TEACHER_NO, "content", "通知", "isMust", "1", "sendType", List.of("1", "2"),
			"device", List.of("a", "b"), "checkOutFile", List.of(Map.of("url", "/f/n.pdf"))));
		ok(callback("newsDistrib/saveOrUpdate", "2", form));
		ok(callback("newsDistrib/saveOrUpdate", "1", form));
		assertEquals(List.of("a,b"), column("STUWORK_NEWS_DISTRIB", "DEVICE", form));
		assertEquals(List.of("1,2"), column("STUWORK_NEWS_DISTRIB", "SEND_TYPE", form));
		assertEquals(List.of(String.valueOf(TEACHER)), column("STUWORK_NEWS_DISTRIB", "USER_ID", form));
		assertEquals(List.of("1"), column("STUWORK_NEWS_DISTRIB", "APPROVAL_STATUS", form));
	}

	@Test
	void parttimeTutorKeepsItsNamedCoursesForTheCurrentTerm() {
		// Only the course that carries a code and score is saved as a child row; the second course
		// has only a name, and the single-element result shows it was not stored. The school year
		// is filled in by the callback, since the form has none.
		Map<String, Object> form = started(Map.of("teacherNo", TEACHER_NO, "reason", "兼课", "sonform_colorful_egg_1596465424009",
			List.of(Map.of("courseName", "形势与政策", "courseCode", "XS01", "studyScore", "2"), Map.of("courseName", "无编号课程"))));
		ok(callback("parttimetutor/saveOrUpdate", "2", form));
		ok(callback("parttimetutor/saveOrUpdate", "1", form));
		assertEquals(List.of("1"), column("STUWORK_DY_PARTTIME_TUTOR", "APPROVAL_STATUS", form));
		assertEquals(List.of("2026"), column("STUWORK_DY_PARTTIME_TUTOR", "SCHOOL_YEAR", form));
		String tutorId = column("STUWORK_DY_PARTTIME_TUTOR", "ID", form).get(0);
		assertEquals(List.of("XS01"), Program.jdbc().queryForList("SELECT COURSE_CODE FROM STUWORK_DY_TUTOR_COURSE WHERE PARTTIME_TUTOR_ID = ? AND IS_DELETED = 0",
			String.class, tutorId));
	}

	@Test
	void teacherLeaveIsSavedOnceAndRefusedWithoutAConsignor() {
		// HashMap because Map.of holds at most ten pairs and the consignor entry is removed later.
		Map<String, Object> fields = new HashMap<>(Map.of("gh", TEACHER_NO, "schoolYear", "2026", "leaveType", "1", "startTime", "2026-10-01",
			"endTime", "2026-10-02", "leaveDays", "2", "isLeaveSchool", "1", "leaveReason", "开会", "consignor", "同事"));
		fields.put("consignorPhone", "13900000001");
		fields.put("attachmentUrl", List.of(Map.of("url", "/f/x.pdf"), Map.of("url", "/f/y.pdf")));
		Map<String, Object> form = started(fields);
		ok(callback("teacherleave/saveOrUpdate", "2", form));
		ok(callback("teacherleave/saveOrUpdate", "1", form));
		assertEquals(List.of("1"), column("STUWORK_TEACHER_LEAVE", "APPROVAL_STATUS", form));
		assertEquals(List.of("/f/x.pdf,/f/y.pdf"), column("STUWORK_TEACHER_LEAVE", "ATTACHMENT_URL", form));
		// The end date is stretched to the last second of that day, so a leave that ends on a day
		// covers all of it.
		assertEquals(List.of("2026-10-02 23:59:59"), column("STUWORK_TEACHER_LEAVE", "DATE_FORMAT(END_TIME, '%Y-%m-%d %H:%i:%s')", form));

		// The same form without a consignor is refused before anything is saved.
		form.remove("consignor");
		assertEquals("工作委托人不能为空!", callback("teacherleave/saveOrUpdate", "1", form).path("msg").asText());
	}

	@Test
	void innovationReportSavesOneRowPerStudentAndThenItsApproval() {
		// Each subform key stands for one kind of innovation item, and each entry becomes its own
		// row for the named student. Two entries under different keys give two rows with different
		// PROJECT_TYPE values, in insertion order.
		Map<String, Object> form = started(Map.of("teacher_no", TEACHER_NO,
			"sonform_colorful_egg_1602902603021_3", List.of(Map.of("sj_student_no", NO, "sj_jsmc", "挑战杯", "sj_hjrq", "2026-05")),
			"sonform_colorful_egg_1602902603022_12", List.of(Map.of("xslw_student_no", NO2, "xslw_lwmc", "论文", "xslw_fbqk", "学报"))));
		ok(callback("innovationDetail/saveOrUpdate", "2", form));
		ok(callback("innovationDetail/saveOrUpdate", "1", form));
		assertEquals(List.of("01", "04"), column("STUWORK_INNOVATION_DETAIL", "PROJECT_TYPE", form));
		assertEquals(List.of("1", "1"), column("STUWORK_INNOVATION_DETAIL", "APPROVAL_STATUS", form));
		// An entry whose student number is unknown makes the whole form fail with a message that,
		// unlike the student callbacks, does not include the number.
		assertEquals("未获取到学生信息", callback("innovationDetail/saveOrUpdate", "2", started(Map.of("teacher_no", TEACHER_NO,
			"sonform_colorful_egg_1602902603022_6", List.of(Map.of("ysl_student_no", "DFLOW-NONE"))))).path("msg").asText());
	}

	@Test
	void projectIsProposedApprovedAndEnded() {
		// A unique teacher number per run, so get/project finds only this run's project.
		String teacherNo = "DFLOW-P" + IdWorker.getId();
		Map<String, Object> form = started(Map.of("teacherNo", teacherNo, "projectName", "思政研究", "projectOutcomeType", "1",
			"sonform_colorful_egg_1596520685770", List.of(Map.of("memberName", "成员甲")),
			"sonform_colorful_egg_1596521077771", List.of(Map.of("outcomeName", "成果甲")),
			"sonform_colorful_egg_1596521166671", List.of(Map.of("subjectName", "课题甲"))));
		ok(callback("projectInfo/save/form", "2", form));
		ok(callback("projectInfo/save/form", "1", form));
		// Fetching by teacher number gives the project id that links the member and subject rows.
		// The form field projectOutcomeType is stored as outcomeType.
		JsonNode project = Program.get("/v1/event/stuwork/daily/flow/projectInfo/get/project", Map.of("teacherNo", teacherNo)).path("data");
		assertEquals("思政研究", project.path("projectName").asText());
		assertEquals("1", project.path("outcomeType").asText());
		String projectId = project.path("id").asText();
		assertEquals(List.of("成员甲"), children("STUWORK_PROJECT_MEMBER", "MEMBER_NAME", projectId));
		assertEquals(List.of("课题甲"), children("STUWORK_SUBJECT_INFO", "SUBJECT_NAME", projectId));

		// The ending form links to the project by its id, and its list of summary files is joined
		// into WORK_SUMMARY.
		Map<String, Object> ending = started(Map.of("projectId", projectId, "workSummary", List.of(Map.of("url", "/f/s1.pdf"), Map.of("url", "/f/s2.pdf"))));
		ok(callback("projectEnding/save/form", "2", ending));
		ok(callback("projectEnding/save/form", "1", ending));
		assertEquals(List.of("/f/s1.pdf,/f/s2.pdf"), column("STUWORK_PROJECT_ENDING", "WORK_SUMMARY", ending));
		assertEquals(List.of("1"), column("STUWORK_PROJECT_ENDING", "APPROVAL_STATUS", ending));
	}

	@Test
	void expertAndTraineeMembersAreSavedWithTheirEducationAndOutcomes() {
		// Expert and trainee forms share one member table; the endpoint alone decides the
		// MEMBER_STATUS value, 01 or 02.
		for (String[] kind : new String[][]{{"expert", "01"}, {"trainee", "02"}}) {
			Map<String, Object> form = started(Map.of("memberName", "成员" + kind[1], "educationInfoList", List.of(Map.of("schoolName", "郑州大学")),
				"outcomeInfoList", List.of(Map.of("outcomeName", "专著" + kind[1]))));
			ok(callback(kind[0] + "/saveOrUpdate", "2", form));
			ok(callback(kind[0] + "/saveOrUpdate", "1", form));
			assertEquals(List.of(kind[1]), column("STUWORK_STUDY_MEMBER", "MEMBER_STATUS", form));
			assertEquals(List.of("1"), column("STUWORK_STUDY_MEMBER", "APPROVAL_STATUS", form));
			String memberId = column("STUWORK_STUDY_MEMBER", "ID", form).get(0);
			assertEquals(List.of("郑州大学"), Program.jdbc().queryForList("SELECT SCHOOL_NAME FROM STUWORK_EDUCATION_INFO WHERE MEMBER_ID = ? AND IS_DELETED = 0",
				String.class, memberId));
			assertEquals(List.of("专著" + kind[1]), children("STUWORK_OUTCOME_INFO", "OUTCOME_NAME", memberId));
		}
	}

	@Test
	void teacherCallbacksRefuseUnknownTeachers() {
		// The teacher callbacks word the unknown-teacher refusal differently: two of them name the
		// number, and the leave and innovation callbacks do not.
		assertEquals("未获取到教师信息请检查工号DFLOW-NONE", callback("newsDistrib/saveOrUpdate", "1", started(Map.of("teacherNo", "DFLOW-NONE"))).path("msg").asText());
		assertEquals("未获取到教师信息请检查工号DFLOW-NONE", callback("parttimetutor/saveOrUpdate", "1", started(Map.of("teacherNo", "DFLOW-NONE"))).path("msg").asText());
		assertEquals("该辅导员不存在!", callback("teacherleave/saveOrUpdate", "1", started(Map.of("gh", "DFLOW-NONE"))).path("msg").asText());
		assertEquals("未获取到上报人信息", callback("innovationDetail/saveOrUpdate", "1", started(Map.of("teacher_no", "DFLOW-NONE"))).path("msg").asText());
	}
}
