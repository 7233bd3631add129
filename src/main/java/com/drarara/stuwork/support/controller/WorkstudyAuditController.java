/*
 * Provides create, read, update, delete and paging endpoints for yearly work-study audit records,
 * each one delegating to IWorkstudyAuditService and wrapping the result in R. Detail and list
 * build equality filters from the request entity's non-null fields and convert entities to VOs
 * with WorkstudyAuditWrapper. page instead runs a service query that returns VOs directly.
 * Deletion is logical and handles a comma-separated id list in a single call.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.service.IWorkstudyAuditService;
import com.drarara.stuwork.support.vo.WorkstudyAuditVO;
import com.drarara.stuwork.support.wrapper.WorkstudyAuditWrapper;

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
 * 年度审核记录  控制器
 */
@RestController
@RequestMapping("/workstudyaudit")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "年度审核记录", tags = "年度审核记录接口")
public class WorkstudyAuditController extends BladeController {

	/**
	 * This field is not final, but the Lombok constructor still sets it.
	 */
	private IWorkstudyAuditService workstudyAuditService;

	/**
	 * 详情
	 */
	@ApiLog("详情 年度审核记录")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入workstudyAudit")
	public R<WorkstudyAuditVO> detail(WorkstudyAudit workstudyAudit) {
		// Every non-null bound field, such as id, becomes an equality condition for the
		// single-record lookup.
		WorkstudyAudit detail = workstudyAuditService.getOne(Condition.getQueryWrapper(workstudyAudit));
		return R.data(WorkstudyAuditWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 年度审核记录
	 */
	@ApiLog("分页 年度审核记录")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyAudit")
	public R<IPage<WorkstudyAuditVO>> list(WorkstudyAudit workstudyAudit, Query query) {
		// Query supplies the page number and size, and the entity's non-null fields filter the
		// rows before each one is wrapped as a VO.
		IPage<WorkstudyAudit> pages = workstudyAuditService.page(Condition.getPage(query), Condition.getQueryWrapper(workstudyAudit));
		return R.data(WorkstudyAuditWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 年度审核记录
	 */
	@ApiLog("自定义分页 年度审核记录")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入workstudyAudit")
	public R<IPage<WorkstudyAuditVO>> page(WorkstudyAuditVO workstudyAudit, Query query) {
		// Filtering is delegated to the service's custom query, which takes the VO as its criteria
		// and returns VOs.
		IPage<WorkstudyAuditVO> pages = workstudyAuditService.selectWorkstudyAuditPage(Condition.getPage(query), workstudyAudit);
		return R.data(pages);
	}

	/**
	 * 新增 年度审核记录
	 */
	@ApiLog("新增 年度审核记录")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入workstudyAudit")
	public R save(@Valid @RequestBody WorkstudyAudit workstudyAudit) {
		// @Valid applies the entity's bean-validation constraints before the insert; R.status maps
		// the boolean result to success or failure.
		return R.status(workstudyAuditService.save(workstudyAudit));
	}

	/**
	 * 修改 年度审核记录
	 */
	@ApiLog("修改 年度审核记录")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入workstudyAudit")
	public R update(@Valid @RequestBody WorkstudyAudit workstudyAudit) {
		// Updates by primary key; an id that matches no row makes updateById return false, which
		// is reported as a failure.
		return R.status(workstudyAuditService.updateById(workstudyAudit));
	}

	/**
	 * 新增或修改 年度审核记录
	 */
	@ApiLog("新增或修改 年度审核记录")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入workstudyAudit")
	public R submit(@Valid @RequestBody WorkstudyAudit workstudyAudit) {
		// Inserts when there is no id or no row exists with that id, and otherwise updates the
		// existing row.
		return R.status(workstudyAuditService.saveOrUpdate(workstudyAudit));
	}


	/**
	 * 删除 年度审核记录
	 */
	@ApiLog("删除 年度审核记录")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList turns "1,2" into [1, 2], and all the ids go to one deleteLogic call,
		// which marks the rows as deleted instead of removing them; the response is one overall
		// status with no per-id counts.
		return R.status(workstudyAuditService.deleteLogic(Func.toLongList(ids)));
	}

}
