/*
 * Exposes REST endpoints under /archivesread for reading records of archive entries. Most handlers
 * pass straight to the read service. submit fans one request body out into a separate record for
 * each archive id. importExcel hands an uploaded sheet to a listener that receives the current
 * user together with both services.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.archives.entity.ArchivesRead;
import com.drarara.stuwork.archives.vo.ArchivesReadVO;
import com.drarara.stuwork.daily.excel.listener.ArchivesReadTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.ArchivesReadTemplate;
import com.drarara.stuwork.daily.service.IArchivesReadService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;
import com.drarara.stuwork.daily.wrapper.ArchivesReadWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 档案管理借阅表 控制器
 *
 */
@RestController
@RequestMapping("/archivesread")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "档案管理借阅表", tags = "档案管理借阅表接口")
public class ArchivesReadController extends BladeController {

	/**
	 * Backs every endpoint and is also handed to the import listener.
	 */
	private final IArchivesReadService archivesReadService;
	/**
	 * Used here only to pass to the import listener.
	 */
	private final IArchivesStudentService archivesStudentService;

	/**
	 * 详情
	 */
	@ApiLog("详情 档案管理借阅表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入archivesRead")
	public R<ArchivesReadVO> detail(ArchivesRead archivesRead) {
		// The query is built from the fields bound from the request parameters, and getOne expects
		// at most one row to match.
		ArchivesRead detail = archivesReadService.getOne(Condition.getQueryWrapper(archivesRead));
		return R.data(ArchivesReadWrapper.build().entityVO(detail));
	}

	/**
	 * 分页 档案管理借阅表
	 */
	@ApiLog("分页 档案管理借阅表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入archivesRead")
	public R<IPage<ArchivesReadVO>> list(ArchivesRead archivesRead, Query query) {
		// Uses the generic page query with a wrapper built from the bound fields, then converts
		// each entity to a view object, unlike /page, which asks the service for view objects
		// directly.
		IPage<ArchivesRead> pages = archivesReadService.page(Condition.getPage(query), Condition.getQueryWrapper(archivesRead));
		return R.data(ArchivesReadWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 档案管理借阅表
	 */
	@ApiLog("自定义分页 档案管理借阅表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入archivesRead")
	public R<IPage<ArchivesReadVO>> page(ArchivesReadVO archivesRead, Query query) {
		// Filtering by the view-object fields is done in the service's own query.
		IPage<ArchivesReadVO> pages = archivesReadService.selectArchivesReadPage(Condition.getPage(query), archivesRead);
		return R.data(pages);
	}

	/**
	 * 新增 档案管理借阅表
	 */
	@ApiLog("新增 档案管理借阅表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesRead")
	public R save(@Valid @RequestBody ArchivesRead archivesRead) {
		// Saves the body as given; unlike submit, no creation time or user is stamped here.
		return R.status(archivesReadService.save(archivesRead));
	}

	/**
	 * 修改 档案管理借阅表
	 */
	@ApiLog("修改 档案管理借阅表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入archivesRead")
	public R update(@Valid @RequestBody ArchivesRead archivesRead) {
		// updateById matches the row by the body's id.
		return R.status(archivesReadService.updateById(archivesRead));
	}

	/**
	 * 新增或修改 档案管理借阅表
	 */
	@ApiLog("新增或修改 档案管理借阅表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改")
	public R submit(@Valid @RequestBody ArchivesRead archivesRead,
		@NotNull @RequestParam String archivesIds) {
		// For archivesIds "3,4" the loop makes two copies of the body, one with archive id 3 and
		// one with 4, each stamped with the current user and time.
		List<Long> ids = Func.toLongList(archivesIds);
		List<ArchivesRead> list = new ArrayList<>();
		for (Long id : ids) {
			// A fresh copy per id is needed because the list holds references; reusing one
			// instance would leave every entry with the last id.
			ArchivesRead newRead = BeanUtil.copy(archivesRead,ArchivesRead.class);
			newRead.setArchivesId(id);
			newRead.setCreateTime(DateUtil.now());
			newRead.setCreateUser(SecureUtil.getUserId());
			list.add(newRead);
		}
		// All copies are inserted in one batch, and the status reflects saveBatch's result.
		return R.status(archivesReadService.saveBatch(list));
	}


	/**
	 * 删除 档案管理借阅表
	 */
	@ApiLog("删除 档案管理借阅表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the response itself, so its result is returned as is.
		return archivesReadService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 导入 档案管理借阅表
	 */
	@ApiLog("导入 档案管理借阅表")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "导入")
	public R importExcel(@RequestParam MultipartFile file) {
		// The current user is read once here and handed to the listener along with both services.
		BladeUser user = SecureUtil.getUser();
		ArchivesReadTemplateReadListener archivesReadTemplateReadListener = new ArchivesReadTemplateReadListener(user,archivesReadService,archivesStudentService);
		// A new listener is created on each call, so state it gathers is not shared between
		// uploads.
		return ExcelImportUtils.importExcel(file,archivesReadTemplateReadListener,new ArchivesReadTemplate());
	}

}
