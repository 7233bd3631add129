/*
 * Serves the integrity management endpoints, delegating to IHonestyService for lookups, paging,
 * writes and Excel flows. Both injected services come together only in the import path, where a
 * read listener built with the current user receives the parsed rows. The template and error
 * exports stream a workbook straight to the HTTP response instead of returning R. The remaining
 * handlers wrap service results in R, except remove, which returns the service's own R.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.Honesty;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.excel.listener.HonestyTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.HonestyImportTemplate;
import com.drarara.stuwork.daily.service.IHonestyIndicatorService;
import com.drarara.stuwork.daily.service.IHonestyService;
import com.drarara.stuwork.daily.vo.HonestyVO;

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
import org.springblade.core.secure.annotation.PreAuth;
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
 * 诚信管理表 控制器
 *
 */
@RestController
@RequestMapping("/honesty")
@PreAuth("permissionAll()")
@Api(value = "诚信管理表", tags = "诚信管理表接口")
public class HonestyController extends BladeController {
	/**
	 * Used by every handler in this class, including the indicator listing.
	 */
	private final IHonestyService honestyService;

	/**
	 * This service is used only to build the import listener.
	 */
	private final IHonestyIndicatorService honestyIndicatorService;

	/**
	 * 详情
	 */
	@ApiLog("详情 诚信管理表")
    @GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honesty")
	public R<HonestyVO> detail(HonestyVO honesty) {
		// The service returns a list for the given criteria, and only its first element is used as
		// the detail.
		List<HonestyVO> list=honestyService.selectById(honesty);
		// An empty list leads to a failure response, not to null data.
		if (list.size()>0){
			return R.data(list.get(0));
		}else {
			return R.fail("暂无承载数据");
		}
	}

	/**
	 * 自定义分页 诚信管理表
	 */
	@ApiLog("自定义分页 诚信管理表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honesty")
	public R<IPage<HonestyVO>> page(HonestyVO honesty, Query query) {
		// Paging parameters come from Query, and the filter is the bound HonestyVO.
		IPage<HonestyVO> pages = honestyService.selectHonestyPage(Condition.getPage(query), honesty);
		return R.data(pages);
	}

	/**
	 * 新增 诚信管理表
	 */
	@ApiLog("新增 诚信管理表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入honesty")
	public R save(@Valid @RequestBody Honesty honesty) {
		// The boolean result of the save is mapped to success or failure by R.status.
		return R.status(honestyService.save(honesty));
	}

	/**
	 * 修改 诚信管理表
	 */
	@ApiLog("修改 诚信管理表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入honesty")
	public R update(@Valid @RequestBody Honesty honesty) {
		return R.status(honestyService.updateById(honesty));
	}

	/**
	 * 新增或修改 诚信管理表
	 */
	@ApiLog("新增或修改 诚信管理表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入honesty")
    public R submit(@Valid @RequestBody Honesty honesty) {
		// Following MyBatis-Plus saveOrUpdate, this inserts when no id is set and otherwise
		// updates.
		return R.status(honestyService.saveOrUpdate(honesty));
    }


	/**
	 * 删除 诚信管理表
	 */
	@ApiLog("删除 诚信管理表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the R itself, so its message and status reach the client unchanged;
		// e.g. ids "4,9" becomes [4, 9].
		return honestyService.deleteByIds(Func.toLongList(ids));
	}


	@ApiLog("诚信管理-导出模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "诚信管理-导出模板", notes = "")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The rows written under the template header come from the service.
		List<HonestyImportTemplate> exportTemplate = honestyService.exportTemplate();
		// The workbook is written to the response, so nothing is returned to the caller.
		ExcelExportUtils.exportTemplate("诚信管理-导入模板",new HonestyImportTemplate(),exportTemplate,request, response);
	}
	@ApiLog("诚信管理-导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 8)
	@ApiOperation("诚信管理-导入")
	public R<?> importExcel(@RequestParam("file") MultipartFile file){
		// The current user is read on the request thread before the listener exists, so the
		// listener can use it while reading rows.
		BladeUser user = SecureUtil.getUser();
		// The listener receives both services and handles each parsed row during the import.
		HonestyTemplateReadListener listener = new HonestyTemplateReadListener(user,honestyService,honestyIndicatorService);
		// HonestyImportTemplate tells the reader which columns to map, and the utility's R becomes
		// the response.
		return ExcelImportUtils.importExcel(file, listener, new HonestyImportTemplate());
	}

	@ApiLog("诚信管理-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 9)
	@ApiOperation("诚信管理-错误信息导出")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// This export draws on the same service list as the template export; only the writer
		// method differs.
		List<HonestyImportTemplate> templates = honestyService.exportTemplate();
		ExcelExportUtils.exportErrorNew("诚信管理-错误信息导出", new HonestyImportTemplate(),  templates, request, response);
	}

	@ApiLog("list-诚信类型与分数类型")
	@GetMapping("/listIndicator")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取诚信类型", notes = "")
	public R<List<HonestyIndicator>> listIndicator(){
		// The indicator list is fetched through IHonestyService rather than through the indicator
		// service.
		return R.data(honestyService.selectIndicator());
	}


	@ApiLog("数字档案-诚信管理")
	@GetMapping("/archives")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "诚信数字档案", notes = "传入honestyVO")
	public R<List<HonestyVO>> archives(HonestyVO honestyVO) {
		// Returns the full, unpaged list that matches the given HonestyVO.
		return R.data(honestyService.selectHonesty(honestyVO));
	}

	/**
	 * Spring injects both services through this constructor.
	 */
	public HonestyController(final IHonestyService honestyService,
			final IHonestyIndicatorService honestyIndicatorService) {
		this.honestyService = honestyService;
		this.honestyIndicatorService = honestyIndicatorService;
	}
}
