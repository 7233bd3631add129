/*
 * Serves CRUD endpoints under /teacherleave for teacher leave-out reports, backed by
 * ITeacherLeaveService. Detail and list build a query wrapper from the entity fields bound from
 * the request and convert results to view objects through TeacherLeaveWrapper. Page instead hands
 * a view object to the service's own paging query, which already returns view objects. Save,
 * update and submit report a boolean outcome through R.status, whereas remove and backBatch return
 * the R built by the service, so those codes and messages come from the service.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.TeacherLeave;
import com.drarara.stuwork.daily.service.ITeacherLeaveService;
import com.drarara.stuwork.daily.vo.TeacherLeaveVO;
import com.drarara.stuwork.daily.wrapper.TeacherLeaveWrapper;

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
 * 教师外出请假报备 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/teacherleave")
@PreAuth("permissionAll()")
@Api(value = "教师外出请假报备", tags = "教师外出请假报备接口")
public class TeacherLeaveController extends BladeController {

	/**
	 * Final, so the Lombok all-args constructor is the only place it is set.
	 */
	private final ITeacherLeaveService teacherLeaveService;

	/**
	 * 详情
	 */
	@ApiLog("详情 教师外出请假报备")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teacherLeave")
	public R<TeacherLeaveVO> detail(TeacherLeave teacherLeave) {
		// The wrapper filters on the fields bound on the request object, and MyBatis-Plus getOne
		// throws when more than one row matches.
		TeacherLeave detail = teacherLeaveService.getOne(Condition.getQueryWrapper(teacherLeave));
		return R.data(TeacherLeaveWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 教师外出请假报备")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teacherLeave")
	public R<IPage<TeacherLeaveVO>> list(TeacherLeave teacherLeave, Query query) {
		// Plain MyBatis-Plus paging on the entity table, with each record then mapped to a view
		// object by the wrapper's pageVO.
		IPage<TeacherLeave> pages = teacherLeaveService.page(Condition.getPage(query), Condition.getQueryWrapper(teacherLeave));
		return R.data(TeacherLeaveWrapper.build().pageVO(pages));
	}


	@ApiLog("自定义分页 教师外出请假报备")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teacherLeave")
	public R<IPage<TeacherLeaveVO>> page(TeacherLeaveVO teacherLeave, Query query) {
		// Unlike list, the filter is the view object, and the service runs its own query that
		// returns view objects directly.
		IPage<TeacherLeaveVO> pages = teacherLeaveService.selectTeacherLeavePage(Condition.getPage(query), teacherLeave);
		return R.data(pages);
	}

	@ApiLog("新增 教师外出请假报备")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teacherLeave")
	public R save(@Valid @RequestBody TeacherLeave teacherLeave) {
		return R.status(teacherLeaveService.save(teacherLeave));
	}

	@ApiLog("修改 教师外出请假报备")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teacherLeave")
	public R update(@Valid @RequestBody TeacherLeave teacherLeave) {
		return R.status(teacherLeaveService.updateById(teacherLeave));
	}

	@ApiLog("新增或修改 教师外出请假报备")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teacherLeave")
	public R submit(@Valid @RequestBody TeacherLeave teacherLeave) {
		return R.status(teacherLeaveService.saveOrUpdate(teacherLeave));
	}

	
	/**
	 * 删除 教师外出请假报备
	 */
	@ApiLog("删除 教师外出请假报备")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids arrive as a comma-separated string such as "12,15", which is parsed to [12, 15]. The
		// service returns the full response, so no R.status wrapping happens here.
		return teacherLeaveService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 批量销假
	 */
	@ApiLog("批量销假 请销假管理")
	@PostMapping("/backBatch")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "批量销假", notes = "传入ids")
	public R backBatch(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are parsed the same way as in remove, and backByIds handles the whole batch and
		// builds its own response.
		return teacherLeaveService.backByIds(Func.toLongList(ids));
	}
}
