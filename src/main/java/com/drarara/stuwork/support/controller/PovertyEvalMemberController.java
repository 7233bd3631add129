/*
 * Exposes paging, creation and deletion of evaluation-group members under /povertyevalmember, plus
 * a keyword lookup, each passing to IPovertyEvalMemberService and wrapping the result in an R
 * response. The class-level permissionAllV2() check applies to all four endpoints. The keyword
 * lookup also carries a data-scope annotation and, unlike the others, no @ApiLog.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.entity.PovertyEvalMember;
import com.drarara.stuwork.support.service.IPovertyEvalMemberService;
import com.drarara.stuwork.support.vo.PovertyEvalMemberVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.datascope.annotation.DataAuth;
import org.springblade.core.datascope.enums.DataScopeEnum;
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
 * 贫困生评定小组成员表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/povertyevalmember")
@PreAuth("permissionAllV2()")
@Api(value = "贫困生评定小组成员表", tags = "贫困生评定小组成员表接口")
public class PovertyEvalMemberController extends BladeController {

	private IPovertyEvalMemberService povertyEvalMemberService;

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 贫困生评定小组成员表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入povertyEvalMember")
	public R<IPage<PovertyEvalMemberVO>> page(PovertyEvalMemberVO povertyEvalMember, Query query) {
		// Condition.getPage builds the MyBatis-Plus page from Query, and the bound VO goes with it
		// to the custom page query.
		IPage<PovertyEvalMemberVO> pages = povertyEvalMemberService.selectPovertyEvalMemberPage(Condition.getPage(query), povertyEvalMember);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 贫困生评定小组成员表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入povertyEvalMember")
	public R save(@Valid @RequestBody PovertyEvalMember povertyEvalMember) {
		// @Valid checks the body before the generic save runs, and R.status turns the save's
		// boolean into success or failure.
		return R.status(povertyEvalMemberService.save(povertyEvalMember));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 贫困生评定小组成员表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids arrive as one comma-separated string, so "3,5" becomes [3, 5], and they go to
		// deleteLogic in a single call.
		return R.status(povertyEvalMemberService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 测试
	 */
	@GetMapping("test")
	@DataAuth(type = DataScopeEnum.TEACHER_CLASSES)
	public R<?> test(String keyword) {

		// @DataAuth with TEACHER_CLASSES applies SpringBlade's data-scope handling to this lookup
		// for the current user; the keyword is passed on unchanged, even when it is null or empty.
		List<PovertyEvalMemberVO> maps = povertyEvalMemberService.listMemberByKeyword(keyword);
		return R.data(maps);

	}

}
