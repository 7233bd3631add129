/*
 * Exposes REST endpoints under /studymember to read, page, create, change and logically delete
 * StudyMember records, and every handler is covered by the class-level permissionAll() check.
 * Every handler delegates to the injected IStudyMemberService and wraps the result in R. Reads go
 * through StudyMemberWrapper to become VOs, except the custom page, whose service query already
 * returns VOs. Writes turn the service's boolean into a status reply.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.StudyMember;
import com.drarara.stuwork.daily.service.IStudyMemberService;
import com.drarara.stuwork.daily.vo.StudyMemberVO;
import com.drarara.stuwork.daily.wrapper.StudyMemberWrapper;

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
 * 研修人员 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/studymember")
@PreAuth("permissionAll()")
@Api(value = "研修人员", tags = "研修人员接口")
public class StudyMemberController extends BladeController {

	/**
	 * Injected through the Lombok all-args constructor; the class keeps no other state, so this
	 * service is the only thing the handlers share.
	 */
	private IStudyMemberService studyMemberService;

	/**
	 * 详情
	 */
	@ApiLog("详情 研修人员")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入studyMember")
	public R<StudyMemberVO> detail(StudyMember studyMember) {
		// Condition.getQueryWrapper turns the request-bound StudyMember into equality conditions
		// on its filled fields, and MyBatis-Plus getOne expects at most one match, so a filter
		// that hits several rows makes the call fail rather than pick one.
		StudyMember detail = studyMemberService.getOne(Condition.getQueryWrapper(studyMember));
		return R.data(StudyMemberWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 研修人员
	 */
	@ApiLog("分页 研修人员")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入studyMember")
	public R<IPage<StudyMemberVO>> list(StudyMember studyMember, Query query) {
		// Condition.getPage builds the page from Query's paging fields, and the same field-based
		// wrapper used by detail filters the rows.
		IPage<StudyMember> pages = studyMemberService.page(Condition.getPage(query), Condition.getQueryWrapper(studyMember));
		// pageVO converts each record with the wrapper, so list returns VOs built the same way as
		// detail.
		return R.data(StudyMemberWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 研修人员
	 */
	@ApiLog("自定义分页 研修人员")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入studyMember")
	public R<IPage<StudyMemberVO>> page(StudyMemberVO studyMember, Query query) {
		// The service's own paged query already yields VOs, so no wrapper conversion is applied
		// before returning.
		IPage<StudyMemberVO> pages = studyMemberService.selectStudyMemberPage(Condition.getPage(query), studyMember);
		return R.data(pages);
	}

	/**
	 * 新增 研修人员
	 */
	@ApiLog("新增 研修人员")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入studyMember")
	public R save(@Valid @RequestBody StudyMember studyMember) {
		// R.status maps the boolean from save to a success or failure reply.
		return R.status(studyMemberService.save(studyMember));
	}

	/**
	 * 修改 研修人员
	 */
	@ApiLog("修改 研修人员")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入studyMember")
	public R update(@Valid @RequestBody StudyMember studyMember) {
		// updateById matches on the body's id, and under MyBatis-Plus's default update strategy
		// fields left null are not written.
		return R.status(studyMemberService.updateById(studyMember));
	}

	/**
	 * 新增或修改 研修人员
	 */
	@ApiLog("新增或修改 研修人员")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入studyMember")
	public R submit(@Valid @RequestBody StudyMember studyMember) {
		// saveOrUpdate chooses by primary key: a body without an id is inserted, and one with an
		// id is updated if that row exists.
		return R.status(studyMemberService.saveOrUpdate(studyMember));
	}

	/**
	 * 删除 研修人员
	 */
	@ApiLog("删除 研修人员")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes the list [3, 7] before those rows are
		// logically deleted.
		return R.status(studyMemberService.deleteLogic(Func.toLongList(ids)));
	}

}
