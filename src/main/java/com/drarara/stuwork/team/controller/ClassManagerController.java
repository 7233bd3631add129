/*
 * Manages class supervisor assignments under /classManager: detail, paging, batch and single
 * assignment, Excel import and export. Batch assignment and import both read the system parameter
 * IS_SINGLE_CLASSMANAGER. When it is "1", they use the add-or-update path, which replaces existing
 * assignments, and otherwise they use the add-only path. Each mutating call passes the current
 * user from SecureUtil to the service or import listener.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.team.excel.listener.ClassManagerTemplateReadListener;
import com.drarara.stuwork.team.excel.listener.ClassManagerUpdateReadListener;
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
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.ParamCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 带班管理 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/classManager")
@PreAuth("permissionAll()")
@Api(value = "带班管理", tags = "带班管理接口")
public class ClassManagerController extends BladeController {

	private final IClassManagerService classManagerService;

	/**
	 * 详情
	 */
	@ApiLog(value = "详情 班级带班")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入classManager")
	public R<ClassManagerVO> detail(ClassManagerVO classManager) {
		// A detail is addressed by class and supervision type together, so both must be present.
		Assert.notNull(classManager.getClassId(),"班级id不能为空");
		Assert.notBlank(classManager.getType(),"带班类型不能为空");
		return R.data(classManagerService.detail(classManager));
	}


	/**
	 * 自定义分页
	 */
	@ApiLog(value = "自定义分页")
	@GetMapping("page")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入classManager")
	public R<IPage<ClassManagerVO>> page(ClassManagerVO classManager, Query query) {
		// Paging and filtering are done by the service's custom query; the VO carries the filter
		// fields.
		IPage<ClassManagerVO> pages = classManagerService.selectClassManagerPage(Condition.getPage(query), classManager);
		return R.data(pages);
	}

	/**
	 * 批量设置带班信息
	 */
	@ApiLog(value = "批量设置带班信息")
	@PostMapping("batchAddManager")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "批量设置带班信息", notes = "传入classManager")
	public R batchAddManager(@RequestBody ClassManagerVO classManager) {
		// Hutool's Assert.notEmpty rejects both null and empty lists, so a batch needs at least
		// one class and one teacher.
		Assert.notEmpty(classManager.getClassIdList(),"班级不能为空");
		Assert.notEmpty(classManager.getTeacherIdList(),"带班教师不能为空");
		Assert.notBlank(classManager.getType(),"带班类型不能为空");
		BladeUser currentUser = SecureUtil.getUser();
		// "1".equals(...) keeps a missing parameter from causing a NullPointerException; null or
		// any other value falls through to the add-only batch.
		String isSingleClassManager = ParamCache.getValue("IS_SINGLE_CLASSMANAGER");
		if("1".equals(isSingleClassManager)){
			// Single-supervisor mode: the service may update existing assignments instead of only
			// adding new ones.
			return classManagerService.batchAddOrUpdateManager(classManager,currentUser);
		}
		return classManagerService.batchAddManager(classManager,currentUser);
	}

	/**
	 * 单独设置带班
	 */
	@ApiLog(value = "单独设置带班信息")
	@PostMapping("aloneAddManager")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "单独设置带班信息", notes = "传入classManager")
	public R aloneAddManager(@RequestBody ClassManagerVO classManager) {
		Assert.notNull(classManager.getClassId(),"班级id不能为空");
		Assert.notBlank(classManager.getType(),"带班类型不能为空");
		// The boolean result from the service becomes the response status.
		return R.status(classManagerService.aloneAddManager(classManager));
	}


	/**
	 * 班级带班导入
	 */
	@ApiLog(value = "班级带班导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "班级带班导入", notes = "传入ids")
	public R importExcel(@RequestParam("file")MultipartFile file) {
		BladeUser user = SecureUtil.getUser();
		// Every class is loaded once up front and handed to the listener, so imported rows can be
		// matched against it without a query per row.
		List<com.drarara.basedata.entity.Class> classList = classManagerService.getAllClass();
		String isSingleClassManager = ParamCache.getValue("IS_SINGLE_CLASSMANAGER");
		// The same parameter as the batch endpoint picks the listener; both listeners read the
		// sheet with the same ClassManagerTemplate layout and differ only in how rows are saved.
		if("1".equals(isSingleClassManager)){
			ClassManagerUpdateReadListener classManagerUpdateReadListener = new ClassManagerUpdateReadListener(user,classManagerService,classList);
			return ExcelImportUtils.importExcel(file, classManagerUpdateReadListener,new ClassManagerTemplate());
		}
		ClassManagerTemplateReadListener classManagerTemplateReadListener = new ClassManagerTemplateReadListener(user,classManagerService,classList);
		return ExcelImportUtils.importExcel(file, classManagerTemplateReadListener,new ClassManagerTemplate());
	}

	/**
	 * /带班管理导出
	 */
	@ApiLog(value = "/带班管理导出")
	@PostMapping("/exportClassManager")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "", notes = "")
	public void exportClassManager(HttpServletRequest request, HttpServletResponse response, ClassManagerVO classManagerVO) throws IOException{
		// Export rows come from the service using the VO's filters, and the template instance
		// supplies the sheet's column layout for the download.
		List<ClassManagerExportTemplate> templateList = classManagerService.exportClassManager(classManagerVO);
		ExcelExportUtils.exportData("带班管理导出",new ClassManagerExportTemplate(),templateList,request,response);
	}


}
