/*
 * Receives the workflow callback for an expense reimbursement form and stores it as a project
 * bill. It checks the teacher id through the teacher client and reads the invoice fields from the
 * raw JSON body. It joins the invoice file URLs into one comma-separated string, then inserts the
 * bill or updates the row already stored under the same process instance id.
 */
package com.drarara.stuwork.training.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.training.entity.ProjectBill;
import com.drarara.stuwork.training.service.IProjectBillService;

import io.swagger.annotations.Api;

import java.util.Date;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/flow/stuwork/training/projectbill")
@Api(value = "", tags = "接口")
public class ApiFlowProjectBillController extends BladeController {

    /**
     * 报账登记
     */
    private final IProjectBillService projectBillService;
    /**
     * Remote client used only to confirm that the teacher id in the callback refers to an existing
     * teacher.
     */
    private final ITeacherClient teacherClient;

    /**
     * 新增或修改
     */
    @PostMapping("/saveOrUpdate")
    @ApiLog("报账登记申请回调接口")
    @ApiOperationSupport(order = 1)
    public R saveOrUpdate(@RequestBody String params,String approvalStatus) {
        JSONObject jsonObject = JSON.parseObject(params);
        String teacherId = jsonObject.getString("teacherId");
        if(StrUtil.isBlank (teacherId)){
            return R.fail ("教师工号不能为空!");
        }
        R<Teacher> result = teacherClient.getTeacherById (teacherId);
        // The existence check applies only when the remote call returns a successful result; a
        // null or unsuccessful result skips it, and the bill is still saved.
        if(result!=null && result.isSuccess ()){
            Teacher teacher = result.getData ();
            if(teacher ==null){
                return R.fail ("该辅导员不存在!");
            }
        }
        String flowId = jsonObject.getString("processInstanceId");
        String ffid = jsonObject.getString("ffid");
        String fid = jsonObject.getString("fid");
        String projectId = jsonObject.getString("projectId");
        if(StrUtil.isBlank (projectId)){
            return R.fail ("项目id不能为空!");
        }
        String invoiceOrgan = jsonObject.getString ("invoiceOrgan");
        String invoiceContent = jsonObject.getString ("invoiceContent");
        // Unlike the string fields, invoiceValue and invoiceTime are converted by fastjson while
        // reading, so they arrive as a Double and a Date, or null when absent.
        Double invoiceValue = jsonObject.getDouble ("invoiceValue");
        Date invoiceTime = jsonObject.getDate ("invoiceTime");
        JSONArray invoiceFile = jsonObject.getJSONArray ("invoiceFile");
        // URLs are joined as in the other callbacks: urls "a" and "b" give "a,b" once the trailing
        // comma is deleted, and no files give an empty string.
        StringBuilder fileUrls = new StringBuilder();
        if (invoiceFile != null && invoiceFile.size() > 0) {
            for (int i = 0; i < invoiceFile.size(); i++) {
                String url = invoiceFile.getJSONObject(i).getString("url");
                fileUrls.append(url).append(",");
            }
            fileUrls.deleteCharAt(fileUrls.length()-1);
        }
        ProjectBill projectBill = new ProjectBill ();
        // Both ids were checked non-blank above but must also be numeric, since Long.valueOf
        // throws on other text.
        projectBill.setTeacherId (Long.valueOf (teacherId));
        projectBill.setProjectId (Long.valueOf (projectId));
        projectBill.setInvoiceTime (invoiceTime);
        projectBill.setInvoiceFile (fileUrls.toString ());
        projectBill.setInvoiceContent (invoiceContent);
        projectBill.setInvoiceOrgan (invoiceOrgan);
        projectBill.setInvoiceValue (invoiceValue);
        projectBill.setFfid (ffid);
        projectBill.setFlowId (flowId);
        projectBill.setFid (fid);
        projectBill.setApprovalStatus (approvalStatus);
        // Looking up by flowId makes a repeated callback for the same process instance update the
        // existing bill; its id is copied so that saveOrUpdate updates rather than inserts.
        ProjectBill projectBill1 = projectBillService.getOne (Wrappers.<ProjectBill>lambdaQuery ()
                .eq (flowId != null, ProjectBill::getFlowId, flowId));
        if(projectBill1 !=null){
            projectBill.setId (projectBill1.getId ());
        }
        return R.status(projectBillService.saveOrUpdate(projectBill));
    }

}
