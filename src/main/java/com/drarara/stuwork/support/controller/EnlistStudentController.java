/*
 * Provides endpoints under /enliststudent to look up, list, page, create, update, delete and
 * bulk-import EnlistStudent records. Reads take one of three forms: a single record found by the
 * bound entity's fields, an unpaged VO list from a service query, or a page of VOs from a service
 * query. Writes delegate to the injected service, and uploaded Excel files are parsed through a
 * read listener that is given the current user and the same service.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.EnlistStudent;
import com.drarara.stuwork.support.excel.listener.EnlistStudentTemplateReadListener;
import com.drarara.stuwork.support.excel.template.EnlistStudentTemplate;
import com.drarara.stuwork.support.service.IEnlistStudentService;
import com.drarara.stuwork.support.vo.EnlistStudentVO;
import com.drarara.stuwork.support.wrapper.EnlistStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 入伍学生管理 控制器
 *
 */
@RestController
@RequestMapping("/enliststudent")
@PreAuth("permissionAll()")
@Api(value = "入伍学生管理", tags = "入伍学生管理接口")
public class EnlistStudentController extends BladeController {

	/**
	 * Final, injected through the constructor, and shared with each import listener created in
	 * importExcel.
	 */
	private final IEnlistStudentService enlistStudentService;

	/**
	 * 详情
	 */
	@ApiLog("详情 入伍学生管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入enlistStudent")
	public R<EnlistStudentVO> detail(EnlistStudent enlistStudent) {
		// The lookup is by whichever entity fields are bound, not only the id. MyBatis-Plus getOne
		// fails when several rows match and yields null when none do, so the parameters should
		// identify one record.
		EnlistStudent detail = enlistStudentService.getOne(Condition.getQueryWrapper(enlistStudent));
		// Converts the found entity into a VO before wrapping it in R.
		return R.data(EnlistStudentWrapper.build().entityVO(detail));
	}


	/**
	 *
	 * 根据条件查询
	 */
	@ApiLog("根据条件查询 入伍学生管理")
	@GetMapping("/getListByQueryKey")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据条件查询", notes = "传入enlistStudent")
	public R<List<EnlistStudentVO>> getListByQueryKey(EnlistStudentVO enlistStudent) {
		// Returns every matching VO without paging, so a broad filter returns the whole matching
		// set.
		return R.data(enlistStudentService.getListByQueryKey(enlistStudent));
	}
	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 入伍学生管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入enlistStudent")
	public R<IPage<EnlistStudentVO>> page(EnlistStudentVO enlistStudent, Query query) {
		// Paging comes from Query, and the filtering is done entirely inside the service's VO
		// query.
		IPage<EnlistStudentVO> pages = enlistStudentService.selectEnlistStudentPage(Condition.getPage(query), enlistStudent);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 入伍学生管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入enlistStudent")
	public R save(@Valid @RequestBody EnlistStudent enlistStudent) {
		// A plain insert, while /submit uses the service's save-or-update method instead.
		return R.status(enlistStudentService.save(enlistStudent));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 入伍学生管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入enlistStudent")
	public R update(@Valid @RequestBody EnlistStudent enlistStudent) {
		return R.status(enlistStudentService.updateById(enlistStudent));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 入伍学生管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入enlistStudent")
	public R submit(@Valid @RequestBody EnlistStudent enlistStudent) {
		// Delegates to the dedicated save-or-update method rather than the generic save or
		// updateById.
		return R.status(enlistStudentService.saveOrUpdateEnlistStudent(enlistStudent));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 入伍学生管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Turns the comma-separated ids into longs and returns the service's R unchanged.
		return enlistStudentService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 入伍学生导入
	 */
	@ApiLog("入伍学生导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "入伍学生导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file){
		// The user is taken from the current request's security context before parsing begins and
		// is passed into the listener.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for every upload and holds the user and the service for that
		// import.
		EnlistStudentTemplateReadListener enlistStudentTemplateReadListener = new EnlistStudentTemplateReadListener(user,enlistStudentService);
		// The utility reads the file with this listener against the template's columns, and its R
		// is returned to the client directly.
		return ExcelImportUtils.importExcel(file,enlistStudentTemplateReadListener,new EnlistStudentTemplate());
	}

	public EnlistStudentController(final IEnlistStudentService enlistStudentService) {
		this.enlistStudentService = enlistStudentService;
	}
}
