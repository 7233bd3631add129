/*
 * A REST controller under /teamexamtable for assessment tables and the module and topic tree under
 * each table. Reads go to the table service, either through MyBatis-Plus query wrappers built from
 * the bound request object or through the service's own queries. Every endpoint that changes a
 * table or its topics clears the cache "stuwork:team:exam:table" before it delegates. Reads that
 * use that cache then rebuild from the database instead of returning tables from before the
 * change. Topic data is handled by a second service and is joined to a table only in
 * getTopicListByTableId.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TeamExamTable;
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
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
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
 */
@Validated
@AllArgsConstructor
@RestController
@RequestMapping("/teamexamtable")
@Api(value = "学工队伍考核表", tags = "学工队伍考核表接口")
public class TeamExamTableController extends BladeController {

	/**
	 * Handles table rows: paging, saving, copying, removal and the list of usable tables by mode.
	 */
	private ITeamExamTableService teamExamTableService;

	/**
	 * Handles the modules and topics that belong to a table.
	 */
	private ITeamExamTableTopicService teamExamTableTopicService;

	/**
	 * 详情 学工队伍考核表
	 */
	@ApiLog("详情 学工队伍考核表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学工队伍考核表详情", notes = "传入teamExamTable")
	public R<TeamExamTableVO> detail(TeamExamTable teamExamTable) {
		// The wrapper is built from the fields bound from the query string, and getOne expects at
		// most one matching row.
		TeamExamTable detail = teamExamTableService.getOne(Condition.getQueryWrapper(teamExamTable));
		return R.data(TeamExamTableWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 学工队伍考核表
	 */
	@ApiLog("分页 学工队伍考核表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teamExamTable")
	public R<IPage<TeamExamTableVO>> list(TeamExamTable teamExamTable, Query query) {
		// Generic paging: the service pages the entity rows, and the wrapper then maps each row to
		// a VO.
		IPage<TeamExamTable> pages = teamExamTableService.page(Condition.getPage(query), Condition.getQueryWrapper(teamExamTable));
		return R.data(TeamExamTableWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 学工队伍考核表
	 */
	@ApiLog("自定义分页 学工队伍考核表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teamExamTable")
	public R<IPage<TeamExamTableVO>> page(TeamExamTableVO teamExamTable, Query query) {
		// Paging through the service's own query, which already returns VOs, so no wrapper step
		// follows.
		IPage<TeamExamTableVO> pages = teamExamTableService.selectTeamExamTablePage(Condition.getPage(query), teamExamTable);
		return R.data(pages);
	}

	/**
	 * 新增 学工队伍考核表
	 */
	@ApiLog("新增 学工队伍考核表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teamExamTable")
	public R save(@Valid @RequestBody TeamExamTable teamExamTable) {
		// Save and update both go through saveOrUpdate. Whether a row is inserted or updated
		// depends on the entity's id, not on which URL was called.
		CacheUtil.clear("stuwork:team:exam:table");
		return R.status(teamExamTableService.saveOrUpdate(teamExamTable));
	}

	/**
	 * 修改 学工队伍考核表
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
	 * 新增或修改 学工队伍考核表
	 */
	@ApiLog("新增或修改 学工队伍考核表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teamExamTable")
	public R submit(@Valid @RequestBody TeamExamTable teamExamTable) {
		CacheUtil.clear("stuwork:team:exam:table");
		// The save result is ignored here. The entity is returned instead, and after an insert it
		// carries the id that saveOrUpdate filled in.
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
		// The service builds the whole response, including the copy's VO.
		return teamExamTableService.copyTable(tableId);
	}

	/**
	 * 删除 学工队伍考核表
	 */
	@ApiLog("删除 学工队伍考核表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		CacheUtil.clear("stuwork:team:exam:table");
		// The ids arrive as one comma-separated string and are split into Long ids before the
		// service removes the tables.
		return teamExamTableService.removeExamTables(Func.toLongList(ids));
	}


	/**
	 * 新增或修改学工队伍考核表题目
	 */
	@ApiLog("新增或修改学工队伍考核表题目")
	@PostMapping("/submitTableTopic")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "新增或修改学工队伍考核表题目", notes = "")
	public R submitTableTopic(@Valid @RequestBody List<TeamExamModuleVO> moduleList) {
		CacheUtil.clear("stuwork:team:exam:table");
		// The service receives the whole module list with its topics in one call and returns its
		// own response.
		return teamExamTableTopicService.submitTableTopic(moduleList);
	}


	/**
	 * 获取指定考核表模块题目选项列表
	 */
	@ApiLog("获取指定考核表模块题目选项列表")
	@GetMapping("/getTopicListByTableId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取指定考核表模块题目选项列表", notes = "")
	public R<TeamExamTableVO> getTopicListByTableId(Long tableId) {
		// A missing tableId fails here with an IllegalArgumentException carrying the message,
		// before any database call.
		Assert.notNull(tableId, "考核表id不能为空");
		TeamExamTable table = teamExamTableService.getById(tableId);
		// The table row is copied into a VO so that the module list, which the entity has no field
		// for, can be attached.
		TeamExamTableVO vo = BeanUtil.copyProperties(table, TeamExamTableVO.class);
		List<TeamExamModuleVO> moduleList = teamExamTableTopicService.getTopicListByTableId(tableId);
		vo.setModuleList(moduleList);
		return R.data(vo);
	}

	/**
	 * 获取指定考核方式的考核表列表
	 */
	@ApiLog("获取指定考核方式的考核表列表")
	@GetMapping("/getTableListByMode")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取指定考核方式的考核表列表", notes = "")
	public R<List<TeamExamTable>> getTableListByMode(String examMode) {
		// examMode is passed through unchanged; the service decides which tables count as usable.
		return R.data(teamExamTableService.getUsableTableList(examMode));
	}

}
