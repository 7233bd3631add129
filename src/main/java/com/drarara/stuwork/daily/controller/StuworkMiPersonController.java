/*
 * Serves the medical-insurance roster under /stuworkmiperson: single and paged lookups, writes
 * gated by the insured-year application window, Excel template export, import and error export,
 * statistics with their export, a lookup by ID card and a bank-details change. save, update and
 * submit each call checkAddTime first and stop with a failure message when that year's window is
 * closed. save and submit then go through the service's saveOrUpdateVo, which builds its own R,
 * while update calls updateById directly. Excel work is handed to ExcelExportUtils and
 * ExcelImportUtils, and import rows are handled by a MiPersonTemplateReadListener built for each
 * request.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.StuworkMiPerson;
import com.drarara.stuwork.daily.excel.listener.MiPersonTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.MiPersonImportTemplate;
import com.drarara.stuwork.daily.excel.template.MiPersonStatisticExportTemplate;
import com.drarara.stuwork.daily.service.IMiBatchService;
import com.drarara.stuwork.daily.service.IStuworkMiPersonService;
import com.drarara.stuwork.daily.vo.MiAppliedVO;
import com.drarara.stuwork.daily.vo.MiPersonStatisticVO;
import com.drarara.stuwork.daily.vo.StuworkMiPersonVO;
import com.drarara.stuwork.daily.wrapper.StuworkMiPersonWrapper;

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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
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
 * 医保名单表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/stuworkmiperson")
@PreAuth("permissionAll()")
@Api(value = "医保名单表", tags = "医保名单表接口")
public class StuworkMiPersonController extends BladeController {

	/**
	 * Main service behind every endpoint; both final fields are filled by the Lombok constructor.
	 */
	private final IStuworkMiPersonService stuworkMiPersonService;

	/**
	 * Used only by importExcel, which passes it to the read listener.
	 */
	private final IMiBatchService miBatchService;
	/**
	 * 详情
	 */
	@ApiLog("详情 医保名单表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入stuworkMiPerson")
	public R<StuworkMiPersonVO> detail(StuworkMiPerson stuworkMiPerson) {
		// The wrapper is built from the fields bound on the request, so whatever the caller fills
		// in acts as an equality filter.
		StuworkMiPerson detail = stuworkMiPersonService.getOne(Condition.getQueryWrapper(stuworkMiPerson));
		// Returning early keeps the wrapper conversion and date formatting below from running on a
		// missing record, and the client gets a success reply with empty data.
		if (detail == null) {
			//若无相应学生则返回null
			return R.data(null);
		}
		StuworkMiPersonVO detailVO = StuworkMiPersonWrapper.build().entityVO(detail);
		// paidTimeStr is set only when a paid time exists, giving the client a day-only string in
		// yyyy-MM-dd form; otherwise it stays as the wrapper left it.
		if (Func.isNotEmpty(detailVO.getPaidTime())) {
			detailVO.setPaidTimeStr(DateUtil.format(detailVO.getPaidTime(), "yyyy-MM-dd"));
		}
		return R.data(detailVO);
	}

	/**
	 * 自定义分页 医保名单表
	 */
	@ApiLog("自定义分页 医保名单表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入stuworkMiPerson")
	public R<IPage<StuworkMiPersonVO>> page(StuworkMiPersonVO stuworkMiPerson, Query query) {
		IPage<StuworkMiPersonVO> pages = stuworkMiPersonService.selectStuworkMiPersonPage(Condition.getPage(query), stuworkMiPerson);
		return R.data(pages);
	}

	/**
	 * 新增 医保名单表
	 */
	@ApiLog("新增 医保名单表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入stuworkMiPerson")
	public R save(@Valid @RequestBody StuworkMiPerson stuworkMiPerson) {
		// The insured year in the body decides whether the window is open; a closed or
		// not-yet-open year returns a failure naming that year, and nothing is saved.
		if (!stuworkMiPersonService.checkAddTime(stuworkMiPerson.getInsuredYear())) {
			return R.fail(stuworkMiPerson.getInsuredYear() + "年度医保申请已结束或未开始,不可申请或修改");
		}
		// Only this endpoint defaults an empty paid status to "3"; submit passes the status
		// through as sent.
		if (StrUtil.isEmpty(stuworkMiPerson.getPaidStatus())) {
			stuworkMiPerson.setPaidStatus("3");
		}
		return stuworkMiPersonService.saveOrUpdateVo(stuworkMiPerson);
	}

	/**
	 * 修改 医保名单表
	 */
	@ApiLog("修改 医保名单表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入stuworkMiPerson")
	public R update(@Valid @RequestBody StuworkMiPerson stuworkMiPerson) {
		// The same window check as save, but the message mentions only changing.
		if (!stuworkMiPersonService.checkAddTime(stuworkMiPerson.getInsuredYear())) {
			return R.fail(stuworkMiPerson.getInsuredYear() + "年度医保申请已结束或未开始,不可修改");
		}
		// Writes by primary key directly, so whatever saveOrUpdateVo does beyond an update does
		// not apply here.
		return R.status(stuworkMiPersonService.updateById(stuworkMiPerson));
	}

	/**
	 * 新增或修改 医保名单表
	 */
	@ApiLog("新增或修改 医保名单表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入stuworkMiPerson")
	public R submit(@Valid @RequestBody StuworkMiPerson stuworkMiPerson) {
		// Keeps the window check but leaves paidStatus as sent, then shares saveOrUpdateVo with
		// save.
		if (!stuworkMiPersonService.checkAddTime(stuworkMiPerson.getInsuredYear())) {
			return R.fail(stuworkMiPerson.getInsuredYear() + "年度医保申请已结束或未开始,不可申请或修改");
		}
		return stuworkMiPersonService.saveOrUpdateVo(stuworkMiPerson);
	}

	/**
	 * 删除 医保名单表
	 */
	@ApiLog("删除 医保名单表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids such as "3,7" become [3, 7], and the service builds the reply itself, so its
		// messages reach the client unchanged.
		return stuworkMiPersonService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 医保申请 缴费金额
	 */
	@ApiLog("缴费金额")
	@GetMapping("/detailPaymentAcount")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "年度批次详情", notes = "传入insuredYear")
	public R<StuworkMiPersonVO> detailPaymentAcount(@RequestParam String insuredYear) {
		// The insured year arrives as a string and is handed straight to the service, which
		// computes the payment-amount VO returned as data.
		StuworkMiPersonVO stuworkMiPersonVO = stuworkMiPersonService.detailPaymentAcount(insuredYear);
		return R.data(stuworkMiPersonVO);
	}

	/**
	 * Writes the rows from the service's exportTemplate to the response as a workbook, with
	 * MiPersonImportTemplate defining the columns.
	 */
	@ApiLog("医保名单管理-导出模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 8)
	@ApiOperation("医保名单管理-导出模板")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取当前导出的内容
		List<MiPersonImportTemplate> exportTemplate = stuworkMiPersonService.exportTemplate();
		ExcelExportUtils.exportTemplate("医保名单-导入模板", new MiPersonImportTemplate(), exportTemplate, request, response);
	}

	/**
	 * A fresh listener per request carries the caller and both services, because the sheet rows
	 * are read and handled inside the listener rather than in this method.
	 */
	@ApiLog("医保名单-导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 9)
	@ApiOperation("医保名单-导入")
	public R<?> importExcel(@RequestParam(value = "file") MultipartFile file) {
		// The user is read from the current security context here so the listener receives it as a
		// plain constructor argument.
		BladeUser user = SecureUtil.getUser();
		MiPersonTemplateReadListener miPersonTemplateReadListener = new MiPersonTemplateReadListener(user, stuworkMiPersonService, miBatchService);
		return ExcelImportUtils.importExcel(file, miPersonTemplateReadListener, new MiPersonImportTemplate());
	}

	/**
	 * Takes the same exportTemplate rows as the template export but writes them through
	 * exportErrorNew.
	 */
	@ApiLog("医保名单管理-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 10)
	@ApiOperation("医保名单管理-错误信息导出")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// 获取当前导出的内容
		List<MiPersonImportTemplate> exportTemplate = stuworkMiPersonService.exportTemplate();
		ExcelExportUtils.exportErrorNew("医保名单-错误信息导出", new MiPersonImportTemplate(), exportTemplate, request, response);
	}

	/**
	 * 医保名单统计分析
	 */
	@ApiLog("医保统计分析")
	@GetMapping("/detailStatistic")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "医保统计分析", notes = "传入miPersonStatisticVO")
	public R<IPage<MiPersonStatisticVO>> detailStatistic(MiPersonStatisticVO miPersonStatisticVO, Query query) {
		// Paging and filters go to the service's statistic query, whose result is already in VO
		// form.
		IPage<MiPersonStatisticVO> page = stuworkMiPersonService.selectPersonStatisticPage(Condition.getPage(query), miPersonStatisticVO);
		return R.data(page);
	}

	/**
	 * 医保名单统计分析 导出
	 */
	@ApiLog("医保统计分析导出")
	@PostMapping("/exportStatistic")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "医保统计分析-导出", notes = "传入miPersonStatisticVO")
	public void exportStatistic(HttpServletRequest request, HttpServletResponse response, MiPersonStatisticVO miPersonStatisticVO) throws IOException {
		// 获取当前导出的内容
		List<MiPersonStatisticExportTemplate> templates = stuworkMiPersonService.exportPerSta(miPersonStatisticVO);
		// Uses the same filter VO as detailStatistic, but exportPerSta takes no Query, so no page
		// limits are passed.
		ExcelExportUtils.exportData("医保统计分析-导出", new MiPersonStatisticExportTemplate(), templates, request, response);
	}

	@ApiLog("医保申请移动端")
	@GetMapping("/detailAppliedMobile")
	@ApiOperationSupport(order = 13)
	@ApiOperation("医保申请移动端")
	public R<List<MiAppliedVO>> detailAppliedMobile(@RequestParam("idCard") String idCard) {
		// Returns the applied records the service finds for the given ID card, wrapped in R.data
		// for the mobile client.
		return R.data(stuworkMiPersonService.selectApplied(idCard));
	}

	/**
	 * 修改银行
	 */
	@ApiLog("学生基础信息-银行修改")
	@PostMapping("/updateBank")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "学生基础信息-银行修改", notes = "传入idCard,bankName,bankNumber")
	public R updateBank(@RequestParam("studentNo") String studentNo, @RequestParam("bankName") String bankName, @RequestParam("bankNumber") String bankNumber) {
		// The result is wrapped with R.data rather than R.status, so the reply carries whatever
		// updateBankBySNo returns as its data.
		return R.data(stuworkMiPersonService.updateBankBySNo(studentNo, bankName, bankNumber));
	}
}
