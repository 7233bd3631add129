/*
 * Integration tests that call the league HTTP endpoints and check the results through JSON
 * responses, direct SQL and downloaded spreadsheets. A one-time fixture seeds two departments,
 * five classes and thirteen students with fixed ids. It then clears any member, fee, join-party,
 * organization and pay-setting rows those ids or years left behind, and gives six of the students
 * member records. Each test mostly works on its own students and classes, but all tests share the
 * fixture rows. Requests go through Program with the token from Program.token(), except the
 * student-side check calls made through Account. Imports go through Sheets, which builds an xlsx
 * from template objects and waits for the import, and rejected rows are fetched back with the
 * returned error key.
 */
package com.drarara.stuwork.league;

import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.league.excel.template.JoinPartyTemplate;
import com.drarara.stuwork.league.excel.template.LeagueGeneralTemplate;
import com.drarara.stuwork.league.excel.template.LeagueMemberTemplate;
import com.drarara.stuwork.league.excel.template.LeaguePayFeeTemplate;
import com.drarara.stuwork.support.Account;
import com.drarara.stuwork.support.Program;
import com.drarara.stuwork.support.Sheets;
import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springblade.core.cache.utils.CacheUtil;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 团学：团员管理与导入、团组织（团总支、团支部）、团籍核查与团费（移动端）、团费缴纳与设置、入党管理与明细、导入模板与错误数据。
 */
class LeagueTest {

	/**
	 * DEPT and ORG_DEPT are department ids and the *_CLASS constants are class ids; the rest are
	 * student ids. The fixture also uses six of the student ids as member record ids, and two of
	 * them as user ids. Keeping them in one fixed numeric block lets the cleanup statements target
	 * exactly these rows.
	 */
	private static final long DEPT = 7213000001L;
	private static final long ORG_DEPT = 7213000002L;
	private static final long PAY_CLASS = 7213000101L;
	private static final long MEM_CLASS = 7213000102L;
	private static final long CHK_CLASS = 7213000103L;
	private static final long ORG_CLASS = 7213000104L;
	private static final long ORG_CLASS2 = 7213000105L;
	private static final long PAY1 = 7213000201L;
	private static final long PAY2 = 7213000202L;
	private static final long MEM1 = 7213000211L;
	private static final long MEM2 = 7213000212L;
	private static final long FEE1 = 7213000213L;
	private static final long CHK1 = 7213000221L;
	private static final long CHK2 = 7213000222L;
	private static final long ORG1 = 7213000231L;
	private static final long ORG2 = 7213000232L;
	private static final long JP1 = 7213000241L;
	private static final long JP2 = 7213000242L;
	private static final long JP3 = 7213000243L;
	private static final long JP4 = 7213000244L;
	/**
	 * Every seeded student id; the fixture joins this list into an SQL IN list for cleanup.
	 */
	private static final List<Long> STUDENTS = List.of(PAY1, PAY2, MEM1, MEM2, FEE1, CHK1, CHK2, ORG1, ORG2, JP1, JP2, JP3, JP4);

