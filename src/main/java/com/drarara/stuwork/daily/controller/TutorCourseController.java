/*
 * Provides endpoints under /tutorcourse for the course timetables of counsellors who also teach,
 * each delegating to ITutorCourseService. Detail and list query by the fields bound from the
 * request and convert entities with TutorCourseWrapper. Page uses the service's custom query,
 * which yields view objects. The write endpoints return R.status of the service's boolean result,
 * and every handler is checked by the class-level permissionAll() expression.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.daily.entity.TutorCourse;
import com.drarara.stuwork.daily.service.ITutorCourseService;
import com.drarara.stuwork.daily.vo.TutorCourseVO;
import com.drarara.stuwork.daily.wrapper.TutorCourseWrapper;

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
 * 辅导员兼课课程表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/tutorcourse")
@PreAuth("permissionAll()")
@Api(value = "辅导员兼课课程表", tags = "辅导员兼课课程表接口")
public class TutorCourseController extends BladeController {

	/**
	 * Not final, yet still filled in by the Lombok all-args constructor used for injection.
	 */
	private ITutorCourseService tutorCourseService;

	/**
	 * 详情
	 */
	@ApiLog("详情 辅导员兼课课程表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorCourse")
	public R<TutorCourseVO> detail(TutorCourse tutorCourse) {
		// If more than one row matches the bound fields, MyBatis-Plus getOne throws rather than
		// picking one. With no fields bound, the wrapper applies no filter.
		TutorCourse detail = tutorCourseService.getOne(Condition.getQueryWrapper(tutorCourse));
		return R.data(TutorCourseWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 辅导员兼课课程表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorCourse")
	public R<IPage<TutorCourseVO>> list(TutorCourse tutorCourse, Query query) {
		// Condition.getPage reads current and size from query, so current=2&size=10 asks for rows
		// 11 to 20.
		IPage<TutorCourse> pages = tutorCourseService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorCourse));
		return R.data(TutorCourseWrapper.build().pageVO(pages));
	}


	@ApiLog("自定义分页 辅导员兼课课程表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入tutorCourse")
	public R<IPage<TutorCourseVO>> page(TutorCourseVO tutorCourse, Query query) {
		// The service's custom query both filters by the view object and returns view objects, so
		// no wrapper conversion follows.
		IPage<TutorCourseVO> pages = tutorCourseService.selectTutorCoursePage(Condition.getPage(query), tutorCourse);
		return R.data(pages);
	}

	@ApiLog("新增 辅导员兼课课程表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorCourse")
	public R save(@Valid @RequestBody TutorCourse tutorCourse) {
		return R.status(tutorCourseService.save(tutorCourse));
	}

	@ApiLog("修改 辅导员兼课课程表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorCourse")
	public R update(@Valid @RequestBody TutorCourse tutorCourse) {
		return R.status(tutorCourseService.updateById(tutorCourse));
	}

	@ApiLog("新增或修改 辅导员兼课课程表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入tutorCourse")
	public R submit(@Valid @RequestBody TutorCourse tutorCourse) {
		// One call covers both inserting a new record and updating an existing one, following the
		// service's saveOrUpdate rule.
		return R.status(tutorCourseService.saveOrUpdate(tutorCourse));
	}

	
	@ApiLog("删除 辅导员兼课课程表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Comma-separated ids such as "4,9" become a Long list before deleteLogic receives them.
		return R.status(tutorCourseService.deleteLogic(Func.toLongList(ids)));
	}

	
}
