/*
 * Exposes check rules over REST under /checkrule. Detail, paging, save and update go through
 * custom IGrantCheckRuleService methods that take the entity, a query VO or GrantCheckRuleVO,
 * rather than generic wrapper-based CRUD. Removal uses the generic removeByIds on parsed ids. It
 * also serves grant items grouped as a tree under item types. No state is kept beyond the injected
 * service.
 */
package com.drarara.stuwork.grant.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.grant.entity.GrantCheckRule;
import com.drarara.stuwork.grant.service.IGrantCheckRuleService;
import com.drarara.stuwork.grant.vo.GrantCheckRuleQueryParamVO;
import com.drarara.stuwork.grant.vo.GrantCheckRuleVO;
import com.drarara.stuwork.grant.vo.GrantItemTypeVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * 核算规则 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/checkrule")
@Api(value = "核算规则", tags = "核算规则接口")
public class GrantCheckRuleController extends BladeController {

    /**
     * Constructor-injected through Lombok; each endpoint below uses only this service.
     */
    private IGrantCheckRuleService grantCheckRuleService;

    /**
     * 详情
     */
    @ApiLog("详情 核算规则")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入grantCheckRule")
    public R<GrantCheckRule> detail(GrantCheckRule grantCheckRule) {
        // The lookup is left to a service method rather than a getOne with an entity wrapper, so
        // what fields it matches on is decided there.
        GrantCheckRule detail = grantCheckRuleService.selectGrantCheckRuleDetail(grantCheckRule);
        return R.data(detail);
    }

    /**
     * 自定义分页 核算规则
     */
    @ApiLog("自定义分页 核算规则")
    @GetMapping("/page")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入param")
    public R<IPage<GrantCheckRuleVO>> page(GrantCheckRuleQueryParamVO param, Query query) {
        // Condition.getPage builds the page from the Query's paging values, while the filters come
        // only from GrantCheckRuleQueryParamVO.
        IPage<GrantCheckRuleVO> pages = grantCheckRuleService.selectGrantCheckRulePage(Condition.getPage(query), param);
        return R.data(pages);
    }


    /**
     * 新增 核算规则
     */
    @ApiLog("新增 核算规则")
    @PostMapping("/save")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "新增", notes = "传入grantCheckRuleVO")
    public R save(@Valid @RequestBody GrantCheckRuleVO grantCheckRuleVO) {
        // The VO is passed whole to saveGrantCheckRule, and the client sees only whether it
        // returned true.
        return R.status(grantCheckRuleService.saveGrantCheckRule(grantCheckRuleVO));
    }

    /**
     * 修改 核算规则
     */
    @ApiLog("修改 核算规则")
    @PostMapping("/update")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "修改", notes = "传入grantBatch")
    public R update(@Valid @RequestBody GrantCheckRuleVO grantCheckRuleVO) {
        // Updates also take the VO form and go through modifyGrantCheckRule rather than
        // updateById.
        return R.status(grantCheckRuleService.modifyGrantCheckRule(grantCheckRuleVO));
    }

    /**
     * 删除 核算规则
     */
    @ApiLog("删除 核算规则")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits the comma-separated ids into Longs, so "3,7" becomes [3, 7], and
        // removeByIds deletes them in one call.
        return R.status(grantCheckRuleService.removeByIds(Func.toLongList(ids)));
    }

    /**
     * 获取所有资助项目-树形
     */
    @ApiLog("获取所有项目")
    @GetMapping("/getGrantItemTree")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "获取项目树", notes = "grantItemVO")
    public R<List<GrantItemTypeVO>> selectGrantItemTree(GrantItemVO grantItemVO) {
        // Filters come from the bound GrantItemVO, and the top level of the returned tree is a
        // list of GrantItemTypeVO.
        List<GrantItemTypeVO> grantItemTypeVOList = grantCheckRuleService.selectGrantItemTree(grantItemVO);
        return R.data(grantItemTypeVOList);
    }
}
