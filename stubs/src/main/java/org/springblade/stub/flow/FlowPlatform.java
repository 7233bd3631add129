// Stand-in for the flow platform reached through the NGINX_ADDR / FLOW_FORM_URL params: keeps process instances, their form data and task history in memory.
package org.springblade.stub.flow;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each yyid runs through the nodes named by stuwork.flow.nodes.&lt;yyid&gt; (else stuwork.flow.nodes).
 * A task offers the lines 通过 (next node, or the end), 不通过 (the end) and 退回 (previous node).
 * A flow's status is 审批中 while it runs, then 流程结束-通过 or 流程结束-不通过.
 */
@RestController
public class FlowPlatform {

	private static final String END_PASS = "流程结束-通过";
	private static final String END_REJECT = "流程结束-不通过";
	private static final String RUNNING = "审批中";
	private static final List<String> KEYS = Arrays.asList("ffid", "fid", "taskId", "nextId");

	private final Environment environment;
	private final JdbcTemplate jdbcTemplate;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, Instance> instances = new LinkedHashMap<>();
	private final List<JSONObject> history = new ArrayList<>();
	private final Map<String, Set<String>> fields = new LinkedHashMap<>();

	public FlowPlatform(Environment environment, JdbcTemplate jdbcTemplate) {
		this.environment = environment;
		this.jdbcTemplate = jdbcTemplate;
	}

	private static class Instance {
		String processInstanceId = IdUtil.simpleUUID();
		String ffid = IdUtil.simpleUUID();
		String yyid;
		String taskId = IdUtil.simpleUUID();
		int node;
		String taskName;
		String assignee;
		String startTime = DateUtil.now();
		JSONObject form;

		JSONObject toJson() {
			return new JSONObject().set("processInstanceId", processInstanceId).set("taskId", taskId).set("id", taskId)
				.set("taskName", taskName).set("fid", yyid).set("ffid", ffid).set("yyid", yyid);
		}
	}

	@GetMapping("/v1/openApi/poa/getToken")
	public JSONObject getToken(@RequestParam("account") String account) {
		String token = IdUtil.simpleUUID();
		tokens.add(token);
		return new JSONObject().set("success", true).set("data", new JSONObject().set("token", token));
	}

	@GetMapping({"/v1/process/getToDoTaskByYYID", "/v1/stuwork/process/getToDoTaskByYYID", "/v1/stuwork/process/getToDoTaskByYYIDS"})
	public synchronized JSONObject getToDoTaskByYYID(@RequestHeader("X-id-token") String token, @RequestParam(value = "yyid", required = false) String yyid,
													 @RequestParam(value = "yyids", required = false) String yyids,
													 @RequestParam(value = "taskName", required = false) String taskName) {
		List<String> yyidList = Arrays.asList(StrUtil.nullToDefault(yyids, yyid).split(","));
		JSONArray data = new JSONArray();
		instances.values().stream().filter(i -> yyidList.contains(i.yyid) && i.node >= 0 && (StrUtil.isBlank(taskName) || taskName.equals(i.taskName)))
			.forEach(i -> data.add(i.toJson()));
		return result(token, data);
	}

	@GetMapping({"/v1/process/getMyCompletedByYYID", "/v1/stuwork/process/getMyCompletedByYYID"})
	public synchronized JSONObject getMyCompletedByYYID(@RequestHeader("X-id-token") String token, @RequestParam("yyid") String yyid,
														@RequestParam(value = "taskName", required = false) String taskName) {
		JSONArray data = new JSONArray();
		instances.values().stream().filter(i -> i.yyid.equals(yyid) && (StrUtil.isBlank(taskName) || taskName.equals(i.taskName))
				&& history.stream().anyMatch(h -> i.processInstanceId.equals(h.getStr("processInstanceId"))))
			.forEach(i -> data.add(i.toJson()));
		return result(token, data);
	}

	@GetMapping({"/v1/process/getTaskNameListByYYID", "/v1/stuwork/process/getTaskNameListByYYID"})
	public JSONObject getTaskNameListByYYID(@RequestHeader("X-id-token") String token, @RequestParam("yyid") String yyid) {
		JSONArray data = new JSONArray();
		data.addAll(nodes(yyid));
		return result(token, data);
	}

