/*
 * Receives callbacks from an external approval workflow about student subsidy processes, and
 * serves a few read endpoints for department quota statistics and item details. Both callback
 * handlers follow the same path. They parse the raw JSON body, resolve the student through the
 * remote student client by student number, and build an entity from the payload. They then insert
 * or update it depending on whether a row with the same process instance id already exists. The
 * approval status arrives as a separate request parameter rather than inside the JSON body. The
 * read endpoints check their required ids and pass the work to the subsidy services.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyFlow;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyFlowService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.wrapper.SubsidyItemWrapper;

import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程开放接口
 */
@RestController
@RequestMapping("/v1/event/subsidy/support")
@Slf4j
@AllArgsConstructor
public class ApiFlowSubsidySupportController {
    /**
     * Spring fills these service dependencies through the constructor that Lombok generates for
     * all fields.
     */
    private IStudentClient studentClient;
    private ISubsidyFlowService subsidyFlowService;
    private ISubsidyApplyDetailService subsidyApplyDetailService;
    private ISubsidyItemService subsidyItemService;
    private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;
    private ISubsidyQuotaDetailService subsidyQuotaDetailService;
    private ISupportBatchItemService supportBatchItemService;

    /**
     * 新增或修改
     */
    @ApiLog("遵义医专助学金流程回调")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "遵义医专助学金流程回调", notes = "")
    @PostMapping("/saveOrUpdate")
    public R<String> saveOrUpdate(@RequestBody String params,String approvalStatus) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        //学号
        String studentNo=jsonObject.getString("studentNo");
        // The workflow's process instance id is stored as flowId and is the key for deciding
        // between insert and update.
        String flowId=jsonObject.getString("processInstanceId");
        String ffid=jsonObject.getString("ffid");
        Date requestTime=jsonObject.getDate("requestTime");
        if(StrUtil.isBlank(studentNo)){
            return R.fail("学号为空，请检查"+studentNo);
        }
        // Remote lookup of the student; a response without data ends the call with a failure
        // message instead of an exception.
        R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
        if(studentByNoR.getData()==null){
            return R.fail("未获取到学生信息，请检查"+studentNo);
        }
        StudentDTO studentDTO = studentByNoR.getData();
        SubsidyFlow subsidyFlow=new SubsidyFlow();
        // The student's id and tenant id are copied from the resolved student record, not taken
        // from the payload.
        subsidyFlow.setStudentId(studentDTO.getId());
        subsidyFlow.setRequestReason(jsonObject.getString("requestReason"));
        subsidyFlow.setRequestTime(requestTime);
        subsidyFlow.setIsDeleted(0);
        subsidyFlow.setTenantId(studentDTO.getTenantId());
        subsidyFlow.setFlowId(flowId);
        subsidyFlow.setFfid(ffid);
        subsidyFlow.setApprovalStatus(approvalStatus);
        // The same wrapper serves as the existence check and as the update condition, so an update
        // touches every row sharing this flowId.
        LambdaQueryWrapper<SubsidyFlow> eq = Wrappers.<SubsidyFlow>lambdaQuery().eq(SubsidyFlow::getFlowId, flowId);
        int count=subsidyFlowService.count(eq);
        // With no existing row, the record is inserted with the student as creator. Otherwise the
        // stored row is updated with the student as updater, which makes repeated callbacks for
        // one process idempotent on flowId.
        if(count==0){
            subsidyFlow.setCreateUser(studentDTO.getId());
            subsidyFlow.setCreateTime(new Date());
            return R.status(subsidyFlowService.save(subsidyFlow));
        }else {
            subsidyFlow.setUpdateUser(studentDTO.getId());
            subsidyFlow.setUpdateTime(new Date());
            return R.status(subsidyFlowService.update(subsidyFlow,eq));
        }
    }

    /**
     * 新增或修改
     */
    @ApiLog("助学金学生申请流程回调接口")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "助学金学生申请流程回调接口", notes = "")
    @PostMapping("/saveOrUpdateApply")
    public R<String> saveOrUpdateApply(@RequestBody String params,String approvalStatus) {

        // The raw body is logged before parsing to help trace what the workflow sent.
        log.info("助学金回调接口params:"+params);
        JSONObject jsonObject = JSONObject.parseObject(params);
        log.info("助学金回调接口jsonObject:"+jsonObject);
        //学号
        String studentNo=jsonObject.getString("studentNo");
        String flowId=jsonObject.getString("processInstanceId");
        String ffid=jsonObject.getString("ffid");
        String fid=jsonObject.getString("fid");
        //项目id
        String itemId=jsonObject.getString("itemId");
        //批次id
        String batchId=jsonObject.getString("batchId");
        //等级id
        String levelId=jsonObject.getString("levelId ");
        //申请金额
        String money=jsonObject.getString("money");
        //申请原因
        String applyReason=jsonObject.getString("applyReason");
        //任务id
        String taskId=jsonObject.getString("taskid");
        //申请状态
        String batchApproveStatus=jsonObject.getString("batchApproveStatus");
        //部门经理通过的情况
        String deptManagerPass=jsonObject.getString("deptManagerPass");
        //申请必要材料
        JSONArray applyAnnex=jsonObject.getJSONArray("applyAnnex");

        if(StrUtil.isBlank(studentNo)){
            return R.fail("学号为空，请检查"+studentNo);
        }
        // itemId and batchId must be present because both lookups below filter on them; a null
        // value throws an exception instead of returning an R failure.
        Assert.notNull(itemId,"项目id不为空");
        Assert.notNull(batchId,"批次id不为空");
        R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
        if(studentByNoR.getData()==null) {
            return R.fail("未获取到学生信息，请检查" + studentNo);
        }
            StudentDTO studentDTO = studentByNoR.getData();
        // The student's department selects which department quota line the application is counted
        // against.
        Long deptId=studentDTO.getDeptId();


        SubsidyApplyDetail subsidyApplyDetail=new SubsidyApplyDetail();
        // Blank values stay null, and other values must parse. For example, a levelId of "3"
        // becomes 3L and a money of "1500.00" becomes BigDecimal 1500.00, while non-numeric text
        // throws.
        subsidyApplyDetail.setSupportGradeId(StrUtil.isBlank(levelId)?null:Long.valueOf(levelId));
        subsidyApplyDetail.setSupportAmount(StrUtil.isBlank(money)?null:new BigDecimal(money));

        //配额方案
        SubsidyQuotaScheme quotaScheme = subsidyQuotaSchemeService.getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
                .eq(batchId!=null,SubsidyQuotaScheme::getBatchId,batchId)
                .eq(itemId!=null,SubsidyQuotaScheme::getItemId,itemId));
        // The quota detail id is linked only when both the scheme and the department's line under
        // it exist; otherwise it stays null and the application is still saved.
        if(quotaScheme!=null){
            //部门配额方案
            SubsidyQuotaDetail subsidyQuotaDetail = subsidyQuotaDetailService.getOne(Wrappers.<SubsidyQuotaDetail>lambdaQuery()
                    .eq(SubsidyQuotaDetail::getDeptId, deptId)
                    .eq(SubsidyQuotaDetail::getSchemeId,quotaScheme.getId()));
            if(subsidyQuotaDetail!=null){
                subsidyApplyDetail.setQuotaDetailId(subsidyQuotaDetail.getId());
            }

        }
        //获取批次项目明细ID信息
        SupportBatchItem supportBatchItem = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery()
                .eq(SupportBatchItem::getBatchId, batchId)
                .eq(SupportBatchItem::getItemId, itemId));
        if(supportBatchItem!=null){
            subsidyApplyDetail.setBatchItemId(supportBatchItem.getId());
        }

        subsidyApplyDetail.setStudentId(studentDTO.getId());
        subsidyApplyDetail.setApplyReason(applyReason);
        //拼接文件路径，去掉末尾逗号
        StringBuilder fileUrls=new StringBuilder();
        // Attachment URLs are joined with commas and the trailing comma is dropped. For example,
        // entries with urls a and b give "a,b,", which becomes "a,b". A missing or empty array
        // yields an empty string.
        if(applyAnnex!=null&&applyAnnex.size()>0){
            for (int i=0;i<applyAnnex.size();i++) {
                JSONObject object = applyAnnex.getJSONObject(i);
                String url=object.getString("url");
                fileUrls.append(url).append(",");
            }
            fileUrls.deleteCharAt(fileUrls.length()-1);
        }
        // The empty string is stored even when there are no attachments, so the column is never
        // left null by this path.
        subsidyApplyDetail.setApplyAnnex(fileUrls.toString());
        subsidyApplyDetail.setFlowId(flowId);
        subsidyApplyDetail.setFfid(ffid);
        subsidyApplyDetail.setFid(fid);
        subsidyApplyDetail.setApprovalStatus(approvalStatus);
        subsidyApplyDetail.setTaskId(taskId);
        subsidyApplyDetail.setBatchApproveStatus(batchApproveStatus);
        subsidyApplyDetail.setDeptManagerPass(deptManagerPass);

        // This uses the same flowId-keyed upsert as the flow callback. Later callbacks for one
        // process overwrite the status, task id and other fields of the existing application row.
        LambdaQueryWrapper<SubsidyApplyDetail> eq = Wrappers.<SubsidyApplyDetail>lambdaQuery().eq(SubsidyApplyDetail::getFlowId, flowId);
        int count= subsidyApplyDetailService.count(eq);
        if(count==0){
            subsidyApplyDetail.setCreateUser(studentDTO.getId());
            subsidyApplyDetail.setCreateTime(new Date());
            return R.status(subsidyApplyDetailService.save(subsidyApplyDetail));
        }else {
            subsidyApplyDetail.setUpdateUser(studentDTO.getId());
            subsidyApplyDetail.setUpdateTime(new Date());
            return R.status(subsidyApplyDetailService.update(subsidyApplyDetail,eq));
        }
    }

    @ApiLog("助学金申请学院统计")
    @GetMapping("/getItemQuotaCnt")
    @ApiOperationSupport(order = 2)
    @ApiOperation(
            value = "详情",
            notes = "传入deptQuotaDetailVO"
    )
    public R<SubsidyDeptQuotaDetailVO> getItemQuotaCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        // All three ids are required because the statistics are scoped to one batch, one item and
        // one department.
        Assert.notNull(deptQuotaDetailVO.getBatchId(),"批次id不为null");
        Assert.notNull(deptQuotaDetailVO.getItemId(),"项目id不为null");
        Assert.notNull(deptQuotaDetailVO.getDeptId(),"部门id不为null");

        // A default Query supplies the paging parameters. Only the first record of the resulting
        // page is returned, and an empty page gives a successful response with null data.
        IPage<SubsidyDeptQuotaDetailVO> detailPage=subsidyApplyDetailService.getDeptQuotaSituationCnt(Condition.getPage(new Query()),deptQuotaDetailVO);
        if(!detailPage.getRecords().isEmpty()) {
            return R.data(detailPage.getRecords().get(0));
        }else {
            return R.data(null);
        }
    }

    @ApiLog("助学金申请学院统计")
    @GetMapping("/getItemQuotaApprovalCnt")
    @ApiOperationSupport(order = 2)
    @ApiOperation(
            value = "详情",
            notes = "传入deptQuotaDetailVO"
    )
    public R<SubsidyDeptQuotaDetailVO> getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        // Unlike the department statistics endpoint, this one does not require a department id;
        // the service decides how that field is used.
        Assert.notNull(deptQuotaDetailVO.getBatchId(),"批次id不为null");
        Assert.notNull(deptQuotaDetailVO.getItemId(),"项目id不为null");
        SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO=subsidyApplyDetailService.getItemQuotaApprovalCnt(deptQuotaDetailVO);

        return R.data(subsidyDeptQuotaDetailVO);
    }


    /**
     * The item detail comes from the service and is converted to its view object through
     * SubsidyItemWrapper before returning.
     */
    @ApiLog("详情 助学金项目")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 3)
    @ApiOperation(
            value = "详情",
            notes = "传入subsidyItem"
    )
    public R<SubsidyItemVO> detail(SubsidyItem subsidyItem) {
        SubsidyItemVO detail = subsidyItemService.getItemDetail(subsidyItem);
        return R.data(SubsidyItemWrapper.build().entityVO(detail));
    }
}
