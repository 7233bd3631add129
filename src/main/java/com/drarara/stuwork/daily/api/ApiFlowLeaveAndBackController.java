/*
 * Receives callbacks from a workflow engine for student leave requests and for the return (销假)
 * step, and also serves a student's leave history. getStuLeaveList resolves a student number to an
 * id through the student client, queries that student's records and swaps stored codes for
 * dictionary labels. saveOrUpdate builds a LeaveAndBack from the form payload and inserts or
 * updates it, keyed on the process instance id. updateById later loads that same record by its
 * primary key and adds the return approval data. Both callbacks log any exception's message and
 * rethrow a generic "系统异常" ServiceException.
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
import com.drarara.stuwork.daily.entity.LeaveAndBack;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.constant.BladeConstant;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow流程接口-学生请假
 */
@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/laveAndBack")
@PreAuth("permissionAll()")
@Api(value = "flow流程接口-学生请假", tags = {"flow流程接口-学生请假"})
@Slf4j
@AllArgsConstructor
public class ApiFlowLeaveAndBackController {
    // Used both for querying and saving records and for deriving the leave duration and day count
    // from the start and end times.
    private ILeaveAndBackService leaveAndBackService;

    // Resolves a student number to a StudentDTO; its id links records to the student, and its
    // tenant id is copied onto new records.
    private IStudentClient studentClient;

    @ApiLog("获取学生请假记录")
    @GetMapping("/getStuLeaveList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取学生请假记录", notes = "传入studentNo")
    public R getStuLeaveList(String studentNo){
        // hasBlank treats null, empty and whitespace-only values as blank, so these fail before
        // any remote call is made.
        if(StrUtil.hasBlank(studentNo))
        {
            return R.fail("studentNo不能为空");
        }
        R<StudentDTO> r = studentClient.getStudentByNo(studentNo);
        // The student id is the only key the query below uses, so a missing wrapper, payload or id
        // stops the request here.
        if(r == null || r.getData() == null || Func.isEmpty(r.getData().getId()))
        {
            return R.fail("未获取到学生信息，请检查" + studentNo);
        }

        // Only this student's records whose approval status is 1, 11 or 12 are returned, with the
        // latest start time first.
        List<LeaveAndBack> list = leaveAndBackService.list(Wrappers.<LeaveAndBack>lambdaQuery()
                .eq(LeaveAndBack::getStudentId,r.getData().getId())
                .in(LeaveAndBack::getApprovalStatus,new Object[]{1,11,12})
                .orderByDesc(LeaveAndBack::getStartTime));
        if(CollectionUtil.isNotEmpty(list))
        {
            // Codes are replaced in place on the returned entities, so the response carries labels
            // instead of stored codes; blank fields keep their value.
            list.forEach(vo->{
                if(StrUtil.isNotBlank(vo.getSchoolYear()))
                {
                    // The map is always read for the admin tenant, whatever the student's tenant;
                    // a code missing from the map becomes null through Map.get.
                    Map<String,String> yearMap = BaseCache.getSchoolYearMap(BladeConstant.ADMIN_TENANT_ID);
                    vo.setSchoolYear(yearMap.get(vo.getSchoolYear()));
                }
                if(StrUtil.isNotBlank(vo.getSchoolTerm()))
                {
                    vo.setSchoolTerm(DictCache.getValue("school_term",vo.getSchoolTerm()));
                }
                if(StrUtil.isNotBlank(vo.getLeaveType()))
                {
                    vo.setLeaveType(DictBizCache.getValue("student_leave_type",vo.getLeaveType()));
                }
                if(StrUtil.isNotBlank(vo.getLeaveDays()))
                {
                    vo.setLeaveDays(DictBizCache.getValue("leave_days",vo.getLeaveDays()));
                }
                if(StrUtil.isNotBlank(vo.getIsLeaveSchool()))
                {
                    vo.setIsLeaveSchool(DictCache.getValue("yes_no",vo.getIsLeaveSchool()));
                }
            });
        }

        return R.data(list);
    }

