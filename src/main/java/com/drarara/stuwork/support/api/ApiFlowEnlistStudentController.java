/*
 * Records one workflow step of an enlistment request. It checks the process ids from a JSON body
 * and confirms the student through the student client. It then creates or updates the
 * EnlistStudent row keyed by the process instance id, stamping the current school year and audit
 * fields. Errors are logged and rethrown as a generic ServiceException.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.service.IEnlistStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * @ClassName: ApiFlowEnlistStudentController
 * @Description: 入伍申请流程接口
 */
@RestController
@RequestMapping("/v1/event/enliststudent")
@AllArgsConstructor
@Api(value = "入伍申请流程接口", tags = "入伍申请流程接口")
@Slf4j
public class ApiFlowEnlistStudentController {

    private IStudentClient studentClient;

    private IEnlistStudentService enlistStudentService;

    /**
     * approvalStatus comes from a request parameter, while the other values are read from the raw
     * JSON body. The result is R.status of the save, or R.fail when a required value or the
     * student is missing.
     */
    @ApiLog("入伍申请")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "入伍申请", notes = "")
    public R saveOrUpdate(@RequestBody String params,String approvalStatus) {
        try {
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");
            String ffid = json.getString("ffid");
            String fid = json.getString("fid");
            String taskId = json.getString("taskId");
            String studentNo = json.getString("studentNo");
            if (StrUtil.hasBlank(flowId, approvalStatus, ffid, fid, studentNo)) {
                return R.fail("流程id,审批状态,ffid,fid,学号不能为空");
            }
            R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
            if (stuR == null || stuR.getData() == null || Func.isEmpty(stuR.getData().getId())) {
                return R.fail("学生信息获取失败");
            }
            StudentDTO studentDTO = stuR.getData();
            EnlistStudent entity = new EnlistStudent();
            // A repeat call for the same process instance finds the earlier row, whose id is
            // carried over so saveOrUpdate updates it. getOne throws if several rows share the
            // process id, and the catch turns that into the generic error.
            EnlistStudent query = enlistStudentService.getOne(Wrappers.<EnlistStudent>lambdaQuery().eq(EnlistStudent::getFlowId, flowId));
            if (Func.isNotEmpty(query) && Func.isNotEmpty(query.getId())) {
                entity = BeanUtil.copyProperties(query, EnlistStudent.class);
            }
            entity.setFfid(ffid);
            entity.setFid(fid);
            entity.setTaskId(taskId);
            entity.setFlowId(flowId);
            // Overwrites any stored status with the value sent in this call.
            entity.setApproveStatus(approvalStatus);
            entity.setStudentId(studentDTO.getId());
            // Only the school year is taken from the cached current term; the term itself is not
            // stored here.
            SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
            if (schoolCalendar != null){
                entity.setSchoolYear(schoolCalendar.getSchoolYear());
            }
            // An existing row gets update audit fields; a new row gets creation audit fields plus
            // a not-deleted flag and a fixed tenant id.
            if (query != null) {
                entity.setUpdateTime(DateUtil.now());
                entity.setUpdateUser(AuthUtil.getUserId());
            } else {
                entity.setCreateTime(DateUtil.now());
                entity.setCreateUser(AuthUtil.getUserId());
                entity.setIsDeleted(0);
                entity.setTenantId("000000");
            }
            return R.status(enlistStudentService.saveOrUpdate(entity));
        } catch (Exception e) {
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

}