	@BeforeAll
	static void fixtures() {
		// INSERT IGNORE lets a rerun proceed when the rows already exist, but it also leaves an
		// existing row's values untouched.
		Program.jdbc().update("INSERT IGNORE INTO blade_dept (id, tenant_id, parent_id, dept_name, sort, is_deleted) VALUES"
			+ " (?, '000000', 0, 'T13团学学院', 99, 0), (?, '000000', 0, 'T13组织学院', 99, 0)", DEPT, ORG_DEPT);
		Program.jdbc().update("INSERT IGNORE INTO base_class (id, class_name, dept_id, grade, is_deleted) VALUES (?, 'T13团费班', ?, 2025, 0),"
			+ " (?, 'T13团员班', ?, 2025, 0), (?, 'T13核查班', ?, 2025, 0), (?, 'T13组织班', ?, 2025, 0), (?, 'T13组织班2', ?, 2025, 0)",
			PAY_CLASS, DEPT, MEM_CLASS, DEPT, CHK_CLASS, DEPT, ORG_CLASS, ORG_DEPT, ORG_CLASS2, ORG_DEPT);
		// Each entry is id, student number, class id and politics code. The student number is also
		// the login account used by Account, and it forms the name "学生" plus number that the
		// principal-name assertion expects.
		Object[][] students = {{PAY1, "T13-PAY-1", PAY_CLASS, "03"}, {PAY2, "T13-PAY-2", PAY_CLASS, "03"}, {MEM1, "T13-MEM-1", MEM_CLASS, "13"},
			{MEM2, "T13-MEM-2", MEM_CLASS, "13"}, {FEE1, "T13-FEE-1", MEM_CLASS, "03"}, {CHK1, "T13-CHK-1", CHK_CLASS, "03"},
			{CHK2, "T13-CHK-2", CHK_CLASS, "03"}, {ORG1, "T13-ORG-1", ORG_CLASS, "03"}, {ORG2, "T13-ORG-2", ORG_CLASS, "01"},
			{JP1, "T13-JP-1", MEM_CLASS, "03"}, {JP2, "T13-JP-2", MEM_CLASS, "03"}, {JP3, "T13-JP-3", MEM_CLASS, "03"}, {JP4, "T13-JP-4", MEM_CLASS, "03"}};
		for (Object[] s : students) {
			// The department follows the class: students in ORG_CLASS get ORG_DEPT and every other
			// student gets DEPT. For example, ORG2 is in ORG_CLASS, so it lands in ORG_DEPT.
			// ORG_CLASS2 gets no students.
			Program.jdbc().update("INSERT IGNORE INTO base_student (id, student_no, student_name, dept_id, class_id, grade, politics_code, is_deleted)"
				+ " VALUES (?, ?, ?, ?, ?, 2025, ?, 0)", s[0], s[1], "学生" + s[1], (long) s[2] == ORG_CLASS ? ORG_DEPT : DEPT, s[2], s[3]);
			// Because INSERT IGNORE skips an existing row, this update restores the politics code.
			// The member submit and member import tests overwrite it, so a rerun would otherwise
			// start from their values.
			Program.jdbc().update("UPDATE base_student SET politics_code = ? WHERE id = ?", s[3], s[0]);
		}
		// Builds " IN (id,id,...)" from the numeric constants; orElseThrow would only fire if the
		// list were empty.
		String in = " IN (" + STUDENTS.stream().map(String::valueOf).reduce((a, b) -> a + "," + b).orElseThrow() + ")";
		Program.jdbc().update("DELETE FROM STUWORK_LEAGUE_MEMBER WHERE STUDENT_ID" + in);
		Program.jdbc().update("DELETE FROM STUWORK_LEAGUE_PAY_FEE WHERE STUDENT_ID" + in);
		// Details go first because their subquery finds them through the parent join-party rows.
		// Deleting the parents first would leave the details unmatched and undeleted.
		Program.jdbc().update("DELETE FROM STUWORK_JOIN_PARTY_DETAIL WHERE JOIN_PARTY_ID IN (SELECT ID FROM STUWORK_JOIN_PARTY WHERE STUDENT_ID" + in + ")");
		Program.jdbc().update("DELETE FROM STUWORK_JOIN_PARTY WHERE STUDENT_ID" + in);
		// Organization rows are keyed by class or department id; ORG_DEPT covers the general
		// record that the organization test creates for the department.
		Program.jdbc().update("DELETE FROM STUWORK_LEAGUE_ORGANIZATION WHERE ORGANIZATION_ID IN (?, ?, ?, ?, ?, ?)", PAY_CLASS, MEM_CLASS, CHK_CLASS, ORG_CLASS, ORG_CLASS2, ORG_DEPT);
		// Pay settings are keyed by school year, not student, so both years the tests use are
		// cleared; otherwise a rerun would trip the one-setting-per-year rule.
		Program.jdbc().update("DELETE FROM STUWORK_LEAGUE_PAY_SET WHERE SCHOOL_YEAR IN ('2026', '2031')");
		// Inserts fixed member rows whose ID equals the student id, which is why the check test
		// can read a detail by CHK2. No IGNORE is needed here because the same ids were just
		// deleted. Only ORG1 is pushed excellent, which gives the branch count of 1.
		for (long student : List.of(PAY1, PAY2, CHK1, CHK2, ORG1, ORG2)) {
			Program.jdbc().update("INSERT INTO STUWORK_LEAGUE_MEMBER (ID, TENANT_ID, STUDENT_ID, IS_TRANSFER_OUT, IS_PUSH_EXCELLENT, IS_HAVE_APPLICATION, IS_DELETED)"
				+ " VALUES (?, '000000', ?, '0', ?, '1', 0)", student, student, student == ORG1 ? "1" : "0");
		}
		// The two ORG students get one user each with different sex values, so the branch counts
		// one male and one female member.
		Program.jdbc().update("INSERT IGNORE INTO blade_user (id, tenant_id, account, sex, is_deleted) VALUES (?, '000000', 'T13-ORG-1', 1, 0), (?, '000000', 'T13-ORG-2', 2, 0)", ORG1, ORG2);
		// Clears the student cache so lookups read the class and politics values just written by
		// SQL rather than cached ones.
		CacheUtil.clear(BaseCache.STUDENT_CACHE);
	}

	/**
	 * POSTs with the bearer token and returns the raw body bytes, which Sheets.rows parses as a
	 * workbook; used for template and error downloads.
	 */
	private static byte[] download(String path, Map<String, ?> params) {
		return Program.raw("POST", path, params, "bearer " + Program.token()).body();
	}

