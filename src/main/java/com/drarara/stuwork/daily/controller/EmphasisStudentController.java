/*
 * Serves key-student records: single lookup, a data-scoped page, plain writes, a tracking-status
 * update, a membership check, and Excel template download, error export and import. Most endpoints
 * delegate to the student service. The import endpoint also passes the current user, the
 * school-calendar client and the dictionary client into a read listener created per request, which
 * the shared Excel import utility drives row by row. The template and error exports both build
 * their sheet from the same help list that the service supplies.
 */
package com.drarara.stuwork.daily.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.excel.listener.EmphasisStudentTemplateReadListener;
import com.drarara.stuwork.daily.excel.template.EmphasisStudentTemplate;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;
import com.drarara.stuwork.daily.vo.EmphasisStudentVO;
import com.drarara.stuwork.daily.wrapper.EmphasisStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.datascope.annotation.DataAuth;
import org.springblade.core.datascope.enums.DataScopeEnum;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.feign.IDictClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 重点学生 控制器
 */
@RestController
@RequestMapping("emphasis/student")
@PreAuth("permissionAll()")
@Api(value = "重点学生", tags = "重点学生接口")
public class EmphasisStudentController extends BladeController {

	/**
	 * Used by every endpoint and also handed to the import listener, so rows read from Excel are
	 * persisted through this same service.
	 */
	private IEmphasisStudentService emphasisStudentService;

	/**
	 * Held only to pass into the import listener; no endpoint here calls it directly.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	/**
	 * Likewise passed only to the import listener.
	 */
	private IDictClient iDictClient;

	/**
	 * 详情
	 */
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入emphasisStudent")
	public R<EmphasisStudentVO> detail(EmphasisStudent emphasisStudent) {
		// Matches on the fields set on the bound entity; more than one matching row raises an
		// error from MyBatis-Plus getOne(wrapper).
		EmphasisStudent detail = emphasisStudentService.getOne(Condition.getQueryWrapper(emphasisStudent));
		return R.data(EmphasisStudentWrapper.build().entityVO(detail));
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入emphasisStudent")
	@DataAuth(type = DataScopeEnum.OWN)
    public R<IPage<EmphasisStudentVO>> page(EmphasisStudentVO emphasisStudent, Query query) throws ParseException{
        // The OWN data scope on this method lets the framework narrow the query to the current
        // user's own data before the service runs it.
        IPage<EmphasisStudentVO> pages = emphasisStudentService.selectEmphasisStudentPage(Condition.getPage(query), emphasisStudent);
        return R.data(pages);
    }

	/**
	 * 新增
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入emphasisStudent")
	public R<String> save(@Valid @RequestBody EmphasisStudent emphasisStudent) {
		return R.status(emphasisStudentService.save(emphasisStudent));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入emphasisStudent")
	public R<String> update(@Valid @RequestBody EmphasisStudent emphasisStudent) {
		return R.status(emphasisStudentService.updateById(emphasisStudent));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入emphasisStudent")
	public R<String> submit(@Valid @RequestBody EmphasisStudent emphasisStudent) {
		return R.status(emphasisStudentService.saveOrUpdate(emphasisStudent));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R<String> remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		return R.status(emphasisStudentService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	 * 更新跟踪状态
	 */
	@ApiLog("更新跟踪状态")
	@PostMapping("update/tailing")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "更新跟踪状态", notes = "传入更新信息")
	public R<String> updateTailingStatus(@RequestBody EmphasisStudent emphasisStudent) {
		// Only the id is read from the body; any other fields sent are ignored, and the service
		// decides the new status from the id alone.
		Long id = emphasisStudent.getId();
		return R.status(emphasisStudentService.updateTailingStatus(id));
	}

	/**
	 * 下载导入模板  重点学生 export excel
	 **/
	@ApiLog("重点学生导出模板")
	@RequestMapping("export/template")
	@PreAuth("permissionAll()")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The help list fills the template with guidance rows, so it is fetched fresh on each
		// download.
		List<EmphasisStudentTemplate> helpList = emphasisStudentService.getExcelImportHelp();
		ExcelExportUtils.exportTemplate("重点学生信息导入", new EmphasisStudentTemplate(), helpList, request, response);
	}

	/**
	 * 重点学生错误数据导出  export excel
	 **/
	@ApiLog("重点学生错误数据导出")
	@RequestMapping("export/error")
	@PreAuth("permissionAll()")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Uses the same help list as the template download and differs only in calling
		// exportErrorNew instead of exportTemplate.
		List<EmphasisStudentTemplate> helpList = emphasisStudentService.getExcelImportHelp();
		ExcelExportUtils.exportErrorNew("重点学生信息导入", new EmphasisStudentTemplate(), helpList, request, response);
	}

	/**
	 * 重点学生excel 导入
	 *
	 * @param file 文件
	 */
	@ApiLog("重点学生 excel 导入")
	@PostMapping("import/excel")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// Drops the cached key-student entries under this prefix before the import, so that reads
		// afterwards do not return entries cached from before the new rows.
		CacheUtil.clear("stuwork:emphasisStudent:");
		// The user is read here on the request thread and handed to the listener, which therefore
		// does not need to look it up itself.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each upload so that per-import state is not shared between
		// requests.
		EmphasisStudentTemplateReadListener empStuTemplateReadListener = new EmphasisStudentTemplateReadListener(user, emphasisStudentService, schoolCalendarClient, iDictClient);
		return ExcelImportUtils.importExcel(file, empStuTemplateReadListener, new EmphasisStudentTemplate());
	}

	/**
	 * 查询学生是否是重点学生
	 */
	@ApiLog("查询学生是否是重点学生")
	@GetMapping("is/emp")
	@ApiOperation(value = "查询学生是否是重点学生", notes = "传入学生 id")
	public R<Boolean> isEmpStudent(Long stuId) {
		// stuId has no @RequestParam, so a request without it binds null, and the service receives
		// that null.
		return R.data(emphasisStudentService.isEmpStudent(stuId));
	}

	/**
	 * The only constructor, so Spring supplies all three dependencies through it.
	 */
	public EmphasisStudentController(IEmphasisStudentService emphasisStudentService, ISchoolCalendarClient schoolCalendarClient, IDictClient iDictClient) {
		this.emphasisStudentService = emphasisStudentService;
		this.schoolCalendarClient = schoolCalendarClient;
		this.iDictClient = iDictClient;
	}
}
