/*
 * Serves the honesty-record REST endpoints under /honesty, and the class-level PreAuth check
 * guards every one of them. Lookups, paging, saving and deleting each pass the bound request
 * object straight to IHonestyService and wrap the result in R. The Excel endpoints get template
 * rows from the service and stream them through the export utilities. Import hands the upload to a
 * listener that carries the current user and both services. The archive edit replaces all of one
 * student's records by deleting them first and then inserting the submitted list.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.dto.HonestyDTO;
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

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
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
 * 诚信管理表 控制器
 */
@RestController
@RequestMapping("/honesty")
@PreAuth("permissionAllV2()")
@AllArgsConstructor
@Api(value = "诚信管理表", tags = "诚信管理表接口")
public class HonestyController extends BladeController {

	/**
	 * Every endpoint uses this service, and the import listener also receives it.
	 */
	private final IHonestyService honestyService;
	/**
	 * Used only here, where it is passed to the import listener.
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
		// The service returns a list even for one id, so only the first element is used as the
		// detail.
		List<HonestyVO> list = honestyService.selectById(honesty);
		if(list.size() > 0) {
			return R.data(list.get(0));
		}
		// An empty result gives a failure response instead of a null payload.
		return R.fail("暂无承载数据");
	}

	/**
	 * 分页
	 */
	@ApiLog("自定义分页 诚信管理表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入honesty")
	public R<IPage<HonestyVO>> page(HonestyVO honesty, Query query) {
		// Condition.getPage turns the query's paging fields into a MyBatis-Plus page, which the
		// service fills and returns.
		IPage<HonestyVO> pages = honestyService.selectHonestyPage(Condition.getPage(query), honesty);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 诚信管理表")
	@PostMapping("/save")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入honesty")
	public R save(@Valid @RequestBody Honesty honesty) {
		// R.status turns the boolean returned by the save into a success or failure response.
		return R.status(honestyService.save(honesty));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 诚信管理表")
	@PostMapping("/update")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改", notes = "传入honesty")
	public R update(@Valid @RequestBody Honesty honesty) {
		return R.status(honestyService.updateById(honesty));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 诚信管理表")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "新增或修改", notes = "传入honesty")
	public R submit(@Valid @RequestBody Honesty honesty) {
		// MyBatis-Plus inserts when the id is null; otherwise it updates the row with that id, or
		// inserts if no such row exists.
		return R.status(honestyService.saveOrUpdate(honesty));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 诚信管理表")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The ids arrive comma-separated, for example "3,7" becomes [3, 7], and the service's own
		// R is returned unchanged.
		return honestyService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * 诚信管理-导出模板
	 */
	@ApiLog("诚信管理-导出模板")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "诚信管理-导出模板", notes = "")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<HonestyImportTemplate> exportTemplate = honestyService.exportTemplate();
		// The service rows fill the template sheet written to the response.
		ExcelExportUtils.exportTemplate("诚信管理-导入模板", new HonestyImportTemplate(), exportTemplate, request, response);
	}

	/**
	 * 诚信管理-导入
	 */
	@ApiLog("诚信管理-导入")
	@PostMapping("/import")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "诚信管理-导入", notes = "")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// The user comes from the current request's security context and goes to the listener with
		// both services, so row handling can use them.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each upload.
		HonestyTemplateReadListener listener = new HonestyTemplateReadListener(user, honestyService, honestyIndicatorService);
		return ExcelImportUtils.importExcel(file, listener, new HonestyImportTemplate());
	}

	/**
	 * 诚信管理-错误信息导出
	 */
	@ApiLog("诚信管理-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "诚信管理-错误信息导出", notes = "")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<HonestyImportTemplate> templates = honestyService.exportTemplate();
		// The same service rows are written through exportErrorNew, not the template export.
		ExcelExportUtils.exportErrorNew("诚信管理-错误信息导出", new HonestyImportTemplate(), templates, request, response);
	}

	/*
	 *数字档案-诚信管理 list 诚信类型与分数类型
	 */
	@ApiLog("list-诚信类型与分数类型")
	@GetMapping("/listIndicator")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "获取诚信类型", notes = "")
	public R<List<HonestyIndicator>> listIndicator(){
		return R.data(honestyService.selectIndicator());
	}

	/*
	 *数字档案-诚信管理 get方式获取诚信管理列表数据
	 */
	@ApiLog("数字档案-诚信管理")
	@GetMapping("/archives")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "诚信数字档案", notes = "传入honestyVO")
	public R<List<HonestyVO>> archives(HonestyVO honestyVO) {
		return R.data(honestyService.selectHonesty(honestyVO));
	}

	/*
	 *数字档案-诚信管理编辑 post方式修改更新诚信数据
	 */
	@ApiLog("数字档案-诚信管理编辑")
	@PostMapping("/updateForArchives")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "", notes = "")
	public R updateForArchives(@RequestBody HonestyDTO honestyDTO) {
		// The student id is required because it limits the delete and is stamped on every inserted
		// row.
		if(Func.isEmpty(honestyDTO.getStudentId())){
			return R.fail("学生ID不可为空!");
		}
		// A null or empty list skips both the delete and the insert, so existing records stay and
		// success is still returned.
		if(CollectionUtil.isNotEmpty(honestyDTO.getHonestyList())){
			// All of the student's existing records are removed before the new ones are inserted;
			// doing it in the other order would also remove the new rows.
			honestyService.remove(Wrappers.<Honesty>lambdaQuery().eq(Honesty::getStudentId, honestyDTO.getStudentId()));
			honestyDTO.getHonestyList().forEach(item -> {
				// Clearing the id makes each item a new insert, whatever id the client sent.
				item.setId(null);
				// The student id from the DTO replaces any student id set on an individual item.
				item.setStudentId(honestyDTO.getStudentId());
				item.setIsDeleted(0);
				// Every inserted row gets this fixed tenant id instead of one taken from the
				// request.
				item.setTenantId("000000");
				item.setCreateTime(DateUtil.now());
				// The creation time and user come from the server clock and the logged-in user,
				// not from the client.
				item.setCreateUser(AuthUtil.getUserId());
			});
			honestyService.saveBatch(honestyDTO.getHonestyList());
		}
		// Success is returned without looking at what saveBatch returned.
		return R.status(true);
	}
}
