/*
 * Collects the process instance ids whose current task is past the application and counselor
 * steps. getTutorExaminedFlowIds fetches batch task info through CommonBatchApproveUtils, reads
 * its "data" array, and keeps each id whose task name passes processTutorExamined.
 */
package com.drarara.stuwork.bonus.util;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.drarara.basedata.util.CommonBatchApproveUtils;

import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.BladeUser;

public enum BonusNotBothUtil {

    INSTANCE;

    /**
     * Whether the task has already moved past the application and counselor stages
     */
    private boolean processTutorExamined(String taskName){

        // A null task name matches none of the four names, so it counts as past these stages.
        return !"提出申请".equals(taskName) && !"发起申请".equals(taskName) && !"辅导员提名".equals(taskName)
                && !"辅导员审核".equals(taskName);
    }

    public List<String> getTutorExaminedFlowIds(String processInstanceIds,BladeUser bladeUser) {
        List<String> flowIds = new ArrayList<>();
        JSONObject jsonObject = CommonBatchApproveUtils.getTaskInfoForBatch(processInstanceIds, bladeUser);
        // A missing response or missing "data" returns null rather than an empty list, so callers
        // can tell the two cases apart.
        if (jsonObject == null || !jsonObject.containsKey("data")) {
            return null;
        }
        JSONArray applyAnnex = jsonObject.getJSONArray("data");
        if (applyAnnex == null) {
            return null;
        }

        for (int idx = 0; idx < applyAnnex.size(); idx++) {
            String processInstanceId = applyAnnex.getJSONObject(idx).getStr("processInstanceId");
            String taskName = applyAnnex.getJSONObject(idx).getStr("taskName");
            if(processTutorExamined(taskName)){
                flowIds.add(processInstanceId);
            }
        }
        return flowIds;
    }
}
