/*
 * Serves the /bonusverification endpoints for scholarship eligibility check records: paging,
 * deletion, and an Excel round trip of template download, import and error export. Import creates
 * a BonusVerificationReadListener bound to the service and the current user, and ExcelImportUtils
 * feeds the uploaded file through it. The template export and the error export take their rows
 * from the same service method, exportTemplate, and differ only in which ExcelExportUtils call
 * writes them. Unlike the paging handler, remove returns the service's R directly instead of
 * wrapping a result.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.bonus.excel.listener.BonusVerificationReadListener;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.service.IBonusVerificationService;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 奖学金资格核查表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/bonusverification")
@Api(value = "奖学金资格核查表", tags = "奖学金资格核查表接口")
public class BonusVerificationController extends BladeController {

	/**
	 * Set once by the constructor that Lombok generates, and shared by every handler and by each
	 * import listener.
	 */
	private final IBonusVerificationService bonusVerificationService;


	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 奖学金资格核查表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入bonusVerification")
	public R<IPage<BonusVerificationVO>> page(BonusVerificationVO bonusVerification, Query query) {
		// The page size and number come from Query, and all filtering is left to the service's
		// custom query on the bound VO.
		IPage<BonusVerificationVO> pages = bonusVerificationService.selectBonusVerificationPage(Condition.getPage(query), bonusVerification);
		return R.data(pages);
	}

	/**
	 * 逻辑删除
	 */
	@ApiLog("删除 奖学金资格核查表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The comma-separated ids are converted to longs, and the service builds the whole
		// response, including any failure message.
		return bonusVerificationService.deleteByIds(Func.toLongList(ids));
	}
	@ApiLog("奖学金资格核查-导入模板下载")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "奖学金资格核查-导入模板下载", notes = "")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The rows the service returns are written into the downloaded template, which goes
		// straight into the response.
		List<BonusVerificationTemplate> templateList = bonusVerificationService.exportTemplate();
		ExcelExportUtils.exportTemplate("奖学金资格核查一览表-导入模板", new BonusVerificationTemplate(), templateList, request, response);

	}

	@ApiLog("奖学金资格核查-导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "奖学金资格核查-导入", notes = "")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// The user is read here, while handling the request, and handed to the listener together
		// with the service. A new listener is built for each upload.
		BladeUser user = SecureUtil.getUser();
		BonusVerificationReadListener listener = new BonusVerificationReadListener(bonusVerificationService, user);
		// The utility reads the file through the listener using the template's column layout and
		// returns its own result envelope.
		return ExcelImportUtils.importExcel(file, listener, new BonusVerificationTemplate());
	}

	@ApiLog("奖学金资格核查-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "奖学金资格核查导入-错误信息导出", notes = "")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Takes the same rows as exportTemplate, but exportErrorNew writes them as the error
		// workbook.
		List<BonusVerificationTemplate> templateList = bonusVerificationService.exportTemplate();
		ExcelExportUtils.exportErrorNew("奖学金资格核查导入-错误信息导出", new BonusVerificationTemplate(), templateList, request, response);
	}


}
