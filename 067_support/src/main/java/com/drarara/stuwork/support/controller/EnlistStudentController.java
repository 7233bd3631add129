/*
 * Exposes the enlisted-student records as REST endpoints under /enliststudent. Each handler hands
 * its work to IEnlistStudentService and wraps the result in an R response. Reads either fetch a
 * single record or return lists and pages of view objects. Writes take a validated JSON body. The
 * import endpoint streams an uploaded spreadsheet through a read listener that carries the calling
 * user and the same service.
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
@Api(value = "入伍学生管理", tags = "入伍学生管理接口")
public class EnlistStudentController extends BladeController {

	/**
	 * Set once by the constructor and shared by every handler; all data access goes through it.
	 */
	private final IEnlistStudentService enlistStudentService;

	/**
	 * 详情 入伍学生管理
	 */
	@ApiLog("详情 入伍学生管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入enlistStudent")
	public R<EnlistStudentVO> detail(EnlistStudent enlistStudent) {
		// The query is built from whichever fields were bound from the request parameters, and
		// getOne expects at most one matching row.
		EnlistStudent detail = enlistStudentService.getOne(Condition.getQueryWrapper(enlistStudent));
		// The entity is converted to its view object before it is returned, so callers never
		// receive the raw entity.
		return R.data(EnlistStudentWrapper.build().entityVO(detail));
	}

	/**
	 * 根据条件查询 入伍学生管理
	 */
	@ApiLog("根据条件查询 入伍学生管理")
	@GetMapping("/getListByQueryKey")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "根据条件查询", notes = "传入enlistStudent")
	public R<List<EnlistStudentVO>> getListByQueryKey(EnlistStudentVO enlistStudent) {
		// Unlike page, this returns every match in one list, with no page limits.
		return R.data(enlistStudentService.getListByQueryKey(enlistStudent));
	}

	/**
	 * 自定义分页 入伍学生管理
	 */
	@ApiLog("自定义分页 入伍学生管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入enlistStudent")
	public R<IPage<EnlistStudentVO>> page(EnlistStudentVO enlistStudent, Query query) {
		// Condition.getPage turns the current and size values in Query into a page object, which
		// the service then fills with the matching view objects.
		IPage<EnlistStudentVO> pages = enlistStudentService.selectEnlistStudentPage(Condition.getPage(query), enlistStudent);
		return R.data(pages);
	}

	/**
	 * 新增 入伍学生管理
	 */
	@ApiLog("新增 入伍学生管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入enlistStudent")
	public R save(@Valid @RequestBody EnlistStudent enlistStudent) {
		// R.status maps the service's boolean result to a success or failure response.
		return R.status(enlistStudentService.save(enlistStudent));
	}

	/**
	 * 修改 入伍学生管理
	 */
	@ApiLog("修改 入伍学生管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入enlistStudent")
	public R update(@Valid @RequestBody EnlistStudent enlistStudent) {
		// updateById locates the row by the primary key in the body, so the body must carry that
		// key.
		return R.status(enlistStudentService.updateById(enlistStudent));
	}

	/**
	 * 新增或修改 入伍学生管理
	 */
	@ApiLog("新增或修改 入伍学生管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入enlistStudent")
	public R submit(@Valid @RequestBody EnlistStudent enlistStudent) {
		// Uses the service's own save-or-update logic rather than the generic save or updateById
		// used above.
		return R.status(enlistStudentService.saveOrUpdateEnlistStudent(enlistStudent));
	}

	/**
	 * 删除 入伍学生管理
	 */
	@ApiLog("删除 入伍学生管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, so "3,7" becomes [3, 7]; the service builds the R
		// itself, and its message reaches the caller unchanged.
		return enlistStudentService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 入伍学生导入
	 */
	@ApiLog("入伍学生导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "入伍学生导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		// The user is read here, on the request thread, so the listener can attach it to the
		// imported rows.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each upload and bound to this user and the service.
		EnlistStudentTemplateReadListener enlistStudentTemplateReadListener = new EnlistStudentTemplateReadListener(user, enlistStudentService);
		// The empty template tells the import utility which row layout to read; its R result is
		// returned unchanged.
		return ExcelImportUtils.importExcel(file, enlistStudentTemplateReadListener, new EnlistStudentTemplate());
	}

	/**
	 * Constructor injection supplies the service that every endpoint relies on.
	 */
	public EnlistStudentController(final IEnlistStudentService enlistStudentService) {
		this.enlistStudentService = enlistStudentService;
	}

}