	@GetMapping("/v1/stuwork/process/checkNodeByUid")
	public JSONObject checkNodeByUid(@RequestHeader("X-id-token") String token, @RequestParam("yyid") String yyid) {
		JSONArray data = new JSONArray();
		List<String> nodes = nodes(yyid);
		for (int k = 0; k < nodes.size(); k++) {
			data.add(new JSONObject().set("nodeId", "node" + k).set("nodeName", nodes.get(k)));
		}
		return result(token, data);
	}

	@GetMapping("/v1/stuwork/process/getTaskInfoByYYID")
	public JSONObject getTaskInfoByYYID(@RequestParam("yyid") String yyid) {
		JSONArray data = new JSONArray();
		List<String> nodes = nodes(yyid);
		for (int k = 0; k < nodes.size(); k++) {
			data.add(new JSONObject().set("taskName", nodes.get(k)).set("sid", "node" + k));
		}
		return new JSONObject().set("flag", true).set("data", data);
	}

	/**
	 * 节点上可填写的表单字段：该节点上已写入过的字段
	 */
	@GetMapping("/v1/stuwork/process/getFlowFieldByYYID")
	public synchronized JSONObject getFlowFieldByYYID(@RequestParam("yyid") String yyid, @RequestParam("sid") String sid,
													  @RequestParam(value = "account", required = false) String account) {
		JSONArray data = new JSONArray();
		fields.getOrDefault(yyid + "\n" + sid, new LinkedHashSet<>()).forEach(model -> data.add(new JSONObject().set("model", model)));
		return new JSONObject().set("flag", true).set("data", data);
	}

	@GetMapping("/v1/stuwork/process/getInstanceJsonListByFfids")
	public synchronized JSONObject getInstanceJsonListByFfids(@RequestHeader("X-id-token") String token, @RequestParam("ffids") String ffids) {
		List<String> ffidList = Arrays.asList(ffids.split(","));
		JSONArray data = new JSONArray();
		instances.values().stream().filter(i -> ffidList.contains(i.ffid))
			.forEach(i -> data.add(new JSONObject(i.form).set("processInstanceId", i.processInstanceId).set("ffid", i.ffid)));
		return result(token, data);
	}

	@GetMapping("/v1/stuwork/process/getInstanceList")
	public synchronized JSONObject getInstanceList(@RequestHeader("X-id-token") String token, @RequestParam("yyid") String yyid,
												   @RequestParam(value = "taskName", required = false) String taskName,
												   @RequestParam(value = "flowStatus", required = false) String flowStatus,
												   @RequestParam(value = "flowStartTime", required = false) String flowStartTime,
												   @RequestParam(value = "flowEndTime", required = false) String flowEndTime) {
		JSONArray data = new JSONArray();
		for (Instance i : instances.values()) {
			JSONObject last = history.stream().filter(h -> i.processInstanceId.equals(h.getStr("processInstanceId"))).reduce((a, b) -> b).orElse(null);
			String status = i.node >= 0 ? RUNNING : i.taskName;
			if (i.yyid.equals(yyid) && (StrUtil.isBlank(taskName) || taskName.equals(i.taskName)) && (StrUtil.isBlank(flowStatus) || flowStatus.equals(status))
				&& (StrUtil.isBlank(flowStartTime) || i.startTime.compareTo(flowStartTime) >= 0)
				&& (StrUtil.isBlank(flowEndTime) || StrUtil.sub(i.startTime, 0, flowEndTime.length()).compareTo(flowEndTime) <= 0)) {
				data.add(i.toJson().set("nodeName", i.taskName).set("status", status).set("startTime", i.startTime)
					.set("operation", last == null ? null : last.getStr("operation")));
			}
		}
		return result(token, data);
	}

