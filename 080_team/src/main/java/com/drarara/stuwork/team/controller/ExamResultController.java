/*
 * Exposes HTTP endpoints for staff appraisal results, covering result submission, batch table
 * headers, per-step results, paged lists of appraised and not-yet-appraised students,
 * pending-appraisal info and Excel import. Each query endpoint first rejects missing identifiers
 * with Hutool's Assert, then passes the request to one of the injected services. Paged endpoints
 * turn the bound Query into a MyBatis-Plus page through Condition.getPage and wrap the service
 * result in R.data. The two import endpoints run an upload through ExcelImportUtils with a
 * listener that holds the current user and the plus-score service.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.excel.listener.ExamPlusScoreTemplateReadListener;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamPlusScoreService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.vo.ExamResStepVO;
import com.drarara.stuwork.team.vo.ExamResultVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学工队伍考核结果 控制器
 *
 */
@RestController
@AllArgsConstructor
// 使用这个注解可以不用去注入实例
@RequestMapping("/examresult")
// 实现路径的隔离
@PreAuth("permissionAllV2()")

@Api(value = "学工队伍考核结果", tags = "学工队伍考核结果接口")
// 给swagger2生成一个接口信息的文档
public class ExamResultController extends BladeController {

    /**
     * Serves submission, the appraised and not-appraised student pages and pending-appraisal info.
     * Lombok's all-args constructor lets Spring inject it and the other three services.
     */
    private IExamResultService examResultService;

    /**
     * Supplies the per-step result lists for both the post view and the college view.
     */
    private IExamResStepService examResStepService;

    /**
     * Used only to build the dynamic table header for a batch.
     */
    private IExamBatchService examBatchService;

    /**
     * Not called directly, only handed to each import listener.
     */
    private IExamPlusScoreService examPlusScoreService;


