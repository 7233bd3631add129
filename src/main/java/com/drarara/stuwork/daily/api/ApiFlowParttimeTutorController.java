/*
 * Takes a workflow callback for a tutor part-time teaching request and turns it into a saved
 * record. The JSON body is parsed, and its child-form array is bound into TutorCourse entries. The
 * submitting teacher is looked up by staff number through the teacher client, and a
 * ParttimeTutorDTO is filled with the current term, the flow identifiers and the audit fields. The
 * flow id acts as the record key: when a row with that flow id already exists, its id is copied
 * onto the DTO so the service updates that row instead of inserting a new one.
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
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/parttimetutor")
@Api(value = "flow流程接口-辅导员兼课", tags = "flow流程接口-辅导员兼课")
@PreAuth("permissionAll()")
public class ApiFlowParttimeTutorController {

    /**
     * Teacher lookups go through this remote client; the service does all persistence, including
     * the course rows attached to the DTO.
     */
    private ITeacherClient teacherClient;
    private IParttimeTutorService iParttimeTutorService;


    //保存或修改
    @ApiLog("辅导员兼课保存或修改")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "辅导员兼课保存或修改", notes = "flow 辅导员兼课保存或修改")
    public R save(@RequestBody String params, @RequestParam String approvalStatus) {
        //参数解析
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");//流程id
        String ffid = json.getString("ffid");//表单id
        String reason = json.getString("reason");//申请理由
        String teacherNo = json.getString("teacherNo");//教工号

        // Each array element is bound to TutorCourse by matching field names. A missing or empty
        // array leaves an empty list, not null, so the DTO always carries a course list.
        JSONArray tutorCourseList = json.getJSONArray("sonform_colorful_egg_1596465424009");//辅导员兼课数据
        List<TutorCourse> tutorCourseLists = new ArrayList<>();
        if (tutorCourseList != null && tutorCourseList.size() > 0) {
            for (int i = 0; i < tutorCourseList.size(); i++) {
                TutorCourse tutorCourse = tutorCourseList.getObject(i, TutorCourse.class);
                tutorCourseLists.add(tutorCourse);
            }
        }
        ParttimeTutorDTO parttimeTutor = new ParttimeTutorDTO();

        // 根据教工号获取教师
        if (StrUtil.isBlank(teacherNo)) {
            return R.fail("教工号不能为空");
        }
        R<Teacher> teacherByNo = teacherClient.getTeacherByNo(teacherNo);
        // A teacher counts as found only when the response has data and that data has a non-blank
        // teacher number. Any other response falls through to the failure that echoes the
        // submitted number.
        if (teacherByNo.getData() != null && !StrUtil.isBlank(teacherByNo.getData().getTeacherNo())) {

            // The flow id and approval status are checked only after the teacher is resolved, so
            // an unknown staff number is reported before missing workflow fields.
            if (StrUtil.hasBlank(processInstanceId, approvalStatus)) {
                return R.fail("流程id,审批状态不能为空");
            }
            Teacher data = teacherByNo.getData();
            // If no current term is cached, school year and semester stay unset and the save still
            // goes ahead.
            SchoolCalendar nowSchoolTerm = BaseCache.getNowSchoolTerm();
            if (nowSchoolTerm != null) {
                parttimeTutor.setSchoolYear(nowSchoolTerm.getSchoolYear());
                parttimeTutor.setSemester(nowSchoolTerm.getSchoolTerm());
            }
            parttimeTutor.setApprovalStatus(approvalStatus);//审批状态
            parttimeTutor.setFlowId(processInstanceId);//流程id
            parttimeTutor.setFfid(ffid);//表单id
            parttimeTutor.setReason(reason);//申请理由
            parttimeTutor.setTutorCourseList(tutorCourseLists);//辅导员兼课
            parttimeTutor.setApplicationDate(DateUtil.now());//申请时间
            parttimeTutor.setTeacherId(data.getId());//教师id
            parttimeTutor.setTenantId(data.getTenantId());//教师租户id
            // Creator and create time are set on every call, update calls included.
            parttimeTutor.setCreateUser(data.getId());//创建人
            parttimeTutor.setCreateTime(DateUtil.now());//表单创建时间
            parttimeTutor.setDataSources("01");

            // No request user is involved, so this user built from the teacher's id and tenant is
            // what the service receives as the acting user.
            BladeUser user = new BladeUser();
            user.setTenantId(data.getTenantId());//教师租户id
            user.setUserId(data.getId());//创建用户id

            //保存
            com.baomidou.mybatisplus.core.conditions.Wrapper<ParttimeTutor> parttimeTutorWrapper = Wrappers.<ParttimeTutor>lambdaQuery().eq(ParttimeTutor::getFlowId, parttimeTutor.getFlowId());
            // Only the first matching row's id is taken. On an update the teacher's id is also
            // written as the update user.
            List<ParttimeTutor> list = iParttimeTutorService.list(parttimeTutorWrapper);
            if (list != null && list.size() > 0) {
                parttimeTutor.setId(list.get(0).getId());
                parttimeTutor.setUpdateUser(user.getUserId());
                parttimeTutor.setUpdateTime(DateUtil.now());
            }
            // R.status turns the service's boolean into a success or failure response.
            return R.status(iParttimeTutorService.saveOrUpdateParttimeTutor(parttimeTutor, user));

        } else {
            return R.fail("未获取到教师信息请检查工号" + teacherNo);
        }
    }

}