	/**
	 * Exercises the whole member lifecycle for MEM1, which has no fixture member row.
	 */
	@Test
	void memberIsSavedListedUpdatedPushedTransferredAndRemoved() {
		// The request sends isTransferOut "1", yet the listing below shows "0", so save does not
		// take the transfer flag from the request; only transferOut sets it.
		ok(Program.postJson("/leaguemember/save", Map.of("studentId", String.valueOf(MEM1), "memberNumber", "T13-M1", "isHaveCard", "1",
			"isHaveApplication", "1", "isPushExcellent", "0", "isTransferOut", "1")));
		// MEM1 starts with no member row, so the first listed record is the one just saved.
		JsonNode row = ok(Program.get("/leaguemember/list", Map.of("studentId", MEM1))).path("records").get(0);
		assertEquals("0", row.path("isTransferOut").asText());
		String id = row.path("id").asText();
		// The page resolves the class name and reports the department name as generalName.
		JsonNode page = ok(Program.get("/leaguemember/page", Map.of("classId", MEM_CLASS, "queryKey", "T13-MEM-1"))).path("records");
		assertEquals(1, page.size());
		assertEquals("T13团员班", page.get(0).path("className").asText());
		assertEquals("T13团学学院", page.get(0).path("generalName").asText());
		ok(Program.postJson("/leaguemember/update", Map.of("id", id, "remark", "表现好")));
		assertEquals("表现好", ok(Program.get("/leaguemember/detail", Map.of("id", id))).path("remark").asText());

		// submit also writes the politics status onto the student
		ok(Program.postJson("/leaguemember/submit", Map.of("id", id, "studentId", String.valueOf(MEM1), "politicsCode", "03")));
		assertEquals("03", Program.jdbc().queryForObject("SELECT politics_code FROM base_student WHERE id = ?", String.class, MEM1));

		// ids is a comma-separated string; leaving it out returns the prompt to pick students
		// instead of failing silently.
		ok(Program.postJson("/leaguemember/pushExcellent", Map.of("ids", id, "isPushExcellent", "1", "pushExcellentTime", "2026-05-04")));
		assertEquals("1", ok(Program.get("/leaguemember/detail", Map.of("id", id))).path("isPushExcellent").asText());
		assertEquals("请选择需要推优的学生", Program.postJson("/leaguemember/pushExcellent", Map.of("isPushExcellent", "1")).path("msg").asText());

		// transferOut looks the record up by student id, not record id; a blank id and an unknown
		// id give different messages.
		ok(Program.postJson("/leaguemember/transferOut", Map.of("studentId", String.valueOf(MEM1), "transferOutRemark", "毕业转出")));
		JsonNode transferred = ok(Program.get("/leaguemember/detail", Map.of("id", id)));
		assertEquals("1", transferred.path("isTransferOut").asText());
		assertEquals("毕业转出", transferred.path("transferOutRemark").asText());
		assertEquals("学生Id不可为空", Program.postJson("/leaguemember/transferOut", Map.of("studentId", "")).path("msg").asText());
		assertEquals("该生团员信息不存在", Program.postJson("/leaguemember/transferOut", Map.of("studentId", "7213999999")).path("msg").asText());

		// The message reports one row deleted and none blocked, and the follow-up listing confirms
		// the row is gone.
		assertEquals("操作成功，删除1条，失败0条 (团员管理已被使用，不可删除)", Program.post("/leaguemember/remove", Map.of("ids", id)).path("msg").asText());
		assertEquals(0, ok(Program.get("/leaguemember/list", Map.of("studentId", MEM1))).path("records").size());
	}

	/**
	 * The good row's dictionary labels must be stored as codes: 有 becomes "1", 无 becomes "0", and
	 * the transfer flag defaults to "0". The bad row's student number matches nobody.
	 */
	@Test
	void memberImportSavesValidRowsWithTheirCodesAndExportsTheRejectedOnes() throws Exception {
		LeagueMemberTemplate good = new LeagueMemberTemplate();
		good.setStudentNo("T13-MEM-2");
		good.setPoliticsCode("共青团员");
		good.setJoinTime("2025/05/04");
		good.setIsHaveCard("有");
		good.setIsHaveApplication("无");
		good.setIsPushExcellent("是");
		good.setPushExcellentTime("2026/05/04");
		LeagueMemberTemplate bad = new LeagueMemberTemplate();
		bad.setStudentNo("T13-NOBODY");
		bad.setPoliticsCode("共青团员");
		bad.setIsHaveCard("有");
		bad.setIsHaveApplication("有");
		bad.setIsPushExcellent("否");
		JsonNode keys = Sheets.importAndWait("/leaguemember/importExcel", Sheets.xlsx(LeagueMemberTemplate.class, List.of(good, bad)));

		// The expected map uses the upper-case column names as returned for this query.
		Map<String, Object> member = Program.jdbc().queryForMap("SELECT IS_HAVE_CARD, IS_HAVE_APPLICATION, IS_TRANSFER_OUT FROM STUWORK_LEAGUE_MEMBER"
			+ " WHERE STUDENT_ID = ? AND IS_DELETED = 0", MEM2);
		assertEquals(Map.of("IS_HAVE_CARD", "1", "IS_HAVE_APPLICATION", "0", "IS_TRANSFER_OUT", "0"), new HashMap<>(member));
		// The fixture gave MEM2 a different code, so reading "03" shows the import translated the
		// politics label and wrote it onto the student.
		assertEquals("03", Program.jdbc().queryForObject("SELECT politics_code FROM base_student WHERE id = ?", String.class, MEM2));
		// Sheet 0 of the error export holds the rejected rows with their messages; it must name
		// the student-number error and must not contain the accepted row.
		List<Map<Integer, String>> errors = Sheets.rows(download("/exportError/leagueMember", Map.of("errorKey", keys.path("errorKey").asText())), 0);
		assertTrue(Sheets.contains(errors, "[学号]:指定学生信息错误;") && !Sheets.contains(errors, "T13-MEM-2"), errors.toString());
	}

