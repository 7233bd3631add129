/*
 * Covers nucleic-acid sign codes, the people a code is limited to, and sign records. code() saves
 * a code with its student and teacher limit flags and returns its id; limits are then added or
 * removed by ids, by condition or by import, and sign records are made by the fixture student and
 * teacher through their own accounts. personnel() pages the candidates of a code; the tests read
 * isSelect "0" before choosing and "1" after. Once a code has sign records, it can no longer be
 * renamed or removed.
 */
package com.drarara.stuwork.daily;

import com.drarara.stuwork.daily.excel.template.NucleicSignLimitStudentTemplate;
import com.drarara.stuwork.daily.excel.template.NucleicSignLimitTeacherTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.system.cache.ParamCache;

import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.daily.DailyOpsFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 核酸签到：签到码、限制人员（选择、按条件、导入）、签到与查询。
 */
class DailyOpsNucleicTest {

	@BeforeAll
	static void fixtures() {
		base();
	}

	/** A sign code limited to chosen people of the given kinds; answers its id. */
	private static String code(String name, String studentLimit, String teacherLimit) {
		assertOk(Program.postJson("/nucleicsigncode/save", Map.of("signCodeName", name, "signCodeType", "1", "signCodePosition", "一楼大厅",
			"studentLimitFlag", studentLimit, "teacherLimitFlag", teacherLimit)));
		return onlyId("/nucleicsigncode/page", Map.of("signCodeName", name));
	}

	private static JsonNode personnel(String path, String codeId, String category, String isSelect, String key) {
		return records(path, Map.of("id", codeId, "setCategory", category, "isSelect", isSelect, "queryKey", key));
	}

