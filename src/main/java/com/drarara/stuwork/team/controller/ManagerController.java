/*
 * Exposes HTTP endpoints under /manager to view, list, create, update, save-or-update and remove
 * work team records, all backed by one manager service. Two paging endpoints exist. /list runs the
 * generic paged query with a wrapper built from the bound entity, then converts the results
 * through ManagerWrapper. /page calls a custom service query that already returns VOs. Writes
 * either take the plain entity (save, update) or a DTO (submit), and each write reports the
 * service's boolean through R.status.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.dto.ManagerDTO;
import com.drarara.stuwork.team.entity.Manager;
import com.drarara.stuwork.team.service.IManagerService;
import com.drarara.stuwork.team.vo.ManagerVO;
import com.drarara.stuwork.team.wrapper.ManagerWrapper;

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
 * <p>
 * 工作队伍表 前端控制器
 * </p>
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/manager")
@Api(value = "工作队伍表", tags = "工作队伍表接口")
public class ManagerController extends BladeController {

	/**
	 * Injected through the Lombok constructor, and it is the only collaborator here.
	 */
	private IManagerService managerService;

	/**
	 * 详情 工作队伍表
	 */
	@ApiLog("详情 工作队伍表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入manager")
	public R<ManagerVO> detail(ManagerDTO manager) {
		// Only the DTO's id is passed, and the detail comes back as an entity.
		Manager detail = managerService.getManagerDetail(manager.getId());
		// ManagerWrapper converts the entity into the VO returned to the client.
		return R.data(ManagerWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 工作队伍表
	 */
	@ApiLog("分页 工作队伍表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入manager")
	public R<IPage<ManagerVO>> list(Manager manager, Query query) {
		// The query wrapper is built from the bound Manager fields, and each page record is then
		// mapped to a VO by ManagerWrapper.
		IPage<Manager> pages = managerService.page(Condition.getPage(query), Condition.getQueryWrapper(manager));
		return R.data(ManagerWrapper.build().pageVO(pages));
	}


	/**
	 * 自定义分页 工作队伍表
	 */
	@ApiLog("自定义分页 工作队伍表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入manager")
	public R<IPage<ManagerVO>> page(ManagerDTO manager, Query query) {
		// The service returns VO pages itself, unlike /list, which converts entities afterwards.
		IPage<ManagerVO> pages = managerService.selectManagerPage(Condition.getPage(query), manager);
		return R.data(pages);
	}

	/**
	 * 新增 工作队伍表
	 */
	@ApiLog("新增 工作队伍表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入manager")
	public R save(@Valid @RequestBody Manager manager) {
		// Plain entity insert, whereas submit takes the DTO and a service method of its own.
		return R.status(managerService.save(manager));
	}

	/**
	 * 修改 工作队伍表
	 */
	@ApiLog("修改 工作队伍表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入manager")
	public R update(@Valid @RequestBody Manager manager) {
		// Updates by the entity's id, and R.status reports the boolean result.
		return R.status(managerService.updateById(manager));
	}

	/**
	 * 新增或修改 工作队伍表
	 */
	@ApiLog("新增或修改 工作队伍表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入manager")
	public R submit(@Valid @RequestBody ManagerDTO manager) {
		// The DTO goes to a dedicated service method that decides between insert and update.
		return R.status(managerService.saveOrUpdateManager(manager));
	}

	/**
	 * 删除 工作队伍表
	 */
	@ApiLog("删除 工作队伍表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids are parsed into Longs, for example "4,9" becomes [4, 9], and
		// then passed to deleteLogic.
		return R.status(managerService.deleteLogic(Func.toLongList(ids)));
	}

}
