/*
 * Exposes REST endpoints under /povertyevalgroup to read, page, create, update and delete
 * evaluation groups. Each endpoint passes straight to IPovertyEvalGroupService and wraps the
 * result in a SpringBlade R response. All of them inherit the class-level permissionAllV2() check
 * and are logged through @ApiLog. The plain save and update take the entity, while submit and
 * remove call service methods that take the VO or an id list instead of the generic save and
 * delete.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.PovertyEvalGroup;
import com.drarara.stuwork.support.service.IPovertyEvalGroupService;
import com.drarara.stuwork.support.vo.PovertyEvalGroupVO;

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
 * 贫困生评定小组表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/povertyevalgroup")
@PreAuth("permissionAllV2()")
@Api(value = "贫困生评定小组表", tags = "贫困生评定小组表接口")
public class PovertyEvalGroupController extends BladeController {

	/**
	 * Injected through the Lombok-generated all-args constructor; it is the only dependency and
	 * every endpoint uses it.
	 */
	private IPovertyEvalGroupService povertyEvalGroupService;

	/**
	 * 详情
	 */
	@ApiLog("详情 贫困生评定小组表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入povertyEvalGroup")
	public R<PovertyEvalGroupVO> detail(PovertyEvalGroup povertyEvalGroup) {
		// All request parameters bind to the entity, but only its id reaches the lookup; every
		// other bound field is ignored.
		PovertyEvalGroupVO detail = povertyEvalGroupService.getVOById(povertyEvalGroup.getId());
		return R.data(detail);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 贫困生评定小组表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入povertyEvalGroup")
	public R<IPage<PovertyEvalGroupVO>> page(PovertyEvalGroupVO povertyEvalGroup, Query query) {
		// Condition.getPage turns the paging parameters held in Query into a MyBatis-Plus page,
		// which goes with the bound VO to the service's custom page query.
		IPage<PovertyEvalGroupVO> pages = povertyEvalGroupService.selectPovertyEvalGroupPage(Condition.getPage(query), povertyEvalGroup);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 贫困生评定小组表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入povertyEvalGroup")
	public R save(@Valid @RequestBody PovertyEvalGroup povertyEvalGroup) {
		// R.status turns the service's boolean into a success or failure response, as it does for
		// update, submit and remove.
		return R.status(povertyEvalGroupService.save(povertyEvalGroup));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 贫困生评定小组表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入povertyEvalGroup")
	public R update(@Valid @RequestBody PovertyEvalGroup povertyEvalGroup) {
		return R.status(povertyEvalGroupService.updateById(povertyEvalGroup));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 贫困生评定小组表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入povertyEvalGroup")
	public R submit(@Valid @RequestBody PovertyEvalGroupVO povertyEvalGroup) {
		// Unlike save and update, this takes the VO and calls submitGroupAndMember rather than the
		// generic save or update.
		return R.status(povertyEvalGroupService.submitGroupAndMember(povertyEvalGroup));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 贫困生评定小组表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, so "4,9" becomes [4, 9], and the whole
		// list goes to removeByGroupIds in one call.
		return R.status(povertyEvalGroupService.removeByGroupIds(Func.toLongList(ids)));
	}

}
