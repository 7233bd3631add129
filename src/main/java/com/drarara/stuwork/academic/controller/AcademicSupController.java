/*
 * REST endpoints under /academicSup for reading, paging, saving, logically deleting and exporting
 * academic support records. Each handler hands its request straight to IAcademicSupService and
 * wraps the outcome in R. The detail and list handlers build a query from the bound entity fields
 * and convert rows to VOs through AcademicSupWrapper. The page and export handlers instead pass a
 * VO to custom service queries that already return VOs.
 */
package com.drarara.stuwork.academic.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.academic.entity.AcademicSup;
import com.drarara.stuwork.academic.export.template.AcademicSupTemplate;
import com.drarara.stuwork.academic.service.IAcademicSupService;
import com.drarara.stuwork.academic.vo.AcademicSupVO;
import com.drarara.stuwork.academic.wrapper.AcademicSupWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 */
@RestController
@RequestMapping("/academicSup")
@Api(value = "学业帮扶表", tags = "学业帮扶表接口")
public class AcademicSupController extends BladeController {

	/**
	 * The only collaborator; every endpoint delegates its work here.
	 */
	@Autowired
	private IAcademicSupService academicSupService;

	/**
	 * 详情
	 */
	@ApiLog(value = "详情 学业帮扶表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入academicSup")
	public R<AcademicSupVO> detail(AcademicSup academicSup) {
		// MyBatis-Plus getOne throws when the filter matches more than one row, so the request
		// fields must narrow the match to a single record.
		AcademicSup detail = academicSupService.getOne(Condition.getQueryWrapper(academicSup));
		return R.data(AcademicSupWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog(value = "分页 学业帮扶表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入academicSup")
	public R<IPage<AcademicSupVO>> list(AcademicSup academicSup, Query query) {
		// Query supplies the page number and size, and the entity's bound fields become the
		// filter; the resulting page of entities is mapped to VOs afterwards.
		IPage<AcademicSup> pages = academicSupService.page(Condition.getPage(query), Condition.getQueryWrapper(academicSup));
		return R.data(AcademicSupWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog(value = "自定义分页 学业帮扶表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入academicSup")
	public R<IPage<AcademicSupVO>> page(AcademicSupVO academicSup, Query query) {
		// The custom service query returns VOs directly, so no wrapper conversion is applied here.
		IPage<AcademicSupVO> pages = academicSupService.selectAcademicSupPage(Condition.getPage(query), academicSup);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog(value = "新增 学业帮扶表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入academicSup")
	public R save(@Valid @RequestBody AcademicSup academicSup) {
		// @Valid rejects a body that breaks the entity's constraints before it reaches the insert.
		return R.status(academicSupService.save(academicSup));
	}

	/**
	 * 修改
	 */
	@ApiLog(value = "修改 学业帮扶表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入academicSup")
	public R update(@Valid @RequestBody AcademicSup academicSup) {
		// updateById locates the row by the entity's id, so the body must carry the id of an
		// existing record.
		return R.status(academicSupService.updateById(academicSup));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog(value = "新增或修改 学业帮扶表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入academicSup")
	public R submit(@Valid @RequestBody AcademicSup academicSup) {
		// MyBatis-Plus saveOrUpdate inserts when the id is null or matches no row, and updates
		// otherwise.
		return R.status(academicSupService.saveOrUpdate(academicSup));
	}

	/**
	 * 删除
	 */
	@ApiLog(value = "删除 学业帮扶表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated ids, turning "3,7" into [3, 7]; deleteLogic
		// marks those rows as deleted rather than removing them.
		return R.status(academicSupService.deleteLogic(Func.toLongList(ids)));
	}

	//学业帮扶表导出
	@GetMapping("/exportAcademicSup")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "学业帮扶表导出", notes = "传入academicSupVO")
	public void academicSupForExport(AcademicSupVO academicSupVO, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Writes the workbook straight to the response under the given title; AcademicSupTemplate
		// sets the columns and the service query supplies the rows filtered by the VO.
		ExcelExportUtils.exportData("学业帮扶表导出", new AcademicSupTemplate(), academicSupService.academicSupForExport(academicSupVO), request, response);
	}
}
