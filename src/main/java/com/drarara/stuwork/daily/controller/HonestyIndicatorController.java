/*
 * Serves the integrity indicator endpoints, with all persistence going through
 * IHonestyIndicatorService. Save and submit first ask isOnlyRecord for a clashing record and
 * refuse to write when one is found; submit still lets a record keep its own name when updated
 * under its own id. Detail converts the matched entity with HonestyIndicatorWrapper, and remove
 * passes the service's own R through.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.service.IHonestyIndicatorService;
import com.drarara.stuwork.daily.vo.HonestyIndicatorVO;
import com.drarara.stuwork.daily.wrapper.HonestyIndicatorWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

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
 * 诚信指标设置表 控制器
 *
 */
@RestController
@RequestMapping("/honestyindicator")
@PreAuth("permissionAll()")
@Api(value = "诚信指标设置表", tags = "诚信指标设置表接口")
public class HonestyIndicatorController extends BladeController {

/**
 * Set once by the constructor and read by every handler.
 */
private final IHonestyIndicatorService honestyIndicatorService;

    /**
     * 详情
	 */
	@ApiLog("详情 诚信指标设置表")
    @GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honestyIndicator")
    public R<HonestyIndicatorVO> detail(HonestyIndicator honestyIndicator) {
		// The query wrapper is built from the fields set on the bound entity; MyBatis-Plus getOne
		// throws if more than one row matches.
		HonestyIndicator detail = honestyIndicatorService.getOne(Condition.getQueryWrapper(honestyIndicator));
		// When no row matches, the client gets a failure message instead of empty data.
		if (detail!=null) {
			return R.data(HonestyIndicatorWrapper.build().entityVO(detail));
		}
		return R.fail("暂无承载数据");
    }

	/**
	 * 自定义分页 诚信指标设置表
	 */
	@ApiLog("自定义分页 诚信指标设置表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honestyIndicator")
    public R<IPage<HonestyIndicatorVO>> page(HonestyIndicatorVO honestyIndicator, Query query) {
		// Paging comes from Query, and the service returns view objects directly.
		IPage<HonestyIndicatorVO> pages = honestyIndicatorService.selectHonestyIndicatorPage(Condition.getPage(query), honestyIndicator);
		return R.data(pages);
    }

	/**
     * 新增 诚信指标设置表
     */
	@ApiLog("新增 诚信指标设置表")
    @PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入honestyIndicator")
    public R save(@Valid @RequestBody HonestyIndicator honestyIndicator) {
		// When isOnlyRecord finds a record, the save is refused before any insert.
		HonestyIndicator entity = honestyIndicatorService.isOnlyRecord(honestyIndicator);
		if (entity!=null){
			return R.fail("指标名称已存在,不可重复新增");
		}
        return R.status(honestyIndicatorService.save(honestyIndicator));
    }

    /**
     * 修改 诚信指标设置表
     */
	@ApiLog("修改 诚信指标设置表")
    @PostMapping("/update")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入honestyIndicator")
    public R update(@Valid @RequestBody HonestyIndicator honestyIndicator) {
        // This path writes by id without the isOnlyRecord check that save and submit run first.
        return R.status(honestyIndicatorService.updateById(honestyIndicator));
    }

    /**
     * 新增或修改 诚信指标设置表
     */
	@ApiLog("新增或修改 诚信指标设置表")
    @PostMapping("/submit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入honestyIndicator")
    public R submit(@Valid @RequestBody HonestyIndicator honestyIndicator) {
		HonestyIndicator entity = honestyIndicatorService.isOnlyRecord(honestyIndicator);
		// A clash is refused only when it belongs to another record: if record 5 already holds the
		// name, resubmitting id 5 passes, while a submit with no id is refused.
		if (entity!=null&&!entity.getId().equals(honestyIndicator.getId())){
			return R.fail("指标名称已存在,不可重复设置");
		}
        // Following MyBatis-Plus saveOrUpdate, this inserts when no id is set and otherwise
        // updates.
        return R.status(honestyIndicatorService.saveOrUpdate(honestyIndicator));
    }


    /**
     * 删除 诚信指标设置表
     */
	@ApiLog("删除 诚信指标设置表")
    @PostMapping("/remove")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the response itself, so its message reaches the client unchanged;
		// e.g. "2,8" is parsed to [2, 8].
		return honestyIndicatorService.deleteByIds(Func.toLongList(ids));
    }

	/**
	 * Spring injects the service through this single constructor.
	 */
	public HonestyIndicatorController(final IHonestyIndicatorService honestyIndicatorService) {
		this.honestyIndicatorService = honestyIndicatorService;
	}

}
