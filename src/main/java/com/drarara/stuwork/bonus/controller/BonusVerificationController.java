/*
 * REST endpoints under /bonusverification for scholarship eligibility verification records: paged
 * query, deletion, Excel template download, import, import-error export, reporting a school year,
 * sending a record back, and full data export. Every handler hands its work to
 * IBonusVerificationService. The department-manager and student Feign clients are used only to
 * build the import listener, which also receives the current user. Template and error downloads
 * take their rows from the same service method and differ only in the ExcelExportUtils call.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.bonus.excel.listener.BonusVerificationReadListener;
import com.drarara.stuwork.bonus.excel.template.BonusVerificationTemplate;
import com.drarara.stuwork.bonus.service.IBonusVerificationService;
import com.drarara.stuwork.bonus.vo.BonusVerificationVO;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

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
import org.springblade.core.secure.annotation.PreAuth;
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
@PreAuth("permissionAllV2()")
@Api(value = "奖学金资格核查表", tags = "奖学金资格核查表接口")
public class BonusVerificationController extends BladeController {
	/**
	 * All three fields are filled by Lombok's all-args constructor, final or not.
	 */
	private final IBonusVerificationService bonusVerificationService;
	/**
	 * Used only as a constructor argument for the import listener.
	 */
	private IDeptManagerClient deptManagerClient;
	private IStudentClient studentClient;
	/**
	 * 自定义分页 奖学金资格核查表
	 */
	@ApiLog("自定义分页 奖学金资格核查表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "分页", notes = "传入bonusVerification")
	public R<IPage<BonusVerificationVO>> page (BonusVerificationVO bonusVerification, Query query) {
		IPage<BonusVerificationVO> pages = bonusVerificationService.selectBonusVerificationPage(Condition.getPage(query), bonusVerification);
		return R.data(pages);
	}

	/**
	* 删除 奖学金资格核查表
	*/
	@ApiLog("删除 奖学金资格核查表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids)
	{
		// The service returns the R itself, so its success flag and message reach the client
		// unchanged.
		return bonusVerificationService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 奖学金资格核查-导入模板下载
	 *
	 * @param request
	 * @param response
	 */
	@ApiLog("奖学金资格核查-导入模板下载")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "奖学金资格核查-导入模板下载", notes = "")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Rows supplied by the service are written beneath the template's columns before the file
		// is streamed to the response.
		List<BonusVerificationTemplate> templateList = bonusVerificationService.exportTemplate();
		ExcelExportUtils.exportTemplate("奖学金资格核查一览表-导入模板",new BonusVerificationTemplate(),templateList,request,response);
	}

	/**
	 * 奖学金资格核查-导入
	 *
	 * @param file
	 */
	@ApiLog("奖学金资格核查-导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "奖学金资格核查-导入", notes = "")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// The user is resolved here and handed to the listener, so the listener does not look it
		// up while reading rows.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each request, so state gathered while reading one upload is
		// not shared with another.
		BonusVerificationReadListener listener = new BonusVerificationReadListener(bonusVerificationService,deptManagerClient,studentClient,user);
		return ExcelImportUtils.importExcel(file,listener,new BonusVerificationTemplate());
	}

	/**
	 * 奖学金资格核查导入-错误信息导出
	 *
	 * @param request
	 * @param response
	 */
	@ApiLog("奖学金资格核查-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "奖学金资格核查导入-错误信息导出", notes = "")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Same data source as the template download; only exportErrorNew differs, which produces
		// the error-export file.
		List<BonusVerificationTemplate> templateList = bonusVerificationService.exportTemplate();
		ExcelExportUtils.exportErrorNew("奖学金资格核查导入-错误信息导出",new BonusVerificationTemplate(),templateList,request,response);
	}

	/**
	* 上报 奖学金资格核查表
	*/
	@ApiLog("上报 奖学金资格核查表")
	@PostMapping("/upload")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "上报", notes = "传入ids")
	public R upload(@ApiParam(value = "学年", required = true) @RequestParam String schoolYear)
	{
		// The request is keyed by schoolYear alone; which records get reported is decided by the
		// service.
		return R.status(bonusVerificationService.upload(schoolYear));
	}

	/**
	 * 退回 奖学金资格核查表
	 */
	@ApiLog("退回 奖学金资格核查表")
	@PostMapping("/back")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "退回", notes = "传入id")
	public R back(@ApiParam(value = "记录ID", required = true) @RequestParam String id) {
		// Long.valueOf throws NumberFormatException on a non-numeric id before the service is
		// called.
		return R.status(bonusVerificationService.back(Long.valueOf(id)));
	}
	/**
	 * 数据导出 奖学金资格核查表
	 */
	@ApiLog("数据导出 奖学金资格核查表")
	@RequestMapping("/exportBonusVerfication")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "奖学金资格核查表", notes = "")
	public void exportBonusVerfication(@ApiParam(value = "学年", required = true)  @RequestParam String schoolYear,
			HttpServletResponse response)
			throws IOException {
		// The service writes the workbook directly to the response; the mapping accepts any HTTP
		// method.
		bonusVerificationService.exportBonusVerfication(schoolYear,response);
	}

}