	/**
	 * Without an errorKey the error exports still write the template heads on sheet 0 and the help
	 * values on sheet 1.
	 */
	@Test
	void errorExportsWriteTheTemplateHeadsAndTheirHelp() {
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/leagueGeneral", Map.of()), 0), "*存档编号"));
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/leagueMember", Map.of()), 1), "共青团员"));
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/leaguePayFee", Map.of()), 1), "2026-2027学年"));
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/joinParty", Map.of()), 1), "第一学期"));
	}

	/**
	 * Sheet 0 of each template holds the heads and sheet 1 lists the dictionary values, including
	 * the date format for the member template.
	 */
	@Test
	void importTemplatesListTheDictionaries() {
		assertTrue(Sheets.contains(Sheets.rows(download("/exportTemplate/leagueGeneral", Map.of()), 0), "*班级名称"));
		List<Map<Integer, String>> member = Sheets.rows(download("/exportTemplate/leagueMember", Map.of()), 1);
		assertTrue(Sheets.contains(member, "共青团员") && Sheets.contains(member, "有") && Sheets.contains(member, "yyyy/MM/dd"), member.toString());
		List<Map<Integer, String>> fee = Sheets.rows(download("/exportTemplate/leaguePayFee", Map.of()), 1);
		assertTrue(Sheets.contains(fee, "2026-2027学年") && Sheets.contains(fee, "否"), fee.toString());
		List<Map<Integer, String>> party = Sheets.rows(download("/exportTemplate/joinParty", Map.of()), 1);
		assertTrue(Sheets.contains(party, "2026-2027学年") && Sheets.contains(party, "第二学期"), party.toString());
	}

