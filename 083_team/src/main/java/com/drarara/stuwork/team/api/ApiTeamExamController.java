/*
 * Serves the app endpoints for team assessment under /v1/api/teamexam. Each handler checks its
 * required ids and then delegates to one of the injected assessment services or to the teacher
 * client. The assessment list is picked from the caller's identity: the role text and a teacher
 * lookup by account choose between a student view, a self view and an empty list.
 */
package com.drarara.stuwork.team.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.entity.Teacher;
import com.drarara.basedata.feign.ITeacherClient;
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

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * app学工队伍考核 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/v1/api/teamexam")
@PreAuth("permissionAll()")
@Api(value = "app学工队伍考核", tags = "app学工队伍考核")
@AllArgsConstructor
public class ApiTeamExamController {


    private static final Logger log = LoggerFactory.getLogger(ApiTeamExamController.class);
	private ITeamExamTableService teamExamTableService;

	private ITeamExamTableTopicService teamExamTableTopicService;

	private IExamResultService examResultService;

	private IExamBatchListService examBatchListService;

	/**
	 * Remote lookup used only to decide whether the logged-in account belongs to a teacher record.
	 */
	private ITeacherClient teacherClient;


	/**
	 * 获取考核信息列表
	 */
	@ApiLog(value = "获取考核列表")
	@GetMapping("/getExamTableList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取考核列表", notes = "")
	public R<List<TeamExamTableVO>> getExamTableList() {
		String userRole = SecureUtil.getUserRole();
		String teacherNo = String.valueOf(SecureUtil.getUserAccount());
		// The account is looked up as a teacher number, and this runs before the role is checked,
		// so the remote call happens even for callers who are then rejected.
		R<Teacher> teacherByNo = teacherClient.getTeacherByNo(teacherNo);
		boolean teacherFlag = false;
		// A caller counts as a teacher only if the lookup returned a record whose teacher number
		// is not blank; a missing record or a blank number both leave the flag false.
		if (teacherByNo.getData() != null && !StrUtil.isBlank(teacherByNo.getData().getTeacherNo())){
			teacherFlag = true;
		}else{
			teacherFlag = false;
		}
		if(StrUtil.isBlank(userRole)){
			return R.fail("用户身份获取失败");
		}
		// This is a substring test, so a role string such as "student,admin" also matches.
		// Students take this branch even when the teacher lookup succeeded.
		if(userRole.contains("student")){
			return teamExamTableService.getTableListByStudent();
		}
		if (teacherFlag){
			return teamExamTableService.getTableListBySelf();
		}
		// A caller who is neither a student nor a matched teacher gets a successful response with
		// an empty list, not a failure.
		return R.data(new ArrayList<>());
	}

	/**
	 * 获取考核学院列表
	 */
	@ApiLog(value = "获取考核学院列表")
	@GetMapping("/getExamDeptTableList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取考核学院列表", notes = "")
	public R<List<TeamExamTableVO>> getExamDeptTableList() {
		return teamExamTableService.getDeptTableListByStudent();
	}

	/**
	 * 获取指定考核表模块题目选项列表
	 */
	@ApiLog(value = "获取指定考核表模块题目选项列表")
	@GetMapping("/getTopicListByTableId")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取指定考核表模块题目选项列表", notes = "")
	public R<TeamExamTableVO> getTopicListByTableId(Long tableId) {
		// Hutool's Assert throws IllegalArgumentException with this message when the id is absent,
		// so no lookup runs.
		Assert.notNull(tableId, "考核表id不能为空");
		TeamExamTable table = teamExamTableService.getById(tableId);
		TeamExamTableVO vo = BeanUtil.copyProperties(table, TeamExamTableVO.class);
		// The module and topic tree is loaded separately and attached to the copied table data, so
		// the response carries both the table fields and its modules.
		List<TeamExamModuleVO> moduleList = teamExamTableTopicService.getTopicListByTableId(tableId);
		vo.setModuleList(moduleList);
		return R.data(vo);
	}

	/**
	 * 对指定教工进行考核
	 */
	@ApiLog(value = "对指定教工进行考核")
	@PostMapping("/appraise")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "对指定教工进行考核", notes = "")
	public R appraise(@Valid @RequestBody ExamResultVO examResult) {
		return examResultService.submitResult(examResult);
	}
	/**
	 * 对指定学院进行考核
	 */
	@ApiLog(value = "对指定学院进行考核")
	@PostMapping("/deptAppraise")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "对指定学院进行考核", notes = "")
	public R deptAppraise(@Valid @RequestBody ExamResultVO examResult) {
		return examResultService.deptAppraise(examResult);
	}

	/**
	 * 获取指定批次和考核步骤的考核表列表
	 */
	@ApiLog(value = "获取指定批次和考核步骤的考核表列表")
	@GetMapping("/getTableListByBatchAndStep")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "获取指定批次和考核步骤的考核表列表", notes = "")
	public R<List<TeamExamTable>> getTableListByBatchAndStep(Long batchId, Long stepId) {
		// Both ids are required; the list is filtered by the pair, not by either id alone.
		Assert.notNull(batchId, "考核批次id不能为空");
		Assert.notNull(stepId, "考核表步骤id不能为空");
		return R.data(teamExamTableService.getTableListByBatchAndStep(batchId,stepId));
	}


	/**
	 * 获取我的考核详情
	 */
	@ApiLog(value = "获取我的考核详情")
	@GetMapping("/getMyAppraise")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取我的考核详情", notes = "")
	public R getMyAppraise(ExamResultVO examResult) {
		// Batch, appraisee and step together identify which appraisal to read; any one missing
		// fails before the user id is read.
		Assert.notNull(examResult.getBatchId(), "批次id不能为空");
		Assert.notNull(examResult.getAppraiseeId(), "教工id不能为空");
		Assert.notNull(examResult.getStepId(), "考核步骤id不能为空");
		Long userId = SecureUtil.getUserId();
		if (userId == null){
			return R.fail("用户身份获取失败");
		}
		// Any reviewerId the caller sent is overwritten with the logged-in user's id, so this
		// endpoint only returns appraisals made by the caller.
		examResult.setReviewerId(userId);
		return R.data(examResultService.getAppraiseDetail(examResult));
	}

	/**
	 * 服务端页面查询审核老师（包括研兼）信息
	 */
	@ApiLog(value = "服务端页面查询审核老师（包括研兼）信息")
	@GetMapping("/getMyTeacherDetail")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "服务端页面查询审核老师（包括研兼）信息", notes = "")
	public R getMyTeacherDetail(Long teacherId) {
		// Fails fast on a missing id before the batch-list service is asked for the teacher's
		// detail.
		Assert.notNull(teacherId, "教师id不能为空");
		return R.data(examBatchListService.getTeacherDetail(teacherId));
	}




	}
