/*
 * Exposes the same set of CRUD and paging endpoints for EnlistRetireCompen records under
 * /enlistretirecompen, every one delegating to the injected service. The /list endpoint derives
 * query conditions from the bound entity and maps the resulting entity page to VOs with the
 * wrapper. The /page endpoint instead lets the service run a query that yields VOs directly. Write
 * endpoints wrap the service's boolean in R.status, except remove, whose R comes straight from the
 * service.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.EnlistRetireCompen;
import com.drarara.stuwork.support.service.IEnlistRetireCompenService;
import com.drarara.stuwork.support.vo.EnlistRetireCompenVO;
import com.drarara.stuwork.support.wrapper.EnlistRetireCompenWrapper;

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
 * 退役补偿 控制器
 *
 */
@RestController
@RequestMapping("/enlistretirecompen")
@PreAuth("permissionAll()")
@Api(value = "退役补偿", tags = "退役补偿接口")
public class EnlistRetireCompenController extends BladeController {

	/**
	 * Assigned once in the constructor at the end of the class, through which Spring injects it.
	 */
	private final IEnlistRetireCompenService enlistRetireCompenService;

	/**
	 * 详情
	 */
	@ApiLog("详情 退役补偿")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入enlistRetireCompen")
	public R<EnlistRetireCompenVO> detail(@ApiParam(value = "主键", required = true) @RequestParam Long id) {
		return R.data(enlistRetireCompenService.getDetail(id));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 退役补偿")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入enlistRetireCompen")
	public R<IPage<EnlistRetireCompenVO>> list(EnlistRetireCompen enlistRetireCompen, Query query) {
		// Paging values come from Query, and conditions come from whichever fields of the bound
		// entity are set. With no fields set, the page is taken over the whole table.
		IPage<EnlistRetireCompen> pages = enlistRetireCompenService.page(Condition.getPage(query), Condition.getQueryWrapper(enlistRetireCompen));
		// The wrapper maps the entity rows of the page into VOs so the response type matches
		// /page.
		return R.data(EnlistRetireCompenWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 退役补偿")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入enlistRetireCompen")
	public R<IPage<EnlistRetireCompenVO>> page(EnlistRetireCompenVO enlistRetireCompen, Query query) {
		// Unlike /list, the VO is passed to a service query that returns VOs directly, so no
		// wrapper conversion is needed.
		IPage<EnlistRetireCompenVO> pages = enlistRetireCompenService.selectEnlistRetireCompenPage(Condition.getPage(query), enlistRetireCompen);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 退役补偿")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入enlistRetireCompen")
	public R save(@Valid @RequestBody EnlistRetireCompen enlistRetireCompen) {
		// Always inserts. The body's validation constraints are checked by @Valid before this line
		// runs.
		return R.status(enlistRetireCompenService.save(enlistRetireCompen));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 退役补偿")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入enlistRetireCompen")
	public R update(@Valid @RequestBody EnlistRetireCompen enlistRetireCompen) {
		// Updates by the primary key carried in the body.
		return R.status(enlistRetireCompenService.updateById(enlistRetireCompen));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 退役补偿")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入enlistRetireCompen")
	public R submit(@Valid @RequestBody EnlistRetireCompen enlistRetireCompen) {
		// Goes through the service's dedicated save-or-update method rather than the generic save
		// or updateById.
		return R.status(enlistRetireCompenService.saveOrUpdateEnlistRetireCompen(enlistRetireCompen));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 退役补偿")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids are parsed into longs, and the service builds the response
		// itself instead of returning a boolean for R.status.
		return enlistRetireCompenService.deleteByIds(Func.toLongList(ids));
	}

	public EnlistRetireCompenController(final IEnlistRetireCompenService enlistRetireCompenService) {
		this.enlistRetireCompenService = enlistRetireCompenService;
	}
}
