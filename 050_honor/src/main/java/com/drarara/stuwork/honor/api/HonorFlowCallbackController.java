/*
 * Receives approval-workflow callbacks that create or update an honor application row. Each
 * endpoint parses the raw JSON body, copies its fields onto a new HonorDetail, and then looks up
 * an existing row by the form id ffid. When a row exists, the new object takes its id and
 * overwrites that row, and when the approval status is "1" a history record is written first. When
 * no row exists, the object is stamped with the current time and inserted. The two endpoints
 * differ only in which fields they copy and in the outside-school flag they set.
 */
package com.drarara.stuwork.honor.api;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.enums.DataSourceEnum;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;

import io.swagger.annotations.Api;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/honordetail")
@Api(value = "荣誉称号流程回调接口", tags = "荣誉称号流程回调接口")
@AllArgsConstructor
public class HonorFlowCallbackController {

    private static final Logger log = LoggerFactory.getLogger(HonorFlowCallbackController.class);

    /**
     * Both services are set through the constructor Lombok generates; the detail service reads and
     * writes application rows, and the history service records granted honors.
     */
    private IHonorDetailService honorDetailService;

    private IHonorHistoryService honorHistoryService;


    /**
     * 新增
     *
     * @param params
     *     流程数据
     * @param approvalStatus
     *     单据状态
     **/
    @ApiLog(value = "新增 荣誉称号流程回调接口")
    @PostMapping("/save")
    public R save(@RequestBody String params, @RequestParam String approvalStatus) {
        // The body arrives as a raw string and is parsed here, so a body that is not a JSON object
        // fails before anything is stored; keys that are absent just come back as null from
        // getString.
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");

        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String taskid = json.getString("taskid");
        String batchId = json.getString("batchId");
        String honorTypeId = json.getString("honorTypeId");
        String deptId = json.getString("deptId");
        String majorId = json.getString("majorId");
        String gradeId = json.getString("gradeId");
        String classId = json.getString("classId");
        String evaluateYear = json.getString("evaluateYear");
        String studentNo = json.getString("studentNo");
        String teacherNo = json.getString("teacherNo");
        // 工号相关数据优先
        if (teacherNo != null) {
            studentNo = teacherNo;
        }
        String studentName = json.getString("studentName");
        String phone = json.getString("phone");
        String description = json.getString("description");

        HonorDetail honorDetail = new HonorDetail();
        // Long.parseLong throws NumberFormatException when honorTypeId or batchId is missing or
        // not numeric, so such a callback fails before any lookup or write happens.
        honorDetail.setHonorTypeId(Long.parseLong(honorTypeId));
        honorDetail.setClassId(classId);
        honorDetail.setGradeId(gradeId);
        honorDetail.setMajorId(majorId);
        honorDetail.setDeptId(deptId);

        honorDetail.setEvaluateYear(evaluateYear);
        honorDetail.setBatchId(Long.parseLong(batchId));
        honorDetail.setStudentName(studentName);
        honorDetail.setStudentNo(studentNo);
        honorDetail.setPhone(phone);
        honorDetail.setDescription(description);
        honorDetail.setApplyStatus(approvalStatus);
        honorDetail.setFfId(ffid);
        // Rows from this endpoint are marked as student applications with the inside-school flag
        // "0", which tells them apart from rows saved by saveOutsideSchoolHonor.
        honorDetail.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
        honorDetail.setIsOutsideSchoolHonor("0");


        // check 回调数据是否存在
        HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getFfId, ffid));
        // The ffid lookup makes repeated callbacks for one form land on the same row: the first
        // callback creates it, and later ones, such as status changes, overwrite it by id.
        if (dbData != null) {
            honorDetail.setId(dbData.getId());

            // 单据状态为1时 写入荣誉记录
            if ("1".equals(honorDetail.getApplyStatus())) {
                // The history record is written before the update and only on this branch, so a
                // callback whose very first status is already "1" inserts the row without any
                // history record.
                honorHistoryService.insertHonorRecord(honorDetail);
            }

            return R.status(honorDetailService.updateById(honorDetail));
        }

        // The apply time is stamped only when the row is created, so later callbacks for the same
        // form do not set it.
        honorDetail.setApplyTime(LocalDateTime.now());
        return R.status(honorDetailService.save(honorDetail));
    }

    /**
     * 校外荣誉称号 回调保存
     *
     * @param params
     *     流程数据
     * @param approvalStatus
     *     单据状态
     **/
    @ApiLog(value = "新增 校外荣誉称号流程回调接口")
    @PostMapping("/outsideSchoolHonor/save")
    public R saveOutsideSchoolHonor(@RequestBody String params, @RequestParam String approvalStatus) {
        // Follows the same flow as save, except that the body carries a free-text honorName and
        // honorLevel instead of honorTypeId and batchId, so there is no number parsing here to
        // fail.
        JSONObject json = JSONObject.parseObject(params);
        String processInstanceId = json.getString("processInstanceId");

        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String taskid = json.getString("taskid");
        String deptId = json.getString("deptId");
        String majorId = json.getString("majorId");
        String gradeId = json.getString("gradeId");
        String classId = json.getString("classId");
        String evaluateYear = json.getString("evaluateYear");
        String studentNo = json.getString("studentNo");
        String studentName = json.getString("studentName");
        String phone = json.getString("phone");
        String description = json.getString("description");
        String honorName = json.getString("honorName");
        String honorLevel = json.getString("honorLevel");

        HonorDetail honorDetail = new HonorDetail();
        honorDetail.setClassId(classId);
        honorDetail.setGradeId(gradeId);
        honorDetail.setMajorId(majorId);
        honorDetail.setDeptId(deptId);

        honorDetail.setEvaluateYear(evaluateYear);
        honorDetail.setStudentName(studentName);
        honorDetail.setStudentNo(studentNo);
        honorDetail.setPhone(phone);
        honorDetail.setDescription(description);
        honorDetail.setApplyStatus(approvalStatus);
        honorDetail.setFfId(ffid);
        honorDetail.setDataSource(DataSourceEnum.STUDENT_APPLY.getCode());
        // Flag "1" marks the row as an outside-school honor, while the data source stays the same
        // student-application code that save uses.
        honorDetail.setIsOutsideSchoolHonor("1");
        honorDetail.setHonorName(honorName);
        honorDetail.setHonorLevel(honorLevel);


        // check 回调数据是否存在
        HonorDetail dbData = honorDetailService.getOne(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getFfId, ffid));
        // The lookup matches on ffid alone and does not filter on the outside-school flag, so
        // whichever row already holds this ffid is the one that gets updated.
        if (dbData != null) {
            honorDetail.setId(dbData.getId());

            // 单据状态为1时 写入荣誉记录
            if ("1".equals(honorDetail.getApplyStatus())) {
                // As in save, history is written only for an existing row that reaches status "1",
                // and it is written before the update.
                honorHistoryService.insertHonorRecord(honorDetail);
            }

            return R.status(honorDetailService.updateById(honorDetail));
        }

        honorDetail.setApplyTime(LocalDateTime.now());
        return R.status(honorDetailService.save(honorDetail));
    }


}