	/**
	 * Organization rows exist only after submit, but the branch and general pages list classes and
	 * departments even before that.
	 */
	@Test
	void branchesAndGeneralsCountTheirMembersAndAreSetConfirmedAndImported() throws Exception {
		// ORG_CLASS has no organization row yet, so the listed branch has an empty id while its
		// counts are still computed.
		JsonNode branch = ok(Program.get("/leagueorganization/selectLeagueBranchPage", Map.of("organizationId", ORG_CLASS))).path("records").get(0);
		assertEquals("", branch.path("id").asText(), "no record yet: " + branch);
		// The expected figures come from the fixture: two students, both members, one male and one
		// female user, one pushed excellent, and the department name as affiliation.
		assertEquals(List.of("2", "2", "1", "1", "1", "1", "T13组织学院"), List.of(branch.path("studentNumber").asText(), branch.path("leagueMemberNumber").asText(),
			branch.path("maleLeagueMemberNumber").asText(), branch.path("femaleLeagueMemberNumber").asText(), branch.path("partyMemberNumber").asText(),
			branch.path("pushExcellentNumber").asText(), branch.path("affiliationName").asText()));

		// Type "2" with a class id creates the branch record, after which the page returns a real
		// id.
		ok(Program.postJson("/leagueorganization/submit", Map.of("organizationId", String.valueOf(ORG_CLASS), "type", "2", "archiveNumber", "T13-ARC-1")));
		String id = ok(Program.get("/leagueorganization/selectLeagueBranchPage", Map.of("organizationId", ORG_CLASS))).path("records").get(0).path("id").asText();
		assertEquals("T13组织班", ok(Program.get("/leagueorganization/leagueBranchDetail", Map.of("id", id))).path("leagueName").asText());

		// one branch already has its record (updated), the other gets one (inserted)
		JsonNode set = Program.postJson("/leagueorganization/batchSet", Map.of("deptId", String.valueOf(ORG_DEPT), "type", "2", "duty", "T13SZ"));
		// The trailing space is part of the expected message.
		assertEquals("操作成功，当前选择团支部2个，设置失败0个 ", set.path("msg").asText());
		JsonNode branches = ok(Program.get("/leagueorganization/selectLeagueBranchPage", Map.of("deptId", ORG_DEPT))).path("records");
		assertEquals(List.of("T13SZ", "T13SZ"), branches.findValuesAsText("duty"));
		// This assumes the first record is ORG_CLASS; batchSet changed its duty but kept the
		// archive number set earlier.
		assertEquals("T13-ARC-1", branches.get(0).path("archiveNumber").asText());

		// Only ORG_CLASS is checked, so approving the whole department confirms one branch, and
		// its state moves to "2".
		ok(Program.postJson("/v1/api/stuwork/league/check/checkSubmit", Map.of("classId", String.valueOf(ORG_CLASS))));
		assertEquals("操作成功，当前选择团支部1个，确认失败0个", Program.post("/leagueorganization/checkApprove", Map.of("deptId", ORG_DEPT)).path("msg").asText());
		assertEquals("2", ok(Program.get("/leagueorganization/leagueBranchDetail", Map.of("id", id))).path("state").asText());

		// The general counts the department's two classes as branches and the two ORG students as
		// students and members.
		JsonNode general = ok(Program.get("/leagueorganization/selectLeagueGeneralPage", Map.of("deptId", ORG_DEPT))).path("records").get(0);
		assertEquals(List.of("2", "2", "2", "T13组织学院"), List.of(general.path("branchNumber").asText(), general.path("studentNumber").asText(),
			general.path("leagueMemberNumber").asText(), general.path("leagueName").asText()));
		// Type "1" with a department id creates the general record.
		ok(Program.postJson("/leagueorganization/submit", Map.of("organizationId", String.valueOf(ORG_DEPT), "type", "1", "archiveNumber", "T13-ARC-G")));
		String generalId = ok(Program.get("/leagueorganization/selectLeagueGeneralPage", Map.of("deptId", ORG_DEPT))).path("records").get(0).path("id").asText();
		assertEquals("T13-ARC-G", ok(Program.get("/leagueorganization/leagueGeneralDetail", Map.of("id", generalId))).path("archiveNumber").asText());

		// Branch import matches rows by class name: the existing ORG_CLASS2 gets the archive
		// number, and the unknown name is rejected with the class validation message.
		LeagueGeneralTemplate row = new LeagueGeneralTemplate();
		row.setClassName("T13组织班2");
		row.setArchiveNumber("T13-ARC-2");
		LeagueGeneralTemplate bad = new LeagueGeneralTemplate();
		bad.setClassName("T13无此班");
		bad.setArchiveNumber("T13-ARC-3");
		JsonNode keys = Sheets.importAndWait("/leagueorganization/importExcel", Sheets.xlsx(LeagueGeneralTemplate.class, List.of(row, bad)));
		assertEquals("T13-ARC-2", ok(Program.get("/leagueorganization/selectLeagueBranchPage", Map.of("organizationId", ORG_CLASS2))).path("records").get(0).path("archiveNumber").asText());
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/leagueGeneral", Map.of("errorKey", keys.path("errorKey").asText())), 0), "[班级]验证不通过;"));
	}

	/**
	 * Acts as student CHK1 for the mobile check endpoints and as the admin for everything else.
	 */
	@Test
	void leagueCheckCountsAndEditsTheClassMembersAndSubmitsTheBranch() {
		Account student = new Account(CHK1, "T13-CHK-1");
		// Removes the cadre row this test inserts later, so a rerun again starts with no branch
		// principal.
		Program.jdbc().update("DELETE FROM STUWORK_TEAM_STU_CADRE WHERE STUDENT_ID = ?", CHK1);
		assertEquals("本班级还未设置团支部负责人", student.get("/v1/api/stuwork/league/check/getPrincipal", Map.of()).path("msg").asText());

		// CHK_CLASS holds exactly the two fixture members CHK1 and CHK2.
		assertEquals(2, ok(Program.get("/v1/api/stuwork/league/check/getCheckNumber", Map.of("classId", CHK_CLASS))).path("checkNumber").asInt());
		JsonNode members = ok(Program.get("/v1/api/stuwork/league/check/getLeagueMemberPage", Map.of("classId", CHK_CLASS))).path("records");
		assertEquals(List.of("T13-CHK-1", "T13-CHK-2"), members.findValuesAsText("studentNo"));
		// The member id equals the student id by fixture, so CHK2 serves as both.
		ok(Program.postJson("/v1/api/stuwork/league/check/submit", Map.of("id", String.valueOf(CHK2), "studentId", String.valueOf(CHK2), "memberNumber", "T13-C2")));
		assertEquals("T13-C2", ok(Program.get("/leaguemember/detail", Map.of("id", CHK2))).path("memberNumber").asText());

		// checkSubmit needs a branch record; it fails until submit creates one, and then it sets
		// the members' state to "1".
		assertEquals("团支部信息获取失败", Program.postJson("/v1/api/stuwork/league/check/checkSubmit", Map.of("classId", String.valueOf(CHK_CLASS))).path("msg").asText());
		ok(Program.postJson("/leagueorganization/submit", Map.of("organizationId", String.valueOf(CHK_CLASS), "duty", "T13SZ")));
		ok(Program.postJson("/v1/api/stuwork/league/check/checkSubmit", Map.of("classId", String.valueOf(CHK_CLASS))));
		assertEquals("1", ok(Program.get("/leaguemember/detail", Map.of("id", CHK2))).path("state").asText());
		// Once the branch has a duty but no cadre holds it, the principal lookup gives a different
		// message than before.
		assertEquals("你不是本班级的团支部负责人", student.get("/v1/api/stuwork/league/check/getPrincipal", Map.of()).path("msg").asText());

		// the branch secretary is the class cadre holding the branch's duty
		Program.jdbc().update("INSERT INTO STUWORK_TEAM_STU_CADRE (ID, TENANT_ID, STUDENT_ID, CLASS_ID, CADRE_CODE, TENURE_STATUS, IS_DELETED)"
			+ " VALUES (?, '000000', ?, ?, 'T13SZ', '1', 0)", CHK1, CHK1, CHK_CLASS);
		// The principal is found through the cadre whose code matches the branch duty; here that
		// is CHK1.
		assertEquals("T13-CHK-1", ok(student.get("/v1/api/stuwork/league/check/getPrincipal", Map.of())).path("studentNo").asText());
		JsonNode cadres = ok(Program.get("/leagueorganization/getStuCadreByClassId", Map.of("classId", CHK_CLASS, "cadreCode", "T13SZ")));
		assertEquals(List.of(String.valueOf(CHK1)), cadres.findValuesAsText("studentId"));
		// principalName is the cadre student's name, "学生" plus the student number from the
		// fixture.
		assertEquals("学生T13-CHK-1", ok(Program.get("/leagueorganization/selectLeagueBranchPage", Map.of("organizationId", CHK_CLASS)))
			.path("records").get(0).path("principalName").asText());
		// cadreCode is required; the class id alone gets an error message.
		assertEquals("班干部编码不能为空", Program.get("/leagueorganization/getStuCadreByClassId", Map.of("classId", CHK_CLASS)).path("msg").asText());
	}

