/*
 * Saves work-study configurations and checks how they change other endpoints: whether applications
 * are open, the poverty-only check, and the teacher's dept hour cap and hour reports. It also
 * checks the principal assignment of an employing unit and the manager role it grants. The config
 * test snapshots the settings first and saves them back in a finally block, so later tests see the
 * earlier settings.
 */
package com.drarara.stuwork.support;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.msg;
import static com.drarara.stuwork.support.Program.ok;
import static com.drarara.stuwork.support.Program.unique;
import static com.drarara.stuwork.support.SupWorkFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 勤工助学基础配置（岗位申请时间、在岗限制、仅困难生申请、部门工时分配）与用工部门负责人。
 */
class SupWorkCfgTest {

	private static final String API = "/v1/api/stuwork/support/workstudy";

	@BeforeAll
	static void fixtures() {
		base();
	}

	/**
	 * The application window runs from yesterday to tomorrow, so today always falls inside it. The
	 * on-duty limits are fixed at 2 posts and 40 hours, and the hour cap applies to the fixture
	 * college for YEAR.
	 */
	private static Map<String, Object> cfg(String allowPostApply, String onlyPoverty, String allocate, long deptHoursMax) {
		return Map.of("postApplyPropVO", Map.of("allowPostApply", allowPostApply, "postApplyTimeType", "2",
				"postApplyTimeStart", LocalDate.now().minusDays(1).toString(), "postApplyTimeEnd", LocalDate.now().plusDays(1).toString()),
			"studentOndutyPropVO", Map.of("studentOndutyMax", 2, "studentWorkhoursMax", 40, "onlyPovertyApply", onlyPoverty),
			"allocateWorkhoursPropVO", Map.of("allowAllocateWorkhours", allocate, "schoolYear", YEAR,
				"deptAllocateWorkhours", List.of(Map.of("deptId", DEPT, "hoursMax", deptHoursMax))));
	}

	@Test
	void settingsAreSavedShownAndRuleTheApplicationsAndTheUnitHours() throws Exception {
		JsonNode before = ok(Program.get("/workstudy/base/cfg/detail", Map.of()));
		String ws = onPost(S12, post(unique("SW-CFG-"), "2", "2", "20", 5));
		try {
			// Open, poverty-only, allocation mode "2" with a 600-hour cap: applications are
			// allowed, the teacher sees max 600, and the poverty check refuses student S1.
			ok(Program.postJson("/workstudy/base/cfg/save", cfg("1", "1", "2", 600)));
			JsonNode apply = ok(Program.get("/workstudy/base/cfg/postapply", Map.of()));
			assertTrue(apply.path("canApply").asBoolean());
			assertEquals(LocalDate.now().minusDays(1).toString(), apply.path("postApplyTimeStart").asText());
			JsonNode detail = ok(Program.get("/workstudy/base/cfg/detail", Map.of()));
			assertEquals(2, detail.path("studentOndutyPropVO").path("studentOndutyMax").asInt());
			assertEquals("2", detail.path("allocateWorkhoursPropVO").path("allowAllocateWorkhours").asText());
			assertTrue(detail.path("allocateWorkhoursPropVO").path("deptAllocateWorkhoursDetail").toString().contains("\"hoursMax\":600"));
			assertTrue(ok(Program.get("/workstudy/base/cfg/history", Map.of("schoolYear", YEAR, "allowAllocateWorkhours", "2"))).toString().contains("\"hoursMax\":600"));
			JsonNode count = ok(teacher().get(API + "/deptHoursCount", Map.of()));
			assertEquals(600.0, count.path("max").asDouble());
			assertEquals("勤工助学岗位仅允许困难生申请!", msg(Program.get(API + "/checkIsPovertyApply", Map.of("studentId", S1))));

			// Closed, not poverty-only, cap 0: S1 now passes the poverty check, and a 1-hour
			// report is refused because the dept's yearly cap is already reached.
			ok(Program.postJson("/workstudy/base/cfg/save", cfg("0", "0", "2", 0)));
			assertTrue(!ok(Program.get("/workstudy/base/cfg/postapply", Map.of())).path("canApply").asBoolean(), "applications are closed");
			ok(Program.get(API + "/checkIsPovertyApply", Map.of("studentId", S1)));
			assertEquals("您所在部门学年用工工时已达上限，无法上报", msg(teacher().postJson("/workstudyhours/save",
				Map.of("ids", ws, "startDate", "2026-12-01", "endDate", "2026-12-01", "workHours", 1))));
			// "5" is no valid value for allowPostApply, so the save is rejected.
			assertEquals("是否开启岗位申请配置有误", msg(Program.postJson("/workstudy/base/cfg/save", cfg("5", "0", "0", 0))));
		} finally {
			ok(Program.postJson("/workstudy/base/cfg/save", Map.of("postApplyPropVO", before.path("postApplyPropVO"),
				"studentOndutyPropVO", before.path("studentOndutyPropVO"), "allocateWorkhoursPropVO", Map.of("allowAllocateWorkhours",
					before.path("allocateWorkhoursPropVO").path("allowAllocateWorkhours").asText()))));
		}
		assertEquals(before.path("studentOndutyPropVO"), ok(Program.get("/workstudy/base/cfg/detail", Map.of())).path("studentOndutyPropVO"));
	}

	@Test
	void aUnitPrincipalGetsTheManagerRoleUntilRemoved() {
		teacher();
		String role = Program.jdbc().queryForObject("SELECT CAST(id AS CHAR) FROM blade_role WHERE role_alias = 'workstudy_dept_manager'", String.class);
		// Clears any unit rows of the college, so the listing below counts only what this test
		// submits.
		Program.jdbc().update("DELETE FROM STUWORK_WORKSTUDY_DEPT WHERE DEPT_ID = ?", DEPT);
		Map<String, Object> unit = Map.of("deptId", DEPT, "principalUserId", TEACHER, "principalPhone", "13900000000");
		ok(Program.postJson("/workstudydept/submit", unit));
		// Submitting the same principal twice must still leave a single unit row.
		ok(Program.postJson("/workstudydept/submit", unit));
		JsonNode listed = ok(Program.get("/workstudydept/page", Map.of("deptId", DEPT))).path("records");
		assertEquals(1, listed.size(), "the same principal is kept once");
		assertEquals("SW用工处", listed.get(0).path("deptName").asText());
		String id = listed.get(0).path("id").asText();
		assertEquals("13900000000", ok(Program.get("/workstudydept/detail", Map.of("id", id))).path("principalPhone").asText());
		assertTrue(roles().contains(role));
		assertEquals(String.valueOf(TEACHER), ok(teacher().get("/v1/event/workstudy/deptPrincipals", Map.of())).asText());

		// Removal takes the manager role off the teacher, and the principal lookup then finds no
		// one.
		ok(Program.post("/workstudydept/remove", Map.of("ids", id)));
		assertTrue(!roles().contains(role), roles());
		assertEquals("未查询到部门负责人", msg(teacher().get("/v1/event/workstudy/deptPrincipals", Map.of())));
		// User id 1 is expected not to exist, so the submit is refused.
		assertEquals("部门负责人用户不存在!", msg(Program.postJson("/workstudydept/submit", Map.of("deptId", DEPT, "principalUserId", 1))));
	}

	/**
	 * Reads the teacher's role_id column as one string. Callers test membership by substring.
	 */
	private static String roles() {
		return Program.jdbc().queryForObject("SELECT role_id FROM blade_user WHERE id = ?", String.class, TEACHER);
	}
}
