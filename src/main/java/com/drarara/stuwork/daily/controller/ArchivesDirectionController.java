/*
 * REST endpoints under /archivesdirection for archive destination records, with at most one record
 * per student on insert through submit. Each call is guarded by the permissionAllV2() expression
 * on the class. Reads build query conditions from the bound request object and convert rows to
 * VOs. submit is the checked write path: it rejects a second record for the same student, then
 * copies the record's status onto that student's archive-student rows, and only after that saves
 * the record. Excel import passes both services to a row listener that does the per-row work.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.archives.entity.ArchivesDirection;
import com.drarara.stuwork.archives.vo.ArchivesDirectionVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;
import com.drarara.stuwork.daily.excel.listener.ArchivesDirectionTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.ArchivesDirectionTemplate;
import com.drarara.stuwork.daily.service.IArchivesDirectionService;
import com.drarara.stuwork.daily.service.IArchivesStudentService;
import com.drarara.stuwork.daily.wrapper.ArchivesDirectionWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 档案管理去向表 控制器
 *
 */
@RestController
@RequestMapping("/archivesdirection")
@PreAuth("permissionAllV2()")
@Api(value = "档案管理去向表", tags = "档案管理去向表接口")
public class ArchivesDirectionController extends BladeController {

	/**
	 * Backs every read and write of destination records in this controller.
	 */
	private final IArchivesDirectionService archivesDirectionService;
	/**
	 * Only used by importExcel; submit fetches its own instance from the Spring context instead.
	 */
	private final IArchivesStudentService archivesStudentService;

	/**
	 * 详情
	 */
	@ApiLog("详情 档案管理去向表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入archivesDirection")
	public R<ArchivesDirectionVO> detail(ArchivesDirection archivesDirection) {
		// Conditions come from whichever fields the request populated on the bound entity, and the
		// single matching row is converted to a VO.
		ArchivesDirection detail = archivesDirectionService.getOne(Condition.getQueryWrapper(archivesDirection));
		return R.data(ArchivesDirectionWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 档案管理去向表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入archivesDirection")
	public R<IPage<ArchivesDirectionVO>> list(ArchivesDirection archivesDirection, Query query) {
		// Paging comes from Query and filtering from the bound entity; pageVO converts each entity
		// on the page to a VO.
		IPage<ArchivesDirection> pages = archivesDirectionService.page(Condition.getPage(query), Condition.getQueryWrapper(archivesDirection));
		return R.data(ArchivesDirectionWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 档案管理去向表
	 */
	@ApiLog("自定义分页 档案管理去向表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入archivesDirection")
	public R<IPage<ArchivesDirectionVO>> page(ArchivesDirectionVO archivesDirection, Query query) {
		// The service already returns VOs, so no wrapper conversion happens here.
		IPage<ArchivesDirectionVO> pages = archivesDirectionService.selectArchivesDirectionPage(Condition.getPage(query), archivesDirection);
		return R.data(pages);
	}

	/**
	 * 新增 档案管理去向表
	 */
	@ApiLog("新增 档案管理去向表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入archivesDirection")
	public R save(@Valid @RequestBody ArchivesDirection archivesDirection) {
		// Inserts as given, without the one-record-per-student check that submit performs.
		return R.status(archivesDirectionService.save(archivesDirection));
	}

	/**
	 * 修改 档案管理去向表
	 */
	@ApiLog("修改 档案管理去向表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入archivesDirection")
	public R update(@Valid @RequestBody ArchivesDirection archivesDirection) {
		return R.status(archivesDirectionService.updateById(archivesDirection));
	}

	/**
	 * 新增或修改 档案管理去向表
	 */
	@ApiLog("新增或修改 档案管理去向表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入archivesDirection")
	public R submit(@Valid @RequestBody ArchivesDirectionVO archivesDirection) {
		// The message is returned through R.data, so the caller gets it as data rather than as a
		// failure status.
		if(archivesDirection.getStudentId() == null){
			return R.data("学生Id不能为空!");
		}
		// Count existing destination records for this student. An insert (no id) is refused when
		// any exist, e.g. count 1 with id null is rejected, while an update carrying an id passes
		// regardless of the count.
		long count = archivesDirectionService.count(Wrappers.<ArchivesDirection>lambdaQuery().eq(ArchivesDirection::getStudentId, archivesDirection.getStudentId()));
		if(count > 0 && archivesDirection.getId() == null){
			return R.data("该学生档案已存在去向记录,不可新增操作!");
		}
		// Looked up from the Spring context; this local variable shadows the injected field of the
		// same type.
		IArchivesStudentService archivesStudentService = SpringUtil.getBean(IArchivesStudentService.class);
		long count1 = archivesStudentService.count(Wrappers.<ArchivesStudent>lambdaQuery().eq(ArchivesStudent::getStudentId, archivesDirection.getStudentId()));
		// Only when archive-student rows exist for the student: every such row gets the submitted
		// status, the current time and the current user id. This runs before the destination
		// record is saved.
		if(count1 > 0){
			//同步更新档案管理学生表的状态
			archivesStudentService.update(Wrappers.<ArchivesStudent>lambdaUpdate().set(ArchivesStudent::getStatus, archivesDirection.getStatus())
				.set(ArchivesStudent::getUpdateTime, DateUtil.now()).set(ArchivesStudent::getUpdateUser, SecureUtil.getUserId())
				.eq(ArchivesStudent::getStudentId, archivesDirection.getStudentId()));
		}
		// Inserts when the VO has no id, otherwise updates the row with that id.
		return R.status(archivesDirectionService.saveOrUpdate(archivesDirection));
	}

	/**
	 * 删除 档案管理去向表
	 */
	@ApiLog("删除 档案管理去向表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated list parsed into Long ids; the service builds the response
		// itself.
		return archivesDirectionService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 导入 档案管理去向表
	 */
	@ApiLog("导入 档案管理去向表")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 8)
	@ApiOperation("导入")
	public R importExcel(@RequestParam MultipartFile file) {
		// The current user is captured here and handed to the listener together with both
		// services.
		BladeUser user = SecureUtil.getUser();
		ArchivesDirectionTemplateReadListener archivesDirectionTemplateReadListener = new ArchivesDirectionTemplateReadListener(user, archivesDirectionService, archivesStudentService);
		// Parses the uploaded file against the template's columns and feeds the rows to the
		// listener; the utility's result is returned as is.
		return ExcelImportUtils.importExcel(file, archivesDirectionTemplateReadListener, new ArchivesDirectionTemplate());
	}

	/**
	 * 统计 档案管理去向表
	 */
	@ApiLog("统计 档案管理去向表")
	@GetMapping("/count")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "统计", notes = "传入archivesDirection")
	public R count(@NotNull Long studentId) {
		// Number of destination records for the student; 0 means submit may insert one, anything
		// above means it needs an id to update.
		long count = archivesDirectionService.count(Wrappers.<ArchivesDirection>lambdaQuery().eq(ArchivesDirection::getStudentId, studentId));
		return R.data(count);
	}

	/**
	 * Constructor injection of the two services.
	 */
	public ArchivesDirectionController(final IArchivesDirectionService archivesDirectionService, final IArchivesStudentService archivesStudentService) {
		this.archivesDirectionService = archivesDirectionService;
		this.archivesStudentService = archivesStudentService;
	}
}
