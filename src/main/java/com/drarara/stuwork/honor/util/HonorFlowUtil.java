/*
 * Fills honor-flow view objects with workflow task data obtained through CommonBatchApproveUtils.
 * One method turns the batch task query for the given process instance ids into a map from process
 * instance id to task id, task name, fid and ffid. The other copies those same four fields onto
 * existing detail rows, matching each row by its flowId.
 */
package com.drarara.stuwork.honor.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorFlowInstanceVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;

/**
 * 数据转换
 *
 */
public enum HonorFlowUtil {
	INSTANCE;
	public Map<String, HonorFlowInstanceVO> getFlowInstanceVOMap(String processInstanceIds, BladeUser user) {
		Map<String, HonorFlowInstanceVO> idsMap = new HashMap<>();
		JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, user);
		// Returns an empty map when the lookup gives null or no "data" entries; if a
		// processInstanceId repeats, the later entry replaces the earlier one.
		if (jsonObject != null) {
			JSONArray applyAnnex = jsonObject.getJSONArray("data");
			if (applyAnnex != null && applyAnnex.size() > 0) {
				for (int idx = 0; idx < applyAnnex.size(); idx++) {
					String processInstanceId = applyAnnex.getJSONObject(idx).getStr("processInstanceId");
					String taskId = applyAnnex.getJSONObject(idx).getStr("taskId");
					String fid = applyAnnex.getJSONObject(idx).getStr("fid");
					String ffid = applyAnnex.getJSONObject(idx).getStr("ffid");
					String taskName = applyAnnex.getJSONObject(idx).getStr("taskName");
					HonorFlowInstanceVO vo = new HonorFlowInstanceVO();
					vo.setTaskId(taskId);
					vo.setProcessInstanceId(processInstanceId);
					vo.setFid(fid);
					vo.setFfid(ffid);
					vo.setTaskName(taskName);

					idsMap.put(processInstanceId, vo);
				}
			}
		}
		return idsMap;
	}

	public void setFlowColumnValue(List<HonorDetailFlowVO> list, JSONObject jsonObject) {

		// Each of the four fields is applied in its own pass. A row changes only when the map
		// holds a non-blank value for its flowId, so rows without a match keep their current
		// values.
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskId");
		if (taskIdMap != null && !taskIdMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskIdMap.get(vo.getFlowId()))) {
					vo.setTaskId(taskIdMap.get(vo.getFlowId()));
				}
			});
		}

		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(jsonObject, "taskName");
		if (taskNameMap != null && !taskNameMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(taskNameMap.get(vo.getFlowId()))) {
					vo.setTaskName(taskNameMap.get(vo.getFlowId()));
				}
			});
		}
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "fid");
		if (fidMap != null && !fidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(fidMap.get(vo.getFlowId()))) {
					vo.setFid(fidMap.get(vo.getFlowId()));
				}
			});
		}
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(jsonObject, "ffid");
		if (ffidMap != null && !ffidMap.isEmpty()) {
			list.forEach(vo -> {
				if (StrUtil.isNotBlank(ffidMap.get(vo.getFlowId()))) {
					vo.setFfId(ffidMap.get(vo.getFlowId()));
				}
			});
		}
	}
}
