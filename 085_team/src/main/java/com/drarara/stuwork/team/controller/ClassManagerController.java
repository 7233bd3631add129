/*
 * Serves the HTTP endpoints under /classManager for assigning teachers to classes by type ("带班"):
 * detail lookups, a paged list, batch and single assignment, Excel import and Excel export. Most
 * handlers first check the required ClassManagerVO fields with hutool Assert, which throws before
 * the service is reached. The handler then hands the work to the one injected IClassManagerService
 * and wraps its return value in R. Import and export pass file handling to the shared Excel
 * utilities.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.excel.listener.ClassManagerTemplateReadListener;
import com.drarara.stuwork.team.excel.template.ClassManagerExportTemplate;
import com.drarara.stuwork.team.excel.template.ClassManagerTemplate;
import com.drarara.stuwork.team.service.IClassManagerService;
import com.drarara.stuwork.team.vo.ClassManagerVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 前端控制器
 * </p>
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/classManager")
@Api(value = "带班管理", tags = "接口")
public class ClassManagerController extends BladeController {

	/**
	 * Injected through the Lombok-generated constructor. It is the only collaborator, and every
	 * endpoint calls it.
	 */
	private final IClassManagerService classManagerService;

	/**
	 * 详情 班级带班
	 */
	@ApiLog("详情 班级带班")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入classManager")
	public R<ClassManagerVO> detail(ClassManagerVO classManager) {
		// A missing classId or a blank type fails here, so the service is never called with an
		// incomplete lookup key.
		Assert.notNull(classManager.getClassId(), "班级id不能为空");
		Assert.notBlank(classManager.getType(), "带班类型不能为空");
		return R.data(classManagerService.detail(classManager));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页")
	@GetMapping("page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入classManager")
	public R<IPage<ClassManagerVO>> page(ClassManagerVO classManager, Query query) {
		// Condition.getPage turns the paging parameters bound into Query into a MyBatis-Plus page.
		// The VO acts as the filter, and none of its fields are checked here.
		IPage<ClassManagerVO> pages = classManagerService.selectClassManagerPage(Condition.getPage(query), classManager);
		return R.data(pages);
	}

	/**
	 * 批量设置带班信息
	 */
	@ApiLog("批量设置带班信息")
	@PostMapping("batchAddManager")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "批量设置带班信息", notes = "传入classManager")
	public R batchAddManager(@RequestBody ClassManagerVO classManager) {
		// Batch mode needs at least one class and one teacher id. The service is given both lists,
		// and an empty list on either side would leave it nothing to assign.
		Assert.notEmpty(classManager.getClassIdList(), "班级不能为空");
		Assert.notEmpty(classManager.getTeacherIdList(), "带班教师不能为空");
		Assert.notBlank(classManager.getType(), "带班类型不能为空");
		// The logged-in user is read from the request's security context and passed in explicitly,
		// because the service method takes the user as an argument.
		BladeUser currentUser = SecureUtil.getUser();
		return R.status(classManagerService.batchAddManager(classManager, currentUser));
	}

	/**
	 * 单独设置带班信息
	 * @param classManager 班级信息
	 */
	@ApiLog("单独设置带班信息")
	@PostMapping("aloneAddManager")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "单独设置带班信息", notes = "传入classManager")
	public R aloneAddManager(@RequestBody ClassManagerVO classManager) {
		// Single mode takes one classId instead of classIdList, but it still needs a non-empty
		// teacherIdList and a type.
		Assert.notNull(classManager.getClassId(), "班级id不能为空");
		Assert.notEmpty(classManager.getTeacherIdList(), "带班教师不能为空");
		Assert.notBlank(classManager.getType(), "带班类型不能为空");
		return R.status(classManagerService.aloneAddManager(classManager));
	}


	/**
	 * 班级带班导入
	 */
	@ApiLog("班级带班导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "班级带班导入", notes = "传入ids")
	public R importExcel(@RequestParam("file") MultipartFile file) {
		BladeUser user = SecureUtil.getUser();
		// Every class is loaded once, before reading starts, and handed to the listener so that
		// imported rows can be checked against that list.
		List<com.drarara.basedata.entity.Class> classList = classManagerService.getAllClass();
		// The listener is built per request around the current user, the service and the preloaded
		// classes. ExcelImportUtils then drives it with the ClassManagerTemplate row layout and
		// returns the R it produces.
		ClassManagerTemplateReadListener classManagerTemplateReadListener = new ClassManagerTemplateReadListener(user,classManagerService, classList);
		return ExcelImportUtils.importExcel(file,classManagerTemplateReadListener, new ClassManagerTemplate());
	}


	/**
	 * 单独设置带班信息
	 * @param classManager 班级信息
	 */
	@ApiLog("单独设置带班信息")
	@PostMapping("/aloneAddManagerV2")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "单独设置带班信息", notes = "传入classManager")
	public R aloneAddManagerV2(@RequestBody ClassManagerVO classManager) {
		// Unlike aloneAddManager, this version requires teacherList rather than teacherIdList, so
		// a request that sends only ids fails this check.
		Assert.notNull(classManager.getClassId(), "班级id不能为空");
		Assert.notEmpty(classManager.getTeacherList(), "带班教师不能为空");
		Assert.notBlank(classManager.getType(), "带班类型不能为空");
		return R.status(classManagerService.aloneAddManagerV2(classManager));
	}

	/**
	 * 详情 班级带班
	 */
	@ApiLog("详情 班级带班")
	@GetMapping("/detailV2")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入classManager")
	public R<ClassManagerVO> detailV2(ClassManagerVO classManager) {
		// The validation is the same as in detail, and only the service method differs.
		Assert.notNull(classManager.getClassId(), "班级id不能为空");
		Assert.notBlank(classManager.getType(), "带班类型不能为空");
		return R.data(classManagerService.detailV2(classManager));
	}


	/**
	 * 带班数据导出
	 */
	@ApiLog("带班数据导出")
	@RequestMapping("/export")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "数据导出", notes = "传入ids 或者 classManager")
	public void exportExcel(ClassManagerVO classManager, HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "带班数据导出";
		// The same VO serves as the export filter. The service returns rows already shaped as
		// export templates, and exportData writes them under the fixed file name straight to the
		// response, so this method returns nothing.
		List<ClassManagerExportTemplate> list = classManagerService.getExportData(classManager);
		ClassManagerExportTemplate template = new ClassManagerExportTemplate();
		ExcelExportUtils.exportData(fileName, template, list, request, response);
	}

}