    /**
     * 新增或修改 输入对象为json
     */
    @ApiLog("新增或修改学工队伍考核结果")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "新增或修改学工队伍考核结果", notes = "传入examResult")
    // 进行类的传入，以json字符串的方式传入

    public R submit(@Valid @RequestBody ExamResultVO examResult) {
        // The service builds the R itself, so this endpoint adds no wrapping or checks of its own
        // beyond @Valid on the body.
        return examResultService.submitResult(examResult);
    }

    /**
     * 获取批次考核结果动态表头
     */
    @ApiLog("获取指定批次考核结果动态列表头")
    @GetMapping("/getTableHeaderByBatchId")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取指定批次考核结果动态列表头", notes = "")
    // 只传入入参 参数的参数体。
    public R<List<Map>> getTableHeaderByBatchId(Long batchId) {
        // Hutool's Assert.notNull throws IllegalArgumentException with this message when the query
        // parameter is absent, so the service never receives a null batch id.
        Assert.notNull(batchId, "批次id不能为空");

        // The header is a list of untyped maps, so its columns can vary by batch.
        return R.data(examBatchService.getTableHeaderByBatchId(batchId));
    }

    /**
     * 岗位教工批次流程步骤考核结果
     */
    @ApiLog("岗位教工批次流程步骤考核结果")
    @GetMapping("/getStepResultList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "岗位教工批次流程步骤考核结果", notes = "")
    // 只传入入参 参数的参数体。
    public R<List<ExamResStepVO>> getStepResultList(Long batchId, Long teacherId) {
        // Both ids are required because step results are scoped to one teacher within one batch.
        Assert.notNull(batchId, "批次id不能为空");
        Assert.notNull(teacherId, "教工id不能为空");
        // Arguments keep the order (batchId, teacherId) that the service method expects.
        return R.data(examResStepService.getStepResultList(batchId, teacherId));
    }

    /**
     * 岗位考核已参评学生名单
     */
    @ApiLog("岗位考核已参评学生名单")
    @GetMapping("/getTableResultList")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "岗位考核已参评学生名单", notes = "")
    // 只传入入参 参数的参数体。
    public R<IPage<ExamResultVO>> getTableResultList(ExamResultVO vo, Query query) {
        // Batch, appraisee and step are bound from query parameters onto the VO, and all three
        // must be present before the page query runs. Paging values come from the separate Query
        // object.
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        Assert.notNull(vo.getAppraiseeId(), "教工id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");

        // 传入两个参数，page和vo
        IPage<ExamResultVO> page = examResultService.selectExamResultPage(Condition.getPage(query), vo);

        // R.data wraps the whole IPage, so clients get the records together with the paging
        // totals.
        return R.data(page);
    }

    /**
     * 学院考核已参评学生名单
     */
    @ApiLog("学院考核已参评学生名单")
    @GetMapping("/getDeptTableResultList")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "学院考核已参评学生名单 ", notes = "")
    // 只传入入参 参数的参数体。
    public R<IPage<ExamResultVO>> getDeptTableResultList(ExamResultVO vo, Query query) {
        // The college variant needs the same three fields, with appraiseeId holding the college's
        // id, not a teacher's.
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        Assert.notNull(vo.getAppraiseeId(), "学院id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");

        // 传入两个参数，page和vo
        IPage<ExamResultVO> page = examResultService.selectDeptExamResultPage(Condition.getPage(query), vo);

        // The result shape is the same as the post-level list, but it is filled by
        // selectDeptExamResultPage.
        return R.data(page);
    }

    /***
     * 获取当前未考核信息
     */
    @ApiLog("获取当前未考核信息")
    @GetMapping("/getNotAppraiseList")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取当前未考核信息", notes = "")
    // 只传入入参 参数的参数体。
    public R<Map> getNotAppraiseList(ExamResult result) {
        // Exam mode is also required here, unlike the list endpoints, since the lookup takes the
        // whole ExamResult as its filter.
        Assert.notNull(result.getBatchId(), "批次id不能为空");
        Assert.notNull(result.getExamMode(), "考核方式不能为空");
        Assert.notNull(result.getAppraiseeId(), "受评人id不能为空");
        // The service returns an untyped Map, and it is passed through to the client unchanged.
        return R.data(examResultService.getNotAppraiseList(result));
    }



    /**
     * 学院指定批次流程步骤考核结果
     */
    @ApiLog("学院指定批次流程步骤考核结果")
    @GetMapping("/getDeptStepResultList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学院指定批次流程步骤考核结果", notes = "")
    // 只传入入参 参数的参数体。
    public R<List<ExamResStepVO>> getDeptStepResultList(Long batchId, Long teacherId) {
        // The second parameter is named teacherId but is checked as a department id, and it is
        // passed to the service in the teacher slot.
        Assert.notNull(batchId, "批次id不能为空");
        Assert.notNull(teacherId, "部门id不能为空");
        return R.data(examResStepService.getDeptStepResultList(batchId, teacherId));
    }



    /**
     * 岗位考核未参评评学生
     */
    @ApiLog("岗位考核未参评评学生名单")
    @GetMapping("/getNoExamResultPage")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "岗位考核未参评评学生名单", notes = "")
    // 只传入入参 参数的参数体。
    public R<IPage<ExamResultVO>> getNoExamResultPage(ExamResultVO vo, Query query) {
        // Same three required fields as getTableResultList, but the service selects students who
        // have not yet been appraised for that step.
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        Assert.notNull(vo.getAppraiseeId(), "教工id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");
        // The page is built from the request's Query, so a client pages through not-appraised
        // students the same way as appraised ones.
        IPage<ExamResultVO> page = examResultService.getNoExamResultPage(Condition.getPage(query), vo);

        return R.data(page);
    }

    /**
     * 学院考核未参评评学生
     */
    @ApiLog("学院考核未参评学生名单")
    @GetMapping("/getNoDeptExamResultPage")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "学院考核未参评学生名单", notes = "")
    // 只传入入参 参数的参数体。
    public R<IPage<ExamResultVO>> getNoDeptExamResultPage(ExamResultVO vo, Query query) {
        // College counterpart of the check above; the message says teacher id, but appraiseeId
        // holds the college.
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        Assert.notNull(vo.getAppraiseeId(), "教工id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");
        // Delegates to the college-level not-appraised query with the same paging source.
        IPage<ExamResultVO> page = examResultService.getNoDeptExamResultPage(Condition.getPage(query), vo);

        return R.data(page);
    }

    /**
     * Reads an uploaded spreadsheet against ExamPlusScoreTemplate and reports the outcome through
     * ExcelImportUtils' R.
     */
    @ApiLog("导入 学工队伍考核结果")
    @ApiOperation(value = "导入 学工队伍考核结果", notes = "传入excel")
    @PostMapping("/importExcel")
    public R importExcel(@RequestParam("file") MultipartFile file) {
        // The current user is taken from the request's security context before parsing and stored
        // in the listener.
        BladeUser user = SecureUtil.getUser();
        // A fresh listener is created for each upload, so no listener instance is shared between
        // requests.
        ExamPlusScoreTemplateReadListener examPlusScoreTemplateReadListener = new ExamPlusScoreTemplateReadListener(user, examPlusScoreService);
        return ExcelImportUtils.importExcel(file, examPlusScoreTemplateReadListener, new ExamPlusScoreTemplate());
    }

    /**
     * Uses the same listener class and template as the post-level import, so both paths parse and
     * store rows in the same way.
     */
    @ApiLog("导入 学工学院考核结果")
    @ApiOperation(value = "导入学工学院考核结果", notes = "传入excel")
    @PostMapping("/dept/importExcel")
    public R importDeptExcel(@RequestParam("file") MultipartFile file) {
        BladeUser user = SecureUtil.getUser();
        ExamPlusScoreTemplateReadListener examPlusScoreTemplateReadListener = new ExamPlusScoreTemplateReadListener(user, examPlusScoreService);
        return ExcelImportUtils.importExcel(file, examPlusScoreTemplateReadListener, new ExamPlusScoreTemplate());
    }

}
