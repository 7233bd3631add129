/*
 * Exposes REST endpoints under /disciplineappeal that read, page, create, update and logically
 * delete discipline appeal records, handing each request to IDisciplineAppealService. For detail
 * and list, the request's non-null entity fields become query conditions, and
 * DisciplineAppealWrapper turns the stored entities into view objects. Page instead receives view
 * objects already built by the service. Write endpoints answer only with a success flag wrapped in
 * R, and the class-level PreAuth rule covers every endpoint.
 */
package com.drarara.stuwork.discipline.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.service.IDisciplineAppealService;
import com.drarara.stuwork.discipline.vo.DisciplineAppealVO;
import com.drarara.stuwork.discipline.wrapper.DisciplineAppealWrapper;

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
 * 学生违纪申诉 前端控制器
 *
 */
@RestController
@RequestMapping("/disciplineappeal")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "违纪申诉", tags = "违纪申诉接口")
public class DisciplineAppealController extends BladeController {

	/**
	 * This is the only collaborator, and Spring injects it through the constructor that Lombok
	 * generates.
	 */
	private IDisciplineAppealService disciplineAppealService;

	/**
	 * 详情
	 */
	@ApiLog("详情 违纪申诉")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入disciplineAppeal")
	public R<DisciplineAppealVO> detail(DisciplineAppeal disciplineAppeal) {
		// Fields bound from query parameters become equality conditions, so an empty request
		// leaves the filter empty. If the filter matches several rows, MyBatis-Plus getOne raises
		// an error instead of picking one.
		DisciplineAppeal detail = disciplineAppealService.getOne(Condition.getQueryWrapper(disciplineAppeal));
		return R.data(DisciplineAppealWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 违纪申诉")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入disciplineAppeal")
	public R<IPage<DisciplineAppealVO>> list(DisciplineAppeal disciplineAppeal, Query query) {
		// Query supplies the page number and size. The page holds entity rows, so pageVO below
		// maps each row to a view object and keeps the paging totals.
		IPage<DisciplineAppeal> pages = disciplineAppealService.page(Condition.getPage(query), Condition.getQueryWrapper(disciplineAppeal));
		return R.data(DisciplineAppealWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 违纪申诉")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入disciplineAppeal")
	public R<IPage<DisciplineAppealVO>> page(DisciplineAppealVO disciplineAppeal, Query query) {
		// The service's own paging query already yields view objects, so no wrapper step follows.
		IPage<DisciplineAppealVO> pages = disciplineAppealService.selectDisciplineAppealPage(Condition.getPage(query), disciplineAppeal);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 违纪申诉")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入disciplineAppeal")
	public R save(@Valid @RequestBody DisciplineAppeal disciplineAppeal) {
		// R.status turns the boolean from save into a success or failure response that carries no
		// data.
		return R.status(disciplineAppealService.save(disciplineAppeal));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 违纪申诉")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入disciplineAppeal")
	public R update(@Valid @RequestBody DisciplineAppeal disciplineAppeal) {
		// updateById needs the primary key in the body to find the row it changes.
		return R.status(disciplineAppealService.updateById(disciplineAppeal));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 违纪申诉")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入disciplineAppeal")
	public R submit(@Valid @RequestBody DisciplineAppeal disciplineAppeal,
					@RequestBody Discipline discipline) {
		// The appeal and a Discipline bound from the same request body both go to the service's
		// two-argument saveOrUpdate, and its boolean becomes the response status.
		return R.status(disciplineAppealService.saveOrUpdate(disciplineAppeal,discipline));
	}


	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 违纪申诉")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string such as "4,9", which becomes the Long list [4, 9] before
		// the service marks those rows deleted.
		return R.status(disciplineAppealService.deleteLogic(Func.toLongList(ids)));
	}


}
