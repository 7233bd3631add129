/*
 * Exposes HTTP endpoints under /workstudyuploadset that read, page, create, update and delete
 * reported-amount setting records and list the school-year and term relation. Each endpoint hands
 * its input to IWorkstudyUploadSetService and wraps the result in R. The save and update endpoints
 * check their required fields first, so a missing value fails the request before the service is
 * reached.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.support.service.IWorkstudyUploadSetService;
import com.drarara.stuwork.support.vo.SchoolYearVO;
import com.drarara.stuwork.support.vo.WorkstudyUploadSetVO;

import io.jsonwebtoken.lang.Assert;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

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
 * 上报金额设置表 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/workstudyuploadset")
@Api(value = "上报金额设置表", tags = "上报金额设置表接口")
public class WorkstudyUploadSetController extends BladeController {
	private IWorkstudyUploadSetService workstudyUploadSetService;

	@ApiLog("分页 上报金额设置表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入workstudyUploadSet")
	public R<WorkstudyUploadSetVO> detail(@ApiParam(required = true, name = "薪酬上报金额设置记录ID") @RequestParam String workstudyUploadSetId) {

		// The id arrives as a string and is converted with Long.valueOf, so a non-numeric or empty
		// value throws NumberFormatException before the service is called.
		return R.data(workstudyUploadSetService.queryDetail(Long.valueOf(workstudyUploadSetId)));
	}

	@ApiLog("分页 上报金额设置表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入workstudyUploadSet")
	public R<IPage<WorkstudyUploadSetVO>> list(WorkstudyUploadSetVO workstudyUploadSet, Query query) {
		// Condition.getPage turns the paging parameters in query into an IPage, while the bound VO
		// carries the filter values for the service's own query.
		IPage<WorkstudyUploadSetVO> pages = workstudyUploadSetService.selectWorkstudyUploadSetPage(Condition.getPage(query), workstudyUploadSet);
		return R.data(pages);
	}

	@ApiLog("新增 上报金额设置表")
	@PostMapping("/saveWorkstudyUploadSet")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入workstudyUploadSet")
	public R saveWorkstudyUploadSet(@Valid @RequestBody WorkstudyUploadSetVO workstudyUploadSet) {
		// Assert.notNull throws IllegalArgumentException with the given message, so the checks run
		// in order and the first null stops the request; an empty post or student-type list still
		// passes.
		Assert.notNull(workstudyUploadSet, "请求参数不可为空");
		Assert.notNull(workstudyUploadSet.getPostIds(), "岗位参数不可为空");
		Assert.notNull(workstudyUploadSet.getStudentTypes(), "学生类别参数不可为空");
		return R.status(workstudyUploadSetService.saveWorkstudyUploadSet(workstudyUploadSet));
	}

	@ApiLog("修改 上报金额设置表")
	@PostMapping("/updateWorkstudyUploadSet")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入workstudyUploadSet")
	public R updateWorkstudyUploadSet(@Valid @RequestBody WorkstudyUploadSetVO workstudyUploadSet) {
		Assert.notNull(workstudyUploadSet, "请求参数不可为空");
		// Update also needs the record id so the service knows which setting to change; the
		// remaining checks match the save endpoint.
		Assert.notNull(workstudyUploadSet.getId(), "记录ID参数不可为空");
		Assert.notNull(workstudyUploadSet.getPostIds(), "岗位参数不可为空");
		Assert.notNull(workstudyUploadSet.getStudentTypes(), "学生类别参数不可为空");
		return R.status(workstudyUploadSetService.updateWorkstudyUploadSet(workstudyUploadSet));
	}

	@ApiLog("删除 上报金额设置表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list of keys parsed into Longs, and the service's boolean
		// result becomes the response status.
		return R.status(workstudyUploadSetService.deleteByIds(Func.toLongList(ids)));
	}

	@ApiLog("获取学年学期关系")
	@GetMapping("/getSchoolYearTermDetail")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取学年学期关系", notes = "传入workstudyUploadSet")
	public R<List<SchoolYearVO>> getSchoolYearTermDetail() {
		// Takes no input; the school-year and term relation comes entirely from the service.
		return R.data(workstudyUploadSetService.getSchoolYearTermDetail());
	}
}
