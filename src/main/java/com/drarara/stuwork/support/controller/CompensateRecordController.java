/*
 * Exposes REST endpoints for compensation records: lookup by example, two kinds of paging, insert,
 * update, upsert, delete by ID list, a listing by batch and student, a detail query and an Excel
 * upload. Most handlers pass a request-bound entity or VO straight to ICompensateRecordService and
 * wrap the boolean or data result in R. The upload path builds a
 * CompensateRecordTemplateReadListener from the current user and three services and hands it to
 * ExcelImportUtils.
 */
package com.drarara.stuwork.support.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.support.entity.CompensateRecord;
import com.drarara.stuwork.support.excel.listener.CompensateRecordTemplateReadListener;
import com.drarara.stuwork.support.excel.template.CompensateRecordTemplate;
import com.drarara.stuwork.support.service.ICompensateBatchService;
import com.drarara.stuwork.support.service.ICompensateRecordService;
import com.drarara.stuwork.support.service.ICompensateStudentService;
import com.drarara.stuwork.support.vo.CompensateRecordVO;
import com.drarara.stuwork.support.wrapper.CompensateRecordWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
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

@RestController
@RequestMapping("/compensaterecord")
@Api(value = "\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868", tags = "\u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868\u63a5\u53e3")
public class CompensateRecordController extends BladeController {

	private final ICompensateRecordService compensateRecordService;

	/**
	 * The student and batch services are used only to build the import listener. No other handler
	 * touches them.
	 */
	private final ICompensateStudentService compensateStudentService;

	private final ICompensateBatchService batchService;

	@GetMapping("/detail")
	@ApiLog("\u8be6\u60c5 \u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "\u8be6\u60c5", notes = "\u4f20\u5165compensateRecord")
	public R<CompensateRecordVO> detail(CompensateRecord compensateRecord) {
		// Condition.getQueryWrapper builds the filter from the fields bound onto the entity.
		// MyBatis-Plus getOne throws if more than one row matches, so callers must send enough
		// fields to pick out a single record.
		CompensateRecord detail = compensateRecordService.getOne(Condition.getQueryWrapper(compensateRecord));
		return R.data(CompensateRecordWrapper.build().entityVO(detail));
	}

	@GetMapping("/list")
	@ApiLog("\u5206\u9875 \u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "\u5206\u9875", notes = "\u4f20\u5165compensateRecord")
	public R<IPage<CompensateRecordVO>> list(CompensateRecord compensateRecord, Query query) {
		// Condition.getPage turns the paging query (current page and size) into a page object.
		// CompensateRecordWrapper then maps the entity rows to VOs.
		IPage<CompensateRecord> pages = compensateRecordService.page(Condition.getPage(query), Condition.getQueryWrapper(compensateRecord));
		return R.data(CompensateRecordWrapper.build().pageVO(pages));
	}

	@GetMapping("/page")
	@ApiLog("\u81ea\u5b9a\u4e49\u5206\u9875 \u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "\u5206\u9875", notes = "\u4f20\u5165compensateRecord")
	public R<IPage<CompensateRecordVO>> page(CompensateRecordVO compensateRecord, Query query) {
		// Unlike list, this calls a custom service query that returns VOs directly, so no wrapper
		// conversion follows.
		IPage<CompensateRecordVO> pages = compensateRecordService.selectCompensateRecordPage(Condition.getPage(query), compensateRecord);
		return R.data(pages);
	}

	@PostMapping("/save")
	@ApiLog("\u65b0\u589e \u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "\u65b0\u589e", notes = "\u4f20\u5165compensateRecord")
	public R save(@Valid @RequestBody CompensateRecord compensateRecord) {
		// R.status maps the boolean from the insert to a success or failure response.
		return R.status(compensateRecordService.save(compensateRecord));
	}

	@PostMapping("/update")
	@ApiLog("\u4fee\u6539 \u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "\u4fee\u6539", notes = "\u4f20\u5165compensateRecord")
	public R update(@Valid @RequestBody CompensateRecord compensateRecord) {
		// updateById matches on the primary key. With no ID bound, no row is updated and the
		// response reports failure.
		return R.status(compensateRecordService.updateById(compensateRecord));
	}

	@PostMapping("/submit")
	@ApiLog("\u65b0\u589e\u6216\u4fee\u6539 \u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "\u65b0\u589e\u6216\u4fee\u6539", notes = "\u4f20\u5165compensateRecord")
	public R submit(@Valid @RequestBody CompensateRecord compensateRecord) {
		// saveOrUpdate inserts when the ID is null. Otherwise it updates the row with that ID, or
		// inserts if no such row exists.
		return R.status(compensateRecordService.saveOrUpdate(compensateRecord));
	}

	@PostMapping("/remove")
	@ApiLog("\u5220\u9664 \u57fa\u5c42\u5c31\u4e1a\u8865\u507f\u8d44\u52a9\u8bb0\u5f55\u8868")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "\u5220\u9664", notes = "\u4f20\u5165ids")
	public R remove(@ApiParam(value = "\u4e3b\u952e\u96c6\u5408", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated string, so "3,7" becomes [3, 7]. The service
		// builds the R response itself, unlike the status-wrapped handlers above.
		return compensateRecordService.deleteByIds(Func.toLongList(ids));
	}

	@GetMapping("/recordList")
	@ApiLog("\u8d44\u52a9\u8bb0\u5f55")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "\u8d44\u52a9\u8bb0\u5f55")
	public R<List<CompensateRecord>> recordList(Long studentId,Long batchId) {
		// Both conditions are always applied. A missing studentId or batchId therefore binds null,
		// the SQL equality matches no rows, and the list comes back empty.
		List<CompensateRecord> list = compensateRecordService.list(Wrappers.<CompensateRecord>lambdaQuery()
			.eq(CompensateRecord::getBatchId,batchId)
			.eq(CompensateRecord::getStudentId,studentId));
		return R.data(list);
	}

	@GetMapping("/getCompensateRecordDetail")
	@ApiLog("\u8d44\u52a9\u8bb0\u5f55\u8be6\u60c5")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "\u8d44\u52a9\u8bb0\u5f55\u8be6\u60c5")
	public R<CompensateRecordVO> getCompensateRecordDetail(Long id) {
		// The detail VO comes straight from the service, with no wrapper conversion in this
		// endpoint.
		return R.data(compensateRecordService.getCompensateRecordDetail(id));
	}

	@ApiLog("\u5b66\u5de5\u5904\u5bfc\u5165 \u8d44\u52a9\u5b66\u751f\u8bb0\u5f55")
	@PostMapping(value = "/importCompensateRecord")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "\u5b66\u5de5\u5904\u5bfc\u5165 \u8d44\u52a9\u5b66\u751f\u8bb0\u5f55")
	public R importCompensateRecord(@RequestParam MultipartFile file) {
		// A new listener is built for each upload. It carries the user read from this request's
		// security context along with the student, record and batch services.
		CompensateRecordTemplateReadListener listener = new CompensateRecordTemplateReadListener(SecureUtil.getUser(), compensateStudentService, compensateRecordService,batchService);
		// The template instance and the listener go to ExcelImportUtils, and its R result is
		// returned unchanged.
		return ExcelImportUtils.importExcel(file,listener,new CompensateRecordTemplate());

	}

	public CompensateRecordController(ICompensateRecordService compensateRecordService, ICompensateStudentService compensateStudentService, ICompensateBatchService batchService) {
		this.compensateRecordService = compensateRecordService;
		this.compensateStudentService = compensateStudentService;
		this.batchService = batchService;
	}
}
