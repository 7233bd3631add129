/*
 * Exposes the REST endpoints for staff-team assessment results under /examresult, each guarded by
 * the class-level permissionAllV2() check. Every handler validates its request parameters and then
 * delegates to one of four injected services, so the controller keeps no state of its own. Paged
 * queries turn the bound Query into a page object through Condition.getPage before the service
 * call, and export and import move rows through ExamPlusScoreTemplate. Earlier handlers reject
 * missing input with hutool Assert, which throws IllegalArgumentException, while later ones return
 * an R.fail response instead, so the two groups report bad input differently.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.excel.listener.ExamPlusScoreTemplateReadListener;
import com.drarara.stuwork.team.excel.template.ExamPlusScoreTemplate;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamPlusScoreService;
import com.drarara.stuwork.team.service.IExamResStepService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.vo.ExamResStepVO;
import com.drarara.stuwork.team.vo.ExamResultVO;
import com.drarara.stuwork.team.vo.TeamExamFlowStepVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.ParamCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学工队伍考核结果 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/examresult")
@PreAuth("permissionAllV2()")
@Api(value = "学工队伍考核结果", tags = "学工队伍考核结果接口")
public class ExamResultController extends BladeController {
    private IExamResultService examResultService;
    private IExamResStepService examResStepService;
    private IExamBatchService examBatchService;
    private IExamPlusScoreService examPlusScoreService;

    /**
     * 考核结果
     */
    @ApiLog("新增或修改学工队伍考核结果")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "新增或修改学工队伍考核结果", notes = "传入examResult")
    public R submit(@Valid @RequestBody ExamResultVO examResult) {
        // The service builds the whole R response, so whether the call creates or updates a result
        // is decided there and not here.
        return examResultService.submitResult(examResult);
    }

    /**
     * 获取指定批次考核结果动态列表头
     */
    @ApiLog("获取指定批次考核结果动态列表头")
    @GetMapping("/getTableHeaderByBatchId")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取指定批次考核结果动态列表头", notes = "")
    public R<List<Map>> getTableHeaderByBatchId(Long batchId) {
        // A null batchId makes hutool Assert throw IllegalArgumentException with this message, so
        // the service is never called with a null id.
        Assert.notNull(batchId, "批次id不能为空");
        return R.data(examBatchService.getTableHeaderByBatchId(batchId));
    }

    /**
     * 获取指定批次考核评价动态列表头
     */
    @ApiLog("获取指定批次考核评价动态列表头")
    @GetMapping("/getExamTableHeaderByBatchId")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取指定批次考核评价动态列表头", notes = "")
    public R<List<Map>> getExamTableHeaderByBatchId(Long batchId) {
        Assert.notNull(batchId, "批次id不能为空");
        return R.data(examBatchService.getExamTableHeaderByBatchId(batchId));
    }

    /**
     * 岗位教工批次流程步骤考核结果
     */
    @ApiLog("岗位教工批次流程步骤考核结果")
    @GetMapping("/getStepResultList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "岗位教工批次流程步骤考核结果", notes = "")
    public R<List<ExamResStepVO>> getStepResultList(Long batchId, Long teacherId, String deptId) {
        // All three parameters are required, and deptId is checked only for null, so an empty
        // string reaches the service.
        Assert.notNull(batchId, "批次id不能为空");
        Assert.notNull(teacherId, "教工id不能为空");
        Assert.notNull(deptId, "教工所属院系不能为空");
        return R.data(examResStepService.getStepResultList(batchId, teacherId, deptId));
    }

    /**
     * 岗位考核已参评学生名单
     */
    @ApiLog("岗位考核已参评学生名单")
    @GetMapping("/getTableResultList")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "岗位考核已参评学生名单", notes = "")
    public R<IPage<ExamResultVO>> getTableResultList(ExamResultVO vo, Query query) {
        // Required fields are checked on the bound VO before the page object is built, so a
        // missing batch, appraisee or step fails before any query runs.
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        Assert.notNull(vo.getAppraiseeId(), "教工id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");
        IPage<ExamResultVO> page = examResultService.selectExamResultPage(Condition.getPage(query), vo);
        return R.data(page);
    }

    /**
     * 学院考核已参评学生名单
     */
    @ApiLog("学院考核已参评学生名单")
    @GetMapping("/getDeptTableResultList")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "学院考核已参评学生名单 ", notes = "")
    public R<IPage<ExamResultVO>> getDeptTableResultList(ExamResultVO vo, Query query) {
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        // This uses the same appraiseeId field as the post-level list, but the message here calls
        // it the college id, so the field holds whichever party is being appraised.
        Assert.notNull(vo.getAppraiseeId(), "学院id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");
        IPage<ExamResultVO> page = examResultService.selectDeptExamResultPage(Condition.getPage(query), vo);
        return R.data(page);
    }

    /**
     * 获取当前未考核信息
     */
    @ApiLog("获取当前未考核信息")
    @GetMapping("/getNotAppraiseList")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取当前未考核信息", notes = "")
    public R<Map> getNotAppraiseList(ExamResult result) {
        // The ExamResult entity serves as the filter here, and its examMode must be present
        // alongside the batch and appraisee ids.
        Assert.notNull(result.getBatchId(), "批次id不能为空");
        Assert.notNull(result.getExamMode(), "考核方式不能为空");
        Assert.notNull(result.getAppraiseeId(), "受评人id不能为空");

        return R.data(examResultService.getNotAppraiseList(result));
    }

    /**
     * 学院指定批次流程步骤考核结果
     */
    @ApiLog("学院指定批次流程步骤考核结果")
    @GetMapping("/getDeptStepResultList")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "学院指定批次流程步骤考核结果", notes = "")
    public R<List<ExamResStepVO>> getDeptStepResultList(Long batchId, Long teacherId) {
        Assert.notNull(batchId, "批次id不能为空");
        Assert.notNull(teacherId, "部门id不能为空");
        // The IS_APPRAISE_NEW_STUDENT system parameter is read from ParamCache on every call and
        // passed on unchanged as a string; this endpoint does no checking of its value.
        String isAppraiseNewStudent = ParamCache.getValue("IS_APPRAISE_NEW_STUDENT");
        return R.data(examResStepService.getDeptStepResultList(batchId, teacherId, isAppraiseNewStudent));
    }

    /**
     * 岗位考核未参评评学生名单
     */
    @ApiLog("岗位考核未参评评学生名单")
    @GetMapping("/getNoExamResultPage")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "岗位考核未参评评学生名单", notes = "")
    public R<IPage<ExamResultVO>> getNoExamResultPage(ExamResultVO vo, Query query) {
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        Assert.notNull(vo.getAppraiseeId(), "教工id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");
        // Apart from the service method it calls, this repeats the checks in getTableResultList.
        IPage<ExamResultVO> page = examResultService.getNoExamResultPage(Condition.getPage(query), vo);
        return R.data(page);
    }

    /**
     * 岗位考核未参评评学生名单-导出
     */
    @ApiLog("岗位考核未参评评学生名单-导出")
    @PostMapping("/export")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "", notes = "")
    public void export(ExamResultVO req, HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The export skips the Assert checks of the paged variant, so it passes whatever filter
        // fields were bound straight to the service.
        List<ExamPlusScoreTemplate> list = examResultService.export(req);
        // The fresh ExamPlusScoreTemplate instance supplies the column layout for
        // ExcelExportUtils, which writes the workbook into the servlet response; nothing is
        // returned.
        ExcelExportUtils.exportData(" 岗位考核未参评评学生名单-导出", new ExamPlusScoreTemplate(), list, request, response);

    }

    /**
     * 学院考核未参评学生名单
     */
    @ApiLog("学院考核未参评学生名单")
    @GetMapping("/getNoDeptExamResultPage")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "学院考核未参评学生名单", notes = "")
    public R<IPage<ExamResultVO>> getNoDeptExamResultPage(ExamResultVO vo, Query query) {
        Assert.notNull(vo.getBatchId(), "批次id不能为空");
        Assert.notNull(vo.getAppraiseeId(), "教工id不能为空");
        Assert.notNull(vo.getStepId(), "流程步骤id不能为空");
        IPage<ExamResultVO> page = examResultService.getNoDeptExamResultPage(Condition.getPage(query), vo);
        return R.data(page);
    }


    @ApiLog("导入 学工队伍考核结果")
    @ApiOperation(value = "导入 学工队伍考核结果", notes = "传入excel")
    @PostMapping("/importExcel")
    public R importExcel(@RequestParam("file") MultipartFile file) {
        BladeUser user = SecureUtil.getUser();
        // A new listener is built for each upload and holds the current user from SecureUtil and
        // the plus-score service; ExcelImportUtils reads the file against ExamPlusScoreTemplate,
        // and its R becomes the response.
        ExamPlusScoreTemplateReadListener listener = new ExamPlusScoreTemplateReadListener(user, examPlusScoreService);
        return ExcelImportUtils.importExcel(file, listener, new ExamPlusScoreTemplate());
    }


    @ApiLog("导入 学工学院考核结果")
    @ApiOperation(value = "导入学工学院考核结果", notes = "传入excel")
    @PostMapping("/dept/importExcel")
    public R importDeptExcel(@RequestParam("file") MultipartFile file) {
        BladeUser user = SecureUtil.getUser();
        // This is handled the same way as /importExcel: same listener type, same service and same
        // template.
        ExamPlusScoreTemplateReadListener listener = new ExamPlusScoreTemplateReadListener(user, examPlusScoreService);
        return ExcelImportUtils.importExcel(file, listener, new ExamPlusScoreTemplate());
    }

    /**
     * 根据批次获取当前角色可查看结果步骤
     */
    @ApiLog("根据批次获取当前角色可查看结果步骤")
    @GetMapping("/getViewStepByBatchId")
    @ApiOperation(value = "", notes = "传入batchId")
    public R getViewStepByBatchId(TeamExamFlowStepVO teamExamFlowStepVO) {
        // Only batchId is checked; any other fields on the step VO go through to the service as
        // they are.
        if (Func.isEmpty(teamExamFlowStepVO.getBatchId())) {
            return R.fail("批次ID不可为空!");
        }
        return examResultService.getViewStepByBatchId(teamExamFlowStepVO);
    }

    /**
     * 获取当前受评人的考核结果明细
     */
    @ApiLog("获取当前受评人的考核结果明细")
    @GetMapping("/getExamResultDetail")
    @ApiOperation(value = "", notes = "")
    public R getExamResultDetail(ExamResultVO examResultVO, Query query) {
        // These checks return R.fail responses instead of throwing, and they run in the order
        // batch, appraisee, step, so the first missing field decides the message.
        if (Func.isEmpty(examResultVO.getBatchId())) {
            return R.fail("批次不能为空!");
        }
        if (Func.isEmpty(examResultVO.getAppraiseeId())) {
            return R.fail("受评人ID!");
        }
        if (Func.isEmpty(examResultVO.getStepId())) {
            return R.fail("考核步骤不能为空!");
        }
        return R.data(examResultService.getExamResultDetail(Condition.getPage(query), examResultVO));
    }

    /**
     * 院系评价辅导员自评退回
     */
    @ApiLog("院系评价辅导员自评退回-示例学院定制")
    @PostMapping("/approveBackForSelf")
    @ApiOperation(value = "", notes = "")
    public R approveBackForSelf(@RequestBody ExamResultVO examResult) {
        if (Func.isEmpty(examResult.getBatchId())) {
            return R.fail("批次不能为空!");
        }
        if (Func.isEmpty(examResult.getAppraiseeId())) {
            return R.fail("受评人不能为空!");
        }
        if (Func.isEmpty(examResult.getStepId())) {
            return R.fail("考核步骤不能为空!");
        }
        // The batch must exist, because its dates and name are needed below.
        ExamBatch examBatch = examBatchService.getById(examResult.getBatchId());
        if (examBatch == null) {
            return R.fail("批次不存在!");
        }
        // The current time is cut back to midnight before the comparisons. For example, with
        // endTime at 18:00 today, a call at 20:00 compares 00:00 against 18:00 and passes, so
        // requests are accepted for the whole end day.
        Date nowDate = cn.hutool.core.date.DateUtil.beginOfDay(DateUtil.now());
        // Each date bound is checked only if the batch sets it, so a batch with no start or end
        // time is open on that side.
        if (Func.isNotEmpty(examBatch.getStartTime()) && nowDate.compareTo(examBatch.getStartTime()) < 0) {
            return R.fail("批次未开始!");
        }
        if (Func.isNotEmpty(examBatch.getEndTime()) && nowDate.compareTo(examBatch.getEndTime()) > 0) {
            return R.fail("批次已结束!");
        }
        // The batch name is passed along with the request, and the service builds the response.
        return examResultService.approveBackForSelf(examResult, examBatch.getBatchName());
    }

    /**
     * 获取学院评和其他步骤考核结果明细(已评/未评/分数)
     */
	@ApiLog("获取学院评和其他步骤考核结果明细(已评/未评/分数)")
	@GetMapping("/getResultDetailForDeptOrOther")
	@ApiOperation(value = "获取学院评和其他步骤考核结果明细", notes = "")
	public R<IPage<ExamResultVO>> getResultDetailForDeptOrOther(ExamResultVO examResultVO, Query query) {
		// Ids are checked only for null with Func.isNull.
		if (Func.isNull(examResultVO.getBatchId())) {
			return R.fail("批次不能为空!");
		}
		if (Func.isNull(examResultVO.getStepId())) {
			return R.fail("考核步骤不能为空!");
		}
		if (Func.isNull(examResultVO.getAppraiseeId())) {
			return R.fail("受评人不能为空!");
		}
		// The three string filters use StrUtil.isBlank, so empty or whitespace-only values are
		// rejected too.
		if (StrUtil.isBlank(examResultVO.getIsSubmit())) {
			return R.fail("是否提交筛选不能为空!");
		}
		if (StrUtil.isBlank(examResultVO.getExamMode())) {
			return R.fail("考核方式不能为空!");
		}
		if (StrUtil.isBlank(examResultVO.getDeptId())) {
			return R.fail("受评人所属院系不能为空!");
		}
		// The service gets the page built from query and the fully checked VO, and its page is
		// wrapped unchanged in R.data.
		IPage<ExamResultVO> page = examResultService.getResultDetailForDeptOrOther(Condition.getPage(query),
				examResultVO);
		return R.data(page);
	}
}
