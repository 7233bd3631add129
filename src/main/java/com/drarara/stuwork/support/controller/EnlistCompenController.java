/*
 * REST endpoints under /enlistcompen read, page, create, update and delete EnlistCompen records,
 * each delegating to the injected service and wrapping the outcome in an R envelope. There are two
 * paging paths: /list builds a query wrapper from the entity's fields and converts the entity page
 * to VOs through the wrapper class, while /page hands the VO to a service query that already
 * returns VOs. Save, update and submit report their boolean result through R.status, whereas
 * remove returns the service's own R unchanged.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.EnlistCompen;
import com.drarara.stuwork.support.service.IEnlistCompenService;
import com.drarara.stuwork.support.vo.EnlistCompenVO;
import com.drarara.stuwork.support.wrapper.EnlistCompenWrapper;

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
 * 入伍补偿/代偿 控制器
 *
 */
@RestController
@RequestMapping("/enlistcompen")
@PreAuth("permissionAll()")
@Api(value = "入伍补偿/代偿", tags = "入伍补偿/代偿接口")
public class EnlistCompenController extends BladeController {

	/**
	 * Final and assigned only in the constructor, so Spring provides it by constructor injection.
	 */
	private final IEnlistCompenService enlistCompenService;

	/**
	 * 详情
	 */
	@ApiLog("详情 入伍补偿/代偿")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入enlistCompen")
	public R<EnlistCompenVO> detail(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		return R.data(enlistCompenService.getDetail(id));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 入伍补偿/代偿")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入enlistCompen")
	public R<IPage<EnlistCompenVO>> list(EnlistCompen enlistCompen, Query query) {
		// Condition.getPage turns the Query paging parameters into a MyBatis-Plus page.
		// Condition.getQueryWrapper builds the conditions from the fields set on the bound entity,
		// so an empty entity pages over all records.
		IPage<EnlistCompen> pages = enlistCompenService.page(Condition.getPage(query), Condition.getQueryWrapper(enlistCompen));
		// The entity page is converted into a page of VOs before it is returned.
		return R.data(EnlistCompenWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 入伍补偿/代偿")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入enlistCompen")
	public R<IPage<EnlistCompenVO>> page(EnlistCompenVO enlistCompen, Query query) {
		IPage<EnlistCompenVO> pages = enlistCompenService.selectEnlistCompenPage(Condition.getPage(query), enlistCompen);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 入伍补偿/代偿")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入enlistCompen")
	public R save(@Valid @RequestBody EnlistCompen enlistCompen) {
		// Inserts unconditionally, whereas /submit goes through the service's own save-or-update
		// method.
		return R.status(enlistCompenService.save(enlistCompen));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 入伍补偿/代偿")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入enlistCompen")
	public R update(@Valid @RequestBody EnlistCompen enlistCompen) {
		return R.status(enlistCompenService.updateById(enlistCompen));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 入伍补偿/代偿")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入enlistCompen")
	public R submit(@Valid @RequestBody EnlistCompen enlistCompen) {
		return R.status(enlistCompenService.saveOrUpdateEnlistCompen(enlistCompen));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 入伍补偿/代偿")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string turned into a list of longs. The service's R is passed
		// through as is, so its result and message reach the client instead of a status derived
		// from a boolean.
		return enlistCompenService.deleteByIds(Func.toLongList(ids));
	}

	public EnlistCompenController(final IEnlistCompenService enlistCompenService) {
		this.enlistCompenService = enlistCompenService;
	}
}
