/*
 * REST endpoints under /tuition for tuition-reduction settings, batches, detail records and their
 * approval flow, with parallel V2 variants for paging, detail, submit, template, import and error
 * export. Almost every handler delegates to the injected services and wraps the result in R. The
 * controller itself only reshapes level data for display, checks a few required parameters and
 * builds the Excel read listeners. The current user comes from the security context on each
 * request and is handed to the page queries, imports and single approval submission. Both import
 * endpoints clear the "stuwork:tuition:" cache before reading the uploaded workbook.
 */
package com.drarara.stuwork.support.tuition.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.excel.listener.TuitionTemplateReadListener;
import com.drarara.stuwork.support.excel.listener.TuitionTemplateV2ReadListener;
import com.drarara.stuwork.support.excel.template.TuitionTemplate;
import com.drarara.stuwork.support.excel.template.TuitionTemplateV2;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.tuition.constant.TuitionConstant;
import com.drarara.stuwork.support.tuition.entity.TuitionDetail;
import com.drarara.stuwork.support.tuition.entity.TuitionLevel;
import com.drarara.stuwork.support.tuition.entity.TuitionType;
import com.drarara.stuwork.support.tuition.service.ITuitionDetailService;
import com.drarara.stuwork.support.tuition.service.ITuitionLevelService;
import com.drarara.stuwork.support.tuition.service.ITuitionTypeService;
import com.drarara.stuwork.support.tuition.vo.BatchApproveScheduleStaticTuitionQueryParamVO;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionFlowDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionLevelVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学费减免表 前端控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/tuition")
@PreAuth("permissionAllV2()")
@Api(value = "学费减免", tags = "学费减免接口")
public class TuitionController {
    /**
     * Services and clients are injected through the Lombok all-args constructor. The calendar
     * client and batch service are used here only to build the first-version import listener, and
     * the student client is passed to both import listeners.
     */
    private ITuitionTypeService tuitionTypeService;
    private ITuitionLevelService tuitionLevelService;
    private ITuitionDetailService tuitionDetailService;
    private ISchoolCalendarClient schoolCalendarClient;
    private IStudentClient studentClient;
    private ISupportBatchService supportBatchService;