	@GetMapping({"/v1/process/getInstanceJsonByFfid", "/v1/stuwork/process/getInstanceJsonByFfid"})
	public synchronized JSONObject getInstanceJsonByFfid(@RequestHeader("X-id-token") String token, @RequestParam("ffid") String ffid) {
		Instance instance = instances.values().stream().filter(i -> i.ffid.equals(ffid)).findFirst().orElse(null);
		return instance == null ? fail("no instance " + ffid) : result(token, instance.form);
	}

	@GetMapping({"/v1/process/getPvmTransitionNodes", "/v1/stuwork/process/getPvmTransitionNodes"})
	public synchronized JSONObject getPvmTransitionNodes(@RequestHeader("X-id-token") String token, @RequestParam("taskId") String taskId) {
		Instance instance = byTask(taskId);
		return instance == null ? fail("no task " + taskId) : result(token, lines(instance));
	}

	@PostMapping({"/v1/process/updateInstanceBatch", "/v1/stuwork/process/updateInstanceBatch"})
	public synchronized JSONObject updateInstanceBatch(@RequestHeader("X-id-token") String token, @RequestBody String body) {
		JSONArray list = JSONUtil.parseObj(body).getJSONArray("instanceList");
		for (int k = 0; k < list.size(); k++) {
			JSONObject item = list.getJSONObject(k);
			Instance instance = instances.values().stream().filter(i -> i.ffid.equals(item.getStr("ffid"))).findFirst().orElse(null);
			if (instance == null) {
				return fail("no instance " + item.getStr("ffid"));
			}
			write(instance, item);
		}
		return result(token, list.size());
	}

	@PostMapping({"/v1/process/completeActFormBatch", "/v1/stuwork/process/completeActFormBatch", "/v1/stuwork/process/completeActForm"})
	public synchronized JSONObject completeActFormBatch(@RequestHeader("X-id-token") String token, @RequestBody String body) {
		JSONObject json = JSONUtil.parseObj(body);
		JSONArray list = json.getJSONArray("instanceList");
		List<Instance> found = new ArrayList<>();
		List<JSONObject> chosen = new ArrayList<>();
		for (int k = 0; k < list.size(); k++) {
			JSONObject item = list.getJSONObject(k);
			Instance instance = byTask(item.getStr("taskId"));
			JSONObject line = instance == null ? null : lines(instance).stream().map(o -> (JSONObject) o)
				.filter(o -> o.getStr("id").equals(item.getStr("nextId"))).findFirst().orElse(null);
			if (line == null) {
				return fail("no task " + item.getStr("taskId") + " with line " + item.getStr("nextId"));
			}
			found.add(instance);
			chosen.add(line);
		}
		for (int k = 0; k < found.size(); k++) {
			Instance instance = found.get(k);
			JSONObject item = list.getJSONObject(k);
			write(instance, item);
			history.add(instance.toJson().set("operation", chosen.get(k).getStr("line")));
			String nextId = chosen.get(k).getStr("id");
			instance.node = nextId.startsWith("node") ? Integer.parseInt(nextId.substring(4)) : -1;
			instance.taskName = instance.node >= 0 ? nodes(instance.yyid).get(instance.node) : ("end_pass".equals(nextId) ? END_PASS : END_REJECT);
			instance.taskId = IdUtil.simpleUUID();
			instance.assignee = json.getStr("handler");
		}
		return result(token, found.size());
	}

	@PutMapping({"/v1/process/getNextApprovalForBatch", "/v1/stuwork/process/getNextApprovalForBatch"})
	public synchronized JSONObject getNextApprovalForBatch(@RequestHeader("X-id-token") String token, @RequestBody String body) {
		JSONObject json = JSONUtil.parseObj(body);
		Instance instance = byTask(json.getStr("taskId"));
		if (instance == null) {
			return fail("no task " + json.getStr("taskId"));
		}
		String nextId = json.getStr("nextId", "");
		JSONObject next = new JSONObject().set("nodeId", nextId);
		if (nextId.startsWith("node")) {
			String nodeName = nodes(instance.yyid).get(Integer.parseInt(nextId.substring(4)));
			next.set("approval", "yes").set("groupId", nodeName).set("nodeName", nodeName);
		} else {
			next.set("approval", "no");
		}
		return result(token, new JSONArray().put(next));
	}

