/*
 * Serves the app endpoints for staff team assessment: listing assessment tables for staff or
 * colleges, loading one table's modules and topics, submitting appraisals of a staff member or a
 * college, and reading back existing appraisals. Most endpoints check their required parameters
 * with Hutool's Assert, which throws IllegalArgumentException with the given message on null, and
 * then hand off to an injected service. Only the topic-list endpoint combines several calls: it
 * loads the table, copies it into a VO, and in mode "1" looks up a prior result so that the same
 * submit status reaches both the VO and the topic service.
 */
package com.drarara.stuwork.team.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.feign.ITeacherClient;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamTable;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamExamTableService;
import com.drarara.stuwork.team.service.ITeamExamTableTopicService;
import com.drarara.stuwork.team.vo.ExamResultVO;
import com.drarara.stuwork.team.vo.TeamExamModuleVO;
import com.drarara.stuwork.team.vo.TeamExamTableVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * APP学工队伍考核
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/teamexam")
@PreAuth("permissionAllV2()")
@Api(value = "app学工队伍考核", tags = "app学工队伍考核")
public class ApiTeamExamController {

	/**
	 * Services are supplied through the Lombok all-args constructor and are not final.
	 */
	private ITeamExamTableService teamExamTableService;
	private ITeamExamTableTopicService teamExamTableTopicService;
	private IExamResultService examResultService;
	private IExamBatchListService examBatchListService;
	private ITeacherClient teacherClient;
	/**
	 * 获取考核列表
	 */
	@ApiLog("获取考核列表")
	@GetMapping("/getExamTableList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取考核列表", notes = "")
	public R<List<TeamExamTableVO>> getExamTableList() {
		// The role is only checked for being non-blank; it is not passed on, and the service works
		// out whose tables to list.
		String userRole = SecureUtil.getUserRole();
		if(StrUtil.isBlank(userRole)){
			return R.fail("用户身份获取失败");
		}
		// The service already returns an R, so it is passed through unchanged, unlike the
		// endpoints below that wrap a plain value with R.data.
		return teamExamTableService.getTableListByStudent();
	}

	/**
	 * 获取考核学院列表
	 */
	@ApiLog("获取考核学院列表")
	@GetMapping("/getExamDeptTableList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取考核学院列表", notes = "")
	public R<List<TeamExamTableVO>> getExamDeptTableList( ) {
		// This endpoint has no role check and returns the service's R as is.
		return teamExamTableService.getDeptTableListByStudent();
	}

