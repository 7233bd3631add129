/*
 * Receives the workflow callback for project completion forms and stores the result as a
 * ProjectEnding row. The JSON body is mapped onto the entity. Five attachment arrays are then each
 * reduced to a comma-separated list of their url values. Flow id, ffid and approval status come
 * from the envelope and the query string, and the end flag is fixed. The row for the flow id is
 * updated if one exists and inserted otherwise.
 */
package com.drarara.stuwork.daily.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.drarara.stuwork.daily.entity.ProjectEnding;
import com.drarara.stuwork.daily.service.IProjectEndingService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/projectEnding")
@Api(value = "flow流程接口-项目结项", tags = "flow流程接口-项目结项")
@AllArgsConstructor
public class ApiFlowProjectEndingController {


    private static final Logger log = LoggerFactory.getLogger(ApiFlowProjectEndingController.class);

    private IProjectEndingService projectEndingService;


    /**
     * Each of the five attachment fields is set here only when its array is present and non-empty.
     * An absent or empty array leaves whatever the JSON mapping produced for that field.
     */
    @ApiLog("保存表单数据")
    @PostMapping("save/form")
    @ApiOperation(value = "保存表单数据",notes = "JSON")
    public R<?> saveForm(@RequestBody String params, @RequestParam String approvalStatus){
        JSONObject jsonObject = JSONObject.parseObject(params);
        ProjectEnding projectEnding = (ProjectEnding) jsonObject.toJavaObject(ProjectEnding.class);
        String processInstanceId = jsonObject.getString("processInstanceId");
        String ffid = jsonObject.getString("ffid");
        JSONArray  expertComment1JA = jsonObject.getJSONArray("expertComment1");
        JSONArray  expertComment2JA = jsonObject.getJSONArray("expertComment2");
        JSONArray  researchOutcomeJA = jsonObject.getJSONArray("researchOutcome");
        JSONArray  proposalReviewJA = jsonObject.getJSONArray("proposalReview");
        JSONArray  workSummaryJA = jsonObject.getJSONArray("workSummary");

        // Every url is prefixed with a comma and substring(1) removes the leading one. Entries
        // with urls u1 and u2 build ",u1,u2" and store "u1,u2".
        if(expertComment1JA != null && expertComment1JA.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < expertComment1JA.size(); i++) {
                JSONObject object = expertComment1JA.getJSONObject(i);
                String url = object.getString("url");
                sb.append(","+url);
            }
            projectEnding.setExpertComment1(sb.toString().substring(1));
        }

        // Joins the second expert comment attachments the same way as the first.
        if(expertComment2JA != null && expertComment2JA.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < expertComment2JA.size(); i++) {
                JSONObject object = expertComment2JA.getJSONObject(i);
                String url = object.getString("url");
                sb.append(","+url);
            }
            projectEnding.setExpertComment2(sb.toString().substring(1));
        }

        // Research outcome attachments are joined in the same way.
        if(researchOutcomeJA != null && researchOutcomeJA.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < researchOutcomeJA.size(); i++) {
                JSONObject object = researchOutcomeJA.getJSONObject(i);
                String url = object.getString("url");
                sb.append(","+url);
            }
            projectEnding.setResearchOutcome(sb.toString().substring(1));
        }

        // Proposal review attachments are joined in the same way.
        if(proposalReviewJA != null && proposalReviewJA.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < proposalReviewJA.size(); i++) {
                JSONObject object = proposalReviewJA.getJSONObject(i);
                String url = object.getString("url");
                sb.append(","+url);
            }
            projectEnding.setProposalReview(sb.toString().substring(1));
        }

        // Work summary attachments are joined in the same way.
        if(workSummaryJA != null && workSummaryJA.size() > 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < workSummaryJA.size(); i++) {
                JSONObject object = workSummaryJA.getJSONObject(i);
                String url = object.getString("url");
                sb.append(","+url);
            }
            projectEnding.setWorkSummary(sb.toString().substring(1));
        }
        projectEnding.setFlowId(processInstanceId);
        projectEnding.setFfid(ffid);
        projectEnding.setApprovalStatus(approvalStatus);
        // This callback sets isEnd to "0" whatever the form sent.
        projectEnding.setIsEnd("0");

        QueryWrapper<ProjectEnding> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("FLOW_ID",processInstanceId);
        // A repeated callback with the same flow id updates every row having that FLOW_ID instead
        // of adding another row.
        int count = projectEndingService.count(queryWrapper);
        if(count > 0){
            return R.status(projectEndingService.update(projectEnding,queryWrapper));
        }else{
            return R.status(projectEndingService.save(projectEnding));
        }
    }
}