	@GetMapping({"/v1/process/getUserListInfo", "/v1/stuwork/process/getUserListInfo"})
	public JSONObject getUserListInfo(@RequestHeader("X-id-token") String token, @RequestParam("pageIndex") long pageIndex,
									  @RequestParam("pageSize") long pageSize, @RequestParam("groupId") String groupId,
									  @RequestParam(value = "keyWord", required = false) String keyWord) {
		String like = "%" + StrUtil.nullToEmpty(keyWord) + "%";
		String where = " FROM blade_user WHERE is_deleted = 0 AND (account LIKE ? OR real_name LIKE ?)";
		Long total = jdbcTemplate.queryForObject("SELECT COUNT(*)" + where, Long.class, like, like);
		JSONArray records = new JSONArray();
		jdbcTemplate.queryForList("SELECT id, account, real_name" + where + " ORDER BY account LIMIT ? OFFSET ?",
				like, like, pageSize, Math.max(pageIndex - 1, 0) * pageSize)
			.forEach(u -> records.add(new JSONObject().set("accountId", String.valueOf(u.get("id")))
				.set("account", u.get("account")).set("userName", u.get("real_name"))));
		return result(token, new JSONObject().set("groupId", groupId).set("total", total).set("current", pageIndex)
			.set("size", pageSize).set("records", records));
	}

	@GetMapping({"/v1/process/getApproveCountByYYID", "/v1/stuwork/process/getApproveCountByYYID"})
	public synchronized JSONObject getApproveCountByYYID(@RequestHeader("X-id-token") String token, @RequestParam("yyid") String yyid) {
		Map<String, JSONObject> groups = new LinkedHashMap<>();
		history.stream().filter(h -> yyid.equals(h.getStr("yyid"))).forEach(h -> {
			JSONObject group = groups.computeIfAbsent(h.getStr("taskName") + "\n" + h.getStr("operation"), key -> new JSONObject()
				.set("taskName", h.getStr("taskName")).set("operation", h.getStr("operation")).set("count", 0));
			String ids = group.getStr("processInstanceId");
			if (ids == null || !Arrays.asList(ids.split(",")).contains(h.getStr("processInstanceId"))) {
				group.set("processInstanceId", ids == null ? h.getStr("processInstanceId") : ids + "," + h.getStr("processInstanceId"));
				group.set("count", group.getInt("count") + 1);
			}
		});
		return result(token, new JSONArray(groups.values()));
	}

	@GetMapping({"/v1/process/getTaskInfoForBatch", "/v1/stuwork/process/getTaskInfoForBatch"})
	public synchronized JSONObject getTaskInfoForBatch(@RequestHeader("X-id-token") String token,
													   @RequestParam("processInstanceIds") String processInstanceIds) {
		List<String> ids = Arrays.asList(processInstanceIds.split(","));
		Map<String, JSONObject> last = new LinkedHashMap<>();
		history.stream().filter(h -> ids.contains(h.getStr("processInstanceId"))).forEach(h -> last.put(h.getStr("processInstanceId"), h));
		return result(token, new JSONArray(last.values()));
	}

	@PostMapping({"/v1/process/commitActFormBatch", "/v1/stuwork/process/commitActFormBatch", "/v1/stuwork/process/commitActForm"})
	public synchronized JSONObject commitActFormBatch(@RequestHeader("X-id-token") String token, @RequestBody String body) {
		JSONObject json = JSONUtil.parseObj(body);
		JSONArray list = json.getJSONArray("instanceList");
		JSONArray data = new JSONArray();
		for (int k = 0; k < list.size(); k++) {
			Instance instance = new Instance();
			instance.yyid = json.getStr("yyid");
			instance.taskName = nodes(instance.yyid).get(0);
			instance.form = list.getJSONObject(k);
			instances.put(instance.processInstanceId, instance);
			data.add(instance.toJson().set("bizid", instance.form.getStr("bizid")));
		}
		return result(token, data);
	}

