/*
 * Serves the exam table endpoints: reading and paging tables, creating or changing them, copying,
 * removing, saving their modules and topics, and fetching one table together with its module,
 * topic and option tree. Reads go straight to ITeamExamTableService or ITeamExamTableTopicService.
 * Each endpoint that saves, copies or removes data first clears the "stuwork:team:exam:table"
 * cache, so later reads from it do not see stale tables. getTopicListByTableId joins three
 * sources: the table row, an optional submit status taken from IExamResultService, and the module
 * list built by the topic service.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamTable;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamExamTableService;
import com.drarara.stuwork.team.service.ITeamExamTableTopicService;
import com.drarara.stuwork.team.vo.TeamExamModuleVO;
import com.drarara.stuwork.team.vo.TeamExamTableVO;
import com.drarara.stuwork.team.wrapper.TeamExamTableWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 学工队伍考核表 控制器
 *
 */
@Validated
@RestController
@AllArgsConstructor
@RequestMapping("/teamexamtable")
@PreAuth("permissionAllV2()")
@Api(value = "学工队伍考核表", tags = "学工队伍考核表接口")
public class TeamExamTableController extends BladeController {

	private ITeamExamTableService teamExamTableService;

	private ITeamExamTableTopicService teamExamTableTopicService;

	private IExamResultService examResultService;


	/**
	 * 学工队伍考核表 详情
	 */
	@ApiLog("详情 学工队伍考核表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学工队伍考核表详情", notes = "传入teamExamTable")
	public R<TeamExamTableVO> detail(TeamExamTable teamExamTable) {
		// The query wrapper is built from the fields set on the bound entity. If it matches more
		// than one row, MyBatis-Plus getOne raises an error by default.
		TeamExamTable detail = teamExamTableService.getOne(Condition.getQueryWrapper(teamExamTable));
		return R.data(TeamExamTableWrapper.build().entityVO(detail));
	}

	/**
	 * 学工队伍考核表 分页
	 */
	@ApiLog("分页 学工队伍考核表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teamExamTable")
	public R<IPage<TeamExamTableVO>> list(TeamExamTable teamExamTable, Query query) {
		// Unlike /page, results pass through TeamExamTableWrapper, which turns each entity into a
		// VO.
		IPage<TeamExamTable> pages = teamExamTableService.page(Condition.getPage(query), Condition.getQueryWrapper(teamExamTable));
		return R.data(TeamExamTableWrapper.build().pageVO(pages));
	}


	/**
	 * 学工队伍考核表 自定义分页
	 */
	@ApiLog("自定义分页 学工队伍考核表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teamExamTable")
	public R<IPage<TeamExamTableVO>> page(TeamExamTableVO teamExamTable, Query query) {
		// The service already returns VOs, so no wrapper step is applied here.
		IPage<TeamExamTableVO> pages = teamExamTableService.selectTeamExamTablePage(Condition.getPage(query), teamExamTable);
		return R.data(pages);
	}

	/**
	 * 学工队伍考核表 新增
	 */
	@ApiLog("新增 学工队伍考核表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teamExamTable")
	public R save(@Valid @RequestBody TeamExamTable teamExamTable) {
		// The cache is cleared before the write, so it is emptied even when the save then returns
		// false.
		CacheUtil.clear("stuwork:team:exam:table");
		// saveOrUpdate inserts when the id is null or has no row, and updates otherwise, so /save
		// and /update act the same.
		return R.status(teamExamTableService.saveOrUpdate(teamExamTable));
	}

	/**
	 * 学工队伍考核表 修改
	 */
	@ApiLog("修改 学工队伍考核表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teamExamTable")
	public R update(@Valid @RequestBody TeamExamTable teamExamTable) {
		CacheUtil.clear("stuwork:team:exam:table");
		return R.status(teamExamTableService.saveOrUpdate(teamExamTable));
	}

