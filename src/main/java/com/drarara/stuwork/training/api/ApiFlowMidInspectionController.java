/*
 * Receives a workflow callback for a mid-term inspection form and stores it. The raw JSON body is
 * read field by field, and the attached file URLs are joined into one string. The record is then
 * inserted, or updated in place when a row with the same process instance id already exists, by
 * reusing that row's id.
 */
package com.drarara.stuwork.training.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.MidInspection;
import com.drarara.stuwork.training.service.IMidInspectionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/flow/stuwork/training/midinspection")
@Api(value = "研修中心项目中期检查表", tags = "研修中心项目中期检查表接口")
public class ApiFlowMidInspectionController extends BladeController {


    /**
     * 中期检查表
     */
    private final IMidInspectionService midInspectionService;

    @PostMapping("/saveOrUpdate")
    @ApiLog("新增或修改 研修中心项目中期检查表")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入midInspection")
    public R saveOrUpdate(@RequestBody String params,String approvalStatus) {
        JSONObject jsonObject = JSON.parseObject(params);
        log.info("提交表单==="+jsonObject);
        String projectId = jsonObject.getString("projectId");
        // Project id is checked up front; most other keys may be absent and are then stored as
        // null.
        if(StrUtil.isBlank (projectId)){
            return R.fail ("项目ID不能为空!");
        }
        // processInstanceId from the body becomes flowId, which later decides between insert and
        // update.
        String flowId = jsonObject.getString("processInstanceId");
        String ffid = jsonObject.getString("ffid");
        String fid = jsonObject.getString("fid");
        String allocatedFunds = jsonObject.getString ("allocatedFunds");
        String issuedFunds = jsonObject.getString ("issuedFunds");
        String workProgress = jsonObject.getString ("workProgress");
        String resultSummary = jsonObject.getString ("resultSummary");
        String receiveContent = jsonObject.getString ("receiveContent");
        JSONArray resultFile = jsonObject.getJSONArray ("resultFile");
        // Each entry's url is followed by a comma, so urls "a" and "b" build "a,b," and removing
        // the trailing comma gives "a,b". With no array or an empty one the result stays an empty
        // string.
        StringBuilder fileUrls = new StringBuilder();
        if (resultFile != null && resultFile.size() > 0) {
            for (int i = 0; i < resultFile.size(); i++) {
                String url = resultFile.getJSONObject(i).getString("url");
                fileUrls.append(url).append(",");
            }
            fileUrls.deleteCharAt(fileUrls.length()-1);
        }
        MidInspection midInspection = new MidInspection ();
        // allocatedFunds and issuedFunds must be present numeric strings, because Double.valueOf
        // throws on null or non-numeric text.
        midInspection.setAllocatedFunds (Double.valueOf (allocatedFunds));
        midInspection.setApprovalStatus (approvalStatus);
        midInspection.setFfid (ffid);
        midInspection.setProjectId (Long.valueOf (projectId));
        midInspection.setFid (fid);
        midInspection.setFlowId (flowId);
        midInspection.setIssuedFunds (Double.valueOf (issuedFunds));
        midInspection.setWorkProgress (workProgress);
        midInspection.setResultSummary (resultSummary);
        midInspection.setReceiveContent (receiveContent);
        midInspection.setResultFile (fileUrls.toString ());

        // The flowId condition is added only when flowId is non-null. A match means this callback
        // repeats an earlier one, and copying its id makes saveOrUpdate update that row instead of
        // inserting another.
        MidInspection midInspection1 = midInspectionService.getOne (Wrappers.<MidInspection>lambdaQuery ()
                .eq (flowId != null, MidInspection::getFlowId, flowId));
        if(midInspection1 !=null){
            midInspection.setId (midInspection1.getId ());
        }
        return R.status(midInspectionService.saveOrUpdate(midInspection));
    }

}