	@Test
	void signCodeIsSavedListedShownUpdatedDownloadedAndRemoved() {
		String name = "核酸点" + RUN;
		// Both limit flags "0": this code is used only for plain editing, download and removal.
		String id = code(name, "0", "0");
		assertEquals(id, records("/nucleicsigncode/list", Map.of("signCodeName", name)).get(0).path("id").asText());
		assertTrue(Program.get("/nucleicsigncode/codeList", Map.of()).path("data").findValuesAsText("signCodeName").contains(name));
		assertOk(Program.postJson("/nucleicsigncode/update", Map.of("id", id, "remarks", "早八点")));
		assertEquals("早八点", Program.get("/nucleicsigncode/detail", Map.of("id", id)).path("data").path("remarks").asText());

		// The setting is sent as a list of param key and value pairs.
		assertOk(Program.postJson("/nucleicsigncode/submitLogoPath", List.of(Map.of("paramKey", "NucleicSignQRBack", "paramValue", "http://localhost/bg.png"))));
		assertTrue(Program.get("/nucleicsigncode/logoPathList", Map.of()).path("data").findValuesAsText("paramValue").contains("http://localhost/bg.png"));
		// Removing the param row and clearing the param cache leaves no such setting for the
		// download below or for later runs.
		Program.jdbc().update("DELETE FROM blade_param WHERE param_key = 'NucleicSignQRBack'");
		CacheUtil.clear(ParamCache.PARAM_CACHE);
		byte[] png = download("GET", "/nucleicsigncode/downLoadNucleicQRImage", Map.of("id", id));
		// Bytes 1 to 3 of every PNG file read "PNG", which shows the download is an image.
		assertEquals("PNG", new String(png, 1, 3));

		// The code has no sign records yet, so changing its position is accepted, unlike the used
		// code in the last test.
		assertOk(Program.postJson("/nucleicsigncode/submit", Map.of("id", id, "signCodeName", name, "signCodeType", "1", "signCodePosition", "二楼")));
		assertTrue(Program.post("/nucleicsigncode/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));
	}

	@Test
	void limitedPeopleAreChosenByIdOrConditionImportedAndRemoved() throws Exception {
		String codeId = code("限制点" + RUN, "1", "1");
		// setCategory "1" pages students and "2" teachers, matching the student and teacher page
		// paths.
		assertEquals(1, personnel("/nucleiccodelimit/getStudentPage", codeId, "1", "0", STUDENT_NO).size());
		// selectType "1" adds the listed people to the code, and the response carries the code id.
		JsonNode chosen = Program.postJson("/nucleiccodelimit/selectByIds", Map.of("id", codeId, "selectType", "1", "setCategory", "1", "personnelIdList", List.of(STUDENT)));
		assertEquals(codeId, chosen.path("data").asText());
		assertEquals(1, personnel("/nucleiccodelimit/getStudentPage", codeId, "1", "1", STUDENT_NO).size());
		String limitId = onlyId("/nucleiccodelimit/list", Map.of("signCodeId", codeId));
		assertEquals(String.valueOf(STUDENT), Program.get("/nucleiccodelimit/detail", Map.of("id", limitId)).path("data").path("personId").asText());

		// selectType "0" by department takes the student back off, leaving the code's list empty.
		assertOk(Program.postJson("/nucleiccodelimit/selectByCondition", Map.of("id", codeId, "selectType", "0", "setCategory", "1", "setType", "stu", "deptIdList", List.of(DEPT))));
		assertEquals(0, records("/nucleiccodelimit/list", Map.of("signCodeId", codeId)).size());
		assertOk(Program.postJson("/nucleiccodelimit/selectByCondition", Map.of("id", codeId, "selectType", "1", "setCategory", "2", "setType", "tea", "deptIdList", List.of(DEPT))));
		assertEquals(1, personnel("/nucleiccodelimit/getTeacherPage", codeId, "2", "1", TEACHER_NO).size());
		// Removal by ids works the same way for the teacher chosen by department just above.
		assertOk(Program.postJson("/nucleiccodelimit/selectByIds", Map.of("id", codeId, "selectType", "0", "setCategory", "2", "personnelIdList", List.of(TEACHER))));
		assertEquals(0, records("/nucleiccodelimit/list", Map.of("signCodeId", codeId)).size());

		NucleicSignLimitStudentTemplate student = new NucleicSignLimitStudentTemplate();
		student.setStudentNo(STUDENT_NO);
		NucleicSignLimitStudentTemplate unknown = new NucleicSignLimitStudentTemplate();
		unknown.setStudentNo("DOPS-NOBODY");
		// The unknown student number adds nothing, so one student row (personType 1) and one
		// teacher row (personType 2) result.
		importAndWait("/nucleiccodelimit/importLimitStudent", Map.of("signCodeId", codeId), Sheets.xlsx(NucleicSignLimitStudentTemplate.class, List.of(student, unknown)));
		NucleicSignLimitTeacherTemplate teacher = new NucleicSignLimitTeacherTemplate();
		teacher.setTeacherNo(TEACHER_NO);
		importAndWait("/nucleiccodelimit/importLimitTeacher", Map.of("signCodeId", codeId), Sheets.xlsx(NucleicSignLimitTeacherTemplate.class, List.of(teacher)));
		assertEquals(1, records("/nucleiccodelimit/list", Map.of("signCodeId", codeId, "personType", "1")).size());
		String teacherLimit = onlyId("/nucleiccodelimit/list", Map.of("signCodeId", codeId, "personType", "2"));

		assertOk(Program.postJson("/nucleiccodelimit/update", Map.of("id", teacherLimit, "signCodeId", codeId, "personId", TEACHER)));
		assertOk(Program.postJson("/nucleiccodelimit/submit", Map.of("signCodeId", codeId, "personId", 1, "personType", "1")));
		// Limit removal reports "取消" with the count rather than "删除".
		assertTrue(Program.post("/nucleiccodelimit/remove", Map.of("ids", teacherLimit)).path("msg").asText().startsWith("操作成功，取消1条"));
		// Without the code id the selection is refused before any person is looked at.
		assertEquals("签到码id不能为空", Program.postJson("/nucleiccodelimit/selectByIds", Map.of("selectType", "1", "setCategory", "1", "personnelIdList", List.of(1))).path("msg").asText());
	}

	@Test
	void limitedPeopleSignAndTheRecordsAreQueried() {
		String codeId = code("签到点" + RUN, "1", "1");
		// These selections aren't checked; the sign attempts below show their effect.
		Program.postJson("/nucleiccodelimit/selectByIds", Map.of("id", codeId, "selectType", "1", "setCategory", "1", "personnelIdList", List.of(STUDENT)));
		Program.postJson("/nucleiccodelimit/selectByIds", Map.of("id", codeId, "selectType", "1", "setCategory", "2", "personnelIdList", List.of(TEACHER)));
		Account student = new Account(STUDENT, STUDENT_NO);
		// Signing as the listed student succeeds, and the record carries the fixture student's
		// name.
		JsonNode signed = student.postJson("/nucleicsignrecord/save", Map.of("personType", "1", "signCodeId", codeId));
		assertOk(signed);
		assertEquals("日常学生", signed.path("data").path("personName").asText());
		assertOk(new Account(TEACHER, TEACHER_NO).postJson("/nucleicsignrecord/save", Map.of("personType", "2", "signCodeId", codeId)));
		// Program's own account is not on the code's list, so its sign attempt is refused.
		assertEquals("该二维码已被限制指定的签到人员，您无法在此签到。", Program.postJson("/nucleicsignrecord/save", Map.of("personType", "1", "signCodeId", codeId)).path("msg").asText());

		assertEquals(STUDENT_NO, records("/nucleicsignrecord/stuPage", Map.of("signCodeId", codeId)).get(0).path("personNo").asText());
		assertEquals(1, records("/nucleicsignrecord/ifSignedStuPage", Map.of("signCodeId", codeId)).get(0).path("signCount").asInt());
		assertEquals(TEACHER_NO, records("/nucleicsignrecord/tchPage", Map.of("signCodeId", codeId)).get(0).path("personNo").asText());
		assertEquals(1, records("/nucleicsignrecord/ifSignedTchPage", Map.of("signCodeId", codeId)).size());
		assertEquals(1, records("/nucleicsignrecord/appLimitDetailPage", Map.of("personId", STUDENT, "personType", "1", "signCodeId", codeId)).get(0).path("signRecordVOS").size());
		// Without personType the detail page is refused with its message.
		assertEquals("人员类型为空", Program.get("/nucleicsignrecord/appLimitDetailPage", Map.of("personId", STUDENT)).path("msg").asText());

		String recordId = onlyId("/nucleicsignrecord/list", Map.of("signCodeId", codeId, "personType", "1"));
		assertOk(Program.postJson("/nucleicsignrecord/update", Map.of("id", recordId, "signTime", "2026-01-02 08:00:00")));
		assertTrue(Program.get("/nucleicsignrecord/detail", Map.of("id", recordId)).path("data").path("signTime").asText().startsWith("2026-01-02"));
		// A second student record goes in directly, so the list counts 3: two student records and
		// the teacher's.
		assertOk(Program.postJson("/nucleicsignrecord/submit", Map.of("signCodeId", codeId, "personId", STUDENT, "personType", "1", "signTime", "2026-01-03 08:00:00")));
		assertEquals(3, records("/nucleicsignrecord/list", Map.of("signCodeId", codeId)).size());

		// With records on it the code refuses a new name, and the next line shows it refuses
		// removal too.
		assertEquals("该核酸签到码已经被使用，类型，名称和位置不可修改", Program.postJson("/nucleicsigncode/submit", Map.of("id", codeId, "signCodeName", "改名" + RUN,
			"signCodeType", "1", "signCodePosition", "一楼大厅")).path("msg").asText());
		assertEquals("该核酸签到码已经被使用，不可删除", Program.post("/nucleicsigncode/remove", Map.of("ids", codeId)).path("msg").asText());
		// Removing one record is allowed; the code keeps its other records.
		assertTrue(Program.post("/nucleicsignrecord/remove", Map.of("ids", recordId)).path("msg").asText().startsWith("操作成功，删除1条"));
	}
}
