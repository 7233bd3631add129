/*
 * Exposes REST endpoints under /insuranceclaim to read, page, create, update, delete, export and
 * import insurance-claim records, with every endpoint going through the injected claim service.
 * Read endpoints bind query parameters into an entity or VO, turn it into a query wrapper or hand
 * it to the service's own page query, and wrap the result in R. Write endpoints validate the JSON
 * body and return R.status of the service's boolean result. The Excel endpoints stream a file into
 * the HTTP response instead of returning R, and import hands the upload to a read listener that
 * gets the current user and the claim, type and batch services.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.InsuranceClaim;
import com.drarara.stuwork.daily.excel.listener.InsuranceClaimTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.InsuranceClaimExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceClaimImportTemplate;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceClaimService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceClaimVO;
import com.drarara.stuwork.daily.wrapper.InsuranceClaimWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
 * 保险理赔管理表 控制器
 */
@RestController
@RequestMapping("/insuranceclaim")
@Api(value = "保险理赔管理表", tags = "保险理赔管理表接口")
public class InsuranceClaimController extends BladeController {

	/**
	 * Used by every endpoint, either directly or, for import, through the read listener.
	 */
	private final IInsuranceClaimService insuranceClaimService;

	/**
	 * Used only by importExcel, which hands it to the read listener.
	 */
	private final IInsuranceTypeService insuranceTypeService;

	/**
	 * Used only by importExcel, which hands it to the read listener together with the other two
	 * services.
	 */
	private final IInsuranceBatchService insuranceBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 保险理赔管理表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入insuranceClaim")
	public R<InsuranceClaimVO> detail(InsuranceClaim insuranceClaim) {
		// Condition.getQueryWrapper uses the fields bound from the request onto the entity as
		// query conditions; MyBatis-Plus getOne fails when more than one row matches, so callers
		// should pass fields that pick out a single record.
		InsuranceClaim detail = insuranceClaimService.getOne(Condition.getQueryWrapper(insuranceClaim));
		// The wrapper converts the entity into the VO sent back to the caller.
		return R.data(InsuranceClaimWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 保险理赔管理表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入insuranceClaim")
	public R<IPage<InsuranceClaimVO>> list(InsuranceClaim insuranceClaim, Query query) {
		// Condition.getPage turns the Query paging parameters into a MyBatis-Plus page, and the
		// filter is built from the bound entity the same way as in detail.
		IPage<InsuranceClaim> pages = insuranceClaimService.page(Condition.getPage(query), Condition.getQueryWrapper(insuranceClaim));
		// pageVO maps the entities of the page to VOs.
		return R.data(InsuranceClaimWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 保险理赔管理表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入insuranceClaim")
	public R<IPage<InsuranceClaimVO>> page(InsuranceClaimVO insuranceClaim, Query query) {
		// Unlike list, filtering and VO assembly happen inside the service's own page query, so
		// the VO page is returned without a wrapper.
		IPage<InsuranceClaimVO> pages = insuranceClaimService.selectInsuranceClaimPage(Condition.getPage(query), insuranceClaim);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 保险理赔管理表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入insuranceClaim")
	public R save(@Valid @RequestBody InsuranceClaim insuranceClaim) {
		// @Valid runs bean validation on the JSON body before this line; R.status turns the
		// service's boolean into a success or failure response.
		return R.status(insuranceClaimService.save(insuranceClaim));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 保险理赔管理表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入insuranceClaim")
	public R update(@Valid @RequestBody InsuranceClaim insuranceClaim) {
		// updateById finds the row by the primary key in the body, so the body has to carry it.
		return R.status(insuranceClaimService.updateById(insuranceClaim));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 保险理赔管理表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入insuranceClaim")
	public R submit(@Valid @RequestBody InsuranceClaim insuranceClaim) {
		// saveOrUpdate inserts when the body has no id and updates otherwise, so one form can
		// serve both create and edit.
		return R.status(insuranceClaimService.saveOrUpdate(insuranceClaim));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 保险理赔管理表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are deleted one at a time, so one refused id does not stop the rest, and these
		// counters report how many went each way.
		int cntSuccess = 0;
		int cntFail = 0;
		// Func.toLongList splits the comma-separated ids string into longs, e.g. "3,5,8" gives [3,
		// 5, 8].
		List<Long> idList = Func.toLongList(ids);
		for (Long id: idList) {
			// deleteById is the service's own delete; a false result is counted as a failure and
			// the loop moves on.
			boolean res = insuranceClaimService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The response is R.success even when every id fails; e.g. ids "3,5,8" with only 5 refused
		// gives 删除2条，失败1条 followed by the fixed in-use reason, which is appended whatever the
		// failure count.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "保险理赔管理表数据已被使用，不可删除"));
	}

	/**
	 * Writes an Excel file of the records chosen by the bound VO straight into the HTTP response,
	 * so the method returns nothing.
	 */
	@ApiLog("保险理赔管理-导出")
	@PostMapping("/export")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "保险理赔管理-导出")
	public void export(HttpServletRequest request, HttpServletResponse response, InsuranceClaimVO insuranceClaimVO) throws IOException {
		// The service builds the export rows from the filter VO.
		List<InsuranceClaimExportTemplate> templates = insuranceClaimService.export(insuranceClaimVO);
		// The empty template instance is passed together with the rows as their row type.
		ExcelExportUtils.exportData("保险理赔管理-导出", new InsuranceClaimExportTemplate(), templates, request, response);
	}
	/**
	 * Sends the import template that users fill in and upload to importExcel.
	 */
	@ApiLog("保险理赔管理-导入模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "保险理赔管理-导入模板")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The template file holds whatever rows the service's exportTemplate returns.
		List<InsuranceClaimImportTemplate> exportTemplate = insuranceClaimService.exportTemplate();
		ExcelExportUtils.exportTemplate("保险理赔管理-导入模板",new InsuranceClaimImportTemplate(),exportTemplate,request,response);
	}
	/**
	 * Makes the same service call as exportTemplate but writes the file through exportErrorNew.
	 */
	@ApiLog("保险理赔管理-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "保险理赔管理-错误信息导出")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<InsuranceClaimImportTemplate> exportTemplate = insuranceClaimService.exportTemplate();
		ExcelExportUtils.exportErrorNew("保险理赔管理-错误信息导出",new InsuranceClaimImportTemplate(),exportTemplate,request,response);
	}
	/**
	 * Parses the uploaded file with a read listener and returns the R produced by
	 * ExcelImportUtils.
	 */
	@ApiLog("保险理赔管理-导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 10)
	@ApiOperation("保险理赔管理-导入")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// The current login user is taken here and passed into the listener.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each upload from the user and all three services.
		InsuranceClaimTemplateReadListener listener = new InsuranceClaimTemplateReadListener(user, insuranceClaimService, insuranceTypeService, insuranceBatchService);
		return ExcelImportUtils.importExcel(file, listener, new InsuranceClaimImportTemplate());
	}

	/**
	 * Constructor injection fills the final service fields, and Spring supplies the beans.
	 */
	public InsuranceClaimController(final IInsuranceClaimService insuranceClaimService, final IInsuranceTypeService insuranceTypeService, final IInsuranceBatchService insuranceBatchService) {
		this.insuranceClaimService = insuranceClaimService;
		this.insuranceTypeService = insuranceTypeService;
		this.insuranceBatchService = insuranceBatchService;
	}
}
