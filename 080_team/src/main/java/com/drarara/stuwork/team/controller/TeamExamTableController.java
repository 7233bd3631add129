/*
 * Serves exam tables and their modules and topics over REST under /teamexamtable. Reads turn the
 * non-null fields of the bound request object into a query through Condition.getQueryWrapper, then
 * map the rows to view objects. Every write endpoint first clears the "stuwork:team:exam:table"
 * cache and then hands off to ITeamExamTableService or ITeamExamTableTopicService. submit refuses
 * to edit a table that checkTableUsed reports as used. getTopicListByTableId merges the table row
 * with the module list built by the topic service.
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
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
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
 *
 */
@Validated
@RestController
@RequestMapping("/teamexamtable")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "学工队伍考核表", tags = "学工队伍考核表接口")
public class TeamExamTableController extends BladeController {

	/**
	 * Handles the table rows: lookups, paging, the in-use check, copying, batch removal and the
	 * list of usable tables.
	 */
	private ITeamExamTableService teamExamTableService;

    /**
     * Saves and loads the modules and topics that belong to a table.
     */
    private ITeamExamTableTopicService teamExamTableTopicService;

	/**
	 * 详情
	 */
	@ApiLog("详情 学工队伍考核表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "学工队伍考核表详情", notes = "传入teamExamTable")
	public R<TeamExamTableVO> detail(TeamExamTable teamExamTable) {
		// IService.getOne with this wrapper expects at most one matching row, so the filter fields
		// sent should pick out a single table.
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
		// Condition.getPage builds the page from the paging fields in Query, and pageVO converts
		// each entity on the page into a view object.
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
		// The service returns view objects directly, so the result is sent as is, with no wrapper
		// step.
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
        // The cache is cleared before the write runs, so it is cleared even if the save then
        // fails.
        CacheUtil.clear("stuwork:team:exam:table");
		// saveOrUpdate inserts when the id is null and updates otherwise, so save, update and
		// submit all reach the same write.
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
        // The cache is cleared before the in-use check, so a submit that is then rejected still
        // clears it.
        CacheUtil.clear("stuwork:team:exam:table");

        // 如果不是新增编辑，判断该考核表是否已经有学生进行过考核，如果有则无法编辑，只可复制
        if (teamExamTable.getId() != null) {
            // Only an existing table, one with an id, is checked; a new table skips the check.
            Boolean flag = teamExamTableService.checkTableUsed(teamExamTable.getId());

            // True means students already have exam records against this table. The request fails
            // and nothing is saved, which leaves copyTable as the way to get an editable version.
            if (flag) {
                throw new ServiceException("该考核表已有学生考核信息,不允许修改！");
            }
        }

		// The boolean from saveOrUpdate is ignored. After an insert, MyBatis-Plus writes the
		// generated id back onto the entity, so the response body carries it.
		teamExamTableService.saveOrUpdate(teamExamTable);
        // 返回新增或修改后的考核表信息
        return R.data(teamExamTable);
	}

    /**
     * 复制指定考核表
     */
    @ApiLog("复制指定学工队伍考核表")
    @GetMapping("/copyTable")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "复制指定学工队伍考核表", notes = "")
    public R<TeamExamTableVO> copyTable(@ApiParam(value = "主键", required = true) @RequestParam Long tableId) {
        CacheUtil.clear("stuwork:team:exam:table");
        // The service builds the whole response itself, including any failure message.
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
		// Func.toLongList splits a comma-separated string, for example "3,7" becomes [3, 7].
		// Removal and its result are left to the service.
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
        // Each module in the list carries its own topics, and the topic service saves them all
        // from this one body.
        return teamExamTableTopicService.submitTableTopic(moduleList);
    }

    /**
     * 获取指定考核表模块题目选项列表
     */
    @ApiLog("获取指定考核表模块题目选项列表")
    @GetMapping("/getTopicListByTableId")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "获取指定考核表模块题目选项列表", notes = "")
    public R<TeamExamTableVO> getTopicListByTableId(Long tableId, Long batchId, Long teacherId) {
        // 获取当前考核表信息
        Assert.notNull(tableId, "考核表id不能为空");
        TeamExamTable table = teamExamTableService.getById(tableId);
        // The row is copied into a view object so that the module list can be attached to it.
        // batchId and teacherId are only passed on to the topic query and may be null.
        TeamExamTableVO vo = BeanUtil.copyProperties(table, TeamExamTableVO.class);
        // 获取指定考核表的所有模块和题目列表
        List<TeamExamModuleVO> moduleList = teamExamTableTopicService.getTopicListByTableId(tableId, batchId, teacherId);
        vo.setModuleList(moduleList);
        return R.data(vo);
    }

    /**
     * 获取当前考核方式可选择的考核表列表
     */
    @ApiLog("获取指定考核方式的考核表列表")
    @GetMapping("/getTableListByExamPostType")
    @ApiOperationSupport(order = 10)
    @ApiOperation(value = "获取指定考核方式的考核表列表", notes = "")
    public R<List<TeamExamTable>> getTableListByExamPostType(String examPostType) {
        // Read-only, so the cache is left untouched here.
        return R.data(teamExamTableService.getUsableTableList(examPostType));
    }
}
