/*
 * Exposes REST endpoints under /workstudywagesset for reading and maintaining work-study wage
 * reporting settings, each handing the work to the injected IWorkstudyWagesSetService. Read
 * endpoints bind request parameters into an entity or VO and use SpringBlade's Condition helper to
 * turn them into query conditions and a page object. Entity results go through
 * WorkstudyWagesSetWrapper to become VOs. Write endpoints take a JSON body and wrap the service's
 * boolean result with R.status. The service reference is the controller's only state, so calls
 * need no particular order.
 */
package com.drarara.stuwork.support.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.service.IWorkstudyWagesSetService;
import com.drarara.stuwork.support.vo.WorkstudyWagesSetVO;
import com.drarara.stuwork.support.wrapper.WorkstudyWagesSetWrapper;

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
 * 勤工助学薪酬上报设置 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workstudywagesset")
@Api(value = "勤工助学薪酬上报设置", tags = "勤工助学薪酬上报设置接口")
public class WorkstudyWagesSetController extends BladeController {

	/**
	 * Set once through the Lombok-generated constructor, which Spring uses for injection because
	 * the field is final; every endpoint shares it.
	 */
	private final IWorkstudyWagesSetService workstudyWagesSetService;

	/**
	 * 勤工助学薪酬上报设置 详情
	 */
	@ApiLog("详情 勤工助学薪酬上报设置")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入workstudyWagesSet")
	public R<WorkstudyWagesSetVO> detail(WorkstudyWagesSet workstudyWagesSet) {
		// Conditions come from the entity fields bound from request parameters, and the wrapper
		// converts the single matching entity to a VO before it is wrapped in R.
		WorkstudyWagesSet detail = workstudyWagesSetService.getOne(Condition.getQueryWrapper(workstudyWagesSet));
		return R.data(WorkstudyWagesSetWrapper.build().entityVO(detail));
	}

	/**
	 * 勤工助学薪酬上报设置 分页
	 */
	@ApiLog("分页 勤工助学薪酬上报设置")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入workstudyWagesSet")
	public R<IPage<WorkstudyWagesSetVO>> list(WorkstudyWagesSet workstudyWagesSet, Query query) {
		// Condition.getPage turns the Query's paging parameters into a MyBatis-Plus page, and
		// pageVO maps each entity in the result to a VO while keeping the paging totals.
		IPage<WorkstudyWagesSet> pages = workstudyWagesSetService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyWagesSet));
		return R.data(WorkstudyWagesSetWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义勤工助学薪酬上报设置 分页
	 */
	@ApiLog("自定义分页 勤工助学薪酬上报设置")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入workstudyWagesSet")
	public R<IPage<WorkstudyWagesSetVO>> page(WorkstudyWagesSetVO workstudyWagesSet, Query query) {
		// Unlike list, this service query already returns VOs, so the page goes back without
		// passing through the wrapper.
		IPage<WorkstudyWagesSetVO> pages = workstudyWagesSetService.selectWorkstudyWagesSetPage(Condition.getPage(query), workstudyWagesSet);
		return R.data(pages);
	}

	/**
	 * 勤工助学薪酬上报设置 新增
	 */
	@ApiLog("新增 勤工助学薪酬上报设置")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入workstudyWagesSet")
	public R save(@Valid @RequestBody WorkstudyWagesSet workstudyWagesSet) {
		// R.status reports success or failure from the boolean the insert returns.
		return R.status(workstudyWagesSetService.save(workstudyWagesSet));
	}

	/**
	 * 勤工助学薪酬上报设置 修改
	 */
	@ApiLog("修改 勤工助学薪酬上报设置")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入workstudyWagesSet")
	public R update(@Valid @RequestBody WorkstudyWagesSet workstudyWagesSet) {
		// The row to change is chosen by the primary key carried in the request body.
		return R.status(workstudyWagesSetService.updateById(workstudyWagesSet));
	}

	/**
	 * 勤工助学薪酬上报设置 新增或修改
	 */
	@ApiLog("新增或修改 勤工助学薪酬上报设置")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入workstudyWagesSet")
	public R submit(@Valid @RequestBody WorkstudyWagesSet workstudyWagesSet) {
		// Only this endpoint checks the two dates. A missing one makes Hutool's Assert throw
		// IllegalArgumentException with the given message, so nothing is written.
		Assert.notNull(workstudyWagesSet.getStartDay(),"开始日期不能为空");
		Assert.notNull(workstudyWagesSet.getEndDay(),"结束日期不能为空");
		// saveOrUpdate inserts when the primary key is empty or no row with it exists, and
		// otherwise updates that row.
		return R.status(workstudyWagesSetService.saveOrUpdate(workstudyWagesSet));
	}

	
	/**
	 * 勤工助学薪酬上报设置 删除
	 */
	@ApiLog("删除 勤工助学薪酬上报设置")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids into Long values, for example "3,7" into
		// 3 and 7. The service builds the whole response, so its R is returned unchanged.
		return workstudyWagesSetService.deleteByIds(Func.toLongList(ids));
	}

}