	/**
	 * The setting window spans today, three days either side, so the mobile side treats school
	 * year 2026 as current.
	 */
	@Test
	void classPaysItsFeesOnTheMobileSideWithinTheCurrentYearSetting() {
		LocalDate today = LocalDate.now();
		ok(Program.postJson("/leaguepayset/submit", Map.of("schoolYear", "2026", "startTime", today.minusDays(3).toString(), "endTime", today.plusDays(3).toString())));
		assertEquals("2026", ok(Program.get("/v1/api/stuwork/league/payFee/getPaySet", Map.of())).path("schoolYear").asText());

		// PAY_CLASS has two fixture members and no payments, so paymentCondition reads paid/total
		// as "0/2".
		JsonNode condition = ok(Program.get("/v1/api/stuwork/league/payFee/getPayCondition", Map.of("classId", PAY_CLASS)));
		assertEquals(List.of("2", "0", "1", "0/2"), List.of(condition.path("leagueMemberNumber").asText(), condition.path("payNumber").asText(),
			condition.path("isShow").asText(), condition.path("paymentCondition").asText()));
		JsonNode rows = ok(Program.get("/v1/api/stuwork/league/payFee/getLeaguePayFeePage", Map.of("classId", PAY_CLASS))).path("records");
		assertEquals(List.of("0", "0"), rows.findValuesAsText("isPay"));

		// Paying PAY1 raises payNumber to 1. batchConfirm then settles the remaining member,
		// giving "2/2", and a second batchConfirm finds nobody left.
		ok(Program.postJson("/v1/api/stuwork/league/payFee/submit", Map.of("studentId", String.valueOf(PAY1), "isPay", "1")));
		assertEquals(1, ok(Program.get("/v1/api/stuwork/league/payFee/getPayCondition", Map.of("classId", PAY_CLASS))).path("payNumber").asInt());
		ok(Program.postJson("/v1/api/stuwork/league/payFee/batchConfirm", Map.of("classId", String.valueOf(PAY_CLASS))));
		assertEquals("2/2", ok(Program.get("/v1/api/stuwork/league/payFee/getPayCondition", Map.of("classId", PAY_CLASS))).path("paymentCondition").asText());
		assertEquals("未获取需要确认的学生", Program.postJson("/v1/api/stuwork/league/payFee/batchConfirm", Map.of("classId", String.valueOf(PAY_CLASS))).path("msg").asText());
		assertEquals("班级id不能为空", Program.get("/v1/api/stuwork/league/payFee/getPayCondition", Map.of()).path("msg").asText());
	}

