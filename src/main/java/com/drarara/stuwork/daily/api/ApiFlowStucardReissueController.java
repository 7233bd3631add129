/*
 * Stores workflow callbacks for student card reissue requests. The JSON form is flattened onto
 * StucardReissue. The reissue-type array is joined into one comma-separated string, the evidence
 * attachments are reduced to their url values and joined the same way, and optional text fields
 * are copied only when non-blank. The student is resolved by student number. The flow id then
 * decides between updating the existing row by id and inserting a new row that gets creator,
 * reissue time and current term.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.StucardReissue;
import com.drarara.stuwork.daily.service.IStucardReissueService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow接口：学生证补办
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/stucardReissue")
@Api(value = "flow流程接口-学生证补办", tags = "flow流程接口-学生证补办")
@PreAuth("permissionAll()")
public class ApiFlowStucardReissueController {
    /**
     * Gives the student id and tenant for the record; the service performs the list, update and
     * insert calls.
     */
    private IStudentClient studentClient;
    private IStucardReissueService stucardReissueService;

    // 保存或修改
    @ApiLog("学生证补办")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生证补办", notes = "flow 学生证补办回调接口")
    public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
        // 参数解析
        JSONObject json = JSONObject.parseObject(params);
        String flowId = json.getString("processInstanceId");// 流程id
        String ffid = json.getString("ffid");// 表单id
        // fid and the current task id are stored unchanged and are not used for matching.
        String fid = json.getString("fid");
        String taskid = json.getString("taskId");//当前环节id
        String xh = json.getString("xh");// 学号

        // All five values are required before anything is built, so one failure message covers
        // them all.
        if (StrUtil.hasBlank(xh, flowId, ffid, fid, approvalStatus)) {
            return R.fail("xh,flowId,ffid,fid,approvalStatus不能为空");
        }
        JSONArray bblx = json.getJSONArray("bblx");// 补办类型
        String ccqj = json.getString("ccqj");//乘车区间
        String sslx = json.getString("sslx");//补办原因
        String bbsm = json.getString("bbsm");//备注
        String issueDate = json.getString("issueDate");//发证日期
        JSONArray zmcl = json.getJSONArray("zmcl");// 证明材料
        StucardReissue entity = new StucardReissue();

        //补办类型
        StringBuilder bblxStr = new StringBuilder();
        // Each element's toString is appended followed by a comma, and the last comma is then
        // removed. For example, ["A","B"] gives "A,B," and then "A,B". A missing or empty array
        // leaves the reissue type unset.
        if (bblx != null && bblx.size() > 0) {
            for (Object item : bblx) {
                bblxStr.append(item.toString()).append(",");
            }
            int i = bblxStr.lastIndexOf(",");
            bblxStr.deleteCharAt(i);
            entity.setReissueType(bblxStr.toString());
        }
        //证明材料
        StringBuilder zmclStr = new StringBuilder();
        if (zmcl != null && zmcl.size() > 0) {
            for (Object item : zmcl) {
                // Each evidence entry is read as a JSON object, and only its url value is kept, in
                // array order.
                JSONObject material = (JSONObject) item;
                zmclStr.append(material.get("url")).append(",");
            }
            int i = zmclStr.lastIndexOf(",");
            zmclStr.deleteCharAt(i);
            entity.setEvidenceMaterials(zmclStr.toString());
        }

        if (StrUtil.isNotBlank(ccqj)) {
            entity.setDrivingRange(ccqj);
        }
        if (StrUtil.isNotBlank(sslx)) {
            entity.setReissueReason(sslx);
        }
        entity.setApprovalStatus(approvalStatus);
        entity.setDataSources("01");
        entity.setFlowId(flowId);
        entity.setFfid(ffid);
        entity.setFid(fid);
        entity.setTaskId(taskid);
        entity.setRemark(bbsm);
        if(StrUtil.isNotBlank(issueDate)){
            // The date must match yyyy-MM-dd; when it is blank, the issue date is left unset.
            entity.setIssueDate(DateUtil.parse(issueDate, "yyyy-MM-dd"));
        }

        // 根据学号获取学生信息
        if (StrUtil.isBlank(xh)) {
            return R.fail("学号为空，请检查" + xh);
        }
        R<StudentDTO> studentByNo = studentClient.getStudentByNo(xh);
        // A student counts as found only when the response has data with a non-blank student
        // number; otherwise the submitted number is echoed in the failure.
        if (studentByNo.getData() != null && !StrUtil.isBlank(studentByNo.getData().getStudentNo())) {
            if (StrUtil.isBlank(entity.getApprovalStatus())) {
                return R.fail("审批状态不能为空");
            }
            if (StrUtil.isBlank(entity.getFlowId())) {
                return R.fail("流程id不能为空");
            }
            StudentDTO data = studentByNo.getData();
            entity.setStudentId(data.getId());
            entity.setTenantId(data.getTenantId());
            // Tenant and the not-deleted flag come from the student lookup on both update and
            // insert.
            entity.setIsDeleted(0);
            // 保存/更新
            com.baomidou.mybatisplus.core.conditions.Wrapper<StucardReissue> wrapper = Wrappers.<StucardReissue>lambdaQuery().eq(StucardReissue::getFlowId, entity.getFlowId());
            List<StucardReissue> list = stucardReissueService.list(wrapper);
            // Only the first matching row's id is used. Creator, reissue time and school term are
            // written only on the insert branch below.
            if (list != null && list.size() > 0) {
                entity.setId(list.get(0).getId());
                entity.setUpdateTime(DateUtil.now());
                entity.setUpdateUser(data.getId());
                return R.status(stucardReissueService.updateById(entity));
            } else {
                entity.setCreateUser(data.getId());
                entity.setCreateTime(DateUtil.now());
                // Reissue time is the moment the first callback for this flow arrives.
                entity.setReissueTime(DateUtil.now());
                // If no current term is cached, school year and term stay unset and the insert
                // still proceeds.
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                if (nowSchoolTerm != null) {
                    entity.setSchoolYear(nowSchoolTerm.getSchoolYear());
                    entity.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
                }
                return R.status(stucardReissueService.save(entity));
            }
        } else {
            return R.fail("未获取到学生信息，请检查" + xh);
        }
    }


}