	@DeleteMapping({"/v1/draft/deleteByYYIDAndAccount", "/v1/stuwork/draft/deleteByYYIDAndAccount", "/v1/stuwork/draft/deleteByYYIDAndAccountV2"})
	public JSONObject deleteByYYIDAndAccount(@RequestHeader("X-id-token") String token, @RequestParam("yyid") String yyid,
											 @RequestParam("account") String account) {
		// 草稿只在流程平台的表单页面中产生，这里没有草稿可删
		return result(token, 0);
	}

	/**
	 * 撤回：任务办理后、下一环节尚未办理时，流程回到该任务的节点
	 */
	@PostMapping("/v1/stuwork/process/taskRecall")
	public synchronized JSONObject taskRecall(@RequestHeader("X-id-token") String token, @RequestParam("taskId") String taskId) {
		JSONObject done = history.stream().filter(h -> taskId.equals(h.getStr("taskId"))).findFirst().orElse(null);
		Instance instance = done == null ? null : instances.get(done.getStr("processInstanceId"));
		if (instance == null || instance.node < 0 || history.stream().filter(h -> instance.processInstanceId.equals(h.getStr("processInstanceId")))
			.reduce((a, b) -> b).get() != done) {
			return fail("任务已被办理或流程已结束，无法撤回");
		}
		instance.taskName = done.getStr("taskName");
		instance.node = nodes(instance.yyid).indexOf(instance.taskName);
		instance.taskId = IdUtil.simpleUUID();
		return result(token, instance.toJson());
	}

	@PostMapping("/v1/stuwork/process/turnTaskByAdmin")
	public synchronized JSONObject turnTaskByAdmin(@RequestHeader("X-id-token") String token, @RequestBody String body) {
		JSONObject json = JSONUtil.parseObj(body);
		Instance instance = instances.get(json.getStr("flowId"));
		if (instance == null || instance.node < 0 || !instance.taskId.equals(json.getStr("taskId"))) {
			return fail("no task " + json.getStr("taskId"));
		}
		instance.assignee = json.getStr("accountId2");
		return result(token, instance.toJson());
	}

	@GetMapping("/v1/runTimeTask/getAssigneeByProcessInstanceId")
	public synchronized JSONObject getAssigneeByProcessInstanceId(@RequestHeader("X-id-token") String token,
																  @RequestParam("processInstanceId") String processInstanceId) {
		Instance instance = instances.get(processInstanceId);
		return instance == null ? fail("no instance " + processInstanceId) : result(token, StrUtil.nullToEmpty(instance.assignee));
	}

	private List<String> nodes(String yyid) {
		String nodes = environment.getProperty("stuwork.flow.nodes." + yyid,
			environment.getProperty("stuwork.flow.nodes", "辅导员审核,院系负责人审核,学生处初审,学生处终审"));
		return Arrays.asList(nodes.split(","));
	}

	private void write(Instance instance, JSONObject item) {
		item.forEach((key, value) -> {
			if (!KEYS.contains(key)) {
				instance.form.set(key, value);
				if (instance.node >= 0) {
					fields.computeIfAbsent(instance.yyid + "\n" + "node" + instance.node, k -> new LinkedHashSet<>()).add(key);
				}
			}
		});
	}

	private Instance byTask(String taskId) {
		return instances.values().stream().filter(i -> i.node >= 0 && i.taskId.equals(taskId)).findFirst().orElse(null);
	}

	private JSONArray lines(Instance instance) {
		int last = nodes(instance.yyid).size() - 1;
		JSONArray lines = new JSONArray();
		lines.add(new JSONObject().set("id", instance.node < last ? "node" + (instance.node + 1) : "end_pass").set("line", "通过"));
		lines.add(new JSONObject().set("id", "end_reject").set("line", "不通过"));
		if (instance.node > 0) {
			lines.add(new JSONObject().set("id", "node" + (instance.node - 1)).set("line", "退回"));
		}
		return lines;
	}

	private JSONObject result(String token, Object data) {
		return tokens.contains(token) ? new JSONObject().set("flag", true).set("data", data) : fail("invalid token");
	}

	private static JSONObject fail(String msg) {
		return new JSONObject().set("flag", false).set("msg", msg);
	}
}