	/**
	 * A second submit for a year without an id is rejected; passing the id updates the existing
	 * row instead.
	 */
	@Test
	void paySettingIsOnePerSchoolYear() {
		ok(Program.postJson("/leaguepayset/submit", Map.of("schoolYear", "2031", "startTime", "2031-09-01", "endTime", "2031-10-01")));
		assertEquals("本学年已经设置过缴费日期了,不能重复设置",
			Program.postJson("/leaguepayset/submit", Map.of("schoolYear", "2031", "startTime", "2031-09-02")).path("msg").asText());
		String id = ok(Program.get("/leaguepayset/list", Map.of("schoolYear", "2031"))).path("records").get(0).path("id").asText();
		ok(Program.postJson("/leaguepayset/submit", Map.of("id", id, "schoolYear", "2031", "endTime", "2031-11-01")));
		assertEquals("2031-11-01", ok(Program.get("/leaguepayset/detail", Map.of("id", id))).path("endTime").asText());
		assertEquals(1, ok(Program.get("/leaguepayset/page", Map.of("queryKey", "2031"))).path("records").size());
		ok(Program.postJson("/leaguepayset/update", Map.of("id", id, "startTime", "2031-09-05")));
		// save does not apply the one-per-year check, so 2031 ends with two rows, and remove
		// reports two deletions.
		ok(Program.postJson("/leaguepayset/save", Map.of("schoolYear", "2031")));
		assertEquals("操作成功，删除2条，失败0条 (团费缴纳设置已被使用，不可删除)", Program.post("/leaguepayset/remove",
			Map.of("ids", String.join(",", ok(Program.get("/leaguepayset/list", Map.of("schoolYear", "2031"))).path("records").findValuesAsText("id")))).path("msg").asText());
	}

