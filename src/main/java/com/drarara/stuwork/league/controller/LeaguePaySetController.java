/*
 * Exposes REST endpoints under /leaguepayset for league fee payment settings, all handing their
 * work to the injected ILeaguePaySetService and answering with an R response. It follows the same
 * pattern as the fee payment controller, with two differences. The list endpoint is paged through
 * the generic MyBatis-Plus page call and converted to VOs. Submit goes through the service's own
 * saveOrUpdatePaySet instead of the generic saveOrUpdate.
 */
package com.drarara.stuwork.league.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.league.entity.LeaguePaySet;
import com.drarara.stuwork.league.service.ILeaguePaySetService;
import com.drarara.stuwork.league.vo.LeaguePaySetVO;
import com.drarara.stuwork.league.wrapper.LeaguePaySetWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 团费缴纳设置 控制器
 *
 */
@RestController
@RequestMapping("/leaguepayset")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "团费缴纳设置", tags = "团费缴纳设置接口")
public class LeaguePaySetController extends BladeController {

    /**
     * Final and set through the Lombok-generated constructor, so every endpoint uses the same
     * injected service.
     */
    private final ILeaguePaySetService leaguePaySetService;

    /**
	 * 团费缴纳设置 详情
	 */
	@GetMapping("/detail")
	@ApiLog("详情 团费缴纳设置")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入leaguePaySet")
	public R<LeaguePaySetVO> detail(LeaguePaySet leaguePaySet) {
		// The entity's non-null fields form the filter; the single-argument getOne raises an error
		// if more than one setting matches.
		LeaguePaySet detail = leaguePaySetService.getOne(Condition.getQueryWrapper(leaguePaySet));
		return R.data(LeaguePaySetWrapper.build().entityVO(detail));
	}

	/**
	 * 团费缴纳设置 分页
	 */
	@GetMapping("/list")
	@ApiLog("分页 团费缴纳设置")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入leaguePaySet")
	public R<IPage<LeaguePaySetVO>> list(LeaguePaySet leaguePaySet, Query query) {
		// Unlike list in the fee controller, this list is paged: the generic page call applies the
		// entity-field filter, and pageVO then converts each record to a VO while keeping the
		// paging totals.
		IPage<LeaguePaySet> pages = leaguePaySetService.page(Condition.getPage(query), Condition.getQueryWrapper(leaguePaySet));
		return R.data(LeaguePaySetWrapper.build().pageVO(pages));
	}

    /**
     * 团费缴纳设置 自定义分页
     */
    @GetMapping("/page")
    @ApiLog("自定义分页 团费缴纳设置")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入leaguePaySet")
    public R<IPage<LeaguePaySetVO>> page(LeaguePaySetVO leaguePaySet, Query query) {
        // Paged query written in the service, filtered by the VO's fields instead of the entity's.
        IPage<LeaguePaySetVO> pages = leaguePaySetService.selectLeaguePaySetPage(Condition.getPage(query), leaguePaySet);
        return R.data(pages);
    }

	/**
	 * 团费缴纳设置 新增
	 */
	@PostMapping("/save")
	@ApiLog("新增 团费缴纳设置")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入leaguePaySet")
	public R save(@Valid @RequestBody LeaguePaySet leaguePaySet) {
		// Runs only after @Valid passes; the boolean insert result becomes the response status.
		return R.status(leaguePaySetService.save(leaguePaySet));
	}

	/**
	 * 团费缴纳设置 修改
	 */
	@PostMapping("/update")
	@ApiLog("修改 团费缴纳设置")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入leaguePaySet")
	public R update(@Valid @RequestBody LeaguePaySet leaguePaySet) {
		// Matches on primary key, so the body must include the id of the setting to change.
		return R.status(leaguePaySetService.updateById(leaguePaySet));
	}

	/**
	 * 团费缴纳设置 新增或修改
	 */
	@PostMapping("/submit")
	@ApiLog("新增或修改 团费缴纳设置")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入leaguePaySet")
	public R submit(@Valid @RequestBody LeaguePaySet leaguePaySet) {
		// Routed through the service's dedicated saveOrUpdatePaySet, so whatever rules that method
		// applies run here too, and only its boolean result reaches the response.
		return R.status(leaguePaySetService.saveOrUpdatePaySet(leaguePaySet));
	}

	/**
	 * 团费缴纳设置 删除
	 */
	@PostMapping("/remove")
	@ApiLog("删除 团费缴纳设置")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as one comma-separated string such as "4,9", which becomes [4, 9]; the
		// service returns the R, so it sets the outcome.
		return leaguePaySetService.deleteByIds(Func.toLongList(ids));
	}

}
