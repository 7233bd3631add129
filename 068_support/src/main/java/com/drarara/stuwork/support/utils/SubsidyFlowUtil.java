/*
 * Copies workflow fields from a batch approval result onto subsidy application details. Four
 * independent passes, for taskId, taskName, fid and ffid, each pull a map out of the result and
 * look up every detail by its flow id.
 */
package com.drarara.stuwork.support.utils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.drarara.basedata.util.CommonBatchApproveUtils;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;

import java.util.List;
import java.util.Map;

public enum SubsidyFlowUtil {

	/**
	 * The single enum constant gives callers one shared, stateless instance.
	 */
	INSTANCE;
	public void setFlowColumnValue(List<SubsidyApplyDetailVO> list, JSONObject res) {
		//处理taskId
		Map<String, String> taskIdMap = CommonBatchApproveUtils.getValueMap(res, "taskId");
		// A null or empty map skips this pass, leaving every detail's taskId as it was.
		if (null != taskIdMap && !taskIdMap.isEmpty()) {
			list.forEach(detail -> {
				// Blank values are not written, so a flow id missing from the map keeps the
				// detail's current value.
				if (StrUtil.isNotBlank(taskIdMap.get(detail.getFlowId()))){
					detail.setTaskId(taskIdMap.get(detail.getFlowId()));
				}

			});
		}
		//处理taskName
		Map<String, String> taskNameMap = CommonBatchApproveUtils.getValueMap(res, "taskName");
		if (null != taskNameMap && !taskNameMap.isEmpty()) {
			list.forEach(detail -> {
				if (StrUtil.isNotBlank(taskNameMap.get(detail.getFlowId()))){
				detail.setTaskName(taskNameMap.get(detail.getFlowId()));
				}
			});
		}
		//处理fid
		Map<String, String> fidMap = CommonBatchApproveUtils.getValueMap(res, "fid");
		if (null != fidMap && !fidMap.isEmpty()) {
			list.forEach(detail -> {
				if (StrUtil.isNotBlank(fidMap.get(detail.getFlowId()))){
					detail.setFid(fidMap.get(detail.getFlowId()));
				}
			});
		}
		//处理ffid
		Map<String, String> ffidMap = CommonBatchApproveUtils.getValueMap(res, "ffid");
		if (null != ffidMap && !ffidMap.isEmpty()) {
			list.forEach(detail -> {
				if (StrUtil.isNotBlank(ffidMap.get(detail.getFlowId()))){
					detail.setFfid(ffidMap.get(detail.getFlowId()));
				}
			});
		}
	}
}