	/**
	 * Covers fee create, read, update and delete for FEE1, then import.
	 */
	@Test
	void feeIsSavedListedUpdatedRemovedAndImported() throws Exception {
		ok(Program.postJson("/leaguepayfee/save", Map.of("schoolYear", "2031", "studentId", String.valueOf(FEE1), "isPay", "1")));
		// This list returns an array directly, unlike the member and join-party lists, which wrap
		// records.
		String id = ok(Program.get("/leaguepayfee/list", Map.of("studentId", FEE1, "schoolYear", "2031"))).get(0).path("id").asText();
		JsonNode page = ok(Program.get("/leaguepayfee/page", Map.of("schoolYear", "2031", "classId", MEM_CLASS))).path("records");
		assertEquals(List.of("T13-FEE-1"), page.findValuesAsText("studentNo"));
		ok(Program.postJson("/leaguepayfee/update", Map.of("id", id, "isPay", "0")));
		assertEquals("0", ok(Program.get("/leaguepayfee/detail", Map.of("id", id))).path("isPay").asText());
		ok(Program.postJson("/leaguepayfee/submit", Map.of("id", id, "isPay", "1")));
		// Removing the 2031 row leaves only the imported row for the import assertions below.
		assertTrue(Program.post("/leaguepayfee/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));

		// The year label "2026-2027学年" must be stored as "2026", while "2099学年" is rejected with
		// the school-year validation message.
		LeaguePayFeeTemplate row = new LeaguePayFeeTemplate();
		row.setSchoolYear("2026-2027学年");
		row.setStudentNo("T13-FEE-1");
		row.setIsPay("是");
		LeaguePayFeeTemplate bad = new LeaguePayFeeTemplate();
		bad.setSchoolYear("2099学年");
		bad.setStudentNo("T13-FEE-1");
		bad.setIsPay("是");
		JsonNode keys = Sheets.importAndWait("/leaguepayfee/importExcel", Sheets.xlsx(LeaguePayFeeTemplate.class, List.of(row, bad)));
		JsonNode imported = ok(Program.get("/leaguepayfee/list", Map.of("studentId", FEE1)));
		assertEquals(List.of("2026"), imported.findValuesAsText("schoolYear"));
		assertEquals("1", imported.get(0).path("isPay").asText());
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/leaguePayFee", Map.of("errorKey", keys.path("errorKey").asText())), 0), "[缴费学年]验证不通过;"));
	}

	/**
	 * One submit stores the record with its stage list; submitting the same student again is
	 * rejected.
	 */
	@Test
	void joinPartyIsSubmittedWithItsStagesShownUpdatedAndRemovedWithThem() {
		Map<String, Object> record = Map.of("studentId", String.valueOf(JP1), "schoolYear", "2026", "schoolTerm", "1", "joinPartyState", "2",
			"joinPartyDetailList", List.of(Map.of("joinPartyState", "1", "joinDay", "2025-10-01"), Map.of("joinPartyState", "2", "joinDay", "2026-03-01")));
		ok(Program.postJson("/joinparty/submit", record));
		assertEquals("该生已存在,不能重复添加", Program.postJson("/joinparty/submit", record).path("msg").asText());

		JsonNode row = ok(Program.get("/joinparty/page", Map.of("queryKey", "T13-JP-1"))).path("records").get(0);
		assertEquals("T13团员班", row.path("className").asText());
		String id = row.path("id").asText();
		JsonNode detail = ok(Program.get("/joinparty/detail", Map.of("id", id)));
		// Stages come back in the order sent, with stage names resolved and the registering user
		// set to the caller.
		assertEquals(List.of("入党申请", "积极分子"), detail.path("joinPartyDetailVOList").findValuesAsText("joinPartyStateName"));
		assertEquals("管理员", detail.path("joinPartyDetailVOList").get(0).path("registerUserName").asText());

		ok(Program.postJson("/joinparty/update", Map.of("id", id, "joinPartyState", "3")));
		assertEquals("3", ok(Program.get("/joinparty/list", Map.of("studentId", JP1))).path("records").get(0).path("joinPartyState").asText());
		// save needs no stage list; JP3 ends up with a single record.
		ok(Program.postJson("/joinparty/save", Map.of("studentId", String.valueOf(JP3), "schoolYear", "2026", "joinPartyState", "1")));
		assertEquals(1, ok(Program.get("/joinparty/list", Map.of("studentId", JP3))).path("records").size());

		// Removing the record also removes its stages, as the SQL count of undeleted details
		// checks.
		assertTrue(Program.post("/joinparty/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));
		assertEquals(0, Program.jdbc().queryForObject("SELECT COUNT(1) FROM STUWORK_JOIN_PARTY_DETAIL WHERE JOIN_PARTY_ID = ? AND IS_DELETED = 0", Integer.class, Long.valueOf(id)));
	}

	/**
	 * Each filled join-day column becomes a stage; with columns 1 and 3 filled, the record's state
	 * becomes the higher stage, 3.
	 */
	@Test
	void joinPartyImportSavesTheFilledStagesAndRejectsARepeat() throws Exception {
		JoinPartyTemplate row = new JoinPartyTemplate();
		row.setStudentNo("T13-JP-2");
		row.setStudentName("学生T13-JP-2");
		row.setSchoolYear("2026-2027学年");
		row.setSchoolTerm("第一学期");
		row.setJoinDay_1("2025/10/01");
		row.setJoinDay_3("2026/05/01");
		Sheets.importAndWait("/joinparty/importExcel", Sheets.xlsx(JoinPartyTemplate.class, List.of(row)));
		JsonNode saved = ok(Program.get("/joinparty/list", Map.of("studentId", JP2))).path("records").get(0);
		// The labels map to codes: "2026-2027学年" becomes "2026" and "第一学期" becomes "1".
		assertEquals(List.of("3", "2026", "1"), List.of(saved.path("joinPartyState").asText(), saved.path("schoolYear").asText(), saved.path("schoolTerm").asText()));
		assertEquals(List.of("1", "3"), ok(Program.get("/joinpartydetail/page", Map.of("joinPartyId", saved.path("id").asText()))).path("records").findValuesAsText("joinPartyState"));

		// Importing the same row again is rejected as a repeat, and the message appears in the
		// error export.
		JsonNode keys = Sheets.importAndWait("/joinparty/importExcel", Sheets.xlsx(JoinPartyTemplate.class, List.of(row)));
		assertTrue(Sheets.contains(Sheets.rows(download("/exportError/joinParty", Map.of("errorKey", keys.path("errorKey").asText())), 0), "该生已存在,不能重复添加"));
	}

	/**
	 * Manages a single stage directly for JP4, independent of the parent record's own state.
	 */
	@Test
	void joinPartyStageIsSavedListedUpdatedAndRemoved() {
		ok(Program.postJson("/joinparty/save", Map.of("studentId", String.valueOf(JP4), "schoolYear", "2026", "joinPartyState", "4")));
		String partyId = ok(Program.get("/joinparty/list", Map.of("studentId", JP4, "joinPartyState", "4"))).path("records").get(0).path("id").asText();
		ok(Program.postJson("/joinpartydetail/save", Map.of("joinPartyId", partyId, "joinPartyState", "4", "joinDay", "2026-06-01")));
		String id = ok(Program.get("/joinpartydetail/list", Map.of("joinPartyId", partyId))).path("records").get(0).path("id").asText();
		assertEquals("预备党员", ok(Program.get("/joinpartydetail/page", Map.of("joinPartyId", partyId))).path("records").get(0).path("joinPartyStateName").asText());
		// update changes only the attachment name, and the later submit changes the state while
		// keeping that name.
		ok(Program.postJson("/joinpartydetail/update", Map.of("id", id, "attachmentName", "转正申请.pdf")));
		ok(Program.postJson("/joinpartydetail/submit", Map.of("id", id, "joinPartyState", "5")));
		JsonNode detail = ok(Program.get("/joinpartydetail/detail", Map.of("id", id)));
		assertEquals(List.of("5", "转正申请.pdf"), List.of(detail.path("joinPartyState").asText(), detail.path("attachmentName").asText()));
		assertTrue(Program.post("/joinpartydetail/remove", Map.of("ids", id)).path("msg").asText().startsWith("操作成功，删除1条"));
		assertEquals(0, ok(Program.get("/joinpartydetail/list", Map.of("joinPartyId", partyId))).path("records").size());
	}
}
