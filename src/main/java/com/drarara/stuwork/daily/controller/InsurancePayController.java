/*
 * Exposes REST endpoints under /insurancepay to read, page, create, update, delete, export and
 * import insurance-payment records, with every endpoint going through the payment service. Query
 * parameters bound into an entity or VO drive detail and paged reads, validated JSON bodies drive
 * the writes, and the Excel endpoints stream files into the HTTP response. The type service is
 * used only to build the import listener.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.InsurancePay;
import com.drarara.stuwork.daily.excel.listener.InsurancePayTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.InsurancePayExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsurancePayImportTemplate;
import com.drarara.stuwork.daily.service.IInsurancePayService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsurancePayVO;
import com.drarara.stuwork.daily.wrapper.InsurancePayWrapper;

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
 * 保险缴费管理表 控制器
 */
@RestController
@RequestMapping("/insurancepay")
@Api(value = "保险缴费管理表", tags = "保险缴费管理表接口")
public class InsurancePayController extends BladeController {

	/**
	 * Used by every endpoint, either directly or, for import, through the read listener.
	 */
	private final IInsurancePayService insurancePayService;
	/**
	 * Used only by importExcel, which hands it to the read listener.
	 */
	private final IInsuranceTypeService insuranceTypeService;

	/**
	 * 详情
	 */
	@ApiLog("详情 保险缴费管理表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入insurancePay")
	public R<InsurancePayVO> detail(InsurancePay insurancePay) {
		// The bound fields of the request entity become query conditions; MyBatis-Plus getOne
		// fails when more than one row matches.
		InsurancePay detail = insurancePayService.getOne(Condition.getQueryWrapper(insurancePay));
		// The wrapper converts the entity into the VO sent back to the caller.
		return R.data(InsurancePayWrapper.build().entityVO(detail));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 保险缴费管理表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入insurancePay")
	public R<IPage<InsurancePayVO>> list(InsurancePay insurancePay, Query query) {
		// Condition.getPage turns the Query paging parameters into a MyBatis-Plus page, filtered
		// by a wrapper built from the bound entity.
		IPage<InsurancePay> pages = insurancePayService.page(Condition.getPage(query), Condition.getQueryWrapper(insurancePay));
		// pageVO maps the entities of the page to VOs.
		return R.data(InsurancePayWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 保险缴费管理表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入insurancePay")
	public R<IPage<InsurancePayVO>> page(InsurancePayVO insurancePay, Query query) {
		// Filtering and VO assembly happen in the service's own page query, so no wrapper is
		// applied here.
		IPage<InsurancePayVO> pages = insurancePayService.selectInsurancePayPage(Condition.getPage(query), insurancePay);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 保险缴费管理表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入insurancePay")
	public R save(@Valid @RequestBody InsurancePay insurancePay) {
		// @Valid checks the body first; unlike submit, this stores whatever data-source value the
		// body carries.
		return R.status(insurancePayService.save(insurancePay));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 保险缴费管理表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入insurancePay")
	public R update(@Valid @RequestBody InsurancePay insurancePay) {
		// updateById finds the row by the primary key in the body, so the body has to carry it.
		return R.status(insurancePayService.updateById(insurancePay));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 保险缴费管理表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入insurancePay")
	public R submit(@Valid @RequestBody InsurancePay insurancePay) {
		// Only submit stamps the data-source field with "1", and this has to happen before
		// saveOrUpdate so the value is written in both the insert and the update case.
		insurancePay.setDataSources("1");
		// saveOrUpdate inserts when the body has no id and updates otherwise.
		return R.status(insurancePayService.saveOrUpdate(insurancePay));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 保险缴费管理表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Ids are deleted one at a time, so one refused id does not stop the rest.
		int cntSuccess = 0;
		int cntFail = 0;
		// Func.toLongList splits the comma-separated ids string into longs, e.g. "4,9" gives [4,
		// 9].
		List<Long> idList = Func.toLongList(ids);
		for (Long id: idList) {
			// A false result from the service's own deleteById counts as a failure and the loop
			// carries on.
			boolean res = insurancePayService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// Always returns R.success; e.g. ids "4,9" with both refused gives 删除0条，失败2条 plus the
		// fixed in-use reason.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "保险缴费管理表数据已被使用，不可删除"));
	}
	/**
	 * Writes an Excel file of the records chosen by the bound VO straight into the HTTP response.
	 */
	@ApiLog("保险缴费管理-导出")
	@PostMapping("/export")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "保险缴费管理-导出")
	public void export(HttpServletRequest request, HttpServletResponse response, InsurancePayVO insurancePayVO) throws IOException {
		// The service builds the export rows from the filter VO.
		List<InsurancePayExportTemplate> templates = insurancePayService.export(insurancePayVO);
		// The empty template instance is passed together with the rows as their row type.
		ExcelExportUtils.exportData("保险缴费管理-导出", new InsurancePayExportTemplate(), templates, request, response);
	}
	/**
	 * Sends the import template that users fill in and upload to importExcel.
	 */
	@ApiLog("保险缴费管理-导入模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "保险缴费管理-导入模板")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The template file holds whatever rows the service's exportTemplate returns.
		List<InsurancePayImportTemplate> exportTemplate = insurancePayService.exportTemplate();
		ExcelExportUtils.exportTemplate("保险缴费管理-导入模板",new InsurancePayImportTemplate(),exportTemplate,request,response);
	}
	/**
	 * Makes the same service call as exportTemplate but writes the file through exportErrorNew.
	 */
	@ApiLog("保险缴费管理-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "保险缴费管理-错误信息导出")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The rows come from exportTemplate, not from any earlier import.
		List<InsurancePayImportTemplate> exportTemplate = insurancePayService.exportTemplate();
		ExcelExportUtils.exportErrorNew("保险缴费管理-错误信息导出",new InsurancePayImportTemplate(),exportTemplate,request,response);
	}
	/**
	 * Parses the uploaded file with a read listener and returns the R produced by
	 * ExcelImportUtils.
	 */
	@ApiLog("保险缴费管理-导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 10)
	@ApiOperation("保险缴费管理-导入")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// The current login user is taken here and passed into the listener.
		BladeUser user = SecureUtil.getUser();
		// Unlike the claim import, this listener gets only the payment and type services and no
		// batch service.
		InsurancePayTemplateReadListener listener = new InsurancePayTemplateReadListener(user, insurancePayService, insuranceTypeService);
		return ExcelImportUtils.importExcel(file, listener, new InsurancePayImportTemplate());
	}

	/**
	 * Constructor injection fills the two final service fields, and Spring supplies the beans.
	 */
	public InsurancePayController(final IInsurancePayService insurancePayService, final IInsuranceTypeService insuranceTypeService) {
		this.insurancePayService = insurancePayService;
		this.insuranceTypeService = insuranceTypeService;
	}
}
