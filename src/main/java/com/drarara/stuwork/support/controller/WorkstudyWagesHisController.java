/*
 * Spring REST controller for work-study wage history records under /workstudywageshis, offering
 * detail lookup, two paging queries, save, update, save-or-update and logical delete. Each handler
 * binds request data to an entity or VO, hands it to the injected service and wraps the result in
 * an R response. The plain detail and list queries turn the bound entity into query conditions and
 * convert results to VOs with the wrapper, while the custom page query lets the service return VOs
 * itself.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.WorkstudyWagesHis;
import com.drarara.stuwork.support.service.IWorkstudyWagesHisService;
import com.drarara.stuwork.support.vo.WorkstudyWagesHisVO;
import com.drarara.stuwork.support.wrapper.WorkstudyWagesHisWrapper;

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
 * The class-level PreAuth check applies to every endpoint below, so no handler carries its own
 * permission rule.
 */
@RestController
@RequestMapping("/workstudywageshis")
@PreAuth("permissionAll()")
@Api(value = "", tags = "接口")
public class WorkstudyWagesHisController extends BladeController {

	/**
	 * Set once by the constructor and shared by all requests; the controller keeps no other state.
	 */
	private IWorkstudyWagesHisService workstudyWagesHisService;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入workstudyWagesHis")
	public R<WorkstudyWagesHisVO> detail(WorkstudyWagesHis workstudyWagesHis) {
		// Request parameters become equality conditions through Condition; MyBatis-Plus getOne
		// with a wrapper throws when more than one row matches.
		WorkstudyWagesHis detail = workstudyWagesHisService.getOne(Condition.getQueryWrapper(workstudyWagesHis));
		return R.data(WorkstudyWagesHisWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyWagesHis")
	public R<IPage<WorkstudyWagesHisVO>> list(WorkstudyWagesHis workstudyWagesHis, Query query) {
		// Condition.getPage turns the Query's current page and size into a MyBatis-Plus page.
		IPage<WorkstudyWagesHis> pages = workstudyWagesHisService.page(Condition.getPage(query),
				Condition.getQueryWrapper(workstudyWagesHis));
		// pageVO converts each record to a VO while keeping the page's totals and position.
		return R.data(WorkstudyWagesHisWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyWagesHis")
	public R<IPage<WorkstudyWagesHisVO>> page(WorkstudyWagesHisVO workstudyWagesHis, Query query) {
		// This service method already yields VOs, so no wrapper conversion follows.
		IPage<WorkstudyWagesHisVO> pages = workstudyWagesHisService.selectWorkstudyWagesHisPage(Condition.getPage(query),
				workstudyWagesHis);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入workstudyWagesHis")
	public R save(@Valid @RequestBody WorkstudyWagesHis workstudyWagesHis) {
		// R.status maps the boolean result to a success or failure response.
		return R.status(workstudyWagesHisService.save(workstudyWagesHis));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入workstudyWagesHis")
	public R update(@Valid @RequestBody WorkstudyWagesHis workstudyWagesHis) {
		return R.status(workstudyWagesHisService.updateById(workstudyWagesHis));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workstudyWagesHis")
	public R submit(@Valid @RequestBody WorkstudyWagesHis workstudyWagesHis) {
		// MyBatis-Plus inserts when the id is null, otherwise updates the row with that id, or
		// inserts if none exists.
		return R.status(workstudyWagesHisService.saveOrUpdate(workstudyWagesHis));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, e.g. "3,7" becomes [3, 7]; rows are marked deleted
		// rather than removed.
		return R.status(workstudyWagesHisService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * Constructor injection supplies the service the handlers depend on.
	 */
	public WorkstudyWagesHisController(final IWorkstudyWagesHisService workstudyWagesHisService) {
		this.workstudyWagesHisService = workstudyWagesHisService;
	}

}
