package com.drarara.stuwork.support;

import cn.hutool.core.codec.Base64;
import com.drarara.stuwork.support.entity.BatchApproveTime;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.PublicityDate;
import com.drarara.stuwork.support.feign.IBatchApproveTimeClient;
import com.drarara.stuwork.support.feign.IConditionClient;
import com.drarara.stuwork.support.feign.IPovertyClient;
import com.drarara.stuwork.support.feign.IPublicityDateClient;
import com.drarara.stuwork.support.schedule.ScheduleTask;
import com.drarara.stuwork.support.vo.BatchApproveTimeVO;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;
import com.drarara.stuwork.support.vo.ConditionSetParamVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.drarara.stuwork.support.Program.ok;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 资助模块供其他模块调用的接口（审核时间、条件设置与校验、困难等级、公示日期），经其 feign 接口调用；在岗学生到期自动离岗的定时任务。
 * ISupportClient (/client/support_batch_by_id) is called in SupSubSubsidyTest.
 */
class SupBatchClientTest {

	static final long STUDENT = 7215000101L;

	static long uniqueId() {
		return 7215000000000L + System.nanoTime() % 1000000000L;
	}

	@BeforeAll
	static void student() {
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, grade, is_deleted) VALUES (?, '000000', 'SB-S1', '批次学生', 2025, 0)", STUDENT);
	}

	@Test
	void approveTimesAreSavedWhenLimitedAndClearedOtherwise() {
		IBatchApproveTimeClient client = Program.bean(IBatchApproveTimeClient.class);
		BatchApproveTimeVO times = new BatchApproveTimeVO();
		times.setBatchId(uniqueId());
		times.setBatchCategory("support_category_subsidy");
		times.setIsLimit("1");
		BatchApproveTime node = new BatchApproveTime();
		node.setNodeName("学院审核");
		node.setNodeId("dept");
		node.setStartTime(new Date());
		node.setEndTime(new Date());
		BatchApproveTime incomplete = new BatchApproveTime();
		incomplete.setNodeName("学校审核");
		times.setBatchApproveTimeList(List.of(node, incomplete));
		assertTrue(client.saveBatchApproveTime(times).isSuccess());
		BatchApproveTime probe = new BatchApproveTime();
		probe.setBatchId(times.getBatchId());
		assertEquals(List.of("dept"), client.getBatchApproveTimeList(probe).getData().stream().map(BatchApproveTime::getNodeId).toList());
		times.setIsLimit("0");
		assertTrue(client.saveBatchApproveTime(times).isSuccess());
		assertTrue(client.getBatchApproveTimeList(probe).getData().isEmpty());
	}

	@Test
	void conditionSetIsSavedFoundCheckedAndRemoved() {
		String name = "SB-COND-" + System.nanoTime();
		ok(Program.postJson("/condition/submit", Map.of("conditionName", name, "checkType", "01", "useType", "01",
			"sqlContent", Base64.encode("select count(1) from base_student where student_no = :stuNo"), "promptMessage", name + "不符合",
			"conditionParamList", List.of(Map.of("paramName", "学号", "paramCode", "stuNo", "paramType", "01")))));
		String conditionId = ok(Program.get("/condition/list", Map.of("queryKey", name))).path("records").get(0).path("id").asText();
		String paramId = ok(Program.get("/conditionparam/getByConditionId", Map.of("conditionId", conditionId))).get(0).path("id").asText();

		IConditionClient client = Program.bean(IConditionClient.class);
		ConditionSetVO set = new ConditionSetVO();
		set.setUseType("01");
		set.setItemId(uniqueId());
		set.setLevelId(set.getItemId() + 1);
		ConditionSetDetailVO detail = new ConditionSetDetailVO();
		detail.setConditionId(Long.valueOf(conditionId));
		ConditionSetParamVO param = new ConditionSetParamVO();
		param.setParamId(Long.valueOf(paramId));
		param.setParamValue("SB-S1");
		detail.setParamList(List.of(param));
		set.setDetailList(List.of(detail));
		assertTrue(client.saveConditionSet(set).getData());

		ConditionSet probe = new ConditionSet();
		probe.setItemId(set.getItemId());
		probe.setLevelId(set.getLevelId());
		assertEquals(name, client.getOneByCondition(probe).getData().getConditionUnionName(), "a blank use type is read as 01");
		ConditionCheckParamVO check = new ConditionCheckParamVO();
		check.setUseType("01");
		check.setItemId(set.getItemId());
		check.setLevelId(set.getLevelId());
		assertEquals("1", client.checkCondtion(check).getData().getResultCode());
		assertEquals("1", ok(Program.post("/client/check_condition_for_level", Map.of("useType", "01", "itemId", set.getItemId(), "levelId", set.getLevelId())))
			.path("resultCode").asText());
		assertEquals("存在非人员范围的条件", Program.msg(Program.post("/client/get_match_total", Map.of("useType", "01", "itemId", set.getItemId(), "levelId", set.getLevelId()))));

		assertTrue(client.removeConditionSet(set).getData());
		assertEquals("-1", client.checkCondtion(check).getData().getResultCode());
	}

	@Test
	void povertyLevelIsReadByStudentAndYearAndUpdated() {
		Program.jdbc().update("DELETE FROM STUWORK_POVERTY WHERE STUDENT_ID = ?", STUDENT);
		Program.jdbc().update("INSERT INTO STUWORK_POVERTY (ID, TENANT_ID, STUDENT_ID, SCHOOL_YEAR, SCHOOL_TERM, POVERTY_LEVEL, APPROVAL_STATUS, CREATE_TIME, IS_DELETED)"
			+ " VALUES (?, '000000', ?, '2090', '1', '2', '1', NOW(), 0)", STUDENT, STUDENT);
		IPovertyClient client = Program.bean(IPovertyClient.class);
		assertEquals("2", client.getPovertyLevelByStudentNo("SB-S1", "2090").getData().getPovertyLevel());
		Poverty change = new Poverty();
		change.setStudentId(STUDENT);
		change.setSchoolYear("2090");
		change.setPovertyLevel("1");
		assertTrue(client.updatePovertyLevel(change).getData());
		assertEquals("1", client.getPovertyLevelByStudentId(STUDENT, "2090").getData().getPovertyLevel());
		change.setSchoolYear("2091");
		assertFalse(client.updatePovertyLevel(change).getData(), "no poverty row of that year");
		assertNull(client.getPovertyLevelByStudentId(STUDENT, "2091").getData());
	}

	@Test
	void publicityDatesAreListedByBatchTypeAndRole() {
		long batchId = uniqueId();
		ok(Program.postJson("/publicitydate/submit", Map.of("batchId", batchId, "setType", "bonus", "startDate", "2026-05-01", "endDate", "2026-05-07")));
		IPublicityDateClient client = Program.bean(IPublicityDateClient.class);
		PublicityDate probe = new PublicityDate();
		probe.setBatchId(batchId);
		probe.setSetType("bonus");
		List<PublicityDate> found = client.getPublicityDateList(probe).getData();
		assertEquals(1, found.size());
		probe.setRoleName(found.get(0).getRoleName());
		assertEquals(1, client.getPublicityDateList(probe).getData().size());
		probe.setRoleName("tutor");
		assertTrue(client.getPublicityDateList(probe).getData().isEmpty());
		probe.setRoleName(null);
		probe.setSetType("subsidy");
		assertTrue(client.getPublicityDateList(probe).getData().isEmpty());
	}

	@Test
	void scheduledTaskTakesStudentsPastTheirLeaveTimeOffPost() {
		assertTrue(Program.bean(ScheduledAnnotationBeanPostProcessor.class).getScheduledTasks().stream()
			.anyMatch(t -> t.getTask().getRunnable() instanceof ScheduledMethodRunnable r && r.getTarget() instanceof ScheduleTask), "the task is scheduled");
		long over = uniqueId();
		long onPost = over + 1;
		Program.jdbc().update("INSERT INTO STUWORK_WORKSTUDY_STUDENT (ID, TENANT_ID, STUDENT_ID, STUDENT_STATE, LEAVE_TIME, IS_DELETED) VALUES"
			+ " (?, '000000', ?, '1', DATE_SUB(NOW(), INTERVAL 1 DAY), 0), (?, '000000', ?, '1', DATE_ADD(NOW(), INTERVAL 1 DAY), 0)", over, STUDENT, onPost, STUDENT);
		Program.bean(ScheduleTask.class).workstudyStudentStateScheduler();
		assertEquals(List.of("0", "1"), Program.jdbc().queryForList("SELECT STUDENT_STATE FROM STUWORK_WORKSTUDY_STUDENT WHERE ID IN (?, ?) ORDER BY ID", String.class, over, onPost));
	}
}
