/*
 * Stores a teacher's leave or off-campus report sent by a workflow callback as raw JSON, together
 * with an approval status. The handler resolves the staff number through the teacher client. It
 * then validates each required form field in turn, returning the first failure message, and joins
 * the attachment URLs into one string. The resulting TeacherLeave is saved through saveOrUpdate.
 * Its id is taken from any existing row with the same process instance id, so repeated callbacks
 * for one flow update a single record.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.daily.entity.TeacherLeave;
import com.drarara.stuwork.daily.service.ITeacherLeaveService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.Date;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 外出/请假记录 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/teacherleave")
@Api(value = "教师外出请假报备", tags = "流程表单控制器")
@PreAuth("permissionAll()")
public class ApiFlowTeacherLeaveController {

    private final ITeacherLeaveService teacherLeaveService;

    private ITeacherClient teacherClient;

    /**
     * 新增 外出/请假记录
     */
    @ApiLog("新增 教师外出请假报备")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入teacherLeave")
    public R saveOrUpdate(@RequestBody String params , @RequestParam String approvalStatus) {
        // Keys that are absent read as null, and the blank and null checks below turn them into
        // failure responses.
        JSONObject jsonObject = JSON.parseObject(params);
        // 教师工号
        String teacherNo = jsonObject.getString("gh");
        if (StrUtil.isBlank(teacherNo)) {
            return R.fail("教师工号不能为空!");
        }
        // A null or unsuccessful response leaves teacherId null and processing continues. Only a
        // successful response with no teacher data stops the request.
        R<Teacher> r = teacherClient.getTeacherByNo(teacherNo);
        Long teacherId = null;
        if (r != null && r.isSuccess()) {
            Teacher teacher = r.getData();
            if (teacher == null) {
                return R.fail("该辅导员不存在!");
            }
            teacherId = teacher.getId();
        }
        // The process instance id later selects the existing row to update.
        String flowId = jsonObject.getString("processInstanceId");
        String ffid = jsonObject.getString("ffid");
        String fid = jsonObject.getString("fid");   // 具体流程 id
        // 学年
        String schoolYear = jsonObject.getString("schoolYear");
        if (StrUtil.isBlank(schoolYear)) {
            return R.fail("学年不能为空!");
        }
        // 请假类型
        String leaveType = jsonObject.getString("leaveType");
        if (StrUtil.isBlank(leaveType)) {
            return R.fail("请假类型不能为空!");
        }
        // 请假开始日期
        Date startTime = jsonObject.getDate("startTime");
        if (startTime == null) {
            return R.fail("请假开始时间不能为空!");
        }
        // 请假结束日期
        Date endTime = jsonObject.getDate("endTime");
        if (endTime == null) {
            return R.fail("请假结束时间不能为空!");
        }
        // 请假天数
        String leaveDays = jsonObject.getString("leaveDays");
        if (StrUtil.isBlank(leaveDays)) {
            return R.fail("请假天数不能为空!");
        }
        // 是否离校
        String isLeaveSchool = jsonObject.getString("isLeaveSchool");
        if (StrUtil.isBlank(isLeaveSchool)) {
            return R.fail("是否离校不能为空!");
        }
        // 事由及去向
        String leaveReason = jsonObject.getString("leaveReason");
        if (StrUtil.isBlank(leaveReason)) {
            return R.fail("事由及去向不能为空!");
        }
        // 工作委托人
        String consignor = jsonObject.getString("consignor");
        if (StrUtil.isBlank(consignor)) {
            return R.fail("工作委托人不能为空!");
        }
        // 工作委托人电话
        String consignorPhone = jsonObject.getString("consignorPhone");
        if (StrUtil.isBlank(consignorPhone)) {
            return R.fail("工作委托人电话不能为空!");
        }
        // The consignor's position is the one form field saved without validation, so it may be
        // null.
        String consignorPosition=jsonObject.getString("consignorPosition");
        // 附件
        JSONArray attachmentUrl = jsonObject.getJSONArray("attachmentUrl");
        // The URLs are joined with commas. For two entries "a" and "b" the builder holds "a,b,",
        // and deleting the last character leaves "a,b". An absent or empty array stores an empty
        // string.
        StringBuilder fileUrls = new StringBuilder();
        if(attachmentUrl!=null && attachmentUrl.size()>0){
            for (int i = 0; i < attachmentUrl.size(); i++) {
                String url = attachmentUrl.getJSONObject(i).getString("url");
                fileUrls.append(url).append(",");
            }
            // This deletion runs only when at least one URL was appended, so the builder is never
            // empty here.
            fileUrls.deleteCharAt(fileUrls.length()-1);
        }
        TeacherLeave teacherLeave = new TeacherLeave();
        teacherLeave.setTeacherId(teacherId);
        // 开始时间
        teacherLeave.setStartTime(DateUtil.beginOfDay(startTime));
        // 结束时间
        teacherLeave.setEndTime(DateUtil.endOfDay(endTime));
        // 附件
        teacherLeave.setAttachmentUrl(fileUrls.toString());
        // 工作委托人
        teacherLeave.setConsignor(consignor);
        // 电话
        teacherLeave.setConsignorPhone(consignorPhone);
        teacherLeave.setConsignorPosition(consignorPosition);
        // 是否离校
        teacherLeave.setIsLeaveSchool(isLeaveSchool);
        // 请假天数
        teacherLeave.setLeaveDays(leaveDays);
        // 事由及去向
        teacherLeave.setLeaveReason(leaveReason);
        // 请假类型
        teacherLeave.setLeaveType(leaveType);
        // 学年
        teacherLeave.setSchoolYear(schoolYear);
        // 流程分类标识
        teacherLeave.setFfid(ffid);
        // 流程id
        teacherLeave.setFolwId(flowId);
        teacherLeave.setFid(fid);
        teacherLeave.setApprovalStatus(approvalStatus);
        // 数据处理，保存
        TeacherLeave teacherLeave1 = teacherLeaveService.getOne(Wrappers.<TeacherLeave>lambdaQuery()
                .eq(flowId != null,TeacherLeave::getFolwId, flowId));

        if(teacherLeave1!=null){
            // Copying the stored id makes saveOrUpdate update that row. Without an id, it inserts
            // a new one.
            teacherLeave.setId(teacherLeave1.getId());
        }

        return R.status(teacherLeaveService.saveOrUpdate(teacherLeave));
    }
}
