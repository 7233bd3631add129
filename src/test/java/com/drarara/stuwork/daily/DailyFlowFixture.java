package com.drarara.stuwork.daily;

import cn.hutool.json.JSONObject;
import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.Program;
import com.fasterxml.jackson.databind.JsonNode;
import org.springblade.core.secure.BladeUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base rows the flow callbacks read (two students, a teacher), and forms started on the flow platform stand-in.
 */
final class DailyFlowFixture {

	static final long STUDENT = 1719201000000000001L;
	static final long STUDENT2 = 1719201000000000002L;
	static final long TEACHER = 1719201000000000101L;
	static final String NO = "DFLOW-S1";
	static final String NO2 = "DFLOW-S2";
	static final String TEACHER_NO = "DFLOW-T1";

	private DailyFlowFixture() {
	}

	static synchronized void base() {
		Program.jdbc().update("INSERT IGNORE INTO base_student (id, tenant_id, student_no, student_name, dept_id, class_id, grade, is_deleted) VALUES"
			+ " (?, '000000', ?, '流程学生甲', 1, 1, 2025, 0), (?, '000000', ?, '流程学生乙', 1, 1, 2025, 0)", STUDENT, NO, STUDENT2, NO2);
		Program.jdbc().update("INSERT IGNORE INTO base_teacher (id, tenant_id, teacher_no, teacher_name, dept_id, is_deleted) VALUES (?, '000000', ?, '流程教师', 1, 0)",
			TEACHER, TEACHER_NO);
	}

	/** The form as the flow platform hands it to a callback: its fields plus the started instance's ids. */
	static Map<String, Object> started(Map<String, ?> fields) {
		BladeUser user = new BladeUser();
		user.setAccount("admin");
		JSONObject task = CommonBatchApproveUtils.commitActFormBatch(new JSONObject().set("yyid", "daily_flow")
			.set("instanceList", List.of(new JSONObject(fields))), user).getJSONArray("data").getJSONObject(0);
		Map<String, Object> form = new HashMap<>(fields);
		form.put("processInstanceId", task.getStr("processInstanceId"));
		form.put("ffid", task.getStr("ffid"));
		form.put("fid", task.getStr("fid"));
		form.put("taskId", task.getStr("taskId"));
		return form;
	}

	static JsonNode callback(String path, String approvalStatus, Map<String, ?> form) {
		return Program.postJson("/v1/event/stuwork/daily/flow/" + path + "?approvalStatus=" + approvalStatus, form);
	}

	static String flowId(Map<String, ?> form) {
		return (String) form.get("processInstanceId");
	}

	/** One column of the rows a callback wrote for the flow, in insertion order. */
	static List<String> column(String table, String column, Map<String, ?> form) {
		return Program.jdbc().queryForList("SELECT " + column + " FROM " + table + " WHERE FLOW_ID = ? ORDER BY ID", String.class, flowId(form));
	}
}
