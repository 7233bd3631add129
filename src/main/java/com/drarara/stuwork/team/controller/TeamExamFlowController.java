/*
 * REST controller for exam flows that delegates most work to ITeamExamFlowService. Every write
 * endpoint clears the "stuwork:team:exam:flow" cache and then calls the service. Save, update and
 * submit all share the same saveOrUpdateFlow call. Reads come in two forms: list pages plain
 * entities and turns them into VOs through TeamExamFlowWrapper, while page runs the service's own
 * VO query. checkStepUsed instead counts ExamResult rows to report which flow steps already have
 * results.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamFlow;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamExamFlowService;
import com.drarara.stuwork.team.service.ITeamExamFlowStepService;
import com.drarara.stuwork.team.vo.TeamExamFlowVO;
import com.drarara.stuwork.team.wrapper.TeamExamFlowWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工队伍考核流程 控制器
 *
 */
@RestController
@RequestMapping("/teamexamflow")
@PreAuth("permissionAllV2()")
@Api(value = "学工队伍考核流程", tags = "学工队伍考核流程接口")
@AllArgsConstructor
public class TeamExamFlowController extends BladeController {

	private ITeamExamFlowService teamExamFlowService;
	private ITeamExamFlowStepService teamExamFlowStepService;
	/**
	 * Used only by checkStepUsed, to count exam results per step.
	 */
	private IExamResultService resultService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学工队伍考核流程")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teamExamFlow")
	public R<TeamExamFlowVO> detail(TeamExamFlow teamExamFlow) {
		// Condition.getQueryWrapper turns the request-bound entity into query conditions; the
		// service then assembles the full VO from them.
		TeamExamFlowVO vo = teamExamFlowService.getFlowDetail(Condition.getQueryWrapper(teamExamFlow));
		return R.data(vo);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学工队伍考核流程")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teamExamFlow")
	public R<IPage<TeamExamFlowVO>> list(TeamExamFlow teamExamFlow, Query query) {
		// Generic paging over entities; the wrapper converts each record to a VO after the query.
		IPage<TeamExamFlow> pages = teamExamFlowService.page(Condition.getPage(query), Condition.getQueryWrapper(teamExamFlow));
		return R.data(TeamExamFlowWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学工队伍考核流程")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teamExamFlow")
	public R<IPage<TeamExamFlowVO>> page(TeamExamFlowVO teamExamFlow, Query query) {
		// Unlike list, the paging and VO shape here come from the service's custom query.
		IPage<TeamExamFlowVO> pages = teamExamFlowService.selectTeamExamFlowPage(Condition.getPage(query), teamExamFlow);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学工队伍考核流程")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teamExamFlow")
	public R save(@Valid @RequestBody TeamExamFlowVO teamExamFlow) {
		// The cache is cleared before the write, so it is cleared even when saving fails, and
		// later reads reload from storage.
		CacheUtil.clear("stuwork:team:exam:flow");
		return R.status(teamExamFlowService.saveOrUpdateFlow(teamExamFlow));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学工队伍考核流程")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teamExamFlow")
	public R update(@Valid @RequestBody TeamExamFlowVO teamExamFlow) {
		CacheUtil.clear("stuwork:team:exam:flow");
		// Identical to save and submit; only the path and log name differ.
		return R.status(teamExamFlowService.saveOrUpdateFlow(teamExamFlow));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学工队伍考核流程")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改学工队伍考核流程", notes = "传入teamExamFlow")
	public R submit(@Valid @RequestBody TeamExamFlowVO teamExamFlow) {
		CacheUtil.clear("stuwork:team:exam:flow");
		// Same call as save and update, kept under a third path.
		return R.status(teamExamFlowService.saveOrUpdateFlow(teamExamFlow));
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 学工队伍考核流程")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("stuwork:team:exam:flow");

		// ids is a comma-separated string such as "3,8" that becomes [3, 8]. The service builds
		// the whole response, including any failure message.
		return teamExamFlowService.removeFlows(Func.toLongList(ids));
	}

	/**
	 * 获取可用流程列表
	 */
	@ApiLog("获取可用流程列表")
	@GetMapping("/getUsableList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取可用流程列表",notes = "")
	public R<List> getUsableList() {
		// Read-only, so the cache is left untouched; the service's list is returned unchanged.
		List<TeamExamFlow> resList = teamExamFlowService.getUsableList();

		return R.data(resList);
	}

	/**
	 * 校验指定考核流程步骤是否使用
	 */
	@ApiLog("校验指定考核流程步骤是否使用")
	@PostMapping("/checkStepUsed")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "校验指定考核流程步骤是否使用", notes = "传入id")
	public R checkStepUsed(@ApiParam(value = "主键", required = true) @RequestParam String stepIds) {
		Assert.notNull(stepIds, "步骤id不能为空!");

		// "5,7" becomes [5, 7].
		List<Long> stepIdsL = Func.toLongList(stepIds);

		Map<Long, Boolean> map = new HashMap<>();

		// One count query runs per step id, and a repeated id collapses into a single map key. For
		// example, if step 5 has two results and step 7 has none, the response is {5: true, 7:
		// false}.
		for (Long stepId : stepIdsL) {
			int cntResult = resultService.count(Wrappers.<ExamResult>lambdaQuery()
				.eq(ExamResult::getStepId, stepId));
			map.put(stepId, cntResult > 0);
		}

		return R.data(map);
	}

	/**
	 * 获取流程考评角色列表
	 */
	@ApiLog("获取流程考评角色列表")
	@GetMapping("/getExamRoleList")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取流程考评角色列表")
	public R getExamRoleList() {
		// Read-only; the service's tree nodes are returned without further shaping.
		List<TreeNode> examRoleList = teamExamFlowService.getExamRoleList();
		return R.data(examRoleList);
	}

}
