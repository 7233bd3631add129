/*
 * Exposes HTTP endpoints that receive approval-flow callbacks for student subsidies and answer
 * lookups for quota counts, item details and a retired-soldier flag. The two callback methods
 * parse a JSON body and resolve the student number to a student record through the remote student
 * client. They then insert or update a row keyed by the flow's processInstanceId: a count of rows
 * with that key decides between save and update. The read-only endpoints delegate to the item and
 * apply-detail services and wrap their results in R. The services are shared across requests and
 * hold no per-request state here.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 功能描述： 助学金流程回调
 * </p>
 */

@RestController
@RequestMapping("/v1/event/subsidy/support")
@AllArgsConstructor
@Slf4j
public class ApiFlowSubsidySupportController {
    /**
     * All seven dependencies are final-style collaborators set through the Lombok-generated
     * constructor, which Spring uses for injection; none is reassigned after construction.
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
    @ApiLog("示范学院助学金流程回调")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "示范学院助学金流程回调", notes = "")
    @PostMapping("/saveOrUpdate")
    public R<String> saveOrUpdate(@RequestBody String params, String approvalStatus) {
        // approvalStatus has no annotation, so Spring binds it as an optional request parameter;
        // it is stored as-is and may be null.
        JSONObject jsonObject = JSONObject.parseObject(params);
        String studentNo = jsonObject.getString("studentNo");
        String flowId = jsonObject.getString("processInstanceId");
        Date requestTime = jsonObject.getDate("requestTime");
        // A blank student number stops the call before any remote lookup; the message appends the
        // value itself, so it shows as empty or "null".
        if (StrUtil.isBlank(studentNo)) {
            return R.fail("学号为空，请检查" + studentNo);
        }

        // A result whose data is null, for an unknown number or a failed call, ends the request
        // with a failure; only a found student reaches the writes below.
        R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
        if (studentByNoR.getData() == null) {
            return R.fail("未获取到学生信息，请检查" + studentNo);
        }
        StudentDTO studentDTO = studentByNoR.getData();
        // The entity is filled completely before the insert-or-update choice, so both branches
        // write the same field values; the student id also serves as the create or update user.
        SubsidyFlow subsidyFlow = new SubsidyFlow();
        subsidyFlow.setStudentId(studentDTO.getId());
        subsidyFlow.setRequestReason(jsonObject.getString("requestReason"));
        subsidyFlow.setRequestTime(requestTime);
        subsidyFlow.setIsDeleted(0);
        subsidyFlow.setTenantId(studentDTO.getTenantId());
        subsidyFlow.setFlowId(flowId);
        subsidyFlow.setApprovalStatus(approvalStatus);

        // The flow id is the upsert key: zero matching rows means insert with create user and
        // time, otherwise every row carrying that flow id is updated with update user and time.
        LambdaQueryWrapper<SubsidyFlow> wrapper = Wrappers.<SubsidyFlow>lambdaQuery().
            eq(SubsidyFlow::getFlowId, flowId);
        int count = subsidyFlowService.count(wrapper);
        if (count == 0) {
            subsidyFlow.setCreateUser(studentDTO.getId());
            subsidyFlow.setCreateTime(new Date());
            return R.status(subsidyFlowService.save(subsidyFlow));
        } else {
            subsidyFlow.setUpdateUser(studentDTO.getId());
            subsidyFlow.setUpdateTime(new Date());
            return R.status(subsidyFlowService.update(subsidyFlow, wrapper));
        }
    }

    /**
     * 新增或修改
     */
    @ApiLog("助学金学生申请流程回调接口")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "助学金学生申请流程回调接口", notes = "")
    @PostMapping("/saveOrUpdateApply")
    public R<String> saveOrUpdateApply(HttpServletRequest request, @RequestBody String params, @RequestParam String approvalStatus) {
        // Everything runs inside one try, so any exception is logged by message only and rethrown
        // as a generic ServiceException. This includes the assertion failures, number-parsing
        // errors and the explicit save or update failures below, so the caller never sees the
        // specific cause.
        try {
            log.info("助学金回调接口params:" + params);
            JSONObject jsonObject = JSONObject.parseObject(params);
            log.info("助学金回调接口jsonObject:" + jsonObject);
            String studentNo = jsonObject.getString("studentNo");
            String flowId = jsonObject.getString("processInstanceId");
            String itemId = jsonObject.getString("itemId");
            String batchId = jsonObject.getString("batchId");
            String levelInfo = jsonObject.getString("levelInfo");
            jsonObject.getString("levelId ");
            String money = jsonObject.getString("money");
            String applyReason = jsonObject.getString("applyReason");
            String taskId = jsonObject.getString("taskid");
            String batchApproveStatus = jsonObject.getString("batchApproveStatus");
            // The request parameter takes precedence; the JSON field is used only when the
            // parameter is blank, and the log records the parameter before this fallback.
            String deptManagerPass = request.getParameter("deptManagerPass");
            log.info("学生处终审院系通过状态字段值为: " + deptManagerPass);
            deptManagerPass = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass : jsonObject.getString("deptManagerPass");
            JSONArray applyAnnex = jsonObject.getJSONArray("applyAnnex");

            if (StrUtil.isBlank(studentNo)) {
                return R.fail("学号为空，请检查" + studentNo);
            }
            // These checks reject only absent keys; a failure throws and is converted by the catch
            // below.
            Assert.notNull(itemId, "项目id不为空");
            Assert.notNull(batchId, "批次id不为空");
            R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
            if (studentByNoR.getData() == null) {
                return R.fail("未获取到学生信息，请检查" + studentNo);
            }
            StudentDTO studentDTO = studentByNoR.getData();
            Long deptId = studentDTO.getDeptId();
            // 构造助学金申请信息
            SubsidyApplyDetail detail = new SubsidyApplyDetail();
            // A blank value becomes null, otherwise the text is parsed, e.g. money "1500.50" gives
            // BigDecimal 1500.50; non-numeric text throws and ends in the catch.
            detail.setSupportGradeId(StrUtil.isBlank(levelInfo) ? null : Long.valueOf(levelInfo));
            detail.setSupportAmount(StrUtil.isBlank(money) ? null : new BigDecimal(money));

            // The batch and item conditions are always applied here because both ids passed the
            // null checks; getOne with these conditions throws if more than one scheme matches.
            SubsidyQuotaScheme scheme = subsidyQuotaSchemeService.getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery()
                .eq(batchId != null, SubsidyQuotaScheme::getBatchId, batchId).eq(itemId != null, SubsidyQuotaScheme::getItemId, itemId));
            if (scheme != null) {
                // The quota row is chosen by the student's department within the found scheme; if
                // the scheme or the department row is missing, quotaDetailId stays null and the
                // application is still saved.
                SubsidyQuotaDetail quotaDetail = subsidyQuotaDetailService.getOne(Wrappers.<SubsidyQuotaDetail>lambdaQuery()
                    .eq(SubsidyQuotaDetail::getDeptId, deptId).eq(SubsidyQuotaDetail::getSchemeId, scheme.getId()));
                if (quotaDetail != null) {
                    detail.setQuotaDetailId(quotaDetail.getId());
                }
            }
            // The batch-item row links the application to its batch and item; when none matches,
            // batchItemId stays null, and that null also feeds the duplicate check below.
            SupportBatchItem batchItem = supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId, batchId)
                .eq(SupportBatchItem::getItemId, itemId));
            if (batchItem != null) {
                detail.setBatchItemId(batchItem.getId());
            }
            detail.setStudentId(studentDTO.getId());
            detail.setApplyReason(applyReason);
            // Attachment URLs are joined with commas and the trailing comma removed, e.g. two
            // entries "a" and "b" give "a,b"; no attachments give an empty string.
            StringBuilder fileUrls = new StringBuilder();
            if (applyAnnex != null && applyAnnex.size() > 0) {
                for (int i = 0; i < applyAnnex.size(); i++) {
                    String url = applyAnnex.getJSONObject(i).getString("url");
                    fileUrls.append(url).append(",");
                }
                fileUrls.deleteCharAt(fileUrls.length() - 1);
            }
            detail.setApplyAnnex(fileUrls.toString());
            detail.setFlowId(flowId);
            detail.setApprovalStatus(approvalStatus);
            detail.setTaskId(taskId);
            detail.setBatchApproveStatus(batchApproveStatus);
            detail.setDeptManagerPass(deptManagerPass);

            // 该学生在同一批次项目下已有其他流程的有效申请时，不再保存
            int applyCount = subsidyApplyDetailService.count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
                .eq(SubsidyApplyDetail::getBatchItemId, batchItem != null ? batchItem.getId() : null)
                .eq(SubsidyApplyDetail::getStudentId, studentDTO.getId())
                .ne(SubsidyApplyDetail::getApprovalStatus, "0")
                .ne(SubsidyApplyDetail::getFlowId, flowId));
            if (applyCount > 0) {
                return R.status(true);
            }
            // 若过程中仅流程id和流程状态以及taskid会变化，则使用流程id作为唯一信息，定位更新
            LambdaQueryWrapper<SubsidyApplyDetail> wrapper = Wrappers.<SubsidyApplyDetail>lambdaQuery().
                eq(SubsidyApplyDetail::getFlowId, flowId);
            // Save or update returning false raises a ServiceException, which the surrounding
            // catch replaces with the generic error.
            int count = subsidyApplyDetailService.count(wrapper);
            if (count == 0) {
                detail.setCreateUser(studentDTO.getId());
                detail.setCreateTime(new Date());
                boolean isSuccess = subsidyApplyDetailService.save(detail);
                if (!isSuccess) {
                    throw new ServiceException("保存失败");
                }
                return R.success("操作成功");
            } else {
                detail.setUpdateUser(studentDTO.getId());
                detail.setUpdateTime(new Date());
                boolean isSuccess = subsidyApplyDetailService.update(detail, wrapper);
                if (!isSuccess) {
                    throw new ServiceException("更新失败");
                }
                return R.success("操作成功");
            }
        } catch (Exception e) {
            log.info(e.getMessage());
            throw new ServiceException("系统异常");
        }
    }

    /**
     * 助学金申请学院统计
     */
    @ApiLog("助学金申请学院统计")
    @GetMapping("/getItemQuotaCnt")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入deptQuotaDetailVO")
    public R<SubsidyDeptQuotaDetailVO> getItemQuotaCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        // All three ids are required here; the service runs a paged query built from a Query with
        // no paging values set, and only the first record is returned, or null data when the page
        // is empty.
        Assert.notNull(deptQuotaDetailVO.getBatchId(), "批次id不为null");
        Assert.notNull(deptQuotaDetailVO.getItemId(), "项目id不为null");
        Assert.notNull(deptQuotaDetailVO.getDeptId(), "部门id不为null");

        IPage<SubsidyDeptQuotaDetailVO> detailPage = subsidyApplyDetailService.getDeptQuotaSituationCnt(
            Condition.getPage(new Query()), deptQuotaDetailVO);
        if (!detailPage.getRecords().isEmpty()) {
            return R.data(detailPage.getRecords().get(0));
        } else {
            return R.data(null);
        }
    }

    /**
     * 助学金申请审批统计
     */
    @ApiLog("助学金申请学院统计")
    @GetMapping("/getItemQuotaApprovalCnt")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "详情", notes = "传入deptQuotaDetailVO")
    public R<SubsidyDeptQuotaDetailVO> getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
        // Unlike the department statistic above, no department id is required; the service returns
        // a single aggregated object directly.
        Assert.notNull(deptQuotaDetailVO.getBatchId(), "批次id不为null");
        Assert.notNull(deptQuotaDetailVO.getItemId(), "项目id不为null");

        SubsidyDeptQuotaDetailVO vo = subsidyApplyDetailService.getItemQuotaApprovalCnt(deptQuotaDetailVO);
        return R.data(vo);
    }

    /**
     * 详情
     */
    @ApiLog("详情 助学金项目")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "详情", notes = "传入subsidyItem")
    public R<SubsidyItemVO> detail(SubsidyItem subsidyItem) {
        // The service fills the item view object from the fields set on the incoming item, and the
        // wrapper converts it again before it is returned.
        SubsidyItemVO detail = subsidyItemService.getItemDetail(subsidyItem);
        return R.data(SubsidyItemWrapper.build().entityVO(detail));
    }

    /**
     * 详情
     */
    @ApiLog("根据项目ID获取项目基本信息")
    @GetMapping("/getSubsidyItemById")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "详情", notes = "传入subsidyItem")
    public R<SubsidyItem> getSubsidyItemById(@RequestParam String subsidyItemId) {
        // The id arrives as text and is parsed to Long; non-numeric input throws
        // NumberFormatException, which is not caught in this method.
        Assert.notNull(subsidyItemId, "助学金项目ID不能为空");
        return R.data(subsidyItemService.getById(Long.valueOf(subsidyItemId)));
    }

    @ApiLog("是否退役士兵")
    @GetMapping("/isRetireSoldier")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "详情", notes = "传入subsidyItem")
    public R<Map<String, String>> isRetireSoldier(@RequestParam String studentNo) {
        // The service returns a list for the student number; any non-empty list maps to "1" and a
        // null or empty list to "0", always under the single key isRetireSoldier.
        Assert.notNull(studentNo, "学号不能为空");
        List<String> retireSoldiers = subsidyItemService.isRetireSoldier(studentNo);
        return R.data(new HashMap<String, String>() {{
            if (retireSoldiers != null && retireSoldiers.size() > 0) {
                put("isRetireSoldier", "1");
            } else {
                put("isRetireSoldier", "0");
            }
        }});
    }
}