    @PostMapping("/levelSet/submit")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "学费减免等级设置新增或修改", notes = "传入tuitionLevelList")
    public R levelSetSubmit(@RequestBody List<TuitionLevel> tuitionLevelList) {
        // R.status turns the service's boolean into a success or failure response, so a false
        // return reaches the caller as a failed status rather than as an exception.
        return R.status(tuitionLevelService.saveOrUpdateLevelBatch(tuitionLevelList));
    }

    @GetMapping("/levelSet/detail")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "学费减免等级详情列表查询", notes = "")
    public R levelSetDetail() {
        // Every level row is loaded with no filter. The loop below edits only the copied VOs, so
        // the stored entities stay unchanged.
        List<TuitionLevel> tuitionLevelList = tuitionLevelService.list();
        List<TuitionLevelVO> voList = tuitionLevelList.stream().map(x -> BeanUtil.copy(x, TuitionLevelVO.class)).collect(Collectors.toList());
        for (TuitionLevelVO vo : voList) {
            // A level with no amount type is treated as a percentage level. Because the default is
            // applied first, the check below also scales these rows.
            if (StrUtil.isBlank(vo.getLevelAmountType())) {
                vo.setLevelAmountType(TuitionConstant.LEVEL_AMOUNT_TYPE_RATIO);
            }
            // Any type other than "02" (fixed amount) has its ratio multiplied by 100 for display,
            // so a stored 0.3 is shown as 30. Fixed-amount levels keep their value as stored.
            if (!TuitionConstant.LEVEL_AMOUNT_TYPE_AMOUNT.equals(vo.getLevelAmountType())) {
                vo.setLevelRatio(vo.getLevelRatio() * 100);
            }
            // isLevel is derived only from whether a level name is filled in: "1" when it has a
            // name, "0" when the name is blank.
            if (StrUtil.isNotBlank(vo.getLevelName())) {
                vo.setIsLevel("1");
            } else {
                vo.setIsLevel("0");
            }
        }
        return R.data(voList);
    }

    @PostMapping("/typeSet/submit")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "学费减免类型设置新增或修改", notes = "传入tuitionTypeList")
    public R typeSetSubmit(@RequestBody List<TuitionType> tuitionTypeList) {
        return R.status(tuitionTypeService.saveOrUpdateTypeBatch(tuitionTypeList));
    }

    @GetMapping("/typeSet/detail")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "学费减免类型详情列表查询", notes = "")
    public R typeSetDetail() {
        // The type list is built entirely by the service, and no display conversion is applied
        // here, unlike the level list.
        return R.data(tuitionTypeService.selectTuitionTypeList());
    }

    @PostMapping("/tuitionBatchSubmit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "学费减免批次-新增或修改", notes = "传入socialBatch")
    public R tuitionBatchSubmit(@Valid @RequestBody SupportBatchVO socialBatch) {
        // Runs after @Valid has checked the body's declared constraints. A batch with a null or
        // empty level list is rejected with a failure message, and the service is never called.
        if (CollectionUtil.isEmpty(socialBatch.getTuitionBatchLevelList())) {
            return R.fail("批次等级列表不可为空!");
        }
        // The service's return value goes back as data rather than as a status, so callers receive
        // whatever the save produces.
        return R.data(tuitionDetailService.tuitionBatchSaveOrUpdate(socialBatch));
    }

    @GetMapping("/page")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "学费减免记录自定义分页", notes = "传入tuitionDetailVO")
    public R<IPage<TuitionDetailVO>> page(TuitionDetailVO tuitionDetailVO, Query query) {
        // The logged-in user is passed together with a MyBatis-Plus page built by
        // Condition.getPage from the query's paging parameters.
        BladeUser bladeUser = SecureUtil.getUser();
        IPage<TuitionDetailVO> pages = tuitionDetailService.selectTuitionDetailPage(Condition.getPage(query), tuitionDetailVO, bladeUser);
        return R.data(pages);
    }

    @GetMapping("/pageV2")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "学费减免记录自定义分页", notes = "传入tuitionDetailVO")
    public R<IPage<TuitionDetailVO>> pageV2(TuitionDetailVO tuitionDetailVO, Query query) {
        BladeUser bladeUser = SecureUtil.getUser();
        // Same shape as the first-version page, but it calls the service's V2 query.
        IPage<TuitionDetailVO> pages = tuitionDetailService.selectTuitionDetailPageV2(Condition.getPage(query), tuitionDetailVO, bladeUser);
        return R.data(pages);
    }

    @GetMapping("/detail")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "学费减免记录详情", notes = "传入tuitionDetail")
    public R<TuitionDetail> detail(TuitionDetail tuitionDetail) {
        // Both detail endpoints call getOneDetail with the request-bound entity as criteria, so
        // they return the same result.
        TuitionDetail detail = tuitionDetailService.getOneDetail(tuitionDetail);
        return R.data(detail);
    }

    @GetMapping("/detailV2")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "学费减免记录详情", notes = "传入tuitionDetail")
    public R<TuitionDetail> detailV2(TuitionDetail tuitionDetail) {
        return R.data(tuitionDetailService.getOneDetail(tuitionDetail));
    }

    @PostMapping("/submit")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "学费减免记录新增或修改", notes = "传入tuitionDetailVO")
    public R submit(@Valid @RequestBody TuitionDetailVO tuitionDetailVO) {
        return R.status(tuitionDetailService.saveOrUpdateDetail(tuitionDetailVO));
    }

    @PostMapping("/submitV2")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "学费减免记录新增或修改", notes = "传入tuitionDetailVO")
    public R submitV2(@Valid @RequestBody TuitionDetailVO tuitionDetailVO) {
        // Mirrors submit but routes to the service's V2 save. The two versions differ only in
        // which service method persists the record.
        return R.status(tuitionDetailService.saveOrUpdateDetailV2(tuitionDetailVO));
    }

    @GetMapping("/tuitionBatchList")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "学费减免记录新增-获取可新增批次下拉框", notes = "")
    public R getTuitionBatchList() {
        return R.data(tuitionDetailService.getTuitionBatchList());
    }

    @PostMapping("/remove")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "学费减免记录删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The ids parameter is a comma-separated string. For example, "12,34" becomes [12, 34]
        // before the logical delete, and R.status reports the service's boolean.
        return R.status(tuitionDetailService.deleteLogic(Func.toLongList(ids)));
    }

    @RequestMapping("/export/template")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "学费减免记录导入模板", notes = "")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service supplies the help rows that go into the downloadable template alongside the
        // empty TuitionTemplate header.
        List<TuitionTemplate> helpList = tuitionDetailService.getExcelImportHelp();
        ExcelExportUtils.exportTemplate("学费减免记录导入", new TuitionTemplate(), helpList, request, response);
    }

    @RequestMapping("/export/templateV2")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "学费减免记录导入模板", notes = "")
    public void exportTemplateV2(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<TuitionTemplateV2> helpList = tuitionDetailService.getExcelImportHelpV2();
        // V2 pairs the TuitionTemplateV2 columns with the V2 help list, matching the V2 import
        // listener.
        ExcelExportUtils.exportTemplate("学费减免记录导入", new TuitionTemplateV2(), helpList, request, response);
    }

    @PostMapping("/import/excel")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "学费减免记录导入", notes = "")
    public R importExcel(@RequestParam("file") MultipartFile file) {
        // The tuition cache is cleared before parsing, so the import does not start from earlier
        // cached tuition data.
        CacheUtil.clear("stuwork:tuition:");
        BladeUser user = SecureUtil.getUser();
        // A new listener is created on each call with the current user and every service it reads
        // from, because the listener is built here rather than injected.
        TuitionTemplateReadListener tuitionTemplateReadListener = new TuitionTemplateReadListener(user, tuitionDetailService,
                tuitionLevelService, tuitionTypeService, supportBatchService, schoolCalendarClient, studentClient);
        return ExcelImportUtils.importExcel(file, tuitionTemplateReadListener, new TuitionTemplate());
    }

    @PostMapping("/import/excelV2")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "学费减免记录导入", notes = "")
    public R importExcelV2(@RequestParam("file") MultipartFile file) {
        CacheUtil.clear("stuwork:tuition:");
        BladeUser user = SecureUtil.getUser();
        // The V2 listener is given only the detail service and the student client, fewer
        // dependencies than the first-version listener.
        TuitionTemplateV2ReadListener tuitionTemplateReadListener = new TuitionTemplateV2ReadListener(user, tuitionDetailService, studentClient);
        return ExcelImportUtils.importExcel(file, tuitionTemplateReadListener, new TuitionTemplateV2());
    }

    @RequestMapping("/export/error")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The error export rebuilds the same help list as the template export, so the error
        // workbook has the same layout as the import template.
        List<TuitionTemplate> helpList = tuitionDetailService.getExcelImportHelp();
        ExcelExportUtils.exportErrorNew("学费减免导入-错误数据导出", new TuitionTemplate(), helpList, request, response);
    }

    @RequestMapping("/export/errorV2")
    public void exportErrorV2(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<TuitionTemplateV2> helpList = tuitionDetailService.getExcelImportHelpV2();
        // Pairs with import/excelV2 by using the V2 template and the V2 help list.
        ExcelExportUtils.exportErrorNew("学费减免导入-错误数据导出", new TuitionTemplateV2(), helpList, request, response);
    }

    @GetMapping("/getBatchApproveNumber")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取待审批数量", notes = "传入tuitionDetailVO")
    public R getBatchApproveNumber(TuitionDetailVO tuitionDetailVO) {
        // Counts records awaiting approval, using whatever criteria the request binds into the VO.
        return R.data(tuitionDetailService.getBatchApproveNumber(tuitionDetailVO));
    }

    @GetMapping("/getTaskNameList")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "获取应用的任务节点", notes = "传入tuitionDetailVO")
    public R getTaskNameList(TuitionDetailVO tuitionDetailVO) {
        // Returns the process task nodes the service resolves from the VO's criteria.
        return R.data(tuitionDetailService.getTaskNameList(tuitionDetailVO));
    }

    @GetMapping("/getTaskNameListByUser")
    @ApiOperationSupport(order = 13)
    @ApiOperation(value = "获取当前用户参与的流程节点和各节点待办数量", notes = "传入tuitionDetailVO")
    public R getTaskNameListByUser(TuitionDetailVO tuitionDetailVO) {
        // Unlike getTaskNameList, the service also reports the pending count for each node the
        // current user takes part in.
        return R.data(tuitionDetailService.getTaskNameListByUser(tuitionDetailVO));
    }

    @GetMapping("/getFlowButton")
    @ApiOperationSupport(order = 14)
    @ApiOperation(value = "获取流程审批按钮", notes = "传入tuitionDetailVO")
    public R getFlowButton(TuitionDetailVO tuitionDetailVO) {
        // Hutool's Assert throws IllegalArgumentException with this message when taskId is
        // missing, so the service is not reached without a task.
        Assert.notNull(tuitionDetailVO.getTaskId(), "taskId不能为空");
        return R.data(tuitionDetailService.getFlowButton(tuitionDetailVO));
    }

    @GetMapping("/getBatchApprovePage")
    @ApiOperationSupport(order = 15)
    @ApiOperation(value = "获取批量审批列表", notes = "传入tuitionDetailVO")
    public R getBatchApprovePage(TuitionDetailVO tuitionDetailVO, Query query) {
        // Paging works as in page, but no user is passed here; the VO alone carries the criteria.
        IPage<TuitionDetailVO> pages = tuitionDetailService.getBatchApprovePage(Condition.getPage(query), tuitionDetailVO);
        return R.data(pages);
    }

    @PostMapping("/batchApproveSave")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "批量审核(流程的暂存)", notes = "传入tuitionDetailVO")
    public R batchApproveSave(@Valid @RequestBody TuitionDetailVO tuitionDetailVO) {
        // Stores batch approval results as a flow draft and returns the service's data rather than
        // a status.
        return R.data(tuitionDetailService.batchApproveSave(tuitionDetailVO));
    }

    @PostMapping("/approveSubmit")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "单个审批提交", notes = "传入tuitionDetailVO")
    public R approveSubmit(@Valid @ApiParam(value = "tuitionDetailVO", required = true) @RequestBody TuitionDetailVO tuitionDetailVO,
                           @ApiParam("下一步审批人的学工号") @RequestParam String handler,
                           @ApiParam("节点审批状态") @RequestParam String nodeApproveStatus) {
        // The user, the next handler's staff or student number and the node approval status all go
        // to the service, whose R is returned unchanged, including its success flag and message.
        BladeUser user = AuthUtil.getUser();
        return tuitionDetailService.approveSubmit(tuitionDetailVO, handler, nodeApproveStatus, user);
    }
    @GetMapping("/getBatchApproveScheduleStatics")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "获取批量审批进度", notes = "传入paramVO", tags = {"student_worker", "tutor", "dept_manager"})
    public R getBatchApproveScheduleStatics(BatchApproveScheduleStaticTuitionQueryParamVO paramVO, Query query) {
        // The three checks run in order, and the first failure throws IllegalArgumentException. A
        // query without a batch ID or an operation type is rejected before any paging work.
        Assert.notNull(paramVO, "参数不可为空");
        Assert.notNull(paramVO.getBatchId(), "学费减免批次ID不可为空");
        Assert.notNull(paramVO.getOperationType(), "操作类型不可为空");
        return R.data(tuitionDetailService.getBatchApproveScheduleStatics(Condition.getPage(query), paramVO));
    }

    @PostMapping("/checkQuota")
    @ApiOperationSupport(order = 31)
    @ApiOperation(value = "校验名额限制，院系上报前需调用此方法", notes = "传入tuitionFlowDetailVO")
    public R checkQuota(@Valid @ApiParam(value = "tuitionFlowDetailVO", required = true) @RequestBody TuitionFlowDetailVO tuitionFlowDetailVO) {
        // The service builds the R itself, so a quota failure comes back as its response rather
        // than as an exception raised here.
        return tuitionDetailService.checkQuota(tuitionFlowDetailVO);
    }

    @ApiLog("获取学费减免申请情况")
    @GetMapping("/getApplyCondition")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "", notes = "")
    public R getApplyCondition(TuitionDetailVO tuitionDetailVO) {
        // @ApiLog records each call under the given title, and the service's R is returned as is.
        return tuitionDetailService.getApplyCondition(tuitionDetailVO);
    }

}
