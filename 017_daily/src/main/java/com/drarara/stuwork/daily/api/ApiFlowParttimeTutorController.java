/*
 * Receives workflow callbacks for counsellor part-time teaching applications and passes them, with
 * their course rows, to IParttimeTutorService. The endpoint parses the raw JSON form and converts
 * each row of a sub-form array into a TutorCourse. It then resolves the teacher by teacherNo and
 * fills a ParttimeTutorDTO with term, flow and audit data. When a record with the same process
 * instance id exists, it marks the DTO as an update. A BladeUser built from the teacher's id and
 * tenant goes to the service with the DTO, so the service receives the teacher named in the form
 * as the acting user.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.daily.dto.ParttimeTutorDTO;
import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.entity.TutorCourse;
import com.drarara.stuwork.daily.service.IParttimeTutorService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow流程接口-辅导员兼课控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/parttimetutor")
@Api(value = "flow流程接口-辅导员兼课", tags = "flow流程接口-辅导员兼课")
public class ApiFlowParttimeTutorController {
    private static final Logger log = LoggerFactory.getLogger(ApiFlowParttimeTutorController.class);

    private ITeacherClient teacherClient;
    private IParttimeTutorService iParttimeTutorService;

    /**
     * 辅导员兼课流程回调，按流程id新增或更新兼课申请及课程列表
     *
     * @param params 流程表单数据(JSON)，课程列表位于子表单字段中
     * @param approvalStatus 审批状态
     * @return R
     */
    @ApiLog("辅导员兼课保存或修改")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "辅导员兼课保存或修改", notes = "flow 辅导员兼课保存或修改")
    public R save(@RequestBody String params, @RequestParam String approvalStatus) {
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");
        String ffid = json.getString("ffid");
        String reason = json.getString("reason");
        String teacherNo = json.getString("teacherNo");
        // Course rows sit under this sub-form key. fastjson's getObject maps each element onto
        // TutorCourse by field name, and a missing or empty array yields an empty list, which is
        // still passed on.
        JSONArray tutorCourseList = json.getJSONArray("sonform_colorful_egg_1596465424009");
        List<TutorCourse> tutorCourseLists = new ArrayList<>();
        if (tutorCourseList != null && tutorCourseList.size() > 0) {
            for (int i = 0; i < tutorCourseList.size(); i++) {
                TutorCourse tutorCourse = tutorCourseList.getObject(i, TutorCourse.class);
                tutorCourseLists.add(tutorCourse);
            }
        }

        ParttimeTutorDTO parttimeTutor = new ParttimeTutorDTO();

        // All three checks return before any lookup by flow id or any write.
        if (StrUtil.isBlank(teacherNo)) {
            return R.fail("教工号不能为空");
        }
        R<Teacher> teacherByNo = teacherClient.getTeacherByNo(teacherNo);
        if (teacherByNo.getData() == null || StrUtil.isBlank(teacherByNo.getData().getTeacherNo())) {
            return R.fail("未获取到教师信息请检查工号" + teacherNo);
        }

        // hasBlank fails the request when either the process instance id or the approval status is
        // null or blank.
        if (StrUtil.hasBlank(processInstanceId, approvalStatus)) {
            return R.fail("流程id,审批状态不能为空");
        }

        Teacher data = teacherByNo.getData();
        // School year and semester are filled only when the cache reports a current term;
        // otherwise they stay unset.
        SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
        if (nowSchoolTerm != null) {
            parttimeTutor.setSchoolYear(nowSchoolTerm.getSchoolYear());
            parttimeTutor.setSemester(nowSchoolTerm.getSchoolTerm());
        }
        parttimeTutor.setApprovalStatus(approvalStatus);
        parttimeTutor.setFlowId(processInstanceId);
        parttimeTutor.setFfid(ffid);
        parttimeTutor.setReason(reason);
        parttimeTutor.setTutorCourseList(tutorCourseLists);
        // applicationDate, createUser and createTime are set on every callback, including ones
        // that match an existing record.
        parttimeTutor.setApplicationDate(DateUtil.now());
        parttimeTutor.setTeacherId(data.getId());
        parttimeTutor.setTenantId(data.getTenantId());
        parttimeTutor.setCreateUser(data.getId());
        parttimeTutor.setCreateTime(DateUtil.now());
        parttimeTutor.setDataSources("01");
        // This user object is built by hand from the teacher record and carries only a tenant and
        // a user id.
        BladeUser user = new BladeUser();
        user.setTenantId(data.getTenantId());
        user.setUserId(data.getId());

        // A matching flowId copies the first row's id and sets the update fields. Unlike the other
        // flow controllers, both the new and existing cases go through the single
        // saveOrUpdateParttimeTutor call, and the id in the DTO is what differs.
        List<ParttimeTutor> list = iParttimeTutorService.list(Wrappers.<ParttimeTutor>lambdaQuery().eq(ParttimeTutor::getFlowId, parttimeTutor.getFlowId()));
        if (list != null && list.size() > 0) {
            parttimeTutor.setId(list.get(0).getId());
            parttimeTutor.setUpdateUser(user.getUserId());
            parttimeTutor.setUpdateTime(DateUtil.now());
        }
        return R.status(iParttimeTutorService.saveOrUpdateParttimeTutor(parttimeTutor, user));
    }

}
