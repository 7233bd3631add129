/*
 * Handles the workflow callback for student card reissue requests by copying form fields into a
 * StucardReissue and saving it. The request JSON supplies the flow id, the student number and the
 * form fields. Array fields are flattened to comma-separated strings before the student is
 * resolved through studentClient. The flow id then decides between updating the earlier row and
 * inserting a new one. Only inserts receive creation data and the current school year and term
 * from BaseCache.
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/stucardReissue")
@Api(value = "flow流程接口-学生证补办", tags = "flow流程接口-学生证补办")
@AllArgsConstructor
public class ApiFlowStucardReissueController {


    private static final Logger log = LoggerFactory.getLogger(ApiFlowStucardReissueController.class);

    private IStudentClient studentClient;

    private IStucardReissueService stucardReissueService;

    /**
     * The entity is built first and validated afterwards. The blank-number, missing-status and
     * missing-flow-id checks all run before any database call, and each failure returns R.fail
     * rather than throwing.
     */
    @SuppressWarnings("all")
    @ApiLog("学生证补办")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生证补办", notes = "flow 学生证补办回调接口")
    public R saveOrUpdate(@RequestBody  String params,@RequestParam String approvalStatus){
        JSONObject json = JSONObject.parseObject(params);
        //流程id
        String processInstanceId = json.getString("processInstanceId");
        String ffid = json.getString("ffid");

        //学号
        String xh = json.getString("xh");
        //补办类型
        JSONArray bblx = json.getJSONArray("bblx");

        String ccqj = json.getString("ccqj");

        String sslx = json.getString("sslx");

        String bbsm = json.getString("bbsm");

        JSONArray zmcl = json.getJSONArray("zmcl");


        StucardReissue entity = new StucardReissue();

        // Joins the reissue type values with commas and drops the trailing comma, so ["a","b"]
        // becomes "a,b". When the array is absent or empty, the field stays unset.
        StringBuilder bblxStr = new StringBuilder();
        if (bblx != null && bblx.size() > 0){
            for (Object item : bblx) {
                bblxStr.append(item.toString()).append(",");
            }
            int i = bblxStr.lastIndexOf(",");
            bblxStr.deleteCharAt(i);
            entity.setReissueType(bblxStr.toString());
        }


        // Each evidence material element is cast to a JSON object and only its url value is kept,
        // joined the same way as the types; two entries with urls u1 and u2 give "u1,u2".
        StringBuilder zmclStr = new StringBuilder();
        if (zmcl != null && zmcl.size() > 0){
            for (Object item : zmcl) {
                JSONObject material = (JSONObject) item;
                zmclStr.append(material.get("url")).append(",");
            }
            int i = zmclStr.lastIndexOf(",");
            zmclStr.deleteCharAt(i);
            entity.setEvidenceMaterials(zmclStr.toString());

        }



        // A blank range or reason leaves its field unset, whereas the remark below is copied as
        // given.
        if (StrUtil.isNotBlank(ccqj)){
            entity.setDrivingRange(ccqj);

        }

        if (StrUtil.isNotBlank(sslx)){
            entity.setReissueReason(sslx);

        }

        entity.setApprovalStatus(approvalStatus);

        //数据来源
        entity.setDataSources("01");

        //流程id
        entity.setFlowId(processInstanceId);
        entity.setFfid(ffid);

        entity.setRemark(bbsm);

        if (StrUtil.isBlank(xh)){
            return R.fail("学号为空，请检查"+xh);
        }
        R<StudentDTO> studentByNo = studentClient.getStudentByNo(xh);
        // A student is accepted only when the lookup returns data with a non-blank student number;
        // otherwise control falls through to the failure at the end.
        if(studentByNo.getData() != null && !StrUtil.isBlank(studentByNo.getData().getStudentNo())){
            if(StrUtil.isBlank(entity.getApprovalStatus())){
                return R.fail("审批状态不能为空");
            }
            if(StrUtil.isBlank(entity.getFlowId())){
                return R.fail("流程id不能为空");
            }
            StudentDTO data = studentByNo.getData();
            entity.setStudentId(data.getId());
            // The tenant comes from the student record, not from the request.
            entity.setTenantId(data.getTenantId());
            entity.setIsDeleted(0);
            // If several rows share this flow id, the first one returned supplies the id that gets
            // updated.
            List<StucardReissue> list = stucardReissueService.list(Wrappers.<StucardReissue>lambdaQuery().eq(StucardReissue::getFlowId, entity.getFlowId()));
            if(list != null && list.size() > 0){
                entity.setId(list.get(0).getId());
                // On update the student's own id is recorded as the updating user, and the school
                // year and term are not recalculated.
                entity.setUpdateTime(DateUtil.now());
                entity.setUpdateUser(data.getId());
                return R.status(stucardReissueService.updateById(entity));
            }else {
                entity.setCreateUser(data.getId());
                entity.setCreateTime(DateUtil.now());
                entity.setReissueTime(DateUtil.now());
                // The current school term is read from BaseCache; when that returns null, the row
                // is saved without a school year or term.
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                if(nowSchoolTerm != null){
                    entity.setSchoolYear(nowSchoolTerm.getSchoolYear());
                    entity.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
                }
                return R.status(stucardReissueService.save(entity));
            }

        }
        return R.fail("未获取到学生信息，请检查"+xh);
    }
}
