/*
 * Serves the app's staff appraisal endpoints: listing appraisal tables for the current user,
 * loading a table with its modules and topics, submitting a result, listing tables by batch and
 * mode, and reading the caller's own appraisal detail. Handlers read the user's role or id from
 * the security context. They then pass the work to three services, covering tables, table topics
 * and results.
 */
package com.drarara.stuwork.team.api;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TeamExamTable;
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
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller
 *
 */
@Slf4j
@RestController
@RequestMapping("/v1/api/teamexam")
@AllArgsConstructor
@Api(value = "app学工队伍考核", tags = "app学工队伍考核")
public class ApiTeamExamController {
	private ITeamExamTableService teamExamTableService;
	private ITeamExamTableTopicService teamExamTableTopicService;
	private IExamResultService examResultService;

	@ApiLog("获取考核列表")
	@GetMapping("/getExamTableList")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取考核列表", notes = "")
    public R<List<TeamExamTableVO>> getExamTableList(){

		// The role is matched by substring, and "student" is tested before "teacher", so a role
		// string containing both takes the student branch. A role with neither gets an empty list
		// rather than a failure.
		String userRole = SecureUtil.getUserRole ();
		if(StrUtil.isBlank (userRole)){
			return R.fail ("用户身份获取失败");
		}else if(userRole.contains ("student")){
			// These two branches return the service's R response unchanged.
			return teamExamTableService.getTableListByStudent();
		}else if(userRole.contains ("teacher")){
			return teamExamTableService.getTableListBySelf ();
		}
		return R.data(new ArrayList<>());
	}

	@ApiLog("获取指定考核表模块题目选项列表")
	@GetMapping("/getTopicListByTableId")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "获取指定考核表模块题目选项列表", notes = "")
    public R<TeamExamTableVO> getTopicListByTableId(Long tableId){

		Assert.notNull(tableId,"考核表id不能为空");
		TeamExamTable table=teamExamTableService.getById(tableId);
		// The table's fields are copied into the VO first, and the module list with its topics is
		// attached afterwards.
		TeamExamTableVO vo= BeanUtil.copyProperties(table, TeamExamTableVO.class);
		List<TeamExamModuleVO> moduleList = teamExamTableTopicService.getTopicListByTableId(tableId);
		vo.setModuleList(moduleList);
		return R.data(vo);
	}

	@ApiLog("对指定教工进行考核")
	@PostMapping("/appraise")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "对指定教工进行考核", notes = "")
    public R appraise(@Valid @RequestBody ExamResultVO examResult){

		// The body has already passed @Valid checks by this point, and the service builds the
		// whole response.
		return examResultService.submitResult(examResult);
	}

	@ApiLog("获取指定批次和考核方式的考核表列表")
	@GetMapping("/getTableListByBatchAndMode")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "获取指定批次和考核方式的考核表列表", notes = "")
    public R<List<TeamExamTable>> getTableListByBatchAndMode(Long batchId,String examMode){

		// Both parameters are required; a null one makes Hutool's Assert throw
		// IllegalArgumentException.
		Assert.notNull(batchId,"考核批次id不能为空");
		Assert.notNull(examMode,"考核表类型id不能为空");
		return R.data(teamExamTableService.getTableListByBatchAndMode(batchId,examMode));
	}

	@ApiLog("获取我的考核详情")
	@GetMapping("/getMyAppraise")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "获取我的考核详情", notes = "")
    public R getMyAppraise(ExamResultVO examResult){

		Assert.notNull(examResult.getBatchId(),"批次id不能为空");
		Assert.notNull(examResult.getAppraiseeId(),"教工id不能为空");
		Assert.notNull(examResult.getExamMode(),"考核方式不能为空");
		Long userId=SecureUtil.getUserId ();
		if(userId==null){
			return R.fail("用户身份获取失败");
		}
		// The reviewer is set to the logged-in user, overwriting any reviewerId the client sent,
		// so the detail is looked up with the caller as reviewer.
		examResult.setReviewerId (userId);
		return R.data(examResultService.getAppraiseDetail(examResult));
	}


}
