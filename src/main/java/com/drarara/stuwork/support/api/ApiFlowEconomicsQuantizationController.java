/*
 * Handles workflow callbacks for family economic quantization applications and writes the result
 * to the economics quantization records. One POST endpoint parses the raw JSON body and checks the
 * identifiers. It resolves the student and the current school term through remote clients. It then
 * updates the record linked to the callback's process instance, or inserts a new one if none
 * exists. On update, the opinion and poverty-level fields from each review stage are merged so
 * later stages override earlier ones, and the approval status decides which merged values are
 * written.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.IEconomicsQuantizationService;
import com.drarara.stuwork.support.service.ISupportBatchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@AllArgsConstructor
@Api(value = "家庭经济情况量化表申请流程接口", tags = "家庭经济情况量化表申请流程接口")
@RequestMapping("/v1/event/stuwork/support/flow/quantization")
public class ApiFlowEconomicsQuantizationController {

    /**
     * Collaborators are injected through the Lombok all-args constructor; student and calendar
     * data come from remote clients, and records are read and written through the local services.
     */
    private IStudentClient studentClient;

    private IEconomicsQuantizationService economicsQuantizationService;

    private ISchoolCalendarClient schoolCalendarClient;

    private ISupportBatchService supportBatchService;

    @ApiLog("贫困生流程回调接口")
    @PostMapping("/saveOrUpdate")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "贫困生流程回调接口", notes = "")
    public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {

        // The body is taken as a raw string rather than a bound object, so the full callback text
        // can be kept as the record's instance JSON.
        JSONObject json = JSONObject.parseObject(params);

        String processInstanceId = json.getString("processInstanceId");
        String ffid = json.getString("ffid");
        String fid = json.getString("fid");
        String studentNo = json.getString("studentNo");
        String batchId = json.getString("batchId");
        String batchApproveStatus = json.getString("batchApproveStatus");
        // Both scores default to 0; getInteger is only reached for non-blank text, so a missing or
        // blank score stays 0 instead of unboxing a null.
        int zpzf = 0;
        int mzpyzf = 0;
        String zpzfOfString = json.getString("zpzf");
        String mzpyzfOfString = json.getString("mzpyzf");
        if (StrUtil.isNotBlank(zpzfOfString)) {
            zpzf = json.getInteger("zpzf");
        }
        if (StrUtil.isNotBlank(mzpyzfOfString)) {
            mzpyzf = json.getInteger("mzpyzf");
        }
        if (StrUtil.hasBlank(studentNo, processInstanceId, ffid, fid, approvalStatus)) {
            return R.fail("学号,流程相关id,审批状态不能为空");
        }

        // 获取学生信息
        StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
        // The student's id is used below as the update or create user and as the owner of a new
        // record, so a missing student stops both paths.
        if (stu == null || Func.isEmpty(stu.getId())) {
            return R.fail("未获取到学生信息，请检查" + studentNo);
        }
        // The current term is fetched before the branch, so a failed calendar lookup rejects
        // updates as well as inserts, although only inserts use the school year.
        SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
        if (schoolCalendar == null) {
            return R.fail("未获取到当前学年");
        }
        // 开始处理逻辑
        EconomicsQuantization query = economicsQuantizationService.getOne(Wrappers.<EconomicsQuantization>lambdaQuery().eq(EconomicsQuantization::getProcessInstanceId, processInstanceId));
        // 更新逻辑
        if (query != null) {
            // Every callback for a known process instance overwrites the status, scores, raw JSON
            // and the plain povertyLevel field; the merges below may then replace some of these.
            query.setApprovalStatus(approvalStatus);
            query.setBatchApproveStatus(batchApproveStatus);
            query.setPovertyLevel(json.getString("povertyLevel"));
            query.setUpdateUser(stu.getId());
            query.setUpdateTime(DateUtil.now());
            query.setSelfScore(zpzf);
            query.setDemocraticScore(mzpyzf);
            query.setInstanceJson(params);
            // 批次审批意见处理，后面的审核环节覆盖前面的
            String batchApproveOpinion = "";
            // 审核审批意见
            String fdyshyjcs = json.getString("fdyshyjcs");
            String yxshyjcs = json.getString("yxshyjcs");
            String xscshyjcs = json.getString("xscshyjcs");
            String fdyshyj = json.getString("fdyshyj");
            String yxshyj = json.getString("yxshyj");
            String xscshyj = json.getString("xscshyj");
            // The six opinion fields are checked in a fixed order and each non-blank value
            // replaces the previous one, so the last non-blank wins: fdyshyjcs "A" with yxshyj "B"
            // gives "B".
            if (StringUtils.isNotBlank(fdyshyjcs)) {
                batchApproveOpinion = fdyshyjcs;
            }
            if (StringUtils.isNotBlank(yxshyjcs)) {
                batchApproveOpinion = yxshyjcs;
            }
            if (StringUtils.isNotBlank(xscshyjcs)) {
                batchApproveOpinion = xscshyjcs;
            }
            if (StringUtils.isNotBlank(fdyshyj)) {
                batchApproveOpinion = fdyshyj;
            }
            if (StringUtils.isNotBlank(yxshyj)) {
                batchApproveOpinion = yxshyj;
            }
            if (StringUtils.isNotBlank(xscshyj)) {
                batchApproveOpinion = xscshyj;
            }
            // 审核认定贫困等级
            String povertyLevel = "";
            String povertyLevel_fdy = json.getString("povertyLevel_fdy");
            String povertyLevel_xy = json.getString("povertyLevel_xy");
            String povertyLevel_xsc = json.getString("povertyLevel_xsc");
            // The same last-non-blank rule applies here: with povertyLevel_fdy "2" and
            // povertyLevel_xsc "3", the level is "3".
            if (StringUtils.isNotBlank(povertyLevel_fdy)) {
                povertyLevel = povertyLevel_fdy;
            }
            if (StringUtils.isNotBlank(povertyLevel_xy)) {
                povertyLevel = povertyLevel_xy;
            }
            if (StringUtils.isNotBlank(povertyLevel_xsc)) {
                povertyLevel = povertyLevel_xsc;
            }
            // 审核不通过的始终按照回调的字段更新
            if ("99".equals(approvalStatus)) {
                // A rejection forces batch status "99", stores the merged opinion and clears the
                // poverty level taken from the plain povertyLevel field.
                query.setBatchApproveStatus("99");
                query.setBatchApproveOpinion(batchApproveOpinion);
                query.setPovertyLevel("");
            }
            // For status "1" the merged level replaces the plain field only when some stage
            // supplied one; otherwise the callback's povertyLevel value stays.
            if ("1".equals(approvalStatus) && StringUtils.isNotBlank(povertyLevel)) {
                query.setPovertyLevel(povertyLevel);
            }
            boolean isSuccess = true;
            // The record's status was just set from the callback, so this branch runs exactly when
            // approvalStatus is "2"; it then writes the merged level and opinion even if they are
            // empty.
            if ("2".equals(query.getApprovalStatus())) {
                // 审批状态为2时全部更新
                query.setBatchApproveStatus(batchApproveStatus);
                query.setPovertyLevel(povertyLevel);
                query.setBatchApproveOpinion(batchApproveOpinion);
            }
            if (isSuccess) {
                // The update result is returned through R.status, so a failed write gives a
                // failure response.
                isSuccess = economicsQuantizationService.updateById(query);
            }
            return R.status(isSuccess);
        }

        // 新增一条
        EconomicsQuantization economicsQuantization = new EconomicsQuantization();
        // Insert path: reached on the first callback for a process instance.
        economicsQuantization.setSelfScore(zpzf);
        economicsQuantization.setDemocraticScore(mzpyzf);
        economicsQuantization.setInstanceJson(params);
        // The term comes from the batch while the year comes from the current calendar; the batch
        // is looked up by the raw batchId string.
        SupportBatch supportBatch = supportBatchService.getById(batchId);
        economicsQuantization.setStudentId(stu.getId());
        economicsQuantization.setSchoolYear(schoolCalendar.getSchoolYear());
        economicsQuantization.setSchoolTerm(supportBatch.getSchoolTerm());
        economicsQuantization.setFfid(ffid);
        economicsQuantization.setProcessInstanceId(processInstanceId);
        economicsQuantization.setFid(fid);
        economicsQuantization.setApprovalStatus(approvalStatus);
        economicsQuantization.setBatchApproveStatus(batchApproveStatus);
        // Long.valueOf throws NumberFormatException for a blank or non-numeric batchId, which the
        // validation above does not check.
        economicsQuantization.setBatchId(Long.valueOf(batchId));
        economicsQuantization.setCreateUser(stu.getId());
        economicsQuantization.setCreateTime(DateUtil.now());
        economicsQuantization.setTenantId(stu.getTenantId());
        // The deleted flag is set explicitly to 0 on the new record.
        economicsQuantization.setIsDeleted(0);
        // The save result is returned through R.status in the same way as the update path.
        boolean isSuccess = economicsQuantizationService.save(economicsQuantization);
        return R.status(isSuccess);
    }

}
