/*
 * Provides CRUD endpoints under /bonushistory for scholarship history records, each delegating to
 * IBonusHistoryService. Reads go through Condition helpers and convert entities with
 * BonusHistoryWrapper. The page handler instead gets VOs from the service. Writes return only a
 * boolean status, and removal is logical, with no per-id checks.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.entity.BonusHistory;
import com.drarara.stuwork.bonus.service.IBonusHistoryService;
import com.drarara.stuwork.bonus.vo.BonusHistoryVO;
import com.drarara.stuwork.bonus.wrapper.BonusHistoryWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 奖学金历史表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonushistory")
@Api(value = "奖学金历史表", tags = "奖学金历史表接口")
public class BonusHistoryController extends BladeController {

    /**
     * The single injected dependency, set by the Lombok constructor and shared by all handlers.
     */
    private IBonusHistoryService bonusHistoryService;

    /**
     * 详情
     */
    @ApiLog("详情 奖学金历史表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入bonusHistory")
    public R<BonusHistoryVO> detail(BonusHistory bonusHistory) {
        // MyBatis-Plus getOne throws when the conditions built from the bound fields match more
        // than one row, so callers should send a unique field such as the id.
        BonusHistory detail = bonusHistoryService.getOne(Condition.getQueryWrapper(bonusHistory));
        return R.data(BonusHistoryWrapper.build().entityVO(detail));
    }

    /**
     * 分页
     */
    @ApiLog("分页 奖学金历史表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入bonusHistory")
    public R<IPage<BonusHistoryVO>> list(BonusHistory bonusHistory, Query query) {
        // Builds the filter from the bound entity and the page from query. The wrapper then
        // converts the page to VOs.
        IPage<BonusHistory> pages = bonusHistoryService.page(Condition.getPage(query), Condition.getQueryWrapper(bonusHistory));
        return R.data(BonusHistoryWrapper.build().pageVO(pages));
    }

	/**
     * 自定义分页
     */
    @ApiLog("自定义分页 奖学金历史表")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入bonusHistory")
    public R<IPage<BonusHistoryVO>> page(BonusHistoryVO bonusHistory, Query query) {
        // Returns the VO page exactly as the service builds it.
        IPage<BonusHistoryVO> pages = bonusHistoryService.selectBonusHistoryPage(Condition.getPage(query), bonusHistory);
        return R.data(pages);
    }

	
    /**
     * 新增
     */
    @ApiLog("新增 奖学金历史表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入bonusHistory")
    public R save(@Valid @RequestBody BonusHistory bonusHistory) {
        // Saves the validated entity as received.
        return R.status(bonusHistoryService.save(bonusHistory));
    }

    /**
     * 修改
     */
    @ApiLog("修改 奖学金历史表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入bonusHistory")
    public R update(@Valid @RequestBody BonusHistory bonusHistory) {
        // Updates by primary key and reports the boolean as the response status.
        return R.status(bonusHistoryService.updateById(bonusHistory));
    }


    /**
     * 新增或修改
     */
    @ApiLog("新增或修改 奖学金历史表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入bonusHistory")
    public R submit(@Valid @RequestBody BonusHistory bonusHistory) {
        // Inserts when no existing key matches and updates otherwise.
        return R.status(bonusHistoryService.saveOrUpdate(bonusHistory));
    }

	
    /**
     * 删除
     */
    @ApiLog("删除 奖学金历史表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Parses the comma-separated ids and logically deletes them all in a single call.
        return R.status(bonusHistoryService.deleteLogic(Func.toLongList(ids)));
    }

}
