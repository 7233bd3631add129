/*
 * Records a student's school-enrolment certificate request sent by a workflow callback, which
 * posts the form as raw JSON plus an approval status in the query string. The handler checks the
 * student number and resolves it through the student client to get the student's id and tenant. It
 * then copies the flow identifiers and form fields into a StudentCertify entity. The record is
 * keyed by the process instance id: a callback for a flow already stored updates that row, and the
 * first callback for a flow inserts one.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.StudentCertify;
import com.drarara.stuwork.daily.service.IStudentCertifyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/studentcertify")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-学生在校证明", tags = "flow流程接口-学生在校证明")
public class ApiFlowStudentCertifyController{

    /**
     * Remote lookup that turns the submitted student number into the student's id and tenant id,
     * which the record needs.
     */
    private IStudentClient studentClient;

    private IStudentCertifyService iStudentCertifyService;

    @ApiLog("学生在校证明保存或修改")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生在校证明保存或修改", notes = "flow 学生在校证明保存或修改")
    public R save(@RequestBody String params, @RequestParam String approvalStatus){
        // Keys missing from the JSON come back as null from getString, so each later blank check
        // also covers absent fields.
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");
        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String taskid = json.getString("taskId");
        String applicationDate = json.getString("applicationDate");
        String studentNo = json.getString("studentNo");
        String applicationReason = json.getString("applicationReason");
        String schoolYear = json.getString("schoolYear");
        String semestar = json.getString("semestar");
        String certifyType = json.getString("certifyType");
        // Rejecting a blank number here avoids a remote call that could not succeed.
        if(StrUtil.isBlank(studentNo)){
            return R.fail("学号不能为空");
        }
        R<StudentDTO> studentR = studentClient.getStudentByNo(studentNo);
        // The request fails when the lookup returns no data, or a student with a blank number.
        if(studentR.getData() ==null || StrUtil.isBlank((studentR.getData()).getStudentNo())){
            return R.fail("未获取到学生信息，请检查"+studentNo);
        }
        StudentCertify studentCertify = new StudentCertify();
        StudentDTO studentDTO = studentR.getData();
        studentCertify.setStudentId(studentDTO.getId());
        studentCertify.setTenantId(studentDTO.getTenantId());
        // Fixed values set on every record written through this endpoint, whether it is inserted
        // or updated.
        studentCertify.setIsDeleted(0);
        studentCertify.setDataSources("01");
        studentCertify.setApprovalStatus(approvalStatus);
        studentCertify.setFlowId(processInstanceId);
        studentCertify.setFfid(ffid);
        studentCertify.setFid(fid);
        studentCertify.setTaskId(taskid);
        studentCertify.setSchoolYear(schoolYear);
        studentCertify.setSemester(semestar);
        studentCertify.setApplicationReason(applicationReason);
        studentCertify.setCertifyType(certifyType);
        if(StrUtil.isNotBlank(applicationDate)){
            // Only the text before the first space is parsed. A value made of a date, a space and
            // a time keeps just the date part, parsed as yyyy-MM-dd, so the time of day is
            // dropped.
            studentCertify.setApplicationDate(DateUtil.parse(applicationDate.split(" ")[0],"yyyy-MM-dd"));
        }
        // The flow id is the key for deciding between insert and update, so a record without it,
        // or without a status, is refused before any database access.
        if(StrUtil.hasBlank(studentCertify.getFlowId(),approvalStatus)){
            return R.fail("流程id,审批状态不能为空");
        }
           // When rows already exist for this flow id, the first row's id is reused. A repeated
           // callback for the same flow then overwrites that row instead of adding another.
           List<StudentCertify> studentCertifyList= iStudentCertifyService.list(Wrappers.<StudentCertify>lambdaQuery().eq(StudentCertify::getFlowId,studentCertify.getFlowId()));
           if(studentCertifyList!=null && studentCertifyList.size()>0){
               studentCertify.setId( studentCertifyList.get(0).getId());
               // The student's own id is recorded as the updating user, because no logged-in
               // operator is read here.
               studentCertify.setUpdateUser(studentDTO.getId());
               studentCertify.setUpdateTime(DateUtil.now());
               return R.status(iStudentCertifyService.updateById(studentCertify));
           }else{
               // On insert, the student's id is likewise recorded as the creator.
               studentCertify.setCreateUser(studentDTO.getId());
               studentCertify.setCreateTime(DateUtil.now());
               return R.status(iStudentCertifyService.save(studentCertify));
           }

    }
}
