/*
 * Serves REST endpoints under /insurancestudent for looking up, editing, deleting, exporting and
 * importing insured-student records, and wraps each result in the framework's R envelope. Every
 * handler passes its work to the student service. Reads go either through the generic MyBatis-Plus
 * page, filtered by a condition built from the bound entity, or through custom service queries
 * that return VOs directly. There are two parallel Excel flows, the original and a "new" one. Each
 * has a data export, a template download, an error-sheet download and an import that builds a read
 * listener from the current user and the student, batch and type services.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.excel.listener.InsuranceStudentTemplateReadListener;
import com.drarara.stuwork.daily.excel.listener.InsuranceStudentTemplateReadNewListener;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;
import com.drarara.stuwork.daily.wrapper.InsuranceStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;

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
 * 参保学生管理表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/insurancestudent")
@Api(value = "参保学生管理表", tags = "参保学生管理表接口")
public class InsuranceStudentController extends BladeController {

    /**
     * Set by the constructor that Lombok generates. The batch and type services are used here only
     * to be handed to the two import listeners.
     */
    private final IInsuranceStudentService insuranceStudentService;
    private final IInsuranceTypeService insuranceTypeService;
    private final IInsuranceBatchService insuranceBatchService;
    HttpServlet httpServlet;

	/**
	 * 详情 参保学生管理表
	 */
	@ApiLog("详情 参保学生管理表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入insuranceStudent")
	public R<InsuranceStudentVO> detail(InsuranceStudent insuranceStudent) {
		// The entity bound from the query parameters serves as the lookup criteria. The wrapper
		// then turns the found entity into the VO that is returned.
		InsuranceStudent detail = insuranceStudentService.getDetail(insuranceStudent);
		return R.data(InsuranceStudentWrapper.build().entityVO(detail));
	}

	/**
	 * 列表 参保学生管理表
	 */
	@ApiLog("列表 参保学生管理表")
	@GetMapping("/getList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "列表", notes = "传入insuranceStudent")
	public R<List<InsuranceStudentVO>> getList(InsuranceStudentVO insuranceStudent) {
		// Unpaged: every record the service query matches is returned. The service already yields
		// VOs, so no wrapper conversion is needed.
		List<InsuranceStudentVO> details = insuranceStudentService.selectInsuranceStudentList(insuranceStudent);
		return R.data(details);
	}

	/**
	 * 分页 参保学生管理表
	 */
	@ApiLog("分页 参保学生管理表")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入insuranceStudent")
	public R<IPage<InsuranceStudentVO>> list(InsuranceStudent insuranceStudent, Query query) {
		// Condition.getPage turns the paging parameters in Query into a MyBatis-Plus page.
		// Condition.getQueryWrapper derives the filter from the bound entity's fields. The
		// wrapper's pageVO then converts each entity in the page into a VO.
		IPage<InsuranceStudent> pages = insuranceStudentService.page(Condition.getPage(query), Condition.getQueryWrapper(insuranceStudent));
		return R.data(InsuranceStudentWrapper.build().pageVO(pages));
	}

	/**
	 * 自定义分页 参保学生管理表
	 */
	@ApiLog("自定义分页 参保学生管理表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入insuranceStudent")
	public R<IPage<InsuranceStudentVO>> page(InsuranceStudentVO insuranceStudent, Query query) {
		// Unlike list, this uses the service's own paged query on the VO, which returns VO rows
		// directly, so no wrapper step follows.
		IPage<InsuranceStudentVO> pages = insuranceStudentService.selectInsuranceStudentPage(Condition.getPage(query), insuranceStudent);
		return R.data(pages);
	}

	/**
	 * 新增 参保学生管理表
	 */
	@ApiLog("新增 参保学生管理表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入insuranceStudent")
	public R save(@Valid @RequestBody InsuranceStudent insuranceStudent) {
		// The body is validated before the insert, and R.status turns the boolean result into a
		// success or failure response.
		return R.status(insuranceStudentService.save(insuranceStudent));
	}

	/**
	 * 修改 参保学生管理表
	 */
	@ApiLog("修改 参保学生管理表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入insuranceStudent")
	public R update(@Valid @RequestBody InsuranceStudent insuranceStudent) {
		// Updates the row whose primary key is carried in the body.
		return R.status(insuranceStudentService.updateById(insuranceStudent));
	}

	/**
	 * 新增或修改 参保学生管理表
	 */
	@ApiLog("新增或修改 参保学生管理表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入insuranceStudent")
	public R submit(@Valid @RequestBody InsuranceStudent insuranceStudent) {
		// Forces the data-source marker to "1" before saving, overwriting any value the client
		// sent. saveOrUpdate then inserts or updates, depending on the body's primary key.
		insuranceStudent.setDataSources("1");
		return R.status(insuranceStudentService.saveOrUpdate(insuranceStudent));
	}

	/**
	 * 删除 参保学生管理表
	 */
	@ApiLog("删除 参保学生管理表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Each id is deleted on its own, so one failed delete does not stop the rest, and both
		// outcomes are counted.
		int cntSuccess = 0;
		int cntFail = 0;
		// Splits the comma-separated id string into longs. For example, "3,7,9" leads to three
		// deleteById calls.
		List<Long> idList = Func.toLongList(ids);
		for (Long id : idList) {
			boolean res = insuranceStudentService.deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// The response is a success whatever the counts. If id 7 of "3,7,9" fails, the message
		// reports 2 deleted and 1 failed. The bracketed note is appended even when nothing failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",
			cntSuccess,
			cntFail,
			"参保学生管理表数据已被使用，不可删除"));
	}

	/**
	 * 参保学生 导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("参保学生-导出")
	@PostMapping("/export")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "参保学生-导出")
	public void export(HttpServletRequest request, HttpServletResponse response, InsuranceStudentVO insuranceStudentVO) throws IOException {
		// The service builds the export rows from the filter bound out of the request parameters.
		// ExcelExportUtils writes them to the response under the given file name, together with a
		// fresh template instance.
		List<InsuranceStudentExportTemplate> templates = insuranceStudentService.export(insuranceStudentVO);
		ExcelExportUtils.exportData("参保学生-导出", new InsuranceStudentExportTemplate(), templates, request, response);
	}

	/**
	 * 参保学生 导入模板
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("参保学生-导入模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "参保学生-导入模板")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The template rows come from the service. A download may therefore already carry data the
		// service supplies, such as prefilled rows.
		List<InsuranceStudentImportTemplate> exportTemplate = insuranceStudentService.exportTemplate();
		ExcelExportUtils.exportTemplate("参保学生-导入模板", new InsuranceStudentImportTemplate(), exportTemplate, request, response);
	}

	/**
	 * 参保学生 错误信息导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("参保学生-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "参保学生-错误信息导出")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the same service rows as the template download but writes them through
		// exportErrorNew, so the two endpoints differ only in the export utility call.
		List<InsuranceStudentImportTemplate> exportTemplate = insuranceStudentService.exportTemplate();
		ExcelExportUtils.exportErrorNew("参保学生-错误信息导出", new InsuranceStudentImportTemplate(), exportTemplate, request, response);
	}

	/**
	 * 参保学生 导入
	 *
	 * @param file
	 * @return
	 */
	@ApiLog("参保学生-导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "参保学生-导入")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {

		// The current user is read here, during the request, and handed to the listener. The
		// listener is built anew for each upload, together with the student, batch and type
		// services.
		BladeUser user = SecureUtil.getUser();
		InsuranceStudentTemplateReadListener listener = new InsuranceStudentTemplateReadListener(user, insuranceStudentService,insuranceBatchService,insuranceTypeService);
		// ExcelImportUtils reads the uploaded file against the old import template layout, passes
		// the rows to the listener, and returns its response.
		return ExcelImportUtils.importExcel(file, listener, new InsuranceStudentImportTemplate());
	}

	/**
	 * 参保学生 导出(新)
	 */
	@ApiLog("参保学生-导出(新)")
	@PostMapping("/exportNew")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "参保学生-导出(新)")
	public void exportNew(HttpServletRequest request, HttpServletResponse response, InsuranceStudentVO insuranceStudentVO) throws IOException {
		// Same flow as export but with the new export template and service method. The downloaded
		// file keeps the same name as the old export.
		List<InsuranceStudentExportNewTemplate> templates = insuranceStudentService.exportNew(insuranceStudentVO);
		ExcelExportUtils.exportData("参保学生-导出", new InsuranceStudentExportNewTemplate(), templates, request, response);
	}

	/**
	 * 新增或修改 参保学生管理表(新)
	 */
	@ApiLog("新增或修改 参保学生管理表(新)")
	@PostMapping("/submitNew")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "新增或修改", notes = "传入insuranceStudent")
	public R submitNew(@Valid @RequestBody InsuranceStudentVO vo) {
		// Returns whatever submitNew yields as the response data, rather than the boolean status
		// used by submit. Unlike submit, no data-source marker is set here.
		return R.data(insuranceStudentService.submitNew(vo));
	}

	/**
	 * 参保学生 导入模板
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("参保学生-导入模板")
	@PostMapping("/exportTemplateNew")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "参保学生-导入模板（新）")
	public void exportTemplateNew(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// New-layout counterpart of exportTemplate. It keeps the old file name but uses the new
		// import template and its service rows.
		List<InsuranceStudentImportNewTemplate> exportTemplate = insuranceStudentService.exportTemplateNew();
		ExcelExportUtils.exportTemplate("参保学生-导入模板", new InsuranceStudentImportNewTemplate(), exportTemplate, request, response);
	}


	/**
	 * 参保学生 错误信息导出
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("参保学生-错误信息导出（新）")
	@PostMapping("/exportErrorNew")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "参保学生-错误信息导出（新）")
	public void exportErrorNew(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// New-layout counterpart of exportError, using the same rows as exportTemplateNew.
		List<InsuranceStudentImportNewTemplate> exportTemplate = insuranceStudentService.exportTemplateNew();
		ExcelExportUtils.exportErrorNew("参保学生-错误信息导出", new InsuranceStudentImportNewTemplate(), exportTemplate, request, response);
	}


	/**
	 * 参保学生 导入（新）
	 *
	 * @param file
	 * @return
	 */
	@ApiLog("参保学生-导入（新）")
	@PostMapping("/importNew")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "参保学生-导入（新）")
	public R<?> importExcelNew(@RequestParam("file") MultipartFile file) {

		// Same as importExcel, except that the new listener and the new import template layout are
		// used. A file in the old layout should therefore go to /import instead.
		BladeUser user = SecureUtil.getUser();
		InsuranceStudentTemplateReadNewListener listener = new InsuranceStudentTemplateReadNewListener(user, insuranceStudentService,insuranceBatchService,insuranceTypeService);
		return ExcelImportUtils.importExcel(file, listener, new InsuranceStudentImportNewTemplate());
	}

}