    @ApiLog("学生请假")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "学生请假", notes = "flow 学生请假回调接口")
    public R saveOrUpdate(@RequestBody String params,@RequestParam String approvalStatus)
    {
        // Every exception raised in this block, including the validation ServiceExceptions below,
        // is caught, its message logged at info level, and replaced by "系统异常", so the caller never
        // sees the specific reason.
        try {
            // The body is the workflow form as a JSON string; processInstanceId is the key that
            // ties repeated callbacks for one process to one record.
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");//流程id
            String ffid = json.getString("ffid");
            String fid = json.getString("fid");//基础表主键
            String taskid = json.getString("taskId");//待办Id

            String xh = json.getString("xh");//学号
            // approvalStatus comes from the query string, not the body, but is checked together
            // with the body fields.
            if(StrUtil.hasBlank(xh,flowId,approvalStatus))
            {
                throw new ServiceException("xh,flowId,approvalStatus不能为空");
            }
            String qjlx = json.getString("qjlx");//请假类型
            String qjkssj = json.getString("qjkssj");//请假开始时间
            String qjjssj = json.getString("qjjssj");//请假结束时间
            String qjyy = json.getString("qjyy");//请假原因
            String qjqx = json.getString("qjqx");//请假去向
            String sflx = json.getString("sflx");//是否离校
            String jjlxr = json.getString("jjlxr");//紧急联系人
            String jjlxrdh = json.getString("jjlxrdh");//紧急联系人电话
            String dwkcjc = json.getString("dwkcjc");//耽误课程节次
            String dwkc = json.getString("dwkc");//耽误课程
            JSONArray fj = json.getJSONArray("fj");//上传附件
            String leaveGoAddress = json.getString("leaveGoAddress");//外出地点
            String vehicle = json.getString("vehicle");//交通工具
            String vehicleNumber = json.getString("vehicleNumber");//班次号
            String isAccompany = json.getString("isAccompany");//是否陪同
            String accompanyName = json.getString("accompanyName");//陪同人
            String accompanyPhone = json.getString("accompanyPhone");//陪同人电话
            String leaveDays = json.getString("leaveDays");//请假天数

            LeaveAndBack entity = new LeaveAndBack();

            // Example: [{url:a},{url:b}] builds ",a,b", and substring(1) drops the leading comma
            // to give "a,b"; the size check guarantees at least one comma exists.
            if(fj != null && fj.size() > 0)
            {
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < fj.size(); i++)
                {
                    JSONObject object = fj.getJSONObject(i);
                    String url = object.getString("url");

                    sb.append(","+url);
                }

                entity.setAttachmentUrl(sb.toString().substring(1));//附件
            }
            // A blank value leaves the time null, and that null is what calculate and
            // calculateDays receive below.
            if(StrUtil.isNotBlank(qjkssj))
            {
                entity.setStartTime(DateUtil.parse(qjkssj,"yyyy-MM-dd HH:mm"));//开始时间
            }
            if(StrUtil.isNotBlank(qjjssj))
            {
                entity.setEndTime(DateUtil.parse(qjjssj,"yyyy-MM-dd HH:mm"));//结束时间
            }
            entity.setIsLeaveSchool(sflx);//离校
            entity.setVehicle(vehicle);//交通工具
            entity.setVehicleNumber(vehicleNumber);//车次号
            entity.setIsAccompany(isAccompany);//陪同
            entity.setAccompanyName(accompanyName);//陪同人
            entity.setAccompanyPhone(accompanyPhone);//陪同人电话
            entity.setEmergencyContact(jjlxr);//紧急联系人
            entity.setEmergencyPhone(jjlxrdh);//紧急联系人电话
            entity.setCoursesQuantity(dwkcjc);//课程节次
            entity.setDelayedCourses(dwkc);//课程
            entity.setLeaveGo(qjqx);//去向
            entity.setLeaveGoAddress(leaveGoAddress);//地点
            entity.setApprovalStatus(approvalStatus);//流程状态
            entity.setDataSources("01");//数据来源
            entity.setFlowId(flowId);
            entity.setFfid(ffid);
            entity.setFid(fid);
            entity.setTaskId(taskid);
            // The duration is stored only when the service returns a non-blank result.
            String calculate = leaveAndBackService.calculate(entity.getStartTime(),entity.getEndTime());//时长
            if(StrUtil.isNotBlank(calculate))
            {
                entity.setLeaveTimes(calculate);
            }
            if(StrUtil.isNotBlank(qjlx))
            {
                entity.setLeaveType(qjlx);//请假类型
            }
            if(StrUtil.isNotBlank(qjyy))
            {
                entity.setLeaveReason(qjyy);//请假原因
            }
            // Any leaveDays value sent in the payload is overwritten here, so the stored day count
            // comes only from the service's calculation.
            leaveDays = leaveAndBackService.calculateDays(entity.getStartTime(),entity.getEndTime());
            if(StrUtil.isNotBlank(leaveDays))
            {
                entity.setLeaveDays(leaveDays);//天数
            }

            if(StrUtil.isBlank(xh)){
                throw new ServiceException("学号为空，请检查" + xh);
            }
            R<StudentDTO> studentByNo = studentClient.getStudentByNo(xh);
            // The returned student must have a student number; the lookup runs after the entity is
            // built, so no record is touched if it fails.
            if(studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo()))
            {
                throw new ServiceException("未获取到学生信息，请检查" + xh);
            }
            if(StrUtil.isBlank(entity.getApprovalStatus()))
            {
                throw new ServiceException("审批状态不能为空");
            }
            if(StrUtil.isBlank(entity.getFlowId()))
            {
                throw new ServiceException("流程id不能为空");
            }
            StudentDTO data = studentByNo.getData();
            entity.setStudentId(data.getId());
            // isBack is reset to "0" on every callback, updates included.
            entity.setIsBack("0");
            entity.setTenantId(data.getTenantId());
            entity.setIsDeleted(0);

            // Upsert on flowId: the first matching record's id is reused, so repeated callbacks
            // for one process rewrite one row instead of adding rows.
            List<LeaveAndBack> list = leaveAndBackService.list(Wrappers.<LeaveAndBack>lambdaQuery().eq(LeaveAndBack::getFlowId,entity.getFlowId()));
            if(list != null && list.size() > 0)
            {
                entity.setId(list.get(0).getId());
                entity.setUpdateTime(DateUtil.now());
                // The student's id, not the authenticated user, is recorded as update or create
                // user.
                entity.setUpdateUser(data.getId());
                return R.status(leaveAndBackService.updateById(entity));
            }
            else
            {
                entity.setCreateUser(data.getId());
                entity.setCreateTime(DateUtil.now());

                //设置当前学年学期
                SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
                // School year and term are set only on insert, from the current calendar; if the
                // cache returns null they stay unset.
                if(nowSchoolTerm != null) {
                    entity.setSchoolYear(nowSchoolTerm.getSchoolYear());
                    entity.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
                }

                return R.status(leaveAndBackService.save(entity));
            }
        }
        catch (Exception e)
        {
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

    @ApiLog("学生销假--流程")
    @PostMapping("/updateById")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学生销假", notes = "flow 学生销假回调接口")
    public R updateById(@RequestBody String params,@RequestParam String approvalStatus)
    {
        // Exceptions are handled the same way as in saveOrUpdate.
        try {
            JSONObject json = JSONObject.parseObject(params);
            String flowId = json.getString("processInstanceId");//流程id
            String ffid = json.getString("ffid");
            String fid = json.getString("fid");//基础表主键
            String taskid = json.getString("taskId");//待办Id

            // Primary key of the leave record created by saveOrUpdate, which this callback
            // extends.
            String leaveBackId = json.getString("leaveBackId");//请假信息表id
            String xjsm = json.getString("xjsm");//销假说明

            JSONArray tripAttachmentUrl = json.getJSONArray("tripAttachmentUrl");
            if(StrUtil.isBlank(leaveBackId)){
                throw new ServiceException("未获取到leaveBackId");
            }
            if(StrUtil.isBlank(approvalStatus)){
                throw new ServiceException("approvalStatus不能为空");
            }

            // The stored record is loaded and modified, so fields not set below keep their saved
            // values.
            LeaveAndBack leaveAndBack = leaveAndBackService.getById(leaveBackId);
            if(leaveAndBack == null || leaveAndBack.getId() == null)
            {
                throw new ServiceException("未获取到销假记录");
            }
            leaveAndBack.setBackApprovalStatus(approvalStatus);//销假审核状态
            leaveAndBack.setUpdateTime(DateUtil.now());
            // Unlike saveOrUpdate, the update user here is the authenticated caller's id.
            leaveAndBack.setUpdateUser(AuthUtil.getUserId());

            if(StrUtil.isNotBlank(xjsm))
            {
                leaveAndBack.setBackContent(xjsm);//销假说明
            }
            // Same comma join as the leave attachments, e.g. two urls a and b give "a,b".
            if(tripAttachmentUrl != null && tripAttachmentUrl.size() > 0)
            {
                StringBuilder sb = new StringBuilder();
                for(int i = 0; i < tripAttachmentUrl.size(); i++)
                {
                    JSONObject object = tripAttachmentUrl.getJSONObject(i);
                    String url = object.getString("url");

                    sb.append(","+url);
                }

                leaveAndBack.setTripAttachmentUrl(sb.toString().substring(1));//附件
            }
            // Only status "1" marks the student as returned and stamps the back time; any other
            // status only records the back approval status.
            if(StrUtil.equals(approvalStatus,"1"))
            {
                leaveAndBack.setIsBack("1");//已返
                leaveAndBack.setBackTime(DateUtil.now());
            }
            // The return process ids go into separate back fields, but taskId is shared with the
            // leave step and is overwritten with the return task's id.
            leaveAndBack.setBackFlowId(flowId);//销假流程id
            leaveAndBack.setBackFfid(ffid);
            leaveAndBack.setBackFid(fid);
            leaveAndBack.setTaskId(taskid);
            return R.status(leaveAndBackService.updateById(leaveAndBack));
        }
        catch (Exception e)
        {
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }
}
