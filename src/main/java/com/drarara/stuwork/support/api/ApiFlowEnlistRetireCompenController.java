/*
 * Records one workflow step of a retirement tuition-reduction request. It reads process ids and
 * form values from a JSON body and checks the student through the student client. It also requires
 * an enlistment row for that student whose approval status is null. It then creates or overwrites
 * the EnlistRetireCompen row keyed by the process instance id. The enlistment service is used only
 * to find that linked row; the compensation service does the lookup and the save. Any exception
 * raised on the way is logged and rethrown as a generic ServiceException.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.EnlistRetireCompen;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.service.IEnlistRetireCompenService;
import com.drarara.stuwork.support.service.IEnlistStudentService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;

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
 * @ClassName: ApiFlowEnlistRetireCompenController
 * @Description: 退役学费减免申请流程接口
 */
@RestController
@RequestMapping("/v1/event/enlistretirecompen")
@AllArgsConstructor
@Api(value = "退役学费减免申请流程接口", tags = "退役学费减免流程接口")
@Slf4j
public class ApiFlowEnlistRetireCompenController {

    /**
     * Remote student lookup; its reply must carry a non-empty id before anything is saved.
     */
    private IStudentClient studentClient;

    private IEnlistStudentService enlistStudentService;

    private IEnlistRetireCompenService retireCompenService;

    /**
     * Only the body is raw JSON, parsed by hand; approvalStatus is bound by Spring from a request
     * parameter. The result is R.status of the save, or R.fail with a message when required
     * values, the student or the enlistment row are missing.
     */
    @ApiLog("退役学费减免申请")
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
            String compenType = json.getString("compenType");
            String enrollmentDay = json.getString("enrollmentDay");
            String entrancewayType = json.getString("entrancewayType");
            String beforeEducation = json.getString("beforeEducation");
            String education = json.getString("education");
            String reentryDay = json.getString("reentryDay");
            String beforeIsSupport = json.getString("beforeIsSupport");
            String reentryGrade = json.getString("reentryGrade");
            String educationSystem = json.getString("educationSystemYear");
            String remainYear = json.getString("remainYear");
            String creditAmount = json.getString("creditAmount");
            JSONArray attachmentArr = json.getJSONArray("attachment");
            String allowReductionAmount = json.getString("allowReductionAmount");
            // Only these five values are required; taskId and all form fields may be absent.
            if (StrUtil.hasBlank(flowId, approvalStatus, ffid, fid, studentNo)) {
                return R.fail("流程id,审批状态,ffid,fid,学号不能为空");
            }
            R<StudentDTO> stuR = studentClient.getStudentByNo(studentNo);
            if (stuR == null || stuR.getData() == null || Func.isEmpty(stuR.getData().getId())) {
                return R.fail("学生信息获取失败");
            }
            StudentDTO studentDTO = stuR.getData();
            // Only an enlistment row with a null approval status qualifies. MyBatis-Plus getOne
            // throws when several rows match, and the catch turns that into the generic error.
            EnlistStudent enlistStudent = enlistStudentService.getOne(Wrappers.<EnlistStudent>lambdaQuery().eq(EnlistStudent::getStudentId, studentDTO.getId()).isNull(EnlistStudent::getApproveStatus));
            if (enlistStudent == null){
                return R.fail("该生未入伍!");
            }
            EnlistRetireCompen entity = new EnlistRetireCompen();
            // The process instance id identifies the request, so a repeated call for the same
            // process finds the earlier row instead of inserting another.
            EnlistRetireCompen query = retireCompenService.getOne(Wrappers.<EnlistRetireCompen>lambdaQuery().eq(EnlistRetireCompen::getFlowId, flowId));
            if (Func.isNotEmpty(query) && Func.isNotEmpty(query.getId())) {
                // Building the entity from the stored row carries over its id and stored columns,
                // so the saveOrUpdate below becomes an update and columns not set afterwards keep
                // their values.
                entity = BeanUtil.copyProperties(query, EnlistRetireCompen.class);
            }
            entity.setFfid(ffid);
            entity.setFid(fid);
            entity.setTaskId(taskId);
            entity.setFlowId(flowId);
            entity.setApproveStatus(approvalStatus);
            entity.setEnlistStudentId(enlistStudent.getId());
            // The current term comes from the cache; when none is found, the year and term are not
            // touched (null on a new row).
            SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
            if (schoolCalendar != null){
                entity.setSchoolYear(schoolCalendar.getSchoolYear());
                entity.setSchoolTerm(schoolCalendar.getSchoolTerm());
            }
            // Plain string fields are overwritten unconditionally, so a field missing from the
            // body becomes null even on update. The dates, amounts and attachments below are
            // guarded and keep their stored values when blank.
            entity.setCompenType(compenType);
            if (StrUtil.isNotBlank(enrollmentDay)){
                // A month-only value gets a first day appended, e.g. "yyyy-MM" (7 chars) becomes
                // "yyyy-MM-01", so it parses with the full pattern.
                if (enrollmentDay.length() < 10){
                    enrollmentDay = enrollmentDay.concat("-01");
                }
                entity.setEnrollmentDay(DateUtil.parse(enrollmentDay,"yyyy-MM-dd"));
            }
            entity.setEntrancewayType(entrancewayType);
            entity.setBeforeEducation(beforeEducation);
            entity.setEducation(education);
            if (StrUtil.isNotBlank(reentryDay)){
                entity.setReentryDay(DateUtil.parse(reentryDay,"yyyy-MM-dd"));
            }
            entity.setBeforeIsSupport(beforeIsSupport);
            entity.setReentryGrade(reentryGrade);
            entity.setEducationSystemYear(educationSystem);
            entity.setRemainYear(remainYear);
            // A non-numeric amount makes BigDecimal throw NumberFormatException, which the catch
            // turns into the generic error.
            if (StrUtil.isNotBlank(creditAmount)){
                entity.setCreditAmount(new BigDecimal(creditAmount));
            }
            if (StrUtil.isNotBlank(allowReductionAmount)){
                entity.setAllowReductionAmount(new BigDecimal(allowReductionAmount));
            }

            // Joins each attachment object's url with commas: [{url:a},{url:b}] builds ",a,b", and
            // substring(1) drops the leading comma to give "a,b".
            if (attachmentArr != null && attachmentArr.size() > 0){
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < attachmentArr.size(); i++) {
                    JSONObject object = attachmentArr.getJSONObject(i);
                    String url = object.getString("url");
                    sb.append("," + url);
                }
                entity.setAttachment(sb.toString().substring(1));
            }
            // An existing row gets update audit fields; a new row gets creation audit fields, a
            // not-deleted flag and a fixed tenant id.
            if (query != null) {
                entity.setUpdateTime(DateUtil.now());
                entity.setUpdateUser(AuthUtil.getUserId());
            } else {
                entity.setCreateTime(DateUtil.now());
                entity.setCreateUser(AuthUtil.getUserId());
                entity.setIsDeleted(0);
                entity.setTenantId("000000");
            }
            return R.status(retireCompenService.saveOrUpdate(entity));
        } catch (Exception e) {
            // The cause is logged at info level only; callers see just the generic message.
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

}
