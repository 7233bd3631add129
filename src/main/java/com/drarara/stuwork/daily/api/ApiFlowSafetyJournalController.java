/*
 * Stores workflow callbacks for safety journal entries, and looks up a student's emphasis-list
 * entry by student number. saveOrUpdate binds the whole JSON body onto SafetyJournal. It then
 * overwrites the flow ids, approval status, student id, teacher id and deleted flag with values
 * resolved through the student client and the EmphasisStudent table. Body values for those fields
 * are therefore ignored. Rows are keyed by the FLOW_ID column: a callback whose flow id already
 * exists updates the matching rows, and any other callback inserts a new one.
 */
package com.drarara.stuwork.daily.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.entity.SafetyJournal;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;
import com.drarara.stuwork.daily.service.ISafetyJournalService;
import com.drarara.stuwork.daily.vo.EmphasisStudentVO;
import com.drarara.stuwork.daily.wrapper.EmphasisStudentWrapper;

import io.swagger.annotations.ApiOperation;

import java.util.Objects;

import lombok.AllArgsConstructor;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/safetyJournal")
@PreAuth("permissionAll()")
public class ApiFlowSafetyJournalController {

    /**
     * Persists journal rows and counts rows by flow id.
     */
    private ISafetyJournalService safetyJournalService;

    private IStudentClient studentClient;

    /**
     * Gives the emphasis-list row that decides whether a journal may be saved and which teacher it
     * belongs to.
     */
    private IEmphasisStudentService emphasisStudentService;

    @ApiLog("保存表单数据")
    @PostMapping("saveOrUpdate")
    @ApiOperation(value = "保存表单数据", notes = "JSON")
    public R<?> saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        // Every body key that matches a SafetyJournal field is copied here, including the combined
        // term handled below.
        SafetyJournal safetyJournal = (SafetyJournal) jsonObject.toJavaObject(SafetyJournal.class);

        String flowId = jsonObject.getString("processInstanceId");//流程id
        String ffid = jsonObject.getString("ffid");//表单id
        String studentNo = jsonObject.getString("studentNo");

        if (StrUtil.isBlank(studentNo)) {
            return R.fail("学号为空，请检查" + studentNo);
        }
        R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
        if (Objects.isNull(studentByNoR.getData())) {
            return R.fail("未获取到学生信息，请检查" + studentNo);
        }
        StudentDTO studentDTO = studentByNoR.getData();
        // A student with no EmphasisStudent row is rejected. The journal's teacher is taken from
        // that row, not from the body.
        EmphasisStudent emphasisStudent = emphasisStudentService.getOne(Wrappers.lambdaQuery(EmphasisStudent.class).eq(EmphasisStudent::getStudentId, studentDTO.getId()));
        if (Objects.isNull(emphasisStudent)) {
            return R.fail("该学生不是重点学生");
        }

        safetyJournal.setFlowId(flowId);
        safetyJournal.setFfid(ffid);
        safetyJournal.setApprovalStatus(approvalStatus);
        safetyJournal.setStudentId(studentDTO.getId());
        safetyJournal.setTeacherId(emphasisStudent.getTeacherId());
        // The not-deleted flag is forced to 0 on both insert and update.
        safetyJournal.setIsDeleted(0);

        // 学年学期合并传入时（如 20211），拆分为学年和学期
        String schoolTerm = safetyJournal.getSchoolTerm();
        // A term of any length other than 5 is kept exactly as sent, and the school year then
        // keeps whatever the body supplied.
        if (schoolTerm.length() == 5) {
            safetyJournal.setSchoolYear(schoolTerm.substring(0, schoolTerm.length() - 1));
            safetyJournal.setSchoolTerm(schoolTerm.substring(schoolTerm.length() - 1));
        }
        QueryWrapper<SafetyJournal> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("FLOW_ID", flowId);
        // The same wrapper is reused for the update, so every row with this flow id receives the
        // new values.
        int count = safetyJournalService.count(queryWrapper);
        if (count > 0) {
            return R.status(safetyJournalService.update(safetyJournal, queryWrapper));
        }
        return R.status(safetyJournalService.save(safetyJournal));
    }

    /**
     * Returns the student's emphasis-list entry converted to a VO, or null data when the student
     * is not on the list.
     */
    @GetMapping("emp/by/stu/no")
    R<EmphasisStudentVO> getByStuNo(String studentNo) {
        R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
        // This check is stricter than the save path's: it also requires the success flag and a
        // non-blank student number. Failure is raised as a ServiceException instead of returned as
        // R.fail.
        if (!studentByNoR.isSuccess() || studentByNoR.getData() == null || StrUtil.isBlank(studentByNoR.getData().getStudentNo())) {
            throw new ServiceException("获取学生信息失败");
        }
        StudentDTO studentDTO = studentByNoR.getData();
        QueryWrapper<EmphasisStudent> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("STUDENT_ID", studentDTO.getId());
        EmphasisStudent detail = emphasisStudentService.getOne(queryWrapper);
        if (Objects.isNull(detail)) {
            return R.data(null);
        }
        return R.data(EmphasisStudentWrapper.build().entityVO(detail));
    }


}
