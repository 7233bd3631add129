/*
 * Receives workflow callbacks for student leave requests and leave cancellations and stores them
 * as LeaveAndBack records through ILeaveAndBackService. saveOrUpdate parses the raw JSON form and
 * copies its fields into a new entity. It then checks the student through IStudentClient and the
 * flow id, and either updates the row already tied to that process instance id or inserts a new
 * one carrying the current school term. updateById handles the later cancellation callback: it
 * loads a record by the form's leaveBackId and marks it returned only when approvalStatus is "1".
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

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow流程接口-学生请假控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/laveAndBack")
@Api(value = "flow流程接口-学生请假", tags = "flow流程接口-学生请假")
public class ApiFlowLeaveAndBackController {
    private static final Logger log = LoggerFactory.getLogger(ApiFlowLeaveAndBackController.class);

    /**
     * Both collaborators are set through the Lombok-generated constructor; the endpoints keep no
     * other state between calls.
     */
    private ILeaveAndBackService leaveAndBackService;
    private IStudentClient studentClient;

    /**
     * 学生请假流程回调，按流程id新增或更新请假记录
     *
     * @param params 流程表单数据(JSON)
     * @param approvalStatus 审批状态
     * @return 操作结果
     */
    @ApiLog("学生请假")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生请假", notes = "flow 学生请假回调接口")
    public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
        // The body arrives as a raw string and is parsed here, so malformed JSON fails before any
        // check runs; keys missing from the form come back from getString as null.
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");
        String ffid = json.getString("ffid");

        String xh = json.getString("xh");
        String qjlx = json.getString("qjlx");
        String qjkssj = json.getString("qjkssj");
        String qjjssj = json.getString("qjjssj");
        String qjyy = json.getString("qjyy");
        String qjqx = json.getString("qjqx");
        String sflx = json.getString("sflx");
        String jjlxr = json.getString("jjlxr");
        String jjlxrdh = json.getString("jjlxrdh");
        String dwkcjc = json.getString("dwkcjc");
        String dwkc = json.getString("dwkc");

        // Each element of fj is an object whose url is collected: for urls a and b the builder
        // holds ",a,b", and substring(1) drops the leading comma to give "a,b". A missing or empty
        // fj leaves the attachment field unset.
        JSONArray fj = json.getJSONArray("fj");
        LeaveAndBack entity = new LeaveAndBack();
        if (fj != null && fj.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < fj.size(); i++) {
                JSONObject object = fj.getJSONObject(i);
                String url = object.getString("url");
                sb.append("," + url);
            }
            entity.setAttachmentUrl(sb.toString().substring(1));
        }

        // Both times use the pattern "yyyy-MM-dd HH", so form values carry a day and an hour only;
        // a blank value leaves the time null.
        if (StrUtil.isNotBlank(qjkssj)) {
            entity.setStartTime(DateUtil.parse(qjkssj, "yyyy-MM-dd HH"));
        }

        if (StrUtil.isNotBlank(qjjssj)) {
            entity.setEndTime(DateUtil.parse(qjjssj, "yyyy-MM-dd HH"));
        }

        entity.setIsLeaveSchool(sflx);
        entity.setEmergencyContact(jjlxr);
        entity.setEmergencyPhone(jjlxrdh);
        entity.setCoursesQuantity(dwkcjc);
        entity.setDelayedCourses(dwkc);
        entity.setLeaveGo(qjqx);
        entity.setApprovalStatus(approvalStatus);
        // Every record written by this callback gets the data source "01", the same value the
        // other flow controllers set.
        entity.setDataSources("01");
        entity.setFlowId(processInstanceId);
        entity.setFfid(ffid);

        // Leave days come from the service's calculate on the parsed start and end times; only a
        // non-blank result is stored.
        String calculate = leaveAndBackService.calculate(entity.getStartTime(), entity.getEndTime());
        if (StrUtil.isNotBlank(calculate)) {
            entity.setLeaveDays(calculate);
        }
        if (StrUtil.isNotBlank(qjlx)) {
            entity.setLeaveType(qjlx);
        }
        if (StrUtil.isNotBlank(qjyy)) {
            entity.setLeaveReason(qjyy);
        }

        // These checks run after the entity is filled but before anything is written, so a failure
        // returns without touching the database.
        if (StrUtil.isBlank(xh)) {
            return R.fail("学号为空，请检查" + xh);
        }

        // The student is fetched remotely by xh; a response without data, or with a blank
        // studentNo, counts as not found.
        R<StudentDTO> studentByNo = studentClient.getStudentByNo(xh);
        if (studentByNo.getData() == null || StrUtil.isBlank(studentByNo.getData().getStudentNo())) {
            return R.fail("未获取到学生信息，请检查" + xh);
        }

        if (StrUtil.isBlank(entity.getApprovalStatus())) {
            return R.fail("审批状态不能为空");
        }

        if (StrUtil.isBlank(entity.getFlowId())) {
            return R.fail("流程id不能为空");
        }

        // The student's id serves as both the owner and the audit user, and the tenant is taken
        // from the student record. isBack is reset to "0" on every call, including updates.
        StudentDTO data = studentByNo.getData();
        entity.setStudentId(data.getId());
        entity.setIsBack("0");
        entity.setTenantId(data.getTenantId());
        entity.setIsDeleted(0);
        // Matching on flowId makes repeated callbacks for one process instance update the existing
        // row instead of inserting another. When several rows match, only the first row's id is
        // reused.
        List<LeaveAndBack> list = leaveAndBackService.list(Wrappers.<LeaveAndBack>lambdaQuery().eq(LeaveAndBack::getFlowId, entity.getFlowId()));
        if (list != null && list.size() > 0) {
            entity.setId(list.get(0).getId());
            entity.setUpdateTime(DateUtil.now());
            entity.setUpdateUser(data.getId());
            return R.status(leaveAndBackService.updateById(entity));
        }
        entity.setCreateUser(data.getId());
        entity.setCreateTime(DateUtil.now());

        // School year and term are set only on the insert path, and only when the cache reports a
        // current term.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm != null) {
            entity.setSchoolYear(nowSchoolTerm.getSchoolYear());
            entity.setSchoolTerm(nowSchoolTerm.getSchoolTerm());
        }
        return R.status(leaveAndBackService.save(entity));
    }

    /**
     * 学生销假流程回调，审批通过时将请假记录标记为已销假
     *
     * @param params 流程表单数据(JSON)，需包含leaveBackId
     * @param approvalStatus 审批状态
     * @return 操作结果
     */
    @ApiLog("学生销假--流程")
    @PostMapping("/updateById")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学生销假", notes = "flow 学生销假回调接口")
    public R updateById(@RequestBody String params, @RequestParam String approvalStatus) {
        // Only leaveBackId is read from the form; every other field of the record stays as it was
        // saved before.
        JSONObject json = JSONObject.parseObject(params);
        String leaveBackId = json.getString("leaveBackId");
        if (StrUtil.isBlank(leaveBackId)) {
            return R.fail("未获取到销假leaveBackId");
        }
        // Any approvalStatus other than "1" returns a failure without loading or changing the
        // record, so a rejected cancellation leaves isBack unchanged.
        if (StrUtil.equals(approvalStatus, "1")) {
            LeaveAndBack leaveAndBack = leaveAndBackService.getById(leaveBackId);
            if (leaveAndBack != null) {
                leaveAndBack.setIsBack("1");
                leaveAndBack.setApprovalStatus(approvalStatus);
                leaveAndBack.setUpdateTime(DateUtil.now());
                // backTime and updateTime both take the current time. The update user comes from
                // AuthUtil's current user, not from a student lookup as in saveOrUpdate.
                leaveAndBack.setBackTime(DateUtil.now());
                leaveAndBack.setUpdateUser(AuthUtil.getUserId());
                return R.status(leaveAndBackService.updateById(leaveAndBack));
            } else {
                return R.fail("未获取到销假记录");
            }
        }
        return R.fail("未通过审核");
    }

}