	/**
	 * 学工队伍考核表 新增或修改
	 */
	@ApiLog("新增或修改 学工队伍考核表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teamExamTable")
	public R submit(@Valid @RequestBody TeamExamTable teamExamTable) {
		CacheUtil.clear("stuwork:team:exam:table");
		// 不允许修改已被使用的表
		if (teamExamTable.getId() != null) {
			Boolean flag = teamExamTableService.checkTableUsed(teamExamTable.getId());
			if (flag) {
				throw new ServiceException("该考核表已有学生考核信息,不允许修改！");
			}
		}
		// The boolean result is ignored and the entity itself is returned, so the caller receives
		// the id that MyBatis-Plus fills in on insert.
		teamExamTableService.saveOrUpdate(teamExamTable);
		return R.data(teamExamTable);
	}


	/**
	 * 复制指定学工队伍考核表
	 */
	@ApiLog("复制指定学工队伍考核表")
	@GetMapping("/copyTable")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "复制指定学工队伍考核表", notes = "")
	public R<TeamExamTableVO> copyTable(@ApiParam(value = "主键", required = true) @RequestParam Long tableId) {
		CacheUtil.clear("stuwork:team:exam:table");
		// The service builds the full response itself, including the copied table VO.
		return teamExamTableService.copyTable(tableId);
	}


	/**
	 * 学工队伍考核表 逻辑删除
	 */
	@ApiLog("删除 学工队伍考核表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("stuwork:team:exam:table");
		// ids is a comma-separated string, for example "3,7" becomes [3, 7]. The service decides
		// the response.
		return teamExamTableService.removeExamTables(Func.toLongList(ids));
	}


	/**
	 * 学工队伍考核表题目 新增或修改
	 */
	@ApiLog("新增或修改学工队伍考核表题目")
	@PostMapping("/submitTableTopic")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "新增或修改学工队伍考核表题目", notes = "")
	public R submitTableTopic(@Valid @RequestBody List<TeamExamModuleVO> moduleList) {
		CacheUtil.clear("stuwork:team:exam:table");
		return teamExamTableTopicService.submitTableTopic(moduleList);
	}


	/**
	 * 学工队伍考核表题目和选项列表获取
	 * 根据考核表主键获取模块、题目、选项
	 */
	@ApiLog("获取指定考核表模块题目选项列表")
	@GetMapping("/getTopicListByTableId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取指定考核表模块题目选项列表", notes = "")
	public R<TeamExamTableVO> getTopicListByTableId(Long tableId, Long batchId, Long teacherId, Long assessmentTeacherId, String examMode) {

		// Hutool's Assert throws IllegalArgumentException with this message when tableId is
		// missing.
		Assert.notNull(tableId, "考核表id不能为空");

		TeamExamTable table = teamExamTableService.getById(tableId);
		TeamExamTableVO vo = BeanUtil.copyProperties(table, TeamExamTableVO.class);

		// Stays empty unless examMode is "1" and a matching result exists. The value is passed on
		// to the topic service either way.
		String submitStatus = "";
		if ("1".equals(examMode)) {
			// Matches on batch, on appraisee equal to teacherId, on table and on mode.
			// assessmentTeacherId plays no part in this filter.
			List<ExamResult> examResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
				.eq(ExamResult::getBatchId, batchId)
				.eq(ExamResult::getAppraiseeId, teacherId)
				.eq(ExamResult::getTableId, tableId)
				.eq(ExamResult::getExamMode, examMode)
			);

			if (CollectionUtil.isNotEmpty(examResultList)) {
				// Only the first matching result's status is used. For example, with mode "1" and
				// one saved result whose status is "1", both the VO and the topic lookup receive
				// "1".
				submitStatus = examResultList.get(0).getSubmitStatus();

				vo.setSubmitStatus(submitStatus);
			}
		}

		// Loads the module, topic and option tree. The extra ids and the status let the service
		// adapt what it returns for this teacher and mode.
		List<TeamExamModuleVO> moduleList = teamExamTableTopicService.getTopicListByTableId(tableId, batchId, teacherId, assessmentTeacherId, submitStatus, examMode);
		vo.setModuleList(moduleList);
		return R.data(vo);
	}


	/**
	 * 获取指定考核方式的考核表列表
	 */
	@ApiLog("获取指定考核方式的考核表列表")
	@GetMapping("/getTableListByExamPostType")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取指定考核方式的考核表列表", notes = "")
	public R<List<TeamExamTable>> getTableListByExamPostType(String examPostType) {
		// The service decides which tables of this exam post type count as usable.
		return R.data(teamExamTableService.getUsableTableList(examPostType));
	}

}
