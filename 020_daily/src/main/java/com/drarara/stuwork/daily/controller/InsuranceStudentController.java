/*
 * Exposes REST endpoints under /insurancestudent for records of students enrolled in insurance,
 * and hands every read, write and delete to IInsuranceStudentService. The detail and list
 * endpoints convert entities to VOs through InsuranceStudentWrapper, while getList and page return
 * VOs that the service builds itself. Export, template download and error export build rows
 * through the service and stream them with ExcelExportUtils. Import builds a read listener from
 * the current user and all three injected services, and ExcelImportUtils feeds the uploaded rows
 * to it.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.excel.listener.InsuranceStudentTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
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
	 * Main service, used by every endpoint in this controller.
	 */
	private final IInsuranceStudentService insuranceStudentService;

	/**
	 * Used in this controller only as a constructor argument for the import listener.
	 */
	private final IInsuranceTypeService insuranceTypeService;

	/**
	 * Like the type service, only passed on to the import listener.
	 */
	private final IInsuranceBatchService insuranceBatchService;

	/**
	 * 详情
	 */
	@ApiLog("详情 参保学生管理表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入insuranceStudent")
	public R<InsuranceStudentVO> detail(InsuranceStudent insuranceStudent) {
		// The query parameters are bound into an entity, which getDetail takes as its lookup
		// criteria; the single result is then turned into a VO.
		InsuranceStudent detail = insuranceStudentService.getDetail(insuranceStudent);
		return R.data(InsuranceStudentWrapper.build().entityVO(detail));
	}

	/**
	 * 列表
	 */
	@ApiLog("列表 参保学生管理表")
	@GetMapping("/getList")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "列表", notes = "传入insuranceStudent")
	public R<List<InsuranceStudentVO>> getList(InsuranceStudentVO insuranceStudent) {
		// Returns the whole matching list with no paging, and the service builds the VOs directly,
		// so no wrapper is applied.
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
		// Condition.getPage builds the page request from the bound Query, and getQueryWrapper
		// builds the filter from the bound entity's fields before the generic page call runs.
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
		// Custom paging: the service runs its own query and fills the VO page, so the filter
		// fields can go beyond the entity's columns.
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
		// R.status turns the boolean insert result into a success or failure response.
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
		// updateById needs the body's id to be set to locate the row.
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
        // Overwrites any client-supplied dataSources with "1" before saving, so every record
        // written through this endpoint carries that value.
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
        // Tallies of per-id results, reported in the response message.
        int cntSuccess = 0, cntFail = 0;
        // Splits the comma-separated id string into longs, for example "3,5,8" becomes [3, 5, 8].
        List<Long> idList = Func.toLongList(ids);
        for (Long id : idList) {
            // Each id is deleted on its own, so a false result for one id does not stop the rest.
            // With "3,5,8" where only 5 returns false, the message reads 删除2条，失败1条.
            boolean res = insuranceStudentService.deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        // The response is a success whatever the counts, and the fixed reason text is appended
        // even when no deletion failed.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "参保学生管理表数据已被使用，不可删除"));
    }
	/**
	 * 参保学生-导出
	 */
	@PostMapping("/export")
	@ApiLog("参保学生-导出")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "参保学生-导出")
	public void export(HttpServletRequest request, HttpServletResponse response,InsuranceStudentVO insuranceStudentVO) throws IOException {
		// The service selects and shapes the export rows using the VO's fields as the filter.
		List<InsuranceStudentExportTemplate> templates = insuranceStudentService.export(insuranceStudentVO);

		// Writes the workbook straight into the HTTP response, which is why the method returns
		// void.
		ExcelExportUtils.exportData("参保学生-导出", new InsuranceStudentExportTemplate(), templates, request, response);
	}

	/**
	 * 参保学生-导入模板下载
	 */
	@PostMapping("/exportTemplate")
	@ApiLog("参保学生-导入模板")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "参保学生-导入模板")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Rows for the blank import template come from the service, not from user input.
		List<InsuranceStudentImportTemplate> exportTemplate = insuranceStudentService.exportTemplate();
		ExcelExportUtils.exportTemplate("参保学生-导入模板", new InsuranceStudentImportTemplate(), exportTemplate, request, response);
	}

	/**
	 * 参保学生错误信息导出
	 */
	@PostMapping("/exportError")
	@ApiLog("参保学生-错误信息导出")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "参保学生-错误信息导出")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Takes its rows from the same exportTemplate call as the template download and writes
		// them with exportErrorNew.
		List<InsuranceStudentImportTemplate> exportTemplate = insuranceStudentService.exportTemplate();
		    ExcelExportUtils.exportErrorNew("参保学生-错误信息导出", new InsuranceStudentImportTemplate(), exportTemplate, request, response);
	}

	/**
	 * 参保学生-导入
	 */
	@PostMapping("/import")
	@ApiLog("参保学生-导入")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "参保学生-导入")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read here on the request thread and handed to the listener.
		BladeUser user = SecureUtil.getUser();
		InsuranceStudentTemplateReadListener listener = new InsuranceStudentTemplateReadListener(user,insuranceStudentService,insuranceBatchService,insuranceTypeService);
		// The import template object serves as the row model for reading the file, and the
		// listener handles each parsed row.
		return ExcelImportUtils.importExcel(file,listener, new InsuranceStudentImportTemplate());
	}

}
