/*
 * Exposes HTTP endpoints that read and maintain links between a teacher, a batch and a class, and
 * hands every query and write to the injected service. The read endpoints turn request parameters
 * into a query wrapper or a page request. The submit endpoint replaces the whole set of class
 * links for one teacher in one batch: it deletes the old rows, then inserts one row per class id.
 * Responses are wrapped in R, with R.data for results and R.status for boolean outcomes.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.service.ITeamTeacherClassService;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;
import com.drarara.stuwork.team.wrapper.TeamTeacherClassWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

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
 * 考核对象班级表 控制器
 *
 */
@RestController
@RequestMapping("/teamteacherclass")
@PreAuth("permissionAllV2()")
@Api(value = "考核对象班级表", tags = "考核对象班级表接口")
public class TeamTeacherClassController extends BladeController {

	/**
	 * Set only by the constructor and shared by every handler.
	 */
	private final ITeamTeacherClassService teamTeacherClassService;

	/**
	 * 详情
	 */
	@ApiLog("详情 考核对象班级表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入teamTeacherClass")
	public R<TeamTeacherClassVO> detail(TeamTeacherClass teamTeacherClass) {
        // The wrapper is built from fields bound off the query string; getOne expects at most one
        // match, so a filter that matches several rows makes the call fail instead of picking one.
        TeamTeacherClass detail = teamTeacherClassService.getOne(Condition.getQueryWrapper(teamTeacherClass));
        // Converts the entity into its view object before returning it; the wrapper receives null
        // when nothing matched.
        return R.data(TeamTeacherClassWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 考核对象班级表
	 */
	@ApiLog("分页 考核对象班级表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入teamTeacherClass")
	public R<List<TeamTeacherClassVO>> list(TeamTeacherClassVO teamTeacherClass) {
		// No page argument is passed, so the whole filtered list comes back at once.
		List<TeamTeacherClassVO> teamTeacherClassVOS = teamTeacherClassService.selectTeamTeacherClassList(teamTeacherClass);
		return R.data(teamTeacherClassVOS);
	}

	/**
	 * 自定义分页 考核对象班级表
	 */
	@ApiLog("自定义分页 考核对象班级表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入teamTeacherClass")
	public R<IPage<TeamTeacherClassVO>> page(TeamTeacherClassVO teamTeacherClass, Query query) {
		// Condition.getPage turns the current-page and size values in Query into a page object,
		// which the service fills.
		IPage<TeamTeacherClassVO> pages = teamTeacherClassService.selectTeamTeacherClassPage(Condition.getPage(query), teamTeacherClass);
		return R.data(pages);
	}

	/**
	 * 新增 考核对象班级表
	 */
	@ApiLog("新增 考核对象班级表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入teamTeacherClass")
	public R save(@Valid @RequestBody TeamTeacherClass teamTeacherClass) {
		return R.status(teamTeacherClassService.save(teamTeacherClass));
	}

	/**
	 * 修改 考核对象班级表
	 */
	@ApiLog("修改 考核对象班级表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入teamTeacherClass")
	public R update(@Valid @RequestBody TeamTeacherClass teamTeacherClass) {
		// updateById finds the row by the body's primary key.
		return R.status(teamTeacherClassService.updateById(teamTeacherClass));
	}

	/**
	 * 新增或修改 考核对象班级表
	 */
	@ApiLog("新增或修改 考核对象班级表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入teamTeacherClass")
	public R submit(@Valid @RequestBody TeamTeacherClass teamTeacherClass, @RequestParam String classIds) {
		// Both keys scope the replacement, so the request is refused before anything is deleted.
		if(teamTeacherClass.getTeacherId() == null || teamTeacherClass.getBatchId() == null){
			return R.fail("保存带班信息不能为空");
		}
		List<TeamTeacherClass> list = new ArrayList<>();
		//先删除之前的
		teamTeacherClassService.remove(Wrappers.<TeamTeacherClass>lambdaQuery()
            .eq(TeamTeacherClass::getBatchId,teamTeacherClass.getBatchId()).
            eq(TeamTeacherClass::getTeacherId, teamTeacherClass.getTeacherId()));
		// The old rows are already gone at this point, so a blank classIds clears every class for
		// this teacher and batch and still reports success.
		if(StrUtil.isBlank(classIds)){
			return R.status(true);

		}
		// Splits the comma-separated ids. For example, "3,5" gives [3, 5], and the loop turns that
		// into two rows that share the teacher and batch; a repeated id gives a repeated row.
		List<Long> classList = Func.toLongList(classIds);
		for (Long classId: classList){
			// Each row is a fresh entity with no primary key, so saveOrUpdateBatch inserts it
			// instead of updating an existing row.
			TeamTeacherClass teamTeacherClass1 = new TeamTeacherClass();
			teamTeacherClass1.setTeacherId(teamTeacherClass.getTeacherId());
			teamTeacherClass1.setBatchId(teamTeacherClass.getBatchId());
			teamTeacherClass1.setClassId(classId);
			list.add(teamTeacherClass1);
		}
		// Skips the batch call when parsing produced no ids.
		if(list.size() > 0){
			 teamTeacherClassService.saveOrUpdateBatch(list);
		}
		return R.status(true);
	}

	/**
	 * 删除 考核对象班级表
	 */
	@ApiLog("删除 考核对象班级表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the R itself, so its outcome and message pass straight through.
		return teamTeacherClassService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * Spring injects the service through this sole constructor.
	 */
	public TeamTeacherClassController(final ITeamTeacherClassService teamTeacherClassService) {
		this.teamTeacherClassService = teamTeacherClassService;
	}

}