	/**
	 * 获取指定考核表模块题目选项列表
	 */
	@ApiLog("获取指定考核表模块题目选项列表")
	@GetMapping("/getTopicListByTableId")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取指定考核表模块题目选项列表", notes = "")
	public R<TeamExamTableVO> getTopicListByTableId(Long tableId, Long batchId,Long teacherId,Long assementTeacherId,String  examMode) {
		// Only these three ids are required; assementTeacherId and examMode may be null and are
		// forwarded as given.
		Assert.notNull(tableId, "考核表id不能为空");
		Assert.notNull(batchId, "考核批次id不能为空");
		Assert.notNull(teacherId, "受评人id不能为空");
		TeamExamTable teamExamTable = teamExamTableService.getById(tableId);
		// The VO starts as a copy of the stored table, and the submit status and module list are
		// filled in afterwards.
		TeamExamTableVO teamExamTableVO = BeanUtil.copyProperties(teamExamTable, TeamExamTableVO.class);

		// Stays an empty string unless mode is "1" and a matching result exists; whichever value
		// it ends with is what the topic service receives.
		String submitStatus="";
		// The constant is on the left so that a null examMode falls through without an exception,
		// and any mode other than "1" skips the lookup.
		if("1".equals(examMode)) {
			//移动端根据考核批次id、受评人userId来判断是否已提交评价
			List<ExamResult> examResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
				.eq(ExamResult::getBatchId,batchId)
				.eq(ExamResult::getAppraiseeId,teacherId)
				.eq(ExamResult::getTableId,tableId)
				.eq(ExamResult::getExamMode,examMode)
			);
			if(CollectionUtil.isNotEmpty(examResultList)){
				// If several results match all four keys, only the first one in the returned list
				// decides the status.
				submitStatus=examResultList.get(0).getSubmitStatus();
				teamExamTableVO.setSubmitStatus(submitStatus);
			}
		}
		// The same submitStatus that was set on the VO is passed here, so the VO and its modules
		// are built from one status.
		List<TeamExamModuleVO> moduleList = teamExamTableTopicService.getTopicListByTableId(tableId,batchId,teacherId,assementTeacherId,submitStatus,examMode);
		teamExamTableVO.setModuleList(moduleList);
		return R.data(teamExamTableVO);
	}

	/**
	 * 对指定教工进行考评
	 */
	@ApiLog("对指定教工进行考核")
	@PostMapping("/appraise")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "对指定教工进行考核", notes = "")
	public R appraise(@Valid @RequestBody ExamResultVO examResult) {
		// @Valid makes Spring run bean validation on the body before the service is called, and a
		// failure never reaches submitResult.
		return examResultService.submitResult(examResult);
	}

	/**
	 * 对指定学院进行考评
	 */
	@ApiLog("对指定学院进行考核")
	@PostMapping("/deptAppraise")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "对指定学院进行考核", notes = "")
	public R deptAppraise(@Valid @RequestBody ExamResultVO examResult){
		// Uses the same request VO and validation as staff appraisal, but the service's
		// deptAppraise handles it.
		return examResultService.deptAppraise(examResult);
	}

	/**
	 * 获取指定批次和考核步骤的考核表列表
	 */
	@ApiLog("获取指定批次和考核步骤的考核表列表")
	@GetMapping("/getTableListByBatchAndStep")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取指定批次和考核步骤的考核表列表", notes = "")
	public R<List<TeamExamTable>> getTableListByBatchAndStep(Long batchId,Long stepId) {
		Assert.notNull(batchId, "考核批次id不能为空");
		Assert.notNull(stepId, "考核表步骤id不能为空");
		return R.data(teamExamTableService.getTableListByBatchAndStep(batchId,stepId));
	}
	/**
	 * 获取我的考核详情
	 */
	@ApiLog("获取我的考核详情")
	@GetMapping("/getMyAppraise")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取我的考核详情", notes = "")
	public R getMyAppraise(ExamResultVO examResult) {
		// Batch, appraisee and step are required before the reviewer is resolved.
		Assert.notNull(examResult.getBatchId(), "批次id不能为空");
		Assert.notNull(examResult.getAppraiseeId(), "教工id不能为空");
		Assert.notNull(examResult.getStepId(), "考核步骤id不能为空");
		Long userId=SecureUtil.getUserId();
		if(userId==null){
			return R.fail("用户身份获取失败");
		}
		// Any reviewerId sent by the client is overwritten with the logged-in user's id, so the
		// detail returned is always the caller's own appraisal.
		examResult.setReviewerId(userId);
		return R.data(examResultService.getAppraiseDetail(examResult));
	}

	/**
	 * 服务端页面查询审核老师（包括研兼）信息
	 */
	@ApiLog("服务端页面查询审核老师（包括研兼）信息")
	@GetMapping("/getMyTeacherDetail")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "服务端页面查询审核老师（包括研兼）信息", notes = "")
	public R getMyTeacherDetail(Long teacherId) {
		Assert.notNull(teacherId, "教师id不能为空");
		// Only the teacher id is checked, and lookup of the detail is left to the batch-list
		// service.
		return R.data(examBatchListService.getTeacherDetail(teacherId));
	}

	/**
	 * 	服务端/移动端校验是否已提交评价-自评/互评/学生评
	 */
	@ApiLog("服务端/移动端校验是否已提交评价-自评/互评/学生评")
	@GetMapping("/checkIsAppraised")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "", notes = "")
	public R checkIsAppraised(ExamResultVO examResultVO){
		// No parameters are checked here; all checks and the R result come from the service.
		return examResultService.checkIsAppraised(examResultVO);
	}
}
