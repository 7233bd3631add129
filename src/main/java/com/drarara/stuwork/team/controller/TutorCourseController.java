/*
 * Serves /tutorcourse endpoints for tutor teaching records and passes each request to
 * ITutorCourseService. Detail and list turn the bound entity into query conditions through
 * Condition and return entities as stored. Save and update take the current user from AuthUtil,
 * and update first requires an id and an existing row. The two summary endpoints pass a
 * TutorCourseVO to service methods that build the paged summary and the statistics maps.
 */
package com.drarara.stuwork.team.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TutorCourse;
import com.drarara.stuwork.team.log.UpdateRecordLog;
import com.drarara.stuwork.team.service.ITutorCourseService;
import com.drarara.stuwork.team.vo.TutorCourseVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tutorcourse")
@PreAuth("permissionAllV2()")
@Api(value = "辅导员教学情况表", tags = "辅导员教学情况表接口")
public class TutorCourseController extends BladeController {

	/**
	 * Final, and set only in the constructor.
	 */
	private final ITutorCourseService tutorCourseService;

	@ApiLog("详情 辅导员教学情况表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入tutorCourse")
	public R<TutorCourse> detail(TutorCourse tutorCourse) {
		// Non-null fields of the bound entity become query conditions; the entity is returned as
		// is, with no VO copy.
		TutorCourse detail = tutorCourseService.getOne(Condition.getQueryWrapper(tutorCourse));
		return R.data(detail);
	}

	@ApiLog("分页 辅导员教学情况表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入tutorCourse")
	public R<IPage<TutorCourse>> list(TutorCourse tutorCourse, Query query) {
		// The paging values in Query become the page, and the same bound entity supplies the
		// conditions.
		IPage<TutorCourse> pages = tutorCourseService.page(Condition.getPage(query), Condition.getQueryWrapper(tutorCourse));
		return R.data(pages);
	}

	/**
	 * 新增 辅导员教学情况表
	 */
	@ApiLog("新增 辅导员教学情况表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入tutorCourse")
	public R save(@Valid @RequestBody TutorCourse tutorCourse) {
		Long userId = AuthUtil.getUserId();
		// Replaces any createUser sent in the body with the logged-in user's id.
		tutorCourse.setCreateUser(userId);
		return R.status(tutorCourseService.save(tutorCourse));
	}

	/**
	 * 修改 辅导员教学情况表
	 */
	@ApiLog("修改 辅导员教学情况表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入tutorCourse")
	@UpdateRecordLog(opName = "修改日志", desc = "辅导员教学情况")
	public R update(@Valid @RequestBody TutorCourse tutorCourse) {
		Long id = tutorCourse.getId();
		// Both checks run before updateById, so a missing id or an unknown row fails with its own
		// message before any write.
		if (id == null) {
			throw new ServiceException("入参主键id不能为空！");
		}
		// Only existence matters here; the loaded row is not used.
		TutorCourse tutorCourse1 = tutorCourseService.getById(id);
		if (tutorCourse1 == null) {
			throw new ServiceException("辅导员教学情况信息不存在，无法修改！");
		}
		Long userId = AuthUtil.getUserId();
		tutorCourse.setUpdateUser(userId);
		return R.status(tutorCourseService.updateById(tutorCourse));
	}

	/**
	 * 删除 辅导员教学情况表
	 */
	@ApiLog("删除 辅导员教学情况表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// For example, ids "5,9" gives [5, 9]; the delete result is not checked, so success is
		// reported unless deleteLogic throws.
		List<Long> idList = Func.toLongList(ids);
		tutorCourseService.deleteLogic(idList);
		return R.success("删除成功");
	}

	/**
	 * 教学情况管理端汇总列表
	 */
	@ApiLog("分页 辅导员教学情况 管理端汇总页")
	@GetMapping("/queryCourseList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<IPage<TutorCourseVO>> queryCourseList( TutorCourseVO vo, Query query) {
		// The service does the paging and the filtering by the VO, and it returns VOs.
		IPage<TutorCourseVO> pages = tutorCourseService.queryCourseList(Condition.getPage(query),vo);
		return R.data(pages);
	}

	/**
	 * 统计教学情况
	 */
	@ApiLog("统计 辅导员教学情况 管理端汇总页")
	@GetMapping("/staticCourseInfo")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "分页", notes = "传入vo")
	public R<List<Map>> staticCourseInfo(TutorCourseVO vo) {
		// The service builds each map from the VO filter.
		List<Map> list = tutorCourseService.staticCourseInfo(vo);
		return R.data(list);
	}

	public TutorCourseController(final ITutorCourseService tutorCourseService) {
		this.tutorCourseService = tutorCourseService;
	}
}
